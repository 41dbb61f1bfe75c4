/*
 * Single-choice tag picker: each tag row is tinted with the fabuy colour when its bean is checked
 * and white otherwise. Tapping a row clears the checked flag on every bean in the list and sets it
 * on the tapped one, so after a tap exactly one tag is checked. It then redraws all rows.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.BiaoQianBean;

import java.util.List;

public class XuanShangBqAdapter extends BaseQuickAdapter<BiaoQianBean, BaseViewHolder> {

    private Context mContext;
    /**
     * The same list object is handed to the base adapter, so flag changes made here appear on the
     * next redraw.
     */
    List<BiaoQianBean> list;
    public XuanShangBqAdapter(int layoutResId, List<BiaoQianBean> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;
        this.list=data;

    }

    @Override
    protected void convert(final BaseViewHolder helper, BiaoQianBean item) {
        if (item.isChecked()){
            helper.setBackgroundColor(R.id.col, mContext.getResources().getColor(R.color.fabuy));
        }else {
            helper.setBackgroundColor(R.id.col, mContext.getResources().getColor(R.color.white));
        }
        helper.setText(R.id.name,item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it matches the
                // row's current place in the list.
                int position = helper.getAdapterPosition();
                //遍历集合 把所有的都更改为 false
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }
               list.get(position).setChecked(true);
                // A full refresh is used because the previously checked row, wherever it sits,
                // must also change back to white.
                notifyDataSetChanged();
            }
        });

    }
}
