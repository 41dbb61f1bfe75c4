/*
 * Robolectric tests for the password login screen. They use LoginActivityTest's click, type and
 * shown helpers and the base class's register, whose argument then works as the password. One test
 * covers a login that stores the session in slash_youth.sp and, when the screen was opened for a
 * result by the code login screen, closes that screen too. Another walks the field checks in order
 * and a wrong password. The last covers the links to code login, forgotten password and
 * registration. Results are handed back with receiveResult, because the activities are built
 * separately and no result reaches the caller on its own.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.brilevia.slashyouth.activity.LoginActivityTest.click;
import static com.brilevia.slashyouth.activity.LoginActivityTest.shown;
import static com.brilevia.slashyouth.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PsdLoginActivityTest extends AppTestBase {

    /** Opens the password screen from the code login screen, as 密码登录 does; returns the request. */
    private static Intent fromLogin(LoginActivity login) {
        // right_rl on the code login screen is its 密码登录 link; the intent comes from
        // getNextStartedActivityForResult, so it can be handed back with receiveResult later.
        click(login, R.id.right_rl);
        return shadowOf(login).getNextStartedActivityForResult().intent;
    }

    @Test
    public void passwordLoginSavesTheSessionAndClosesCodeLogin() throws Exception {
        String phone = register("pw9");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = fromLogin(login);
        PsdLoginActivity activity = Robolectric.buildActivity(PsdLoginActivity.class, intent).setup().get();
        type(activity, R.id.loginpsd_phoneEd, phone);
        // On this screen the loginpsd_vercodeEd field takes the password; register("pw9") made
        // "pw9" the password.
        type(activity, R.id.loginpsd_vercodeEd, "pw9");
        click(activity, R.id.loginpsd_signinBtn);
        // The login request is asynchronous, so the test waits for the screen to close itself.
        waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("isLogin", false));
        assertEquals(phone, sp.getString("phone", null));
        assertNotNull(sp.getString("Token", null));
        // Passing PsdLoginActivity's result code back to the code login screen makes that screen
        // finish as well.
        shadowOf(login).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void fieldErrorsAndWrongPasswordToast() throws Exception {
        PsdLoginActivity activity = Robolectric.buildActivity(PsdLoginActivity.class).setup().get();
        click(activity, R.id.loginpsd_signinBtn);
        // The checks run one at a time, phone first: empty, then "13800" as too short, then the
        // password.
        assertEquals("请输入手机号码", shown(activity, R.id.loginpsd_phoneErrorTv));
        type(activity, R.id.loginpsd_phoneEd, "13800");
        click(activity, R.id.loginpsd_signinBtn);
        assertEquals("请输入有效手机号", shown(activity, R.id.loginpsd_phoneErrorTv));
        type(activity, R.id.loginpsd_phoneEd, register("right"));
        click(activity, R.id.loginpsd_signinBtn);
        // A valid phone clears its error to an empty string before the password error is shown.
        assertEquals("", shown(activity, R.id.loginpsd_phoneErrorTv));
        assertEquals("请输入密码", shown(activity, R.id.loginpsd_verErrorTv));
        type(activity, R.id.loginpsd_vercodeEd, "wrong");
        click(activity, R.id.loginpsd_signinBtn);
        // A registered phone with the wrong password gets a toast, keeps the screen open and
        // writes no isLogin flag.
        waitForToast("手机号或密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void linksToForgetRegisterAndCodeLogin() throws Exception {
        PsdLoginActivity alone = Robolectric.buildActivity(PsdLoginActivity.class).setup().get();
        // Opened on its own, the right-hand title button reads 验证码登录 and starts LoginActivity with
        // a plain start.
        assertEquals("验证码登录", shown(alone, R.id.rightButton));
        click(alone, R.id.right_rl);
        assertEquals(LoginActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        click(alone, R.id.loginpsd_getverTv);
        assertEquals(ForgetPsdActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        click(alone, R.id.loginpsd_regTv);
        Intent register = shadowOf(alone).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // A RESULT_OK from registration closes this screen and passes RESULT_OK on to whatever
        // opened it.
        shadowOf(alone).receiveResult(register, Activity.RESULT_OK, null);
        assertTrue(alone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alone).getResultCode());

        // opened from the code login screen, 验证码登录 goes back to it without closing it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = fromLogin(login);
        PsdLoginActivity activity = Robolectric.buildActivity(PsdLoginActivity.class, intent).setup().get();
        // Opened for a result, 验证码登录 finishes this screen instead of starting a new code login
        // screen.
        click(activity, R.id.right_rl);
        assertTrue(activity.isFinishing());
        shadowOf(login).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        // The result sent back in this case does not close the code login screen, unlike after a
        // successful login.
        assertFalse(login.isFinishing());
    }
}
