package com.ralvetec.client.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetec.client.accessible.AccessibleHelper;
import com.ralvetec.client.async.DeviceInfo;
import com.ralvetec.client.exception.ExceptionType;
import com.ralvetec.client.exception.MoxieException;
import com.ralvetec.client.model.MxLoginCustom;
import com.ralvetec.client.model.MxParam;
import com.ralvetec.client.model.TaskCreateResult;
import com.ralvetec.client.model.TaskRequest;
import com.ralvetec.client.model.TaskResult;
import com.ralvetec.client.model.TitleParams;
import com.ralvetec.client.widget.loading.LoadingFlower;

import java.util.Map;

/**
 * 账单导入SDK入口：显示登录页，用户填写账号密码后由采集引擎（CrawlerSdk，经 AccessibleHelper）创建任务并轮询状态，
 * 状态变化回调 onStatusChange，任务结束回调 callback。
 */
public class MoxieSDK {

    private static MoxieSDK instance;

    private MoxieSDKRunMode runMode = MoxieSDKRunMode.MoxieSDKRunModeForeground;
    private MxParam mxParam;
    private MoxieCallBack callBack;
    private MoxieContext moxieContext;
    private LoadingFlower loading;
    private TaskRequest taskRequest;
    private String account;
    private boolean crawling;
    private boolean loginDone;

    public static synchronized MoxieSDK getInstance() {
        if (instance == null) {
            instance = new MoxieSDK();
        }
        return instance;
    }

    public MoxieSDKRunMode getRunMode() {
        return runMode;
    }

    /**
     * SDK页面是否正在显示
     */
    public boolean isForeground() {
        return moxieContext != null && moxieContext.page != null && moxieContext.page.isShowing();
    }

    /**
     * 后台模式下重新显示SDK页面
     */
    public void show() {
        if (moxieContext != null && moxieContext.page != null && !moxieContext.page.isShowing()) {
            moxieContext.page.show();
        }
    }

    /**
     * 当前要采集的任务（CrawlerSdk 读取）
     */
    public TaskRequest getTaskRequest() {
        return taskRequest;
    }

    public void startInMode(Activity activity, MoxieSDKRunMode mode, MxParam param, MoxieCallBack moxieCallBack) {
        if (callBack != null) {
            moxieCallBack.onError(new MoxieContext(null), new MoxieException(ExceptionType.SDK_HAS_STARTED, "SDK已启动，请勿重复调用"));
            return;
        }
        if (param == null || TextUtils.isEmpty(param.getApiKey()) || TextUtils.isEmpty(param.getUserId()) || TextUtils.isEmpty(param.getTaskType())) {
            moxieCallBack.onError(new MoxieContext(null), new MoxieException(ExceptionType.SDK_LACK_PARAMETERS, "缺少参数：apiKey、userId、taskType"));
            return;
        }
        if (!"email".equals(param.getTaskType()) && !"bank".equals(param.getTaskType())) {
            moxieCallBack.onError(new MoxieContext(null), new MoxieException(ExceptionType.WRONG_PARAMETERS, "taskType参数错误：" + param.getTaskType()));
            return;
        }
        runMode = mode == null ? MoxieSDKRunMode.MoxieSDKRunModeForeground : mode;
        mxParam = param;
        callBack = moxieCallBack;
        account = null;
        crawling = false;
        loginDone = false;
        DeviceInfo.getInstance().setMxParam(param);
        AccessibleHelper.init(activity, false);
        moxieContext = new MoxieContext(buildLoginPage(activity, param));
        moxieContext.page.show();
    }

