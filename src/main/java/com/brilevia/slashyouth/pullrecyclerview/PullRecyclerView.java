/*
 * A pull-to-refresh list with load-more at the bottom. The constructor wraps a RecyclerView and a
 * tip line in one vertical layout, a pull or postRefreshing goes through refresh, and reaching the
 * last row calls onLoadMore once. mLoading and mLoadStartCount are shared between the scroll
 * listener, stopLoadMore and refresh, so the caller must call stopLoadMore after each load.
 */
package com.brilevia.slashyouth.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

//下拉刷新、滑到底加载更多的列表，没有更多时列表下方显示提示
public class PullRecyclerView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private TextView mTipView;
    private boolean mTipEnabled;
    private boolean mLoading;
    /**
     * Item count when the last load-more began; -1 after a refresh, so the next bottom reached
     * always loads.
     */
    private int mLoadStartCount;
    private OnRecyclerRefreshListener mListener;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the list all the height the tip line does not use.
        content.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTipView.setPadding(0, pad, 0, pad);
        mTipView.setVisibility(GONE);
        content.addView(mTipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                //滑到(或跳到)最后一项时加载更多，到stopLoadMore前只触发一次；上次没加载到更多时不再触发
                int count = rv.getAdapter().getItemCount();
                if (mListener == null || mLoading || isRefreshing() || count == mLoadStartCount
                        || !(dy > 0 || rv.canScrollVertically(-1))) {
                    return;
                }
                // The cast needs a LinearLayoutManager or a subclass of it, such as
                // XLinearLayoutManager.
                if (((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    mLoading = true;
                    // Remembered so that if the load adds nothing, the count stays equal and the
                    // guard above stops further loads until a refresh.
                    mLoadStartCount = count;
                    mListener.onLoadMore();
                }
            }
        });
    }

    //列表里的RecyclerView能上滑时不触发下拉刷新
    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void enableLoadDoneTip(boolean enable, int tipRes) {
        mTipEnabled = enable;
        mTipView.setText(tipRes);
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    //调用方常在换数据之前调用，所以post后再看列表有没有变长
    public void stopLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                // The tip appears when the load added no rows: started at 20 and still 20 shows
                // it, while 20 growing to 30 hides it.
                boolean done = mTipEnabled && mRecyclerView.getAdapter().getItemCount() <= mLoadStartCount;
                mTipView.setVisibility(done ? VISIBLE : GONE);
            }
        });
    }

    //显示刷新圈并刷新
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) does not fire the refresh listener, so refresh is called
                // directly; posting lets this run after the view is laid out.
                setRefreshing(true);
                refresh();
            }
        });
    }

    private void refresh() {
        // Resetting to -1 re-allows load-more and hides the tip, since new data may have more
        // pages.
        mLoadStartCount = -1;
        mTipView.setVisibility(GONE);
        if (mListener != null) {
            mListener.onPullRefresh();
        }
    }

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }
}
