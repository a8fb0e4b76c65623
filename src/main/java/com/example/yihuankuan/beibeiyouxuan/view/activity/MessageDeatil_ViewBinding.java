/*
 * Binds MessageDeatil's views. The constructor finds ll_fanhui, keeps it in llFanhui and
 * view2131296847, and sends debounced clicks to the no-argument onViewClicked. It then binds the
 * title, created_at and content TextViews, and unbind sets them all to null.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class MessageDeatil_ViewBinding<T extends MessageDeatil> implements Unbinder {
  protected T target;

  private View view2131296847;

  @UiThread
  public MessageDeatil_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no ll_fanhui, so a
    // renamed id shows up when binding.
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.tv_createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'tv_createdAt'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llFanhui = null;
    target.tv_title = null;
    target.tv_createdAt = null;
    target.tv_content = null;

    // The stored view reference is what lets the click listener be removed after llFanhui has been
    // set to null.
    view2131296847.setOnClickListener(null);
    view2131296847 = null;

    this.target = null;
  }
}
