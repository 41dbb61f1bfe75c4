/* plain stand-in for MarqueeView (com.gongwen.marqueen), written for this project: a ViewFlipper of factory-made rows */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
