/*
 * Keeps the caller's list by reference, so later changes to that list show through mDatas;
 * subclasses supply row creation and binding.
 */
package com.brilevia.slashyouth.myview;

import android.view.View;

import java.util.List;

//竖向轮播的数据适配器：getView建一行，setItem填数据
public abstract class BaseBannerAdapter<T> {

    protected List<T> mDatas;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T item);
}
