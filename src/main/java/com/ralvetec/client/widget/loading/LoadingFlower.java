/*
 * Loading dialog that draws a FlowerView and drives it with a java.util.Timer. show creates the
 * view if there is none, sized from the smaller screen dimension times sizeRatio, sets it as
 * content, shows the dialog and schedules a FlowerTimerTask at a fixed rate. dismiss cancels the
 * task and timer, and the DismissHandler registered in the constructor then clears the view and
 * frame counter. State is package-private so DismissHandler and FlowerTimerTask in this package
 * can reach timer, timerTask, frameIndex, loadingView and the builder.
 */
package com.ralvetec.client.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.ralvetec.client.util.Logger;
import com.ralvetec.client.widget.loading.view.FlowerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 仿安卓加载等待对话框的加载动画
 */
public final class LoadingFlower extends LoadingDialog {

    LoadingFlowerBuilder builder;
    FlowerView loadingView;

    Timer timer;
    TimerTask timerTask;

    /**
     * Frame counter shared with the package's timer classes; DismissHandler sets it back to 0 on
     * every dismiss.
     */
    int frameIndex = 0;

    private LoadingFlower(LoadingFlowerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Registered here so the cleanup in DismissHandler runs whenever the dialog is dismissed.
        super.setOnDismissListener(new DismissHandler(this));
    }


    @Override
    public final void dismiss() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
        }
        super.dismiss();
    }


    @Override
    public final void show() {
        try {
            // The view is reused across shows unless DismissHandler has set loadingView to null.
            if (null == loadingView) {

                Display display = ((WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int size;
                // 获取屏幕宽高
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    Point displaySize = new Point();
                    display.getSize(displaySize);
                    // Example: a 1080x1920 screen gives size 1080.
                    size = Math.min(displaySize.x, displaySize.y);
                } else {
                    size = Math.min(display.getWidth(), display.getHeight());
                }
                // The compound assignment casts back to int, so 1080 * 0.25F gives 270 px and any
                // fraction is truncated.
                size *= builder.sizeRatio;
                loadingView = new FlowerView(
                        builder.context,
                        size,
                        builder.finColor,
                        builder.strokeRatio,
                        builder.cornerRadius,
                        builder.trailCount,
                        builder.finCount,
                        builder.innerRadiusRatio,
                        builder.finLengthRatio,
                        builder.finWidthRatio,
                        builder.backgroundColor,
                        builder.secondaryColor,
                        builder.message,
                        builder.textSize,
                        builder.textColor,
                        builder.textSizeRatio,
                        builder.padding,
                        builder.cancelable);
            }
            super.setContentView(loadingView);
            super.show();
            // With the default 9 frames per second, 1000F / 9 = 111.1, which truncates to 111 ms;
            // 0 fps gives Infinity, which casts to Long.MAX_VALUE.
            long ms = (long) (1000F / builder.framesPerSecond);
            timer = new Timer();
            timerTask = new FlowerTimerTask(this);
            // The first tick comes one period after show, and ticks run on the Timer's own
            // background thread, not the UI thread.
            timer.scheduleAtFixedRate(timerTask, ms, ms);
        } catch (Exception exception) {
            // Any failure while building or showing is only logged, so show never throws to its
            // caller.
            Logger.error("LoadingFlower#show", exception);
        }
    }


    public static final class LoadingFlowerBuilder {

        private Context context;
        private float sizeRatio;
        private float finLengthRatio;
        private float finWidthRatio;
        private int finColor;
        private int backgroundColor;
        private int secondaryColor;
        int finCount;
        private int trailCount;
        private float innerRadiusRatio;
        private float cornerRadius;
        private float strokeRatio;
        int maxAlpha;
        private float framesPerSecond;
        private String message;
        private int textColor;
        private float textSizeRatio;
        private float textSize;
        private int padding;
        private boolean cancelable;

        /**
         * Defaults used unless changed; sizes are ratios of the computed view size, except
         * cornerRadius, textSize and padding, which are absolute values.
         */
        public LoadingFlowerBuilder(Context context) {
            this.sizeRatio = 0.25F;
            this.finLengthRatio = 0.55F;
            this.finWidthRatio = 0.27F;
            this.finColor = Color.BLACK;
            this.backgroundColor = Color.WHITE;
            this.secondaryColor = Color.DKGRAY;
            this.finCount = 12;
            this.trailCount = 9;
            this.innerRadiusRatio = 0.5F;
            this.cornerRadius = 20F;
            this.strokeRatio = 0.5F;
            this.maxAlpha = 100;
            this.framesPerSecond = 9F;
            this.message = null;
            this.textColor = Color.WHITE;
            this.textSizeRatio = 0.5F;
            this.textSize = 40F;
            this.padding = 40;
            this.cancelable = true;
            this.context = context;
        }


        /**
         * Sets backgroundColor back to the constructor default, Color.WHITE, and returns the
         * builder for chaining.
         */
        public final LoadingFlowerBuilder resetBackgroundColor(int color) {
            this.backgroundColor = Color.WHITE;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder and reads its fields whenever show creates
         * a view, so later changes to the builder affect views created afterwards.
         */
        public final LoadingFlower build() {
            return new LoadingFlower(this);
        }

        /**
         * Sets secondaryColor back to its constructor default, Color.DKGRAY.
         */
        public final LoadingFlowerBuilder resetSecondaryColor(int color) {
            this.secondaryColor = Color.DKGRAY;
            return this;
        }

        /**
         * Sets maxAlpha back to its constructor default of 100.
         */
        public final LoadingFlowerBuilder resetMaxAlpha(int maxAlpha) {
            this.maxAlpha = 100;
            return this;
        }
    }

}
