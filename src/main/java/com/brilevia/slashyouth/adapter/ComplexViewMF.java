/*
 * Builds the item views for a scrolling message marquee. MarqueeFactory calls
 * generateMarqueeItemView once per message bean, and each call inflates the message layout and
 * puts the message title into its content text.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.LunBoBean;

public class ComplexViewMF extends MarqueeFactory<LinearLayout, LunBoBean.DataBean.MessageListBean> {

    /**
     * Created once from the constructor's context and reused for every item view this factory
     * builds.
     */
    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public LinearLayout generateMarqueeItemView(LunBoBean.DataBean.MessageListBean data) {
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.xiaoxi_item, null);
        TextView mContent = (TextView) mView.findViewById(R.id.content);
        mContent.setText(data.getTitle());
        return mView;
    }
}
