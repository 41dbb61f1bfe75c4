/*
 * Opens fixed screens one after another and checks the text in the shared title bar, and that
 * tapping its back area finishes the activity.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StaticPagesTest extends AppTestBase {

    private static void titledAndBackCloses(Class<? extends Activity> screen, String title) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The title is looked up from the decor view, which covers the whole window, so it is
        // found wherever the title bar sits in the layout.
        assertEquals(title, text(activity.getWindow().getDecorView(), R.id.common_title));
        activity.findViewById(R.id.reback_rl).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipUpdateAndUserAgreementShowTheirTitlesAndBackCloses() {
        titledAndBackCloses(VipUpdateActivity.class, "会员升级");
        titledAndBackCloses(UserAgreementActivity.class, "用户服务协议");
    }
}
