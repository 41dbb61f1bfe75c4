/*
 * Shows the current user's tasks in a pull-to-refresh list, ten per page, fetched by a JSON POST
 * carrying the stored token, offset and limit. The type field chooses the query: type 2 asks the
 * waiting-task endpoint, and any other value is sent as audit_status to the general task endpoint.
 * Loading, resuming and pull-to-refresh reset offset to 1 and set isRefresh, so the reply replaces
 * the list. Load-more advances offset and merges the reply into myPublicTaskBean, skipping task
 * ids already shown. Skip opens one of two detail screens depending on the view id it receives.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.activity.MyPublicTaskDetailActivity;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.adapter.PublicTaskAdapter;
import com.brilevia.slashyouth.base.BaseF;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.MypublicTaskBean;
import com.brilevia.slashyouth.pullrecyclerview.BaseRecyclerAdapter;
import com.brilevia.slashyouth.pullrecyclerview.PullRecyclerView;
import com.brilevia.slashyouth.pullrecyclerview.layoutmanager.XLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PublicTaskFragment extends BaseF {

    /**
     * One static instance is shared by every caller of newInstance, so a type set on it applies
     * wherever that instance is shown.
     */
    public static PublicTaskFragment fragment;
    private PullRecyclerView recyclerView;
    private PublicTaskAdapter adapter = null;
    private Gson gson = new Gson();
    /**
     * Each getPublicTask call hands its request setup to this pool and returns at once.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Holds the accumulated list the adapter displays. The adapter is built from this list in
     * setUpView and refilled from it after each reply.
     */
    private MypublicTaskBean myPublicTaskBean = new MypublicTaskBean();
    /**
     * Page number: it starts at 1 and goes back to 1 on every reload, while limit is the page size
     * sent with it.
     */
    private int offset = 1;
    private int limit = 10;
    private int totalPage = 1;
    /**
     * Stays -1 until setType is called. It is read once when the adapter is built in setUpView and
     * again on every request.
     */
    private int type = -1;
    /**
     * True marks the next reply as a full reload. onSuccess and onError both clear it, and
     * load-more leaves it false so that its reply is merged.
     */
    private boolean isRefresh = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Later calls return the first instance, so its offset, list and type carry over between uses.
     */
    public static PublicTaskFragment newInstance() {
        if (fragment == null)
            fragment = new PublicTaskFragment();
        return fragment;
    }


    @Override
    public void fetchData() {
        offset = 1;
        isRefresh = true;
        getPublicTask();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, the same way fetchData does.
        offset = 1;
        isRefresh = true;
        getPublicTask();
    }

    @Override
    protected void setUpView() {
        initView(getContentView());
        // The adapter is given the fragment's own list object along with the current type.
        adapter = new PublicTaskAdapter(R.layout.public_task_fragment_item_layout, myPublicTaskBean.getData().getList(), getMContext(), this, type);
        recyclerView.setLayoutManager(new XLinearLayoutManager(getMContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setColorSchemeResources(R.color.colorAccent);
        recyclerView.enableLoadDoneTip(true, R.string.load_done_tip);
        recyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                offset = 1;
                isRefresh = true;
                //下拉刷新
                getPublicTask();
            }

            @Override
            public void onLoadMore() {
                //上拉加载：下一页，没有更多时列表不变长，stopLoadMore显示提示
                offset++;
                // isRefresh stays false here, so the reply for the next page goes through the
                // merge branch instead of replacing the list.
                getPublicTask();
            }
        });
        adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * For the myPublicTask_lookTv id, the task is copied into an AllTaskBean list item and opened
     * in TaskDetailActivity. Any other id passes the bean unchanged to MyPublicTaskDetailActivity
     * under the same "bean" extra.
     */
    public void Skip(int viewId, MypublicTaskBean.DataBean.PublicTaskBean bean) {
        if(viewId==R.id.myPublicTask_lookTv){
            AllTaskBean.DataBean.ListBean bean1 = new AllTaskBean.DataBean.ListBean(bean.getTitle());
            // Average, num and task_id arrive as strings and are parsed here, so a missing or
            // non-numeric value throws before the activity starts.
            bean1.setAverage(Double.parseDouble(bean.getAverage()));
            bean1.setFile_url(bean.getFile_url());
            bean1.setDepict(bean.getContent());
            bean1.setNum(Integer.parseInt(bean.getNum()));
            bean1.setTask_id(Integer.parseInt(bean.getTask_id()));
            Intent intent = new Intent(getMContext(), TaskDetailActivity.class);
            intent.putExtra("bean", bean1);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getMContext(), MyPublicTaskDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.public_task_fragment_layout;
    }

    @Override
    protected void setUpData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the accumulated bean right away, before the request completes, so the value reflects
     * only earlier replies.
     */
    private MypublicTaskBean getPublicTask() {
        // Type 2 leaves out audit_status and queries the waiting-task endpoint. Both branches
        // otherwise build the request and handle the reply the same way.
        if (type==2) {
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    // The token is read from "slash_youth.sp" on every request, so a login change
                    // takes effect on the next load.
                    map.put("token", PreferenceHelper.readString(getActivity(), "slash_youth.sp", "Token"));
                    map.put("offset", offset);
                    map.put("limit", limit);
                    // Offset and limit go out as JSON numbers, for example offset 2 and limit 10
                    // when asking for the second page.
                    JSONObject object = new JSONObject(map);
                    PostRequest<String> request = OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/myWaitTask")
                            .upJson(object);
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String str = response.body().toString();
                            final MypublicTaskBean bean1 = gson.fromJson(str, MypublicTaskBean.class);
                            if (isRefresh) {
                                isRefresh = false;
                                // The shared list is cleared and then swapped for the reply's
                                // list. replaceAll below hands that list to the adapter.
                                myPublicTaskBean.getData().getList().clear();
                                myPublicTaskBean.getData().setList(bean1.getData().getList());
                                recyclerView.stopRefresh();
                            } else {
                                //保证bean内部数据不重复
                                int listA = myPublicTaskBean.getData().getList().size();
                                if (listA > 0) {
                                    for (int i = 0; i < bean1.getData().getList().size(); i++) {
                                        MypublicTaskBean.DataBean.PublicTaskBean taskBean = bean1.getData().getList().get(i);
                                        boolean isTag = false;
                                        for (int j = 0; j < listA; j++) {
                                            if (taskBean.getTask_id().equals(myPublicTaskBean.getData().getList().get(j).getTask_id())) {
                                                isTag = true;
                                            }
                                        }
                                        if (!isTag) {
                                            myPublicTaskBean.getData().getList().add(taskBean);
                                        }
                                    }
                                }
                                myPublicTaskBean.getData().setList(myPublicTaskBean.getData().getList());
                                recyclerView.stopLoadMore();
                            }
                            // Both branches end by passing the whole list to the adapter and
                            // redrawing.
                            adapter.replaceAll(myPublicTaskBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            //请求失败：结束刷新和加载更多
                            isRefresh = false;
                            recyclerView.stopRefresh();
                            recyclerView.stopLoadMore();
                            Toast.makeText(getMContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else {
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    // Any type other than 2, including the default -1, is sent as audit_status.
                    map.put("audit_status", type);
                    map.put("token", PreferenceHelper.readString(getActivity(), "slash_youth.sp", "Token"));
                    map.put("offset", offset);
                    map.put("limit", limit);
                    JSONObject object = new JSONObject(map);
                    PostRequest<String> request = OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/task")
                            .upJson(object);
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String str = response.body().toString();
                            final MypublicTaskBean bean1 = gson.fromJson(str, MypublicTaskBean.class);
                            if (isRefresh) {
                                isRefresh = false;
                                myPublicTaskBean.getData().getList().clear();
                                myPublicTaskBean.getData().setList(bean1.getData().getList());
                                recyclerView.stopRefresh();
                            } else {
                                //保证bean内部数据不重复
                                int listA = myPublicTaskBean.getData().getList().size();
                                if (listA > 0) {
                                    for (int i = 0; i < bean1.getData().getList().size(); i++) {
                                        MypublicTaskBean.DataBean.PublicTaskBean taskBean = bean1.getData().getList().get(i);
                                        boolean isTag = false;
                                        for (int j = 0; j < listA; j++) {
                                            if (taskBean.getTask_id().equals(myPublicTaskBean.getData().getList().get(j).getTask_id())) {
                                                isTag = true;
                                            }
                                        }
                                        if (!isTag) {
                                            myPublicTaskBean.getData().getList().add(taskBean);
                                        }
                                    }
                                }
                                myPublicTaskBean.getData().setList(myPublicTaskBean.getData().getList());
                                recyclerView.stopLoadMore();
                            }
                            // The reply handling repeats the type-2 branch line for line, so a
                            // change to one branch needs the same change in the other.
                            adapter.replaceAll(myPublicTaskBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            //请求失败：结束刷新和加载更多
                            isRefresh = false;
                            recyclerView.stopRefresh();
                            recyclerView.stopLoadMore();
                            Toast.makeText(getMContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
        return myPublicTaskBean;
    }


    private void initView(View view) {
        // setUpView calls this first, because the adapter and listeners attached there need the
        // list view.
        recyclerView = (PullRecyclerView) view.findViewById(R.id.myPublicTask_recView);
    }


}
