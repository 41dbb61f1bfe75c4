/*
 * Supplies the pager's pages from a fixed fragment list and builds a custom view for each tab,
 * taking the tab's title from a title list indexed in parallel. Clicking a tab selects the
 * matching tab on MainActivity's static tab layout. The third tab first checks a stored login flag
 * and opens the login screen instead when the flag is false.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.activity.LoginActivity;
import com.brilevia.slashyouth.activity.MainActivity;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {

        private Context mContext;
        private List<String> mTitles;
        private List<Fragment> mFragments;
        public int[] imageResId1 = null ;
        /**
         * Each getTabView call overwrites these, so they hold the views of the most recently built
         * tab only.
         */
        ImageView img;
        TextView tv;
        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments,
                                 List<String> titles, Context context,int[] imageResId) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
            mContext = context;
            imageResId1 = imageResId;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null fragment list yields zero pages rather than failing.
            return mFragments == null ? 0 : mFragments.size();
        }

        /**
         * 这个方法实现自定义Tab
         * @param position
         * @return
         */
        public View getTabView(final int position) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.tabitem, null);

             tv = (TextView) view.findViewById(R.id.textView);

             // Titles use the same position as the fragments, so the title list needs at least as
             // many entries as there are tabs.
             tv.setText(mTitles.get(position));

             img = (ImageView) view.findViewById(R.id.imageView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 2 depends on login. The flag is read from the "slash_youth.sp"
                    // preferences with false as the default, so a missing value opens
                    // LoginActivity and leaves the selected tab unchanged. Clicks on positions
                    // above 2 do nothing.
                    if (position == 2) {
//                        先判断有没有登陆
                        boolean isLogin = PreferenceHelper.readBoolean(MyFragmentAdapter.this.mContext, "slash_youth.sp", "isLogin", false);
                        if (!isLogin) {
                            mContext.startActivity(new Intent(MyFragmentAdapter.this.mContext, LoginActivity.class));
                        }else {
                            MainActivity.mTabLayout.getTabAt(2).select();
                        }
                    }else if (position==0){
                        MainActivity.mTabLayout.getTabAt(0).select();
                    }else if (position==1){
                        MainActivity.mTabLayout.getTabAt(1).select();
                    }

                }
            });
            return view;
        }
    @Override
    public CharSequence getPageTitle(int position) {
        // No page title is supplied here; the text shown on a tab comes from the TextView filled
        // in getTabView.
        return null;
    }
}
