/*
 * Renders a grid of publish options. Each FaBuBean supplies a label and, through getId, the image
 * shown in the icon. Taps on the icon go to the owning screen's child-click listener.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.FaBuBean;

import java.util.List;

public class FaBuAdapter extends BaseQuickAdapter<FaBuBean, BaseViewHolder> {

    private Context mContext;
    public FaBuAdapter(int layoutResId, List<FaBuBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, FaBuBean item) {
        helper.setText(R.id.name,item.getName());
        // The value from getId is passed to setImageResource, so it must be a drawable resource
        // id.
        helper.setImageResource(R.id.imageView2,item.getId());
        helper.addOnClickListener(R.id.imageView2);
    }
}
