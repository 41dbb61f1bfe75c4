/*
 * Tests the claimed-tasks screen, whose four status tabs are pager fragments each holding a
 * PullRecyclerView. claim publishes a task as a fresh user and has the given token claim it. page,
 * list and titles dig the inner RecyclerView out of a tab and read its visible row titles;
 * GetTaskDetailActivityTest reuses all four helpers. Tests build their state on the server first
 * and open the activity afterwards. They then poll with waitUntil, because the lists fill
 * asynchronously.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.MyGetTaskBean;
import com.brilevia.slashyouth.pullrecyclerview.PullRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import slashyouth.server.SlashYouthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGetTaskActivityTest extends AppTestBase {

    /** Another user publishes a task (10 places, 100 in all) and the taker claims it; returns the task's id. */
    public static int claim(String taker, String name) throws Exception {
        // The publisher is a fresh account, so the taker never claims its own task. Ten places
        // sharing 100 gives 10.0 per place.
        post("publishTask/task", 0, "token", token(register("pw")), "name", name, "depict", "做" + name,
                "maxNumber", 10, "totalReturn", 100);
        // Names carry a nanoTime suffix, so the first hit of the keyword search is this task.
        int id = call(5556, "index/taskRetrieval", new JSONObject().put("keyword", name)).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("task_id");
        call(5556, "index/get", new JSONObject().put("token", taker).put("task_id", id));
        return id;
    }

    static PullRecyclerView page(MyGetTaskActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.myGetTask_pager);
        // Selecting the tab makes the pager create the fragment before its view is read.
        pager.setCurrentItem(tab);
        return (PullRecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.myGetTask_recView);
    }

    static RecyclerView list(PullRecyclerView page) {
        // Child 1 of the pull view holds the RecyclerView at index 0 and the no-more tip at index
        // 1.
        return (RecyclerView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
    }

    /** Titles of the rows shown. */
    static List<String> titles(RecyclerView list) {
        // Only attached children are read, so rows scrolled out of view are left out.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.myGetTask_titleTv));
        }
        return out;
    }

    @Test
    public void tabsListMyClaimsRefreshLoadMoreAndOpenTheScreens() throws Exception {
        String token = loginAsNewUser();
        String name = "领" + System.nanoTime();
        // Eleven claims, one more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            claim(token, name + i);
        }
        MyGetTaskActivity activity = Robolectric.buildActivity(MyGetTaskActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.myGetTask_tab);
        String[] titles = {"待完成", "待审核", "未通过", "已通过"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        PullRecyclerView page = page(activity, 0);
        RecyclerView list = list(page);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // The newest claim is listed first, so name+10 is at the top.
        assertEquals(name + 10, titles(list).get(0));

        // load more: the last row scrolled into view brings the next page, then the tip when nothing more comes
        TextView tip = (TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, tip.getVisibility());
        // The first scroll to the bottom loads the 11th claim. The second scroll finds nothing
        // more and shows the tip.
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 10000);
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("没有更多数据了", tip.getText().toString());
        assertEquals(11, list.getAdapter().getItemCount());

        // refresh (pulled at the top) starts again from the first page, with a claim made since
        claim(token, name + 11);
        // A refresh counts only when pulled at the top, so the list is scrolled back first.
        list.scrollToPosition(0);
        page.postRefreshing();
        // Refresh replaces the list with the first page again (10 rows) and hides the tip.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !page.isRefreshing());
        assertEquals(View.GONE, tip.getVisibility());
        waitUntil(() -> (name + 11).equals(titles(list).get(0)));
        View row = list.getChildAt(0);
        // Ten places with one claimed leaves 9, and the button shows 100 / 10 = 10.0 per place.
        assertEquals("剩9份", text(row, R.id.myGetTask_nubTv));
        assertEquals("+10.0元\n继续", text(row, R.id.myGetTask_checkBtn));

        row.findViewById(R.id.myGetTask_checkBtn).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GetTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        // The proof screen receives the row's bean, including the personnelId it later submits
        // against.
        MyGetTaskBean.DataBean.GetTaskBean bean = (MyGetTaskBean.DataBean.GetTaskBean) open.getSerializableExtra("bean");
        assertEquals(name + 11, bean.getTitle());
        assertNotNull(bean.getPersonnelId());

        activity.findViewById(R.id.right_rl).performClick();
        Intent mine = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyPublicTaskActivity.class.getName(), mine.getComponent().getClassName());
        // RESULT_OK from the published-tasks screen closes this screen too.
        shadowOf(activity).receiveResult(mine, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectedRowSaysSoAndOpensTheTaskDetail() throws Exception {
        String token = loginAsNewUser();
        String name = "驳" + System.nanoTime();
        claim(token, name + "b");
        // Claimed after "b", so "a" is the first row of the status-0 list read below.
        int id = claim(token, name + "a");
        String personnel = call(5556, "mytask/myReceiveTaskList", new JSONObject().put("token", token).put("status", 0))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("personnelId");
        call(5556, "mytask/uploadTemplate", new JSONObject().put("personnelId", personnel).put("describe", "好了"));
        // Status 2 rejects the uploaded proof, which moves the claim to the third tab.
        call(5556, "mytask/rejectAndPass", new JSONObject().put("personnel_id", personnel).put("status", 2));
        MyGetTaskActivity activity = Robolectric.buildActivity(MyGetTaskActivity.class).setup().get();

        RecyclerView todo = list(page(activity, 0));
        waitUntil(() -> titles(todo).size() == 1);
        assertEquals(name + "b", titles(todo).get(0));
        // Rows on the to-do tab hide the review label.
        assertNotEquals(View.VISIBLE, todo.getChildAt(0).findViewById(R.id.myGetTask_lookTv).getVisibility());

        RecyclerView rejected = list(page(activity, 2));
        waitUntil(() -> titles(rejected).size() == 1);
        View row = rejected.getChildAt(0);
        assertEquals(name + "a", text(row, R.id.myGetTask_titleTv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.myGetTask_lookTv).getVisibility());
        assertEquals("审核未通过", text(row, R.id.myGetTask_lookTv));
        row.findViewById(R.id.myGetTask_checkBtn).performClick();
        // A rejected row opens the task detail directly, not for a result, with a bean built from
        // the claim.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        AllTaskBean.DataBean.ListBean bean = (AllTaskBean.DataBean.ListBean) open.getSerializableExtra("bean");
        assertEquals(id, bean.getTask_id());
        assertEquals(name + "a", bean.getName());
        // 9 places left and 10.0 per place, the same figures as on the to-do rows.
        assertEquals(9, bean.getNum());
        assertEquals(10.0, bean.getAverage(), 0);
    }

    @Test
    public void failedRefreshStopsTheCircle() throws Exception {
        loginAsNewUser();
        PullRecyclerView page = page(Robolectric.buildActivity(MyGetTaskActivity.class).setup().get(), 0);
        // the network fails (the next test starts the server again)
        SlashYouthServer.start(HOST).stop();
        page.postRefreshing();
        // The refresh circle must stop even when the request fails.
        waitUntil(() -> !page.isRefreshing());
    }
}
