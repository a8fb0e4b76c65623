// Stand-in for AlertView's OnItemClickListener (not served here): told which button of an AlertView was tapped.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
