/*
 * Connects FindPayPassword's views to its fields and routes clicks on the back row, the submit
 * button and the code button to onViewClicked. The constructor looks up each view in source and
 * casts it to the field's type, failing if any required view is missing. Unbind later clears the
 * fields and detaches the three listeners, so the clickable views are also kept in fields of this
 * class.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
 */
public class FindPayPassword_ViewBinding<T extends FindPayPassword> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131296847;

  private View view2131296348;

  private View view2131296341;

  @UiThread
  public FindPayPassword_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    // DebouncingOnClickListener ignores a click that arrives immediately after another, so a quick
    // double tap cannot fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.et_cvv, "field 'etCvv'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'onViewClicked'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", Button.class);
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'bt_code' and method 'onViewClicked'");
    target.bt_code = Utils.castView(view, R.id.bt_code, "field 'bt_code'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPayPassword = Utils.findRequiredViewAsType(source, R.id.et_pay_password, "field 'etPayPassword'", EditText.class);
    target.etPayPasswordTwo = Utils.findRequiredViewAsType(source, R.id.et_pay_password_two, "field 'etPayPasswordTwo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because the first call sets target to null at its end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.tvTitle = null;
    target.etCvv = null;
    target.etCode = null;
    target.bt_register = null;
    target.bt_code = null;
    target.etPayPassword = null;
    target.etPayPasswordTwo = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;

    this.target = null;
  }
}
