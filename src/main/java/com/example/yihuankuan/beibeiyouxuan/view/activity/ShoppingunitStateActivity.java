/*
 * Shows the result of a merchant submission from two intent extras: "title" fills the header and
 * "state" picks the layout. When state is "fail" it hides the acknowledge button, reveals the
 * ll_state row with a failure icon and message, and sends clicks from each of that row's children
 * to onClick. Any other or missing state keeps the default layout and wires only the acknowledge
 * button. Every handled click simply finishes the activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

/**
 * 商户提交返回页面
 * title: 标题
 * state: fail 为提交失败
 */

public class ShoppingunitStateActivity extends Activity implements View.OnClickListener {
     // 商户提交状态页面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_shop_gunit_state);
        initView();
    }

    /*
     *初始化页面
      */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String state = intent.getStringExtra("state");
            TextView tv_title = (TextView) this.findViewById(R.id.tv_title);

            tv_title.setText(title);
            findViewById(R.id.ll_fanhui).setOnClickListener(this);

            // Comparing from the literal side means a missing state extra (null) does not throw
            // and simply falls through to the else branch.
            if ("fail".equals(state)) {
                View statusIcon = this.findViewById(R.id.iv_state);
                TextView tv_state = (TextView) this.findViewById(R.id.tv_state);
                TextView tv_tickling_content = (TextView) this.findViewById(R.id.tv_tickling_content);
                this.findViewById(R.id.ll_know).setVisibility(View.GONE);
                this.findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
                LinearLayout ll_state = (LinearLayout) this.findViewById(R.id.ll_state);
                int childCount = ll_state.getChildCount();
                // Each direct child of ll_state gets this activity as its listener; onClick then
                // matches on the id, and a child whose id is not listed there does nothing.
                for (int i = 0; i < childCount; i++) {
                    ll_state.getChildAt(i).setOnClickListener(this);
                }

                tv_state.setText("资料提交失败");
                tv_tickling_content.setText("资料审核不通过，请点击重新提交");
                statusIcon.setBackground(getResources().getDrawable(R.drawable.shoppingunitstate_fail));
            } else {
                this.findViewById(R.id.ll_know).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every recognised id, including the resubmit and home buttons, just finishes this
        // activity; none of them starts another screen.
        switch ((v.getId())) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_resubmit:
                finish();
                break;
            case R.id.ll_finish_home:
                finish();
                break;
            case R.id.ll_know:
                finish();
                break;
        }
    }
}
