/*
 * Shows the membership upgrade page: onCreate inflates its layout, and initView wires the common
 * title bar by setting the back icon, a finish action on the back area and the title. It also
 * looks up the page's image view; nothing else is loaded or requested here.
 */
package com.brilevia.slashyouth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevia.slashyouth.R;

public class VipUpdateActivity extends AppCompatActivity {
    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;
    private ImageView vipUpdate_Imv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_update);
        initView();
    }

    private void initView() {

        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);

        mReback.setBackgroundResource(R.drawable.back_icon);

        // Listening on the wrapping layout rather than the icon gives the back action a larger
        // touch area.
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitle.setText("会员升级");


        vipUpdate_Imv = (ImageView) findViewById(R.id.vipUpdate_Imv);


    }


}
