/*
 * A settings screen with four actions: go back, open the product suggestion screen, clear the
 * cache, or log out. The last two run only after the user confirms in a LogoutDialog. The clicked
 * view's id is passed into showDeleteDiaog and carried into the confirm button's listener, which
 * uses it to choose clearCache or llout. Clearing the cache wipes stored data, then after 200 ms
 * restarts at LoginActivity in a fresh task. Logging out first calls the server's logout endpoint.
 * Only on a successful response does it reset the stored user fields, post a sticky "llout" event
 * and open LoginActivity; on either failure path the logout button is enabled again.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.ixmevan.kf.util.Configer;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.DataCleanManagerUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.LogoutDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MoreFunctionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes this view's own id so the shared confirm dialog can tell which action to run.
        findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cache = getResources().getString(R.string.clear_cache);
                showDeleteDiaog(cache, v.getId());
            }
        });

        findViewById(R.id.suggest_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreFunctionActivity.this, ProductSuggestActivity.class));
            }
        });

        findViewById(R.id.out_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logout = getResources().getString(R.string.logout);
                showDeleteDiaog(logout, v.getId());
            }
        });

    }


    //    显示确认对话框，确定后退出登录或清理缓存
    public void showDeleteDiaog(String content, final int viewId) {
        // A new dialog is built on every click. viewId is final so the listener can still read it
        // after this method has returned.
        final LogoutDialog dialog = new LogoutDialog(this);
        dialog.show();
        dialog.setHintText(content);
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id other than these two only dismisses the dialog.
                if (viewId == R.id.out_login){
                    llout();
                }else if(viewId == R.id.clear_cache){
                    clearCache();
                }
                dialog.dismiss();
            }
        });
    }


    //清理cache
    private void clearCache() {
        DataCleanManagerUtils.clearAllCache(this);
        // The Handler is created on the main thread, so run() executes on the UI thread about 200
        // ms after the cache is cleared.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(MoreFunctionActivity.this, "清除成功");
                Intent intent = new Intent();
                intent.setClass(MoreFunctionActivity.this, LoginActivity.class);
                // setFlags replaces any existing flags and addFlags then adds to them. NEW_TASK
                // together with CLEAR_TASK empties the back stack, so LoginActivity becomes the
                // only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 200);
    }


    private void llout() {
        // Disabled while the request is in flight so repeated taps send no second logout. Both
        // failure paths enable it again; on success it stays disabled because the screen is
        // replaced.
        findViewById(R.id.out_login).setEnabled(false);
        MyHttpClient.Get(this)
                .url(Tools.url + "/passport/logout")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        findViewById(R.id.out_login).setEnabled(true);
                        ToastUtils.showToast(MoreFunctionActivity.this, "联网失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // ResponseUtil.Resolve decides from the body whether onIsOK or onFailure
                        // runs. Local user data is reset only in onIsOK.
                        ResponseUtil.Resolve(MoreFunctionActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                Tools.toast(MoreFunctionActivity.this, "退出成功");
                                Configer.isQuit = true;
                                // Each stored user field is overwritten with "" or 0 rather than
                                // removed, so later reads return these values and not a caller's
                                // default.
                                SPUtils.putString(MoreFunctionActivity.this, Tools.token, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.phone, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.realname, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.sex, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.status, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.name, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.IMG_64, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.IMG_64_TWO, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.IMG_64_three, "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.IMG_64_blank, "");
                                SPUtils.putInt(MoreFunctionActivity.this, Tools.MESSAGE_COUNT, 0);
                                SPUtils.putString(MoreFunctionActivity.this, Tools.ID_CARD, "");
                                SPUtils.putInt(MoreFunctionActivity.this, Tools.user_id, 0);
                                SPUtils.putInt(MoreFunctionActivity.this, "member_id", 0);
                                SPUtils.putString(MoreFunctionActivity.this, Tools.IDCARD, "");
                                SPUtils.putString(MoreFunctionActivity.this, "echo_phone", "");
                                SPUtils.putString(MoreFunctionActivity.this, Tools.realName, "");
                                // Posted as sticky so a subscriber that registers after this point
                                // still receives the "llout" event.
                                EventBus.getDefault().postSticky(new EventBean("llout"));
                                Intent intent = new Intent(MoreFunctionActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK clears the whole task, which also
                                // removes this activity without an explicit finish().
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // Shows the message that ResponseUtil hands to onFailure.
                                findViewById(R.id.out_login).setEnabled(true);
                                ToastUtils.showToast(MoreFunctionActivity.this, msg);
                            }
                        });
                    }
                });
    }

}
