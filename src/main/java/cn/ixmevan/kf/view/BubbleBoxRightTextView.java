/*
 * Paints a rounded speech bubble with a pointed tail behind the view's text, mirrored horizontally
 * so the tail lands at the top-right corner. The bubble path is rebuilt on every onDraw from the
 * view's current size. It is filled and then outlined in the same colour, and the normal text
 * drawing runs afterwards on top. dp converts density-independent values to whole pixels.
 */
package cn.ixmevan.kf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class BubbleBoxRightTextView extends AppCompatTextView {


    Paint strokePaint;
    Paint fillPaint;
    private int width;
    private int height;
    private int fillColor;
    private int strokeColor;
    private Path bezierPath;

    public BubbleBoxRightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BubbleBoxRightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fillColor = Color.parseColor("#fb706a");
        strokeColor = Color.parseColor("#fb706a");

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStrokeMiter(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);

        bezierPath = new Path();
        // Placeholder sizes only; onDraw overwrites both from the real view size before the path
        // is built.
        width = dp(15);
        height = dp(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
            // 水平翻转，气泡尾巴画在右侧
            canvas.scale(-1f, 1f);
            // After scale(-1, 1) a point x maps to -x, and this translate shifts it back into
            // view, so path x = 0 lands at getWidth() on screen and the tail drawn at the left
            // ends up on the right.
            canvas.translate(-getWidth(), 0);

            // Length of the straight top and bottom edges: view width minus two 15dp corners and
            // 6dp for the tail. The right edge then reaches 21dp + width + 15dp, which equals the
            // full view width.
            width = getWidth() - dp(15 + 15 + 6);
            // Length of the straight side edges: the two 15dp corners take 30dp, so at 100dp tall
            // this is 70dp and the bottom lands at 15 + 70 + 15 = 100dp.
            height = getHeight() - dp(10 + 10 + 10);

            bezierPath.reset();
            bezierPath.moveTo(dp(21), 0);

            // 上圆角
            bezierPath.rLineTo(width, 0);
            bezierPath.rQuadTo(dp(15), 0, dp(15), dp(15));

            bezierPath.rLineTo(0, height);
            bezierPath.rQuadTo(0, dp(15), dp(-15), dp(15));

            bezierPath.rLineTo(-width, 0);
            bezierPath.rQuadTo(dp(-15), dp(0), dp(-15), dp(-15));

            bezierPath.rLineTo(0, -height);
            // The body ends at (6dp, 15dp), and the curves from here use absolute coordinates.
            // They reach the tail tip at (0, 0) and then return to the starting point (21dp, 0),
            // which closes the outline.
            bezierPath.cubicTo(dp(6), dp(8.86f), dp(5.96f), dp(8.23f), dp(5.88f), dp(7.63f));
            bezierPath.cubicTo(dp(5.75f), dp(6.56f), dp(5.5f), dp(5.55f), dp(5.16f), dp(4.64f));
            bezierPath.cubicTo(dp(4.11f), dp(1.86f), dp(2.19f), 0, 0, 0);
            bezierPath.cubicTo(dp(4.56f), 0, dp(8.7f), dp(1.21f), dp(11.75f), dp(3.19f));
            bezierPath.cubicTo(dp(12.78f), dp(2.38f), dp(13.91f), dp(1.71f), dp(15.13f), dp(1.19f));
            bezierPath.cubicTo(dp(16.93f), dp(0.42f), dp(18.92f), 0, dp(21), 0);

            // Fill goes first so that the 1px outline is drawn over the fill's anti-aliased edge.
            canvas.drawPath(bezierPath, fillPaint);
            canvas.drawPath(bezierPath, strokePaint);

        canvas.restore();
        // The parent draws the text after restore(), so the mirror transform does not reverse the
        // text.
        super.onDraw(canvas);
    }

    public int dp(float value) {
        // Truncates instead of rounding; at density 1.5, dp(8.86f) is 13.29 and becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
