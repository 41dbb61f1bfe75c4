/*
 * Lets the user upload a task template: a short description plus pictures picked from the gallery,
 * sent as one multipart POST. The picked media live in selectList, which the grid adapter, the
 * preview click handler, the gallery launcher and the upload all share; each gallery result
 * replaces the list and binds it to the adapter again. The submit button runs submit() for
 * validation and only then submitTemplate(), which closes the screen with RESULT_OK when the
 * server answers code 0. The task record must arrive in the starting Intent under "bean", because
 * its personnelId goes into the upload.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.adapter.FullyGridLayoutManager;
import com.brilevia.slashyouth.adapter.GridImageAdapter;
import com.brilevia.slashyouth.bean.MyGetTaskBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTaskDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;
    private EditText mMyGetDetailTaskEd;
    private RecyclerView uploadRecycler;
    private Button mMyGetDetailTaskSubBtn;
    private GridImageAdapter adapter;
    //图片集合
    private List<LocalMedia> selectList = new ArrayList<>();
    //最多可选图片数
    private int maxSelectNum = 3;

    /**
     * Deserialized from the starting Intent's "bean" extra in onCreate; only its personnelId is
     * read, at upload time.
     */
    private MyGetTaskBean.DataBean.GetTaskBean listBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_task_detail);
        listBean = (MyGetTaskBean.DataBean.GetTaskBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        //初始化
        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
        mMyGetDetailTaskEd = (EditText) findViewById(R.id.myGetDetailTask_Ed);
        mMyGetDetailTaskSubBtn = (Button) findViewById(R.id.myGetDetailTask_subBtn);
        uploadRecycler = (RecyclerView) findViewById(R.id.getTask_detail_upload_recycler);

        //获取添加图片的容器，为RecyclerView做准备
        FullyGridLayoutManager manager = new FullyGridLayoutManager(GetTaskDetailActivity.this, 4,
                GridLayoutManager.VERTICAL, false);
        uploadRecycler.setLayoutManager(manager);
        uploadRecycler.setHasFixedSize(true);
        uploadRecycler.setNestedScrollingEnabled(false);
        // The adapter gets the add-picture listener defined at the end of the class, which opens
        // the gallery.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard skips the preview when nothing is picked; position is then used
                // directly as an index into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The MIME string is mapped to a numeric kind: 1 opens the picture preview
                    // over the whole list starting at position, 2 and 3 play the single file's
                    // path as video or audio, and any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);

                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(GetTaskDetailActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(GetTaskDetailActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(GetTaskDetailActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        uploadRecycler.setAdapter(adapter);



        mReback.setBackgroundResource(R.drawable.back_icon);
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCommonTitle.setText("上传模版");

        mMyGetDetailTaskSubBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myGetDetailTask_subBtn:
                // The upload starts only when both checks in submit() pass, and the description is
                // trimmed before sending.
                if (submit()) {
                    submitTemplate(mMyGetDetailTaskEd.getText().toString().trim());
                }
                break;

        }
    }

    /**
     * Returns true only when the trimmed description is non-empty and at least one picture is
     * picked; otherwise it toasts what is missing, checking the description first.
     */
    private boolean submit() {
        if (TextUtils.isEmpty(mMyGetDetailTaskEd.getText().toString().trim())) {
            Toast.makeText(this, "请输入任务简述", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectList.size() <= 0) {
            Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 提交信息
     */
    private void submitTemplate(String describe) {
        // Each picked item becomes a File built from its local path, so three picks give three
        // parts under the same "file" field.
        List<File> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            list.add(new File(selectList.get(i).getPath()));
        }
        // Multipart POST to the template endpoint carrying the task's personnelId, the description
        // and the files.
        OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/uploadTemplate")
                .params("personnelId", listBean.getPersonnelId())
                .params("describe", describe)
                .addFileParams("file", list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Starts at -1 so that a body that is not valid JSON, or has no "code",
                        // falls into the failure branch.
                        int code = -1;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            code = (int) jsonObject.get("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code == 0) {
                            Toast.makeText(GetTaskDetailActivity.this,"提交成功", Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the screen that started this one that the upload
                            // succeeded, before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(GetTaskDetailActivity.this,"提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport or HTTP failures land here and only show a long toast; the
                        // screen stays open so the user can submit again.
                        Toast.makeText(getApplicationContext(),"有数据为空，请检查",Toast.LENGTH_LONG).show();
                    }
                });

    }

    //图片

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for images only, with the current selectList pre-checked, and tags
            // the launch with 188 so onActivityResult can route the picked list back.
            PictureSelector.create(GetTaskDetailActivity.this).openGallery(PictureMimeType.ofImage())
                    .selectionMedia(selectList)
                    .forResult(188);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves selectList untouched.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 0:
                    break;

                //图片选择的回调
                case 188:
                    // The picker returns the full new selection, not just the additions, so it
                    // replaces the list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    // Because selectList now points to a new list, it is handed to the adapter
                    // again before the redraw.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    // Unknown request codes return early and skip the code after the switch.
                    return;
            }
            LatLng point = data.getParcelableExtra("jieguo");
        }
    }




}
