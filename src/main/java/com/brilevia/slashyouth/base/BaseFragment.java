/*
 * Base fragment without lazy loading: it inflates the subclass layout and keeps it for
 * getContentView, stores the host activity as context once the activity is created, and reruns
 * setUpView and setUpData on every onStart. getGson lazily creates one Gson per fragment instance.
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

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {

    Gson gson;
    /**
     * 存储视图
     */
    private View mContentView;

    /**
     * Null until onActivityCreated runs, so getMContext returns null in onCreateView and earlier
     * callbacks.
     */
    private Context mContext;

    /**
     * 填充存取视图
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        return mContentView;
    }

    /**
     * 存取视图
     */
    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

    public Gson getGson() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both hooks run on each onStart, so they are called again whenever the fragment restarts.
        setUpView();
        setUpData();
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
