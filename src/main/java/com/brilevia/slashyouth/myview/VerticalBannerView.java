/*
 * An empty vertical LinearLayout subclass; it only adds the two standard view constructors.
 */
package com.brilevia.slashyouth.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

//竖向轮播的容器
public class VerticalBannerView extends LinearLayout {

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
