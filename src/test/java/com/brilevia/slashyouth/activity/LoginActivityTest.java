package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import slashyouth.server.SlashYouthServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void codeLoginSavesTheSession() throws Exception {
        String phone = register("pw1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phoneEd)).setText(phone);
        String old = SlashYouthServer.lastCode(phone);
        activity.findViewById(R.id.login_getverTv).performClick();
        waitUntil(() -> SlashYouthServer.lastCode(phone) != null && !SlashYouthServer.lastCode(phone).equals(old));
        assertFalse(activity.findViewById(R.id.login_getverTv).isEnabled());
        ((EditText) activity.findViewById(R.id.login_vercodeEd)).setText(SlashYouthServer.lastCode(phone));
        activity.findViewById(R.id.login_signinBtn).performClick();
        waitUntil(activity::isFinishing);
        SharedPreferences sp = activity.getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("isLogin", false));
        assertEquals(phone, sp.getString("phone", null));
        assertNotNull(sp.getString("Token", null));
    }
}
