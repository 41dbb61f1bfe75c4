/*
 * Checks the three-tab home screen: each tab's title and icon, the highlight colour of the
 * selected tab, the login redirect from the third tab when nobody is logged in, and the toast on
 * the first back press. colorOf and iconOf read a tab's label colour and the resource its icon
 * background was created from. That lets selection changes be seen as colour and icon swaps.
 */
package com.brilevia.slashyouth.activity;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private static int colorOf(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.textView)).getCurrentTextColor();
    }

    private static int iconOf(TabLayout.Tab tab) {
        // getCreatedFromResId gives the drawable resource the background was loaded from.
        return shadowOf(tab.getCustomView().findViewById(R.id.imageView).getBackground()).getCreatedFromResId();
    }

    @Test
    public void threeTabsMineNeedsLoginAndBackTwiceExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"首页", "任务", "我的"};
        // Only the selected first tab starts with its y icon; the other tabs show their w icons.
        int[] icons = {R.mipmap.shouyey, R.mipmap.renwuw, R.mipmap.wodew};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.textView)).getText().toString());
            assertEquals(icons[i], iconOf(tabs.getTabAt(i)));
        }
        int highlight = activity.getResources().getColor(R.color.fabuy);
        int plain = activity.getResources().getColor(R.color.textColor);
        assertEquals(highlight, colorOf(tabs.getTabAt(0)));

        // Without a login, the third tab starts LoginActivity while selection stays on tab 0. Tab
        // 2 keeps its plain colour and icon.
        tabs.getTabAt(2).getCustomView().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(plain, colorOf(tabs.getTabAt(2)));
        assertEquals(R.mipmap.wodew, iconOf(tabs.getTabAt(2)));

        // Selecting tab 1 swaps its icon from renwuw to renwuy and moves the highlight colour off
        // tab 0.
        tabs.getTabAt(1).getCustomView().performClick();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(highlight, colorOf(tabs.getTabAt(1)));
        assertEquals(R.mipmap.renwuy, iconOf(tabs.getTabAt(1)));
        assertEquals(plain, colorOf(tabs.getTabAt(0)));

        // A single back press only warns; leaving the app takes a second press.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
