/*
 * Shows a full-screen guide banner built from three local mipmap images, cropped to fill the view.
 */
package com.brilevia.slashyouth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.brilevia.slashyouth.R;

public class SplashActivity extends AppCompatActivity {

    private BGABanner banner_guide_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
        processLogic();


    }

    private void initView(){
        banner_guide_content = (BGABanner) findViewById(R.id.banner_guide_content);
    }

    private void processLogic(){

        // Fixed size bounds the banner library uses when loading the local images; the data is set
        // once in onCreate, after initView has looked up the banner.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);

        // 设置数据源
        banner_guide_content.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.yd1, R.mipmap.yd2, R.mipmap.yd3);
    }


}
