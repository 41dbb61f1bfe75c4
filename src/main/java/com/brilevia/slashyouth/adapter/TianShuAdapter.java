/*
 * Renders one cell per TianShuBean with the tian value as text and the jifen value. The iv1 image
 * and the jifen text are shown only while the bean is checked.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.TianShuBean;

import java.util.List;

public class TianShuAdapter extends BaseQuickAdapter<TianShuBean, BaseViewHolder> {

    private Context mContext;
    public TianShuAdapter(int layoutResId, List<TianShuBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, TianShuBean item) {
        // Appending "" turns the value into a String, so the CharSequence overload of setText is
        // the one used.
        helper.setText(R.id.tv1,item.getTian()+"");
        helper.setText(R.id.jiajifen,item.getJifen());
        helper.setVisible(R.id.iv1,item.isCheck());
        helper.setVisible(R.id.jiajifen,item.isCheck());
    }
}
