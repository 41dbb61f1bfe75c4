/*
 * A RecyclerView adapter that inflates one fixed layout per row and leaves filling each row to the
 * subclass's convert. It keeps its own copy of the data, replaced only through replaceAll, and
 * reports row clicks with the row's current position.
 */
package com.brilevia.slashyouth.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

//通用适配器：每行用layoutResId，子类在convert里填数据
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private int mLayoutResId;
    private List<T> mDatas;
    private OnRecyclerItemClickListener mListener;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> datas) {
        mContext = context;
        mLayoutResId = layoutResId;
        // Copies the list, so later changes to the caller's list do not show in the adapter until
        // replaceAll; a null list throws here.
        mDatas = new ArrayList<>(datas);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        // The listener field is read at click time, so a listener set after the rows were created
        // still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition gives the row's position now, not at creation; it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    //先复制，传入的是自己的列表也不会清空
    public void replaceAll(List<T> datas) {
        List<T> copy = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        // Redraws every row, because no finer change information is kept.
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }
}
