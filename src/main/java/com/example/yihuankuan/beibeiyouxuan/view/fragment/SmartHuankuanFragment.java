/*
 * Builds a smart repayment plan for one credit card. On creation it loads the user's cards from
 * /card/list, keeps the CREDIT entries in list and shows the first one through setView. setView
 * also records card_id and the bill and due days that the other handlers read. When the
 * bill-amount field loses focus, the screen asks /repayment/suggest for a suggested reserve and
 * number of days. The create button checks both amounts locally, then posts to /repayment/schedule
 * and opens RepayDetailsActivity on success, while dates picked in RiLiActivity come back through
 * a sticky EventBus event that fills etZhangdanri.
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
import com.example.yihuankuan.beibeiyouxuan.utils.SelectorBankCardDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RepayDetailsActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RiLiActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能还款计划
 */
public class SmartHuankuanFragment extends Fragment {

    private EditText et_jine;                    // 账单金额
    private EditText et_money;                    // 计划金额
    private TextView tv_zhangdanri;             // 账单日的数字
    private TextView tv_huankuanri;             // 还款日的数字
    private TextView et_riqi;                    // 建议日期
    private TextView et_yuliu;                    // 建议金额
    private ImageView siple_iv;                    // 银行图标
    private TextView bank_name;                    // 银行名称
    private TextView bank_number_last;            // 银行卡号

    private Dialog mWeiboDialog;
    private SelectorBankCardDialog dialog;

    /**
     * Set only by setView from the card on display; it is sent as card_id in the suggest and
     * schedule requests and passed on to the details screen.
     */
    private String card_id; // 信用卡ID

    private LinearLayout simple_adapter;
    private String card_name;
    private String card_mask;
    private EditText etZhangdanri;         // 账单日期
    /**
     * Raw comma-separated date list from the last huankuan_riqi event; etZhangdanri shows only the
     * two-character ending of each entry.
     */
    private String pay_date;            // 账单日期
    private String logo_url;
    private String channel;
    private String route;
    private String fee;
    private String trade_id = "";

