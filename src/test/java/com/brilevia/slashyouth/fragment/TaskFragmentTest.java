/*
 * Robolectric tests of MainActivity's task tab, whose list taskLiebiao must show, in order,
 * exactly the names the server's reward/list returns for the same sort order, direction, industry
 * and position. Each test registers a user, publishes its own tasks through publish and opens the
 * tab with taskTab. It then drives the sort buttons, the industry grid or the location button, and
 * compares names(list) with server(...). Each answer installs a new adapter, so clickAndWait
 * detects a finished load by adapter identity. The distance test moves the device by setting
 * Robolectric's last known GPS location before pressing the location button.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.activity.MainActivity;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskFragmentTest extends AppTestBase {
    /** Publishes a task of 10 places with one picture through the server's publish path (multipart); returns its unique name. */
    public static String publish(String token, String name, int industry, double totalReturn, int grade, int isFine,
                                 double lat, double lng) throws Exception {
        // nanoTime makes each name differ from every earlier call, so a lookup by name finds
        // exactly this task.
        name = name + System.nanoTime();
        JSONObject answer = post("publishTask/task", 1, "token", token, "name", name, "industry", industry, "type", 0,
                "grade", grade, "startTime", "2026-08-01", "endTime", "2026-12-31", "longitude", lng, "latitude", lat,
                "depict", name + "简介", "totalReturn", totalReturn, "maxNumber", 10, "isFine", isFine);
        // Only code 0 is accepted; any other answer fails the test here.
        assertEquals(0, answer.getInt("code"));
        return name;
    }

    /** The names the server lists for the task tab's query (offset 1, limit 100). */
    static List<String> server(String order, int industry, int desc, double lat, double lng) throws Exception {
        // This is the query the tab is expected to send. Callers pass coordinates 0 for orders
        // other than distance, and the current position for distances. Only the first 100 rows
        // come back, so a task must sort within them to be seen.
        JSONArray list = call(5556, "reward/list", new JSONObject().put("order", order).put("industry", industry)
                .put("state", 0).put("desc", desc).put("longitude", lng).put("latitude", lat).put("offset", 1).put("limit", 100))
                .getJSONObject("data").getJSONArray("list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("name"));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    static List<AllTaskBean.DataBean.ListBean> rows(RecyclerView list) {
        // This is an unchecked cast: the adapter's data list is taken as bean rows without a
        // check.
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (AllTaskBean.DataBean.ListBean row : rows(list)) {
            names.add(row.getName());
        }
        return names;
    }

    /** Clicks and waits for the list the answer brings (each answer sets a new adapter). */
    static void clickAndWait(View view, RecyclerView list) throws Exception {
        // The adapter is captured before the click. Waiting for a different instance, not just a
        // non-null one, ties the wait to this click's answer rather than to an earlier load.
        Object old = list.getAdapter();
        view.performClick();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != old);
    }

    private static MainActivity taskTab() throws Exception {
        // Cleared so that the wait below ends only after a new fix has been stored.
        App.mLocation = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.mTabLayout.getTabAt(1).getCustomView().performClick();
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.taskLiebiao)).getAdapter() != null
                && App.mLocation != null);
        return activity;
    }

    private static View cell(RecyclerView grid, int position) throws Exception {
        // A holder exists only once the grid has laid out that position, so it is awaited.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheNewestTasksAndScanOpensTheDetail() throws Exception {
        String token = token(register("pw"));
        String older = publish(token, "餐饮探店", 1, 30, 0, 0, LAT, LNG);
        String newest = publish(token, "金融问卷", 6, 50, 0, 0, LAT, LNG);
        MainActivity activity = taskTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.taskLiebiao);
        // Industry 9 with desc 0 is the initial query, the same one the recommend button restores
        // in the grid test; the lists are compared in full and in order.
        assertEquals(server("default", 9, 0, 0, 0), names(list));
        assertEquals(Arrays.asList(newest, older), names(list).subList(0, 2));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(newest, text(row, R.id.title));
        assertEquals("还有10份", text(row, R.id.title2));
        // Worked value: a total reward of 50 spread over the 10 places gives 5.0 per place.
        assertEquals("+5.0", text(row, R.id.yuan));
        row.findViewById(R.id.scan).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The whole row bean travels to the detail screen as the Serializable extra bean.
        assertEquals(newest, ((AllTaskBean.DataBean.ListBean) detail.getSerializableExtra("bean")).getName());
    }

    @Test
    public void rewardSortsAscendingThenDescendingWithItsIcon() throws Exception {
        String token = token(register("pw"));
        // Per place, these come to 0.1 / 10 = 0.01 and 999990 / 10 = 99999, so each should head
        // one of the two directions.
        String cheap = publish(token, "便宜任务", 2, 0.1, 0, 0, LAT, LNG);
        String dear = publish(token, "高价任务", 3, 999990, 0, 0, LAT, LNG);
        MainActivity activity = taskTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.taskLiebiao);
        View baochou = activity.findViewById(R.id.baochou), arrow = activity.findViewById(R.id.averageT);
        // The first click sorts by average ascending with icon shengxu, and the second descending
        // with jiangxu; desc counts the clicks.
        for (int desc = 0; desc < 2; desc++) {
            clickAndWait(baochou, list);
            assertEquals(desc == 0 ? R.mipmap.shengxu : R.mipmap.jiangxu, icon(arrow));
            assertEquals(server("average", 9, desc, 0, 0), names(list));
            assertTrue(names(list).contains(desc == 0 ? cheap : dear));
            List<AllTaskBean.DataBean.ListBean> rows = rows(list);
            // Neighbouring averages may tie, so a step of zero passes in both directions; only a
            // step the wrong way fails.
            for (int i = 1; i < rows.size(); i++) {
                double step = rows.get(i).getAverage() - rows.get(i - 1).getAverage();
                assertTrue(desc == 0 ? step >= 0 : step <= 0);
            }
        }
    }

    @Test
    public void distanceSortsFromTheLastLocationAndFlips() throws Exception {
        String token = token(register("pw"));
        // 0.001 degrees of latitude is about 111 m, against one degree on both axes for the far
        // task.
        String near = publish(token, "附近任务", 4, 20, 0, 0, LAT + 0.001, LNG);
        String far = publish(token, "远处任务", 4, 20, 0, 0, LAT + 1, LNG + 1);
        MainActivity activity = taskTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.taskLiebiao);
        View juli = activity.findViewById(R.id.juli), arrow = activity.findViewById(R.id.distanceT);
        clickAndWait(juli, list);
        assertEquals(R.mipmap.shengxu, icon(arrow));
        // This holds only if the tab sent LAT, LNG, the fix that taskTab waited for.
        assertEquals(server("distances", 9, 0, LAT, LNG), names(list));
        assertTrue(names(list).indexOf(near) < names(list).indexOf(far));
        clickAndWait(juli, list);
        assertEquals(R.mipmap.jiangxu, icon(arrow));
        assertEquals(server("distances", 9, 1, LAT, LNG), names(list));
        assertTrue(names(list).indexOf(far) < names(list).indexOf(near));

        // The device moves next to the far task; a new fix (location button) makes it the nearest.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(LAT + 1);
        moved.setLongitude(LNG + 1);
        // The time must be later than the earlier fix, because the stub LocationClient's start
        // keeps the last-known fix with the greatest time.
        moved.setTime(System.currentTimeMillis() + 1000);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        activity.findViewById(R.id.iv_location).performClick();
        // The exact comparison needs the coordinates to arrive unchanged, as the stub
        // LocationClient copies them.
        waitUntil(() -> App.mLocation.getBdLocation().getLatitude() == LAT + 1);
        // On the third click the sort is ascending again, as the desc 0 query shows. It is now
        // measured from the moved position, so the far task leads.
        clickAndWait(juli, list);
        assertEquals(server("distances", 9, 0, LAT + 1, LNG + 1), names(list));
        assertTrue(names(list).indexOf(far) < names(list).indexOf(near));
    }

    @Test
    public void typeGridFiltersByIndustryAndRecommendShowsAllAgain() throws Exception {
        String token = token(register("pw"));
        List<String> mine = new ArrayList<>();
        for (int industry = 0; industry < 8; industry++) {
            mine.add(publish(token, "类型" + industry + "任务", industry, 10, 0, 0, LAT, LNG));
        }
        MainActivity activity = taskTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.taskLiebiao);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.select);
        String[] titles = {"投资", "餐饮", "医疗", "服装", "教育", "汽车", "金融", "贷款"};
        int[] chosen = {R.mipmap.dichany, R.mipmap.canyiny, R.mipmap.yiliaoy, R.mipmap.fuzhuangy,
                R.mipmap.jiaoyuy, R.mipmap.qichey, R.mipmap.jinrongy, R.mipmap.yingshiy};
        View leixing = activity.findViewById(R.id.leixing);
        for (int industry = 0; industry < 8; industry++) {
            // leixing toggles the grid: this click opens it, choosing a cell hides it, and the two
            // clicks below reopen and close it.
            leixing.performClick();
            assertEquals(View.VISIBLE, grid.getVisibility());
            // Grid positions equal industry numbers, so cell i carries titles[i].
            assertEquals(titles[industry], text(cell(grid, industry), R.id.name));
            clickAndWait(cell(grid, industry).findViewById(R.id.imageView2), list);
            assertEquals(View.GONE, grid.getVisibility());
            assertEquals(server("default", industry, 0, 0, 0), names(list));
            for (int other = 0; other < 8; other++) {
                // Each industry's list holds its own task and none of the other seven.
                assertEquals(other == industry, names(list).contains(mine.get(other)));
            }
            leixing.performClick(); // the grid shows the chosen category highlighted
            // When reopened, the chosen cell shows its icon from chosen instead of the plain one.
            assertEquals(chosen[industry], icon(cell(grid, industry).findViewById(R.id.imageView2)));
            leixing.performClick();
        }
        // tuijian goes back to industry 9 and to all eight tasks.
        clickAndWait(activity.findViewById(R.id.tuijian), list);
        assertEquals(server("default", 9, 0, 0, 0), names(list));
        assertTrue(names(list).containsAll(mine));
    }
}
