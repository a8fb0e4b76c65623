/*
 * Connects PasswordHome's views to its fields and its click method; ButterKnife.bind does this by
 * constructing this class. Each clickable view is looked up as required, cast into the target's
 * field and stored privately. It then gets a debouncing listener that forwards to onViewClicked.
 * unbind undoes this: it nulls the target's fields, removes each listener and drops the target, so
 * a second call throws.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class PasswordHome_ViewBinding<T extends PasswordHome> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value means the bindings have already been released.
   */
  protected T target;

  /**
   * Each private view field keeps one clicked view so unbind can remove its listener; the digits
   * in these names serve only as names.
   */
  private View view2131296847;

  private View view2131296457;

  private View view2131297075;

  private View view2131297077;

  private View view2131297076;

  private View view2131297186;

  @UiThread
  public PasswordHome_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, so a fast double
    // tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.denglu, "field 'denglu' and method 'onViewClicked'");
    target.denglu = Utils.castView(view, R.id.denglu, "field 'denglu'", RelativeLayout.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payPassword, "field 'payPassword' and method 'onViewClicked'");
    target.payPassword = Utils.castView(view, R.id.payPassword, "field 'payPassword'", RelativeLayout.class);
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payPassword_two, "field 'payPasswordTwo' and method 'onViewClicked'");
    target.payPasswordTwo = Utils.castView(view, R.id.payPassword_two, "field 'payPasswordTwo'", RelativeLayout.class);
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payPassword_three, "field 'payPasswordThree' and method 'onViewClicked'");
    target.payPasswordThree = Utils.castView(view, R.id.payPassword_three, "field 'payPasswordThree'", RelativeLayout.class);
    view2131297076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These labels need only fields, not clicks, so the lookup and the cast happen in one call and
    // no listener is attached.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.tv_wechat_account = Utils.findRequiredViewAsType(source, R.id.tv_wechat_account, "field 'tv_wechat_account'", TextView.class);
    // Only the view is kept, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_wechat_operate, "method 'onViewClicked'");
    view2131297186 = view;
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
    // A null target means an earlier unbind already cleared everything below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.denglu = null;
    target.payPassword = null;
    target.payPasswordTwo = null;
    target.payPasswordThree = null;
    target.tv_title = null;
    target.tv_user_phone = null;
    target.tv_wechat_account = null;

    // Removing the listeners drops their references to target, so a view that is still held cannot
    // keep the activity reachable.
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131297186.setOnClickListener(null);
    view2131297186 = null;

    this.target = null;
  }
}
