/*
 * Tests the reward task screen, XuanShangActivity: its header banner, the row of tag chips, paging
 * in the task list, the distance, pay and recommended sorts, the industry grid, and how location
 * events reach it. The static helpers publish a task, read the adapter's row names, trigger
 * load-more and open a row; SearchActivityTest and TaskDetailActivityTest import them. Each test
 * publishes its own nanoTime-named tasks, builds the screen with Robolectric, and waits on the
 * list's adapter data before asserting.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.adapter.FaBuAdapter;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.event.LocationBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XuanShangActivityTest extends AppTestBase {

    /** Publishes a task through the server's own multipart path (as ReleaseTaskActivity does); also used by the search and detail tests. */
    static void publish(String token, String name, String depict, int industry, double lat, double lng, int max, int total) throws Exception {
        // Every form field is sent on each call; only the name, description, industry, position,
        // share count and total differ between callers.
        JSONObject answer = post("publishTask/task", 0, "token", token, "name", name, "depict", depict, "industry", industry,
                "type", 0, "grade", 0, "isFine", 0, "startTime", "2026-01-01", "endTime", "2027-01-01",
                "latitude", lat, "longitude", lng, "maxNumber", max, "totalReturn", total);
        // The answer text serves as the assertion message, so a refused publish reports the
        // server's reply.
        assertEquals(answer.toString(), 0, answer.getInt("code"));
    }

    /** The names of the rows a task list holds. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The raw BaseQuickAdapter data is cast row by row, so this works only on lists whose rows
        // are AllTaskBean list beans.
        for (Object bean : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            out.add(((AllTaskBean.DataBean.ListBean) bean).getName());
        }
        return out;
    }

    /** Binds the last row, which asks for the next page after 1000 ms. */
    static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling 1100 ms gives the delayed request 100 ms beyond its 1000 ms before the caller
        // starts waiting for the new rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Taps a row's 查看 and returns the task the started screen gets. */
    static AllTaskBean.DataBean.ListBean open(RecyclerView list, int row) {
        // A view holder exists only for a laid-out row, so the list scrolls to the row and the
        // main looper idles before findViewHolderForAdapterPosition is called.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.scan).performClick();
        // The bean is taken from the intent that the application shadow recorded, so this returns
        // exactly what the row put into the screen it started.
        return (AllTaskBean.DataBean.ListBean) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("bean");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerTagsAndPagesOfTen() throws Exception {
        // Tearing Glide down makes this test's image loads start from a fresh Glide instance.
        Glide.tearDown();
        String token = loginAsNewUser(), word = "xs" + System.nanoTime();
        List<String> newest = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            publish(token, word + i, "d", 1, LAT, LNG, 1, 100);
            // newest ends up newest-first, so newest.get(k) is word + (19 - k).
            newest.add(0, word + i);
        }
        XuanShangActivity a = Robolectric.buildActivity(XuanShangActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // Waits for the banner's single page to be attached before its adapter count and colour
        // are read.
        waitUntil(() -> banner.getChildCount() == 1);
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals(0xFFF57C00, NewerTaskActivityTest.shownColor((ImageView) banner.getChildAt(0)));

        RecyclerView tags = a.findViewById(R.id.biaoqian);
        assertEquals("消费", texts(tags.getChildAt(0)).get(0));
        // Tag 1 is tapped and then tag 3; the loop below expects only tag 3 in the fabuy colour
        // and the other nine in white, so a new tap clears the earlier pick.
        for (int tag : new int[]{1, 3}) {
            tags.getChildAt(tag).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            int colour = ((ColorDrawable) tags.getChildAt(i).getBackground()).getColor();
            assertEquals(a.getResources().getColor(i == 3 ? R.color.fabuy : R.color.white), colour);
        }

        RecyclerView list = a.findViewById(R.id.taskLiebiao);
        waitUntil(() -> names(list).size() == 10);
        assertEquals(newest.subList(0, 10), names(list));
        loadMore(list);
        waitUntil(() -> names(list).size() == 20);
        assertEquals(newest, names(list));
        // Row 15 is word + 4, which is only in the list after the second page has arrived.
        assertEquals(newest.get(15), open(list, 15).getName());
    }

    @Test
    public void loadMoreKeepsThePageStateSoNoRowRepeats() throws Exception {
        String token = loginAsNewUser(), word = "full" + System.nanoTime();
        for (int i = 0; i < 13; i++) {
            publish(token, word + i, "d", 1, LAT, LNG, 1, 100);
        }
        // This task goes to a taker through MyPublicTaskActivityTest's helpers and must stay out
        // of the list.
        MyPublicTaskActivityTest.taker(MyPublicTaskActivityTest.publish(token, word + "taken", 1, 100), 0);
        XuanShangActivity a = Robolectric.buildActivity(XuanShangActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.taskLiebiao);
        waitUntil(() -> names(list).size() == 10);
        loadMore(list);
        waitUntil(() -> names(list).size() > 10);
        // A set the same size as the list means no row appears twice, so the second page continued
        // after the first rather than repeating it.
        assertEquals(names(list).size(), new java.util.HashSet<>(names(list)).size());
        for (int i = 0; i < 13; i++) {
            assertTrue(names(list).contains(word + i));
        }
        assertFalse(names(list).contains(word + "taken"));
    }

    @Test
    public void sortsAndCategoryGrid() throws Exception {
        String token = loginAsNewUser(), near = "near" + System.nanoTime(), far = "far" + System.nanoTime();
        // lat comes from the nanoTime remainder and falls between 0 and 49.99. For example, with
        // lat = 12.34 the near task sits at 12.34, 112.34 and the far one at -12.34, -67.66, the
        // opposite side of the globe.
        double lat = System.nanoTime() % 5000 / 100.0, lng = 100 + lat;
        // near: where the saved location is, the least pay; far: the antipode, the most pay, the newest
        publish(token, near, "d", 6, lat, lng, 100000, 1);
        publish(token, far, "d", 5, -lat, lng - 180, 1, 100000000);
        RuntimeEnvironment.getApplication().getSharedPreferences("qmjt", Context.MODE_PRIVATE).edit()
                .putString("latitude", "" + lat).putString("longitude", "" + lng).commit();
        XuanShangActivity a = Robolectric.buildActivity(XuanShangActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.taskLiebiao);
        waitUntil(() -> names(list).size() > 1);

        // Each sort button is tapped twice. The first tap sorts ascending, shows the shengxu icon
        // and puts near first (closest, and a total of 1 over 100000 shares is the lowest pay).
        // The second tap sorts descending, shows jiangxu and puts far first.
        int[] sorts = {R.id.juli, R.id.juli, R.id.baochou, R.id.baochou};
        int[] icons = {R.id.distanceT, R.id.distanceT, R.id.averageT, R.id.averageT};
        for (int i = 0; i < 4; i++) {
            String first = i % 2 == 0 ? near : far;
            a.findViewById(sorts[i]).performClick();
            waitUntil(() -> names(list).size() > 0 && names(list).get(0).equals(first));
            int icon = shadowOf(((ImageView) a.findViewById(icons[i])).getDrawable()).getCreatedFromResId();
            assertEquals(i % 2 == 0 ? R.mipmap.shengxu : R.mipmap.jiangxu, icon);
        }
        // 推荐 is expected to list far before near; far was published second.
        a.findViewById(R.id.tuijian).performClick();
        waitUntil(() -> names(list).size() > 1 && names(list).subList(0, 2).equals(java.util.Arrays.asList(far, near)));

        RecyclerView grid = a.findViewById(R.id.select);
        a.findViewById(R.id.leixing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Position 6 holds the jinrongy tile. Picking it hides the grid and filters the list to
        // industry 6, which keeps near and drops far, published with industry 5.
        grid.getChildAt(6).findViewById(R.id.imageView2).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(R.mipmap.jinrongy, ((FaBuAdapter) grid.getAdapter()).getData().get(6).getId());
        waitUntil(() -> names(list).size() > 0 && names(list).get(0).equals(near));
        assertFalse(names(list).contains(far));
    }

    @Test
    public void locationReachesTheScreenWhileShown() throws Exception {
        // Cleared so the wait below can end only once the started screen stores a new location.
        App.mLocation = null;
        ActivityController<XuanShangActivity> screen = Robolectric.buildActivity(XuanShangActivity.class).setup();
        waitUntil(() -> App.mLocation != null);
        assertEquals(LAT, App.mLocation.getBdLocation().getLatitude(), 1e-9);
        assertEquals("北京市", App.mLocation.getBdLocation().getCity());

        screen.pause().stop();
        App.mLocation = null;
        // While the screen is stopped it does not receive the event, so mLocation stays null;
        // after start, the very object posted is stored.
        EventBus.getDefault().post(new LocationBean(new BDLocation()));
        assertNull(App.mLocation);
        screen.start();
        LocationBean back = new LocationBean(new BDLocation());
        EventBus.getDefault().post(back);
        assertSame(back, App.mLocation);
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the list still shows below the open grid
    public void gridOpenedBeforeLoadMoreAndSortTappedBeforeItsAnswer() throws Exception {
        String token = loginAsNewUser(), word = "grid" + System.nanoTime();
        for (int i = 0; i < 11; i++) {
            publish(token, word + i, "d", 3, LAT, LNG, 1, 100);
        }
        XuanShangActivity a = Robolectric.buildActivity(XuanShangActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.taskLiebiao);
        waitUntil(() -> names(list).size() == 10);
        // the grid opened but no category picked yet: load-more still brings the next page
        a.findViewById(R.id.leixing).performClick();
        loadMore(list);
        waitUntil(() -> names(list).size() > 10);
        assertEquals(names(list).size(), new java.util.HashSet<>(names(list)).size());
        // a category picked afterwards replaces the list with its first page
        ((RecyclerView) a.findViewById(R.id.select)).getChildAt(3).findViewById(R.id.imageView2).performClick();
        List<String> expected = new ArrayList<>();
        // Asking the server directly gives the exact first page the screen should show for
        // industry 3, so the check holds whatever other tasks the server has.
        org.json.JSONArray page = call(5556, "reward/list", new JSONObject().put("order", "default").put("industry", 3).put("state", 1)
                .put("offset", 1).put("limit", 10)).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < page.length(); i++) {
            expected.add(page.getJSONObject(i).getString("name"));
        }
        waitUntil(() -> names(list).equals(expected));
        // Idling lets the new rows bind before one of them is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // 推荐 tapped: until its answer comes the rows shown still open
        a.findViewById(R.id.tuijian).performClick();
        list.getChildAt(0).findViewById(R.id.scan).performClick();
        // getChildAdapterPosition maps the first visible child to its adapter index, so the
        // expected name is right even when the list is scrolled.
        assertEquals(expected.get(list.getChildAdapterPosition(list.getChildAt(0))), ((AllTaskBean.DataBean.ListBean) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("bean")).getName());
    }
}
