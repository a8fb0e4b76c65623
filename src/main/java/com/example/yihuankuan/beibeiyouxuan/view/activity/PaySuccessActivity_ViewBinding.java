/*
 * Binds PaySuccessActivity's back row and button to its fields and routes their clicks through
 * debouncing listeners to onViewClicked. unbind clears the fields, removes both listeners and
 * drops the target, and calling it a second time throws IllegalStateException.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View view2131296847;

  private View view2131296988;

  @UiThread
  public PaySuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money4, "field 'money4' and method 'onViewClicked'");
    target.money4 = Utils.castView(view, R.id.money4, "field 'money4'", Button.class);
    view2131296988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.money4 = null;

    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;

    this.target = null;
  }
}
