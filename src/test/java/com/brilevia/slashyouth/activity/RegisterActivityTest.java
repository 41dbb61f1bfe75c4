/*
 * Tests for the registration screen against the test server. SlashYouthServer.lastCode returns the
 * code last sent to a phone, so the tests can type it in. One test opens registration from the
 * password screen for a result, registers a new number and then logs in with the new password. The
 * other walks the field checks in order, then two server refusals: a wrong code and a phone
 * already registered.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import slashyouth.server.SlashYouthServer;

import static com.brilevia.slashyouth.activity.LoginActivityTest.click;
import static com.brilevia.slashyouth.activity.LoginActivityTest.shown;
import static com.brilevia.slashyouth.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    /** Asks the screen for a code and types the one the server sent. */
    private static void getCode(RegisterActivity activity, String phone) throws Exception {
        type(activity, R.id.reg_phoneEd, phone);
        click(activity, R.id.reg_getverTv);
        // Waiting for 发送成功 means the server has issued the code before lastCode is read.
        waitForToast("发送成功");
        type(activity, R.id.reg_vercodeEd, SlashYouthServer.lastCode(phone));
    }

    @Test
    public void registerThenThatPasswordLogsIn() throws Exception {
        PsdLoginActivity psd = Robolectric.buildActivity(PsdLoginActivity.class).setup().get();
        click(psd, R.id.loginpsd_regTv);
        Intent intent = shadowOf(psd).getNextStartedActivityForResult().intent;
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = newPhone();
        getCode(activity, phone);
        // After a code is sent, the get-code button turns into a countdown starting at 60s.
        assertEquals("60s", shown(activity, R.id.reg_getverTv));
        type(activity, R.id.reg_psdEd, "secret1");
        click(activity, R.id.reg_signinBtn);
        waitForToast("注册成功");
        assertTrue(activity.isFinishing());
        // RESULT_OK is what lets the password screen close itself after registration.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        PsdLoginActivity login = Robolectric.buildActivity(PsdLoginActivity.class).setup().get();
        type(login, R.id.loginpsd_phoneEd, phone);
        type(login, R.id.loginpsd_vercodeEd, "secret1");
        click(login, R.id.loginpsd_signinBtn);
        waitUntil(login::isFinishing);
        assertEquals(phone, login.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).getString("phone", null));
    }

    @Test
    public void fieldErrorsWrongCodeAndTakenPhone() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity, R.id.reg_signinBtn);
        // The checks run one at a time in the order phone, valid phone, code, password, and each
        // error clears to an empty string once its field is filled.
        assertEquals("请输入手机号码", shown(activity, R.id.reg_phoneErrorTv));
        type(activity, R.id.reg_phoneEd, "1391");
        click(activity, R.id.reg_signinBtn);
        assertEquals("请输入有效手机号", shown(activity, R.id.reg_phoneErrorTv));
        type(activity, R.id.reg_phoneEd, newPhone());
        click(activity, R.id.reg_signinBtn);
        assertEquals("", shown(activity, R.id.reg_phoneErrorTv));
        assertEquals("请输入验证码", shown(activity, R.id.reg_verErrorTv));
        // Any code passes the screen's own check; only the server rejects a wrong one, with 验证码错误.
        type(activity, R.id.reg_vercodeEd, "0000000");
        click(activity, R.id.reg_signinBtn);
        assertEquals("", shown(activity, R.id.reg_verErrorTv));
        assertEquals("请输入密码", shown(activity, R.id.reg_psdErrorTv));
        type(activity, R.id.reg_psdEd, "pw");
        click(activity, R.id.reg_signinBtn);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());

        // register("first") makes a number that is already taken, so even with a valid code the
        // server refuses it; the password field still holds "pw".
        getCode(activity, register("first"));
        click(activity, R.id.reg_signinBtn);
        waitForToast("该手机号已注册");
        assertFalse(activity.isFinishing());
    }
}
