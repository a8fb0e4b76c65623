/*
 * Connects the views of ChongZhiPasswordActivity's layout to its annotated fields and wires up
 * click handling. The constructor looks up each required id in the given source view, casts it and
 * stores it on the target, and unbind later undoes all of this. Five of the views also get a
 * listener that forwards to target.onViewClicked, and those views are kept in fields of their own
 * so unbind can remove the listeners. unbind can succeed only once per binding.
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

public class ChongZhiPasswordActivity_ViewBinding<T extends ChongZhiPasswordActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Views that carry click listeners, kept only so unbind can detach them after the target's
   * fields are cleared.
   */
  private View viewLlFanhui;

  private View viewEtYaoqing;

  private View viewEtMima;

  private View viewEtMima2;

  private View viewBtRegister;

  @UiThread
  public ChongZhiPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its message; castView then checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    viewLlFanhui = view;
    // DebouncingOnClickListener drops a click that comes right after another before forwarding it,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_revise = Utils.findRequiredViewAsType(source, R.id.ll_revise, "field 'll_revise'", LinearLayout.class);
    target.ll_revise2 = Utils.findRequiredViewAsType(source, R.id.ll_revise2, "field 'll_revise2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_yaoqing, "field 'etYaoqing' and method 'onViewClicked'");
    target.etYaoqing = Utils.castView(view, R.id.et_yaoqing, "field 'etYaoqing'", EditText.class);
    viewEtYaoqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mima, "field 'etMima' and method 'onViewClicked'");
    target.etMima = Utils.castView(view, R.id.et_mima, "field 'etMima'", EditText.class);
    viewEtMima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_mima2, "field 'etMima2' and method 'onViewClicked'");
    target.etMima2 = Utils.castView(view, R.id.et_mima2, "field 'etMima2'", EditText.class);
    viewEtMima2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.et_yaoqing2 = Utils.findRequiredViewAsType(source, R.id.et_yaoqing2, "field 'et_yaoqing2'", EditText.class);
    target.etMima3 = Utils.findRequiredViewAsType(source, R.id.et_mima3, "field 'etMima3'", EditText.class);
    target.etMima4 = Utils.findRequiredViewAsType(source, R.id.et_mima4, "field 'etMima4'", EditText.class);
    target.ll_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'll_password'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.ll_revise = null;
    target.ll_revise2 = null;
    target.etYaoqing = null;
    target.etMima = null;
    target.etMima2 = null;
    target.et_yaoqing2 = null;
    target.etMima3 = null;
    target.etMima4 = null;
    target.ll_password = null;
    target.btRegister = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener objects.
    viewLlFanhui.setOnClickListener(null);
    viewLlFanhui = null;
    viewEtYaoqing.setOnClickListener(null);
    viewEtYaoqing = null;
    viewEtMima.setOnClickListener(null);
    viewEtMima = null;
    viewEtMima2.setOnClickListener(null);
    viewEtMima2 = null;
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;

    this.target = null;
  }
}
