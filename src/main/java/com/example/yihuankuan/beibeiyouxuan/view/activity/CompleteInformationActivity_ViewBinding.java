/*
 * Binds CompleteInformationActivity's annotated fields and click method to views found under a
 * given root view, and undoes that in unbind. The constructor looks up each required view by id,
 * casts it to the field's type, and stores it on the target. For the five clickable views it also
 * attaches a DebouncingOnClickListener that forwards to onViewClicked. It keeps its own reference
 * to each of those views so unbind can detach the listeners. unbind may run only once, because it
 * clears target and a second call throws.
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

public class CompleteInformationActivity_ViewBinding<T extends CompleteInformationActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null at the end of unbind, which marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View etCvvView;

  private View etYouxiaoqiView;

  private View etZhangdanriView;

  private View etHuankuanriView;

  private View btRegisterView;

  @UiThread
  public CompleteInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes ButterKnife throw, with the given description naming
    // the field in the message.
    target.llFanhui = Utils.findRequiredViewAsType(source, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.bankNumber = Utils.findRequiredViewAsType(source, R.id.bank_number, "field 'bankNumber'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.mobilePhone = Utils.findRequiredViewAsType(source, R.id.mobile_phone, "field 'mobilePhone'", TextView.class);
    // Views with both a field and a click binding are looked up once, then cast, so an error
    // message names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_cvv, "field 'etCvv' and method 'onViewClicked'");
    target.etCvv = Utils.castView(view, R.id.et_cvv, "field 'etCvv'", EditText.class);
    etCvvView = view;
    // The debouncing listener filters rapid repeat taps before calling doClick, which forwards the
    // view to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_youxiaoqi, "field 'etYouxiaoqi' and method 'onViewClicked'");
    target.etYouxiaoqi = Utils.castView(view, R.id.et_youxiaoqi, "field 'etYouxiaoqi'", EditText.class);
    etYouxiaoqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_zhangdanri, "field 'etZhangdanri' and method 'onViewClicked'");
    target.etZhangdanri = Utils.castView(view, R.id.et_zhangdanri, "field 'etZhangdanri'", EditText.class);
    etZhangdanriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_huankuanri, "field 'etHuankuanri' and method 'onViewClicked'");
    target.etHuankuanri = Utils.castView(view, R.id.et_huankuanri, "field 'etHuankuanri'", EditText.class);
    etHuankuanriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The register button is the one view whose click reaches a case in onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases every view reference and listener so the activity no longer holds views and the views
   * no longer hold this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.etName = null;
    target.bankNumber = null;
    target.bankName = null;
    target.mobilePhone = null;
    target.etCvv = null;
    target.etYouxiaoqi = null;
    target.etZhangdanri = null;
    target.etHuankuanri = null;
    target.btRegister = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    etCvvView.setOnClickListener(null);
    etCvvView = null;
    etYouxiaoqiView.setOnClickListener(null);
    etYouxiaoqiView = null;
    etZhangdanriView.setOnClickListener(null);
    etZhangdanriView = null;
    etHuankuanriView.setOnClickListener(null);
    etHuankuanriView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;

    // Cleared last so that any later unbind call fails the check above.
    this.target = null;
  }
}
