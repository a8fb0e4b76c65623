// Stand-in for AlertView's OnDismissListener (not served here): told when an AlertView closes.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
