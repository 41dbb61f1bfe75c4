/*
 * Shows the tasks the user has taken in a tabbed pager, with one GetTaskFragment per title in
 * get_task_array, each told its index through setType. The activity registers with
 * YActivityManager so that MyPublicTaskActivity can tell whether it is open. The title bar's right
 * button opens MyPublicTaskActivity for request 99. If that screen answers RESULT_OK, this one
 * closes too; otherwise it stays open.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.fragment.GetTaskFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MyGetTaskActivity extends AppCompatActivity
{
	private ViewPager mMyGetTaskPager;
	private TabLayout mMyGetTaskTab;
	private List<Fragment> mFragments = new ArrayList<>();
	/**
	 * Empty until initView loads the string array; the array's length then sets both the number of
	 * fragments and the number of pages.
	 */
	private String[] tabTitles = new String[]{};
	private ImageView mReback;
	private TextView mCommonTitle;
	private TextView mRightButton;
	private RelativeLayout mBaseTitleRelative;
	private RelativeLayout mRebackRl;
	private RelativeLayout mRightRl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before the layout is built. MyPublicTaskActivity checks this registration to
		// decide whether to return here or start a new screen.
		YActivityManager.create().addActivity(this);
		setContentView(R.layout.activity_my_get_task);
		initView();
	}

	private void initView()
	{
		mReback = (ImageView) findViewById(R.id.reback);
		mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
		mCommonTitle = (TextView) findViewById(R.id.common_title);
		mRightButton = (TextView) findViewById(R.id.rightButton);
		mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
		mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
		mReback.setBackgroundResource(R.drawable.back_icon);
		mRebackRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		mCommonTitle.setText("我领取的任务");
		mRightButton.setText("我发布的");
		mRightRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(MyGetTaskActivity.this, MyPublicTaskActivity.class), 99);
			}
		});
		mMyGetTaskTab = (TabLayout) findViewById(R.id.myGetTask_tab);
		mMyGetTaskPager = (ViewPager) findViewById(R.id.myGetTask_pager);
		tabTitles = getResources().getStringArray(R.array.get_task_array);
		// Fragments are built in title order, so each fragment's place in mFragments matches its
		// page and the type it is given. With three titles, the types are 0, 1 and 2.
		for (int i = 0; i < tabTitles.length; i++)
		{
			mFragments.add(new GetTaskFragment());
			((GetTaskFragment) mFragments.get(i)).setType(i);
		}
		setAdapter();
		mMyGetTaskPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mMyGetTaskTab));
		mMyGetTaskTab.setupWithViewPager(mMyGetTaskPager);
		mMyGetTaskPager.setCurrentItem(0);
	}

	private void setAdapter()
	{
		mMyGetTaskPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				return mFragments.get(position);
			}

			@Override
			public int getCount()
			{
				return tabTitles.length;
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return tabTitles[position];
			}

			// Left empty, so pages that leave the screen are not detached from the fragment
			// manager and keep their views and state.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// MyPublicTaskActivity answers RESULT_OK when its back button or key closes it while this
		// activity is registered, so both screens close together. RESULT_CANCELED from its right
		// button leaves this one open.
		if (requestCode == 99)
		{
			if (resultCode == RESULT_OK)
			{
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Closes a registered MyPublicTaskActivity before closing this one, so the back key
			// leaves neither task screen behind.
			if (YActivityManager.create().isActivityExist(MyPublicTaskActivity.class))
			{
				YActivityManager.create().finishActivity(MyPublicTaskActivity.class);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
