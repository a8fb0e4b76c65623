/*
 * Connects SuccessfullActivity's annotated fields and click handler to its views. The constructor
 * finds each required view under source, casts it to the field's type, and routes clicks on
 * ll_fanhui and bt_register through DebouncingOnClickListener to onViewClicked. unbind reverses
 * this by nulling the fields and listeners, and it may run only once.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class SuccessfullActivity_ViewBinding<T extends SuccessfullActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the ll_fanhui view so unbind can remove its click listener.
   */
  private View view2131296847;

  /**
   * Keeps the bt_register view for the same purpose.
   */
  private View view2131296348;

  @UiThread
  public SuccessfullActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_miao = Utils.findRequiredViewAsType(source, R.id.tv_miao, "field 'tv_miao'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    view2131296348 = view;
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
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.tvTitle = null;
    target.tv_miao = null;
    target.tvContent = null;
    target.btRegister = null;

    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;

    // Clearing target is what marks this binding as released for the check above.
    this.target = null;
  }
}
