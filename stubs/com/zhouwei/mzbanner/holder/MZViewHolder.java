/* plain stand-in for MZBannerView (com.zhouwei.mzbanner), written for this project: a ViewPager of holder-made pages */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
