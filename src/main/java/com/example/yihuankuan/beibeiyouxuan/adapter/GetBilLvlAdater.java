/*
 * Binds a list of card bill records to list rows, each showing a bank logo, card tail number, due
 * date, amount, state label and an action button. Clicks on a row or its action open other
 * screens. getView hands each row to initData, which sets the state label from the record's status
 * and the amount and button from its bill_status. The action click switches on bill_status, then
 * on status. A pending bill with no bill data leads to a choice dialog; its email choice fetches
 * the member profile into the adapter's fields, builds an MxParam from them and starts the
 * MoxieSDK, whose callbacks report progress and results.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillDatailActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillHandInputActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PayWayActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.SelectInputDialog;
import com.ralvetec.client.exception.ExceptionType;
import com.ralvetec.client.exception.MoxieException;
import com.ralvetec.client.manager.MoxieCallBack;
import com.ralvetec.client.manager.MoxieCallBackData;
import com.ralvetec.client.manager.MoxieContext;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.client.manager.MoxieSDKRunMode;
import com.ralvetec.client.model.MxParam;
import com.ralvetec.client.model.TitleParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * The context given must be an Activity, because the profile response handler, the SDK start and
 * showActivity all cast it to one.
 */
public class GetBilLvlAdater extends BaseAdapter {

    /**
     * Set from the runtime class, so it is the simple name of this adapter class.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the data from the latest SDK status change; the SDK's final callback sets it back to
     * null.
     */
    private MoxieCallBackData moxieCallBackData;
    /**
     * Raw list whose elements initData casts to GetOrderBean. It may be null, which getCount and
     * getItem treat as an empty list.
     */
    private List data;
    private Context context;
    /**
     * Filled by the profile response in initData2 and read by setMxParam. Until a response arrives
     * they stay null, and member_id stays 0.
     */
    private String mobile;
    private String uid;
    private String realname;
    private int member_id;

    /**
     * Keeps the list reference as given; notifyAll can replace it later.
     */
    public GetBilLvlAdater(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; with a non-null list, an out-of-range position throws from
        // List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row index, not the record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("position:", "" + position);
        // Unlike getCount, this line assumes data is non-null. getView is only asked for positions
        // below getCount, which is 0 for a null list.
        Log.i("data:", "" + data.size());
        final ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so the findViewById lookups run once
        // per inflated row.
        if (convertView == null) {

            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.billmanager_rv_item, parent, false);
            holder = new ViewHolder();
            holder.get_order_logo = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.get_order_cd_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.get_order_mask = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
            holder.tv_law_day = (TextView) convertView.findViewById(R.id.tv_law_day);
            holder.tv_deal = (TextView) convertView.findViewById(R.id.tv_bill_money);
            holder.tv_bill_operate = (TextView) convertView.findViewById(R.id.tv_bill_operate);
            holder.tv_bill_state = (TextView) convertView.findViewById(R.id.tv_bill_state);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.ll_bank_info);
            holder.ll_bill_operate = (LinearLayout) convertView.findViewById(R.id.ll_bill_operate);
            holder.iv_bill_demo = (ImageView) convertView.findViewById(R.id.iv_bill_demo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is rebound on every call because a recycled convertView still shows the record
        // it held before.
        initData(holder, data.get(position));
        Log.i("convertView:", convertView.toString());
        Log.i("parent:", parent.toString());
        return convertView;
    }

