/*
 * Binds the eight view fields of TixianActivity and sends clicks on four of them (back area,
 * amount field, clear icon and submit button) to onViewClicked(View). That method switches on the
 * clicked view's id. unbind nulls the fields, detaches the four listeners and may run only once.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.AmountEditText;

public class TixianActivity_ViewBinding<T extends TixianActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This and the three fields below keep the clickable views so that unbind can remove their
   * listeners.
   */
  private View llFanhuiView;

  private View etMoneyView;

  private View quxiaoView;

  private View btPostTixianView;

  @UiThread
  public TixianActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. The description names the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    llFanhuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the activity's switch can match its id.
        target.onViewClicked(p0);
      }
    });
    // The display-only views are looked up and cast in one step, with no listener.
    target.bankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'bankLogo'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankKahao = Utils.findRequiredViewAsType(source, R.id.bank_kahao, "field 'bankKahao'", TextView.class);
    // The amount field also gets a click listener, which is how tapping it reveals the clear icon.
    view = Utils.findRequiredView(source, R.id.et_money, "field 'etMoney' and method 'onViewClicked'");
    target.etMoney = Utils.castView(view, R.id.et_money, "field 'etMoney'", AmountEditText.class);
    etMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicking the clear icon empties the amount field through the same dispatch method.
    view = Utils.findRequiredView(source, R.id.quxiao, "field 'quxiao' and method 'onViewClicked'");
    target.quxiao = Utils.castView(view, R.id.quxiao, "field 'quxiao'", ImageView.class);
    quxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    // The submit button's clicks reach checkMoney through onViewClicked. Debouncing stops rapid
    // repeat taps from sending several check requests.
    view = Utils.findRequiredView(source, R.id.bt_post_tixian, "field 'btPostTixian' and method 'onViewClicked'");
    target.btPostTixian = Utils.castView(view, R.id.bt_post_tixian, "field 'btPostTixian'", Button.class);
    btPostTixianView = view;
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
    // A second unbind throws instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.bankLogo = null;
    target.bankName = null;
    target.bankKahao = null;
    target.etMoney = null;
    target.quxiao = null;
    target.allMoney = null;
    target.btPostTixian = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back to the target.
    llFanhuiView.setOnClickListener(null);
    llFanhuiView = null;
    etMoneyView.setOnClickListener(null);
    etMoneyView = null;
    quxiaoView.setOnClickListener(null);
    quxiaoView = null;
    btPostTixianView.setOnClickListener(null);
    btPostTixianView = null;

    // Clearing target marks this binding as used up for the check at the top.
    this.target = null;
  }
}
