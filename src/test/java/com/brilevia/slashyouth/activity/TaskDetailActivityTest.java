/*
 * Exercises the task detail screen with a task read back from the server's search and passed in
 * the "bean" extra, the same way the list screens send it. Each test publishes a task, opens the
 * detail and taps 领取 (lingqu). It then checks the toast, the next screen started, whether the
 * detail finishes, and the remaining share count on the server.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.brilevia.slashyouth.activity.XuanShangActivityTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailActivityTest extends AppTestBase {

    /** The task as the lists send it: the server's list row read into the app's bean. */
    private static AllTaskBean.DataBean.ListBean listed(String name) throws Exception {
        // The nanoTime-suffixed names make get(0) the published task; parsing the answer with Gson
        // yields the same bean type the lists pass on.
        JSONObject answer = call(5556, "index/taskRetrieval", new JSONObject().put("keyword", name));
        return new Gson().fromJson(answer.toString(), AllTaskBean.class).getData().getList().get(0);
    }

    private static TaskDetailActivity detail(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("bean", listed(name));
        return Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
    }

    private static String startedBy(TaskDetailActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheTaskAndClaimsItOnce() throws Exception {
        String name = "td" + System.nanoTime();
        publish(loginAsNewUser(), name, "描述" + name, 2, LAT, LNG, 4, 600);
        // A second new user is logged in, so the claimer is not the task's publisher.
        loginAsNewUser();
        TaskDetailActivity a = detail(name);
        View root = a.findViewById(android.R.id.content);
        // The shown price of 150.0 is the 600 total split over the 4 shares.
        assertEquals(Arrays.asList(name, "还有4份", "描述" + name, "150.0"),
                Arrays.asList(text(root, R.id.title), text(root, R.id.title1), text(root, R.id.content), text(root, R.id.yuan)));
        a.findViewById(R.id.lingqu).performClick();
        waitForToast("任务领取成功");
        assertEquals(MyGetTaskActivity.class.getName(), startedBy(a));
        assertTrue(a.isFinishing());
        // One claim takes the remaining count from 4 to 3.
        assertEquals(3, listed(name).getNum());

        TaskDetailActivity again = detail(name);
        assertEquals("还有3份", text(again.findViewById(android.R.id.content), R.id.title1));
        again.findViewById(R.id.lingqu).performClick();
        // A repeat claim by the same user shows a different toast but still leads to
        // MyGetTaskActivity.
        waitForToast("任务已经领取");
        assertEquals(MyGetTaskActivity.class.getName(), startedBy(again));
    }

    @Test
    public void claimNeedsLogin() throws Exception {
        String name = "tl" + System.nanoTime();
        publish(loginAsNewUser(), name, "d", 2, LAT, LNG, 4, 600);
        // Clearing this preferences file removes the stored login, so the claim that follows has
        // to be refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).edit().clear().commit();
        TaskDetailActivity a = detail(name);
        a.findViewById(R.id.lingqu).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), startedBy(a));
        // The detail stays open behind the login screen, so the claim can be tried again after
        // logging in.
        assertFalse(a.isFinishing());
    }
}
