/*
 * Collects the current member's profile, then launches the Moxie SDK to import an email or
 * online-bank bill, or opens manual entry instead. onCreate starts a chain of two GETs:
 * /member/info fills mobile, realname and member_id, and only on success triggers /moxie/user,
 * which fills idno. setMxParam reads those fields, falling back to SharedPreferences, so tapping
 * an import option before the requests finish sends the fallback values. On a successful import
 * (code 1) the SDK callback stores the returned account in SharedPreferences and closes both the
 * SDK page and this screen. While this screen is built, the stored email account is shown masked.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.ralvetec.client.exception.ExceptionType;
import com.ralvetec.client.exception.MoxieException;
import com.ralvetec.client.manager.MoxieCallBack;
import com.ralvetec.client.manager.MoxieCallBackData;
import com.ralvetec.client.manager.MoxieContext;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.client.manager.MoxieSDKRunMode;
import com.ralvetec.client.model.MxLoginCustom;
import com.ralvetec.client.model.MxParam;
import com.ralvetec.client.model.TitleParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Every clickable row uses this activity as its click listener, and onClick dispatches on the view
 * id.
 */
public class BillInputActivity extends Activity implements View.OnClickListener{
    private final String TAG = getClass().getSimpleName();
    private TextView tv_email_account;
    /**
     * Holds the latest data from onStatusChange and is reset to null when the final callback
     * arrives; nothing in this class reads it.
     */
    private MoxieCallBackData moxieCallBackData;
    private String mobile;
    private String realname;
    /**
     * Stays 0 until /member/info succeeds, and 0 is also the default when the response has no
     * member_id.
     */
    private int member_id;
    private String idno;
    /**
     * initData and getMoxieUser each replace this with a new loading dialog, so onPause only
     * dismisses the one created most recently.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_input);
        // The requests are asynchronous, so initView runs and the rows become clickable before any
        // profile data has arrived.
        initData();
        initView();
    }

    /**
     * The callbacks run on the callback thread of the HTTP helper and write straight into the
     * profile fields. The second request is sent only after the first has been resolved as OK, so
     * a network error or failure here means idno is never loaded.
     */
    private void initData() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Get(this).url(Tools.url + "/member/info")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BillInputActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                Log.i("dddd", "info : " + response);
                ResponseUtil.Resolve(BillInputActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        // A missing key falls back to an empty string or 0, so setMxParam then
                        // treats these values as absent and uses its fallbacks.
                        JSONObject jo=jsonObject.getJSONObject("data");
                        mobile=jo.optString("mobile", "");
                        jo.optString("uid", "");
                        realname=jo.optString("realname", "");
                        member_id=jo.optInt("member_id", 0);

                        // Chained here so the second loading dialog opens only after the first has
                        // closed.
                        getMoxieUser();
                    }

