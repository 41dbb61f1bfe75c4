/*
 * Banner page holder that shows one carousel image: createView builds a center-cropped ImageView
 * and onBind loads the entry's file URL into it.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.bean.LunBoBean;
import com.zhouwei.mzbanner.holder.MZViewHolder;

//首页轮播的一页
public class BannerViewHolder implements MZViewHolder<LunBoBean.DataBean.FileListBean> {

    private Context mContext;
    private ImageView mImageView;

    public BannerViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, LunBoBean.DataBean.FileListBean data) {
        // The URL is BASE_URL3 followed by fileUrl; Glide uses the constructor's context and the
        // view from the last createView call, so createView must run first.
        Glide.with(mContext).load(BaseConfig.BASE_URL3 + data.getFileUrl()).into(mImageView);
    }
}
