/*
 * Shows the result screen for several flows: shopping-unit submission, withdrawal, repayment,
 * collection and bill import. The type and title intent extras choose what it shows. initView
 * reads the extras once and rewrites the status text, icon and spacing for the matching type. For
 * failure types it swaps the single acknowledge button for a confirm and resubmit pair. onClick
 * then closes the screen or, after a failed shopping-unit review, reopens the submission form.
 * initLayoutParams only adjusts top margins and is shared by the branches.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

/**
 *  购物单位和导入账单中各种状态界面（成功  单纯的提示失败）
 */
public class OperateStateActivity extends  Activity implements View.OnClickListener{

    /**
     * Kept from the intent so onClick can decide what resubmit does; it is null when no type extra
     * was passed.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_shop_gunit_state);
        initView();

    }

    private void initView() {
        View iv_state = findViewById(R.id.iv_state);
        View llFanhui = findViewById(R.id.ll_fanhui);
        llFanhui.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);//标题
        TextView tv_state = (TextView) findViewById(R.id.tv_state);
        TextView tv_tickling_content = (TextView) findViewById(R.id.tv_tickling_content);//提示内容
        View ll_know = findViewById(R.id.ll_know);
        ll_know.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
             type = intent.getStringExtra("type");
            tv_title.setText(intent.getStringExtra("title"));//标题
            // The checks are separate ifs on fixed literals, so at most one branch runs. This
            // type, and any unknown type, keeps the layout defaults apart from the title.
            if("shoppingunitstate_success".equals(type)){//提交购物单位资料成功
            }
            // Replaces the title taken from the extra just above.
            if("shoppingunitstate_review_success".equals(type)){//审核购物单位资料成功
                tv_title.setText("资料审核成功");
            }
            if("shoppingunitstate_fail".equals(type)){//审核购物单位资料失败
                tv_state.setText("资料提交失败");
                tv_tickling_content.setText("资料审核不通过，请点击重新提交");
                iv_state.setBackground(getResources().getDrawable(R.drawable.shoppingunitstate_fail));
                ll_know.setVisibility(View.GONE);//隐藏我知道了
                // Failure branches hide the acknowledge button and reveal ll_state. Its two
                // buttons get listeners only in these branches, so they don't respond in success
                // states.
                View ll_state = findViewById(R.id.ll_state);
                ll_state.setVisibility(View.VISIBLE);//显示确 定  重新提交两个按钮
                View ll_finish_home = findViewById(R.id.ll_finish_home);
                ll_finish_home.setOnClickListener(this);
                View ll_resubmit = findViewById(R.id.ll_resubmit);
                ll_resubmit.setOnClickListener(this);
            }
            if("tixian".equals(type)){//提现成功
                tv_state.setText("提现成功");
                tv_tickling_content.setText("提现金额将在0-3个工作日内到账");
                iv_state.setBackground(getResources().getDrawable(R.drawable.operate_success));
                // These numbers become the top margins of the icon and the status text through
                // initLayoutParams.
                initLayoutParams(iv_state,95);
                initLayoutParams(tv_state,38);
            }
            if("repayment_success".equals(type)){//还款成功
                String money = intent.getStringExtra("money");
                tv_state.setText("还款成功");
                // The money extra is joined straight into the font markup, so a missing extra
                // appears as the text null.
                tv_tickling_content.setText(Html.fromHtml("<font color=#898989>恭喜您此次成功收款</font><font color=#e80003>￥</font><font color=#e80003>"+money+"</font>"));
                iv_state.setBackground(getResources().getDrawable(R.drawable.operate_success));
                initLayoutParams(iv_state,95);
                initLayoutParams(tv_state,38);
            }
            if("repayment_fail".equals(type)){//还款失败
                tv_state.setText("还款失败");
                tv_tickling_content.setText("系统繁忙，请重新还款");
                ll_know.setVisibility(View.GONE);//隐藏我知道了
                View ll_state = findViewById(R.id.ll_state);
                ll_state.setVisibility(View.VISIBLE);//显示确 定  重新提交两个按钮
                View ll_finish_home = findViewById(R.id.ll_finish_home);
                ll_finish_home.setOnClickListener(this);
                View ll_resubmit = findViewById(R.id.ll_resubmit);
                ll_resubmit.setOnClickListener(this);
                TextView tv_resubmit = (TextView) findViewById(R.id.tv_resubmit);
                tv_resubmit.setText("重新还款");
                iv_state.setBackground(getResources().getDrawable(R.drawable.operate_fail));
                initLayoutParams(iv_state,95);
                initLayoutParams(tv_state,38);
            }

            if("collection".equals(type)){//确认收款成功
                String money = intent.getStringExtra("money");
                tv_state.setText("收款成功");
                tv_tickling_content.setText(Html.fromHtml("<font color=#898989>恭喜您此次成功收款</font><font color=#e80003>￥</font><font color=#e80003>"+money+"</font>"));
                iv_state.setBackground(getResources().getDrawable(R.drawable.operate_success));
                initLayoutParams(iv_state,95);
                initLayoutParams(tv_state,38);
            }

            if("bill_input_fail".equals(type)){//账单导入失败
                tv_state.setText("账单导入失败");
                tv_tickling_content.setText("您可以选择其他邮箱导入");
                ll_know.setVisibility(View.GONE);//隐藏我知道了
                iv_state.setBackground(getResources().getDrawable(R.drawable.bill_input_fail));
                View ll_state = findViewById(R.id.ll_state);
                ll_state.setVisibility(View.VISIBLE);//显示确 定  重新提交两个按钮
                View ll_finish_home = findViewById(R.id.ll_finish_home);
                ll_finish_home.setOnClickListener(this);
                View ll_resubmit = findViewById(R.id.ll_resubmit);
                ll_resubmit.setOnClickListener(this);
                TextView tv_resubmit = (TextView) findViewById(R.id.tv_resubmit);
                tv_resubmit.setText("重新导入");
                iv_state.setBackground(getResources().getDrawable(R.drawable.bill_input_fail));
                // This branch passes 94 and 40 rather than the 95 and 38 used by the other
                // branches.
                initLayoutParams(iv_state,94);
                initLayoutParams(tv_state,40);
            }

        }
    }


    private void initLayoutParams(View view,int margin){
        // Only RelativeLayout and LinearLayout params get a new topMargin, set from UIUtil.dip2px;
        // any other params type is passed back unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            ((RelativeLayout.LayoutParams)layoutParams).topMargin = UIUtil.dip2px(this,margin);
        }else if(layoutParams instanceof  LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams)layoutParams).topMargin = UIUtil.dip2px(this,margin);
        }
        // Setting the params again makes the view lay itself out anew, so the changed margin takes
        // effect.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Every button closes this screen; only resubmit may open another one first.
        switch (view.getId()) {
            case R.id.ll_know://我知道了
                finish();
                break;
            case R.id.ll_finish_home://确定
                finish();
                break;
            case R.id.ll_resubmit://重新提交
                // Only a failed shopping-unit review reopens ShoppingunitActivity, with merchant
                // true and merchant_status 8. For repayment_fail and bill_input_fail, resubmit
                // just closes this screen.
                if("shoppingunitstate_fail".equals(type)) {//购物单位提交失败
                    Intent intent = new Intent(this, ShoppingunitActivity.class);//点击重新提交
                    intent.putExtra("merchant", true);
                    intent.putExtra("merchant_status", 8);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.ll_fanhui://点击返回
                finish();
                break;
        }
    }
}
