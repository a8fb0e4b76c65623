package com.example.yihuankuan.beibeiyouxuan.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class PullDownView extends RelativeLayout {
    private ObjectAnimator animator;
    private View mTarget;
    private int bottom;
    private ViewWrapper wrapper;

    public PullDownView(Context context) {
        super(context);
        init();
    }

    public PullDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mTarget=getChildAt(0);
        // The child's laid-out bottom is saved before it is moved, so pull() can animate back to
        // the full height; each new layout pass overwrites it.
        bottom=mTarget.getBottom();
        // This shifts the first child up by its own bottom, so it sits entirely above this view's
        // top edge and starts hidden.
        mTarget.layout(mTarget.getLeft(),-mTarget.getBottom(),mTarget.getRight(),0);
    }

    private void layout(View target,int top) {
        Log.i("dddd",target.getBottom()+"  top  "+ bottom);
        // The target keeps its height: setHeight(h) sets the top to h - bottom
        // and the bottom to h. For example, with bottom 200 and h 120, the child spans -80 to 120.
        target.layout(target.getLeft(), top -bottom, target.getRight(), top);
    }


    /**
     * 0%
     */
    public void put() {
        wrapper = new ViewWrapper(mTarget);
        // ofInt is a static method on ObjectAnimator, so the animator field is never read here. The
        // animator calls setHeight on the wrapper each frame, driving it down to 0, which hides
        // the child.
        animator.ofInt(wrapper, "height", 0).setDuration(300).start();
    }

    /**
     * 100%
     */
    public void pull() {
        wrapper = new ViewWrapper(mTarget);
        // This animates the wrapper's "height" up to the saved bottom, which brings the child
        // fully into view.
        animator.ofInt(wrapper, "height", bottom).setDuration(300).start();
    }

    /**
     * This class exposes getHeight and setHeight so ObjectAnimator can drive the "height"
     * property. The value it reads and writes is the child's bottom edge, not its measured height.
     */
    public class ViewWrapper {

        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getHeight() {
            return mTarget.getBottom();
        }

        public void setHeight(int height) {
            layout(mTarget,height);
        }
    }

}
