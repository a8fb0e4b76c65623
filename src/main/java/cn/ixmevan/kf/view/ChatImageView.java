/*
 * Shows an image cut to a rounded-rectangle bubble with a triangular arrow on the left or right
 * side, chosen by the direction attribute. The bitmap reaches the screen through a BitmapShader on
 * mPaint rather than through the usual image drawing. setup() rebuilds the shader whenever the
 * size or image changes, and updateMatrix centre-crops it to the view. A placeholder bitmap is the
 * source until an image is set. While upload or download progress is between 0 and 100, a dark
 * layer and a percentage label are drawn over the bubble.
 */
package cn.ixmevan.kf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.ixmevan.kf.R;
import cn.ixmevan.kf.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

public class ChatImageView extends AppCompatImageView {
    /**
     * Direction value 0 selects the left arrow; any other integer draws the right-arrow shape.
     */
    private final int DIRECTION_LEFT = 0x000;
    private Paint mPaint, mTextPaint;
    private Bitmap mSrc, mTarget;
    private Canvas mCanvas;
    private BitmapShader mBitmapShader;
    private float mArrowHeight;
    private float mArrowWidth;
    /**
     * 箭头到圆角矩形顶端的位置
     */
    private float mArrowTop;

    private float mArrowOffest;
    private int mDirection = DIRECTION_LEFT;

    private float mRadius;

    private Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Side length, about 250dp in pixels, used for bitmaps rendered from drawables that report no
     * intrinsic size.
     */
    private final int DEFAULT_COLOR_DRAWABLE_DIMENSION = dp2px(250);

