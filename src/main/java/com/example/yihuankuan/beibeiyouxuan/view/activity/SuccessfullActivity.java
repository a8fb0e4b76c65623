/*
 * Result screen shown after a payment or repayment submission. It counts down from 3 and then
 * leaves on its own. The "huankuan_pay" extra picks the title and message: 1 means payment, 2
 * means submission, and any other value keeps the layout's own text. The same extra picks the
 * destination: 1 returns to MainActivity with the activities above it cleared, and anything else
 * opens HuanKuanActivity. The timer task and both click handlers share countdownTimer and
 * huankuan_pay.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.Timer;
import java.util.TimerTask;

public class SuccessfullActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_miao)
    TextView tv_miao;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.bt_register)
    Button btRegister;
    /**
     * A java.util.Timer cannot be rescheduled once cancelled. This one is single-use: it is
     * scheduled in onCreate and cancelled by whichever path leaves first, or at the latest when
     * the screen is destroyed.
     */
    Timer countdownTimer = new Timer();
    /**
     * Seconds left. Each tick shows 2, then 1, then 0, and navigation happens on the third tick,
     * about three seconds after onCreate.
     */
    private int recLen = 3;
    private int huankuan_pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successfull);
        ButterKnife.bind(this);
        // The first tick is delayed by one second, so huankuan_pay below is already read before
        // any tick checks it.
        countdownTimer.schedule(countdownTask, 1000, 1000);

        huankuan_pay = getIntent().getIntExtra("huankuan_pay",0);
        if (huankuan_pay==1){
            tvTitle.setText("支付结果");
            tvContent.setText("您的订单正在处理中，请在账单明细中查看。");
        }else if (huankuan_pay==2){
            tvTitle.setText("提交结果");
            tvContent.setText("您的订单正在处理中，请到还款计划中查看。");
        }
    }

    /**
     * The task runs on the Timer's own thread. recLen and the label are changed only inside
     * runOnUiThread, which also keeps them on the same thread as the click handlers.
     */
    TimerTask countdownTask= new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tv_miao.setText(recLen+"");
                    if (recLen<1){
                        // Cancelling first stops further ticks, so the screen navigates only once.
                        countdownTimer.cancel();
                        Intent intent=new Intent();

                        if (huankuan_pay==1){

                            intent.setClass(SuccessfullActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除任务栈中位于目标Activity之上的Activity
                            startActivity(intent);
                            finish();
                        }else {
                            intent.setClass(SuccessfullActivity.this, HuanKuanActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }
            });

        }
    };
    @Override
    protected void onDestroy() {
        countdownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Both targets do the same thing. Cancelling the timer first stops a pending tick from
     * starting a second navigation after the user has already left.
     */
    @OnClick({R.id.ll_fanhui, R.id.bt_register})
    public void onViewClicked(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.ll_fanhui:
                countdownTimer.cancel();
                if (huankuan_pay==1){
                    intent.setClass(SuccessfullActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除任务栈中位于目标Activity之上的Activity
                    startActivity(intent);
                    finish();
                }else {
                    intent.setClass(SuccessfullActivity.this, HuanKuanActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.bt_register:
                countdownTimer.cancel();
                if (huankuan_pay==1){
                    intent.setClass(SuccessfullActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除任务栈中位于目标Activity之上的Activity
                    startActivity(intent);
                    finish();
                }else {
                    intent.setClass(SuccessfullActivity.this, HuanKuanActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
