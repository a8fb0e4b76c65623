package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.widget.GridView;

import com.example.yihuankuan.beibeiyouxuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void serviceInTheGridOpensItsScreen() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_search);
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("账单管理".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
                position = i;
            }
        }
        grid.performItemClick(null, position, position);
        assertEquals(BillManagerActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
