/*
 * A LinearLayoutManager subclass that adds only a constructor with the default vertical
 * orientation.
 */
package com.brilevia.slashyouth.pullrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

//竖向列表布局
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
