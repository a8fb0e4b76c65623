/*
 * Binds a list of credit-card bill records to ListView rows. For each record it shows a state
 * label, an amount or status text, and a tagged action button. getView recycles rows through
 * ViewHolder and passes each record to initData, which fills the static text, calls initState to
 * choose the texts, button style and tag, and then attaches click listeners that read that tag to
 * decide what to launch. Construction starts a chain of two GET requests whose results land in
 * shared fields (mobile, realname, member_id, idno); setMxParam reads these later and falls back
 * to stored preferences or fixed values while they are unset. Bill updates go out through
 * updateBill and announce success with a sticky EventBus event, while the email import path runs
 * through showDialog, setMxParam and setStartInMode.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.annotation.SuppressLint;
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
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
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

import org.greenrobot.eventbus.EventBus;

/**
 * ListView adapter whose context is used as a plain Context and, in several places, cast to
 * Activity. Callers must pass an Activity, or the profile callbacks, the SDK launch and
 * showActivity throw ClassCastException.
 */
public class BillManagerLVAdater extends BaseAdapter {
    /**
     * Log tag used by the SDK result logging in setStartInMode; it resolves to the runtime class's
     * simple name.
     */
    private String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Raw list whose elements initData casts to GetOrderBean, so any other element type fails when
     * its row is bound. notifyAll replaces it as a whole.
     */
    private List data;
    /**
     * The profile fields below are filled asynchronously: mobile, uid, realname and member_id by
     * getMemberInfo, idno by getMoxieUser. Until those replies arrive they stay null or 0, which
     * setMxParam treats as not loaded and replaces with stored or fixed values.
     */
    private String mobile;
    private String uid;
    private String realname;
    private int member_id;
    private String idno;
    /**
     * Latest status snapshot reported by onStatusChange. The final callback resets it to null, so
     * a non-null value means a session reported progress but has not yet delivered its final
     * result.
     */
    private MoxieCallBackData moxieCallBackData;

