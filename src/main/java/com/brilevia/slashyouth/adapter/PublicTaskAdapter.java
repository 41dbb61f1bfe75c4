/*
 * Lists the tasks the user has published, with the buttons chosen by a type fixed at construction.
 * Each row gets a title, a remaining count, content, and the first image of its comma-separated
 * file_url. Both buttons call PublicTaskFragment.Skip with the tapped view's id and the row item,
 * so the fragment tells the two actions apart by id.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.MypublicTaskBean;
import com.brilevia.slashyouth.fragment.PublicTaskFragment;
import com.brilevia.slashyouth.pullrecyclerview.BaseRecyclerAdapter;
import com.brilevia.slashyouth.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class PublicTaskAdapter extends BaseRecyclerAdapter<MypublicTaskBean.DataBean.PublicTaskBean> {
    /**
     * Starts at -1 but is always overwritten by the constructor; it decides, the same way for
     * every row, which buttons are visible.
     */
    private int type = -1;
    private Context mContext;
    private PublicTaskFragment fragment;

    public PublicTaskAdapter(int layoutResId, List<MypublicTaskBean.DataBean.PublicTaskBean> datas, Context mContext, PublicTaskFragment fragment, int type) {
        super(mContext, layoutResId, datas);
        this.mContext = mContext;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MypublicTaskBean.DataBean.PublicTaskBean item) {
        holder.setText(R.id.myPublicTask_titleTv, item.getTitle());
        holder.setText(R.id.myPublicTask_nubTv, "还有" + item.getNum() + "份");
        holder.setText(R.id.myPublicTask_contentTv, item.getContent());

        // Worked cases: type 2 shows both the check button and the look link, type 1 shows only
        // the look link, and type 0 shows neither.
        if (type == 2) {
            holder.setVisible(R.id.myPublicTask_checkBtn, true);
        } else {
            holder.setVisible(R.id.myPublicTask_checkBtn, false);
        }

        if (type == 0) {
            holder.setVisible(R.id.myPublicTask_lookTv, false);
        }else {
            holder.setVisible(R.id.myPublicTask_lookTv, true);
        }



        String[] imgUrl = convertStrToArray(item.getFile_url());

        Glide.with(mContext).load(BaseConfig.BASE_URL3+imgUrl[0]).into((ImageView) holder.getView(R.id.myPublicTask_imv));

        holder.setOnClickListener(R.id.myPublicTask_lookTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // v.getId() here is myPublicTask_lookTv, which lets Skip branch on which control
                // was pressed.
                fragment.Skip(v.getId(), item);

            }
        });

        holder.setOnClickListener(R.id.myPublicTask_checkBtn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fragment.Skip(v.getId(), item);

            }
        });
    }

    /**
     * 按给定的字符分割
     */
    public String[] convertStrToArray(String url) {
        // Splits on commas; index 0 of the result is the image used for the row.
        String[] strArray = url.split(",");
        return strArray;
    }

}
