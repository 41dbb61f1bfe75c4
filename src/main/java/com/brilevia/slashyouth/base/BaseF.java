/*
 * Base fragment that loads its data lazily: fetchData runs only when the fragment is visible to
 * the user and its activity has been created, and only once until onPause clears the loaded flag.
 * setUserVisibleHint and onActivityCreated both funnel into prepareFetchData, so whichever of the
 * two arrives last triggers the load. Separately, every onStart reruns the subclass hooks
 * setUpView and setUpData, and onCreateView inflates the layout id the subclass supplies and keeps
 * it for getContentView.
 */
package com.brilevia.slashyouth.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseF extends Fragment {
    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisibleToUser;

    /**
     * 视图是否已初始化
     */
    protected boolean isViewInitiated;

    /**
     * 是否已经获取过Fragment中的内容
     */
    protected boolean isDataInitiated;

    private Context mContext;
    /**
     * 存储视图
     */
    private View mContentView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
        mContext = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    /**
     * 在可见且视图已初始化时获取数据
     */
    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }


    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: with the fragment visible, its view initiated and nothing loaded yet, fetchData
        // runs and true is returned; later calls return false unless forceUpdate is true or
        // onPause has reset isDataInitiated.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {

            fetchData();

            isDataInitiated = true;
            return true;
        }

        return false;
    }

    /**
     * 存取视图
     */
    public View getContentView() {
        return mContentView;
    }


    public abstract void fetchData();


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from the stopped state, so subclass setup code
        // must tolerate being called again.
        setUpView();
        setUpData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next visible-and-ready check fetch again after the fragment
        // comes back.
        isDataInitiated = false;
    }


    /**
     * 布局填充
     */
    protected abstract int setLayoutResourceID();

    /**
     * view初始化
     */
    protected abstract void setUpView();

    /**
     * 数据初始化
     */
    protected abstract void setUpData();
}
