/*
 * Tests for the task publishing form. They drive its category list, headcount and bounty buttons,
 * text fields, date dialogs, picture picker and map picker, then read back what the server stored
 * through index/taskRetrieval. The controller of the open form is kept in form, so leave runs on
 * each form: from open when a newer one replaces it, and from @After at the end of each test.
 * Dialogs are found by fragment tag and driven through their buttons. The main looper is idled
 * after each click so the form's posted updates are visible before the test reads it.
 */
package com.brilevia.slashyouth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseTaskActivityTest extends AppTestBase {
    /**
     * Controller of the form now open; null until the first open call.
     */
    private ActivityController<ReleaseTaskActivity> form;

    /** Leaves the form as the user would (its onPause resets the calendars' statics). */
    @After
    public void leave() {
        form.pause().stop().destroy();
    }

    private ReleaseTaskActivity open() {
        // The old form is taken through pause before a new one is built; otherwise the calendars'
        // statics would carry the old dates into the new form.
        if (form != null) {
            leave();
        }
        return (form = Robolectric.buildActivity(ReleaseTaskActivity.class, new Intent()).setup()).get();
    }

    private static String text(ReleaseTaskActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(ReleaseTaskActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main thread, so text and dialogs are updated before
        // the caller looks.
        ShadowLooper.idleMainLooper();
    }

    private static ImageView category(ReleaseTaskActivity a, int position) {
        // getChildAt counts only laid-out children, so position must be on screen.
        return (ImageView) ((RecyclerView) a.findViewById(R.id.renWuLeiXing)).getChildAt(position).findViewById(R.id.imageView2);
    }

    private static AlertDialog dialog(ReleaseTaskActivity a, String tag) {
        // The dialogs are shown under the tags "test-normal" (free input) and
        // "test-simple-calendar".
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Chooses 其他 and types the value into its dialog. */
    private static void other(ReleaseTaskActivity a, int id, String value) {
        click(a, id);
        AlertDialog d = dialog(a, "test-normal");
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the day in the calendar dialog opened by the field; tells whether the field took it. */
    private static boolean day(ReleaseTaskActivity a, int field, int inDays) {
        click(a, field);
        Calendar c = inDays(inDays);
        AlertDialog d = dialog(a, "test-simple-calendar");
        ((MaterialCalendarView) d.findViewById(R.id.calendarView)).onSelectedDayChange(null,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // %tF prints yyyy-MM-dd; if the form refused the day, the field keeps its old text and
        // this is false.
        return String.format("%tF", c).equals(text(a, field));
    }

    private static Calendar inDays(int n) {
        Calendar c = Calendar.getInstance();
        // add rolls over month and year ends, so day 40 can land in a later month.
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    /** Checks rows in the picker opened by the view (0: the grid's + cell); returns the grid's cell count. */
    private static int pictures(ReleaseTaskActivity a, int opener, int... rows) throws Exception {
        for (int i = 1; i <= 4; i++) {
            // Four image files in the public Pictures folder give the picker rows to check.
            png(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), i + ".png");
        }
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        (opener == 0 ? grid.getChildAt(grid.getChildCount() - 1) : a.findViewById(opener)).performClick();
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        PictureSelectorActivity p = Robolectric.buildActivity(PictureSelectorActivity.class, i).setup().get();
        for (int row : rows) {
            p.boxes.get(row).performClick();
        }
        p.ok.performClick();
        // The picker's result is passed back to the form by hand.
        shadowOf(a).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // Checking rows 0 and 2 gives 3 in the first test; checking all four also gives 3.
        return grid.getAdapter().getItemCount();
    }

    /** The date in n days as the form sends a date it was not given. */
    private static String ymd(int n) {
        Calendar c = inDays(n);
        // Month is shifted to 1-based and nothing is zero-padded, e.g. year-3-5 rather than the
        // %tF form year-03-05.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The published task's fields, as the server keeps them. */
    private static String published(String name, String... keys) throws Exception {
        // The name carries System.nanoTime, so a one-item keyword search returns the task just
        // published.
        JSONObject t = call(5556, "index/taskRetrieval", new JSONObject().put("keyword", name).put("offset", 1).put("limit", 1))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        String out = "";
        for (String k : keys) {
            // Each value is followed by a space, so the expected strings end with a space too.
            out += t.get(k) + " ";
        }
        return out;
    }

    @Test
    public void publishedTaskIsInTheTaskTabAndThePremiumList() throws Exception {
        loginAsNewUser();
        MapActivityTest.savePlace(LAT, LNG);
        ReleaseTaskActivity a = open();
        // The place saved at LAT, LNG is shown as the default address.
        assertEquals("北京市海淀区中关村大街", text(a, R.id.dizhi));
        String name = "发布" + System.nanoTime();
        category(a, 2).performClick();
        ShadowLooper.idleMainLooper();
        // The tapped category now shows its selected picture.
        assertEquals(R.mipmap.yiliaoy, shadowOf(category(a, 2).getDrawable()).getCreatedFromResId());
        click(a, R.id.liulan);
        click(a, R.id.ershi);
        other(a, R.id.otheryuan, "300");
        // The typed amount is shown with 元 added.
        assertEquals("300元", text(a, R.id.otheryuan));
        click(a, R.id.xuanshang);
        ((EditText) a.findViewById(R.id.et_jianjie)).setText(name);
        ((EditText) a.findViewById(R.id.renwujianjie)).setText("下载并注册");
        // Start tomorrow, end in 21 days; both are accepted.
        assertTrue(day(a, R.id.starttime, 1));
        assertTrue(day(a, R.id.endtime, 21));
        // Picks two pictures from the + cell.
        assertEquals(3, pictures(a, 0, 0, 2));

        click(a, R.id.location);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        // The map is panned so the chosen place differs from the saved one; the expected
        // coordinates come from pan's result.
        LatLng place = MapActivityTest.pan((MapView) map.findViewById(R.id.bmapView), -200, 150);
        MapActivityTest.ok(map);
        shadowOf(a).receiveResult(i, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        click(a, R.id.tijiao);
        waitForToast("发布成功");
        assertTrue(a.isFinishing());
        // industry 2 matches category position 2, and a 300 bounty over 20 people gives an average
        // of 15.0.
        assertEquals(String.format("下载并注册 2 1 1 20 15.0 %tF %tF %s %s ", inDays(1), inDays(21), place.latitude, place.longitude),
                published(name, "depict", "industry", "type", "grade", "maxNumber", "average", "startTime", "endTime", "latitude", "longitude"));
        // The two pictures are stored as one comma-separated value.
        assertEquals(2, published(name, "file_url").split(",").length);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new task shows in the main screen's premium list and, after switching to tab 1, in
        // the task list.
        waitUntil(() -> texts(main.findViewById(R.id.jingPinRv)).contains(name));
        MainActivity.mTabLayout.getTabAt(1).getCustomView().performClick();
        waitUntil(() -> texts(main.findViewById(R.id.taskLiebiao)).contains(name));
    }

    @Test
    public void loginRefusalsAndAFreshFormStartingEmpty() throws Exception {
        ReleaseTaskActivity a = open();
        click(a, R.id.tijiao);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Without a session, publishing shows 请登录 and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a form filled in and left unpublished
        loginAsNewUser();
        // This place becomes the default for the form opened next.
        MapActivityTest.savePlace(22.54, 114.06);
        category(a, 5).performClick();
        click(a, R.id.wushi);
        click(a, R.id.wubai);
        click(a, R.id.xuanshang);
        assertTrue(day(a, R.id.starttime, 3));

        a = open();
        // The reopened form shows category 5 with the qiche picture again; none of the earlier
        // choices carry over.
        assertEquals(R.mipmap.qiche, shadowOf(category(a, 5).getDrawable()).getCreatedFromResId());
        ((EditText) a.findViewById(R.id.renwujianjie)).setText("描述");
        click(a, R.id.yibai);
        click(a, R.id.tijiao);
        // Without a name and headcount the form refuses to publish and stays open.
        waitForToast("请填写任务名称、任务人数");
        assertFalse(a.isFinishing());

        String name = "默认" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_jianjie)).setText(name);
        // A headcount that is not a number is refused with a toast.
        other(a, R.id.qita, "七");
        waitForToast("请输入正确的人数");
        // An amount this large is refused with a toast as well.
        other(a, R.id.otheryuan, "99999999999");
        waitForToast("请输入正确的金额");
        other(a, R.id.qita, "7");
        // A valid headcount is shown with 人 added.
        assertEquals("7人", text(a, R.id.qita));
        click(a, R.id.tijiao);
        waitForToast("发布成功");
        // no pictures, category, bounty, place or dates chosen: the saved place, today and tomorrow
        assertEquals("7 0 0  22.54 114.06 " + ymd(0) + " " + ymd(1) + " ",
                published(name, "maxNumber", "industry", "grade", "file_url", "latitude", "longitude", "startTime", "endTime"));
    }

    @Test
    public void calendarsKeepTheEndAfterTheStartAcrossMonthsAndPickerTakesThree() throws Exception {
        ReleaseTaskActivity a = open();
        // A start before today is refused.
        assertFalse(day(a, R.id.starttime, -1));
        assertTrue(day(a, R.id.starttime, 10));
        // An end before the start is refused, and a later end is accepted even in another month.
        assertFalse(day(a, R.id.endtime, 9));
        assertTrue(day(a, R.id.endtime, 40));
        // A start after the chosen end is refused, as is one before today.
        assertFalse(day(a, R.id.starttime, 41));
        assertFalse(day(a, R.id.starttime, -27));
        // A start in 35 days is accepted because the end is in 40.
        assertTrue(day(a, R.id.starttime, 35));

        // Checking all four rows still leaves 3 in the grid.
        assertEquals(3, pictures(a, R.id.openPic, 0, 1, 2, 3));
    }
}
