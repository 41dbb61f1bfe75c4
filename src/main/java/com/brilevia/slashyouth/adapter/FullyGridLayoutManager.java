/*
 * GridLayoutManager subclass that adds no behavior; its one constructor passes span count,
 * orientation and reverse flag to the superclass.
 */
package com.brilevia.slashyouth.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

//网格布局，wrap_content时量出全部行的高度（嵌在ScrollView里用）
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
