/*
 * Shows a paged list of tasks matching a keyword and opens a task's detail screen when a child
 * view of a row is clicked. The keyword arrives as the "sousuo" intent extra, and onResume loads
 * its first page through initChuShi. The recycler's load-more listener then fetches later pages
 * and appends them, while the confirm button starts a new search from the edit box text. All three
 * requests post keyword, offset and limit 10 to the same retrieval endpoint, using num as the page
 * counter that each successful reply increments. onPause clears the list and resets the counters
 * so the next onResume starts again from page one.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.adapter.AllTaskAdapter;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.SearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView huitui;
    private EditText edit;
    private RecyclerView recyclerview;
    private Button queding;
    Intent intent;
    /**
     * Keyword reused by every page request; set from the intent in onCreate and replaced by the
     * edit box text when the confirm button is pressed.
     */
    String mText;
private AllTaskAdapter myAdapter;
    /**
     * Accumulates every item received since the last reset; it is the list handed to the adapter
     * at construction, and both onPause and the confirm button clear it.
     */
    ArrayList<AllTaskBean.DataBean.ListBean> list1 =new ArrayList<>();
    /**
     * Page number sent as "offset": it starts at 1 and is bumped after each successful reply, so
     * the second request asks for offset 2.
     */
    int num =1;
    /**
     * Size of the most recent page, reset to 0 together with num.
     */
    int currentNum = 0;
    private int mNextRequestPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        intent = getIntent();
        mText = intent.getStringExtra("sousuo");
        // Only fills the edit box; the first request is made in onResume, which runs after
        // onCreate.
        edit.setText(mText);
    }
    /**
     * Fetches the page given by num for mText and replaces the adapter contents with it instead of
     * appending, so it suits the first page after a reset. A full page of 10 calls
     * loadMoreComplete so scrolling can ask for more; fewer than 10, including an empty list,
     * calls loadMoreEnd to stop paging.
     */
    private void initChuShi() {
        Map<String, Object> map = new HashMap<>();
            map.put("keyword", mText);
            map.put("offset", num);
            map.put("limit", 10);
            JSONObject jsonObject = new JSONObject(map);
            OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "index/taskRetrieval")
                   .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body().toString();
                            AllTaskBean bean = new Gson().fromJson(body, AllTaskBean.class);
                            ArrayList<AllTaskBean.DataBean.ListBean> list = new ArrayList<>();
                            currentNum=bean.getData().getList().size();
                            for (int i = 0; i < bean.getData().getList().size(); i++) {
                               AllTaskBean.DataBean.ListBean listBean = bean.getData().getList().get(i);
                                list.add(listBean);
                                list1.add(listBean);
                            }
                            myAdapter.setNewData(list);
                            myAdapter.notifyDataSetChanged();
                            num++;
                            if (bean.getData().getList().size() < 10) {
                                myAdapter.loadMoreEnd();
                            } else {
                                myAdapter.loadMoreComplete();
                            }

                        }

                    });

    }

    private void initView() {
        huitui=findViewById(R.id.huitui);
        huitui.setOnClickListener(this);
        edit=findViewById(R.id.edit);
        recyclerview=findViewById(R.id.recyclerview);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        queding=findViewById(R.id.queding);
        queding.setOnClickListener(this);
        // The adapter starts on list1, and the empty layout set below is shown while it has no
        // items.
        myAdapter = new AllTaskAdapter(R.layout.jinpin_item, list1, SearchActivity.this);

        recyclerview.setAdapter(myAdapter);
        myAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerview.getParent(), false));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the row from the adapter's current data rather than list1, so the item
                // matches what is displayed after setNewData replaced the list.
                AllTaskBean.DataBean.ListBean listBean = (AllTaskBean.DataBean.ListBean) adapter.getData().get(position);

                Intent intent = new Intent(getApplicationContext(), TaskDetailActivity.class);
                intent.putExtra("bean", listBean);
                startActivity(intent);


            }
        });


        // Triggered by the adapter near the end of the recycler; it waits one second before
        // requesting the next page with the same keyword and counter.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("keyword", mText);
                        map.put("offset", num);
                        map.put("limit", 10);
                        JSONObject jsonObject = new JSONObject(map);
                        OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "index/taskRetrieval")
                                .upJson(jsonObject)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String body = response.body().toString();
                                        AllTaskBean bean = new Gson().fromJson(body, AllTaskBean.class);
                                        ArrayList<AllTaskBean.DataBean.ListBean> list = new ArrayList<>();
                                        currentNum=bean.getData().getList().size();
                                        for (int i = 0; i < bean.getData().getList().size(); i++) {
                                            AllTaskBean.DataBean.ListBean listBean = bean.getData().getList().get(i);
                                            list.add(listBean);
                                            list1.add(listBean);
                                        }
                                        // Paging state is set before the items are added: with num
                                        // at 2 and 10 items returned, loading stays enabled and
                                        // num becomes 3; with 4 items the adapter marks loading as
                                        // ended.
                                        if (bean.getData().getList().size() < 10) {
                                            myAdapter.loadMoreEnd();
                                        } else {
                                            myAdapter.loadMoreComplete();
                                        }
                                        myAdapter.addData(list);
                                        myAdapter.notifyDataSetChanged();
                                        num++;


                                    }
                                });
                    }
                }, 1000);
            }
        }, recyclerview);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.huitui:
                finish();
                break;
            case R.id.queding:

                // A new search discards earlier results and restarts the counter at page 1 before
                // sending, and stores the keyword in mText so later load-more and resume requests
                // use it.
                list1.clear();
                num =1;
                currentNum = 0;
                mText = edit.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                    map.put("keyword", edit.getText().toString().trim());
                    map.put("offset", num);
                    map.put("limit", 10);
                    JSONObject jsonObject = new JSONObject(map);
                    OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "index/taskRetrieval")
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body().toString();
                                    // This reply is parsed as SearchBean, and each entry is copied
                                    // into an AllTaskBean list item carrying name, task id,
                                    // description, maxNumber as num and totalReturn as average, so
                                    // the adapter and TaskDetailActivity receive the same item
                                    // type as from the other requests.
                                    SearchBean bean = new Gson().fromJson(body, SearchBean.class);
                                    ArrayList<AllTaskBean.DataBean.ListBean> list = new ArrayList<>();
                                    currentNum=bean.getData().getList().size();
                                    for (int i = 0; i < bean.getData().getList().size(); i++) {
                                        SearchBean.DataBean.ListBean listBean = bean.getData().getList().get(i);
                                        AllTaskBean.DataBean.ListBean listBean1 = new AllTaskBean.DataBean.ListBean(listBean.getName());
                                        listBean1.setTask_id(listBean.getTask_id());
                                        listBean1.setDepict((String) listBean.getDepict());
                                        listBean1.setNum(listBean.getMaxNumber());
                                        listBean1.setAverage(listBean.getTotalReturn());
                                        list.add(listBean1);
                                        list1.add(listBean1);
                                    }
                                    myAdapter.setNewData(list);
                                    myAdapter.notifyDataSetChanged();
                                    num++;


                                }
                            });
                break;
        }
    }


    private void submit() {
        // validate
        String editString = edit.getText().toString().trim();
        if (TextUtils.isEmpty(editString)) {
            Toast.makeText(this, "editString不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs after onCreate and on every return to the screen; together with the reset in
        // onPause it reloads the current keyword from page 1 each time.
        initChuShi();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here keeps results and paging from piling up across visits, since onResume
        // fetches page 1 again.
        list1.clear();
        num =1;
        currentNum = 0;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
