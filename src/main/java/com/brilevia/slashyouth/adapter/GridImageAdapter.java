/*
 * RecyclerView adapter over picked media with two view types: picture cells loaded through Glide
 * from each item's path, and a trailing add cell. The add cell appears only while the list holds
 * fewer than selectMax items. Tapping it calls the add listener, while tapping a picture reports
 * its position to the optional item listener. Cells are built in code with an 80 dp height and 4
 * dp margins.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

//已选图片网格，未选满selectMax张时末尾多一个"+"添加格
public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself and calls no notify method, so the caller must notify the
        // adapter after changing it.
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 items and selectMax 9 the count is 4, the last being the add cell; with 9 items
        // it is 9 and no add cell shows.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFEEEEEE);
            view = add;
        } else {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = image;
        }
        // Sizes are in dp: at density 2.0 the height is 160 px and each margin 8 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density));
        int margin = (int) (4 * density);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == TYPE_ADD) {
                    mOnAddPicClickListener.onAddPicClick();
                } else if (mOnItemClickListener != null) {
                    // The position is read at click time, so it follows later moves; it can be
                    // RecyclerView.NO_POSITION while an update is pending.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PICTURE) {
            // The cast holds because onCreateViewHolder gives picture cells an ImageView.
            Glide.with(mContext).load(list.get(position).getPath()).into((ImageView) holder.itemView);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