    /**
     * The list is assigned before the profile request starts, and the request is asynchronous. The
     * adapter can therefore be bound at once, while the profile fields fill in when the replies
     * arrive.
     */
    public BillManagerLVAdater(Context context, List data) {
        super();
        this.context = context;
        this.data = data;
        getMemberInfo();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks for a row and the unguarded
        // data.get in getView is not reached.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded here; an out-of-range position still throws from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when notifyAll swaps the list;
        // hasStableIds keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.i("position:", position + "");
        Log.i("data:", data.size() + "");
        // A null convertView means the ListView has no recycled row to offer. A new row is
        // inflated and its child views are looked up once; recycled rows reuse the holder stored
        // in the row's tag.
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself. Passing
            // parent still lets the layout root's layout parameters be resolved.
            convertView = LayoutInflater.from(context).inflate(R.layout.billmanager_rv_item, parent, false);
            holder = new ViewHolder();
            holder.get_order_logo = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.get_order_cd_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.get_order_mask = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
            holder.tv_law_day = (TextView) convertView.findViewById(R.id.tv_law_day);
            holder.tv_deal = (TextView) convertView.findViewById(R.id.tv_bill_money);
            holder.tv_bill_operate = convertView.findViewById(R.id.tv_bill_operate);
            holder.tv_bill_state = convertView.findViewById(R.id.tv_bill_state);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.ll_bank_info);
            holder.ll_bill_operate = (LinearLayout) convertView.findViewById(R.id.ll_bill_operate);
            holder.iv_bill_demo = (ImageView) convertView.findViewById(R.id.iv_bill_demo);
            // The holder lives in the row's tag, while ll_bill_operate carries its own separate
            // String tag set by initState; the two tags are independent.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites all texts, the logo, the button style and both click listeners, so
        // nothing from a previous record survives on a recycled row.
        initData(holder, data.get(position));
        Log.i("convertView:", convertView.toString());
        Log.i("parent:", parent.toString());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void initData(final ViewHolder holder, Object o) {
        // Throws ClassCastException if the list holds anything other than GetOrderBean.
        final GetOrderBean bean = (GetOrderBean) o;
        ImageView iv_logo = holder.get_order_logo;
        String logoUrl = bean.bankLogo;
        // Loads the bank logo as a bitmap decoded in ARGB_8888 and center-cropped, with gf_bank
        // shown while loading and on failure. Loading into a recycled ImageView cancels any
        // earlier Glide request still pending on it, so a fast scroll does not show another card's
        // logo.
        Glide.with(context).load(logoUrl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).centerCrop().error(R.drawable.gf_bank).placeholder(R.drawable.gf_bank).into(iv_logo);
        holder.get_order_cd_name.setText(bean.bankName);
        // Shows the masked card tail after the fixed prefix; for example, mask "1234" becomes
        // "尾号1234".
        holder.get_order_mask.setText("尾号" + bean.mask);
        holder.tv_law_day.setText(bean.due_date);
        Log.i("bankLogo:", "" + logoUrl);

        // initState sets the operate tag that the listener below reads. The listener reads the tag
        // at click time, not at bind time, so a click always acts on the state of this row's
        // latest bind.
        initState(holder, bean);
        // The operate text is made visible on every bind, so a recycled row never keeps it hidden.
        holder.tv_bill_operate.setVisibility(View.VISIBLE);
        // A tap on the row opens the bill detail screen with the card id, mask, bank, expiry,
        // phone and both dates as extras.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDatailActivity3.class);
                intent.putExtra("card_id", bean.card_id);
                intent.putExtra("mask", bean.mask);
                intent.putExtra("bankName", bean.bankName);
                intent.putExtra("expire", bean.expire);
                intent.putExtra("mobile", bean.mobile);
                intent.putExtra("bill_date", bean.bill_date);
                intent.putExtra("due_date", bean.due_date);
                intent.putExtra("bank", bean.bank);
                // credit_limit is added only when both the bill and its limit are present, so for
                // a card without a bill the detail screen finds no such extra at all.
                if (bean.bill != null) {
                    if (bean.bill.credit_limit != null) {
                        intent.putExtra("credit_limit", bean.bill.credit_limit);
                    }
                }
                context.startActivity(intent);
            }
        });
        // Dispatches on the String tag that initState placed on ll_bill_operate. Every branch of
        // initState sets a tag, so for rows bound here the switch always receives a non-null
        // value.
        holder.ll_bill_operate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                String tag = (String) holder.ll_bill_operate.getTag();
                switch (tag) {
                    // Opens manual bill entry pre-filled with the card's dates. Amount and limit
                    // are empty strings when there is no bill; otherwise they are copied from it.
                    case "ERROR":
                        Intent intent = new Intent(context, BillHandInputActivity.class);
                        intent.putExtra("card_id", bean.card_id);
                        intent.putExtra("bill_date", bean.bill_date);
                        intent.putExtra("due_date", bean.due_date);
                        if (bean.bill == null) {
                            intent.putExtra("bill_amount", "");
                            intent.putExtra("credit_limit", "");
                        } else {
                            intent.putExtra("bill_amount", bean.bill.bill_amount);
                            intent.putExtra("credit_limit", bean.bill.credit_limit);
                        }
                        context.startActivity(intent);
                        break;
                    // initState sets UPDATE only when the bill is null; the click offers the
                    // email-import or hand-input choice through showDialog.
                    case "UPDATE":
                        showDialog(bean);
                        break;
                    // The amount sent is the text shown in tv_deal, which initState filled with
                    // bill.bill_amount for HUANKUAN rows, so changing what tv_deal shows changes
                    // what is sent. card_id becomes a String through concatenation with "".
                    case "HUANKUAN":
                        Intent intentRepay = new Intent(context, HuanKuanActivity.class);
                        intentRepay.putExtra("bill_amount", holder.tv_deal.getText().toString());
                        intentRepay.putExtra("card_id", bean.card_id + "");
                        intentRepay.putExtra("type", "payment");
                        intentRepay.putExtra("title", "快捷还款");
                        context.startActivity(intentRepay);
                        break;
                    // Opens PayWayActivity with only the card id, passed as a String.
                    case "SHOUKUAN":
                        Intent intentPayway = new Intent(context, PayWayActivity.class);
                        intentPayway.putExtra("card_id", bean.card_id + "");
                        context.startActivity(intentPayway);
                        break;
                    // PULLING is set while an email import reports status "2" and no bill exists
                    // yet. A click only shows a toast and starts nothing.
                    case "PULLING":
                        ToastUtils.showToast(context, "正在拉去账单");
                        break;
                    // With no bill, the user is sent to the import choice. With a bill, its
                    // current amount and limit are posted back through updateBill together with
                    // the card's dates.
                    case "PENDING":
                        if ((bean.bill) == null) {
                            showDialog(bean);
                        } else {
                            updateBill(bean.card_id,
                                    bean.bill_date,
                                    bean.due_date,
                                    bean.bill.bill_amount,
                                    bean.bill.credit_limit);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Picks three texts, a button style and an action tag from bean.status, bean.bill_status,
     * bean.email.status and whether bean.bill is present. status picks the state label, and a
     * bill_status other than PENDING or READY always gives "未出账" with SHOUKUAN. Otherwise a
     * present bill shows its amount, with HUANKUAN for PENDING, OVERDUE and PROCESS and SHOUKUAN
     * for PAYOFF, ZERO or any other status. Without a bill, email status "2" gives PULLING, any
     * status outside "0" to "2" gives the update-failed text with UPDATE, and "0", "1" or no email
     * give the to-be-updated text with UPDATE.
     */
    private void initState(ViewHolder holder, GetOrderBean bean) {
        String stateText;
        String moneyText;
        String operateText;
        // status and bill_status are dereferenced with equals, so both must be non-null, and
        // email.status must be non-null whenever email is present.
        if ((bean.status).equals("PENDING")) {
            stateText = "待还款";
            // The PENDING and READY branches for bill_status are identical; each tests the email
            // status and then bill presence in the same order.
            if ((bean.bill_status).equals("PENDING")) {
                if (bean.email != null) {
                    // The email status is compared as text, so only the exact strings "0" and "1"
                    // match here; any other spelling, such as "01", reaches the final else branch.
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            // A present bill takes priority over the email status: the amount is
                            // shown and repayment offered whether the import is pending, running
                            // or failed.
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }

            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        } else if ((bean.status).equals("OVERDUE")) {
            stateText = "已逾期";
            if ((bean.bill_status).equals("PENDING")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {

                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }

            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        } else if ((bean.status).equals("PAYOFF")) {
            stateText = "已还清";
            if ((bean.bill_status).equals("PENDING")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        } else if ((bean.status).equals("PROCESS")) {
            stateText = "还款中";
            if (bean.bill_status.equals("PENDING")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "立即还款";
                            holder.ll_bill_operate.setTag("HUANKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "立即还款";
                    holder.ll_bill_operate.setTag("HUANKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        } else if ((bean.status).equals("ZERO")) {
            stateText = "无欠款";
            if (bean.bill_status.equals("PENDING")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        } else {
            stateText = "未出账";
            if ((bean.bill_status).equals("PENDING")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else if ((bean.bill_status).equals("READY")) {
                if (bean.email != null) {
                    if (bean.email.status.equals("0") || bean.email.status.equals("1")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "待更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    } else if (bean.email.status.equals("2")) {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "正在更新";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("PULLING");
                            setBG2(holder);
                        }
                    } else {
                        if ((bean.bill) != null) {
                            moneyText = (bean.bill).bill_amount;
                            operateText = "我的收款";
                            holder.ll_bill_operate.setTag("SHOUKUAN");
                            setBG(holder);
                        } else {
                            moneyText = "更新失败";
                            operateText = "更新账单";
                            holder.ll_bill_operate.setTag("UPDATE");
                            setBG2(holder);
                        }
                    }
                } else if ((bean.bill) != null) {
                    moneyText = (bean.bill).bill_amount;
                    operateText = "我的收款";
                    holder.ll_bill_operate.setTag("SHOUKUAN");
                    setBG(holder);
                } else {
                    moneyText = "待更新";
                    operateText = "更新账单";
                    holder.ll_bill_operate.setTag("UPDATE");
                    setBG2(holder);
                }
            } else {
                moneyText = "未出账";
                operateText = "我的收款";
                holder.ll_bill_operate.setTag("SHOUKUAN");
                setBG(holder);
            }
        }
        // stateText, moneyText and operateText are assigned on every branch, so all three views are
        // overwritten on each bind. This matters because recycled rows would otherwise keep text
        // from another card.
        holder.tv_bill_state.setText(stateText);
        holder.tv_deal.setText(moneyText);
        holder.tv_bill_operate.setText(operateText);

    }

    /**
     * Outlined style with the tv_bg2 background and theme-colour text, used for the UPDATE and
     * PULLING tags. Both style helpers set the background and the text colour together, and every
     * branch of initState calls one of them, so a recycled row never keeps the previous card's
     * style.
     */
    private void setBG2(ViewHolder holder) {
        holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg2));
        holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.zhuti_lanse));
    }

    /**
     * Filled style with the tv_bg background and white text, used for the HUANKUAN and SHOUKUAN
     * actions.
     */
    private void setBG(ViewHolder holder) {
        holder.tv_bill_operate.setBackground(context.getResources().getDrawable(R.drawable.tv_bg));
        holder.tv_bill_operate.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row; each row stores
     * one instance in its tag.
     */
    class ViewHolder {
        private ImageView get_order_logo;
        private TextView get_order_cd_name;
        private TextView get_order_mask;
        private TextView get_order_time;
        private TextView tv_money;
        private TextView tv_law_day;
        private TextView tv_deal;
        private TextView tv_bill_operate;
        private TextView tv_bill_state;
        private LinearLayout rootView;
        private LinearLayout ll_bill_operate;
        private ImageView iv_bill_demo;
    }

    /**
     * Builds a SelectInputDialog and routes its clicks by view id: cancel dismisses, email_input
     * starts an email import through the SDK, and handle_input opens manual bill entry. Each
     * choice dismisses the dialog before acting.
     */
    private void showDialog(GetOrderBean bean) {
        final SelectInputDialog dialog = new SelectInputDialog(context);
        dialog.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pic_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.email_input:
                        dialog.dismiss();
                        // setMxParam fills the user id, phone, name and ID number from fetched
                        // fields, stored preferences or fixed values. The task type is set
                        // afterwards so the SDK opens its email flow.
                        MxParam param = setMxParam();
                        if (param != null) {
                            param.setTaskType("email");
                            setStartInMode(param);
                        }
                        break;
                    case R.id.handle_input:
                        dialog.dismiss();
                        Intent intent = new Intent(context, BillHandInputActivity.class);
                        // Both callers of showDialog reach it only for records whose bill is null,
                        // so manual entry starts here with an empty amount and limit.
                        intent.putExtra("card_id", bean.card_id + "");
                        intent.putExtra("bill_date", bean.bill_date);
                        intent.putExtra("due_date", bean.due_date);
                        intent.putExtra("bill_amount", "");
                        intent.putExtra("credit_limit", "");
                        context.startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Fetches the member profile. On a successful reply it stores mobile, uid, realname and
     * member_id, then calls getMoxieUser, so the second request starts only after the first
     * succeeds. A network error or a server-side failure shows a toast and leaves the fields
     * unset.
     */
    private void getMemberInfo() {//获取用户信息
        MyHttpClient.Get(context)
                .url(Tools.url + "/member/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "info : " + response);
                        // This overload of ResponseUtil.Resolve takes an Activity, which is
                        // another reason the adapter's context must be one.
                        ResponseUtil.Resolve((Activity) context, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                // Values come from the nested "data" object. optString and optInt
                                // supply "" and 0 for missing keys, and setMxParam treats those
                                // defaults as not loaded.
                                JSONObject info = data.getJSONObject("data");
                                mobile = info.optString("mobile", "");
                                uid = info.optString("uid", "");
                                realname = info.optString("realname", "");
                                member_id = info.optInt("member_id", 0);
                                getMoxieUser();
                            }

                            @Override
                            public void onFailure(String data) {
                                ToastUtils.showToast(context, data);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the data-import user record once the member profile has succeeded. Only idno is kept
     * in a field; setMxParam reads it as the second choice for the ID number.
     */
    private void getMoxieUser() {//摩羯用户信息
        MyHttpClient.Get(context)
                .url(Tools.url + "/moxie/user")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "moxie/user : " + response);
                        ResponseUtil.Resolve((Activity) context, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject user = data.getJSONObject("data");
                                idno = user.optString("idno", "");
                                String mobile1 = user.optString("mobile", "");
                                String name = user.optString("name", "");
                            }

                            @Override
                            public void onFailure(String data) {
                                ToastUtils.showToast(context, data);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the SDK parameters, choosing each identity value from a fallback chain. Example: with
     * member_id still 0 and a stored "member_id" of 42, the user id is "42"; once the profile
     * request has set member_id to 57, "57" is used instead.
     */
    private MxParam setMxParam() {
        MxParam param = new MxParam();
        param.setCacheDisable("1");
        // The title bar uses the same back-arrow drawable for the normal and pressed states, the
        // theme colour as background, and immersive mode.
        param.setTitleParams(new TitleParams.Builder().leftNormalImgResId(R.drawable.yinghangka_fanhui).leftPressedImgResId(R.drawable.yinghangka_fanhui).backgroundColor(context.getResources().getColor(R.color.zhuti_lanse)).immersedEnable(true).build());
        int savedMemberId = SPUtils.getInt(context, "member_id", 0);
        // The fetched member_id, or the stored one while the info request has not returned.
        if (member_id == 0) {
            param.setUserId(savedMemberId + "");
        } else {
            param.setUserId(member_id + "");
        }
        param.setApiKey(Tools.apiKey);
        String echo_phone = SPUtils.getString(context, "echo_phone", "");
        String savedRealname = SPUtils.getString(context, Tools.realName, "");
        String idcard = SPUtils.getString(context, Tools.IDCARD, "");
        // The phone comes from the fetched mobile, then the stored echo_phone, then a fixed
        // literal. TextUtils.isEmpty treats both null and "" as empty, so a missing or blank
        // mobile falls through to the next choice.
        if (TextUtils.isEmpty(mobile)) {
            if (TextUtils.isEmpty(echo_phone)) {
                param.setPhone("13000000000");
            } else {
                param.setPhone(echo_phone);
            }
        } else {
            param.setPhone(mobile);
        }
        // The name comes from the fetched realname, then the stored real-name preference, then a
        // fixed literal.
        if (TextUtils.isEmpty(this.realname)) {
            if (TextUtils.isEmpty(savedRealname)) {
                param.setName("张三丰");
            } else {
                param.setName(savedRealname);
            }
        } else {
            param.setName(this.realname);
        }
        // The ID number reverses the priority used for phone and name: the stored IDCARD
        // preference wins, the fetched idno applies only when nothing is stored, and a fixed
        // literal is the last resort.
        if (TextUtils.isEmpty(idcard)) {
            if (TextUtils.isEmpty(idno)) {
                param.setIdcard("110101199001010000");
            } else {
                param.setIdcard(idno);
            }
        } else {
            param.setIdcard(idcard);
        }

        param.setCallbackTaskInfo(true);
        return param;
    }

    /**
     * Starts the SDK in foreground mode on the adapter's Activity. onStatusChange receives
     * progress, callback receives the final result, and onError receives launch failures.
     */
    private void setStartInMode(MxParam mxParam) {
        MoxieSDK.getInstance().startInMode((Activity) context, MoxieSDKRunMode.MoxieSDKRunModeForeground, mxParam, new MoxieCallBack() {
            @Override
            public void onStatusChange(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                // The superclass handler runs first; the snapshot is then kept in the adapter
                // field so the latest progress is still available after this call returns.
                super.onStatusChange(moxieContext, moxieCallBackData);
                BillManagerLVAdater.this.moxieCallBackData = moxieCallBackData;
                Log.i("onStatusChange", moxieCallBackData.toString());
                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && !MoxieSDK.getInstance().isForeground() && moxieCallBackData.getWaitCode() != null) {
                    // 此时SDK处于运行状态并且到了填写验证码环节，需要主动操作SDK显示出来
                    Toast.makeText(context, "需要显示SDK", Toast.LENGTH_SHORT).show();
                    MoxieSDK.getInstance().show();
                } else if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground && moxieCallBackData.getWaitCode() == null) {
                    // 后台模式且无需验证码时，把本应用切回前台
                    showActivity();
                }

            }

            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                // The snapshot is cleared as soon as a final result arrives, whatever its code.
                BillManagerLVAdater.this.moxieCallBackData = null;

                if (MoxieSDK.getInstance().getRunMode() == MoxieSDKRunMode.MoxieSDKRunModeBackground) {
                    // 后台模式运行的SDK，回调结束后把本应用切回前台
                    showActivity();
                }
                if (moxieCallBackData != null) {
                    Log.i("BigdataFragment", "MoxieSDK Callback Data : " + moxieCallBackData.toString());
                    String appendResult = moxieCallBackData.getAppendResult();
                    String result = moxieCallBackData.getResult();
                    org.json.JSONObject json = moxieCallBackData.toJSON();
                    Log.i(TAG, appendResult);
                    Log.i(TAG, result);
                    Log.i(TAG, json.toString());
                    // Only code 1 stores the account, finishes the SDK context and returns true.
                    // Codes 0, -2, -3 and -4 show a failure toast, -1 and 2 only log, and all of
                    // them fall through to return false.
                    switch (moxieCallBackData.getCode()) {
                        case 0:
                            Toast.makeText(context, "导入失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Log.d(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            // "email" is the task type set in showDialog. Its account is stored
                            // under the Tools.email preference key, a "bank" account under
                            // Tools.onlinebank, and any other type only raises a toast.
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
                            // The SDK context is finished before returning true; no other code
                            // finishes it from here.
                            moxieContext.finish();
                            return true;
                        case -1:
                            // 任务未开始
                            Log.d(TAG, "任务未开始");
                            break;
                        case -2:
                            Toast.makeText(context, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(context, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                            break;
                        case -4:
                            // Code -4 places the SDK's own message inside the parentheses; for
                            // example, a message "X" becomes "导入失败(X)".
                            Toast.makeText(context, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            // For code 2 the login flag changes only which log line is written; no
                            // UI feedback is given.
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
            public void onError(MoxieContext moxieContext, MoxieException mxException) {
                super.onError(moxieContext, mxException);
                // Three exception types get a toast with the SDK's message. The log line below
                // runs for every exception, these three included.
                if (mxException.getExceptionType() == ExceptionType.SDK_HAS_STARTED) {
                    // SDK重复启动
                    Toast.makeText(context, mxException.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (mxException.getExceptionType() == ExceptionType.SDK_LACK_PARAMETERS) {
                    // 参数缺失
                    Toast.makeText(context, mxException.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (mxException.getExceptionType() == ExceptionType.WRONG_PARAMETERS) {
                    // 参数错误
                    Toast.makeText(context, mxException.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.d("BigdataFragment", "MoxieSDK onError : " + (mxException != null ? mxException.toString() : ""));
            }
        });
    }

    /**
     * Returns 1 when a new list is applied, or when updateData is null but the current list is
     * non-empty. Returns -1 when updateData is null and the current list is null or empty. A null
     * updateData never replaces the data.
     */
    public int notifyAll(List updateData) {
        if (updateData != null) {
            data = updateData;
            // notifyDataSetChanged makes the ListView rebind the visible rows, so initState
            // re-evaluates every tag and style from the new records.
            notifyDataSetChanged();
            return 1;
        } else {
            if (data != null && data.size() > 0) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Posts the card id, amount and limit to /bill/update. A success with a non-empty "data" array
     * posts a sticky "update_bill" EventBean. A server-reported failure is silent, and a network
     * error shows the shared toast.
     */
    private void updateBill(int card_id, String mBillDate, String mRepayDate, String bill_amount, String credit_limit) {
        MyHttpClient.Post(context).url(Tools.url + "/bill/update")
                .addParams("card_id", card_id + "")
                .addParams("bill_amount", bill_amount)
                .addParams("credit_limit", credit_limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/updateBill : " + response);
                        // This overload of Resolve takes no Activity, unlike the one used by the
                        // profile requests.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONArray bills = data.getJSONArray("data");
                                if (bills.size() != 0) {
                                    // postSticky keeps the event in EventBus after delivery, so
                                    // subscribers that register later still receive the latest
                                    // "update_bill" event. An empty array posts nothing.
                                    EventBus.getDefault().postSticky(new EventBean("update_bill"));
                                }

                            }

                            @Override
                            public void onFailure(String data) {

                            }
                        });
                    }
                });
    }


    /**
     * Posts an email address and password to /bill/email. The raw reply is logged, neither a
     * success nor a server-reported failure triggers any further action, and a network error shows
     * the shared toast.
     */
    private void addEmail(String email, String password) {
        MyHttpClient.Post(context).url(Tools.url + "/bill/email")
                .addParams("email", email)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bill/email : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {

                            }

                            @Override
                            public void onFailure(String data) {

                            }
                        });
                    }
                });
    }

    /**
     * Moves this app's task to the front when MainActivity is not the top activity. The context
     * must be an Activity because its task id identifies the task to move.
     */
    public void showActivity() {

        if (!IsForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // MOVE_TASK_WITH_HOME puts the home screen beneath the moved task, so backing out
                // of it returns to home. moveTaskToFront requires the REORDER_TASKS permission.
                activityManager.moveTaskToFront(((Activity) context).getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

    /**
     * Reports true only when the top activity of the most recent task is MainActivity. Another
     * activity of this app on top, an empty list or a missing ActivityManager all give false.
     */
    private boolean IsForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requesting one task limits the result to the most recent one, which is the only task the
        // check below inspects.
        List<ActivityManager.RunningTaskInfo> list = null != am ? am.getRunningTasks(1) : null;
        if (null != list && !list.isEmpty()) {
            ComponentName topActivity = list.get(0).topActivity;
            if (topActivity.getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