    /**
     * Casts the item to GetOrderBean, so the list must hold only that type or a ClassCastException
     * is thrown. The status pass sets the label and, for some states, the button; the bill_status
     * pass runs after it and restyles the button. For example, status PAYOFF with bill_status
     * PENDING shows 还清 as the state but ends with the 更新账单 button in the tv_bg2 style.
     */
    private void initData(final ViewHolder holder, Object item) {
        final GetOrderBean orderBean = (GetOrderBean) item;
        ImageView logo = holder.get_order_logo;
        String bankLogo = orderBean.bankLogo;
        // Glide loads the logo URL as a centre-cropped ARGB_8888 bitmap. gf_bank shows while it
        // loads and also when the load fails, including for a null URL.
        Glide.with(context)
                .load(bankLogo)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .error(R.drawable.gf_bank)
                .placeholder(R.drawable.gf_bank)
                .into(logo);

        holder.get_order_cd_name.setText(orderBean.bankName);
        // Prefixes the card's tail digits, so a mask of 1234 displays as 尾号1234.
        holder.get_order_mask.setText("尾号"+orderBean.mask);


        holder.tv_law_day.setText(orderBean.due_date);

        Log.i("bankLogo:", "" + bankLogo);

        String status = orderBean.status;
        // A switch on a String throws NullPointerException for a null value, so status must be
        // set. A value outside these cases leaves the label and button as they were.
        switch (status) {
            case "PENDING":
                holder.tv_bill_state.setText("代还");
                break;
            case "OVERDUE":
                holder.tv_bill_state.setText("逾期");
                break;
            case "PAYOFF":
                holder.tv_bill_state.setText("还清");
                // PAYOFF, ZERO and NONE style the button as the white-text tv_bg button; the
                // bill_status switch below can still change it.
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("我要收款");
                break;
            case "PROCESS":
                holder.tv_bill_state.setText("还款中");
                break;
            case "ZERO":
                holder.tv_bill_state.setText("无欠款");
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("我要收款");
                break;
            case "NONE":
                holder.tv_bill_state.setText("未出账单");
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("我要收款");
                break;
        }
        // Every row's button is made visible, whatever the states.
        holder.tv_bill_operate.setVisibility(View.VISIBLE);

        // Also a String switch, so bill_status must be non-null.
        switch (orderBean.bill_status) {
            case "PENDING":
                holder.tv_deal.setText("待更新");
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg2));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.zhuti_lanse));
                holder.tv_bill_operate.setText("更新账单");
                break;
            case "ERROR":
                holder.tv_deal.setText("更新失败");
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg3));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.red2));
                holder.tv_bill_operate.setText("手动输入");
                break;
            case "READY":
                // 0 is shown first so that a null bill still gets an amount; a non-empty
                // bill_amount then replaces it. The repay click later reads this text.
                holder.tv_deal.setText("0");
                if (orderBean.bill != null) {
                    if ((!TextUtils.isEmpty(orderBean.bill.bill_amount))) {
                        holder.tv_deal.setText(orderBean.bill.bill_amount);
                    } else {
                        holder.tv_deal.setText("0");
                    }
                }
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("立即还款");

                break;
            case "ZERO":
                // Shows the bill's amount, or 0 when that amount is empty.
                if (orderBean.bill != null) {
                    if ((!TextUtils.isEmpty(orderBean.bill.bill_amount))) {
                        holder.tv_deal.setText(orderBean.bill.bill_amount);
                    } else {
                        holder.tv_deal.setText("0");
                    }
                }
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("我要收款");
                break;
            case "NONE":
                // For NONE the amount slot shows a text label instead of a number.
                holder.tv_deal.setText("未出账单");
                holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
                holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_bill_operate.setText("我要收款");
                break;
        }
        // Listeners are set on every bind so they capture this row's orderBean, not the record a
        // recycled row first showed.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bill detail screen with the card and date fields as extras, whatever
                // the bill's state.
                Intent intent = new Intent(context, BillDatailActivity3.class);
                intent.putExtra("card_id",orderBean.card_id);
                intent.putExtra("mask",orderBean.mask);
                intent.putExtra("bankName",orderBean.bankName);
                intent.putExtra("expire",orderBean.expire);
                intent.putExtra("mobile",orderBean.mobile);
                intent.putExtra("bill_date",orderBean.bill_date);
                intent.putExtra("due_date",orderBean.due_date);
                context.startActivity(intent);
            }
        });
        holder.ll_bill_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ERROR, READY and ZERO branches start a screen and return. PENDING and NONE
                // break and so reach the status switch below.
                switch (orderBean.bill_status) {
                    case "PENDING":
                        // Without bill data there is no amount to resend, so the choice dialog is
                        // offered instead of the update request.
                        if (orderBean.bill == null){
                            showDialog(orderBean);
                            break;
                        }
                        // updateBill sends a null bill_amount as an empty string.
                        updateBill(orderBean.card_id,orderBean.bill_date,orderBean.due_date,orderBean.bill.bill_amount,orderBean.bill.credit_limit);
                        break;
                    case "ERROR":
                        // The hand-input screen gets the card and both dates. Amount and limit
                        // come from the bill, or are empty strings when there is no bill.
                        Intent intent = new Intent(context, BillHandInputActivity.class);
                        intent.putExtra("card_id", orderBean.card_id);
                        intent.putExtra("bill_date",orderBean.bill_date);
                        intent.putExtra("due_date",orderBean.due_date);
                        if (orderBean.bill == null){
                            intent.putExtra("bill_amount","");
                            intent.putExtra("credit_limit","");
                        }else {
                            intent.putExtra("bill_amount",orderBean.bill.bill_amount);
                            intent.putExtra("credit_limit",orderBean.bill.credit_limit);
                        }

                        context.startActivity(intent);
                        return;
                    case "READY":
                        Intent intentRepay = new Intent(context, HuanKuanActivity.class);
                        // Passes the amount exactly as the row shows it, so it is the bill's
                        // amount text or 0, as initData set it for READY.
                        intentRepay.putExtra("bill_amount", holder.tv_deal.getText().toString());
                        context.startActivity(intentRepay);
                        return;
                    case "ZERO":
                        Intent intentPayway = new Intent(context, PayWayActivity.class);
                        context.startActivity(intentPayway);
                        return;
                    case "NONE":
                        break;

                }

                // This second switch runs after the first unless the first one started a screen
                // for an ERROR, READY or ZERO bill.
                switch (orderBean.status) {
                    // Only reached after a PENDING or NONE bill_status. A NONE status then opens
                    // the payment method screen, while PAYOFF and ZERO do nothing.
                    case "NONE":
                        Intent intentPayway = new Intent(context, PayWayActivity.class);
                        context.startActivity(intentPayway);
                        break;
                    case "PAYOFF":
                    case "ZERO":

                        break;
                }

            }
        });


    }

    /**
     * Wires the dialog's three buttons to the given record; each choice dismisses the dialog
     * before acting.
     */
    private void showDialog(final GetOrderBean orderBean) {
        final SelectInputDialog dialog = new SelectInputDialog(context);
        dialog.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pic_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.email_input://邮箱导入
                        dialog.dismiss();
                        // The import starts once this profile request succeeds, so setMxParam
                        // reads mobile, realname and member_id from this response.
                        initData2();
                        break;
                    case R.id.handle_input:
                        dialog.dismiss();
                        Intent intent = new Intent(context, BillHandInputActivity.class);
                        // This path has no bill, so the amount and limit extras start empty for
                        // the user to fill in.
                        intent.putExtra("card_id",""+orderBean.card_id);
                        intent.putExtra("bill_date",orderBean.bill_date);
                        intent.putExtra("due_date",orderBean.due_date);
                        intent.putExtra("bill_amount","");
                        intent.putExtra("credit_limit","");
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fetches the member profile with a GET. A failed request shows the network toast; otherwise
     * ResponseUtil.Resolve calls onIsOK or onFailure.
     */
    private void initData2() {
        MyHttpClient.Get(context)
                .url(Tools.url+"/member/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","info : "+response);
                        // Resolve gets the context cast to Activity, which holds only if the
                        // adapter was built with an Activity.
                        ResponseUtil.Resolve((Activity) context, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                // The profile sits under the response's data key. Missing fields
                                // default to empty strings, and member_id to 0, which setMxParam
                                // treats as not given.
                                data = data.getJSONObject("data");
                                mobile = data.optString("mobile","");
                                uid = data.optString("uid","");
                                realname = data.optString("realname","");
                                member_id = data.optInt("member_id",0);
                                MxParam mxParam = setMxParam();
                                if (mxParam != null) {
                                    // The email task type chooses the mailbox import, and callback
                                    // switches on the same type to pick where the account is
                                    // stored.
                                    mxParam.setTaskType("email");
                                    setStartInMode(mxParam);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(context, msg);
                            }
                        });
                    }
                });
    }
    /**
     * Builds the SDK parameters from the fetched profile fields plus stored values, so it must run
     * after initData2's response has set mobile, realname and member_id.
     */
    private MxParam setMxParam() {
        MxParam mxParam = new MxParam();

        //设置标题参数
        mxParam.setTitleParams(new TitleParams.Builder()
                .leftNormalImgResId(R.drawable.yinghangka_fanhui)//左上角返回键图片
                .leftPressedImgResId(R.drawable.yinghangka_fanhui)//左上角返回键图片(按下效果)
                .backgroundColor(context.getResources().getColor(R.color.zhuti_lanse))//标题背景颜色
                .immersedEnable(true)//沉浸式状态栏
                .build());

        //回调任务信息
        mxParam.setCallbackTaskInfo(true);

        // The fetched member_id, or the stored one when the profile gave none.
        int userId =  SPUtils.getInt(context , "member_id",0);
        Log.i(TAG, "userId:" + userId);
        if (member_id == 0) {
            mxParam.setUserId(""+userId);
        } else {
            mxParam.setUserId(""+member_id);
        }

        mxParam.setApiKey(Tools.apiKey);

        // The ID card number is not in the profile response, so it is read from SPUtils under
        // Tools.IDCARD, empty when none is stored.
        String idCard = SPUtils.getString(context, Tools.IDCARD, "");
        Log.i("idCard:",idCard);

        Log.i("realname:",""+realname);
        mxParam.setPhone(mobile);
        mxParam.setName(realname);
        mxParam.setIdcard(idCard);

        return mxParam;
    }
    /**
     * Starts the SDK in foreground mode over the adapter's Activity. onStatusChange reports
     * progress, callback delivers the final result, and onError reports start failures.
     */
    private void setStartInMode(MxParam param) {
        MoxieSDK.getInstance().startInMode((Activity) context, MoxieSDKRunMode.MoxieSDKRunModeForeground, param, new MoxieCallBack() {

            @Override
            public void onStatusChange(MoxieContext context, MoxieCallBackData moxieCallBackData) {
                super.onStatusChange(context, moxieCallBackData);
                // Keeps the latest status data on the adapter, not in the callback.
                GetBilLvlAdater.this.moxieCallBackData = moxieCallBackData;
                Log.i("onStatusChange", moxieCallBackData.toString());
                // Both branches act only when the SDK reports background mode. A pending wait code
                // while the SDK is hidden brings its screen up; no wait code brings this app's
                // task forward.
                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && !MoxieSDK.getInstance().isForeground() && moxieCallBackData.getWaitCode() != null) {
                    Toast.makeText(GetBilLvlAdater.this.context, "需要显示SDK", Toast.LENGTH_SHORT).show();
                    MoxieSDK.getInstance().show(); // 显示SDK界面
                } else if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && moxieCallBackData.getWaitCode() == null) {
                    //后台运行且无等待时，切回本应用
                    showActivity();
                }
            }

            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                // A final result ends the task, so the stored status data is cleared first.
                GetBilLvlAdater.this.moxieCallBackData = null;
                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground) {
                    //当后台运行SDK退出的时候，需要把当前app返回到前台
                    showActivity();
                }
                // A null result skips all handling and returns false.
                if (moxieCallBackData != null) {
                    Log.i("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());
                    String appendResult = moxieCallBackData.getAppendResult();
                    String taskResult = moxieCallBackData.getResult(); //获取当前任务结果
                    org.json.JSONObject jsonObjectData = moxieCallBackData.toJSON(); // 获取Json
                    Log.i(TAG, appendResult);
                    Log.i(TAG, taskResult);
                    Log.i(TAG, jsonObjectData.toString());
                    // Code 1 is the only case that finishes the SDK context and returns true.
                    // Every other code, listed or not, breaks out to return false.
                    switch (moxieCallBackData.getCode()) {
                        case 0:
                            Toast.makeText(context, "导入失败", Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            Log.d(TAG, "任务未开始");
                            break;
                        case -2:
                            Toast.makeText(context, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(context, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                            break;
                        case -4:
                            Toast.makeText(context, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Log.d(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            // On success the imported account is stored under a key that depends
                            // on task type, email or bank. Any other type only shows the generic
                            // success toast.
                            switch (moxieCallBackData.getTaskType()) {
                                case "email":
                                    SPUtils.putString(context, Tools.email, moxieCallBackData.getAccount());
                                    Toast.makeText(context, "邮箱导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case "bank":
                                    SPUtils.putString(context, Tools.onlinebank, moxieCallBackData.getAccount());
                                    Toast.makeText(context, "网银导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(context, "导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            moxieContext.finish();
                            return true;
                        case 2:
                            // Code 2 only logs whether login has finished; no toast is shown and
                            // the method returns false.
                            if (moxieCallBackData.isLoginDone()) {
                                Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            } else {
                                Log.d(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            }

                            break;
                        default:
                            break;
                    }
                }
                return false;
            }

            @Override
            public void onError(MoxieContext context, MoxieException e) {
                super.onError(context, e);
                // Only these three exception types show the SDK's message as a toast, but every
                // error is logged below.
                if (e.getExceptionType() == ExceptionType.SDK_HAS_STARTED) {
                    Toast.makeText(GetBilLvlAdater.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (e.getExceptionType() == ExceptionType.SDK_LACK_PARAMETERS) {
                    Toast.makeText(GetBilLvlAdater.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (e.getExceptionType() == ExceptionType.WRONG_PARAMETERS) {
                    Toast.makeText(GetBilLvlAdater.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.d("BigdataFragment", "MoxieSDK onError : " + (e != null ? e.toString() : ""));
            }
        });
    }

    /**
     * Returns 1 when a new list is set or the current list has items, and -1 when no list is given
     * and the current one is null or empty. Only a non-null argument replaces the list and
     * refreshes the views. This overloads Object's final no-argument notifyAll and does not
     * replace it.
     */
    public int notifyAll(List data) {
        if (data != null) {

            this.data = data;
            notifyDataSetChanged();
            return 1;
        } else {
            if (this.data == null || this.data.size() <= 0) return -1;
            return 1;
        }
    }

    //更新账单
    private void updateBill(int card_id, String bill_date, String due_date, String bill_amount, String credit_limit) {
        // Posts the card id, amount and limit to the bill update endpoint. A failed request shows
        // the network toast; the response is logged and passed to Resolve.
        MyHttpClient.Post(context)
                .url(Tools.url+"/bill/update")
                .addParams("card_id", ""+card_id)
                .addParams("bill_amount", bill_amount == null ? "" : bill_amount)
                .addParams("credit_limit", credit_limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","order/updateBill : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONArray bills = data.getJSONArray("data");
                                if (bills.size() == 0)//账单为0
                                    return;
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    //邮箱登录
    private void addEmail(String email, String password) {

        // Posts the email and password to the bill email endpoint; the response is logged and
        // passed to Resolve.
        MyHttpClient.Post(context)
                .url(Tools.url+"/bill/email")
                .addParams("email", email)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","bill/email : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {

                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    //不在前台时把当前任务切回前台
    public void showActivity() {
        // Acts only when IsForeground says MainActivity is not on top. It then moves this
        // Activity's task to the front, and MOVE_TASK_WITH_HOME puts the home screen behind it.
        if (!IsForeground(context)) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                mActivityManager.moveTaskToFront(((Activity) context).getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

    /**
     * Looks only at the single top running task, and counts as foreground only when that task's
     * top activity is MainActivity, so another of this app's activities on top reads as not in the
     * foreground. Since Android 5.0, getRunningTasks is deprecated and may return only the
     * caller's own tasks.
     */
    private boolean IsForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = null;
        if (am != null) {
            list = am.getRunningTasks(1);
        }
        if (list != null && list.isEmpty() == false) {
            ComponentName topActivity = list.get(0).topActivity;
            if (topActivity.getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches a row's views: getView fills it once per inflated row and stores it in the row's tag,
     * and initData reads it on every bind.
     */
    class ViewHolder {
        private ImageView get_order_logo;//银行logo
        private TextView get_order_cd_name;//银行名字
        private TextView get_order_time;
        private TextView get_order_mask;//银行尾号
        private TextView tv_law_day;//法定还款日
        private TextView tv_money;
        private TextView tv_deal;//账单金额
        private TextView tv_bill_operate;//操作
        private TextView tv_bill_state;//账单状态
        private LinearLayout rootView;//根布局
        private LinearLayout ll_bill_operate;
        private ImageView iv_bill_demo;
    }
}
