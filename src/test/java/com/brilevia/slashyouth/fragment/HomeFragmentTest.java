/*
 * Tests the home tab of MainActivity: the city and address taken from the location, the message
 * marquee and picture banner built from the server's index/swap answer, the premium task list, the
 * eight industry icons that switch to the task tab, and the shortcut buttons, three of which need
 * a login. Expected values are read back from the server with call, so they match whatever other
 * tasks it holds. Publishing, row names and server queries come from TaskFragmentTest's helpers.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.activity.LoginActivity;
import com.brilevia.slashyouth.activity.MainActivity;
import com.brilevia.slashyouth.activity.MyGetTaskActivity;
import com.brilevia.slashyouth.activity.NewerTaskActivity;
import com.brilevia.slashyouth.activity.QianDaoActivity;
import com.brilevia.slashyouth.activity.ReleaseTaskActivity;
import com.brilevia.slashyouth.activity.SearchActivity;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.activity.XuanShangActivity;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.JPTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouwei.mzbanner.MZBannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brilevia.slashyouth.fragment.TaskFragmentTest.clickAndWait;
import static com.brilevia.slashyouth.fragment.TaskFragmentTest.names;
import static com.brilevia.slashyouth.fragment.TaskFragmentTest.publish;
import static com.brilevia.slashyouth.fragment.TaskFragmentTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    private static String startedClass(MainActivity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call sees the activity
        // started after the previous one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsCityBannerMessagesAndPremiumTasks() throws Exception {
        String token = token(register("pw"));
        String plain = publish(token, "普通任务", 1, 20, 0, 0, LAT, LNG);
        String fine = publish(token, "精品任务", 2, 30, 0, 1, LAT, LNG);
        String bounty = publish(token, "悬赏任务", 3, 40, 1, 0, LAT, LNG);
        // Cleared so the city shown can only come from a location that arrives after the screen
        // starts.
        App.mLocation = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitUntil(() -> "北京市".equals(text(activity.findViewById(android.R.id.content), R.id.name)));
        assertEquals(LAT, App.mLocation.getBdLocation().getLatitude(), 0);
        // The address from the same location is saved under "dizhi" in the "qmjt" preferences.
        assertEquals("北京市海淀区中关村大街", activity.getSharedPreferences("qmjt", Context.MODE_PRIVATE).getString("dizhi", null));

        // The server's swap answer is the reference for both the message marquee and the picture
        // banner.
        JSONObject swap = call(5556, "index/swap", new JSONObject()).getJSONObject("data");
        ViewFlipper marquee = (ViewFlipper) activity.findViewById(R.id.banner_02);
        ViewPager banner = (ViewPager) ((MZBannerView) activity.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> marquee.getChildCount() > 0 && banner.getAdapter() != null);
        JSONArray messages = swap.getJSONArray("messageList");
        assertEquals(messages.length(), marquee.getChildCount());
        for (int i = 0; i < messages.length(); i++) {
            assertEquals(messages.getJSONObject(i).getString("title"), text(marquee.getChildAt(i), R.id.content));
        }
        // The bounty task was published last, so its name is expected as the first message.
        assertEquals(bounty, text(marquee.getChildAt(0), R.id.content));
        assertEquals(swap.getJSONArray("fileList").length(), banner.getAdapter().getCount());
        assertTrue(banner.getAdapter().getCount() >= 3);
        // the first page shows the picture of the newest task (Glide loads it from the server)
        waitUntil(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        RecyclerView premium = (RecyclerView) activity.findViewById(R.id.jingPinRv);
        waitUntil(() -> premium.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter) premium.getAdapter()).getData()) {
            shown.add(((JPTask.DataBean.FineTaskListBean) row).getName());
        }
        // Bounty and then fine lead the premium list, and plain is missing; plain is the only one
        // of the three published with both flag arguments set to 0.
        assertEquals(Arrays.asList(bounty, fine), shown.subList(0, 2));
        assertFalse(shown.contains(plain));
        // Position 1 is the fine task, so its 查看 must open TaskDetailActivity with that task's
        // bean.
        View row = premium.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(fine, text(row, R.id.title));
        row.findViewById(R.id.scan).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        AllTaskBean.DataBean.ListBean bean = (AllTaskBean.DataBean.ListBean) detail.getSerializableExtra("bean");
        JSONObject onServer = call(5556, "index/fine", new JSONObject()).getJSONObject("data").getJSONArray("fineTaskList").getJSONObject(1);
        // Name, task id, average and remaining shares are joined into one string so a single
        // assertion reports all four; the fine task is expected at 3.0 per share with 10 shares
        // left.
        assertEquals(fine + onServer.getInt("task_id") + " 3.0 10", onServer.getString("name") + bean.getTask_id() + " " + bean.getAverage() + " " + bean.getNum());
    }

    @Test
    public void eachCategoryIconShowsTheTaskTabWithOnlyItsIndustry() throws Exception {
        String token = token(register("pw"));
        List<String> mine = new ArrayList<>();
        // One task for each industry from 0 to 7, so each filter should show exactly one of this
        // test's tasks.
        for (int industry = 0; industry < 8; industry++) {
            mine.add(publish(token, "行业" + industry + "任务", industry, 10, 0, 0, LAT, LNG));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.taskLiebiao);
        waitUntil(() -> list.getAdapter() != null);
        // 投资 餐饮 医疗 服装 教育 汽车 金融 贷款: industry 0..7 (汽车, 5, once posted no TaskEvent and did not reload)
        int[] icons = {R.id.dichan, R.id.canyin, R.id.yiliao, R.id.fuzhuang, R.id.jiaoyu, R.id.qiche, R.id.jinrong, R.id.yingshi};
        for (int industry = 0; industry < 8; industry++) {
            // Going back to tab 0 first makes every icon tap start from the home tab.
            MainActivity.mTabLayout.getTabAt(0).select();
            clickAndWait(activity.findViewById(icons[industry]), list);
            // Each icon is expected to switch MainActivity's static tab layout to position 1, the
            // task tab.
            assertEquals(1, MainActivity.mTabLayout.getSelectedTabPosition());
            // The list must equal the server's own default-order result for that industry, and of
            // this test's eight tasks only the matching one may appear.
            assertEquals(server("default", industry, 0, 0, 0), names(list));
            for (int other = 0; other < 8; other++) {
                assertEquals(other == industry, names(list).contains(mine.get(other)));
            }
        }
    }

    @Test
    public void shortcutsOpenTheirScreensAndThreeNeedLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.money).performClick();
        assertEquals(XuanShangActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.newer).performClick();
        assertEquals(NewerTaskActivity.class.getName(), startedClass(activity));
        ((EditText) activity.findViewById(R.id.search)).setText("  汽车 ");
        activity.findViewById(R.id.sousuo).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("汽车", search.getStringExtra("sousuo"));

        // Before any login, each of these three buttons toasts 请登录 and starts LoginActivity.
        int[] gated = {R.id.my, R.id.qiaodao, R.id.jia};
        for (int id : gated) {
            // Resetting makes the latest toast the one from this click, not one left over from an
            // earlier step.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), startedClass(activity));
        }
        loginAsNewUser();
        String[] screens = {MyGetTaskActivity.class.getName(), QianDaoActivity.class.getName(), ReleaseTaskActivity.class.getName()};
        // After the login the same three buttons open MyGetTaskActivity, QianDaoActivity and
        // ReleaseTaskActivity in that order, with no toast at all.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            activity.findViewById(gated[i]).performClick();
            assertEquals(screens[i], startedClass(activity));
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }
}
