package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.activity.OnPasswordInputFinish;

/**
 * 6 位支付密码输入框，自带数字键盘；输满 6 位时回调 OnPasswordInputFinish。
 */
public class PasswordViewTwo extends RelativeLayout {

    private final TextView[] tvList = new TextView[6];
    private final ImageView imgCancel;
    private final VirtualKeyboardView virtualKeyboardView;
    private final StringBuilder password = new StringBuilder();
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_password_view_two, this);
        imgCancel = (ImageView) view.findViewById(R.id.img_pwd_cancel);
        int[] ids = {R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6};
        for (int i = 0; i < ids.length; i++) {
            tvList[i] = (TextView) view.findViewById(ids[i]);
        }
        virtualKeyboardView = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
        virtualKeyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == VirtualKeyboardView.KEY_DELETE) {
                    //删除最后一位
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        tvList[password.length()].setText("");
                    }
                } else if (position != VirtualKeyboardView.KEY_EMPTY && password.length() < tvList.length) {
                    password.append(VirtualKeyboardView.KEYS[position]);
                    tvList[password.length() - 1].setText("●");
                    // 输满 6 位时回调
                    if (password.length() == tvList.length && onPasswordInputFinish != null) {
                        onPasswordInputFinish.inputFinish(password.toString());
                    }
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        this.onPasswordInputFinish = listener;
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }
}
