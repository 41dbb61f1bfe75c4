/*
 * Tests the published-tasks screen, whose three tabs split a user's tasks into open, ended and
 * awaiting review. publish posts a task through the server and looks up its id. taker adds a
 * claimant who may also send proof. list and row find the inner RecyclerView and wait for a row
 * with a given title. The first test fills a one-place task to show it moving from the open tab to
 * the ended and review tabs. The second checks paging by ten and refresh.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.MypublicTaskBean;
import com.brilevia.slashyouth.pullrecyclerview.PullRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyPublicTaskActivityTest extends AppTestBase {

    /** Publishes a task with one picture through the server; returns its id. */
    static int publish(String token, String name, int people, int reward) throws Exception {
        // Fixed dates and the shared LAT/LNG fill every other field of the form; people and reward
        // are sent as maxNumber and totalReturn.
        post("publishTask/task", 1, "token", token, "name", name, "depict", "简介", "industry", 1, "type", 0, "grade", 0,
                "startTime", "2026-01-01", "endTime", "2026-02-01", "longitude", LNG, "latitude", LAT,
                "totalReturn", reward, "maxNumber", people, "isFine", 0);
        // Searches by the unique name and asks for the first result only.
        return call(5556, "index/taskRetrieval", new JSONObject().put("keyword", name).put("offset", 1).put("limit", 1))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("task_id");
    }

    /** A new user claims the task and, when given proof pictures, sends it for review; returns the user's phone. */
    static String taker(int task, int proofs) throws Exception {
        String phone = register("pw"), token = token(phone);
        call(5556, "index/get", new JSONObject().put("token", token).put("task_id", task));
        // Without proof pictures, the claim stays in its to-do state.
        if (proofs > 0) {
            // The personnelId of the taker's newest to-do claim ties the proof to this claim.
            post("mytask/uploadTemplate", proofs, "describe", "完成了", "personnelId", call(5556, "mytask/myReceiveTaskList",
                    new JSONObject().put("token", token).put("status", 0)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("personnelId"));
        }
        return phone;
    }

    static RecyclerView list(MyPublicTaskActivity a, int tab) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.myPublicTask_pager);
        ViewGroup pull = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.myPublicTask_recView);
        // the refresh circle is brought to the front while it shows
        return (RecyclerView) ((ViewGroup) pull.getChildAt(pull.getChildAt(1) instanceof ViewGroup ? 1 : 0)).getChildAt(0);
    }

    /** Selects the tab and waits for the task's row. */
    static View row(MyPublicTaskActivity a, int tab, String title) throws Exception {
        ((TabLayout) a.findViewById(R.id.myPublicTask_tab)).getTabAt(tab).select();
        // A one-slot array lets the lambda store the matched row.
        View[] row = new View[1];
        waitUntil(() -> {
            // The list is fetched again on each pass because its place in the pull view changes
            // while the refresh circle shows. When several rows match, the last one wins.
            for (int i = 0; i < list(a, tab).getChildCount(); i++) {
                row[0] = title.equals(text(list(a, tab).getChildAt(i), R.id.myPublicTask_titleTv)) ? list(a, tab).getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void tabsListMyTasksByStateAndOpenDetailOrReview() throws Exception {
        String me = loginAsNewUser(), open = "进行" + System.nanoTime(), full = "满员" + System.nanoTime();
        // A one-place task paying 50 in all, and below it a five-place task paying 100.
        int id = publish(me, full, 1, 50);
        publish(me, open, 5, 100);
        // One taker fills the single place and sends proof, so the full task appears under both
        // ended and awaiting review.
        taker(id, 1);
        MyPublicTaskActivity a = Robolectric.buildActivity(MyPublicTaskActivity.class, new Intent()).setup().get();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.myPublicTask_tab);
        assertEquals("进行中 已结束 待审核", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        View row = row(a, 0, open);
        // Nobody has claimed the open task, so all 5 places remain. Open rows show neither the
        // look nor the check button.
        assertEquals("还有5份", text(row, R.id.myPublicTask_nubTv));
        assertFalse(row.findViewById(R.id.myPublicTask_lookTv).isShown() || row.findViewById(R.id.myPublicTask_checkBtn).isShown());
        // The task's picture loads asynchronously.
        waitUntil(() -> ((ImageView) row.findViewById(R.id.myPublicTask_imv)).getDrawable() != null);
        assertFalse(texts(list(a, 0)).contains(full));

        View ended = row(a, 1, full);
        // The filled task has 0 places left; its row offers only the look button.
        assertEquals("还有0份", text(ended, R.id.myPublicTask_nubTv));
        assertFalse(ended.findViewById(R.id.myPublicTask_checkBtn).isShown());
        ended.findViewById(R.id.myPublicTask_lookTv).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        AllTaskBean.DataBean.ListBean task = (AllTaskBean.DataBean.ListBean) detail.getSerializableExtra("bean");
        // 50 shared over one place gives an average of 50.0.
        assertEquals(id + " " + full + " 50.0", task.getTask_id() + " " + task.getName() + " " + task.getAverage());

        row(a, 2, full).findViewById(R.id.myPublicTask_checkBtn).performClick();
        // Only tasks with proof awaiting review are listed on tab 2, so the open task is absent.
        assertFalse(texts(list(a, 2)).contains(open));
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(MyPublicTaskDetailActivity.class.getName(), review.getComponent().getClassName());
        // The review bean holds the task id as a string.
        assertEquals("" + id, ((MypublicTaskBean.DataBean.PublicTaskBean) review.getSerializableExtra("bean")).getTask_id());
    }

    @Test
    public void scrollingLoadsThePageAfterTheFirstAndRefreshShowsNewTasks() throws Exception {
        String me = loginAsNewUser(), n = "" + System.nanoTime();
        // Eleven tasks, one more than a page.
        for (int i = 1; i <= 11; i++) {
            publish(me, n + "-" + i, 2, 10);
        }
        MyPublicTaskActivity a = Robolectric.buildActivity(MyPublicTaskActivity.class, new Intent()).setup().get();
        // Newest first, so -11 appears in the first page of 10.
        row(a, 0, n + "-11");
        RecyclerView rv = list(a, 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolling to the tenth row triggers loading of the second page.
        rv.scrollToPosition(9);
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);

        publish(me, n + "-12", 2, 10);
        ((PullRecyclerView) a.findViewById(R.id.myPublicTask_recView)).postRefreshing();
        // Refresh goes back to the first page of 10, now headed by -12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(0);
        waitUntil(() -> text(rv.getChildAt(0), R.id.myPublicTask_titleTv).equals(n + "-12"));
    }
}
