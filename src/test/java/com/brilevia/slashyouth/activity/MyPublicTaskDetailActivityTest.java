/*
 * Robolectric tests for the publisher's review screen, run against the server that the base
 * class's call helper reaches on port 5556. Each test logs in a new publisher, publishes one task
 * with MyPublicTaskActivityTest.publish and adds takers with taker. It then opens the screen on
 * the first waiting task, handing it over as the "bean" extra. Rows are read through row, which
 * waits until a row carries the expected status. shown turns a row's visible pictures and buttons
 * into a six-character string. The first test then swaps the stored session to each taker to check
 * what the pass and the reject did on their screens.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.MypublicTaskBean;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.brilevia.slashyouth.activity.MyPublicTaskActivityTest.publish;
import static com.brilevia.slashyouth.activity.MyPublicTaskActivityTest.taker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPublicTaskDetailActivityTest extends AppTestBase {
    /**
     * The order fixes the meaning of each character of shown: positions 1 to 4 are the proof
     * pictures, 5 is 同意 (confirm) and 6 is 驳回 (cancel).
     */
    private static final int[] PARTS = {R.id.myPublicDetailTask_item_imv1, R.id.myPublicDetailTask_item_imv2, R.id.myPublicDetailTask_item_imv3,
            R.id.myPublicDetailTask_item_imv4, R.id.myPublicDetailTask_item_confirmBtn, R.id.myPublicDetailTask_item_cancelBtn};

    /** Opens the review screen with the bean as 我发布的's 待审核 tab sends it (the publisher's waiting task). */
    private static MyPublicTaskDetailActivity review(String publisher) throws Exception {
        // Each test uses a newly logged-in publisher with a single task, so item 0 of the waiting
        // list is the task just published.
        String json = call(5556, "mytask/myWaitTask", new JSONObject().put("token", publisher))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).toString();
        // The JSON is turned back into the bean type with Gson, so the extra has the type the
        // screen reads, not a JSONObject.
        Intent intent = new Intent().putExtra("bean", new Gson().fromJson(json, MypublicTaskBean.DataBean.PublicTaskBean.class));
        return Robolectric.buildActivity(MyPublicTaskDetailActivity.class, intent).setup().get();
    }

    private static View row(MyPublicTaskDetailActivity a, int row, String status) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.myPublicTaskDetail_recView);
        // Rows fill in asynchronously, and after a review the status text changes in place, so the
        // wait covers both the row existing and its status; this lets the same helper await the
        // refresh after a click.
        waitUntil(() -> rv.getChildCount() > row && status.equals(text(rv.getChildAt(row), R.id.myPublicDetailTask_item_statusTv)));
        return rv.getChildAt(row);
    }

    /** Which of the four proof pictures, 同意 and 驳回 show, e.g. "11--11". */
    private static String shown(View row) {
        String out = "";
        for (int id : PARTS) {
            // isShown is false if the view or any ancestor is hidden, so a row with one picture
            // and both buttons gives "1---11".
            out += row.findViewById(id).isShown() ? "1" : "-";
        }
        return out;
    }

    /**
     * Writes the keys the app reads for a session into slash_youth.sp; commit is synchronous, so
     * an activity built next already acts as that phone's user.
     */
    private static void useAppAs(String phone) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).edit()
                .putString("Token", token(phone)).putString("phone", phone).putBoolean("isLogin", true).commit();
    }

    @Test
    public void passOneTakerAndRejectAnother() throws Exception {
        String me = loginAsNewUser(), name = "审核" + System.nanoTime();
        int task = publish(me, name, 3, 300);
        String passed = taker(task, 1), rejected = taker(task, 2);
        MyPublicTaskDetailActivity a = review(me);
        View screen = a.getWindow().getDecorView();
        // 3 shares with 2 takers leaves 还有1份, and 300 split over 3 shares gives 100.0元 per share.
        assertEquals(name + " 还有1份 已经有2人领取 100.0元", text(screen, R.id.myPublicTask_detail_titleTv) + " " + text(screen, R.id.myPublicTask_detail_nubTv)
                + " " + text(screen, R.id.myPublicTask_detail_getNumTv) + " " + text(screen, R.id.myPublicTask_detail_moneyTv));
        waitUntil(() -> ((ImageView) a.findViewById(R.id.myPublicTask_detail_imv)).getDrawable() != null);
        View first = row(a, 0, "待审核"), second = row(a, 1, "待审核");
        assertEquals(passed + " " + rejected, text(first, R.id.myPublicDetailTask_item_nameTv) + " " + text(second, R.id.myPublicDetailTask_item_nameTv));
        // The takers are expected to have sent one and two proof pictures, which shows as "1---11"
        // and "11--11", both with 同意 and 驳回.
        assertEquals("1---11 11--11", shown(first) + " " + shown(second));
        waitUntil(() -> ((ImageView) second.findViewById(R.id.myPublicDetailTask_item_imv2)).getDrawable() != null);

        first.findViewById(R.id.myPublicDetailTask_item_confirmBtn).performClick();
        waitForToast("审核成功");
        // Once passed, both buttons hide but the proof picture stays.
        assertEquals("1-----", shown(row(a, 0, "已通过")));
        // Clears the first 审核成功 toast, so the next wait is about the reject click alone.
        ShadowToast.reset();
        // The row is looked up again rather than reusing second, because the list may rebind its
        // views after the first review.
        row(a, 1, "待审核").findViewById(R.id.myPublicDetailTask_item_cancelBtn).performClick();
        waitForToast("审核成功");
        assertEquals("11----", shown(row(a, 1, "已驳回")));

        useAppAs(passed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.mTabLayout.getTabAt(2).getCustomView().performClick();
        // The passed taker's balance on tab 2 of the main screen is one share, 100.
        waitUntil(() -> "100".equals(text(main.getWindow().getDecorView(), R.id.mine_balanceTv)));

        useAppAs(rejected);
        MyGetTaskActivity mine = Robolectric.buildActivity(MyGetTaskActivity.class).setup().get();
        ((TabLayout) mine.findViewById(R.id.myGetTask_tab)).getTabAt(2).select();
        // Tab 2 of the taker's own task screen is where the rejected claim is expected to be
        // listed.
        View page = ((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.myGetTask_pager)).getAdapter()).getItem(2).getView();
        waitUntil(() -> texts(page).contains(name));
        assertTrue(texts(page).contains("审核未通过"));
    }

    @Test
    public void takersWithoutProofShowNoButtonsAndAStaleReviewIsRefused() throws Exception {
        String me = loginAsNewUser();
        int task = publish(me, "旧" + System.nanoTime(), 3, 30);
        // A taker with no proof stays 待完成 and gets neither pictures nor buttons (row 0 below).
        taker(task, 0);
        taker(task, 3);
        MyPublicTaskDetailActivity a = review(me);
        assertEquals("------", shown(row(a, 0, "待完成")));
        View sent = row(a, 1, "待审核");
        // Three pictures and both buttons: "111-11".
        assertEquals("111-11", shown(sent));

        // the claim was reviewed elsewhere meanwhile
        String id = call(5556, "mytask/auditTaskList", new JSONObject().put("taskId", task))
                .getJSONObject("data").getJSONArray("list").getJSONObject(1).getString("personnel_id");
        // Status 3 is sent straight to the server for the second taker's claim, so the row on
        // screen is now out of date.
        call(5556, "mytask/rejectAndPass", new JSONObject().put("personnel_id", id).put("status", 3));
        sent.findViewById(R.id.myPublicDetailTask_item_cancelBtn).performClick();
        // Rejecting the out-of-date row gets a failure toast instead of 审核成功.
        waitForToast("审核失败，请重试");
    }

    @Test
    public void waitingTakersScrolledIntoReusedRowsShowNoButtons() throws Exception {
        String me = loginAsNewUser();
        int task = publish(me, "多" + System.nanoTime(), 12, 120);
        for (int i = 0; i < 12; i++) {
            // Six takers with one proof picture each, then six with none.
            taker(task, i < 6 ? 1 : 0);
        }
        MyPublicTaskDetailActivity a = review(me);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.myPublicTaskDetail_recView);
        // Waits for the first row before scrolling, so the list has content to recycle.
        row(a, 0, "待审核");
        for (int step = 0; step < 100; step++) {
            // A hundred 30-pixel steps move rows off and back on screen, so the RecyclerView
            // reuses views between 待审核 and 待完成 rows.
            rv.scrollBy(0, 30);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View r = rv.getChildAt(i);
                // Every visible row must match its own status: a reused view from a 待审核 row must
                // not keep its buttons on a 待完成 row.
                assertEquals("待完成".equals(text(r, R.id.myPublicDetailTask_item_statusTv)) ? "------" : "1---11", shown(r));
            }
        }
    }
}
