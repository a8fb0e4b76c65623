package cn.ixmevan.kf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏下方的功能区(表情面板): 展开、收起时通知监听者
 */
public class FuncLayout extends LinearLayout {

    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();

    public FuncLayout(Context context) {
        super(context);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        int height = getLayoutParams() != null ? getLayoutParams().height : getHeight();
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncPop(height);
        }
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncClose();
        }
    }

    public interface OnFuncKeyBoardListener {
        /**
         * 功能区弹出
         *
         * @param height 功能区高度
         */
        void OnFuncPop(int height);

        /**
         * 功能区收起
         */
        void OnFuncClose();
    }
}
