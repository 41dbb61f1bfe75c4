/*
 * Shows the tasks the user has published in a tabbed pager, with one PublicTaskFragment per title
 * in public_task_array, each told its index through setType. It works as a pair with
 * MyGetTaskActivity: both register with YActivityManager, and each checks whether the other is
 * open before deciding how to switch or close. When MyGetTaskActivity is open, the back button and
 * key answer RESULT_OK so that screen closes as well, while the right button answers
 * RESULT_CANCELED to go back to it.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.brilevia.slashyouth.fragment.PublicTaskFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MyPublicTaskActivity extends AppCompatActivity
{

	private ViewPager mMyPublicTaskPager;
	private TabLayout mMyPublicTaskTab;
	private List<Fragment> mFragments = new ArrayList<>();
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
		YActivityManager.create().addActivity(this);
		setContentView(R.layout.activity_my_public_task);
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
			public void onClick(View v)
			{
				// A MyGetTaskActivity waiting on request 99 closes when it gets RESULT_OK, so both
				// screens go away together.
				if (YActivityManager.create().isActivityExist(MyGetTaskActivity.class))
				{
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		mCommonTitle.setText("我发布的任务");
		mRightButton.setText("我领取的");
		mRightRl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If MyGetTaskActivity already exists, this returns to it with RESULT_CANCELED, not
				// RESULT_OK, so it stays open. Otherwise a new one is started.
				if (YActivityManager.create().isActivityExist(MyGetTaskActivity.class))
				{
					setResult(RESULT_CANCELED);
					finish();
				} else
				{
					// Started with plain startActivity, so this screen stays beneath the new
					// MyGetTaskActivity and no result comes back from it.
					startActivity(new Intent(MyPublicTaskActivity.this, MyGetTaskActivity.class));
				}
			}
		});
		mMyPublicTaskTab = (TabLayout) findViewById(R.id.myPublicTask_tab);
		mMyPublicTaskPager = (ViewPager) findViewById(R.id.myPublicTask_pager);
		tabTitles = getResources().getStringArray(R.array.public_task_array);
		// Each fragment's page, list index and type line up, and the array's length sets both the
		// fragment count and the page count.
		for (int i = 0; i < tabTitles.length; i++)
		{
			mFragments.add(new PublicTaskFragment());
			((PublicTaskFragment) mFragments.get(i)).setType(i);
		}
		setAdapter();
		mMyPublicTaskPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mMyPublicTaskTab));
		mMyPublicTaskTab.setupWithViewPager(mMyPublicTaskPager);
		mMyPublicTaskPager.setCurrentItem(0);
	}

	private void setAdapter()
	{
		mMyPublicTaskPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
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

			// Left empty, as in MyGetTaskActivity, so fragments that leave the screen stay
			// attached to the fragment manager.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{

			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // Follows the same rule as the title-bar back button, so the hardware key and the
			 // arrow close the pair of screens the same way.
			 if (YActivityManager.create().isActivityExist(MyGetTaskActivity.class))
			 {
				 setResult(RESULT_OK);
			 }
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}

}
