package com.ralvetec.client.widget.loading.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 花瓣式加载动画：圆角背景上一圈花瓣，当前帧的花瓣为主色，其后 trailCount 片渐隐，其余为次色；下方可带文字
 */
public class FlowerView extends View {

    private final int size;
    private final int finColor;
    private final float strokeRatio;
    private final float cornerRadius;
    private final int trailCount;
    private final int finCount;
    private final float innerRadiusRatio;
    private final float finLengthRatio;
    private final float finWidthRatio;
    private final int backgroundColor;
    private final int secondaryColor;
    private final String message;
    private final float textSize;
    private final int textColor;
    private final int padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private volatile int frame;

    public FlowerView(Context context, int size, int finColor, float strokeRatio, float cornerRadius, int trailCount,
                      int finCount, float innerRadiusRatio, float finLengthRatio, float finWidthRatio,
                      int backgroundColor, int secondaryColor, String message, float textSize, int textColor,
                      float textSizeRatio, int padding, boolean cancelable) {
        super(context);
        this.size = size;
        this.finColor = finColor;
        this.strokeRatio = strokeRatio;
        this.cornerRadius = cornerRadius;
        this.trailCount = trailCount;
        this.finCount = finCount;
        this.innerRadiusRatio = innerRadiusRatio;
        this.finLengthRatio = finLengthRatio;
        this.finWidthRatio = finWidthRatio;
        this.backgroundColor = backgroundColor;
        this.secondaryColor = secondaryColor;
        this.message = message;
        // 文字不超过动画尺寸的 textSizeRatio
        this.textSize = Math.min(textSize, size * textSizeRatio);
        this.textColor = textColor;
        this.padding = padding;
    }

    /**
     * 可在任意线程调用
     */
    public void setFrame(int frame) {
        this.frame = frame;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight = message == null ? 0 : (int) textSize + padding;
        setMeasuredDimension(size + 2 * padding, size + 2 * padding + textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        float cx = getWidth() / 2f;
        float cy = padding + size / 2f;
        // 花瓣从内圈 radius*innerRadiusRatio 伸出 radius*finLengthRatio，整体正好占满 size
        float radius = size / 2f / (innerRadiusRatio + finLengthRatio);
        float inner = radius * innerRadiusRatio;
        float finLength = radius * finLengthRatio;
        float finWidth = finLength * finWidthRatio;
        for (int i = 0; i < finCount; i++) {
            int behind = (frame - i + finCount) % finCount;
            int color = secondaryColor;
            if (behind < trailCount) {
                float weight = 1f - (float) behind / trailCount;
                color = blend(finColor, secondaryColor, weight);
            }
            paint.setColor(color);
            canvas.save();
            canvas.rotate(360f * i / finCount, cx, cy);
            rect.set(cx - finWidth / 2f, cy - inner - finLength, cx + finWidth / 2f, cy - inner);
            canvas.drawRoundRect(rect, finWidth * strokeRatio, finWidth * strokeRatio, paint);
            canvas.restore();
        }

        if (message != null) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(message, cx, padding + size + padding + textSize * 0.8f, paint);
        }
    }

    private static int blend(int color, int other, float weight) {
        return Color.argb(
                (int) (Color.alpha(color) * weight + Color.alpha(other) * (1 - weight)),
                (int) (Color.red(color) * weight + Color.red(other) * (1 - weight)),
                (int) (Color.green(color) * weight + Color.green(other) * (1 - weight)),
                (int) (Color.blue(color) * weight + Color.blue(other) * (1 - weight)));
    }
}
