package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

/**
 * EditText for money amounts: digits and at most one dot are accepted, and the filter stops input
 * past two decimal places.
 */
public class AmountEditText extends AppCompatEditText implements TextWatcher {
    public AmountEditText(Context context) {
        super(context);
        init();
    }
    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        //限制键盘内的输入
        this.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        //限制小数位数
        this.setFilters(new InputFilter[] { inputFilter });
        // The view listens to its own text, so setText calls made inside onTextChanged run the
        // callbacks again.
        this.addTextChangedListener(this);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)){
            return;
        }

        //首字母为“.”时，将空值赋给该EditText
        if(s.length() == 1 && s.toString().equals(".")){
            this.setText("");
            return;
        }

        //输入内容存在 ”.“时
        if(counter(s.toString(),'.') > 1){ //”.“存在一个以上时，只保留一个小数点
            // With a second dot, the dots just entered are dropped and the rest is kept. For example
            // typing "." at the end of "12.3" gives "12.3".
            String text = s.toString();
            this.setText(text.substring(0, start) + text.substring(start, start + count).replace(".", "") + text.substring(start + count));
        }

        // Because setText moves the cursor, it is put back at the end, so typing in the middle
        // lands at the end.
        this.setSelection(this.getText().toString().length()); //EditText的光标停在最后
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // The listener is optional and gets the full text after every change.
        if(listener != null) listener.onTextChanged(this.getText().toString());
    }
    /** 限制小数点后最多输入两位 */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(TextUtils.isEmpty(source)){
                return null;
            }
            //dest ：输入框中原来的内容
            String destText =  dest.toString();
            //按小数点分割原有内容
            String[] splitArray = destText.split("\\.");
            //第一次输入数字，小数点  然后在输入数字 splitArray  长度为二
            int dotIndex = destText.indexOf('.');
            if(dotIndex >= 0 && dstart > dotIndex){
                // This counts the existing decimals, less any replaced, plus the new input. With
                // "5.1" and one typed char it is 2, diff 0, so it is kept. With "5.12" it is 3,
                // diff 1, so one char is cut.
                int decimalCount = (splitArray.length > 1 ? splitArray[1].length() : 0) - (dend - dstart) + (end - start);
                int diff = decimalCount -2;
                if(diff > 0){
                    // This trims the incoming text from its end by the overflow. It applies only
                    // when the insertion is after the dot.
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }else{
                // With no dot in the existing text, or with the insertion before the dot, input is
                // allowed unchanged.
                return  null;
            }
            return null;
        }
    };


    /**
     * Counter the occurrence of specific character
     * @param string
     * @param splitChar
     * @return charNumber
     */
    public int counter(String string , char splitChar){
        // This is a linear count of exact char matches, and an empty string gives 0.
        int charNum = 0;
        for(int i = 0; i < string.length(); i++){
            if(string.charAt(i) == splitChar){
                charNum ++;
            }
        }
        return charNum;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public OnTextChangeListener listener;

    public void setListener(OnTextChangeListener listener) {
        this.listener = listener;
    }
}
