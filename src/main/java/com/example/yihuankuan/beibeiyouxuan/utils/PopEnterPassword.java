package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.activity.GetOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.OnPasswordInputFinish;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ResetPayPasswrodActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RetOrderActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 类功能描述 支付密码输入弹框：输满 6 位后把 trade_id、channel、payment_id、syncData 和密码提交到
 * /trade/pay 完成支付；成功后按 type 回到订单列表（"hk" 还款订单，"sk" 收款订单），与短信支付页一致。
 **/
public class PopEnterPassword extends PopupWindow {
    private Context mContext;
    private PasswordViewTwo pwdView;
    private View mMenuView;
    private Dialog mWeiboDialog;
    private String trade_id, channel, type;
    private String payment_id = "";
    private String syncData = "";

    public PopEnterPassword(Context context) {
        this(context, null, null, null);
    }

    public PopEnterPassword(final Context context, String trade_id, String channel, String type) {
        super(context);
        this.mContext = context;
        this.trade_id = trade_id;
        this.channel = channel;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_enter_password_two, null);
        pwdView = mMenuView.findViewById(R.id.pwd_view);
        ImageView imgCancel = mMenuView.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String pwd) {
                // 稍等片刻再提交，让最后一位先显示出来
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tijiao(pwd);
                    }
                }, 500);
            }
        });
        pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        //设置宽度
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setHeight(Math.round(screenHeight * (float) 0.65));
        //设置弹出窗体可点击
        setFocusable(true);
        //设置弹出窗体动画效果
        setAnimationStyle(R.style.pop_add_ainm);
        setBackgroundDrawable(new ColorDrawable(0xFF888888));
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    /**
     * 提交支付密码；加载框在出错和返回时都会关闭。
     */
    private void tijiao(String pwd) {
        if (TextUtils.isEmpty(trade_id) || TextUtils.isEmpty(channel)) {
            ToastUtils.showToast(mContext, "数据异常");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(mContext, "请稍候...");
        MyHttpClient.Post(mContext)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .addParams("channel", channel)
                .addParams("payment_id", payment_id == null ? "" : payment_id)
                .addParams("syncData", syncData == null ? "" : syncData)
                .addParams("password", pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(mContext, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Log.i("dddd", "/trade/pay password : " + response);
                        // code 在 Resolve 之前读出，失败时据此判断 80401（未设置支付密码）
                        final String code = JSONObject.fromObject(response).optString("code", "502");
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                dismiss();
                                ToastUtils.showToast(mContext, "支付成功");
                                if ("hk".equals(type)) {
                                    Intent intent = new Intent(mContext, RetOrderActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                } else if ("sk".equals(type)) {
                                    Intent intent = new Intent(mContext, GetOrderActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(mContext, msg);
                                if (code.equals("80401")) {
                                    dismiss();
                                    mContext.startActivity(new Intent(mContext, ResetPayPasswrodActivity.class));
                                }
                            }
                        });
                    }
                });
    }
}
