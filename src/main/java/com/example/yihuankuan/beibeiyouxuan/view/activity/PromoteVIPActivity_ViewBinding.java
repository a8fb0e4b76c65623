/*
 * Wires PromoteVIPActivity's annotated fields and click handler to views in the inflated layout,
 * in the form ButterKnife.bind expects. The constructor looks up each view, casts it to the
 * field's type, and attaches a debounced listener that forwards clicks to onViewClicked. unbind
 * reverses this so the activity no longer holds the views and the views no longer hold listeners.
 * The four click-bound views are kept in fields only so unbind can reach them to detach their
 * listeners.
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

public class PromoteVIPActivity_ViewBinding<T extends PromoteVIPActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null also marks the binding as
   * cleared.
   */
  protected T target;

  private View view2131296847;

  private View view2131296349;

  private View view2131296350;

  private View view2131296649;

  @UiThread
  public PromoteVIPActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that quotes this description if the layout lacks the
    // id. A layout change that drops an id therefore fails at bind time rather than as a later
    // null.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
    // re-enable step queued by the previous click, so a quick double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_zhifu_one, "field 'btZhifuOne' and method 'onViewClicked'");
    target.btZhifuOne = Utils.castView(view, R.id.bt_zhifu_one, "field 'btZhifuOne'", Button.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jihuoma = Utils.findRequiredViewAsType(source, R.id.jihuoma, "field 'jihuoma'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_zhifu_two, "field 'btZhifuTwo' and method 'onViewClicked'");
    target.btZhifuTwo = Utils.castView(view, R.id.bt_zhifu_two, "field 'btZhifuTwo'", Button.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear_one = Utils.findRequiredViewAsType(source, R.id.linear_one, "field 'linear_one'", LinearLayout.class);
    target.linear_two = Utils.findRequiredViewAsType(source, R.id.linear_two, "field 'linear_two'", LinearLayout.class);
    // image_code is looked up only to attach its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.image_code, "method 'onViewClicked'");
    view2131296649 = view;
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
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.name = null;
    target.money = null;
    target.btZhifuOne = null;
    target.jihuoma = null;
    target.btZhifuTwo = null;
    target.linear_one = null;
    target.linear_two = null;

    // Listeners are removed before the references are dropped, because once the fields are null
    // these views can no longer be reached to detach them.
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;

    this.target = null;
  }
}
