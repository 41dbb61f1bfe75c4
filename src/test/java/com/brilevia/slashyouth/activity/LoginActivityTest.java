/*
 * Exercises the code-login screen against the test server. Fields are filled and buttons clicked
 * through the type, click and shown helpers. Results are read from toasts, error labels, started
 * intents and the "slash_youth.sp" preferences. SlashYouthServer.lastCode exposes the verification
 * code the server last issued for a phone, so a login can finish without any message being
 * delivered. The countdown test advances the main looper by hand to run the timer.
 */
package com.brilevia.slashyouth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import slashyouth.server.SlashYouthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void codeLoginSavesTheSession() throws Exception {
        // register returns the phone number of a newly created account.
        String phone = register("pw1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phoneEd)).setText(phone);
        // Remembers any code left over from registering, so the wait below passes only once a
        // fresh code has been issued.
        String old = SlashYouthServer.lastCode(phone);
        activity.findViewById(R.id.login_getverTv).performClick();
        waitUntil(() -> SlashYouthServer.lastCode(phone) != null && !SlashYouthServer.lastCode(phone).equals(old));
        // The get-code button stays disabled while its countdown runs.
        assertFalse(activity.findViewById(R.id.login_getverTv).isEnabled());
        ((EditText) activity.findViewById(R.id.login_vercodeEd)).setText(SlashYouthServer.lastCode(phone));
        activity.findViewById(R.id.login_signinBtn).performClick();
        waitUntil(activity::isFinishing);
        // A successful login writes the flag, the phone and a token to this preferences file
        // before the screen finishes.
        SharedPreferences sp = activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("isLogin", false));
        assertEquals(phone, sp.getString("phone", null));
        assertNotNull(sp.getString("Token", null));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the label through the window's decor view with the base class's text helper.
     */
    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void fieldErrorsAndWrongCodeToast() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.login_signinBtn);
        // Sign-in checks the phone before the code. An empty phone and a 7-digit number give
        // different phone errors. A registered phone clears the phone error and moves on to the
        // missing-code error.
        assertEquals("请输入手机号码", shown(activity, R.id.login_phoneErrorTv));
        type(activity, R.id.login_phoneEd, "1380000");
        click(activity, R.id.login_signinBtn);
        assertEquals("请输入有效手机号", shown(activity, R.id.login_phoneErrorTv));
        type(activity, R.id.login_phoneEd, register("pw1"));
        click(activity, R.id.login_signinBtn);
        assertEquals("", shown(activity, R.id.login_phoneErrorTv));
        assertEquals("请输入验证码", shown(activity, R.id.login_verErrorTv));
        // A wrong code reaches the server and comes back as a toast. The screen stays open and no
        // login flag is written.
        type(activity, R.id.login_vercodeEd, "0000000");
        click(activity, R.id.login_signinBtn);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void linksOpenPasswordLoginAndAgreement() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("密码登录", shown(activity, R.id.rightButton));
        // right_rl opens password login for a result. When that returns RESULT_OK, the code-login
        // screen finishes as well.
        click(activity, R.id.right_rl);
        Intent psd = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PsdLoginActivity.class.getName(), psd.getComponent().getClassName());
        click(activity, R.id.login_serviceTv);
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).receiveResult(psd, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownOnlyForAValidPhone() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = (TextView) activity.findViewById(R.id.login_getverTv);
        // A 12x number still gets the send toast, but the button keeps its text and stays enabled,
        // so no countdown starts for it.
        type(activity, R.id.login_phoneEd, "12800000001");
        button.performClick();
        waitForToast("发送成功");
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        // Clears the earlier toast, so the next waitForToast can match only the one from the
        // second send.
        ShadowToast.reset();
        type(activity, R.id.login_phoneEd, newPhone());
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        waitForToast("发送成功");
        // Advancing the main looper 61 seconds runs the whole 60-second countdown, after which the
        // button re-enables with the retry text.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals("再次获取", button.getText().toString());
        // numbers of the 14x, 16x and 19x ranges are valid too
        type(activity, R.id.login_phoneEd, "16" + newPhone().substring(2));
        button.performClick();
        assertFalse(button.isEnabled());
    }
}
