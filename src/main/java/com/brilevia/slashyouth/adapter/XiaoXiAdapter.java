/*
 * Supplies item views to VerticalBannerView. getView inflates a message row, and setItem puts the
 * bean's title into its content text and attaches a click listener.
 */
package com.brilevia.slashyouth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.XiaoXiBean;
import com.brilevia.slashyouth.myview.BaseBannerAdapter;
import com.brilevia.slashyouth.myview.VerticalBannerView;

import java.util.List;

public class XiaoXiAdapter extends BaseBannerAdapter<XiaoXiBean> {



    @Override
    public View getView(VerticalBannerView parent) {

        // Inflated without a parent, so the layout parameters declared on the XML root are not
        // attached to the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoxi_item,null);

        return view;
    }

    private List<XiaoXiBean> mDatas;
    public XiaoXiAdapter(List<XiaoXiBean> mDatas) {
        super(mDatas);
    }
    @Override
    public void setItem(final View view, final XiaoXiBean item) {

        // The text view is looked up on each bind because setItem receives only the row view.
        TextView mContent = (TextView) view.findViewById(R.id.content);

        mContent.setText(item.title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
