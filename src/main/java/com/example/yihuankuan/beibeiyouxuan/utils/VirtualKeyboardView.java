package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * 数字键盘：上方一条收起栏（getLayoutBack），下方 4 行 3 列按键 1-9、空位、0、删除。
 */
public class VirtualKeyboardView extends RelativeLayout {

    /** 按键文字，下标 9 为空位，下标 11 为删除 */
    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    public static final int KEY_EMPTY = 9;
    public static final int KEY_DELETE = 11;

    private final View layoutBack;
    private final GridView gridView;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_virtual_keyboard, this);
        layoutBack = view.findViewById(R.id.layoutBack);
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        gridView.setAdapter(new ArrayAdapter<>(context, R.layout.item_virtual_keyboard, R.id.btn_keys, KEYS));
    }

    public View getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }
}
