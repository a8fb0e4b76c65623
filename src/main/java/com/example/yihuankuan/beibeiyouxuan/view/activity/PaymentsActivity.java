/*
 * Shows either a money-collection screen or a credit-card repayment screen, depending on the
 * intent's "type" extra. In collect mode it displays the amount and hands it to
 * OtherCollectionActivity for the chosen channel. In payment mode it loads the card list, shows
 * the card matching card_id and then runs the repayment flow: a confirm tap starts a thread that
 * requests a suggestion, the answer opens a PaymentDialog, createPlan validates the dialog values,
 * checkPlan posts the schedule, and success opens RepayDetailsActivity. The steps share list,
 * currentPosition, suggest, repaymentDays and nowThreadId, so each step relies on the fields the
 * previous one filled.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;
import com.example.yihuankuan.beibeiyouxuan.utils.AmountEditText;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PaymentDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class PaymentsActivity extends Activity implements View.OnClickListener {

    /**
     * Index into list of the card that showDialog and checkPlan use; setView sets it when it finds
     * the card matching card_id, otherwise it keeps its default of 0.
     */
    private int currentPosition;
    private TextView tv_repayment_mothod;
    /**
     * Holds only CREDIT cards, in the order the server returned them, each with its computed day
     * count; initData fills it once when its response arrives.
     */
    private ArrayList<CreditCardBean> list = new ArrayList<>();
    /**
     * Both are filled from the /repayment/suggest response and read by showDialog, so they hold
     * usable values only after a suggestion call has succeeded.
     */
    private String suggest, repaymentDays;
    /**
     * Sent as the "days" parameter of the suggestion request; nothing in this class assigns it, so
     * the request sends 0.
     */
    private int days;
    /**
     * Id of the thread started by the latest confirm tap; suggestion responses tagged with a
     * different id are dropped, so only the newest tap can open a dialog.
     */
    private long nowThreadId;
    private View selectView;
    /**
     * Maps a position to its selectable view for setCheckedView; every view put here must carry a
     * Boolean tag, because setCheckedView casts the tag to boolean.
     */
    private HashMap<Integer, View> viewHashMap = new HashMap<>();
    private AmountEditText tv_money;
    private TextView tv_confirm_money;
    /**
     * Comes from the intent in payment mode and goes into every card request; initData also uses
     * it to pick the card to display.
     */
    private String card_id;//卡片id
    private LinearLayout ll_acceptpayments_info;
    private TextView tv_wechat_rate,tv_ysf_rate,tv_zfb_rate;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_acceptpayments);

        // initView must run first because the card-list callback writes into tv_repayment_mothod
        // and ll_acceptpayments_info, which initView binds.
        initView();

        initData();
    }

    /**
     * Amount passed in collect mode; each channel click forwards it unchanged to
     * OtherCollectionActivity.
     */
    private String collectMoney;
    private void initView() {
        tv_wechat_rate = findViewById(R.id.tv_wechat_rate);
        ll_acceptpayments_info = findViewById(R.id.ll_acceptpayments_info);
        tv_zfb_rate = findViewById(R.id.tv_zfb_rate);
        tv_ysf_rate = findViewById(R.id.tv_ysf_rate);
        Intent intent = getIntent();
        // The amount field and the confirm button are bound only inside this branch, and onClick
        // reads both.
        if (intent!=null){
            String type = intent.getStringExtra("type");
            String title = intent.getStringExtra("title");
            TextView tv_title = findViewById(R.id.tv_title);
            TextView tv_show = findViewById(R.id.tv_show);
            tv_money = findViewById(R.id.tv_money);
            tv_repayment_mothod = findViewById(R.id.tv_repayment_mothod);
            TextView tv_other_repayment_mothod = findViewById(R.id.tv_other_repayment_mothod);
            tv_confirm_money = findViewById(R.id.tv_confirm_money);
            tv_confirm_money.setOnClickListener(this);
            tv_title.setText(title);
            // Collect mode: the amount comes from the intent, the labels switch to collection
            // wording, the rate labels stay visible, and the three channel rows become clickable.
            if ("collect".equals(type)){
                collectMoney = intent.getStringExtra("collectMoney");
                tv_money.setText(collectMoney);
                tv_show.setText("收款金额(元)");
                tv_repayment_mothod.setText("快捷收款方式");
                tv_other_repayment_mothod.setText("其他收款方式");
                tv_confirm_money.setText("确认收款￥"+collectMoney);
                /**
                 * 微信收款
                 */
                findViewById(R.id.rl_checked_wechat).setOnClickListener(this);
                /**
                 * 支付宝收款
                 */
                findViewById(R.id.rl_checked_zfb).setOnClickListener(this);
                /**
                 * 云闪付收款
                 */
                findViewById(R.id.rl_checked_ysf).setOnClickListener(this);
            }else if ("payment".equals(type)){
                // Payment mode hides the channel rates. A non-empty bill_amount is shown and locks
                // the field, so the confirmed amount equals the bill; an empty one leaves the
                // field editable.
                tv_wechat_rate.setVisibility(View.GONE);
                tv_zfb_rate.setVisibility(View.GONE);
                tv_ysf_rate.setVisibility(View.GONE);
                paymentMoney = intent.getStringExtra("bill_amount");
                card_id = intent.getStringExtra("card_id");
                if (!TextUtils.isEmpty(paymentMoney)){
                    tv_money.setText(paymentMoney);
                    tv_money.setEnabled(false);
                }
                // Keeps the confirm label in step with the typed amount; for example, typing 1500
                // makes it read 确认还款￥1500.
                tv_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        tv_confirm_money.setText("确认还款￥"+s.toString().trim());
                    }
                });
                // The label is set once up front because the watcher was attached after setText
                // and only reacts to later edits.
                tv_confirm_money.setText("确认还款￥"+paymentMoney);
            }
        }

        (findViewById(R.id.ll_fanhui)).setOnClickListener(this);
    }
    /**
     * Bill amount from the intent in payment mode; it is read only during initView.
     */
    private String paymentMoney;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Back closes the screen and confirm validates the amount. Each channel row opens
        // OtherCollectionActivity with its own type, title and the collect amount.
        switch (v.getId()){
            case R.id.ll_fanhui://返回
                finish();
                break;
            case R.id.tv_confirm_money://确认收款/还款
                // An empty amount unlocks the field so the user can type one, even when
                // bill_amount had locked it.
                if (TextUtils.isEmpty(tv_money.getText().toString())){
                    tv_money.setEnabled(true);
                    tv_money.setFocusable(true);
                    ToastFactory.getInstance(PaymentsActivity.this).makeTextShow("请输入还款金额",Toast.LENGTH_LONG);
                }else if (Double.parseDouble(tv_money.getText().toString())==0){
                    tv_money.setEnabled(true);
                    tv_money.setFocusable(true);
                    ToastFactory.getInstance(PaymentsActivity.this).makeTextShow("还款金额不能为0",Toast.LENGTH_LONG);
                }else if (collectMoney == null) {
                    // Runs the request on a new thread whose id becomes nowThreadId, so repeated
                    // taps leave only the latest one effective.
                    startGetJin();
                }
                break;
            case R.id.rl_checked_wechat:
                Intent wechatIntent = new Intent();
                wechatIntent.setClass(PaymentsActivity.this,OtherCollectionActivity.class);
                wechatIntent.putExtra("type","wechat");
                wechatIntent.putExtra("title","微信收款");
                wechatIntent.putExtra("collectMoney",collectMoney);
                startActivity(wechatIntent);
                break;
            case R.id.rl_checked_ysf:
                Intent ysfIntent = new Intent();
                ysfIntent.setClass(PaymentsActivity.this,OtherCollectionActivity.class);
                ysfIntent.putExtra("type","ysf");
                ysfIntent.putExtra("title","云闪付收款");
                ysfIntent.putExtra("collectMoney",collectMoney);
                startActivity(ysfIntent);
                break;
            case R.id.rl_checked_zfb:
                Intent zfbIntent = new Intent();
                zfbIntent.setClass(PaymentsActivity.this,OtherCollectionActivity.class);
                zfbIntent.putExtra("title","支付宝收款");
                zfbIntent.putExtra("type","zfb");
                zfbIntent.putExtra("collectMoney",collectMoney);
                startActivity(zfbIntent);
                break;
        }
    }
    private void initData() {
        // On a network error only a toast appears, list stays empty and no card is shown.
        MyHttpClient.Get(this)//获取卡片信息
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PaymentsActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","crad list 1 : "+response);
                        ResponseUtil.Resolve(response,new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject jsonBean) {
                                JSONArray array = jsonBean.getJSONArray("data");
                                // An empty data array hides the quick-method label and asks the
                                // user to add a card.
                                if (array.size() == 0) {
                                    ToastUtils.showToast(PaymentsActivity.this, "请添加卡片");
                                    tv_repayment_mothod.setVisibility(View.GONE);
                                } else {
                                    for (int i=0;i<array.size();i++){
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        // A missing type becomes "", which matches no case, so
                                        // that entry is skipped.
                                        String type = jsonObject.optString("type", "");
                                        Boolean isDefault = jsonObject.optBoolean("isDefault", false);
                                        switch (type) {
                                            case "CREDIT":
                                                CreditCardBean bean = new CreditCardBean();
                                                bean.setCard_Type(type);
                                                bean.setCard_id(jsonObject.optString("card_id", ""));
                                                bean.setLogo_url(jsonObject.optString("bankLogo", ""));
                                                bean.setName(jsonObject.optString("bankName", ""));
                                                bean.setMask(jsonObject.optString("mask", ""));
                                                bean.setBill_date(jsonObject.optString("bill_date", ""));
                                                bean.setDue_date(jsonObject.optString("due_date", ""));
                                                // The due day is read as an integer day of the month
                                                // and compared with today's day to count the days
                                                // left until payment.
                                                int dueDay  = Integer.parseInt(jsonObject.optString("due_date", "0"));
                                                int currentDay = getCurrentMonthDay();
                                                int excessThisMonth;
                                                int excess;
                                                // The due day has already passed this month, so the
                                                // count is the days left in this month plus the due
                                                // day; for example, today the 25th, due the 10th, in
                                                // a 30-day month gives 30-25+10 = 15.
                                                if (currentDay>dueDay){//下月还款
                                                    Calendar c1 = Calendar.getInstance();
                                                    Calendar date = Calendar.getInstance();
                                                    //输出年
                                                    int year = date.get(Calendar.YEAR);
                                                    //输出月
                                                    int month = date.get(Calendar.MONTH) + 1;
                                                    int days = getDaysByYearMonth(year, month);
                                                    excess = days-currentDay+dueDay;
                                                }else {//本月月还款
                                                    Calendar c = Calendar.getInstance();
                                                    Calendar date = Calendar.getInstance();
                                                    //输出年
                                                    int year = date.get(Calendar.YEAR);
                                                    //输出月
                                                    int month = date.get(Calendar.MONTH) + 1;
                                                    int days = getDaysByYearMonth(year, month);
                                                    // When the month has at least dueDay days the count
                                                    // is simply dueDay-currentDay; for example, today
                                                    // the 5th and due the 20th gives 15, and a due date
                                                    // of today gives 0.
                                                    if (days<dueDay){//当月天数少于还款日
                                                        excessThisMonth = (days-currentDay)+dueDay;
                                                    }else {
                                                        excessThisMonth = dueDay-currentDay;
                                                    }
                                                    excess = excessThisMonth;
                                                }
                                                // The count is stored on the bean, so each credit
                                                // card carries its own number of days until payment.
                                                bean.excess = excess;
                                                list.add(bean);
                                                break;
                                            // Deposit cards are never added to list, so list
                                            // positions count credit cards only.
                                            case "DEPOSIT":
                                                if (isDefault) {
                                                    jsonObject.optString("bankName", "");
                                                    jsonObject.optString("mask", "");
                                                }
                                                break;
                                        }
                                    }
                                    // A card is shown only when a card_id came with the intent.
                                    // The first card whose id matches is displayed and its index
                                    // becomes currentPosition, and a null entry ends the search
                                    // without showing anything.
                                    if (!TextUtils.isEmpty(card_id)){
                                        for (int n = 0;n<list.size();n++){
                                            CreditCardBean creditCardBean = list.get(n);
                                            if (creditCardBean==null){
                                                return;
                                            }
                                            if (card_id.equals(creditCardBean.getCard_id())){
                                                setView(creditCardBean,n);
                                                break;
                                            }
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });

                    }
                });
    }

    /**
     * 显示选中的卡片
     */
    private void setView(CreditCardBean bean, int position){
        // Records the selection so showDialog and checkPlan work with this card.
        currentPosition = position;
        // The row is inflated without attaching and then appended; earlier rows are not removed,
        // so each call adds one more row.
        View view = LayoutInflater.from(this).inflate(R.layout.ll_accept_payment_item, ll_acceptpayments_info, false);
        ImageView iv_icon = view.findViewById(R.id.iv_bank_icon);
        TextView tv_bank_name = view.findViewById(R.id.tv_bank_name);
        /**
         * 通道费率
         */
        TextView tv_bank_rate = view.findViewById(R.id.tv_bank_rate);
        // The rate is hidden here; getRate is the only code that writes text into this field.
        tv_bank_rate.setVisibility(View.GONE);
        /**
         * 选中标记
         */
        ImageView iv_check = view.findViewById(R.id.iv_check);
        // The label suffix depends on the card type; cards coming from initData are always CREDIT.
        if ("CREDIT".equals(bean.getCard_type())){
            tv_bank_name.setText(bean.getName()+"信用卡("+bean.getMask()+")");
        }else if ("DEPOSIT".equals(bean.getCard_type())){
            tv_bank_name.setText(bean.getName()+"储蓄卡("+bean.getMask()+")");
        }else {
            tv_bank_name.setText(bean.getName()+"("+bean.getMask()+")");
        }
        // The logo is loaded through Glide from the list entry at position, which is the same bean
        // when initData is the caller; a failed load shows beibei_icon.
        Glide.with(PaymentsActivity.this)
                .load(list.get(position).getLogo_url()).asBitmap().error(R.drawable.beibei_icon)
                .into(iv_icon);
        ll_acceptpayments_info.addView(view);
    }

    /**
     * Fills the rate line of every shown card row for a given amount and card. It either sets a
     * fixed zero-fee text locally or asks /collect/assess and formats the returned rate.
     */
    private void getRate(String money,String card_id) {
        // An empty amount with at least one card row gets a zero-fee text without any request.
        if (money.isEmpty()&&ll_acceptpayments_info.getChildCount()>0){
            ((TextView)ll_acceptpayments_info.getChildAt(0).findViewById(R.id.tv_bank_rate)).setText("费率: 0%+0元/笔，实时到账");
        }else if (card_id==null){
            ToastUtils.showToast(PaymentsActivity.this,"数据正在初始化");
        }else {
            MyHttpClient.Post(this)//获取卡片费率
                    .url(Tools.url + "/collect/assess")
                    .addParams("card_id", card_id)
                    .addParams("money", money)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showToast(PaymentsActivity.this,"当前网络异常，请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("dddd", "assess : " + response);
                            ResponseUtil.Resolve(PaymentsActivity.this,response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject jsonData) {
                                    JSONObject jsonObject = jsonData.optJSONObject("data");
                                    String fee = jsonObject.optString("fee", "");
                                    String actual = jsonObject.optString("actual", "");
                                    String route = jsonObject.optString("route", "");
                                    String channel = jsonObject.optString("channel", "");
                                    String feeRate = jsonObject.optString("feeRate", "");
                                    String feeFixed = jsonObject.optString("feeFixed", "");
                                    double ratePercent = Double.parseDouble(feeRate)*100;
                                    double rateValue = Double.parseDouble(feeRate);
                                    double floatRateWidened=Float.parseFloat(feeRate);
                                    float floatPercent = Float.parseFloat(feeRate) * 100;
                                    float floatRate=Float.parseFloat(feeRate);
                                    double floatPercentWidened=Float.parseFloat(feeRate) * 100;
                                    String classname=PaymentsActivity.this.getClass().getSimpleName();
                                    Log.i(classname,"feeRate:"+feeRate);
                                    Log.i(classname,"feeFixed:"+feeFixed);
                                    Log.i(classname,"feeRate2:"+ratePercent);
                                    Log.i(classname,"feeRate3:"+rateValue);
                                    Log.i(classname,"feeRate4:"+floatRateWidened);
                                    Log.i(classname,"feeRate8:"+floatPercent);
                                    Log.i(classname,"feeRate6:"+floatRate);
                                    Log.i(classname,"feeRate7:"+floatPercentWidened);
                                    // feeRate arrives as a fraction and is shown as a percentage
                                    // with two decimals; for example, "0.006" becomes 0.6 and then
                                    // "0.60%".
                                    DecimalFormat df  = new DecimalFormat("0.00");
                                    String percent = df.format(Float.parseFloat(feeRate) * 100);
                                    Log.i(classname,"format:"+percent);
                                    String rate = percent+"%";
                                    //建议实时费用
                                    StringBuilder sb = new StringBuilder();
                                    // The line reads rate, plus the fixed fee per transaction,
                                    // plus the instant-arrival note; for example, 0.60%+1元/笔，实时到账.
                                    sb.append(rate).append("+").append(feeFixed).append("元/笔，实时到账");
                                    // Every row gets the same text, because one request prices one
                                    // card.
                                    for (int i = 0; i < ll_acceptpayments_info.getChildCount(); i++) {
                                        View row = ll_acceptpayments_info.getChildAt(i);
                                        TextView tv_bank_rate = row.findViewById(R.id.tv_bank_rate);
                                        tv_bank_rate.setText("费率: "+sb.toString());
                                    }
                                }
                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.showToast(PaymentsActivity.this,msg);
                                    // A failure with a message unlocks the amount field so the
                                    // user can change the amount and try again.
                                    if (!TextUtils.isEmpty(msg)){
                                        tv_money.setEnabled(true);
                                        tv_money.setFocusable(true);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Tapping the position that is already selected toggles it off; every other position is
     * cleared. At most one view ever has tag true and the checked background.
     */
    private void setCheckedView(int position, View view){
        selectView = view;
        currentPosition = position;
        Set<Integer> positions = viewHashMap.keySet();
        for (Integer key : positions) {
            if (position==key){
                View itemView = viewHashMap.get(key);
                boolean tag = (boolean) itemView.getTag();
                if (!tag){
                    itemView.setTag(true);
                    itemView.setBackground(getResources().getDrawable(R.drawable.checked));
                }else {
                    itemView.setTag(false);
                    itemView.setBackground(getResources().getDrawable(R.drawable.shape_point_unselect));
                }
            }else {
                View itemView = viewHashMap.get(key);
                itemView.setTag(false);
                itemView.setBackground(getResources().getDrawable(R.drawable.shape_point_unselect));
            }
        }
    }

    /**
     * 根据年 月 获取对应的月份 天数
     * */
    public static int getDaysByYearMonth(int year, int month) {
        // Setting the day to 1 and rolling it back by one wraps to the last day of the same month
        // without changing month or year, so the result is the month's length; for example, 31 for
        // month 1 and 29 for February of a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is taken as 1-based and converted here to Calendar's 0-based months.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取今天几号
     * @return
     */
    public static int getCurrentMonthDay() {
        // Returns 1 to 31 for the current date in the default time zone; initData compares it with
        // a card's due day.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Called on a GetTask thread, but the call only queues the request, and the response is
     * handled through the callback. Amounts shorter than three characters, such as "99" or "5.5",
     * return with no request and no message, while "200" proceeds.
     */
    private void suggestJinE(String money,long threadId) {
        if (money.length()<3){
            return;
        }
        MyHttpClient.Post(PaymentsActivity.this)
                .url(Tools.url + "/repayment/suggest")
                .addParams("card_id", card_id)
                .addParams("bill_money", money)
                .addParams("days", days + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PaymentsActivity.this,"您的网络可能出小差了哦！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "suggest : " + response);
                        // The captured threadId is compared with the field when the response
                        // arrives; for example, two quick taps start threads A and then B, so
                        // nowThreadId is B and A's response is ignored.
                        if (nowThreadId != threadId)//请求服务器是异步的，判断最后一次请求
                            return;
                        ResponseUtil.Resolve(PaymentsActivity.this,response,new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonBean) {
                                JSONObject data = jsonBean.getJSONObject("data");
                                // Missing fields default to "0", and showDialog reads both right
                                // after they are set.
                                suggest = data.optString("suggest", "0");
                                repaymentDays = data.optString("repaymentDays", "0");
                                String hint = "距离还款日还有<font color=#C8181F>" + repaymentDays + "天</font>,已选<font color=#C8181F>" + days + "天</font>还款,"
                                        + "建议卡内预留<font  color=#C8181F>" + suggest + "元</font>";
                                showDialog();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(PaymentsActivity.this, msg);
                            }
                        });

                    }
                });
    }

    /**
     * 显示弹出框
     */
    private void showDialog() {
        // The amount is read again from the field, so the dialog shows what is currently entered
        // and not the original bill.
        if (currentPosition >= list.size() || !TextUtils.equals(card_id, list.get(currentPosition).getCard_id())) {
            ToastUtils.showToast(PaymentsActivity.this,"数据正在初始化");
            return;
        }
        String paymentMoney = tv_money.getText().toString();//还款金额
        String classname=getClass().getSimpleName();
        Log.i(classname,"paymentMoney:"+paymentMoney);//还款金额
        Log.i(classname,"list.get(currentPosition):"+list.get(currentPosition));//当前选中的卡
        Log.i(classname,"suggest:"+suggest);//建议预留
        Log.i(classname,"repaymentDays:"+repaymentDays);//距离还款日还有多少天
        // The dialog gets the card at currentPosition together with the amount, the suggested
        // reserve and the days until payment.
        PaymentDialog dialog = new PaymentDialog(PaymentsActivity.this
                , list.get(currentPosition)
                , tv_money.getText().toString()
                , suggest
                , repaymentDays
                );
        // The dialog's confirm hands its values to createPlan together with the dialog itself, so
        // later steps can dismiss it.
        dialog.setListener(new PaymentDialog.ConfirmItmeListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void OnItimeClick(String billMoney, String payMoney, String reserve, String planned, String suggest, String accounts) {
                createPlan(dialog,billMoney,payMoney,reserve,planned,suggest,accounts);
            }
        });
        // The dialog is shown only while the activity is not finishing and only if it is not
        // already on screen, since a dialog cannot be shown over a finishing activity.
        if (PaymentsActivity.this != null) {
            if (!isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

    }

    /**
     * 点击确认还款执行的接口
     */
    private void startGetJin() {
        // The id is recorded before start, so by the time any response arrives nowThreadId already
        // names this thread.
        Thread thread = new Thread(new GetTask(tv_money.getText().toString().trim()));
        nowThreadId = thread.getId();
        thread.start();
    }

    /**
     *创建计划
     */
    private void createPlan(Dialog dialog, String billMoney, String payMoney, String reserve, String planned,String suggest, String accounts){
        // Amounts under 200 stop with a toast; for example, "150" is rejected and "200" passes.
        if (Double.parseDouble(billMoney)<200){
            ToastUtils.showToast(PaymentsActivity.this, "还款金额不能小于200");
            return;
        }
        // Reserve is compared with the suggestion only when both are present; otherwise both stay
        // 0 and the check passes.
        Double reserveValue = 0.00;
        Double suggestValue = 0.00;
        if(!TextUtils.isEmpty(reserve) && !TextUtils.isEmpty(suggest)) {
            reserveValue = Double.parseDouble(reserve);
            suggestValue = Double.parseDouble(suggest);
        }
        // For example, a reserve of 300 against a suggestion of 500 is rejected, while 500 against
        // 500 passes.
        if(  reserveValue < suggestValue){
            ToastUtils.showToast(PaymentsActivity.this, "计划周转金不能小于建议金额");
            return;
        }
        // A null accounts value becomes "" so the schedule request gets a non-null planned
        // parameter.
        if(accounts == null){
            accounts = "";
        }
        // accounts is passed as checkPlan's planned argument; payMoney and the dialog's own
        // planned value are not forwarded.
        checkPlan(dialog,billMoney, reserve, accounts);
    }
    /**
     * Carries the amount onto a background thread so suggestJinE can tag its request with that
     * thread's id.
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
     * Posts the repayment schedule for the card in card_id. Every outcome dismisses the dialog,
     * and only success opens RepayDetailsActivity.
     */
    private void checkPlan(Dialog dialog,String billMoney, String reserve, String planned) {
        MyHttpClient.Post(PaymentsActivity.this)
                .url(Tools.url + "/repayment/schedule")
                .addParams("card_id", card_id)
                .addParams("planned", planned)
                .addParams("bill_money", billMoney)
                .addParams("reserve", reserve)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PaymentsActivity.this,"您的网络可能出小差了哦！");
                        // Dismissing on a network error returns the user to this screen, where the
                        // confirm button can start the flow again.
                        if(dialog!=null&&dialog instanceof PaymentDialog){
                            ((PaymentDialog)dialog).dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseUtil.Resolve(response,new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject jsonBean) {
                                    if(dialog!=null&&dialog instanceof PaymentDialog){
                                        ((PaymentDialog)dialog).dismiss();
                                    }
                                    // The details screen gets the validated values plus the mask
                                    // and name of the card at currentPosition; planned carries the
                                    // accounts value from the dialog.
                                    Intent intent = new Intent(PaymentsActivity.this, RepayDetailsActivity.class);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("bill_money", billMoney);
                                    intent.putExtra("reserve", reserve);
                                    intent.putExtra("mask", list.get(currentPosition).getMask());//卡号
                                    intent.putExtra("planned", planned);//计划金额
                                    intent.putExtra("card_name", list.get(currentPosition).getName());//卡片名称
                                    startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed schedule closes the dialog; ResponseUtil.Resolve has shown the message.
                                if(dialog!=null&&dialog instanceof PaymentDialog){
                                    ((PaymentDialog)dialog).dismiss();
                                }

                            }
                        });

                    }
                });
    }

}
