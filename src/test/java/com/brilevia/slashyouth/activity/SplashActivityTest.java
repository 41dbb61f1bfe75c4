/*
 * Checks that the splash screen's guide banner has three pages and that each page, once made
 * current, shows its own guide image (yd1, yd2, yd3 in order) scaled with CENTER_CROP.
 */
package com.brilevia.slashyouth.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void guideBannerPagesAreYd1ToYd3() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BGABanner banner = (BGABanner) activity.findViewById(R.id.banner_guide_content);
        assertEquals(3, banner.getAdapter().getCount());
        int[] guides = {R.mipmap.yd1, R.mipmap.yd2, R.mipmap.yd3};
        for (int i = 0; i < 3; i++) {
            // Passing false switches pages without smooth scrolling, so the new page is in place
            // without waiting for an animation.
            banner.setCurrentItem(i, false);
            waitUntil(() -> true);
            ImageView shown = null;
            for (int c = 0; c < banner.getChildCount(); c++) {
                View page = banner.getChildAt(c);
                // The page on screen is the child whose left edge equals the banner's horizontal
                // scroll offset; the other pages lie off to either side.
                if (page.getLeft() == banner.getScrollX()) {
                    shown = (ImageView) page;
                }
            }
            assertEquals(ImageView.ScaleType.CENTER_CROP, shown.getScaleType());
            // Robolectric records which resource each bitmap was decoded from, so the image is
            // identified without comparing pixels.
            assertEquals(guides[i], shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromResId());
        }
    }
}
