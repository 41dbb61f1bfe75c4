/*
 * Binds each entry of the all-tasks response into a BaseQuickAdapter row, filling its name,
 * description, remaining count and reward. A thumbnail is loaded with Glide from the first
 * comma-separated path of each image field that is set. Taps on the scan view are registered as
 * child clicks, so the owning screen's child-click listener receives them with the row position.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.AllTaskBean;

import java.util.List;

public class AllTaskAdapter extends BaseQuickAdapter<AllTaskBean.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;
    public AllTaskAdapter(int layoutResId, List<AllTaskBean.DataBean.ListBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, AllTaskBean.DataBean.ListBean item) {
        helper.setText(R.id.title,item.getName());
        helper.setText(R.id.title3,item.getDepict());
        helper.setText(R.id.title2,"还有"+item.getNum()+"份");
        // The two URL fields are checked separately; when both are non-null, the second Glide load
        // into the same ImageView replaces the first, so fileUrl is the one shown.
        if (item.getFile_url()!=null){
            String [] split=item.getFile_url().split(",");
                Glide.with(mContext).load(BaseConfig.BASE_URL3+item.getFile_url().split(",")[0]).into((ImageView) helper.getView(R.id.iv));
        }
        if (item.getFileUrl()!=null){
            String [] split=item.getFileUrl().split(",");
            Glide.with(mContext).load(BaseConfig.BASE_URL3+item.getFileUrl().split(",")[0]).into((ImageView) helper.getView(R.id.iv));
        }
        helper.addOnClickListener(R.id.scan);
        // The reward gets a leading plus sign, e.g. an average of 5 shows as "+5".
        helper.setText(R.id.yuan,"+"+item.getAverage());
    }
}
