/*
 * Binder that looks up MyCardDetailsActivity's five @BindView views inside the source view and
 * assigns them to its fields. unbind later clears those fields and releases the target.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class MyCardDetailsActivity_ViewBinding<T extends MyCardDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCardDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the required view is missing or has
    // another type.
    target.llFanhui = Utils.findRequiredViewAsType(source, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    target.idCardFirst = Utils.findRequiredViewAsType(source, R.id.id_card_first, "field 'idCardFirst'", TextView.class);
    target.idCardLast = Utils.findRequiredViewAsType(source, R.id.id_card_last, "field 'idCardLast'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.tvOut = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tvOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may be called only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFanhui = null;
    target.idCardFirst = null;
    target.idCardLast = null;
    target.bankName = null;
    target.tvOut = null;
  }
}
