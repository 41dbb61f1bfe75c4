/*
 * Checks the message banner adapter: each getView call inflates a new LinearLayout row whose
 * content text starts empty, and setItem fills the given row with its own bean's title, separately
 * for each row.
 */
package com.brilevia.slashyouth.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.bean.XiaoXiBean;
import com.brilevia.slashyouth.myview.VerticalBannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class XiaoXiAdapterTest extends AppTestBase {

    @Test
    public void getViewMakesARowAndSetItemShowsTheTitle() {
        XiaoXiBean first = new XiaoXiBean("新任务上线", "/upload/a.png"), second = new XiaoXiBean("汽车试驾", "/upload/b.png");
        XiaoXiAdapter adapter = new XiaoXiAdapter(Arrays.asList(first, second));
        VerticalBannerView parent = new VerticalBannerView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(parent), other = adapter.getView(parent);
        assertTrue(row instanceof LinearLayout);
        assertNotSame(row, other);
        // The TextView is taken before setItem is called, so the later check shows that setItem
        // writes into the row's existing view rather than replacing it.
        TextView content = (TextView) row.findViewById(R.id.content);
        assertEquals("", content.getText().toString());
        adapter.setItem(row, first);
        adapter.setItem(other, second);
        assertEquals("新任务上线", content.getText().toString());
        assertEquals("汽车试驾", text(other, R.id.content));
    }
}
