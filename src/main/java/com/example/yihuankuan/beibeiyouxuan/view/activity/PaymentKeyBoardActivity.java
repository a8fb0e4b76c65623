/*
 * Shows its layout and, through showPayKeyBoard, opens a PopEnterPassword popup at the bottom
 * centre of layoutContent.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;

public class PaymentKeyBoardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_key_board);
    }

    /**
     * Takes a single View and returns void, the signature of a layout onClick handler; each call
     * creates and shows a new popup.
     */
    public void showPayKeyBoard(View view) {
        final PopEnterPassword popEnterPassword = new PopEnterPassword(this);

        popEnterPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
