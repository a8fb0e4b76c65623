/*
 * Links HuanKuanActivity's idViewpager field to the id_viewpager FrameLayout found in source, and
 * findRequiredViewAsType fails if that view is missing. unbind clears the field and the target,
 * and a second unbind throws IllegalStateException.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class HuanKuanActivity_ViewBinding<T extends HuanKuanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HuanKuanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idViewpager = null;

    this.target = null;
  }
}