                    @Override
                    public void onFailure(String response) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }
        });
    }


    /**
     * Only idno is kept from this response; the mobile and name in it are read but not stored.
     */
    private void getMoxieUser() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Get(this).url(Tools.url + "/moxie/user")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BillInputActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                Log.i("dddd", "moxie/user : " + response);
                ResponseUtil.Resolve(BillInputActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        JSONObject jo=jsonObject.getJSONObject("data");

                        idno=jo.optString("idno", "");
                        jo.optString("mobile", "");
                        jo.optString("name", "");
                    }

                    @Override
                    public void onFailure(String response) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }
        });
    }

    /**
     * Binds the five clickable areas, then fills in the stored email account or hides its row and
     * two surrounding views when none is stored.
     */
    private void initView() {
        findViewById(R.id.ll_email_input).setOnClickListener(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        tv_email_account = (TextView) findViewById(R.id.tv_email_account);
        findViewById(R.id.tv_select_account).setOnClickListener(this);
        findViewById(R.id.ll_hand_input).setOnClickListener(this);
        findViewById(R.id.ll_onlinebank_input).setOnClickListener(this);

        //邮箱设置
        String useraccount = SPUtils.getString(this, Tools.email, "");
        // The stored email is written only by the SDK callback after a successful email import, so
        // before the first import this branch hides the account section.
        if (TextUtils.isEmpty(useraccount)) {
            findViewById(R.id.ll_email_account).setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
        } else {
            // Requires an '@' in the stored value. The local part is split from the domain, and
            // the domain keeps its '@' so the two parts can be joined directly.
            int atIndex = useraccount.indexOf("@");
            String localPart = useraccount.substring(0, atIndex);
            String domainPart = useraccount.substring(atIndex, useraccount.length());
            StringBuilder email = new StringBuilder();
            for (int j = 0; j < localPart.length(); j++) {
                char c = localPart.charAt(j);
                if (j == 0 || j == localPart.length() - 1) {
                    email.append(c);
                } else {
                    email.append('*');
                }
            }
            tv_email_account.setText(email + domainPart);
        }
    }

    /**
     * The three import options all build their parameters through setMxParam and start the SDK
     * through setStartInMode; they differ only in task type and in whether a login is prefilled.
     */
    @Override
    public void onClick(View view) {
        MxParam mxParam;
        switch (view.getId()) {
            case R.id.ll_fanhui:
                this.finish();
                break;
            case R.id.tv_select_account://进入配置好拥有选择账户列表的界面
                // Selecting the shown account prefills the SDK login from the stored email, so
                // this path depends on that email existing, which the hidden row otherwise
                // prevents.
                mxParam = setMxParam();
                mxParam.setTaskType("email");
                setEmailLoginParm(mxParam);
                setStartInMode(mxParam);
                break;
            case R.id.ll_email_input://手机输入邮箱，无选择界面
                // Same email task without prefilled login, so the SDK asks for the mailbox itself.
                mxParam = setMxParam();
                mxParam.setTaskType("email");
                setStartInMode(mxParam);
                break;
            case R.id.ll_onlinebank_input:
                mxParam = setMxParam();
                mxParam.setTaskType("bank");
                setStartInMode(mxParam);
                break;
            case R.id.ll_hand_input:
                // Manual entry replaces this screen rather than stacking on it.
                Intent intent = new Intent(this, BillHandInputActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * The SDK is started in foreground mode here, yet the callbacks still check the current run
     * mode, so the background branches only matter if the SDK reports that mode.
     */
    private void setStartInMode(MxParam mxParam){
        MoxieSDK.getInstance().startInMode(this, MoxieSDKRunMode.MoxieSDKRunModeForeground, mxParam, new MoxieCallBack() {
            @Override
            public void onStatusChange(MoxieContext context, MoxieCallBackData data) {
                super.onStatusChange(context, data);
                // Each status update overwrites the previous one.
                moxieCallBackData=data;
                Log.i("onStatusChange", data.toString());
                // In background mode, a wait code means the SDK needs user input such as a
                // verification code, so its UI is shown; without one, this app's task is brought
                // to the front.
                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && !MoxieSDK.getInstance().isForeground() && data.getWaitCode() != null) {
                    //后台模式下需要输入验证码时弹出SDK界面
                    Toast.makeText(BillInputActivity.this, "需要显示SDK", Toast.LENGTH_SHORT).show();
                    //后台模式调用show方法，显示SDK页面
                    MoxieSDK.getInstance().show();
                } else if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && data.getWaitCode() == null) {
                    // Brings this task forward only when MainActivity is not already on top.
                    showActivity();
                }
            }

            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData data) {
                // The final callback ends the session, so the cached status is cleared before the
                // result is handled.
                moxieCallBackData=null;
                //退出SDK时候如果是后台模式的，需要切换到前台
                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground) {
                    showActivity();
                }

                if (data != null) {
                    Log.i("BigdataFragment", "MoxieSDK Callback Data : " + data.toString());
                    String appendResult = data.getAppendResult();
                    String result = data.getResult();
                    org.json.JSONObject jsonObject = data.toJSON();
                    Log.i(TAG,appendResult);
                    Log.i(TAG,result);
                    Log.i(TAG,jsonObject.toString());
                    // Negative codes and 0 only give feedback and leave the SDK to exit normally;
                    // only code 1 closes the SDK page and this activity here.
                    switch (data.getCode()) {
                        case -4:
                            Toast.makeText(BillInputActivity.this, "导入失败(" + data.getMessage() + ")", Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(BillInputActivity.this, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(BillInputActivity.this, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            Log.d(TAG, "任务未开始");
                            break;
                        case 0:
                            Toast.makeText(BillInputActivity.this, "导入失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Log.d(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            // The account saved under Tools.email is what initView later masks and
                            // what setEmailLoginParm prefills on the next visit.
                            String type = data.getTaskType();
                            switch (type) {
                                case "email":
                                    data.toString();
                                    //邮箱账户有account
                                    SPUtils.putString(BillInputActivity.this, Tools.email, data.getAccount());
                                    Toast.makeText(BillInputActivity.this, "邮箱导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case "bank":
                                    // Bank accounts go under a separate key, so they never affect
                                    // the email row.
                                    SPUtils.putString(BillInputActivity.this, Tools.onlinebank, data.getAccount());

                                    Toast.makeText(BillInputActivity.this, "网银导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(BillInputActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            // Returning true after finishing the SDK context marks the result as
                            // handled here; every other path returns false.
                            context.finish();
                            BillInputActivity.this.finish();
                            return true;
                        case 2:
                            if (data.isLoginDone()) {
                                Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            } else {
                                Log.d(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            }
                            break;
                        /*默认情况下处理不需要返回false即可，不会raise error*/
                        default:
                            break;
                    }
                }
                // Also reached when data is null, in which case nothing is saved or shown.
                return false;
            }

            @Override
            public void onError(MoxieContext context, MoxieException e) {
                super.onError(context, e);
                //错误信息回调
                if (e.getExceptionType() == ExceptionType.SDK_HAS_STARTED) {
                    Toast.makeText(BillInputActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (e.getExceptionType() == ExceptionType.SDK_LACK_PARAMETERS) {
                    Toast.makeText(BillInputActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (e.getExceptionType() == ExceptionType.WRONG_PARAMETERS) {
                    Toast.makeText(BillInputActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Every error is logged; only the three listed types also show their message to
                // the user.
                Log.i("BigdataFragment", "MoxieSDK onError : " + (e != null ? e.toString() : ""));
            }
        });
    }
    /**
     * Sends the email and password as query parameters of a GET to /bill/email; both result
     * handlers are empty, so the response is only logged.
     */
    private void addEmail(String email, String password) {
        MyHttpClient.Get(this).url(Tools.url + "/bill/email")
                .addParams("email", email)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BillInputActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bill/email : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                            }

                            @Override
                            public void onFailure(String response) {
                            }
                        });
                    }
                });
    }

    /**
     * Builds an SDK login prefill from the stored email, choosing the provider code from the first
     * label after '@'.
     */
    private MxParam setEmailLoginParm(MxParam mxParam) {
        String email = SPUtils.getString(this, Tools.email, "");

        // Requires an '@' in the stored email and a '.' after it.
        int atIndex = email.indexOf("@");
        email.substring(0, atIndex);
        String domain = email.substring(atIndex + 1, email.length());
        String provider = domain.substring(0, domain.indexOf("."));
        HashMap loginParams = new HashMap<>();
        loginParams.put("username", email);
        loginParams.put("password", "");
        MxLoginCustom mxLoginCustom = new MxLoginCustom();
        // The same MxLoginCustom instance is attached before and after it is filled, so either
        // call sees the final state.
        mxParam.setLoginCustom(mxLoginCustom);
        // Only the qq branch attaches the username/password map, with an extra empty "sepwd"
        // entry. The other providers get just a login code. A domain not listed, such as "gmail",
        // leaves the login code unset.
        if (provider.equalsIgnoreCase("qq")) {
            loginParams.put("sepwd", "");
            mxLoginCustom.setLoginCode("qq.com");
            mxLoginCustom.setLoginParams(loginParams);
        } else if (provider.equalsIgnoreCase("163")) {
            mxLoginCustom.setLoginCode("163.com");
        } else if (provider.equalsIgnoreCase("126")) {
            mxLoginCustom.setLoginCode("126.com");
        } else if (provider.equalsIgnoreCase("139")) {
            mxLoginCustom.setLoginCode("139.com");
        } else if (provider.equalsIgnoreCase("sina")) {
            mxLoginCustom.setLoginCode("sina.com");
        } else if (provider.equalsIgnoreCase("hotmail")) {
            mxLoginCustom.setLoginCode("hotmail.com");
        } else if (provider.equalsIgnoreCase("aliyun")) {
            mxLoginCustom.setLoginCode("aliyun.com");
        } else if (provider.equalsIgnoreCase("sohu")) {
            mxLoginCustom.setLoginCode("sohu.com");
        } else if (provider.equalsIgnoreCase("yeah")) {
            mxLoginCustom.setLoginCode("yeah.net");
        }
        mxParam.setLoginCustom(mxLoginCustom);
        return mxParam;
    }

    //跳转邮箱认证
    private MxParam setMxParam() {

        // Every SDK launch starts from a fresh parameter object, so nothing carries over between
        // taps.
        MxParam mxParam = new MxParam();

        mxParam.setCacheDisable("1");

        //跳转界面样式配置
        mxParam.setTitleParams(new TitleParams.Builder()
                .leftNormalImgResId(R.drawable.yinghangka_fanhui)
                .leftPressedImgResId(R.drawable.yinghangka_fanhui)
                .backgroundColor(getResources().getColor(R.color.zhuti_lanse))
                .immersedEnable(true)  //设置沉浸式样式
                .build());

        // The user id is the one from /member/info, or the stored member_id if that request has
        // not succeeded.
        int member_id = SPUtils.getInt(this, "member_id", 0);
        if(this.member_id==0){
            mxParam.setUserId(member_id+"");
        }else{
            mxParam.setUserId(this.member_id+"");
        }
        mxParam.setApiKey(Tools.apiKey);

        // The stored value under Tools.realname is read but discarded; the name fallback uses
        // Tools.realName.
        String echoPhone = SPUtils.getString(this, "echo_phone", "");
        SPUtils.getString(this, Tools.realname, "");
        String name = SPUtils.getString(this, Tools.realName, "");
        String idcard = SPUtils.getString(this, Tools.IDCARD, "");

        // Phone and name prefer the server value, then the stored one, then a fixed literal; e.g.
        // with no server mobile and no stored "echo_phone", the SDK receives "13000000000".
        if(TextUtils.isEmpty(mobile)){
            if(TextUtils.isEmpty(echoPhone)){
                mxParam.setPhone("13000000000");
            }else{
                mxParam.setPhone(echoPhone);
            }
        }else{
            mxParam.setPhone(mobile);
        }
        if(TextUtils.isEmpty(this.realname)){
            if(TextUtils.isEmpty(name)){
                mxParam.setName("张三丰");
            }else{
                mxParam.setName(name);
            }
        }else{
            mxParam.setName(this.realname);
        }
        // The id card order is reversed: the stored Tools.IDCARD wins over idno from /moxie/user,
        // and the fixed literal is used only when both are empty.
        if(TextUtils.isEmpty(idcard)){
            if(TextUtils.isEmpty(idno)){
                mxParam.setIdcard("110101199001010000");
            }else{
                mxParam.setIdcard(idno);
            }
        }else{
            mxParam.setIdcard(idcard);
        }
        //设置是否支持资信云采集功能
        mxParam.setCallbackTaskInfo(true);
        return mxParam;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the SDK singleton when this screen goes away, including after the success path
        // finishes it.
        MoxieSDK.getInstance().clear();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here and nulling the field keeps a loading dialog from outliving the visible
        // screen; a later request callback then calls closeDialog with null.
        if (mWeiboDialog != null && mWeiboDialog.isShowing()) {
            mWeiboDialog.dismiss();
            mWeiboDialog = null;
        }
    }

    /**
     * 显示activity
     */
    public void showActivity() {
        // Uses MOVE_TASK_WITH_HOME so the home screen is placed behind this task when it comes
        // forward.
        if (!IsForeground(BillInputActivity.this)) {
            ActivityManager activityManager = (ActivityManager) BillInputActivity.this.getSystemService(Activity.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.moveTaskToFront(BillInputActivity.this.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

    /**
     * 判断栈顶Activity是否为MainActivity
     */
    private boolean IsForeground(Context context) {
        // Inspects only the most recent running task and compares its top activity's class name
        // with MainActivity, not with this class.
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = null;
        if (am != null) {
            taskInfo = am.getRunningTasks(1);
        }
        // An unavailable ActivityManager or an empty task list counts as not in the foreground,
        // which makes showActivity try to bring the task forward.
        if (taskInfo != null && !taskInfo.isEmpty()) {
            ComponentName componentName = taskInfo.get(0).topActivity;
            return componentName.getClassName().equals(MainActivity.class.getName());
        }
        return false;
    }
}