    /**
     * Credit cards from the last load, in server order. Index 0 is shown first, and the selector
     * dialog's positions index into this same list.
     */
    private ArrayList<CreditCardBean> list = new ArrayList<>();
    /**
     * Day numbers parsed in setView from the displayed card's bill and due dates; the calendar
     * button subtracts today's day of the month from each.
     */
    private int bank_card_bill_date;        // 账单日
    private int bank_card_repayment_date; // 还款日

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.perfect_hk_fragment, null);
        // Registration happens after initView, so a sticky event delivered here reaches onEvent
        // with the view fields already bound.
        initData();
        initView(v);
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus rejects registering the same subscriber twice, so each register in onCreateView
        // must be matched by this unregister before the next view is created.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventBean event) {

        // Only "huankuan_riqi" is handled. Because the subscription is sticky, the last posted
        // event is delivered again right after register in onCreateView, after initView has bound
        // etZhangdanri.
        switch (event.getStrMessage3()) {
            case "huankuan_riqi":

                // Kept in a field so the full date list remains available after the display text
                // is reduced to day numbers.
                pay_date = event.getStrMessage2();

                String dayText = "";

                // Each entry contributes its last two characters plus a comma, so entries ending
                // in 08 and 15 produce "08,15," with a trailing comma.
                String[] dates = pay_date.split(",");
                for (int i = 0; i < dates.length; i++) {
                    dayText += dates[i].substring(dates[i].length() - 2, dates[i].length()) + ",";
                }

                etZhangdanri.setText(dayText);
                break;
        }
    }

    private void setView(CreditCardBean card) {

        Glide.with(this).load(card.getLogo_url()).asBitmap().error(R.drawable.beibei_icon).into(siple_iv);
        card_name = card.getName();
        card_mask = card.getMask();
        bank_name.setText(card.getName());
        bank_number_last.setText(card.getMask());

        // These parsed days are what the iv_riqi click turns into offsets from today, so they must
        // match the card currently shown.
        bank_card_bill_date = Integer.parseInt(card.getBill_date());
        bank_card_repayment_date = Integer.parseInt(card.getDue_date());


        tv_zhangdanri.setText(card.getBill_date());
        tv_huankuanri.setText(card.getDue_date());

        // The color is computed once, when the bean is built from the bank name, and setView uses
        // that stored color string directly.
        String color = card.getColor();

        Resources resources = getResources();
        Drawable redBackground = resources.getDrawable(R.drawable.hongse_juxing);
        Drawable greenBackground = resources.getDrawable(R.drawable.huankuan_lvse);
        Drawable fallbackBackground = resources.getDrawable(R.drawable.ic_launcher);

        Log.i("dddd", "set " + color);

        // getColor returns only red or blue. Blue is drawn with the green background, and any
        // other value falls back to the launcher icon drawable.
        if (color.equals("red")) {
            simple_adapter.setBackgroundDrawable(redBackground);
        } else if (color.equals("blue")) {
            simple_adapter.setBackgroundDrawable(greenBackground);
        } else {
            simple_adapter.setBackgroundDrawable(fallbackBackground);
        }

        card_id = card.getCard_id();

        // On a load with at least one credit card, this is where the loading dialog opened in
        // initData gets closed.
        WeiboDialogUtils.closeDialog(mWeiboDialog);
    }

    private void initData() {

        // The loading dialog stays up until a network error, an empty card list, a failed response
        // or setView closes it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "请稍后...");
        MyHttpClient.Get(getActivity()).url(Tools.url + "/card/list").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");

            }

            @Override
            public void onResponse(String s, int i) {

                Log.i("dddd", "crad list 1 : " + s);

                ResponseUtil.Resolve(s, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        list.clear();
                        // An empty array closes the dialog and asks the user to add a card. The
                        // loop then adds nothing, and the empty-list check below returns before
                        // setView is reached.
                        if (jsonArray.size() == 0) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(getActivity(), "请添加卡片");
                        }
                        for (int j = 0; j < jsonArray.size(); j++) {


                            JSONObject cardObject = jsonArray.getJSONObject(j);
                            String type = cardObject.optString("type", "");
                            Boolean isDefault = cardObject.optBoolean("isDefault", false);

                            // Only entries whose type is exactly CREDIT become beans. Other types
                            // are skipped, so a non-empty response can still leave list empty.
                            if (type.equals("CREDIT")) {
                                CreditCardBean bean = new CreditCardBean();
                                bean.setCard_id(cardObject.optString("card_id", ""));
                                bean.setLogo_url(cardObject.optString("bankLogo", ""));
                                bean.setName(cardObject.optString("bankName", ""));
                                bean.setMask(cardObject.optString("mask", ""));
                                bean.setBill_date(cardObject.optString("bill_date", ""));
                                bean.setDue_date(cardObject.optString("due_date", ""));
                                Log.i("dddd", getColor(cardObject.optString("bankName", "aa")));
                                // The color comes from the bank name, with "aa" used when the name
                                // is absent. "aa" sums to 194, which is even, so it maps to red.
                                bean.setColor(getColor(cardObject.optString("bankName", "aa")));
                                // list is cleared before each load, so every call to initData
                                // replaces the cards already held.
                                list.add(bean);
                            }


                        }
                        // 没有信用卡时不显示卡片
                        if (list.isEmpty()) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            return;
                        }
                        // The first credit card in server order is the one shown initially.
                        setView(list.get(0));
                    }

                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });

            }
        });
    }

    private void initView(View v) {

        etZhangdanri = (EditText) v.findViewById(R.id.et_zhangdanri);
        siple_iv = (ImageView) v.findViewById(R.id.siple_iv);
        bank_name = (TextView) v.findViewById(R.id.bank_name);
        tv_zhangdanri = (TextView) v.findViewById(R.id.tv_zhangdanri);
        tv_huankuanri = (TextView) v.findViewById(R.id.tv_huankuanri);
        et_jine = (EditText) v.findViewById(R.id.et_jine);
        et_money = (EditText) v.findViewById(R.id.et_money);
        et_riqi = (TextView) v.findViewById(R.id.et_riqi);
        et_yuliu = (TextView) v.findViewById(R.id.et_yuliu);
        bank_number_last = (TextView) v.findViewById(R.id.bank_number_last);

        simple_adapter = (LinearLayout) v.findViewById(R.id.simple_adapter);

        simple_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every tap from the same list instance, so its positions
                // map directly to list entries.
                dialog = new SelectorBankCardDialog(getActivity(), list);

                dialog.setListener(new SelectorBankCardDialog.SelectorItmeListener() {
                    @Override
                    public void OnItimeClick(int position) {
                        // Switching cards clears both amount fields, while et_riqi and et_yuliu
                        // keep the last suggestion until a new one arrives.
                        setView(list.get(position));
                        et_jine.setText("");
                        et_money.setText("");
                    }
                });

                dialog.show();

            }
        });

        et_jine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs only when focus leaves the bill field and the text is non-empty;
                // suggestJinE then applies its own length check.
                if (!b){
                    if (et_jine.getText().toString().isEmpty()){
                        return;
                    }
                    suggestJinE(et_jine.getText().toString());
                }
            }
        });

        // 点击创建计划
        v.findViewById(R.id.bt_bangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks use trimmed text, so fields containing only spaces count as empty
                // and createPlan is never reached.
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

        v.findViewById(R.id.iv_riqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Date now = new Date();
                // Date.getDate returns the day of the month, 1 to 31. With a bill day of 5 and
                // today the 20th, riqi is 5 - 20 = -15; with a due day of 25, riqi2 is 25 - 20 =
                // 5.
                int today = now.getDate();

                Intent intent = new Intent(getActivity(), RiLiActivity.class);
                int billDayOffset = bank_card_bill_date - today; // 账单日
                int dueDayOffset = bank_card_repayment_date - today; // 还款日
                intent.putExtra("riqi", billDayOffset);
                intent.putExtra("riqi2", dueDayOffset);

                startActivity(intent);
            }
        });


    }

    /**
     * 建议金额
     */
    private void suggestJinE(String bill_money) {
        // Inputs shorter than three characters are not sent, so "99" is skipped while "100" is
        // posted. The check counts characters, so "1.5" also passes.
        if (bill_money.length()<3){
            return;
        }
        MyHttpClient.Post(getActivity()).url(Tools.url + "/repayment/suggest")
                .addParams("card_id", card_id)
                .addParams("bill_money", bill_money)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(getActivity(), "您的网络可能出小差了哦！");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i("dddd", "suggest : " + s);

                ResponseUtil.Resolve(getActivity(), s, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        // Missing suggest or repaymentDays values display as "0". The suggest text
                        // shown in et_yuliu becomes the lower bound that createPlan checks
                        // et_money against.
                        JSONObject data = object.getJSONObject("data");
                        String suggest = data.optString("suggest", "0");
                        String repaymentDays = data.optString("repaymentDays", "0");
                        et_riqi.setText(repaymentDays);
                        et_yuliu.setText(suggest);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast(getActivity(), msg);
                    }
                });
            }
        });
    }

    /**
     * 创建计划
     */
    private void createPlan() {
        // Amounts may be decimal, such as "200.5". The minimum bill amount accepted
        // here is 200.
        if (parseAmount(et_jine.getText().toString())<200){
            ToastUtils.showToast(getActivity(), "金额不能小于200");
            return;
        }
        // et_yuliu holds the server's suggested reserve. Before any suggestion arrives its text is
        // whatever the layout supplies; text that is not a number counts as 0.
        if (parseAmount(et_money.getText().toString())<parseAmount(et_yuliu.getText().toString())){
            ToastUtils.showToast(getActivity(), "金额不能小于建议金额");
            return;
        }

        checkPlan();
    }

    private static double parseAmount(String text) {
        try {
            // Blank or non-numeric text yields 0 instead of throwing. For example "abc" gives 0,
            // which fails the 200 minimum in createPlan.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void checkPlan() {
        // The bill amount and reserve are sent trimmed, matching the values createPlan validated.
        MyHttpClient.Post(getActivity()).url(Tools.url + "/repayment/schedule")
                .addParams("card_id", card_id)
                .addParams("bill_money", et_jine.getText().toString().trim())
                .addParams("reserve", et_money.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(getActivity(), "您的网络可能出小差了哦！");
            }

            @Override
            public void onResponse(String s, int i) {
                ResponseUtil.Resolve(s, new ResponseUtil.ResponseCaback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onIsOK(JSONObject object) {

                        // On success the card_id and trimmed amounts are read again and passed on,
                        // so RepayDetailsActivity receives the same values that were posted.
                        Intent intent=new Intent(getActivity(),RepayDetailsActivity.class);
                        intent.putExtra("card_id",card_id);
                        intent.putExtra("bill_money", et_jine.getText().toString().trim());
                        intent.putExtra("reserve", et_money.getText().toString().trim());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
        });
    }

    /**
     * Chooses by the parity of the character-code sum: an even sum gives red, an odd sum gives
     * blue. For "ab", 97 + 98 = 195, which is odd, so the result is blue.
     */
    public static String getColor(String name) {
        int charSum = StringToA(name);
        String[] colors = {"red", "blue"};
        return colors[charSum % 2];
    }

    /**
     * Adds the UTF-16 code unit of each char, so an empty string gives 0, which getColor maps to
     * red.
     */
    public static int StringToA(String text) {
        int length = text.length();
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = sum + text.charAt(i);
        }
        return sum;
    }
}
