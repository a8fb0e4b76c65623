/*
 * Builds an order form from field descriptions passed in the launching Intent, then submits it to
 * create either a collect order or a repayment order. onCreate reads the extras and registers a
 * keyboard-visibility monitor. It then fills the form: each field is either a free-text EditText
 * or a read-only one that opens a cascading picker parsed from the field's JSON data. On confirm,
 * addOptions validates the fields and appends them to the POST. A collect order goes on to
 * /trade/pay, which routes to a password popup, an SMS screen or a web page. A repayment order
 * returns its trade_id as the activity result and finishes. Touches outside rootView close the
 * screen unless the keyboard or picker is showing.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.ConfirmOrderBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Most string fields are Intent extras forwarded unchanged as request parameters or as extras to
 * the next screen.
 */
public class FillOptionsActivity extends Activity {

    private LinearLayout get_fill_lin;
    private View rootView;
    private OptionsPickerView pvOptions;
    private ArrayList<ConfirmOrderBean> optionslist;
    private String type;   //创建类型  collect 为收款订单  repayment 为还款订单
    private String card_id;
    private String card_mask;
    private String card_name;
    private String channel;
    private String route;
    private String trade_id = "";//订单ID
    private String money;
    private String fee;
    private String bill_money;
    private String reserve;
    private String hash;
    private Dialog mWeiboDialog;
    private String plans;
    private String paytype;
    private String payment_id;
    /**
     * Holds the JSON text of the syncData object from the pay response and is passed to the SMS
     * screen. It stays empty when the response has no such object.
     */
    private String syncData = "";

    /**
     * One picker entry. label is what the wheel shows and is concatenated into the field text.
     * value is what gets submitted for the field.
     */
    class OptionsBean implements IPickerViewData {
        private String label;
        private String value;
        @Override
        public String getPickerViewText() {
            return label;
        }
    }

    /**
     * Three parallel lists in the shape the picker expects. options2Items.get(i) holds the
     * children of options1Items.get(i), and options3Items.get(i).get(j) holds the children of
     * options2Items.get(i).get(j). All three are shared fields, so they are cleared and rebuilt on
     * every picker open.
     */
    private ArrayList<OptionsBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<OptionsBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<OptionsBean>>> options3Items = new ArrayList<>();

