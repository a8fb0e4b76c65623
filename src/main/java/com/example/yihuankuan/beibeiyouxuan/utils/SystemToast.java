/*
 * Wraps one android.widget.Toast, created in the constructor with empty text and short duration,
 * behind the IToast interface. The setters forward to that Toast and return this for chaining;
 * show and cancel also forward, but only if the Toast exists.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements IToast {

    private Context mContext;

    private Toast mToast;

    @Override
    public void makeTextShow(String msg, long time) {
        // Builds a new SystemToast on each call, so the message uses its own Toast instead of this
        // instance's mToast.
        new SystemToast(mContext).setText(msg).setDuration(time).show();
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public IToast setDuration(long time) {
        // The long is cast to int; Toast expects its LENGTH_SHORT or LENGTH_LONG constants here.
        mToast.setDuration((int) time);
        return this;
    }

    @Override
    public IToast setView(View view) {
        mToast.setView(view);
        return this;
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        mToast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }

    @Override
    public IToast setText(String msg) {
        mToast.setText(msg);
        return this;
    }

    @Override
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    @Override
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Returns a CustomToast with the text and duration set but not yet shown; the caller must call
     * show().
     */
    public static IToast makeText(Context context, String msg, long time) {
        return new CustomToast(context)
                .setText(msg)
                .setDuration(time);
    }

    public SystemToast(Context context) {
        mContext = context;
        mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    }
}
