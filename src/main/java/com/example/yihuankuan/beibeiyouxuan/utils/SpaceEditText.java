package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * 银行卡号输入框：数字每 4 位用一个空格隔开（取值时调用方自行去掉空格）。
 */
public class SpaceEditText extends AppCompatEditText implements TextWatcher {

    private boolean formatting;

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 数字键盘；只接受数字和格式化插入的空格
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            // 按光标前的数字个数换算新光标位置
            int selection = getSelectionEnd();
            int digitsBefore = s.subSequence(0, Math.max(0, Math.min(selection, s.length()))).toString().replace(" ", "").length();
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
            setSelection(Math.min(pos, getText().length()));
        }
    }
}
