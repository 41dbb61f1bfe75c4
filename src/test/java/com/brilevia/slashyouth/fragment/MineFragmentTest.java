/*
 * Robolectric tests of MainActivity's third tab, whose fragment must show the session's phone and
 * balance, open three screens and log out. Each test starts a session with loginAsNewUser, then
 * openMine builds the activity and clicks that tab. The first test runs earn10 beforehand so the
 * fresh account already holds a balance. The assertions read MineFragment.fragment's view, the
 * preferences file slash_youth.sp and the activities that the clicks start.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.activity.LoginActivity;
import com.brilevia.slashyouth.activity.MainActivity;
import com.brilevia.slashyouth.activity.MyGetTaskActivity;
import com.brilevia.slashyouth.activity.MyGetTaskActivityTest;
import com.brilevia.slashyouth.activity.QianDaoActivity;
import com.brilevia.slashyouth.activity.VipUpdateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    /** The user's claim on another user's task (100 for 10 people), proven and passed: a balance of 10. */
    private static void earn10(String token) throws Exception {
        MyGetTaskActivityTest.claim(token, "mine" + System.nanoTime());
        // For the fresh account the caller passes in, this is its only status-0 claim, so entry 0
        // is the claim made just above.
        String claim = call(5556, "mytask/myReceiveTaskList", new JSONObject().put("token", token).put("status", 0))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("personnelId");
        call(5556, "mytask/uploadTemplate", new JSONObject().put("personnelId", claim).put("describe", "done"));
        call(5556, "mytask/rejectAndPass", new JSONObject().put("personnel_id", claim).put("status", 3));
    }

    private static int colorOf(TabLayout.Tab tab) {
        // Tab state is checked through the colour of this TextView, which the logout test compares
        // with colour resources.
        return ((TextView) tab.getCustomView().findViewById(R.id.textView)).getCurrentTextColor();
    }

    private static MainActivity openMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).getCustomView().performClick();
        return activity;
    }

    @Test
    public void showsPhoneAndBalanceAndOpensItsScreens() throws Exception {
        earn10(loginAsNewUser());
        MainActivity activity = openMine();
        View mine = MineFragment.fragment.getView();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The balance is filled in only after a server answer, hence the wait; 10 is the amount
        // earn10 leaves.
        waitUntil(() -> "10".equals(text(mine, R.id.mine_balanceTv)));
        String phone = activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).getString("phone", null);
        assertEquals(phone, text(mine, R.id.mine_nameTv));
        int[] buttons = {R.id.mind_taskBtn, R.id.mine_integralBtn, R.id.mine_vipUpdateBtn};
        Class<?>[] screens = {MyGetTaskActivity.class, QianDaoActivity.class, VipUpdateActivity.class};
        for (int i = 0; i < 3; i++) {
            mine.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own button started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheSessionAndReturnsHome() throws Exception {
        loginAsNewUser();
        MainActivity activity = openMine();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        MineFragment.fragment.getView().findViewById(R.id.mine_exitBtn).performClick();
        SharedPreferences sp = activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE);
        // A removed key would give the null default, so the empty string shows that logout
        // overwrites Token and phone with blanks.
        assertEquals("", sp.getString("Token", null));
        assertEquals("", sp.getString("phone", null));
        // With a default of true, this passes only if false was actually stored.
        assertFalse(sp.getBoolean("isLogin", true));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
        // Tab 0 now has colour fabuy, while tab 2 is back to textColor and background wodew.
        assertEquals(activity.getResources().getColor(R.color.fabuy), colorOf(tabs.getTabAt(0)));
        assertEquals(activity.getResources().getColor(R.color.textColor), colorOf(tabs.getTabAt(2)));
        assertEquals(R.mipmap.wodew, shadowOf(tabs.getTabAt(2).getCustomView().findViewById(R.id.imageView).getBackground()).getCreatedFromResId());

        // logged out, 我的 asks for a login again
        tabs.getTabAt(2).getCustomView().performClick();
        // Without a session, the tap starts LoginActivity and the selection stays on tab 0.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
