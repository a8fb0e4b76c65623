package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.example.yihuankuan.beibeiyouxuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    @Test
    public void keyboardSearchShowsEachFoundServiceOnce() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("款");   // in the first two labels
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // the keyboard's search key, without a key event
        GridView grid = activity.findViewById(R.id.gv_search);
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"));
        }
        assertEquals(Arrays.asList("信用卡还款", "商户收款", "商城折扣", "小贝定制"), labels);
    }
}
