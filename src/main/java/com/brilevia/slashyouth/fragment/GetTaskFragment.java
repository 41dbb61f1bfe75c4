package com.brilevia.slashyouth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.activity.GetTaskDetailActivity;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.adapter.GetTaskAdapter;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.base.BaseF;
import com.brilevia.slashyouth.base.Constant;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.MyGetTaskBean;
import com.brilevia.slashyouth.pullrecyclerview.BaseRecyclerAdapter;
import com.brilevia.slashyouth.pullrecyclerview.PullRecyclerView;
import com.brilevia.slashyouth.pullrecyclerview.layoutmanager.XLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

    /**
     * 我领取的任务列表
     */

    public class GetTaskFragment extends BaseF {
        /**
         * newInstance keeps one shared instance here, so every caller gets the same fragment and
         * the same type value.
         */
        public static GetTaskFragment fragment;
        private Gson gson = new Gson(); //gson实例化对象
        private GetTaskAdapter adapter;
        /**
         * Used only to start each list request off the calling thread.
         */
        private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();//线程池
        private PullRecyclerView recyclerView;
        /**
         * Its list is the one the adapter is built with, and every response is replaced into or
         * merged into it.
         */
        private MyGetTaskBean myGetTaskBean = new MyGetTaskBean(); //Bean
        /**
         * offset is a 1-based page number sent to the server; limit is the page size.
         */
        private int offset = 1, limit = 10; //第几页  一页显示多少数量
        private int totalPage = 1;  //总页数
        /**
         * Sent as the status filter; Skip treats 0 differently from every other value.
         */
        private int type = -1; //任务状态
        /**
         * Tells onSuccess whether the next response replaces the list (refresh) or is merged into
         * it (load more).
         */
        private boolean isRefresh = false; //刷新还是加载更多

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static GetTaskFragment newInstance() {
            if (fragment == null) {
                fragment = new GetTaskFragment();
            }
            return fragment;
        }

        @Override
        public void fetchData() {
            // A lazy load from BaseF always starts again from the first page and replaces the
            // list.
            offset = 1; //第几页
            isRefresh = true; //刷新还是加载更多
            getPublicTask();
        }

        @Override
        protected int setLayoutResourceID() {
            return R.layout.get_task_fragment_layout;
        }

        @Override
        protected void setUpView() {
            initView(getContentView());  //初始化控件
            // The fragment itself is passed in, which lets the adapter call Skip for a tapped
            // item.
            adapter = new GetTaskAdapter(getMContext(), R.layout.get_task_fragment_item_layout, myGetTaskBean.getData().getList(), this);
            recyclerView.setLayoutManager(new XLinearLayoutManager(getMContext())); //设置布局样式为竖向
            recyclerView.setAdapter(adapter); //设置适配器
            recyclerView.setColorSchemeResources(R.color.colorAccent); //设置颜色

            //显示没有更多的东西了  自定义
            recyclerView.enableLoadDoneTip(true, R.string.load_done_tip);

            //设置上拉加载 下拉刷新的方法
            recyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
                @Override
                public void onPullRefresh() {
                    offset = 1;
                    isRefresh = true;
                    getPublicTask();
                }

                @Override
                public void onLoadMore() {
                    //下一页，没有更多时列表不变长，stopLoadMore显示提示
                    ++offset;
                    // isRefresh is left false here, so onSuccess merges the response into the
                    // current list instead of replacing it.
                    getPublicTask();
                }
            });

            //设置Item点击方法
            adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }

        public void Skip(MyGetTaskBean.DataBean.GetTaskBean bean) {
            // Type 0 opens GetTaskDetailActivity with the raw bean and request code 99, the code
            // onActivityResult checks; any other type rebuilds the item as an AllTaskBean list
            // entry for TaskDetailActivity.
            if (type == 0) {
                Intent intent = new Intent(getMContext(), GetTaskDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 99);
            } else {
                AllTaskBean.DataBean.ListBean listBean = new AllTaskBean.DataBean.ListBean(bean.getTitle());
                // The server fields arrive as strings; parseDouble and parseInt throw
                // NumberFormatException on a non-numeric or null value, e.g. an average of "4.5"
                // becomes 4.5 but an empty string fails.
                listBean.setAverage(Double.parseDouble(bean.getAverage()));
                listBean.setFile_url(bean.getImgUrl());
                listBean.setDepict(bean.getContent());
                listBean.setNum(Integer.parseInt(bean.getNum()));
                listBean.setTask_id(Integer.parseInt(bean.getTask_id()));
                Intent intent = new Intent(getMContext(), TaskDetailActivity.class);
                intent.putExtra("bean", listBean);
                startActivity(intent);
            }
        }

        /**
         * 请求我领取的任务列表
         */
        private MyGetTaskBean getPublicTask() {
            // offset, type and limit are read when the task runs on the pool thread, not when
            // getPublicTask is called.
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("status", type);
                    params.put("token", PreferenceHelper.readString(getActivity(), Constant.FILE_NAME, Constant.TOKEN));
                    params.put("offset", offset);
                    params.put("limit", limit);


                    // The map becomes the JSON body, e.g. loading page 2 for status 0 sends
                    // {"status":0,"token":...,"offset":2,"limit":10}.
                    JSONObject jsonObject = new JSONObject(params);

                    OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/myReceiveTaskList")
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    // This local bean shadows the field, which is reached through
                                    // GetTaskFragment.this.
                                    MyGetTaskBean myGetTaskBean = gson.fromJson(json, MyGetTaskBean.class);

                                    if (isRefresh) {
                                        isRefresh = false;
                                        // The old list is cleared and then replaced with the
                                        // response's list object, so the adapter is refilled from
                                        // the new page alone.
                                        GetTaskFragment.this.myGetTaskBean.getData().getList().clear();
                                        GetTaskFragment.this.myGetTaskBean.getData().setList(myGetTaskBean.getData().getList());
                                        //自定义上拉下拉 结束刷新
                                        recyclerView.stopRefresh();
                                    } else {

                                        //总结果集 去处重复的 再添加
                                        int totolSize = GetTaskFragment.this.myGetTaskBean.getData().getList().size();

                                        if (totolSize > 0) {

                                            int json_size = myGetTaskBean.getData().getList().size();

                                            for (int i = 0; i < json_size; i++) {
                                                MyGetTaskBean.DataBean.GetTaskBean getTaskBean = myGetTaskBean.getData().getList().get(i);
                                                boolean isContinue = false;

                                                // The bound totolSize is fixed before appending, so
                                                // each response entry is compared only against the
                                                // entries present before this response.
                                                for (int j = 0; j < totolSize; j++) {

                                                    // Non-matching ids skip ahead; any match marks the
                                                    // entry as already present and the loop keeps
                                                    // scanning without breaking.
                                                    if (!getTaskBean.getTask_id().equals(GetTaskFragment.this.myGetTaskBean.getData().getList().get(j).getTask_id())) {
                                                        continue;
                                                    }
                                                    isContinue = true;
                                                }
                                                if (!isContinue) {
                                                    GetTaskFragment.this.myGetTaskBean.getData().getList().add(getTaskBean);
                                                }
                                            }
                                        }
                                        GetTaskFragment.this.myGetTaskBean.getData().setList(GetTaskFragment.this.myGetTaskBean.getData().getList());
                                        //自定义上拉下拉 结束加载更多
                                        recyclerView.stopLoadMore();
                                    }

                                    // The adapter receives the whole merged list each time, then
                                    // redraws.
                                    adapter.replaceAll(GetTaskFragment.this.myGetTaskBean.getData().getList());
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
            // Returns at once, before the request finishes, so the value holds the data from
            // earlier responses; the callers shown ignore it.
            return myGetTaskBean;
        }

        @Override
        protected void setUpData() {

        }

        @Override
        public void onResume() {
            super.onResume();
            // Every resume reloads the first page, in addition to any lazy load started by BaseF.
            offset = 1;
            isRefresh = true;
            getPublicTask();
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

        }


        private void initView(View view) {
            // Must run first in setUpView, since the adapter and refresh listener are attached to
            // this view right after.
            recyclerView = (PullRecyclerView) view.findViewById(R.id.myGetTask_recView);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a return with code 99 (set in Skip) and RESULT_OK reaches postRefreshing;
            // cancelled returns leave the list unchanged.
            if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
                recyclerView.postRefreshing();
            }
        }


    }
