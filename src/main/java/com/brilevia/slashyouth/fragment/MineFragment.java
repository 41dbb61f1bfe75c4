/*
 * Runs the profile tab. setUpView binds the title bar and buttons, and setUpData shows the stored
 * phone number and starts a balance request. The request posts the stored token as JSON to
 * "my/myInfo" and shows data.balance when the reply code is 0. The exit button clears the login
 * keys in "slash_youth.sp" and then calls the OnButtonClick callback, so the host decides what
 * happens after logout.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.activity.MyGetTaskActivity;
import com.brilevia.slashyouth.activity.QianDaoActivity;
import com.brilevia.slashyouth.activity.VipUpdateActivity;
import com.brilevia.slashyouth.base.BaseFragment;
import com.brilevia.slashyouth.myview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    /**
     * Shared instance, so newInstance returns the same fragment object after the first call.
     */
    public static MineFragment fragment = null;
    private CircleImageView headImv;
    private ImageView vipImv;
    private TextView nameTv;
    private LinearLayout detailMoneyLinear;
    private LinearLayout rechargeLinear;
    private LinearLayout getMoneyLinear;
    private Button taskBtn;
    private Button integralBtn;
    private Button vipUpdateBtn;
    private Button exitBtn;
    /**
     * Starts empty and is only overwritten when the reply code is 0, so the text view keeps its
     * layout value until a good reply arrives.
     */
    private String balance = "";
    private TextView balanceTv;

    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static MineFragment newInstance() {
        if (fragment == null){
            fragment = new MineFragment();
        }
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.mine_fragment_layout;
    }

    @Override
    protected void setUpView() {
        taskBtn = (Button) getContentView().findViewById(R.id.mind_taskBtn);
        taskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGetTaskActivity.class));
            }
        });
        mReback = (ImageView) getContentView().findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) getContentView().findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) getContentView().findViewById(R.id.common_title);
        mRightButton = (TextView) getContentView().findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) getContentView().findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) getContentView().findViewById(R.id.base_title_relative);

        // Hides the back button area and blanks the title, because this tab is a top-level screen.
        mRebackRl.setVisibility(View.GONE);
        mCommonTitle.setText("");
        headImv = (CircleImageView) getContentView().findViewById(R.id.mine_headImv);
        vipImv = (ImageView) getContentView().findViewById(R.id.mine_vipImv);
        nameTv = (TextView) getContentView().findViewById(R.id.mine_nameTv);
        detailMoneyLinear = (LinearLayout) getContentView().findViewById(R.id.mine_detailMoneyLinear);
        rechargeLinear = (LinearLayout) getContentView().findViewById(R.id.mine_rechargeLinear);
        getMoneyLinear = (LinearLayout) getContentView().findViewById(R.id.mine_getMoneyLinear);

        detailMoneyLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        rechargeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getMoneyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        integralBtn = (Button) getContentView().findViewById(R.id.mine_integralBtn);
        vipUpdateBtn = (Button) getContentView().findViewById(R.id.mine_vipUpdateBtn);
        exitBtn = (Button) getContentView().findViewById(R.id.mine_exitBtn);
        integralBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), QianDaoActivity.class));
            }
        });
        vipUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), VipUpdateActivity.class));
            }
        });
        // Clears the token and phone to empty strings and sets isLogin to false before calling the
        // callback, so a listener that checks login state sees the user as logged out; with no
        // callback set, only the stored values change.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.write(getActivity(), "slash_youth.sp", "Token", "");
                PreferenceHelper.write(getActivity(), "slash_youth.sp", "phone", "");
                PreferenceHelper.write(getActivity(), "slash_youth.sp", "isLogin", false);
                if (onButtonClick != null) onButtonClick.onClick(v);
            }
        });
        balanceTv = (TextView) getContentView().findViewById(R.id.mine_balanceTv);


    }

    @Override
    protected void setUpData() {
        // The name line shows the stored phone number, or empty text after logout has cleared it.
        nameTv.setText(PreferenceHelper.readString(getActivity(), "slash_youth.sp", "phone"));
        getBalance();//获取余额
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
     * Set by the host through setOnButtonClick and called only by the exit button.
     */
    private OnButtonClick onButtonClick;

    public interface OnButtonClick {
        void onClick(View view);
    }

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Reads the token, sends {"token": value} as a JSON body and, on a reply whose "code" is 0,
     * copies data.balance into the field and shows it.
     */
    private void getBalance() {

        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();

                // The token is read when the task runs, and after logout it is an empty string
                // that is still sent.
                params.put("token", PreferenceHelper.readString(getActivity(), "slash_youth.sp", "Token"));

                final JSONObject jsonObject = new JSONObject(params);

                PostRequest<String> request = OkGo.<String>post(BaseConfig.USER_BASE_URL + "my/myInfo").upJson(jsonObject);

                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The -1 default means a body that fails to parse before "code" is read
                        // leaves the balance text unchanged.
                        int code = -1;
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body().toString());
                            code = (int) jsonObject1.get("code");
                            if (code == 0) {
                                // data is turned back into text and parsed again as its own JSON
                                // object before balance is read.
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.get("data").toString());
                                balance = jsonObject2.get("balance").toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The view update sits outside the try block. If code is 0 but data or
                        // balance is missing, the exception is caught with code already 0, so the
                        // previous balance (empty at first) is shown.
                        if (code == 0) {
                            balanceTv.setText(balance);
                        }
                    }
                });
            }
        });
    }


}
