/*
 * Connects RegisterActivity's layout views to the activity's fields and sends every click on them
 * to the one method onViewClicked, which must then tell the views apart by the View it receives.
 * The constructor runs once per bound activity: for each id it looks the view up, casts it into
 * the matching target field, keeps the same view in a private field and attaches a debouncing
 * click listener. unbind undoes this by clearing the target fields, removing each stored listener
 * and dropping the target, and it can run only once.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * T lets a subclass of RegisterActivity reuse this binding; every field it writes must be
 * reachable from this package.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Each private view field below keeps the clicked view apart from the target's fields, so unbind
   * can still remove the listener after it has nulled those fields.
   */
  private View viewEtPhone;

  private View viewIvQuxiaoPhone;

  private View viewIvQuxiaoYaoqing;

  private View viewIvQuxiaoPassword;

  private View viewEtCode;

  private View viewEtPassword;

  private View viewEtYaoqing;

  private View viewBtCode;

  private View viewBtRegister;

  private View viewTvXieyi;

  private View viewFanhui;

  /**
   * Must run on the main thread once the layout in source is inflated, because every lookup below
   * is required and fails at once if an id is missing.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message that findRequiredView raises when
    // the id is absent, naming both the field and the click method that depended on it.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    viewEtPhone = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been dispatched, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quxiao_phone, "field 'ivQuxiaoPhone' and method 'onViewClicked'");
    target.ivQuxiaoPhone = Utils.castView(view, R.id.iv_quxiao_phone, "field 'ivQuxiaoPhone'", ImageView.class);
    viewIvQuxiaoPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quxiao_yaoqing, "field 'iv_quxiao_yaoqing' and method 'onViewClicked'");
    target.iv_quxiao_yaoqing = Utils.castView(view, R.id.iv_quxiao_yaoqing, "field 'iv_quxiao_yaoqing'", ImageView.class);
    viewIvQuxiaoYaoqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quxiao_password, "field 'iv_quxiao_password' and method 'onViewClicked'");
    target.iv_quxiao_password = Utils.castView(view, R.id.iv_quxiao_password, "field 'iv_quxiao_password'", ImageView.class);
    viewIvQuxiaoPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onViewClicked'");
    target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
    viewEtCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onViewClicked'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_yaoqing, "field 'etYaoqing' and method 'onViewClicked'");
    target.etYaoqing = Utils.castView(view, R.id.et_yaoqing, "field 'etYaoqing'", EditText.class);
    viewEtYaoqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onViewClicked'");
    // bt_code is bound as a TextView, so the layout element may be a Button or any other TextView
    // subclass; castView fails if it is not a TextView at all.
    target.btCode = Utils.castView(view, R.id.bt_code, "field 'btCode'", TextView.class);
    viewBtCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    viewTvXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fanhui view has no field on the target; it is bound only for its click, so unbind clears
    // its listener but there is no target field to null.
    view = Utils.findRequiredView(source, R.id.fanhui, "method 'onViewClicked'");
    viewFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the listeners stay attached and the target
   * stays referenced.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because target was nulled at the end of the first call.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields lets the views be collected along with the activity even if
    // this binding object outlives it.
    target.etPhone = null;
    target.ivQuxiaoPhone = null;
    target.iv_quxiao_yaoqing = null;
    target.iv_quxiao_password = null;
    target.etCode = null;
    target.etPassword = null;
    target.etYaoqing = null;
    target.btCode = null;
    target.btRegister = null;
    target.tvXieyi = null;

    // Listeners are removed through the stored views, since the target fields above are already
    // null at this point.
    viewEtPhone.setOnClickListener(null);
    viewEtPhone = null;
    viewIvQuxiaoPhone.setOnClickListener(null);
    viewIvQuxiaoPhone = null;
    viewIvQuxiaoYaoqing.setOnClickListener(null);
    viewIvQuxiaoYaoqing = null;
    viewIvQuxiaoPassword.setOnClickListener(null);
    viewIvQuxiaoPassword = null;
    viewEtCode.setOnClickListener(null);
    viewEtCode = null;
    viewEtPassword.setOnClickListener(null);
    viewEtPassword = null;
    viewEtYaoqing.setOnClickListener(null);
    viewEtYaoqing = null;
    viewBtCode.setOnClickListener(null);
    viewBtCode = null;
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;
    viewFanhui.setOnClickListener(null);
    viewFanhui = null;

    // Nulled last, so a failure in the steps above leaves target set and a later call to unbind
    // can still be told apart from a finished one.
    this.target = null;
  }
}
