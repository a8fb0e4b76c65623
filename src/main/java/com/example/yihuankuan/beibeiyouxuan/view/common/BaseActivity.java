/*
 * Hides the soft keyboard when a touch starts outside the focused text field. dispatchTouchEvent
 * asks isShouldHideInput about each ACTION_DOWN before normal dispatch. Other events go to the
 * window first and then to onTouchEvent.
 */
package com.example.yihuankuan.beibeiyouxuan.view.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so moves and releases never close the keyboard,
        // and the down event still passes through super so views receive it.
        if( ev.getAction() == MotionEvent.ACTION_DOWN ){
            View focusedView = getCurrentFocus();
            if( isShouldHideInput( focusedView, ev )){
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if( imm != null ){
                    // focusedView is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if( getWindow().superDispatchTouchEvent( ev )){
            return true;
        }
        return onTouchEvent( ev );
    }

    /**
     * Returns true only for a non-null EditText whose rectangle in the window excludes the touch.
     * The bounds are strict, so with left 100 and width 200 a touch at x 300 counts as outside.
     */
    public boolean isShouldHideInput( View v, MotionEvent event ){
        if( v != null && (v instanceof EditText ))
        {
            int [] location = {0,0};
            v.getLocationInWindow( location );
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false ;
            }else {
                return true ;
            }
        }
        return false;
    }

}
