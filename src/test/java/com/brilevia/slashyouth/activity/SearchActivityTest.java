/*
 * Drives the search screen under Robolectric: each test publishes its own tasks with a
 * nanoTime-suffixed keyword, then opens SearchActivity either with that keyword in the "sousuo"
 * extra or with an empty extra and the keyword typed and confirmed. It then waits on the
 * RecyclerView's adapter rows. Paging, the empty view, claiming a task from a found row and the
 * reload after the screen resumes are all checked through the row helpers shared with
 * XuanShangActivityTest.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.AllTaskBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brilevia.slashyouth.activity.XuanShangActivityTest.names;
import static com.brilevia.slashyouth.activity.XuanShangActivityTest.open;
import static com.brilevia.slashyouth.activity.XuanShangActivityTest.publish;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {

    /**
     * Opens the screen the way another screen hands over a keyword, in the "sousuo" extra; setup()
     * takes the activity through create, start and resume before it is returned.
     */
    private static SearchActivity search(String homeKeyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("sousuo", homeKeyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Mimics a typed search: the text goes into the edit field and the 确定 button (queding) is
     * clicked, so the screen searches for the new keyword rather than the one it started with.
     */
    private static void type(SearchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.edit)).setText(keyword);
        a.findViewById(R.id.queding).performClick();
    }

    @Test
    public void homeKeywordPagesAndOpensRows() throws Exception {
        // The nanoTime suffix keeps the keyword unique, so only the tasks this test publishes can
        // match it.
        String token = loginAsNewUser(), word = "ss" + System.nanoTime();
        List<String> newest = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // the word in the name of half of them, in the description of the others
            String name = i % 2 == 0 ? "名" + word + i : "名" + i + "号";
            publish(token, name, i % 2 == 0 ? "d" : "说明" + word, 0, LAT, LNG, 1, 100);
            // Prepending keeps newest in newest-first order, the order the list is expected to
            // use: after the loop newest.get(0) is the task from i = 11 and newest.get(11) is the
            // one from i = 0, named 名 + word + 0.
            newest.add(0, name);
        }
        // Half the tasks carry the keyword only in their description, so seeing all twelve shows
        // that the search matches both name and description.
        SearchActivity a = search(word);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The first answer holds ten rows; the two oldest tasks, from i = 1 and i = 0, arrive only
        // with the next page.
        waitUntil(() -> names(list).size() == 10);
        assertEquals(newest.subList(0, 10), names(list));
        XuanShangActivityTest.loadMore(list);
        waitUntil(() -> names(list).size() >= 12);
        assertEquals(newest, names(list));
        // Row 11 is the oldest task, so opening it shows that second-page rows are tappable and
        // carry their own bean.
        assertEquals(newest.get(11), open(list, 11).getName());
    }

    @Test
    public void typedKeywordShowsTheTasksOrTheEmptyView() throws Exception {
        String token = loginAsNewUser(), name = "typed" + System.nanoTime();
        publish(token, name, "d", 0, LAT, LNG, 2, 300);
        // An empty extra starts an unfiltered search; the typed keyword then replaces it.
        SearchActivity a = search("");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        type(a, name);
        waitUntil(() -> names(list).equals(Collections.singletonList(name)));
        // 确定 rows show the task's people and whole reward
        waitUntil(() -> "+300.0".equals(text(list, R.id.yuan)));
        // "还有2份" mirrors the 2 shares passed to publish, just as +300.0 mirrors the total of 300.
        assertEquals("还有2份", text(list, R.id.title2));
        assertEquals(name, open(list, 0).getName());

        // A fresh nanoTime keyword matches no task, so the adapter holds no rows and the list
        // shows only its empty view with 暂无数据.
        type(a, "无" + System.nanoTime());
        waitUntil(() -> names(list).isEmpty());
        assertEquals(Collections.singletonList("暂无数据"), texts(list));
    }

    @Test
    public void rowFoundByConfirmClaimsItsOwnTask() throws Exception {
        String token = loginAsNewUser(), word = "claim" + System.nanoTime();
        publish(token, word + "a", "d", 0, LAT, LNG, 2, 300);
        publish(token, word + "b", "d", 0, LAT, LNG, 2, 300);
        SearchActivity a = search("");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        type(a, word);
        waitUntil(() -> names(list).size() == 2);
        // Newest first, row 1 is the task ending in "a"; the detail screen receives that bean in
        // the same "bean" extra a row's 查看 would use.
        Intent detail = new Intent(a, TaskDetailActivity.class).putExtra("bean", open(list, 1));
        Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get().findViewById(R.id.lingqu).performClick();
        waitForToast("任务领取成功");
        // The claim lowers task a's remaining count on the server from 2 to 1, which also confirms
        // that row 1 was task a.
        assertEquals(1, call(5556, "index/taskRetrieval", new JSONObject().put("keyword", word + "a"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("num"));
    }

    @Test
    public void returningKeepsTheConfirmedSearchAndTapsBeforeTheReloadOpenTheRow() throws Exception {
        String token = loginAsNewUser(), name = "back" + System.nanoTime();
        publish(token, name, "d", 0, LAT, LNG, 2, 300);
        publish(token, "other" + System.nanoTime(), "d", 0, LAT, LNG, 2, 300);
        // A controller is kept so the same screen can later be paused and resumed, as happens when
        // a detail screen closes.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("sousuo", "")).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        // Waiting for more than one row lets the unfiltered first load finish, so it cannot be
        // mistaken for the typed search's answer.
        waitUntil(() -> names(list).size() > 1);
        type(screen.get(), name);
        waitUntil(() -> "+300.0".equals(text(list, R.id.yuan)));
        // back from a detail: a row tapped before the reload's answer opens that row
        screen.pause().resume();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scan).performClick();
        assertEquals(name, ((AllTaskBean.DataBean.ListBean) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("bean")).getName());
        // the reload asks again for the typed keyword
        waitUntil(() -> "+150.0".equals(text(list, R.id.yuan)));
        assertEquals(Collections.singletonList(name), names(list));
    }
}
