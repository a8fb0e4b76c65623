/*
 * Base fragment whose back-press hook reports false, meaning not handled, until a subclass
 * overrides handleBackPressed; onFragmentResult is an empty hook.
 */
package com.example.yihuankuan.beibeiyouxuan.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
   public boolean dispathBackPressed(){
       return handleBackPressed();
   }

    protected boolean handleBackPressed(){
       return  false ;
    }

    public void onFragmentResult(Bundle result) {

    }
}