    /**
     * A per-gesture gate shared by dispatchTouchEvent and getSoftKeyboardHeight. Once the
     * outside-touch check has run, it is false. It becomes true again only when an up event
     * reaches onTouchEvent, so the check runs once per gesture rather than on every move event.
     */
    private boolean isFirst = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_UP){
            isFirst = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, matching calcViewScreenLocation, which uses
        // getLocationOnScreen.
        float x = ev.getRawX();
        float y = ev.getRawY();
        // On the first event of a gesture outside rootView, the activity finishes. It stays open
        // when inputShow says the keyboard is up or when the picker is showing, so a tap that only
        // dismisses either of them does not close the form.
        if (!calcViewScreenLocation(rootView).contains(x, y)){
            if (isFirst){
                InputMethodManager inputService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputShow || (pvOptions != null && pvOptions.isShowing()) ){

                }else {
                    finish();
                }
                isFirst = false;
            }
        }
        // On a down event, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it, and the event then goes through Activity's normal dispatch.
        // Other actions follow the same window-first, then onTouchEvent order by hand.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public interface OnGetSoftHeightListener{
        void onShowed(int height);
    }

    /**
     * Computes the keyboard height as root view height minus the bottom of the visible frame. It
     * reports that height only when it exceeds a third of the screen. Example: with height 1920
     * and a visible bottom of 1100, 820 > 640, so it reports 820, sets isFirst false and
     * unregisters itself so it fires once.
     */
    private void getSoftKeyboardHeight(View rootView, final OnGetSoftHeightListener listener){
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();
                    int height = (screenHeight - r.bottom);

                    // This is the same one-third threshold doMonitorSoftKeyWord uses, which treats
                    // smaller gaps such as a navigation bar as "no keyboard".
                    if (height > screenHeight / 3) {
                        isFirst = false;
                        if (listener != null) {
                            listener.onShowed(height);
                        }
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public interface OnSoftKeyWordShowListener{
        void hasShow(boolean showed);
    }

    /**
     * Runs on every global layout pass and reports whether the keyboard is shown, using the
     * one-third rule. Example: height 1920 with visible bottom 1920 gives a gap of 0, so false. A
     * bottom of 1000 gives 920 > 640, so true. The listener is returned so the caller can
     * unregister that exact instance later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord(final View rootView, final OnSoftKeyWordShowListener onSoftKeyWordShowListener){
        ViewTreeObserver.OnGlobalLayoutListener listener= new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                Log.e("TAG",r.bottom +"#"+ screenHeight);
                boolean keyboardShown = (screenHeight - r.bottom) > screenHeight / 3;
                if(onSoftKeyWordShowListener!=null) {
                    onSoftKeyWordShowListener.hasShow(keyboardShown);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The comparison is strict, so a touch exactly on an edge counts as outside. A null or
     * non-EditText view gives false, so the keyboard is left alone. Event coordinates at this
     * level are window-relative, matching getLocationInWindow.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is kept so onDestroy can remove the same instance. inputShow is written only by
     * that listener and read by dispatchTouchEvent.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private boolean inputShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_fill_options_layout);
        // type and optionslist must be present. createOrder calls equals on type, and initData,
        // addOptions iterate optionslist, so a missing extra throws there.
        type = getIntent().getStringExtra("type");
        optionslist = (ArrayList<ConfirmOrderBean>) getIntent().getSerializableExtra("data");
        card_id = getIntent().getStringExtra("card_id");
        card_mask = getIntent().getStringExtra("card_mask");
        card_name = getIntent().getStringExtra("card_name");
        channel = getIntent().getStringExtra("channel");
        route = getIntent().getStringExtra("route");
        money = getIntent().getStringExtra("money");
        fee = getIntent().getStringExtra("fee");
        bill_money = getIntent().getStringExtra("bill_money");
        reserve = getIntent().getStringExtra("reserve");
        hash = getIntent().getStringExtra("hash");
        plans = getIntent().getStringExtra("plans");
        paytype = getIntent().getStringExtra("paytype");

        // The monitor watches the decor view so it sees size changes of the whole window when the
        // keyboard opens.
        listener = doMonitorSoftKeyWord(getWindow().getDecorView(), new OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean showed) {
                inputShow = showed;
            }
        });

        // initView must run first, because addView inflates rows into get_fill_lin.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the monitor so the decor view's observer no longer calls into this finished
        // activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private void initView() {
        rootView = findViewById(R.id.rootView);
        get_fill_lin = findViewById(R.id.get_fill_lin);
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    private void initData() {
        for (int i = 0; i < optionslist.size(); i++) {
            addView(optionslist.get(i));
        }

    }

    @SuppressLint("SetTextI18n")
    private void addView(final ConfirmOrderBean bean){
        // The row is inflated with the container only for layout parameters and is attached
        // explicitly at the end of the method.
        View view = LayoutInflater.from(this).inflate(R.layout.fill_options_itme, get_fill_lin, false);
        TextView itme_key = view.findViewById(R.id.itme_key);
        EditText itme_input = view.findViewById(R.id.itme_input);
        // The bean keeps its EditText. The picker writes the chosen text into it, and addOptions
        // reads it back when validating and submitting.
        bean.setEditText(itme_input);
        String type = bean.getType();
        itme_key.setText(bean.getLabel() + " : ");
        // This local type shadows the order-type field. "string" fields are typed freely and
        // flagged more = 0, so their trimmed text is sent. Every other type is made non-focusable
        // so a tap opens the picker instead of the keyboard. Those fields are flagged more = 1, so
        // the picked value is sent instead of the shown text.
        if (type.equals("string")){
            itme_input.setFocusable(true);
            bean.setMore(0);
            itme_input.setHint("请输入"+bean.getLabel());
            view.findViewById(R.id.selector_leibie).setVisibility(View.GONE);
        }else {
            itme_input.setFocusable(false);
            bean.setMore(1);
            itme_input.setHint("请选择"+bean.getLabel());
            itme_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickerView(bean);
                }
            });
            view.findViewById(R.id.selector_leibie).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPickerView(bean);
                }
            });
        }
        get_fill_lin.addView(view);
    }

    private void showPickerView(final ConfirmOrderBean bean) {// 弹出选择器

        // A null level means the data was missing or empty. The user gets a toast and no picker is
        // built.
        Level level = itemsDataAnalysis(bean.getData());
        if (level == null){
            ToastUtils.showToast(this,"数据异常");
            return;
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                String text = "";
                String value = "";
                // The shown text concatenates the labels along the chosen path, but only the
                // deepest value is submitted. Example: choosing "A" then "B" at level TWO shows
                // "AB" and stores B's value.
                text = options1Items.get(options1).getPickerViewText();
                value = options1Items.get(options1).value;
                if (level != Level.ONE && !options2Items.get(options1).isEmpty()){
                    text = text + options2Items.get(options1).get(option2).getPickerViewText();
                    value = options2Items.get(options1).get(option2).value;
                    if (level == Level.THREE && !options3Items.get(options1).get(option2).isEmpty()){
                        text = text + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                        value = options3Items.get(options1).get(option2).get(options3).value;
                    }
                }
                bean.getEditText().setText(text);
                bean.setValue(value);
            }
        }).setTitleText(bean.getLabel()).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                .build();
        // The number of lists passed matches the parsed depth, so the picker shows one, two or
        // three linked wheels.
        if (level == Level.ONE){
            pvOptions.setPicker(options1Items);//一级选择器
        }else if(level == Level.TWO){
            pvOptions.setPicker(options1Items, options2Items);//二级选择器
        }else if (level == Level.THREE){
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show(rootView);
    }

    /**
     * Parses a JSON array of objects with label, value and an optional nested items array, up to
     * three deep. The returned depth is the deepest level reached by any element. Example:
     * [{"items":[{"items":[x]}]},{"label":"y"}] returns THREE. An empty array leaves level null.
     */
    private Level itemsDataAnalysis(String data){
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Log.i("dddd", "data : "+data);
        if (data == null || data.isEmpty()){
            return null;
        }
        Level level = null;
        JSONArray array = JSONArray.fromObject(data);
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.optJSONObject(i);
            options1Items.add(getBean(item));
            JSONArray items = item.optJSONArray("items");
            if (level == null){
                level = Level.ONE;
            }
            /**
             * 添加二级列表
             */
            ArrayList<OptionsBean> options2Items01 = new ArrayList<>();
            /**
             * 添加三级列表
             */
            ArrayList<ArrayList<OptionsBean>> options3Items01 = new ArrayList<ArrayList<OptionsBean>>();
            // A missing or empty items array leaves the child lists empty rather than absent.
            if (items != null && items.size() != 0){
                for (int j = 0;j < items.size(); j++){
                    JSONObject item2 = items.optJSONObject(j);
                    options2Items01.add(getBean(item2));
                    JSONArray items2 = item2.optJSONArray("items");
                    if (level != Level.THREE){
                        level = Level.TWO;
                    }
                    ArrayList<OptionsBean> options3Items_01 = new ArrayList<OptionsBean>();
                    if (items2 != null && items2.size() != 0){
                        for (int k = 0;k < items2.size(); k++){
                            JSONObject item3 = items2.optJSONObject(k);
                            options3Items_01.add(getBean(item3));
                            level = Level.THREE;
                        }
                    }
                    /**
                     * 添加三级列表数据
                     */
                    options3Items01.add(options3Items_01);
                }
            }
            // Empty child lists are still added, so index i in every list refers to the same
            // top-level entry.
            options2Items.add(options2Items01);
            /**
             * 添加三级数据
             */
            options3Items.add(options3Items01);
        }
        return level;
    }

    /**
     * optString returns an empty string for a missing key, so an entry without label or value
     * still yields a bean.
     */
    private OptionsBean getBean(JSONObject item){
        OptionsBean bean = new OptionsBean();
        bean.label = item.optString("label");
        bean.value = item.optString("value");
        return bean;
    }

    /**
     * Any type other than these two makes the confirm button do nothing.
     */
    private void createOrder() {
        if (type.equals("collect")){
            createCollectOrder();
        }else if (type.equals("repayment")){
            createRepaymentOrder();
        }
    }

    /**
     * Checks fields in list order and stops at the first empty one with a toast. It returns false
     * so the caller never sends the request; parameters added before that point are simply
     * discarded with the builder. Each field is sent under its own name, as trimmed text or picked
     * value according to the flag set in addView.
     */
    private boolean addOptions(PostFormBuilder post){


        for (int i = 0; i < optionslist.size(); i++){
            ConfirmOrderBean item = optionslist.get(i);

            if (item.getEditText().getText().toString().trim().isEmpty()){
                ToastUtils.showToast(this,"请填写"+item.getLabel());
                return false;
            }

            if (item.getIsMore() == 0){
                post.addParams(item.getName(),item.getEditText().getText().toString().trim());
            }else if (item.getIsMore() == 1){
                post.addParams(item.getName(),item.getValue());
            }
        }
        return true;
    }

    /**
     * The loading dialog is created only after validation passes, so a rejected form leaves no
     * dialog to close.
     */
    private void createCollectOrder() {
        PostFormBuilder post = MyHttpClient.Post(this)
                .url(Tools.url + "/collect/create")
                .addParams("card_id", card_id)
                .addParams("money",money)
                .addParams("route",route)
                .addParams("fee",fee)
                .addParams("channel",channel);
        if (!addOptions(post)){
            return;
        }

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在创建订单...");
        post.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FillOptionsActivity.this,"当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "create : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                // Only the first entry of trades is read. An empty trade_id is
                                // treated as a failed creation.
                                JSONObject data = object.getJSONObject("data");
                                JSONArray trades = data.getJSONArray("trades");
                                JSONObject trade = trades.getJSONObject(0);
                                trade_id = trade.optString("trade_id", "");
                                if (!trade_id.isEmpty()) {

                                    // The dialog is closed before the pay request, because
                                    // conformOrder shows no loading indicator of its own.
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    conformOrder();
                                } else {
                                   ToastUtils.showToast(FillOptionsActivity.this, "订单创建失败");
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    /**
     * Pays the order just created, identified by the trade_id field set in createCollectOrder.
     */
    private void conformOrder() {
        Log.i("dddd", "trade_id ："+trade_id);
        MyHttpClient.Post(FillOptionsActivity.this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id",trade_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(FillOptionsActivity.this,"当前网络异常，请检查网络设置");
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "/trade/pay : "+ response);
                JSONObject responseJson = JSONObject.fromObject(response);
                // The code is read from the raw response before Resolve so the failure callback
                // can branch on it. It defaults to "502" when the key is missing.
                final String code = responseJson.optString("code","502");
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject data = object.getJSONObject("data");
                        payment_id = data.optString("payment_id","");
                        String payModel = data.optString("payModel","");
                        JSONObject syncDataJ = data.optJSONObject("syncData");
                        if (syncDataJ != null){
                            syncData = syncDataJ.toString();
                        }
                        boolean sent = data.optBoolean("sent",false);

                        // Dismissing the password popup in any way finishes this activity. The
                        // popup is anchored to the first row's label view.
                        if (payModel.equals("password")){   //输入平台支付密码
                            PopEnterPassword popEnterPassword = new PopEnterPassword(FillOptionsActivity.this,
                                    trade_id,channel,paytype);
                            popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    finish();
                                }
                            });
                            popEnterPassword.showAtLocation((View) findViewById(R.id.itme_key), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

                        }else if(payModel.equals("sms")){       //需要短信验证码
                            Intent intent = new Intent(FillOptionsActivity.this,PaySmsActivity.class);
                            intent.putExtra("trade_id",trade_id);
                            intent.putExtra("channel",channel);
                            intent.putExtra("card_name",card_name);
                            intent.putExtra("card_mask",card_mask);
                            intent.putExtra("payment_id",payment_id);
                            intent.putExtra("syncData",syncData);
                            intent.putExtra("type",paytype);
                            startActivity(intent);
                        }else if (payModel.equals("web")){//跳转网页支付
                            String url = syncDataJ.optString("url");
                            Intent intent = new Intent(FillOptionsActivity.this, WebViewActivity.class);
                            intent.putExtra("url",url);
                            intent.putExtra("title","支付");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Only this one code leads anywhere, to the pay-password reset screen. Any
                        // other failure is silent here.
                        if (code.equals("80401")){
                            //未设置支付密码
                            startActivity(new Intent(FillOptionsActivity.this,ResetPayPasswrodActivity.class));
                        }
                    }
                });
            }
        });
    }

    /**
     * The plans extra is sent under the key "plan". Unlike the collect flow, every outcome of this
     * request, network error included, ends by finishing the activity.
     */
    private void createRepaymentOrder() {
        PostFormBuilder post = MyHttpClient.Post(this)
                .url(Tools.url + "/repayment/create")
                .addParams("card_id", card_id)
                .addParams("bill_money",bill_money)
                .addParams("reserve",reserve)
                .addParams("route",route)
                .addParams("hash",hash)
                .addParams("plan", plans);

        if (!addOptions(post)){
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "创建订单中...");
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(FillOptionsActivity.this,"当前网络异常，请检查网络设置");
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "create : "+ response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray trades = data.getJSONArray("trades");
                        JSONObject trade = trades.getJSONObject(0);
                        trade_id = trade.optString("trade_id", "");
                        // The caller receives result code 2222 with the trade_id only when one
                        // came back. Otherwise no result is set.
                        if (!trade_id.isEmpty()) {
                            Intent intent = new Intent();
                            intent.putExtra("trade_id",trade_id);
                            setResult(2222,intent);
                        } else {
                            ToastUtils.showToast(FillOptionsActivity.this, "订单创建失败");
                        }

                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Returns the view's bounds in screen coordinates. Example: a view at (0, 600) that is 1080 by
     * 1320 gives RectF(0, 600, 1080, 1920).
     */
    public RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * The depth of the picker data, choosing one, two or three linked wheels.
     */
    enum Level{
        ONE,TWO,THREE
    }
}
