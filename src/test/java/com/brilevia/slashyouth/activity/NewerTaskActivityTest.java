/*
 * Tests for the new-user task screen and its five shortcut buttons, driven through BUTTONS. With a
 * session, each shortcut either opens a screen or switches the static MainActivity.mTabLayout to
 * tab 1, and every shortcut but one also finishes the screen. Without a session, each shortcut
 * shows 请登录 and starts LoginActivity. MainActivity is built first in both tests because the
 * shortcuts work through that static tab layout.
 */
package com.brilevia.slashyouth.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewerTaskActivityTest extends AppTestBase {
    /**
     * Order matters: index i here matches index i of opens in the first test.
     */
    private static final int[] BUTTONS = {R.id.qiandao, R.id.lingqu, R.id.qlingqu, R.id.qwancheng, R.id.qfabu};

    /** The colour of the picture an ImageView shows once Glide has loaded it (real pixels need native graphics). */
    static int shownColor(ImageView view) throws Exception {
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerAndShortcutsWhenLoggedIn() throws Exception {
        Glide.tearDown(); // a load left unfinished by an earlier test would hold this one
        loginAsNewUser();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A null entry marks a shortcut that starts nothing and instead moves the main screen to
        // tab 1.
        String[] opens = {QianDaoActivity.class.getName(), null, null, MyGetTaskActivity.class.getName(), ReleaseTaskActivity.class.getName()};
        for (int i = 0; i < BUTTONS.length; i++) {
            // Goes back to tab 0 each round, since the previous shortcut may have left tab 1
            // selected.
            MainActivity.mTabLayout.getTabAt(0).select();
            NewerTaskActivity a = Robolectric.buildActivity(NewerTaskActivity.class).setup().get();
            if (i == 0) {
                // The header picture is checked only once, on the first round.
                assertEquals(0xFF1E88E5, shownColor((ImageView) a.findViewById(R.id.view)));
            }
            // Drops activities started while the screen was set up, so getNextStartedActivity
            // returns only what the click started.
            shadowOf(a).clearNextStartedActivities();
            a.findViewById(BUTTONS[i]).performClick();
            if (opens[i] != null) {
                assertEquals(opens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
            assertEquals(opens[i] == null ? 1 : 0, MainActivity.mTabLayout.getSelectedTabPosition());
            // Every shortcut except index 3, the MyGetTaskActivity one, closes the screen.
            assertEquals(i != 3, a.isFinishing());
        }
    }

    @Test
    public void everyShortcutNeedsLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        NewerTaskActivity a = Robolectric.buildActivity(NewerTaskActivity.class).setup().get();
        for (int i = 0; i < BUTTONS.length; i++) {
            a.findViewById(BUTTONS[i]).performClick();
            // The count rises by exactly one per click, so each shortcut shows a single toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The refused shortcuts neither switch the tab nor close the screen.
        assertEquals(0, MainActivity.mTabLayout.getSelectedTabPosition());
        assertFalse(a.isFinishing());
    }
}
