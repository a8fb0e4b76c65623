/*
 * Receives callbacks from the WeChat Open SDK. When WeChat launches this activity,
 * api.handleIntent decodes the launch intent and calls onReq or onResp here; onNewIntent repeats
 * this for intents that arrive while the activity already exists. A successful login response
 * carries an auth code, which getAccessToken posts to the app's server. From the server's reply it
 * saves token, openid and state in preferences and opens AccountBindActivity or
 * MainActivityNew depending on whether a token came back. Share results only show toasts.
 * tv_result collects a text trace of each step.
 */
package com.example.yihuankuan.beibeiyouxuan.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.yihuankuan.beibeiyouxuan.view.activity.AccountBindActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Implements IWXAPIEventHandler so that handleIntent can call onReq and onResp on this instance.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used by regToWx both to create the api and to register the app, so the two calls always
     * share the same id.
     */
    private static final String APP_ID = "wx88888888";
    private IWXAPI api;
    private TextView tv_result;
    private static String TAG = "MicroMsg.WXEntryActivity";
    private MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result.setVisibility(View.VISIBLE);
        tv_result.setText("onCreate()");
        // Created with signature checking off. onNewIntent reuses this same instance, so it must
        // be assigned before any intent is handled.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handler = new MyHandler(this);
        // A launch intent that fails to decode only prints a stack trace and leaves the activity
        // showing the trace text.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 唤起微信服务
     */
    private void initWechat() {

        // The send time in milliseconds becomes the transaction id, which is unique per call
        // unless two calls fall in the same millisecond.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    /**
     * Replaces api with an instance created with signature checking on and registers the app id.
     * The receiver for the refresh broadcast has an empty body.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onReq(BaseReq req) {
        // There are no per-type cases: every request from WeChat simply closes this activity.
        switch (req.getType()) {
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Appends the raw type and error code before any branching.
        tv_result.setText(tv_result.getText() + "onResp()" + "\t\ttype=" + resp.getType() + "\tcode=" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast to SendAuth.Resp holds only because COMMAND_SENDAUTH is the auth response.
                // getAccessToken runs asynchronously and this branch doesn't finish the activity,
                // so its callbacks can still update tv_result.
                if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){//授权登录
                    String code = ((SendAuth.Resp) resp).code;
                    Log.i(TAG, "code:------>received");
                    getAccessToken(code);
                }
                // A successful share (COMMAND_SENDMESSAGE_TO_WX) shows a toast and closes the activity.
                if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//分享
                    Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // Cancel only shows a toast and keeps the activity open; send failure shows a toast
            // and finishes. Other error codes fall through with no message.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Toast.makeText(WXEntryActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }


        // Replaces the trace text with a summary. code is null unless the response is a
        // SendAuth.Resp.
        String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
        tv_result.setText("errCode:"+resp.errCode+"\tcode:"+code+"\ttype:"+resp.getType());
        // The branches for the subscribe-message, mini-program, business-view and business-webview
        // types each cast to the response class for that type and format its fields into a local
        // string.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {// 订阅消息
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID,
                    subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {// 拉起小程序
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {// 打开业务视图
            WXOpenBusinessView.Resp businessViewResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                    businessViewResp.openId, businessViewResp.extMsg, businessViewResp.errStr, businessViewResp.businessType);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {// 打开业务网页
            WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) resp;
            // businessType and errCode use %d and resultInfo uses %s, so these fields must keep
            // numeric and string types for format not to throw.
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d",
                    response.businessType, response.resultInfo, response.errCode);
        }
    }

    /**
     * Posts the auth code and app id to the server's /wechat/auth endpoint. A network error shows
     * a toast. Otherwise the raw body is appended to the trace and passed to ResponseUtil.Resolve,
     * which reports back through onIsOK or onFailure.
     */
    private void getAccessToken(String code) {
        MyHttpClient.Post(this)
                .url(Tools.url + "/wechat/auth")
                .addParams("appid", "YOUR_WECHAT_APP_ID")
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(WXEntryActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "wechat/auth : response received");
                        tv_result.setText(tv_result.getText() + "\ngetAccessToken():" + response.toString());
                        ResponseUtil.Resolve(WXEntryActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                // Walks the keys of the data object and acts only on token, openid
                                // and state; other keys are ignored. token and openid are saved
                                // only when non-empty, while state is saved even when empty. For
                                // example, {"openid":"o1","state":""} saves openid "o1" and an
                                // empty wechat_state, and leaves token as "".
                                JSONObject authData = data.getJSONObject("data");
                                Iterator<String> iterator = authData.keys();
                                String token = "";
                                String openId = "";
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (!TextUtils.isEmpty(key)) {
                                        switch (key) {
                                            case "token":
                                                token = authData.optString("token", "");
                                                if (!TextUtils.isEmpty(token)) {
                                                    SPUtils.putString(WXEntryActivity.this, "token", token);
                                                }
                                                break;
                                            case "openid":
                                                openId = authData.optString("openid", "");
                                                if (!TextUtils.isEmpty(openId)) {
                                                    SPUtils.putString(WXEntryActivity.this, "openid", openId);
                                                }
                                                break;
                                            case "state":
                                                String state = authData.optString("state", "");
                                                SPUtils.putString(WXEntryActivity.this, "wechat_state", state);

                                                break;

                                        }

                                    }


                                }
                                // A non-empty openid counts as success. With the example above,
                                // token is empty, so AccountBindActivity is the target. Otherwise
                                // MainActivityNew is the target, with NEW_TASK and CLEAR_TASK so
                                // that it would start alone in a fresh task.
                                if (!TextUtils.isEmpty(openId)) {
                                    ToastUtils.showToast(WXEntryActivity.this, "微信授权成功");
                                    Intent intent = new Intent();
                                    if (TextUtils.isEmpty(token)) {
                                        intent.setClass(WXEntryActivity.this, AccountBindActivity.class);
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.setClass(WXEntryActivity.this, MainActivityNew.class);
                                    }
                                    intent.putExtra("nickname", "");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(WXEntryActivity.this, "微信授权失败");
                                }
                            }

                            @Override
                            public void onFailure(String code) {
                                // Shows the failure code in a toast and appends it to the trace.
                                ToastUtils.showToast(WXEntryActivity.this, "getAccessToken:" + code);
                                tv_result.setText(tv_result.getText() + code);
                            }
                        });
                    }
                });
    }

    /**
     * Reads the profile from the public sns/userinfo endpoint using only access_token and openid;
     * unionid is not part of the query. On success it opens AccountBindActivity with the decoded
     * nickname and finishes this activity.
     */
    private void getWXUserInfo(String access_token, String openid, String unionid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        MyHttpClient.Get(WXEntryActivity.this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(WXEntryActivity.this, "getWXUserInfo()联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "wechat userinfo : " + response);
                        tv_result.setText(tv_result.getText() + "\nuser_info:" + response.toString());
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            String headimgurl = jsonObject.getString("headimgurl");
                            // detectEncoding returns the first charset in which the nickname round-trips.
                            // The nickname's bytes in that charset are then decoded as UTF-8. For
                            // "abc", GB2312 round-trips, and its bytes 61 62 63 decode as UTF-8
                            // back to "abc".
                            String encoding = detectEncoding(jsonObject.getString("nickname"));//得到nikename的编码
                            String nickName = "nickname: " + new String(jsonObject.getString("nickname").getBytes(encoding), "utf-8");
                            // Each getString throws JSONException if its key is missing. That is
                            // caught below, and then no activity is started.
                            String sex = "sex: " + jsonObject.getString("sex");
                            String province = "province: " + jsonObject.getString("province");
                            String city = "city: " + jsonObject.getString("city");
                            String country = "country: " + jsonObject.getString("country");
                            Intent intent = new Intent();
                            intent.setClass(WXEntryActivity.this, AccountBindActivity.class);
                            intent.putExtra("nickname", nickName);
                            WXEntryActivity.this.startActivity(intent);
                            WXEntryActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //识别当前字符串的编码
    private static String detectEncoding(String text) {
        // Order matters because the first charset that round-trips wins. Charsets that are missing
        // or that throw are skipped, and an empty string is returned when none matches. UTF-8
        // round-trips almost any Java string, so the loop rarely gets past it.
        String[] encodings = new String[]{"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};

        for (String encoding : encodings) {
            try {
                if (text.equals(new String(text.getBytes(encoding), encoding))) {
                    return encoding;
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }


    /**
     * Holds the activity only through a WeakReference, so a queued message doesn't keep a closed
     * activity in memory. Only what == 1 is handled. Its bundle's "result" JSON must contain
     * openid, access_token, refresh_token and scope, which are forwarded as extras to
     * AccountBindActivity. If any key is missing, the JSONException is logged and nothing starts.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity activity) {
            wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String result = bundle.getString("result");
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(result);
                        String openId = json.getString("openid");
                        String accessToken = json.getString("access_token");
                        String refreshToken = json.getString("refresh_token");
                        String scope = json.getString("scope");
                        Intent intent = new Intent(wxEntryActivityWeakReference.get(), AccountBindActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("accessToken", accessToken);
                        intent.putExtra("refreshToken", refreshToken);
                        intent.putExtra("scope", scope);
                        wxEntryActivityWeakReference.get().startActivity(intent);
                        return;
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
            }
        }

    }
}
