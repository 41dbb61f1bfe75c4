/*
 * Binds rows of the featured-task list with a name, description, remaining count and reward. It
 * also loads a Glide thumbnail from the first comma-separated entry of file_url. The scan view is
 * registered as a child click, so the owning screen handles it with the row position.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.JPTask;

import java.util.List;

public class JPRenWuAdapter extends BaseQuickAdapter<JPTask.DataBean.FineTaskListBean, BaseViewHolder> {

    private Context mContext;
    public JPRenWuAdapter(int layoutResId, List<JPTask.DataBean.FineTaskListBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, JPTask.DataBean.FineTaskListBean item) {
        helper.setText(R.id.title,item.getName());
        helper.setText(R.id.title3,item.getDepict());
        helper.setText(R.id.title2,"还有"+item.getNum()+"份");
        // No image load is started when file_url is null.
        if (item.getFile_url()!=null){
            Glide.with(mContext).load(BaseConfig.BASE_URL3+item.getFile_url().split(",")[0]).into((ImageView) helper.getView(R.id.iv));
        }
        helper.addOnClickListener(R.id.scan);
        helper.setText(R.id.yuan,"+"+item.getAverage());
    }
}
