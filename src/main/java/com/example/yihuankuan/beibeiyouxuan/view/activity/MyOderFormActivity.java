/*
 * An order screen with five tab labels, each with its own empty-state image, and a slider view
 * under the selected label. The starting tab comes from the "type" extra, from 1 to 5, with 1 as
 * the default. changeTextBar disables the selected label and swaps the image. The slider is sized
 * to the label's text width and moved with a translationX animation so it is centred under that
 * label. The first placement waits for layout through a one-shot global layout listener, because
 * getLeft and getRight return 0 before layout. Later tab clicks animate from lastView to the
 * clicked label over 300 ms.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单分装类
 */

public class MyOderFormActivity extends Activity implements View.OnClickListener {
    private String token;
    private ImageView none_order;
    private View sildView;
    /**
     * The label the slider currently sits under; its left edge is where the next animation starts.
     */
    private View lastView;
    private List<TextView> list = new ArrayList<>();
    private int type;
    /**
     * Indexed by tab position 0 to 4, so the "type" extra must be 1 to 5, or images[type - 1]
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] images = new int[]{R.drawable.myoder_wait_pay, R.drawable.myoder_wait_send, R.drawable.myoder_wait_get, R.drawable.myoder_after_sale, R.drawable.myoder_complete};
    private int left, right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        type = getIntent().getIntExtra("type", 1);
        token = SPUtils.getString(this, "token", "");
        initView();
    }

    private void initView() {
        none_order = (ImageView) findViewById(R.id.none_order);
        sildView = findViewById(R.id.view_slide);
        list.add((TextView) findViewById(R.id.order_bar_1));
        list.add((TextView) findViewById(R.id.order_bar_2));
        list.add((TextView) findViewById(R.id.order_bar_3));
        list.add((TextView) findViewById(R.id.order_bar_4));
        list.add((TextView) findViewById(R.id.order_bar_5));
        none_order.setImageResource(images[type - 1]);
        changeTextBar(type - 1);
        initSildView(list.get(type - 1));
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSildView(final View bar) {
        lastView = bar;
        ViewTreeObserver observer = bar.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the placement runs only once, not on every later layout pass.
                bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                left = bar.getLeft();
                right = bar.getRight();
                int textWidth = (int) getTextWidth(((TextView) bar).getText().toString().trim());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sildView.getLayoutParams();
                params.width = textWidth;
                sildView.setLayoutParams(params);
                // Centres the slider under the label. Example: left 0, right 200, textWidth 60
                // gives middle 100 and margin 70, so the slider spans 70 to 130.
                int middle = (right - left) / 2;
                int margin = middle - (textWidth / 2);
                // At this point lastView is bar, so start and end are equal. The 1 ms animation
                // just places the slider without visible motion.
                ObjectAnimator animator = ObjectAnimator.ofFloat(sildView, "translationX", lastView.getLeft() + margin, left + margin);
                animator.setDuration(1);
                animator.start();
            }
        });
    }

    private void startAnimator(View view) {
        left = view.getLeft();
        right = view.getRight();
        int textWidth = (int) getTextWidth(((TextView) view).getText().toString().trim());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sildView.getLayoutParams();
        params.width = textWidth;
        sildView.setLayoutParams(params);
        int middle = (right - left) / 2;
        int margin = middle - (textWidth / 2);
        // Must run before lastView is reassigned, because the start position comes from the
        // previously selected label.
        SileAnimator(sildView, lastView.getLeft() + margin, left + margin);
        lastView = view;
    }

    private void SileAnimator(View view, float from, float to) {
        Log.i("dddd", from + "      " + to);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(300);
        animator.start();
    }

    private void changeTextBar(int type) {
        none_order.setImageResource(images[type]);
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TextView bar = list.get(i);
            if (i == type) {
                // A disabled label ignores clicks, so the current tab cannot be selected again.
                // Every label keeps this activity as its listener.
                bar.setEnabled(false);
                bar.setOnClickListener(this);
            } else {
                bar.setEnabled(true);
                bar.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_bar_1:
                changeTextBar(0);
                startAnimator(v);
                break;
            case R.id.order_bar_2:
                changeTextBar(1);
                startAnimator(v);
                break;
            case R.id.order_bar_3:
                changeTextBar(2);
                startAnimator(v);
                break;
            case R.id.order_bar_4:
                changeTextBar(3);
                startAnimator(v);
                break;
            case R.id.order_bar_5:
                changeTextBar(4);
                startAnimator(v);
                break;
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Measures text at a fixed 15 sp in TextPaint's default typeface. The slider width matches a
     * label's text only if the labels are drawn the same way.
     */
    public float getTextWidth(String text) {
        float textSize = 15;//文字大小
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(text);
    }
}
