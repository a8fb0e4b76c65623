/*
 * Binds the six view fields of a LuoDiMyAdapterTwo.ViewHolder to the views with matching ids
 * inside a row, and clears them again when unbound.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yihuankuan.beibeiyouxuan.R;

public class LuoDiMyAdapterTwo$ViewHolder_ViewBinding<T extends LuoDiMyAdapterTwo.ViewHolder> implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public LuoDiMyAdapterTwo$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is not in the row or the
        // view has another type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
        target.textview2 = Utils.findRequiredViewAsType(source, R.id.textview2, "field 'textview2'", TextView.class);
        // textview3 is looked up as an ImageView, matching the holder's field type.
        target.textview3 = Utils.findRequiredViewAsType(source, R.id.textview3, "field 'textview3'", ImageView.class);
        target.leibie = Utils.findRequiredViewAsType(source, R.id.leibie, "field 'leibie'", TextView.class);
        target.textview4 = Utils.findRequiredViewAsType(source, R.id.textview4, "field 'textview4'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.textview = null;
        target.textview2 = null;
        target.textview3 = null;
        target.leibie = null;
        target.textview4 = null;

        this.target = null;
    }
}
