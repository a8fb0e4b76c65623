package cn.ixmevan.kf.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.ixmevan.kf.R;

/**
 * 聊天输入栏: 图片按钮、输入框、表情按钮、发送按钮, 下方是可展开的表情面板
 */
public class KeyBoardViewGroup extends LinearLayout {

    private EmoticonsEditText etChat;
    private View btnSend;
    private View ivPhoto;
    private FuncLayout lyFunc;
    private ViewPager vpEmoticon;

    public KeyBoardViewGroup(Context context) {
        this(context, null);
    }

    public KeyBoardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kf_view_keyboard, this, true);
        etChat = findViewById(R.id.et_chat);
        btnSend = findViewById(R.id.btn_send);
        ivPhoto = findViewById(R.id.iv_photo);
        lyFunc = findViewById(R.id.ly_func);
        vpEmoticon = findViewById(R.id.vp_emoticon);
        findViewById(R.id.btn_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyFunc.isShowing()) {
                    lyFunc.hide();
                    etChat.requestFocus();
                    getInputMethodManager().showSoftInput(etChat, 0);
                } else {
                    hideSoftInput();
                    lyFunc.show();
                }
            }
        });
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lyFunc.hide();
                }
                return false;
            }
        });
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideSoftInput() {
        getInputMethodManager().hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }

    public void setAdapter(PagerAdapter adapter) {
        vpEmoticon.setAdapter(adapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        lyFunc.addOnKeyBoardListener(listener);
    }

    /**
     * 收起软键盘与表情面板
     */
    public void reset() {
        hideSoftInput();
        lyFunc.hide();
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public View getBtnSend() {
        return btnSend;
    }

    public View getIvPhoto() {
        return ivPhoto;
    }
}
