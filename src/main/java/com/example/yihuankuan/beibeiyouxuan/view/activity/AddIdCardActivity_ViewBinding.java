/*
 * Connects AddIdCardActivity's annotated fields to the views under a given root view and routes
 * their clicks. The constructor looks up each view by id and casts it to the field's type. For the
 * five clickable views it also attaches a debounced listener that forwards to onViewClicked, and
 * keeps the view so unbind can detach it. unbind clears the fields and listeners and can run only
 * once.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SpaceEditText;

public class AddIdCardActivity_ViewBinding<T extends AddIdCardActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Clickable views are held here, separately from the target's fields, so unbind can still remove
   * their listeners after nulling those fields.
   */
  private View llFanhuiView;

  private View etYouxiaoqiView;

  private View etZhangdanriView;

  private View etHuankuanriView;

  private View btBangdingView;

  @UiThread
  public AddIdCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    llFanhuiView = view;
    // Butter Knife's debouncing listener ignores a repeat tap that arrives before the previous
    // click has finished being posted, so one tap cannot trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler only need a typed lookup.
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", SpaceEditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_youxiaoqi, "field 'etYouxiaoqi' and method 'onViewClicked'");
    target.etYouxiaoqi = Utils.castView(view, R.id.et_youxiaoqi, "field 'etYouxiaoqi'", EditText.class);
    etYouxiaoqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_zhangdanri, "field 'etZhangdanri' and method 'onViewClicked'");
    target.etZhangdanri = Utils.castView(view, R.id.et_zhangdanri, "field 'etZhangdanri'", EditText.class);
    etZhangdanriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_mobile_phone = Utils.findRequiredViewAsType(source, R.id.et_mobile_phone, "field 'et_mobile_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_huankuanri, "field 'etHuankuanri' and method 'onViewClicked'");
    target.etHuankuanri = Utils.castView(view, R.id.et_huankuanri, "field 'etHuankuanri'", EditText.class);
    etHuankuanriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bangding, "field 'btBangding' and method 'onViewClicked'");
    target.btBangding = Utils.castView(view, R.id.bt_bangding, "field 'btBangding'", Button.class);
    btBangdingView = view;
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.etBankNumber = null;
    target.etBankName = null;
    target.etCvv2 = null;
    target.etYouxiaoqi = null;
    target.etZhangdanri = null;
    target.et_mobile_phone = null;
    target.etHuankuanri = null;
    target.btBangding = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    llFanhuiView.setOnClickListener(null);
    llFanhuiView = null;
    etYouxiaoqiView.setOnClickListener(null);
    etYouxiaoqiView = null;
    etZhangdanriView.setOnClickListener(null);
    etZhangdanriView = null;
    etHuankuanriView.setOnClickListener(null);
    etHuankuanriView = null;
    btBangdingView.setOnClickListener(null);
    btBangdingView = null;

    this.target = null;
  }
}