    private boolean touchEffect = true;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatImageView);

        mArrowHeight = ta.getDimension(R.styleable.ChatImageView_arrow_height, dp2px(20));
        // The fallback is the field itself, still 0 at this point, so without an arrow_width
        // attribute the arrow column has no width.
        mArrowWidth = ta.getDimension(R.styleable.ChatImageView_arrow_width, mArrowWidth);
        // With the defaults (height 20dp, offset 10dp, top 20dp) the arrow starts 20dp below the
        // top, its tip is at 30dp and it rejoins the body at 40dp.
        mArrowOffest = ta.getDimension(R.styleable.ChatImageView_offset, mArrowHeight / 2);
        mArrowTop = ta.getDimension(R.styleable.ChatImageView_arrow_top, mArrowHeight);
        mRadius = ta.getDimension(R.styleable.ChatImageView_radius, dp2px(10));
        mDirection = ta.getInteger(R.styleable.ChatImageView_direction, DIRECTION_LEFT);

        // The TypedArray must be recycled after the last read, so all attributes are read before
        // this call.
        ta.recycle();
        mPaint = new Paint();
        // The grey shows only while no shader is set; once setup() attaches the bitmap shader, the
        // shader supplies the pixels.
        mPaint.setColor(Color.parseColor("#cccccc"));
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        // Placeholder source; it is turned into a shader only when onSizeChanged calls setup()
        // with a real size.
        mSrc = ((BitmapDrawable) getResources().getDrawable(R.drawable.image_place)).getBitmap();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current bounds on every draw, so padding or size changes
        // need no extra bookkeeping.
        if (mDirection == DIRECTION_LEFT) {
            canvas.drawPath(drawLeftPath(), mPaint);
        } else {
            canvas.drawPath(drawRightPath(), mPaint);
        }

        // The overlay shows only when progress is positive and not exactly 100, so 0 and 100 both
        // show the plain image.
        if (progress > 0 && progress != 100) {
            // 0x70 alpha on black gives a translucent darkening layer over the same bubble shape.
            mTextPaint.setColor(Color.parseColor("#70000000"));
            if (mDirection == DIRECTION_LEFT) {
                canvas.drawPath(drawLeftPath(), mTextPaint);
            } else {
                canvas.drawPath(drawRightPath(), mTextPaint);
            }
            int marginTop = DensityUtil.dp2px(getContext(), 24);
            int strokeWidth = DensityUtil.dp2px(getContext(), 12);
            int marginLeft = DensityUtil.dp2px(getContext(), 4);
            mTextPaint.setTextSize(40);
            mTextPaint.setColor(Color.parseColor("#FFFFFF"));
            mTextPaint.setStrokeWidth(strokeWidth);

            Rect fontBounds = new Rect();
            // The bounds come from the fixed string "100%", not from the value drawn, so the
            // label's x position stays the same for every progress value.
            mTextPaint.getTextBounds("100%", 0, "100%".length(), fontBounds);
            // x is the view centre minus half the width of "100%", plus 4dp; y is the baseline,
            // 24dp below the centre. The text size of 40 is raw pixels, not dp.
            canvas.drawText(progress + "%", getWidth() / 2 - (fontBounds.width() / 2) + marginLeft, getHeight() / 2 + marginTop, mTextPaint);
            // The next overlay pass calls setColor with a full ARGB value first, which replaces
            // this alpha.
            mTextPaint.setAlpha(1);
        } else {
            mTextPaint.setColor(Color.parseColor("#00FFFFFF"));
            mTextPaint.setAlpha(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize needs a new shader matrix, because the centre-crop scale depends on the view
        // size.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter caches the bitmap in mSrc and rebuilds the shader, because the visible
        // pixels come only from mPaint's shader.
        mSrc = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mSrc = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mSrc = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null uri clears mSrc; setup() then returns early and leaves the previous shader on
        // mPaint.
        mSrc = uri != null ? getBitmapFromDrawable(getDrawable()) : null;
        setup();
    }

    /**
     * BitmapDrawable and GlideBitmapDrawable hand back their own bitmap. Any other drawable is
     * rendered into a new ARGB_8888 bitmap, and null returns null.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }


        Bitmap bitmap;

        if (drawable instanceof ColorDrawable) {
            // A ColorDrawable is rendered as a square of the default side.
            bitmap = Bitmap.createBitmap(DEFAULT_COLOR_DRAWABLE_DIMENSION, DEFAULT_COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG);
        } else {
            // Intrinsic size is -1 for drawables without one, so the fixed 250dp side is used then.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_COLOR_DRAWABLE_DIMENSION;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_COLOR_DRAWABLE_DIMENSION;
            bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size so the drawable fills the whole new bitmap.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 绘制有箭头的区域
     *      新消息.
     *      __________
     *      |_________ |\
     *      |__________|||||
     *     /|__________|
     *
     * @return
     */
    private Path drawRightPath() {
        Path path = new Path();

        // View-local rectangle inset by padding; right - left is the view width, so the rectangle
        // does not depend on the view's position in its parent.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getRight() - getLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingBottom());
        //从左上角开始 顺时针绘制
        path.moveTo(rectF.left + mRadius, rectF.top);
        // The top edge stops one radius plus the arrow width short of the right side, leaving a
        // column for the arrow.
        path.lineTo(rectF.right - mRadius - mArrowWidth, rectF.top);
        //右上方 圆角边
        path.arcTo(new RectF(rectF.right - mArrowWidth - mRadius * 2, rectF.top, rectF.right - mArrowWidth, rectF.top + mRadius * 2), 270, 90);
        //右侧
        path.lineTo(rectF.right - mArrowWidth, rectF.top + mArrowTop);
        //右侧 箭头到最右边的位置
        path.lineTo(rectF.right, rectF.top + mArrowTop + mArrowOffest);
        //右侧 箭头到落点位置
        path.lineTo(rectF.right - mArrowWidth, rectF.top + mArrowTop + mArrowHeight);
        path.lineTo(rectF.right - mArrowWidth, rectF.bottom - mRadius);
        //右下方 圆角边
        path.arcTo(new RectF(rectF.right - mArrowWidth - mRadius * 2, rectF.bottom - mRadius * 2, rectF.right - mArrowWidth, rectF.bottom), 0, 90);
        //1/4后半部分
        path.lineTo(rectF.left + mRadius, rectF.bottom);
        // Bottom-left corner from 90° to 180°, then the left edge runs up to the top-left arc,
        // which closes back at the start.
        path.arcTo(new RectF(rectF.left, rectF.bottom - mRadius * 2, rectF.left + mRadius * 2, rectF.bottom), 90, 90);
        path.lineTo(rectF.left, rectF.top + mRadius);
        path.arcTo(new RectF(rectF.left, rectF.top, rectF.left + mRadius * 2, rectF.top + mRadius * 2), 180, 90);
        path.close();

        return path;
    }

    /**
     * 绘制有箭头的区域
     * .新消息
     * __________
     * /|\________ |
     * |||||_________|
     * \|__________|
     *
     * @return
     */
    private Path drawLeftPath() {
        Path path = new Path();

        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getRight() - getLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingBottom());

        //从左上角开始 顺时针绘制
        path.moveTo(rectF.left + mRadius + mArrowWidth, rectF.top);
        path.lineTo(rectF.right - mRadius, rectF.top);
        //右上方 圆角边
        path.arcTo(new RectF(rectF.right - mRadius * 2, rectF.top, rectF.right, rectF.top + mRadius * 2), 270, 90);
        //右侧
        path.lineTo(rectF.right, rectF.bottom - mRadius);
        //右下方 圆角
        path.arcTo(new RectF(rectF.right - mRadius * 2, rectF.bottom - mRadius * 2, rectF.right, rectF.bottom), 0, 90);
        //1/4后半部分
        path.lineTo(rectF.left + mArrowWidth + mRadius, rectF.bottom);
        //左下方 圆角
        path.arcTo(new RectF(rectF.left + mArrowWidth, rectF.bottom - mRadius * 2, rectF.left + mArrowWidth + mRadius * 2, rectF.bottom), 90, 90);
        //左侧
        path.lineTo(rectF.left + mArrowWidth, rectF.top + mArrowTop + mArrowHeight);
        //左侧 箭头到最左边的位置
        path.lineTo(rectF.left, rectF.top + mArrowTop + mArrowOffest);
        //左侧 箭头回到边上
        path.lineTo(rectF.left + mArrowWidth, rectF.top + mArrowTop);
        path.lineTo(rectF.left + mArrowWidth, rectF.top);
        //左上方 的圆角
        path.arcTo(new RectF(rectF.left + mArrowWidth, rectF.top, rectF.left + mArrowWidth + mRadius * 2, rectF.top + mRadius * 2), 180, 90);
        path.close();
        return path;
    }

    private void setup() {
        // Before the first layout both sizes are 0, and the scale in updateMatrix would divide by
        // the view size.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (mSrc == null) {
            return;
        }
        setupWidthBitmapShader();
    }

    private void setupWidthBitmapShader() {
        // CLAMP repeats the bitmap's edge pixels wherever the matrix leaves part of the view
        // uncovered.
        mBitmapShader = new BitmapShader(mSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mBitmapShader);
        updateMatrix();
    }

    /**
     * Centre-crop: the bitmap is scaled so that it covers the whole view, then centred. For a
     * 200x100 view and a 100x100 bitmap, scale is 2 and dy is (100 - 200) / 2 = -50, cutting 50px
     * from the top and bottom.
     */
    private void updateMatrix() {

        float scale;
        float dx = 0;
        float dy = 0;
        float newW = getWidth();
        float newH = getHeight();
        float w = mSrc.getWidth();
        float h = mSrc.getHeight();
        Matrix localMatrix = new Matrix();
        float newRatio = newW / newH;
        float ratio = w / h;
        // A bitmap wider than the view in aspect ratio is fitted to the height and centred
        // horizontally; otherwise it is fitted to the width and centred vertically.
        if (ratio > newRatio) {
            //img 更长、更宽
            scale = getHeight() / h;
            dx = (getWidth() - w * scale) * 0.5f;
        } else {
            scale = getWidth() / w;
            dy = (getHeight() - h * scale) * 0.5f;
        }
        localMatrix.setScale(scale, scale);
        // postTranslate applies after the scale, so dx and dy are in view pixels.
        localMatrix.postTranslate(dx, dy);
        mBitmapShader.setLocalMatrix(localMatrix);
    }

    private int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; 20dp at density 2.625 is 52.5, which becomes 53.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Percentage shown by the overlay; onDraw reads it on each pass.
     */
    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called off the UI thread, so progress can be reported from a
        // background task.
        postInvalidate();
    }


}
