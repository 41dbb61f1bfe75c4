/*
 * Robolectric tests of the forgotten-password screens against the server replacement. They cover
 * the full path from the password login screen through code check and reset back to login, the
 * field checks on each screen, and a reset refused for an unverified phone. Activities are built
 * one by one, and started intents and results are passed between them by hand.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import slashyouth.server.SlashYouthServer;

import static com.brilevia.slashyouth.activity.LoginActivityTest.click;
import static com.brilevia.slashyouth.activity.LoginActivityTest.shown;
import static com.brilevia.slashyouth.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPsdActivityTest extends AppTestBase {

    private static void askCode(ForgetPsdActivity activity, String phone, String toast) throws Exception {
        type(activity, R.id.forget_phoneEd, phone);
        click(activity, R.id.forget_getverTv);
        // Waits for the server's answer, shown as a toast.
        waitForToast(toast);
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        String phone = register("old1");
        PsdLoginActivity psd = Robolectric.buildActivity(PsdLoginActivity.class).setup().get();
        click(psd, R.id.loginpsd_getverTv);
        // The forget screen is built from the intent the login screen started for a result.
        Intent intent = shadowOf(psd).getNextStartedActivityForResult().intent;
        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class, intent).setup().get();
        askCode(forget, phone, "发送成功");
        type(forget, R.id.forget_vercodeEd, SlashYouthServer.lastCode(phone));
        click(forget, R.id.forget_signinBtn);
        waitUntil(() -> shadowOf(forget).peekNextStartedActivityForResult() != null);
        Intent reset = shadowOf(forget).getNextStartedActivityForResult().intent;
        assertEquals(ResetPsdActivity.class.getName(), reset.getComponent().getClassName());

        ResetPsdActivity activity = Robolectric.buildActivity(ResetPsdActivity.class, reset).setup().get();
        type(activity, R.id.reset_psdEd, "new2");
        type(activity, R.id.reset_psdEd2, "new2");
        click(activity, R.id.reset_signinBtn);
        waitForToast("修改成功");
        assertTrue(activity.isFinishing());
        // Each activity was built on its own, so its result is handed back with receiveResult; the
        // forget screen must then finish, while the login screen stays open.
        shadowOf(forget).receiveResult(reset, shadowOf(activity).getResultCode(), null);
        assertTrue(forget.isFinishing());
        shadowOf(psd).receiveResult(intent, shadowOf(forget).getResultCode(), null);
        assertFalse(psd.isFinishing());

        type(psd, R.id.loginpsd_phoneEd, phone);
        // The new password goes into loginpsd_vercodeEd.
        type(psd, R.id.loginpsd_vercodeEd, "new2");
        click(psd, R.id.loginpsd_signinBtn);
        waitUntil(psd::isFinishing);
        assertTrue(psd.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void forgetRefusesUnknownPhoneEmptyFieldsAndWrongCode() throws Exception {
        ForgetPsdActivity activity = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        click(activity, R.id.forget_signinBtn);
        assertEquals("请输入手机号码", shown(activity, R.id.forget_phoneErrorTv));
        // "139" is too short to count as a valid number.
        type(activity, R.id.forget_phoneEd, "139");
        click(activity, R.id.forget_signinBtn);
        assertEquals("请输入有效手机号", shown(activity, R.id.forget_phoneErrorTv));
        String unknown = newPhone();
        askCode(activity, unknown, "该手机号未注册");
        assertNull(SlashYouthServer.lastCode(unknown));
        // Runs 61 seconds of simulated time on the main looper before the next code request.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        askCode(activity, register("pw"), "发送成功");
        click(activity, R.id.forget_signinBtn);
        // A valid phone clears the phone error; only the code error remains.
        assertEquals("", shown(activity, R.id.forget_phoneErrorTv));
        assertEquals("请输入验证码", shown(activity, R.id.forget_verErrorTv));
        // A wrong code leads only to the toast: no reset screen is started.
        type(activity, R.id.forget_vercodeEd, "0000000");
        click(activity, R.id.forget_signinBtn);
        waitForToast("验证码错误");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void resetChecksBothPasswordsAndNeedsAVerifiedPhone() throws Exception {
        String phone = register("keep");
        // Started with a phone extra directly, so no code was ever checked for it.
        ResetPsdActivity activity = Robolectric.buildActivity(ResetPsdActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        click(activity, R.id.reset_signinBtn);
        assertEquals("请输入新密码", shown(activity, R.id.reset_psdErrorTv));
        type(activity, R.id.reset_psdEd, "a1");
        click(activity, R.id.reset_signinBtn);
        assertEquals("请确认新密码", shown(activity, R.id.reset_psdErrorTv));
        type(activity, R.id.reset_psdEd2, "a2");
        click(activity, R.id.reset_signinBtn);
        assertEquals("两个密码不一致，请重新输入", shown(activity, R.id.reset_psdErrorTv));
        assertFalse(activity.isFinishing());

        // the phone was never verified with a code: the server refuses, the screen closes, nothing changed
        type(activity, R.id.reset_psdEd2, "a1");
        click(activity, R.id.reset_signinBtn);
        waitForToast("请先验证手机号");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Logging in with the old password still answers code 0.
        assertEquals(0, call(8809, "login/login", new JSONObject().put("phone", phone).put("password", "keep")).getInt("code"));
    }
}
