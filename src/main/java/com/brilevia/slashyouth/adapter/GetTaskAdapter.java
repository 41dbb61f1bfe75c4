/*
 * Shows the tasks the user has taken, using the project's own BaseRecyclerAdapter. Each row gets a
 * title, a remaining count, content, a two-line reward-and-continue button label, and the first
 * image from a comma-separated list. A rejection notice appears only when the status string equals
 * the not-passed value. Tapping the button hands the bound item to GetTaskFragment.Skip, so the
 * fragment decides what happens next.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.MyGetTaskBean;
import com.brilevia.slashyouth.fragment.GetTaskFragment;
import com.brilevia.slashyouth.pullrecyclerview.BaseRecyclerAdapter;
import com.brilevia.slashyouth.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class GetTaskAdapter extends BaseRecyclerAdapter<MyGetTaskBean.DataBean.GetTaskBean> {
    private Context mContext;
    /**
     * Callback target for the continue button, given by the constructor and used from every row's
     * click listener.
     */
    private GetTaskFragment fragment;

    public GetTaskAdapter(Context mContext, int layoutResId, List<MyGetTaskBean.DataBean.GetTaskBean> datas, GetTaskFragment fragment) {
        super(mContext, layoutResId, datas);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyGetTaskBean.DataBean.GetTaskBean item) {
        holder.setText(R.id.myGetTask_titleTv, item.getTitle());
        holder.setText(R.id.myGetTask_nubTv, "剩" + item.getNum() + "份");
        holder.setText(R.id.myGetTask_contentTv, item.getContent());
        // The "\n" puts the reward and the continue label on separate lines, e.g. an average of 3
        // gives "+3元" above the second line.
        holder.setText(R.id.myGetTask_checkBtn, "+"+item.getAverage()+"元\n继续");
        // Visibility is set in both branches because a recycled row would otherwise keep the
        // notice from the item it showed before.
        if ("未通过".equals(item.getStatus())){
            holder.setVisible(R.id.myGetTask_lookTv,true);
            holder.setText(R.id.myGetTask_lookTv,"审核未通过");
        }else {
            holder.setVisible(R.id.myGetTask_lookTv,false);
        }


        String[] imgUrl = convertStrToArray(item.getImgUrl());

        // Only index 0 is loaded. For "a.png,b.png" the image is BASE_URL3 + "a.png"; an empty
        // string splits to one empty element, so the base URL alone is requested.
        Glide.with(mContext).load(BaseConfig.BASE_URL3+imgUrl[0]).into((ImageView) holder.getView(R.id.myGetTask_imv));

        holder.setOnClickListener(R.id.myGetTask_checkBtn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.Skip(item);
            }
        });
    }

    /**
     * 按给定的字符分割
     */
    public String[] convertStrToArray(String url) {
        // Splits on every comma. String.split drops trailing empty entries, so "a,b," gives two
        // elements.
        String[] strArray = url.split(",");
        return strArray;
    }

}
