package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class JpushMessageActivity_ViewBinding<T extends JpushMessageActivity> implements Unbinder {
  protected T target;

  private View llFanhuiView;

  private View llLoginOutView;

  private View llLoginOut1View;

  @UiThread
  public JpushMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.textview1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textview1'", TextView.class);
    target.textview2 = Utils.findRequiredViewAsType(source, R.id.textview2, "field 'textview2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanhui, "field 'llFanhui' and method 'onViewClicked'");
    target.llFanhui = Utils.castView(view, R.id.ll_fanhui, "field 'llFanhui'", LinearLayout.class);
    llFanhuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'llLoginOut' and method 'onViewClicked'");
    target.llLoginOut = Utils.castView(view, R.id.ll_login_out, "field 'llLoginOut'", TextView.class);
    llLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_out1, "field 'llLoginOut1' and method 'onViewClicked'");
    target.llLoginOut1 = Utils.castView(view, R.id.ll_login_out1, "field 'llLoginOut1'", TextView.class);
    llLoginOut1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reShiming1 = Utils.findRequiredViewAsType(source, R.id.re_shiming1, "field 'reShiming1'", RelativeLayout.class);
    target.reShiming2 = Utils.findRequiredViewAsType(source, R.id.re_shiming2, "field 'reShiming2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.image1 = null;
    target.textview = null;
    target.textview1 = null;
    target.textview2 = null;
    target.llFanhui = null;
    target.llLoginOut = null;
    target.llLoginOut1 = null;
    target.reShiming1 = null;
    target.reShiming2 = null;

    llFanhuiView.setOnClickListener(null);
    llFanhuiView = null;
    llLoginOutView.setOnClickListener(null);
    llLoginOutView = null;
    llLoginOut1View.setOnClickListener(null);
    llLoginOut1View = null;

    this.target = null;
  }
}
