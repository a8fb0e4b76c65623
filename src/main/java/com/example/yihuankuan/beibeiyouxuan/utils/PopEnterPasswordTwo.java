/*
 * Shows a password-entry popup over the host activity and, once the password view reports a
 * complete entry, submits that password with the stored amount as a withdrawal request. The
 * constructor wires three close controls and the finish-input listener. That listener waits half a
 * second on a background thread, then returns to the UI thread to call tijiao. tijiao shows a
 * loading dialog, posts the request, closes the loader on either outcome and hands the body to
 * ResponseUtil.Resolve. On success the popup dismisses itself and opens a success dialog whose
 * button finishes the host activity.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bigkoo.alertview.AlertView;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.activity.OnPasswordInputFinish;
import com.example.yihuankuan.beibeiyouxuan.weight.WithdrawSuccessDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 类功能描述 密码输入弹框
 **/
public class PopEnterPasswordTwo extends PopupWindow {
    /**
     * Host activity: it is the context for inflation and HTTP, it supplies runOnUiThread, and the
     * success dialog's button finishes it.
     */
    private Activity mContext;
    private PasswordViewTwo pwdView;
    private View mMenuView;
    private AlertView mAlertView;
    /**
     * Amount sent unchanged as the money form parameter of the request.
     */
    private String money;
    /**
     * Kept in a field so both HTTP callbacks in tijiao can close the same loading dialog.
     */
    private Dialog mWeiboDialog;

    /**
     * Popup that collects the withdrawal password and submits it with the amount in money to
     * /withdraw/create; on success it closes itself and shows a success dialog whose button
     * finishes the host activity.
     */
    public PopEnterPasswordTwo(final Activity context, String money) {

        super(context);
        this.mContext = context;
        this.money = money;
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_enter_password_two, null);
        pwdView = mMenuView.findViewById(R.id.pwd_view);
        // Three separate controls close the popup without submitting: img_cancel, the password
        // view's own cancel image and the keyboard's back area.
        ImageView imgCancel = mMenuView.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // The sleep runs on a new thread so the UI thread is not blocked for 500 ms. runOnUiThread
        // is required because tijiao creates dialogs and touches views.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String pwd) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tijiao(pwd);
                            }
                        });
                    }
                }).start();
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
        // 65 percent of the screen height, rounded; a 1920-pixel screen gives 1248.
        int height = Math.round(screenHeight * (float) 0.65);

        setHeight(height);
        //设置SelectPopupWindow弹出窗体可点击
        setFocusable(true);
        //设置SelectPopupWindow弹出窗体动画效果
        setAnimationStyle(R.style.pop_add_ainm);
        //实例化一个灰色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xFF888888);
        // Opaque gray background (alpha FF) behind the popup content.
        setBackgroundDrawable(dw);
    }

    /**
     * Posts money and the entered password; the loading dialog is closed on both error and
     * response before anything else runs.
     */
    private void tijiao(String pwd) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(mContext, "请稍候...");
        MyHttpClient.Post(mContext)
                .url(Tools.url + "/withdraw/create")
                .addParams("money", money)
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
                        Log.i("dddd", "/withdraw/create : " + response);
                        // The Activity-free Resolve overload is used here. Code "0" calls onIsOK,
                        // and 40401 sends the user to login. Any other code is toasted inside
                        // Resolve before onFailure runs, so onFailure needs no extra handling.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                dismiss();
                                showWithdrawSuccessDialog("好的", "恭喜您，提款成功！", "提款金额将在3个工作日内到账");
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    /**
     * Passes the detail text to the dialog's constructor, shows the dialog, then sets the hint and
     * left button. The button closes the dialog and finishes mContext.
     */
    private void showWithdrawSuccessDialog(String leftText, String hintText, String detailText) {
        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(mContext, detailText);
        dialog.show();
        dialog.setHintText(hintText);
        dialog.setLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }
}
