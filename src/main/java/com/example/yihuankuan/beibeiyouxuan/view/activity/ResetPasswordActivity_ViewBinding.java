/*
 * Connects ResetPasswordActivity's annotated fields and click handler to the views under a given
 * root. Each required view is looked up by id, cast to the field's type, stored on the target, and
 * given a debouncing click listener that forwards to onViewClicked. Each view is also kept in a
 * private field so unbind can later detach its listener. unbind clears the target's fields, the
 * listeners and the target reference, so a second call throws.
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

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Each of these view fields exists only so unbind can remove that view's click listener and
     * drop the reference.
     */
    private View view2131296341;

    private View view2131296344;

    private View view2131296504;

    private View view2131296544;

    private View view2131296547;

    private View view2131296566;

    private View view2131296757;

    private View view2131296758;

    @UiThread
    public ResetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the description names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.iv_quxiao_phone, "field 'iv_quxiao_phone' and method 'onViewClicked'");
        target.iv_quxiao_phone = Utils.castView(view, R.id.iv_quxiao_phone, "field 'iv_quxiao_phone'", ImageView.class);
        view2131296758 = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_quxiao_password, "field 'iv_quxiao_password' and method 'onViewClicked'");
        target.iv_quxiao_password = Utils.castView(view, R.id.iv_quxiao_password, "field 'iv_quxiao_password'", ImageView.class);
        view2131296757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        view2131296547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onViewClicked'");
        target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
        view2131296504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onViewClicked'");
        target.btCode = Utils.castView(view, R.id.bt_code, "field 'btCode'", TextView.class);
        view2131296341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onViewClicked'");
        target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
        view2131296544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_password, "field 'btPassword' and method 'onViewClicked'");
        target.btPassword = Utils.castView(view, R.id.bt_password, "field 'btPassword'", Button.class);
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // fanhui gets a click listener only; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.fanhui, "method 'onViewClicked'");
        view2131296566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound field so the activity no longer references its views.
        target.iv_quxiao_phone = null;
        target.iv_quxiao_password = null;
        target.etPhone = null;
        target.etCode = null;
        target.btCode = null;
        target.etPassword = null;
        target.btPassword = null;

        // Listeners are removed before each reference is dropped, since the view is needed to
        // detach its own listener.
        view2131296758.setOnClickListener(null);
        view2131296758 = null;
        view2131296757.setOnClickListener(null);
        view2131296757 = null;
        view2131296547.setOnClickListener(null);
        view2131296547 = null;
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
        view2131296341.setOnClickListener(null);
        view2131296341 = null;
        view2131296544.setOnClickListener(null);
        view2131296544 = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
        view2131296566.setOnClickListener(null);
        view2131296566 = null;

        this.target = null;
    }
}
