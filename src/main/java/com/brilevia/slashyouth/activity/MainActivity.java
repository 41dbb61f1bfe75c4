/*
 * Hosts the app's three bottom tabs and repaints each tab's icon and label colour by hand as the
 * selection changes. initViews builds the pager with three fragments, lets the adapter create each
 * tab's custom view, then paints the first tab as selected. The tab listener repaints tabs on
 * select and unselect, and the last tab sends a user who is not logged in to LoginActivity.
 * initParams asks for runtime permissions, and the back key needs two presses to exit.
 */
package com.brilevia.slashyouth.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.fragment.HomeFragment;
import com.brilevia.slashyouth.fragment.MineFragment;
import com.brilevia.slashyouth.fragment.MyFragmentAdapter;
import com.brilevia.slashyouth.fragment.TaskFragment;
import com.brilevia.slashyouth.myview.NoScrollViewPager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity
{
	public static final String TAG = "MainActivity";
	private NoScrollViewPager mViewPager;
	/**
	 * Public and static, so other classes can reach the tab bar; it holds the bar of whichever
	 * MainActivity ran initViews last.
	 */
	public static TabLayout mTabLayout;
	List<Fragment> fragments;
	MyFragmentAdapter adapter;
	public final static String[] sTitle = new String[]{"首页", "任务", "我的"};
	/**
	 * Icons for a tab that is not selected, indexed by tab position; the adapter also receives
	 * them to build the tab views.
	 */
	public static int[] imageResId = new int[]{
			R.mipmap.shouyew,
			R.mipmap.renwuw,
			R.mipmap.wodew,
	};
	public static int[] imageResId2 = new int[]{
			R.drawable.shouye_selector,
			R.drawable.shouye_selector,
			R.drawable.shouye_selector,
	};
	/**
	 * Icons for the selected tab, indexed the same way as imageResId; each tab change swaps a tab
	 * between the two arrays at one index.
	 */
	private int[] imageResId1 = new int[]{
			R.mipmap.shouyey,
			R.mipmap.renwuy,
			R.mipmap.wodey,
	};

	private RxPermissions rxPermissions=null;
	/**
	 * Time of the last back press that showed the exit toast, in milliseconds; 0 until the first
	 * press.
	 */
	private long firstTime=0;

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_main);
		mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Linked before the adapter is set, so the tabs are created from the adapter once it is
		// attached below.
		mTabLayout.setupWithViewPager(mViewPager);
		fragments = new ArrayList<>();
		fragments.add(HomeFragment.newInstance());
		fragments.add(TaskFragment.newInstance());
		MineFragment mineFragment =  MineFragment.newInstance();
		// Returns to the home tab and puts the icons and the mine text back in the home-selected state.
		mineFragment.setOnButtonClick(new MineFragment.OnButtonClick() {
			@Override
			public void onClick(View view) {
				mViewPager.setCurrentItem(0);
				mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId1[0]);
				mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[1]);
				mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[2]);
				((TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
			}
		});
		fragments.add(mineFragment);
		adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(sTitle), this,  imageResId);
		mViewPager.setNoScroll(true);
		// A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(adapter);
		// Must follow setAdapter, because before it the bar has no tabs and the loop does nothing.
		// Each tab's view comes from the adapter and holds the imageView and textView used below.
		for (int i = 0; i < mTabLayout.getTabCount(); i++)
		{
			mTabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
		}
		// Sets the starting state: tab 0 gets its selected icon and colour and the others stay
		// plain, because the listener only reacts to later changes.
		mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId1[0]);
		mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[1]);
		mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[2]);
		((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.fabuy));
		((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
		((TextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
		// Each change repaints in two calls. onTabUnselected restores the old tab to imageResId
		// and textColor, and onTabSelected gives the new one imageResId1 and fabuy.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				Log.i(TAG, "onTabSelected:" + tab.getText());
				int index = tab.getPosition();
				switch (tab.getPosition())
				{
					case 0:
						tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId1[0]);
						((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.fabuy));
						break;
					case 1:
						tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId1[1]);
						((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.fabuy));
						break;
					case 2:
						// The login flag is read from preferences on every selection. When it is
						// false the login screen opens and the tab keeps its plain icon and
						// colour, although it is still the selected tab.
						if (!PreferenceHelper.readBoolean(MainActivity.this, "slash_youth.sp", "isLogin", false))
						{
							MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
							return;
						}
						tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId1[2]);
						((TextView) mTabLayout .getTabAt(2).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.fabuy));
						break;
					default:
						break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				switch (tab.getPosition())
				{
					case 0:
						((TextView) mTabLayout
								.getTabAt(0).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
						tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[0]);
						break;
					case 1:
						((TextView) mTabLayout
								.getTabAt(1).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
						tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[1]);
						break;
					case 2:
						// Checks the same flag as onTabSelected. If the flag was false when the
						// tab was selected, the tab was never highlighted, so nothing is
						// repainted.
						if (!PreferenceHelper.readBoolean(MainActivity.this, "slash_youth.sp", "isLogin", false))
						{
						} else
						{
							tab.getCustomView().findViewById(R.id.imageView).setBackgroundResource(imageResId[2]);
							((TextView) mTabLayout .getTabAt(2).getCustomView().findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.textColor));
						}
						break;
					default:
						break;
				}

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});
		// 获取隐式权限
		rxPermissions = new RxPermissions(this);

	}


	@SuppressLint("CheckResult")
	@Override
	protected void initParams()
	{

		// rxPermissions is created in initViews, so this must run after it. All four permissions
		// are asked for in one request, and the subscriber ignores the result, so a denial changes
		// nothing in this class.
		rxPermissions
				.request(Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(granted -> {
				});

	}

	/**
	 * 两秒内连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// Because firstTime starts at 0, the first press always shows the toast. For example,
			// a toast at 10000 ms sets firstTime to 10000. A press at 11500 is 1500 ms later and
			// exits, while a press at 12500 is 2500 ms later and shows the toast again.
			if(System.currentTimeMillis()-firstTime>2000){
				Toast.makeText(MainActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				firstTime=System.currentTimeMillis();
			}else{


				//会退出整个程序
				finish();
				// finish closes only this activity; System.exit then ends the whole process.
				System.exit(0);


			}
			// Returns true on both paths, so the default back handling, which would close the
			// activity at once, never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
