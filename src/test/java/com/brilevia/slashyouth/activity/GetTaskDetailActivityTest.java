/*
 * Drives the claimed-task proof screen end to end against the test server. Each test claims a task
 * and opens the detail screen the way the claims list or fragment would. It then fills the
 * description, picks pictures through the real picture selector and submits. pick stages four
 * small files in the public pictures folder, opens the selector from the grid's last cell and
 * feeds its result back, so it can only run after the detail activity is set up. The first test
 * follows a successful submit back into the claims screen. The second checks the three-picture
 * cap, blank text and a refused second upload.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.MyGetTaskBean;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static com.brilevia.slashyouth.activity.MyGetTaskActivityTest.claim;
import static com.brilevia.slashyouth.activity.MyGetTaskActivityTest.list;
import static com.brilevia.slashyouth.activity.MyGetTaskActivityTest.page;
import static com.brilevia.slashyouth.activity.MyGetTaskActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GetTaskDetailActivityTest extends AppTestBase {

    /** Picks the first `count` of four pictures in the device gallery through the picker. */
    private static RecyclerView pick(GetTaskDetailActivity detail, int count) throws Exception {
        // The selector lists the device gallery, so the files go where it looks; mkdirs is needed
        // on fresh emulated storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            // Each file holds only the first four bytes of the PNG signature, enough for a .png
            // entry. Four files exist so that up to three can be chosen.
            Files.write(new File(dir, "p" + i + ".png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.getTask_detail_upload_recycler);
        // The last grid cell is the add tile, and clicking it starts the selector for a result.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        for (int i = 0; i < count; i++) {
            picker.boxes.get(i).performClick();
        }
        picker.ok.performClick();
        // Hands the selector's result code and data back to the detail screen as if the selector
        // had returned normally.
        shadowOf(detail).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The grid shows the picked pictures plus an add tile, capped at three cells: one pick
        // gives 2 cells, and three picks give 3 cells with no add tile.
        waitUntil(() -> grid.getAdapter().getItemCount() == Math.min(count + 1, 3));
        return grid;
    }

    @Test
    public void proofUploadMovesTheClaimToReview() throws Exception {
        String token = loginAsNewUser();
        String name = "证" + System.nanoTime();
        claim(token, name + "a");
        claim(token, name + "b");
        MyGetTaskActivity host = Robolectric.buildActivity(MyGetTaskActivity.class).setup().get();
        RecyclerView todo = list(page(host, 0));
        // The newest claim is listed first, so row 1 below is the "a" claim.
        waitUntil(() -> titles(todo).equals(Arrays.asList(name + "b", name + "a")));
        todo.getChildAt(1).findViewById(R.id.myGetTask_checkBtn).performClick();
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        GetTaskDetailActivity detail = Robolectric.buildActivity(GetTaskDetailActivity.class, open).setup().get();
        EditText describe = (EditText) detail.findViewById(R.id.myGetDetailTask_Ed);
        // Submit checks the description before the pictures, so an empty form reports the missing
        // text first and a form with text but no picture reports the picture.
        detail.findViewById(R.id.myGetDetailTask_subBtn).performClick();
        assertEquals("请输入任务简述", ShadowToast.getTextOfLatestToast());
        describe.setText("已按要求完成");
        detail.findViewById(R.id.myGetDetailTask_subBtn).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        pick(detail, 1);
        detail.findViewById(R.id.myGetDetailTask_subBtn).performClick();
        waitForToast("提交成功");
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // The host reloads only when told the detail returned RESULT_OK. The "a" claim then leaves
        // the to-do tab and shows on the review tab at index 1.
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil(() -> titles(todo).equals(Collections.singletonList(name + "b")));
        RecyclerView review = list(page(host, 1));
        waitUntil(() -> titles(review).equals(Collections.singletonList(name + "a")));
        // Status 1 lists claims under review. The stored image path begins with a comma before the
        // upload path.
        String img = call(5556, "mytask/myReceiveTaskList", new JSONObject().put("token", token).put("status", 1))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("imgUrl");
        assertTrue(img, img.matches(",/upload/\\w+\\.png"));
    }

    @Test
    public void blankTextThreePicturesAtMostAndARefusedUploadStays() throws Exception {
        String token = loginAsNewUser();
        claim(token, "拒" + System.nanoTime());
        JSONObject row = call(5556, "mytask/myReceiveTaskList", new JSONObject().put("token", token).put("status", 0))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        // Sends a proof straight to the server first, so the claim already has an upload and the
        // screen's later submit is refused.
        call(5556, "mytask/uploadTemplate", new JSONObject().put("personnelId", row.getString("personnelId")).put("describe", "先交了"));
        // the bean as GetTaskFragment reads it from the list and sends it
        Intent open = new Intent().putExtra("bean", new Gson().fromJson(row.toString(), MyGetTaskBean.DataBean.GetTaskBean.class));
        GetTaskDetailActivity detail = Robolectric.buildActivity(GetTaskDetailActivity.class, open).setup().get();

        RecyclerView grid = pick(detail, 3);
        // With three picks the add tile is gone, and every cell is a picture.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(grid.getChildAt(i) instanceof ImageView);
        }
        ((EditText) detail.findViewById(R.id.myGetDetailTask_Ed)).setText("   ");
        detail.findViewById(R.id.myGetDetailTask_subBtn).performClick();
        assertEquals("请输入任务简述", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.myGetDetailTask_Ed)).setText("再交一次");
        detail.findViewById(R.id.myGetDetailTask_subBtn).performClick();
        waitForToast("提交失败，请重试");
        // After a failed submit the screen stays open so the user can try again.
        assertFalse(detail.isFinishing());
    }
}
