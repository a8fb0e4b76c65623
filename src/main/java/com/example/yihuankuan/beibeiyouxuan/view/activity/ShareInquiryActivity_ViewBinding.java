/*
 * Wires ShareInquiryActivity's views through ButterKnife: the constructor looks up the back
 * container, an image and a RecyclerView in the source view, assigns them to the target's fields
 * and routes taps on the back container to target.onViewClicked, while unbind reverses all of it.
 * The constructor must run before the target touches those fields, and unbind may be called only
 * once.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class ShareInquiryActivity_ViewBinding<T extends ShareInquiryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's field has
   * been cleared.
   */
  private View llFanhuiView;

  @UiThread
  public ShareInquiryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    llFanhuiView = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps before forwarding a click
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.lisivew = Utils.findRequiredViewAsType(source, R.id.lisivew, "field 'lisivew'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.imageview = null;
    target.lisivew = null;

    llFanhuiView.setOnClickListener(null);
    llFanhuiView = null;

    this.target = null;
  }
}
