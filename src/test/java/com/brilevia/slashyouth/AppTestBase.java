/*
 * Base for app tests: it runs the server replacement in this JVM on a random loopback host, fixes
 * the device's location and geocoder answer, and clears app statics before each test. Helpers wait
 * on the main looper for async results, read screen texts and prepare server data over plain HTTP.
 * Tests call register or loginAsNewUser after setUpApp, because those helpers talk to the server
 * that setUpApp starts.
 */
package com.brilevia.slashyouth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.fragment.GetTaskFragment;
import com.brilevia.slashyouth.fragment.HomeFragment;
import com.brilevia.slashyouth.fragment.MineFragment;
import com.brilevia.slashyouth.fragment.PublicTaskFragment;
import com.brilevia.slashyouth.fragment.TaskFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import slashyouth.server.SlashYouthServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the server replacement in this JVM, a known place, fresh app statics, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.CityGeocoder.class)
public abstract class AppTestBase {
    /**
     * The position given to the GPS provider as its last known location.
     */
    public static final double LAT = 39.98, LNG = 116.31;
    /**
     * Added to the time in newPhone, so two phones made within the same microsecond still differ.
     */
    private static int phones = 0;
    /** Each test JVM has its own loopback address, so several test runs on one machine don't share the server's ports. */
    public static final String HOST = "127.0.0." + (2 + new java.util.Random().nextInt(250));

    static {
        // Set in the static initializer, so the property is present before any test body or set-up
        // runs.
        System.setProperty("slashyouth.host", HOST);
    }

    /** The device's geocoder answers with one fixed address. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Makes Geocoder.isPresent report true under Robolectric.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max, so every lookup returns this one address.
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setSubLocality("海淀区");
            address.setThoroughfare("中关村大街");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUpApp() throws Exception {
        SlashYouthServer.start(HOST);
        // These statics survive between tests in one JVM, so they are cleared to keep one test's
        // screens out of the next.
        HomeFragment.fragment = null;
        TaskFragment.fragment = null;
        MineFragment.fragment = null;
        GetTaskFragment.fragment = null;
        PublicTaskFragment.fragment = null;
        HomeFragment.isHome = false;
        for (Field single : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                YActivityManager.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            // Nulling the stored singletons means the next access to each builds a fresh instance
            // with no leftover subscribers or activities.
            single.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setAccuracy(10);
        // The current time makes the fix look recent to code that rejects old locations.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive on it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        // Runs already queued work first, so a condition that is already met returns without
        // polling.
        main.idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // poll blocks up to 50 ms for messages posted from background threads, and idle then
            // runs them; after 15 s the assertion fails.
            main.poll(50);
            main.idle();
        }
    }

    public static void waitForToast(String text) throws Exception {
        // Only the latest toast counts, so an older toast with this text does not satisfy the
        // wait.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent waitForStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // An array holds the result because the lambda cannot assign a local;
        // getNextStartedActivity also removes the intent it returns.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden TextViews are skipped; EditTexts and Buttons count because they are TextViews.
        // Groups are walked depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static String newPhone() {
        // Eight digits from the time in microseconds plus the counter, mod 10^8: 123456789012 with
        // counter 0 gives "13956789012".
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    /** Plain HTTP to the server replacement, for the data a test starts from. */
    public static JSONObject call(int port, String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://" + HOST + ":" + port + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // A reply body that is not a JSON object makes this throw JSONException.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** A 1x1 PNG file. */
    public static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        // An existing file with this name is overwritten.
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        return f;
    }

    /** Posts a multipart form (name, value pairs) to the task port, with pictures under "file"; returns the answer. */
    public static JSONObject post(String path, int pictures, Object... fields) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Fields alternate name, value; an odd count throws at fields[i + 1], and values go
        // through String.valueOf, so null is sent as "null".
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart((String) fields[i], String.valueOf(fields[i + 1]));
        }
        for (int i = 0; i < pictures; i++) {
            // Pictures are named 0.png, 1.png and so on in the cache directory, rewritten on each
            // call.
            File f = png(RuntimeEnvironment.getApplication().getCacheDir(), i + ".png");
            body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        }
        Request request = new Request.Builder().url("http://" + HOST + ":5556/" + path).post(body.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Registers a new user through the server and returns their phone. */
    public static String register(String password) throws Exception {
        String phone = newPhone();
        // Asks for a code first, so lastCode has one to give to the register call.
        call(8809, "login/codeLoginSms", new JSONObject().put("phone", phone));
        call(8809, "register/user/register", new JSONObject().put("phone", phone)
                .put("code", SlashYouthServer.lastCode(phone)).put("password", password));
        return phone;
    }

    /** The token of a user registered with the password "pw", without logging the app in. */
    public static String token(String phone) throws Exception {
        // Only users registered with "pw" can log in here.
        return call(8809, "login/login", new JSONObject().put("phone", phone).put("password", "pw")).getJSONObject("data").getString("token");
    }

    /** Logs in as a new user the way the login screens leave it: Token, phone and isLogin in slash_youth.sp. */
    public static String loginAsNewUser() throws Exception {
        String phone = register("pw");
        String token = token(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("slash_youth.sp", Context.MODE_PRIVATE).edit()
                .putString("Token", token).putString("phone", phone).putBoolean("isLogin", true).commit();
        return token;
    }
}
