/*
 * Paints a rounded speech bubble behind the view's text, filled white with a light grey 1px
 * outline and a pointed tail at the top-left corner. onDraw rebuilds the path from the current
 * view size on every pass, and the normal text drawing runs afterwards on top. isLeft(boolean)
 * stores a side flag that the drawing code shown here does not read.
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

public class BubbleBoxTextView extends AppCompatTextView  {
    private static final boolean LEFT = true;
    private static final boolean RIGHT = false;
    private boolean isLeft = false;
    Paint strokePaint;
    Paint fillPaint;
    private int width;
    private int height;
    private int fillColor;
    private int strokeColor;
    private Path bezierPath;

    public BubbleBoxTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BubbleBoxTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fillColor = Color.parseColor("#ffffff");
        strokeColor = Color.parseColor("#e0e0e0");

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStrokeMiter(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);

        bezierPath = new Path();
        // Placeholder sizes; onDraw replaces both from the view size before they are used.
        width = dp(15);
        height = dp(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Straight edge length: width minus two 15dp corners and the 6dp tail column. The path
        // spans 21dp + width + 15dp, which is the full view width; a 200dp view gives 164dp.
        width = getWidth() - dp(15 + 15 + 6);
        // Straight side length after the two 15dp corners; a 60dp-tall view gives 30dp, and the
        // path's bottom lands at 15 + 30 + 15 = 60dp.
        height = getHeight() - dp(10 + 10 + 10);

        bezierPath.reset();
        // Starts just right of the tail on the top edge and goes clockwise through all four
        // rounded corners.
        bezierPath.moveTo(dp(21), 0);

        // 上圆角
        bezierPath.rLineTo(width, 0);
        bezierPath.rQuadTo(dp(15), 0, dp(15), dp(15));

        bezierPath.rLineTo(0, height);
        bezierPath.rQuadTo(0, dp(15), dp(-15), dp(15));

        bezierPath.rLineTo(-width, 0);
        bezierPath.rQuadTo(dp(-15), dp(0), dp(-15), dp(-15));

        bezierPath.rLineTo(0, -height);
        // From (6dp, 15dp) these absolute cubic curves reach the tail tip at the view's top-left
        // corner (0, 0), then curve back to (21dp, 0), where the path began.
        bezierPath.cubicTo(dp(6), dp(8.86f), dp(5.96f), dp(8.23f), dp(5.88f), dp(7.63f));
        bezierPath.cubicTo(dp(5.75f), dp(6.56f), dp(5.5f), dp(5.55f), dp(5.16f), dp(4.64f));
        bezierPath.cubicTo(dp(4.11f), dp(1.86f), dp(2.19f), 0, 0, 0);
        bezierPath.cubicTo(dp(4.56f), 0, dp(8.7f), dp(1.21f), dp(11.75f), dp(3.19f));
        bezierPath.cubicTo(dp(12.78f), dp(2.38f), dp(13.91f), dp(1.71f), dp(15.13f), dp(1.19f));
        bezierPath.cubicTo(dp(16.93f), dp(0.42f), dp(18.92f), 0, dp(21), 0);

        // Outline drawn after the fill so its anti-aliased edge stays visible over the fill.
        canvas.drawPath(bezierPath, fillPaint);
        canvas.drawPath(bezierPath, strokePaint);

        canvas.restore();
        // The text is drawn last, so it sits on top of the bubble.
        super.onDraw(canvas);
    }

    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void isLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }
}
