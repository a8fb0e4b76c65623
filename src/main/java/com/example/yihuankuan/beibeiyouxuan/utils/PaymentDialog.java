/*
 * Shows a bottom-sheet dialog that collects a repayment plan for one card: the bill amount, a
 * server-suggested reserve and the days left until repayment. The user can pick repayment dates in
 * RiLiActivity and type a planned amount, and the dialog then hands everything to a
 * ConfirmItmeListener. Chosen dates come back as an EventBus event handled in onEvent, which
 * stores them and calls startGetJin. That runs suggestJinE on a new thread, which posts the amount
 * and the date count to /repayment/suggest and redraws the hint from the reply. The dialog
 * registers with EventBus when built and unregisters in dismiss, so each instance must be
 * dismissed to stop getting events.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RiLiActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentDialog extends Dialog {

    private ConfirmItmeListener listener;
    private TextView tv_show;
    private Activity activity;
    private CreditCardBean creditCardBean;
    /**
     * paymentMoney is the bill amount that is shown and sent to the server. suggestMoney and
     * repaymentDays start from the constructor and are overwritten by each accepted suggestion
     * reply, so the confirm callback gets the latest server values.
     */
    private String paymentMoney, suggestMoney, repaymentDays;
    private AmountEditText et_money;
    private TextView textView;
    private TextView tv_bill_date;
    private TextView tv_confirm_money;
    private RecyclerView.ItemDecoration decoration1;
    private ArrayList<CreditCardBean> list;
    private HashMap<Integer, View> viewHashMap;
    private int currentPosition = 0;
    private ImageView selectView;
    private View iv_quxiao_rq;
    /**
     * days counts the selected repayment dates and is 0 when none are chosen; it is sent both to
     * the server and to the listener.
     */
    private int days;
    /**
     * Holds the raw comma-separated date string from the calendar event. It is null until an event
     * arrives and empty after the clear button is used.
     */
    private String pay_date;
    private String repaymentDays1;

    public PaymentDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Registers with EventBus before building the view, so a date event can arrive any time after
     * construction; the matching unregister happens only in dismiss. creditCardBean must not be
     * null, because init reads its type, name and mask at once.
     */
    public PaymentDialog(Activity activity, CreditCardBean creditCardBean, String paymentMoney, String suggestMoney, String repaymentDays) {
        super(activity, R.style.CustomDialogStyle);
        Log.i(getClass().getSimpleName(), "paymentMoney:" + paymentMoney);
        Log.i(getClass().getSimpleName(), "list.get(currentPosition):" + creditCardBean);
        Log.i(getClass().getSimpleName(), "suggestMoney:" + suggestMoney);
        Log.i(getClass().getSimpleName(), "repaymentDays:" + repaymentDays);
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.creditCardBean = creditCardBean;
        this.paymentMoney = paymentMoney;
        this.suggestMoney = suggestMoney;
        this.repaymentDays = repaymentDays;
        init();
    }

    public void setListener(ConfirmItmeListener listener) {
        this.listener = listener;
    }



    /**
     * Inflates the layout, fills in the fixed texts, wires four click handlers and sets the
     * content view. It runs from the constructor, before onCreate applies the window layout.
     */
    private void init() {
        View view = getLayoutInflater().inflate(R.layout.payment_dialog,null);
        RelativeLayout rl_confirm = (RelativeLayout) view.findViewById(R.id.rl_confirm);
        TextView tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        TextView tv_payment_money = (TextView) view.findViewById(R.id.tv_payment_money);
        et_money = (AmountEditText) view.findViewById(R.id.et_money);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        tv_bill_date = (TextView) view.findViewById(R.id.tv_bill_date);
        tv_confirm_money = (TextView) view.findViewById(R.id.tv_confirm_money);
        tv_payment_money.setText(paymentMoney);
        tv_confirm_money.setText("确认还款￥ "+paymentMoney);
        // The card type picks the label: CREDIT adds 信用卡, DEPOSIT adds 储蓄卡, and any other type
        // shows just the name with the masked number in parentheses.
        if ("CREDIT".equals(creditCardBean.getCard_type())) {
            tv_bank_name.setText(creditCardBean.getName() + "信用卡(" + creditCardBean.getMask() + ")");
        } else if ("DEPOSIT".equals(creditCardBean.getCard_type())) {
            tv_bank_name.setText(creditCardBean.getName() + "储蓄卡(" + creditCardBean.getMask() + ")");
        } else {
            tv_bank_name.setText(creditCardBean.getName() + "(" + creditCardBean.getMask() + ")");
        }
        iv_quxiao_rq = view.findViewById(R.id.iv_quxiao_rq);
        // Clearing the dates resets days to 0 and pay_date to empty, then requests a fresh
        // suggestion with no dates. The button hides itself until onEvent shows it again.
        iv_quxiao_rq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_bill_date.setText("");
                pay_date = "";
                days = 0;
                startGetJin();
                iv_quxiao_rq.setVisibility(View.GONE);
            }
        });
        // The hint is HTML so the day count and amount render in red; onIsOK rebuilds the same
        // markup when a new suggestion arrives.
        String suggestHtml = "距离还款日还有<font color=#e80030>" + repaymentDays +
                "天</font>,</font>建议卡内预留<font  color=#e80030>" + suggestMoney + "元</font>";
        tv_show.setText(Html.fromHtml(suggestHtml));

        // 立即还款
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The submit goes ahead only when Tools.isClickAllowed() returns true; otherwise
                    // the tap is ignored with no message.
                    if (Tools.isClickAllowed()) {
                        // This check reads the label, which was set from paymentMoney, so it fails
                        // only when paymentMoney itself was blank; the typed planned amount is
                        // checked next.
                        if (tv_payment_money.getText().toString().trim().isEmpty()) {
                            ToastUtils.showToast(activity, "请填写还款金额");
                        }else if (et_money.getText().toString().trim().isEmpty()){
                            ToastUtils.showToast(activity, "请填写计划周转金");
                        }else {
                            // days is passed as text, and pay_date is still null if no date was
                            // ever chosen. suggestMoney and repaymentDays are the current values,
                            // which the server may have updated since the dialog opened.
                            listener.OnItimeClick(paymentMoney, days+"", et_money.getText().toString().trim(), repaymentDays, suggestMoney,pay_date);
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.iv_riqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DATE);
                Intent intent = new Intent(activity, RiLiActivity.class);
                // Bill and due dates must be numeric day-of-month strings, or parseInt throws. The
                // offsets are relative to today's day of month and can be negative: with bill date
                // 5, due date 25 and today the 20th, riqi is -15 and riqi2 is 5.
                int billDate = Integer.parseInt(creditCardBean.getBill_date());// 账单日
                int dueDate = Integer.parseInt(creditCardBean.getDue_date());// 还款日
                int billDayOffset = billDate - day;
                int dueDayOffset = dueDate - day;
                intent.putExtra("riqi", billDayOffset);
                intent.putExtra("riqi2", dueDayOffset);
                activity.startActivity(intent);
            }
        });
        // The back key and outside taps do not close the dialog; the rell view's click handler
        // calls dismiss instead.
        setCancelable(false);
        textView = (TextView) view.findViewById(R.id.text_tianjia);

        view.findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom edge at full screen width, with the height fitted to the
        // content.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度设置为屏幕宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);     //设置生效

    }

    class SelectorCdAdapter extends RecyclerView.Adapter<SelectorViewHolder> {
        @Override
        public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.selelector_card_item, parent, false);
            return new SelectorViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final SelectorViewHolder holder, final int position) {
            if ("CREDIT".equals(list.get(position).getCard_type())) {
                holder.nameView.setText(list.get(position).getName() + "信用卡(" + list.get(position).getMask() + ")");
            } else if ("DEPOSIT".equals(list.get(position).getCard_type())) {
                holder.nameView.setText(list.get(position).getName() + "储蓄卡(" + list.get(position).getMask() + ")");
            } else {
                holder.nameView.setText(list.get(position).getName() + "(" + list.get(position).getMask() + ")");
            }
            if (position == 0) {
                currentPosition = position;
                holder.checkView.setTag(true);
                holder.checkView.setVisibility(View.VISIBLE);
                selectView = holder.checkView;
            } else {
                holder.checkView.setTag(false);
                holder.checkView.setVisibility(View.GONE);
            }
            viewHashMap.put(position, holder.checkView);
            Glide.with(activity).load(list.get(position).getLogo_url()).asBitmap().error(R.drawable.beibei_icon).into(holder.logoView);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedView(position, holder.checkView);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class SelectorViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        LinearLayout itemLayout;
        ImageView checkView;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.siple_iv_two);
            nameView = (TextView) itemView.findViewById(R.id.siple_tv1);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.simple_adapter);
            checkView = (ImageView) itemView.findViewById(R.id.iv_list_check);
        }
    }

    private void setCheckedView(int position, ImageView selectView) {
        this.selectView = selectView;
        currentPosition = position;
        Iterator<Integer> it = viewHashMap.keySet().iterator();
        while (it.hasNext()) {
            int index = it.next();
            if (position == index) {
                View checkView = viewHashMap.get(index);
                if (!(boolean) checkView.getTag()) {
                    checkView.setTag(true);
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setTag(false);
                    checkView.setVisibility(View.GONE);
                }
            } else {
                View checkView = viewHashMap.get(index);
                checkView.setTag(false);
                checkView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Delivered on the main thread, so the view updates below are allowed. Only events whose third
     * message is huankuan_riqi are handled; all others leave the state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(EventBean eventBean) {
        switch (eventBean.getStrMessage3()) {
            case "huankuan_riqi":
                pay_date = eventBean.getStrMessage2();
                StringBuilder dateLabel = new StringBuilder();
                // The dates arrive comma-separated. days becomes the number of entries, and the
                // label keeps the last two characters of each: two entries ending in 03 and 08
                // give days 2 and the text 03,08.
                String[] dates = pay_date.split(",");
                days = dates.length;
                Log.i("dddd", "days : " + days);
                // The suggestion request starts before the label is built and uses the new days
                // count.
                startGetJin();
                if (iv_quxiao_rq != null && tv_bill_date != null) {
                    iv_quxiao_rq.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dates.length; i++) {
                        if (i == dates.length - 1) {
                            dateLabel.append(dates[i].substring(dates[i].length()-2,dates[i].length()));
                        } else {
                            dateLabel.append(dates[i].substring(dates[i].length()-2,dates[i].length()));
                            dateLabel.append(",");
                        }
                    }
                    tv_bill_date.setText(dateLabel.toString());
                }
                break;
        }
    }


    private long nowThreadId;

    /**
     * Each call starts a new thread and records its id in nowThreadId before starting it. A reply
     * from an earlier call then carries a different id and is dropped in onResponse.
     */
    private void startGetJin() {
        Thread thread = new Thread(new GetTask(paymentMoney));
        nowThreadId = thread.getId();
        thread.start();
    }

    /**
     * Carries the amount into the worker thread and passes that thread's own id to suggestJinE;
     * this is the id startGetJin stored.
     */
    class GetTask implements Runnable {
        private String money;

        public GetTask(String money) {
            this.money = money;
        }

        @Override
        public void run() {
            suggestJinE(money, Thread.currentThread().getId());
        }
    }

    /**
     * Amounts that are empty or shorter than three characters send no request, so a value such as
     * 99 leaves the current hint unchanged. Other amounts are posted with the card id and the
     * current days count.
     */
    private void suggestJinE(String money, final long threadId) {
        if (TextUtils.isEmpty(money)) {
            return;
        }
        if (money.length() < 3) {
            return;
        }
        MyHttpClient.Post(activity).url(Tools.url + "/repayment/suggest")
                .addParams("card_id", creditCardBean.getCard_id() + "")
                .addParams("bill_money", money)
                .addParams("days", days+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast; the hint keeps its previous values.
                ToastUtils.showToast(activity, "您的网络可能出小差了哦！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd",  "suggest : " + response);
                // 只处理最近一次请求的结果
                if (nowThreadId != threadId) {
                    return;
                }
                ResponseUtil.Resolve(activity, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        // If suggest or repaymentDays is missing from data, each falls back to 0
                        // instead of failing.
                        JSONObject data = jsonObject.getJSONObject("data");
                        suggestMoney = data.optString("suggest", "0");
                        repaymentDays = data.optString("repaymentDays", "0");
                        String suggestHtml = "距离还款日还有<font color=#e80030>" + repaymentDays +
                                "天</font>,</font>建议卡内预留<font  color=#e80030>" + suggestMoney + "元</font>";
                        tv_show.setText(Html.fromHtml(suggestHtml));
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast(activity, msg);
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * The arguments in order are the bill amount, the number of selected dates, the typed planned
     * amount, the days until repayment, the suggested reserve and the raw date string.
     */
    public interface ConfirmItmeListener {
        void OnItimeClick(String repayment_money, String days,String dayMoney, String repayment_days, String keepmoney,String pay_date);
    }
}
