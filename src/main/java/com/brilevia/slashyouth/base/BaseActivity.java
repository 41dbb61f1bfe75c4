/*
 * Base screen for activities: onCreate sets the shared base layout, then calls the subclass hooks
 * initViews and initParams in that order, and getGson hands out one lazily created Gson per
 * activity instance.
 */
package com.brilevia.slashyouth.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brilevia.slashyouth.R;

public abstract class BaseActivity extends AppCompatActivity{


    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initViews, so subclass view lookups in initViews can find
        // views in this layout.
        setContentView(R.layout.activity_base);
        initViews();
        initParams();
    }


    protected abstract void initViews();

    protected abstract void initParams();

    public Gson getGson() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