    /**
     * 登录页：标题栏、账号、密码、登录按钮；返回键或标题栏返回结束本次导入
     */
    private Dialog buildLoginPage(final Activity activity, final MxParam param) {
        final boolean email = "email".equals(param.getTaskType());
        final Dialog page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        int pad = AccessibleHelper.dpToPx(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TitleParams titleParams = param.getTitleParams();
        bar.setBackgroundColor(titleParams == null ? Color.DKGRAY : titleParams.getBackgroundColor());
        if (titleParams != null && titleParams.getLeftNormalImgResId() != 0) {
            StateListDrawable back = new StateListDrawable();
            int pressed = titleParams.getLeftPressedImgResId() != 0 ? titleParams.getLeftPressedImgResId() : titleParams.getLeftNormalImgResId();
            back.addState(new int[]{android.R.attr.state_pressed}, activity.getResources().getDrawable(pressed));
            back.addState(new int[0], activity.getResources().getDrawable(titleParams.getLeftNormalImgResId()));
            ImageView backView = new ImageView(activity);
            backView.setImageDrawable(back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.cancel();
                }
            });
            bar.addView(backView, new LinearLayout.LayoutParams(AccessibleHelper.dpToPx(activity, 24), AccessibleHelper.dpToPx(activity, 24)));
        }
        if (titleParams != null && titleParams.isImmersedEnable() && page.getWindow() != null) {
            page.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView title = new TextView(activity);
        title.setText(email ? "邮箱账单导入" : "网银账单导入");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(pad, 0, 0, 0);
        bar.addView(title);
        root.addView(bar);

        MxLoginCustom loginCustom = param.getLoginCustom();
        final EditText accountView = new EditText(activity);
        accountView.setSingleLine(true);
        String loginCode = loginCustom == null ? null : loginCustom.getLoginCode();
        accountView.setHint(email ? (TextUtils.isEmpty(loginCode) ? "请输入邮箱账号" : "请输入" + loginCode + "邮箱账号") : "请输入网银账号");
        if (loginCustom != null && loginCustom.getLoginParams() != null && loginCustom.getLoginParams().get("username") != null) {
            accountView.setText(String.valueOf(loginCustom.getLoginParams().get("username")));
        }
        final EditText passwordView = new EditText(activity);
        passwordView.setSingleLine(true);
        passwordView.setHint("请输入密码");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(activity);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = accountView.getText().toString().trim();
                String password = passwordView.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!crawling) {
                    startTask(activity, name, password);
                }
            }
        });
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        form.addView(accountView);
        form.addView(passwordView);
        form.addView(login);
        root.addView(form);
        page.setContentView(root);
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 未登录就退出为任务未开始(-1)，采集中退出为任务进行中(2)
                end(newData(crawling ? 2 : -1, crawling ? "任务进行中" : "任务未开始"));
            }
        });
        return page;
    }

    private void startTask(Activity activity, String name, String password) {
        boolean email = "email".equals(mxParam.getTaskType());
        MxLoginCustom loginCustom = mxParam.getLoginCustom();
        Map<String, Object> loginParams = loginCustom == null ? null : loginCustom.getLoginParams();
        String loginCode = loginCustom == null ? null : loginCustom.getLoginCode();
        // 邮箱的子类型为邮箱域名，网银的子类型为银行代码
        String subtype = email && name.contains("@") ? name.substring(name.indexOf('@') + 1) : loginCode;
        Object idpPass = loginParams == null ? null : loginParams.get("sepwd");
        taskRequest = new TaskRequest(mxParam.getUserId(), mxParam.getTaskType(), subtype, name, password,
                idpPass == null ? null : String.valueOf(idpPass), System.getProperty("http.agent"),
                email ? null : loginCode, loginCustom == null ? null : loginCustom.getLoginType());
        account = name;
        crawling = true;
        if (runMode == MoxieSDKRunMode.MoxieSDKRunModeForeground) {
            loading = new LoadingFlower.LoadingFlowerBuilder(activity).build();
            loading.show();
        } else {
            // 后台模式：登录后隐藏SDK页面，在后台采集
            moxieContext.page.hide();
        }
        AccessibleHelper.startSdk();
    }

    /**
     * 采集引擎在主线程回报：result 为null表示任务创建或查询失败
     */
    public void onTaskResult(TaskCreateResult created, TaskResult result) {
        if (callBack == null) {
            return;
        }
        if (result == null) {
            MoxieCallBackData data = newData(-3, created == null ? "任务创建失败" : "任务状态查询失败");
            data.appendResult = created == null || created.getRawJson() == null ? "" : created.getRawJson();
            end(data);
            return;
        }
        loginDone = !"LOGIN".equalsIgnoreCase(result.getPhase());
        MoxieCallBackData data = newData(2, result.getDescription());
        data.taskId = created.getTaskId();
        data.waitCode = result.getInputType();
        data.result = result.getPhaseStatus() == null ? "" : result.getPhaseStatus();
        data.appendResult = created.getRawJson() == null ? "" : created.getRawJson();
        if (result.getFinished() != 1) {
            callBack.onStatusChange(moxieContext, data);
            return;
        }
        data.code = result.getCode() == 200 ? 1 : -4;
        end(data);
    }

    private MoxieCallBackData newData(int code, String message) {
        MoxieCallBackData data = new MoxieCallBackData();
        data.code = code;
        data.message = message;
        data.taskType = mxParam.getTaskType();
        data.account = account;
        data.loginDone = loginDone;
        return data;
    }

    /**
     * 结束本次导入：停止采集、回调 callback，再关闭SDK页面
     */
    private void end(MoxieCallBackData data) {
        MoxieCallBack moxieCallBack = callBack;
        MoxieContext context = moxieContext;
        stop();
        moxieCallBack.callback(context, data);
        context.finish();
    }

    private void stop() {
        if (crawling) {
            AccessibleHelper.stopSdk();
        }
        crawling = false;
        callBack = null;
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * 清理：停止未结束的导入（不再回调）并关闭SDK页面
     */
    public void clear() {
        stop();
        if (moxieContext != null) {
            moxieContext.finish();
            moxieContext = null;
        }
        mxParam = null;
        taskRequest = null;
        account = null;
    }
}
