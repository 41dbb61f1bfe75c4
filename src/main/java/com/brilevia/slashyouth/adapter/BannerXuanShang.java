/*
 * Banner page holder for plain image paths: createView makes a center-cropped ImageView that
 * onBind fills.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brilevia.slashyouth.base.BaseConfig;
import com.zhouwei.mzbanner.holder.MZViewHolder;

//悬赏页轮播的一页，数据是图片路径
public class BannerXuanShang implements MZViewHolder<String> {

    private Context mContext;
    private ImageView mImageView;

    public BannerXuanShang(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, String path) {
        // Loads BASE_URL3 plus the path, through the constructor's context, into the view from the
        // most recent createView.
        Glide.with(mContext).load(BaseConfig.BASE_URL3 + path).into(mImageView);
    }
}
