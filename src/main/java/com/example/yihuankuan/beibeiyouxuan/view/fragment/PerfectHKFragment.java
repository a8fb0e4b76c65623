/*
 * Lets the user plan a credit card repayment: it loads the user's cards, shows one, asks the
 * server for a suggested reserve amount, and then submits a schedule. initData fetches the card
 * list and keeps only credit cards, each tagged with the days left to its due day and a colour.
 * setView copies one card into the header views and into the card_id, name and mask fields that
 * later requests reuse. Typing an amount, changing dates or switching cards leads to startGetJin,
 * whose background thread id marks the only suggestion reply allowed to update the hint, and the
 * plan button validates before checkPlan posts the schedule.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SelectorBankCardDialogNew;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RepayDetailsActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RiLiActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerfectHKFragment extends Fragment {
    private String trade_id = "";
    private ImageView siple_iv;
    private TextView bank_name, tv_zhangdanri, tv_huankuanri, et_riqi, et_yuliu, bank_number_last, tv_show;
    private ImageView iv_quxiao_rq;
    private EditText et_jine, et_money;
    private EditText etZhangdanri;
    private LinearLayout simple_adapter;
    private String logo_url, route, card_name, card_mask, fee, card_id, channel, pay_date, presetCardId, suggest;
    private Dialog mWeiboDialog;
    /**
     * Number of repayment dates picked in the calendar, sent as "days" in the suggestion request;
     * reset to 0 whenever the dates or the card are cleared.
     */
    private int days;
    /**
     * Bill and due day of the shown card as day-of-month numbers, used by the calendar button to
     * compute offsets from today.
     */
    private int bank_card_bill_date;
    private int bank_card_repayment_date;
    private SelectorBankCardDialogNew dialog;
    /**
     * Credit cards only, rebuilt on each card list response and shared with the card picker dialog
     * by position.
     */
    private ArrayList<CreditCardBean> list = new ArrayList<>();
    /**
     * Id of the thread started by the latest startGetJin call; suggestion replies from any other
     * thread are dropped, so an older, slower reply cannot overwrite a newer one.
     */
    private long nowThreadId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.perfect_hk_fragment, null);
        // The card list request is asynchronous, so its callback reads presetCardId and et_jine
        // only after initView below has set them.
        initData();
        initView(view);
        // Registering here delivers the last sticky date event at once, so dates picked before
        // this view existed are still applied.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView, so each created view registers once and a
        // destroyed view no longer receives events.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sticky and main-thread delivery: the handler touches views directly and also gets an event
     * posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        switch (event.getStrMessage3()) {
            case "huankuan_riqi":
                pay_date = event.getStrMessage2();
                StringBuilder sb = new StringBuilder();
                // pay_date is a comma-separated list, and its entry count becomes days; for
                // example, two dates give days = 2 and the field shows their last two characters
                // joined, such as "08,15".
                String[] dates = pay_date.split(",");
                days = dates.length;
                Log.i("dddd", "days : " + days);
                // Requests a new suggestion because the day count has just changed.
                startGetJin();
                iv_quxiao_rq.setVisibility(View.VISIBLE);
                for (int i = 0; i < dates.length; i++) {
                    if (i == dates.length - 1) {
                        // Only the last two characters of each date, its day of month, are shown;
                        // the last entry gets no trailing comma.
                        sb.append(dates[i].substring(dates[i].length() - 2, dates[i].length()));
                    } else {
                        sb.append(dates[i].substring(dates[i].length() - 2, dates[i].length()));
                        sb.append(",");
                    }
                }
                etZhangdanri.setText(sb.toString());
                break;
        }
    }

    //顶部view的初始化及数据填充
    private void setView(CreditCardBean bean) {
        // Falls back to the app icon when the logo fails to load.
        Glide.with(getActivity()).load(bean.getLogo_url()).asBitmap().error(R.drawable.beibei_icon).into(siple_iv);
        card_name = bean.getName();
        card_mask = bean.getMask();
        bank_name.setText(bean.getName());
        bank_number_last.setText(bean.getMask());
        // bill_date and due_date must be numeric strings here, otherwise parseInt throws.
        bank_card_bill_date = Integer.parseInt(bean.getBill_date());
        bank_card_repayment_date = Integer.parseInt(bean.getDue_date());
        tv_zhangdanri.setText(bean.getBill_date());
        tv_huankuanri.setText(bean.getDue_date());
        String color = bean.getColor();
        Resources resources = getResources();
        Drawable redBackground = resources.getDrawable(R.drawable.hongse_juxing);
        Drawable greenBackground = resources.getDrawable(R.drawable.huankuan_lvse);
        Drawable fallbackBackground = resources.getDrawable(R.drawable.ic_launcher);
        // Colour comes from getColor, so only "red" and "blue" are expected; anything else gets
        // the launcher drawable.
        if (color.equals("red")) {
            simple_adapter.setBackground(redBackground);
        } else if (color.equals("blue")) {
            simple_adapter.setBackground(greenBackground);
        } else {
            simple_adapter.setBackground(fallbackBackground);
        }
        // card_id set here is what suggestJinE and checkPlan send, so the header and the requests
        // always refer to the same card.
        card_id = bean.getCard_id();
        // excess holds the days to the due day computed in initData; the selected-days part of the
        // text comes from the days field, not from this argument.
        setText2(bean.excess + "", "0.00");
    }


    //请求服务器数据，初始化信用卡列表
    private void initData() {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","crad list 1 : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                // The fragment may have been detached while the request was in
                                // flight; without this check getActivity() calls below would get
                                // null.
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONArray jsonArray = object.getJSONArray("data");
                                // Cleared before refilling, so a repeated response does not
                                // duplicate cards.
                                list.clear();
                                if (jsonArray.size() == 0) {
                                    ToastUtils.showToast(getActivity(), "请添加卡片");
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String card_Type = jsonObject.optString("type", "");
                                    Boolean defaultB = jsonObject.optBoolean("isDefault", false);
                                    // Only CREDIT entries are kept; other card types are skipped
                                    // entirely.
                                    if (card_Type.equals("CREDIT")) {
                                        CreditCardBean creditCardBean = new CreditCardBean();
                                        creditCardBean.setCard_Type(jsonObject.optString("type", ""));
                                        creditCardBean.setCard_id(jsonObject.optString("card_id", ""));
                                        creditCardBean.setLogo_url(jsonObject.optString("bankLogo", ""));
                                        creditCardBean.setName(jsonObject.optString("bankName", ""));
                                        creditCardBean.setMask(jsonObject.optString("mask", ""));
                                        creditCardBean.setBill_date(jsonObject.optString("bill_date", ""));
                                        creditCardBean.setDue_date(jsonObject.optString("due_date", ""));

                                        int due_date = Integer.parseInt(jsonObject.optString("due_date", "0"));
                                        int currentMonthDay = getCurrentMonthDay();
                                        // Local count of days to the due day; it shadows the days
                                        // field, which holds the number of chosen repayment dates.
                                        int days;
                                        // Due day already passed this month, so the count runs to
                                        // the month's end and on into next month; for example, in
                                        // a 31-day month on the 25th with due day 5, 31 - 25 + 5 =
                                        // 11.
                                        if (currentMonthDay > due_date) {
                                            //已过还款日：( 当前月天数-当前月过去的天数 )+还款日
                                            Calendar c = Calendar.getInstance();
                                            Calendar c2 = Calendar.getInstance();
                                            int year = c2.get(Calendar.YEAR);
                                            int month = c2.get(Calendar.MONTH) + 1;
                                            int daysByYearMonth = getDaysByYearMonth(year, month);
                                            days = daysByYearMonth - currentMonthDay + due_date;
                                        } else {
                                            Calendar c = Calendar.getInstance();
                                            Calendar c2 = Calendar.getInstance();
                                            int year = c2.get(Calendar.YEAR);
                                            int month = c2.get(Calendar.MONTH) + 1;
                                            // The due day is beyond this month's length, for
                                            // example day 31 in a 30-day month. The count then
                                            // runs to the last day of this month. On the
                                            // 10th, 30 - 10 = 20.
                                            if (getDaysByYearMonth(year, month) < due_date) {
                                                days = getDaysByYearMonth(year, month)-currentMonthDay;
                                            } else {
                                                // Due day still ahead and within this month; for
                                                // example, on the 12th with due day 20, 20 - 12 = 8,
                                                // and on the due day itself the result is 0.
                                                days = due_date - currentMonthDay;
                                            }
                                        }

                                        creditCardBean.excess = days;
                                        // When bankName is missing, "aa" is hashed instead, which
                                        // gives 97 + 97 = 194, even, so "red".
                                        creditCardBean.setColor(getColor(jsonObject.optString("bankName", "aa")));
                                        list.add(creditCardBean);
                                    }
                                }
                                // A card id handed over by HuanKuanActivity takes priority. If it
                                // matches a card, that card is shown, its suggestion is requested
                                // when an amount is present, and the method returns early.
                                if (!TextUtils.isEmpty(presetCardId)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        CreditCardBean creditCardBean = list.get(i);
                                        // A null entry stops the method without showing any card
                                        // or requesting a suggestion.
                                        if (creditCardBean == null) {
                                            return;
                                        }
                                        if (presetCardId.equals(creditCardBean.getCard_id())) {
                                            setView(creditCardBean);
                                            if (!et_jine.getText().toString().isEmpty()) {
                                                startGetJin();
                                            }
                                            return;
                                        }
                                    }
                                }
                                // No preset match: the first credit card is shown; with an empty
                                // list the header keeps its layout defaults.
                                if (list.size() > 0) {
                                    setView(list.get(0));
                                }
                                if (!et_jine.getText().toString().isEmpty()) {
                                    startGetJin();
                                }
                            }

                            @Override
                            public void onFailure(String messgae) {

                            }
                        });
                    }
                });
    }

    private void initView(View view) {
        String bill_amount = null;
        // The cast assumes this fragment is hosted by HuanKuanActivity, which supplies the
        // prefilled bill amount and card id.
        HuanKuanActivity activity = (HuanKuanActivity) getActivity();
        if (activity != null) {
            bill_amount = activity.getBill_amount();
            presetCardId = activity.getCard_id();
        }
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        etZhangdanri = (EditText) view.findViewById(R.id.et_zhangdanri);
        siple_iv = (ImageView) view.findViewById(R.id.siple_iv);
        bank_name = (TextView) view.findViewById(R.id.bank_name);
        tv_zhangdanri = (TextView) view.findViewById(R.id.tv_zhangdanri);
        tv_huankuanri = (TextView) view.findViewById(R.id.tv_huankuanri);
        et_jine = (EditText) view.findViewById(R.id.et_jine);
        if (!TextUtils.isEmpty(bill_amount)) {
            et_jine.setText(bill_amount);
            // Puts the cursor after the prefilled amount.
            et_jine.setSelection(et_jine.getText().toString().trim().length());
        }
        et_money = (EditText) view.findViewById(R.id.et_money);
        et_riqi = (TextView) view.findViewById(R.id.et_riqi);
        et_yuliu = (TextView) view.findViewById(R.id.et_yuliu);
        bank_number_last = (TextView) view.findViewById(R.id.bank_number_last);
        simple_adapter = (LinearLayout) view.findViewById(R.id.simple_adapter);
        iv_quxiao_rq = (ImageView) view.findViewById(R.id.iv_quxiao_rq);
        //顶部银行卡切换，将对应的卡片信息显示到界面上，并清空已填写的内容
        simple_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shares list, so the clicked position indexes straight into it.
                dialog = new SelectorBankCardDialogNew(getActivity(), list);
                dialog.setListener(new SelectorBankCardDialogNew.SelectorItmeListener() {

                    @Override
                    public void OnItimeClick(int position) {
                        // days is zeroed before setView so the hint it writes shows 0 selected
                        // days; the old card's amount, reserve, dates and suggestion are cleared
                        // because they belonged to that card.
                        days = 0;
                        suggest = "";
                        setView(list.get(position));
                        et_jine.setText("");
                        et_money.setText("");
                        etZhangdanri.setText("");
                        iv_quxiao_rq.setVisibility(View.GONE);
                        pay_date = "";
                        days = 0;
                    }
                });
                dialog.show();

            }
        });
        //edittext失去焦点时计算建议金额
        et_jine.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A suggestion is requested only when focus leaves a non-empty amount field.
                if (!hasFocus) {
                    if (et_jine.getText().toString().isEmpty()) {
                        return;
                    }
                    startGetJin();
                }
            }
        });
        //取消日期
        view.findViewById(R.id.iv_quxiao_rq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etZhangdanri.setText("");
                pay_date = "";
                // With no dates chosen, the suggestion is requested again with days = 0.
                days = 0;
                startGetJin();
                iv_quxiao_rq.setVisibility(View.GONE);
            }
        });

        //生成还款计划
        view.findViewById(R.id.bt_bangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isClickAllowed gates rapid repeated taps before any validation or request.
                if (!Tools.isClickAllowed()) return;
                //生成还款计划的确认
                if (et_jine.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast(getActivity(), "请填写账单金额");
                    return;
                }
                if (et_money.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast(getActivity(), "请填写计划金额");
                    return;
                }
                createPlan();
            }
        });

        //日历选择
        view.findViewById(R.id.iv_riqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();// 创建一个Calendar实例
                int riqi = calendar.get(Calendar.DATE);// 当前日期
                Intent intent = new Intent(getActivity(), RiLiActivity.class);
                // Offsets from today can be negative; for example, a bill day of 5 on the 12th
                // gives -7. RiLiActivity receives both as extras "riqi" and "riqi2".
                int rq = bank_card_bill_date - riqi;
                int rq2 = bank_card_repayment_date - riqi;
                intent.putExtra("riqi", rq);
                intent.putExtra("riqi2", rq2);
                startActivity(intent);
            }
        });
    }

    //设置温馨提示的信息
    private void setText(String day2, String moeny) {
        String html = "<font color=#989898>" + "温馨提示：距离最后还款日还有</font><font color=#C8181F>"
                + "<big>" + day2 + "</big>" + "</font><font color=#989898>" + "天，建议信用卡内预留金额为</font>" +
                "<font   color=#C8181F>" + "<big>" + moeny + "</big>" + "</font>" + "<font color=#989898>" + "元</font>";
        tv_show.setText(Html.fromHtml(html));
    }

    //距离还日还有1天，已选0天还款，建议卡内预留0元
    private void setText2(String day1, String money) {
        String html = "距离还款日还有" + "<font color=#C8181F>" + day1 + "天</font>," +
                "已选" + "<font color=#C8181F>" + days + "天</font>还款," +
                "建议卡内预留" + "<font   color=#C8181F>" + money + "元</font>";
        tv_show.setText(Html.fromHtml(html));
    }



    /**
     * 开启一个线程，专门用做计算建议金额的业务
     */
    private void startGetJin() {
        // The amount text is read here, on the calling thread, before the worker starts.
        Thread thread = new Thread(new GetTask(et_jine.getText().toString()));
        // Stored before start(), so the id is already current when this thread's reply arrives.
        nowThreadId=thread.getId();
        thread.start();
    }

    //计算建议金额
    private void suggestJinE(String moeny, final long threadId) {
        // Length check, not value check: "99" is skipped, but "100" and "9.5" are sent.
        if (moeny.length() < 3) {
            return;
        }
        MyHttpClient.Post(getActivity())
                .url(Tools.url + "/repayment/suggest")
                .addParams("card_id", card_id)
                .addParams("bill_money", moeny)
                .addParams("days", "" + days)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "您的网络可能出小差了哦！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "suggest : " + response);
                        // A reply from an older thread is discarded, though its network error
                        // would still show a toast.
                        if (nowThreadId != threadId) return;
                        ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                // suggest is kept for createPlan's minimum check; it defaults to
                                // "0" when the server omits it.
                                suggest = data.optString("suggest", "0");
                                String day1 = data.optString("repaymentDays", "0");
                                String html = "距离还款日还有" + "<font color=#C8181F>" + day1 + "天</font>," +
                                        "已选" + "<font color=#C8181F>" + days + "天</font>还款," +
                                        "建议卡内预留" + "<font  color=#C8181F>" + suggest + "元</font>";
                                tv_show.setText(Html.fromHtml(html));
                            }

                            @Override
                            public void onFailure(String messgae) {
                                ToastUtils.showToast(getActivity(), messgae);
                            }
                        });
                    }
                });
    }

    //规划金额限制判断之后，请求生成还款计划的接口
    private void createPlan() {
        // The bill amount must be at least 200, so 199.99 is rejected; the text must parse as a
        // number.
        if (Double.parseDouble(et_jine.getText().toString().trim()) < 200) {
            ToastUtils.showToast(getActivity(), "金额不能小于200");
            return;
        }
        boolean empty = et_money.getText().toString().trim().isEmpty();
        // When no suggestion has been received, both values are 0, so the minimum check always
        // passes. Both values are parsed as decimals, so input such as "100.5" is accepted.
        double money = empty || TextUtils.isEmpty(suggest) ? 0 : Double.parseDouble(et_money.getText().toString().trim());
        double suggestMoney = empty || TextUtils.isEmpty(suggest) ? 0 : Double.parseDouble(suggest);
        if (money < suggestMoney) {
            ToastUtils.showToast(getActivity(), "金额不能小于建议金额");
            return;
        }
        // Replaces null with an empty string so the schedule request never carries a null
        // "planned" value.
        if (pay_date == null) {
            pay_date = "";
        }
        checkPlan();
    }

    //请求生成还款计划，成功后跳转到记录详情界面
    private void checkPlan() {
        // Sends the current card, the chosen dates, the bill amount and the reserve amount; on
        // success the same values go to RepayDetailsActivity.
        MyHttpClient.Post(getActivity())
                .url(Tools.url + "/repayment/schedule")
                .addParams("card_id", card_id)
                .addParams("planned", pay_date)
                .addParams("bill_money", et_jine.getText().toString().trim())
                .addParams("reserve", et_money.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "您的网络可能出小差了哦！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject object) {
                                Intent intent = new Intent(getActivity(), RepayDetailsActivity.class);
                                // Extras are read from fields and views when the reply arrives,
                                // not when the button was pressed.
                                intent.putExtra("card_id", card_id);
                                intent.putExtra("bill_money", et_jine.getText().toString().trim());
                                intent.putExtra("reserve", et_money.getText().toString().trim());
                                intent.putExtra("mask", card_mask);
                                intent.putExtra("planned", pay_date);
                                intent.putExtra("card_name", card_name);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String messgae) {

                            }
                        });
                    }
                });
    }

    //用于设置顶部使用颜色
    public static String getColor(String name) {
        // Picks a colour by the parity of the name's character sum; for example, "AB" gives 65 +
        // 66 = 131, odd, so "blue", and the same name always gets the same colour.
        int charSum = StringToA(name);
        String[] colors = {"red", "blue"};
        return colors[charSum % 2];
    }

    //用于设置顶部使用颜色
    public static int StringToA(String s) {
        // Adds the UTF-16 code of each char; an int sum is plenty for bank names.
        int sum = 0;
        //循环遍历字符串
        int length = s.length();
        for (int i = 0; i < length; i++) {
            sum += s.charAt(i);
        }
        return sum;
    }

    public static int getCurrentMonthDay() {
        // Today's day of the month, from 1 to 31.
        return Calendar.getInstance().get(Calendar.DATE);
    }

    /**
     * month is 1-based, as callers add 1 to Calendar.MONTH, and is converted back to 0-based
     * below.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // The three set calls resolve together, so setting the day to 1 keeps today's day (for
        // example the 31st) from spilling into the next month.
        calendar.set(Calendar.DATE, 1);
        // roll wraps the day within the same month, so day 1 rolled back one gives the month's
        // last day, such as 29 for February of a leap year.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Carries the amount captured on the caller's thread; run passes its own thread id so the
     * reply can be matched against nowThreadId.
     */
    class GetTask implements Runnable{
        private String money;

        public GetTask(String money) {
            this.money=money;
        }

        @Override
        public void run() {
            suggestJinE(money,Thread.currentThread().getId());
        }
    }
}
