/* plain stand-in for BGABanner (cn.bingoogolapple.bgabanner), written for this project: a ViewPager of local images */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub BGABanner is itself a ViewPager, while the library's BGABanner is a RelativeLayout
 * that wraps its pager and indicator.
 */
public class BGABanner extends ViewPager {

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // One ImageView page per drawable, decoded with a power-of-two sample size that keeps it within the size.
    public void setData(BGALocalImageSize size, ImageView.ScaleType scaleType, int... resIds) {
        final List<ImageView> pages = new ArrayList<>();
        for (int id : resIds) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), id, o);
            o.inSampleSize = 1;
            while (o.outWidth / o.inSampleSize > size.maxWidth || o.outHeight / o.inSampleSize > size.maxHeight) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            ImageView page = new ImageView(getContext());
            page.setScaleType(scaleType);
            page.setImageBitmap(BitmapFactory.decodeResource(getResources(), id, o));
            pages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
