/*
 * Tests for the daily sign-in screen, whose seven-day strip and points total come from the "qmjt"
 * preferences keys continueSign and signCount. strip reads the strip as 1s and 0s. While reading,
 * it checks each day's number label against its position and checks that the tick and the points
 * label are shown together. Tests sign in through the button, and they also seed the preferences
 * directly to check how a saved run is drawn and what a new sign-in does to it.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QianDaoActivityTest extends AppTestBase {

    private static QianDaoActivity open() {
        return Robolectric.buildActivity(QianDaoActivity.class).setup().get();
    }

    /** The 7-day strip as 1 (ticked, points shown) and 0 (neither). */
    private static String strip(QianDaoActivity activity) {
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.tianshu);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            // Day i is labelled i + 1, so the strip always runs 1 to 7.
            assertEquals(String.valueOf(i + 1), text(day, R.id.tv1));
            boolean ticked = day.findViewById(R.id.iv1).getVisibility() == View.VISIBLE;
            // The tick and the +points label must both be visible or both hidden.
            assertEquals(ticked, day.findViewById(R.id.jiajifen).getVisibility() == View.VISIBLE);
            out.append(ticked ? '1' : '0');
        }
        return out.toString();
    }

    private static String jifen(QianDaoActivity activity) {
        return ((TextView) activity.findViewById(R.id.jifen)).getText().toString();
    }

    private static SharedPreferences qmjt() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("qmjt", Context.MODE_PRIVATE);
    }

    @Test
    public void signNeedsLoginMarksDayOneOnceAndIsKept() throws Exception {
        QianDaoActivity activity = open();
        assertEquals("0000000", strip(activity));
        activity.findViewById(R.id.qiandao).performClick();
        // Without a session, signing shows 请登录 and starts LoginActivity.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        loginAsNewUser();
        activity.findViewById(R.id.qiandao).performClick();
        waitForToast("签到成功");
        // The sign-in is a server call, so the strip and points update only after it returns.
        waitUntil(() -> strip(activity).equals("1000000"));
        assertEquals("1", jifen(activity));
        // Both counters are stored as strings, and a first sign-in sets each to "1".
        assertEquals("1", qmjt().getString("continueSign", null));
        assertEquals("1", qmjt().getString("signCount", null));
        activity.findViewById(R.id.qiandao).performClick();
        // A second sign-in on the same day is refused and adds no points.
        waitForToast("已经签到");
        assertEquals("1", jifen(activity));

        // A newly opened screen reads the stored run, so day one stays ticked.
        QianDaoActivity again = open();
        assertEquals("1000000", strip(again));
        assertEquals("1", jifen(again));
    }

    @Test
    public void signStartingANewRunUnticksTheSavedDays() throws Exception {
        // A seeded run of 5 days with 13 points is drawn as "1111100".
        qmjt().edit().putString("continueSign", "5").putString("signCount", "13").commit();
        QianDaoActivity activity = open();
        assertEquals("1111100", strip(activity));
        loginAsNewUser();
        activity.findViewById(R.id.qiandao).performClick();
        waitForToast("签到成功");
        // After a new user signs in, the seeded values are replaced: the run restarts at day one
        // and the points become 1.
        waitUntil(() -> strip(activity).equals("1000000"));
        assertEquals("1", jifen(activity));
    }

    @Test
    public void stripShowsTheSavedRunOfDaysAndTheirPoints() throws Exception {
        String[] points = {"+1", "+1", "+2", "+2", "+4", "+4", "+6"};
        QianDaoActivity activity = null;
        for (int run = 1; run <= 7; run++) {
            // Run n is seeded with 3n points, e.g. run 3 with "9".
            qmjt().edit().putString("continueSign", String.valueOf(run)).putString("signCount", String.valueOf(run * 3)).commit();
            activity = open();
            // Builds the expected strip, e.g. run 3 gives "111" + "0000".
            assertEquals("1111111".substring(0, run) + "0000000".substring(run), strip(activity));
            assertEquals(String.valueOf(run * 3), jifen(activity));
        }
        // activity is the screen opened last, with the full 7-day run, so every day's points label
        // is visible.
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.tianshu);
        for (int i = 0; i < 7; i++) {
            // The per-day rewards are fixed at +1, +1, +2, +2, +4, +4 and +6 whatever the run.
            assertEquals(points[i], text(days.getChildAt(i), R.id.jiajifen));
        }
    }
}
