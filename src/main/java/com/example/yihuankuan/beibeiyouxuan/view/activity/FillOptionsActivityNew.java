/*
 * Shows a bottom-docked form with one row for each ConfirmOrderBean passed in the Intent. Rows of
 * type "string" are typed in, and all others are picked from a one-to-three level picker parsed
 * from the bean's JSON data. On confirm, the typed text or picked values are added to a form POST.
 * That POST either creates a collect order and then calls /trade/pay, which routes to password,
 * SMS or web payment, or creates a repayment order whose trade_id goes back to the caller through
 * setResult. A touch outside rootView closes the activity unless the keyboard or picker is
 * showing, and isFirst limits that close to once per gesture; each bean keeps its own EditText and
 * picked value, so addView must run before addOptions.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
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

public class FillOptionsActivityNew extends Activity {
    private String type;
    private String trade_id = "";
    /**
     * Option descriptors from the "data" extra. It must be present, since initData iterates it
     * directly. Rows are inflated in list order and addOptions posts them in that same order.
     */
    private ArrayList<ConfirmOrderBean> optionslist;
    private LinearLayout get_fill_lin;
    private String card_id;
    private String card_mask;
    private String card_name;
    private String channel;
    private String route;
    private String money;
    private String fee;
    private Dialog mWeiboDialog;
    /**
     * Serialized syncData object from /trade/pay, passed on to PaySmsActivity. It is only
     * overwritten when a response contains that object, so otherwise it keeps its earlier value.
     */
    private String syncData = "";
    private String payment_id;
    private String paytype;

    /**
     * Picker columns, rebuilt by itemsDataAnalysis each time a picker opens. options2Items.get(i)
     * holds the children of options1Items.get(i), and options3Items.get(i).get(j) holds the
     * children of that second-level item. Empty child lists are still added so the three lists
     * stay index-aligned.
     */
    private ArrayList<OptionsBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<OptionsBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<OptionsBean>>> options3Items = new ArrayList<>();
    private String bill_money;
    private String reserve;
    private String hash;
    private String plans;
    private View rootView;
    /**
     * Shared gate. dispatchTouchEvent finishes at most once while it is true and then clears it,
     * and onTouchEvent re-arms it on ACTION_UP. The one-shot keyboard-height listener also only
     * measures while it is true.
     */
    private boolean isFirst = true;
    private String Tag = getClass().getSimpleName();
    /**
     * Most recently built picker. While it is showing, an outside tap does not finish the
     * activity; onPause dismisses it and clears the reference.
     */
    private OptionsPickerView pvOptions;
    /**
     * Set on every global layout by the listener registered in onCreate. It is true while the
     * keyboard hides more than a third of the root height.
     */
    private boolean inputShow;
    /**
     * Kept so that onDestroy removes the same listener instance it added to the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Request code for UploadFileActivity. onActivityResult rebuilds the collect order only when
     * both the request code and the result code equal 512.
     */
    private static final int requestCodePhoto = 512;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Re-arms the outside-tap close for the next gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isFirst = true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Checks every event against the screen rectangle of rootView. Outside it, with the gate open,
     * the activity finishes unless the keyboard or picker is visible, and the gate then stays
     * closed. ACTION_DOWN also hides the keyboard when the tap misses the focused EditText, then
     * dispatches normally. Other actions go to the window first and reach onTouchEvent only when
     * nothing in the window consumed them, so isFirst is re-armed only by an unconsumed ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Raw coordinates and getLocationOnScreen are both screen-relative, so this comparison
        // holds whatever the window's offset.
        if (!calcViewScreenLocation(rootView).contains(x, y)) {
            if (isFirst) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!inputShow && (pvOptions == null || !pvOptions.isShowing())) {
                    finish();
                }
                isFirst = false;
            }
        }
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
        // Returning true here skips onTouchEvent, so a consumed ACTION_UP leaves isFirst
        // unchanged.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 监听是否有软键盘弹起
     */
    private void getSoftKeyboardHeight(final View root, final OnGetSoftHeightListener getSoftHeightListener) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    Rect rect = new Rect();
                    root.getWindowVisibleDisplayFrame(rect);

                    // Example: root height 1920 and visible bottom 1100 give 820 hidden pixels,
                    // which exceeds 640, so the keyboard counts as shown.
                    int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                    int rootHeight = root.getRootView().getHeight();

                    boolean isSoftKeyboardShown = rootInvisibleHeight > rootHeight / 3;
                    if (isSoftKeyboardShown) {

                        isFirst = false;

                        if (getSoftHeightListener != null) {
                            getSoftHeightListener.onShowed(rootInvisibleHeight);
                        }

                        // Uses this to remove the exact anonymous instance, so later layouts no
                        // longer reach it.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Uses the same one-third rule as getSoftKeyboardHeight but stays registered and reports on
     * every layout pass. The caller owns the returned listener and must remove it, as onDestroy
     * does.
     */
    private ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord(final View needMonitorView, final OnSoftKeyWordShowListener onSoftKeyWordShowListener) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                needMonitorView.getWindowVisibleDisplayFrame(r);
                int heightDiff = needMonitorView.getRootView().getHeight() - r.bottom;
                Log.e("TAG", r.bottom + "#" + needMonitorView.getRootView().getHeight());
                // Example: with root height 1920, a bottom of 1920 gives 0 and false, while a
                // bottom of 1000 gives 920 and true.
                boolean keyWordShowing = heightDiff > needMonitorView.getRootView().getHeight() / 3;

                if (onSoftKeyWordShowListener != null) {
                    onSoftKeyWordShowListener.hasShow(keyWordShowing);
                }
            }
        };
        needMonitorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    /**
     * 判断点击之后是否要隐藏软键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Reads every extra before building rows, because addView needs optionslist and createOrder
     * needs type and the order fields. The keyboard listener is registered first so that inputShow
     * is tracking before any outside tap.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_fill_options_layout_news);

        // createOrder compares this with "collect" and "repayment"; any other value makes the
        // confirm button do nothing.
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

        listener = doMonitorSoftKeyWord(getWindow().getDecorView(), new OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean show) {
                inputShow = show;
            }
        });

        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Removes the listener from the decor view, which is where onCreate registered it.
        super.onDestroy();
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private void initView() {
        // Must be set before touch dispatch begins, because dispatchTouchEvent measures it on
        // every event.
        rootView = findViewById(R.id.rootView);
        get_fill_lin = findViewById(R.id.get_fill_lin);

        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rows are appended in the same order addOptions later walks the list.
     */
    private void initData() {
        for (int i = 0; i < optionslist.size(); i++) {
            addView(optionslist.get(i));
        }
    }

    @SuppressLint("SetTextI18n")
    private void addView(ConfirmOrderBean optionsBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.fill_options_item_new, get_fill_lin, false);

        TextView itemKey = view.findViewById(R.id.itme_key);
        EditText itemInput = view.findViewById(R.id.itme_input);
        ImageView selectorImg = view.findViewById(R.id.selector_leibie);

        // Any flag other than "order" or "trade" uses the same icon as "order".
        if ("order".equals(optionsBean.getOptionFlag())) {
            selectorImg.setImageResource(R.drawable.city_location);
        } else if ("trade".equals(optionsBean.getOptionFlag())) {
            selectorImg.setImageResource(R.drawable.industry_type);
        } else {
            selectorImg.setImageResource(R.drawable.city_location);
        }

        optionsBean.setEditText(itemInput);
        String optionType = optionsBean.getType();
        itemKey.setText(optionsBean.getLabel());
        // Only the literal "string" gives a typed row; every other type opens a picker built from
        // getData.
        if (optionType.equals("string")) {
            itemInput.setFocusable(true);
            optionsBean.setMore(0);
            itemInput.setHint("请输入" + optionsBean.getLabel());
            view.findViewById(R.id.selector_leibie).setVisibility(View.GONE);

            // Each typed row reapplies the same window settings: full width, content height,
            // docked at the bottom and keyboard forced visible. The flag set is replaced with
            // FLAG_BLUR_BEHIND alone, so repeating this for several rows gives the same result.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                wl.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wl);
                setWindowAlpha(1f);
                window.setGravity(Gravity.BOTTOM);
            }
        } else {
            // Not focusable, so a tap triggers the click listener instead of the keyboard. Both
            // the field and its icon open the picker for this bean.
            itemInput.setFocusable(false);
            optionsBean.setMore(1);
            itemInput.setHint("请选择" + optionsBean.getLabel());
            itemInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickerView(optionsBean);
                }
            });
            view.findViewById(R.id.selector_leibie).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickerView(optionsBean);
                }
            });

        }
        get_fill_lin.addView(view);
    }

    /**
     * Reparses the bean's data into the shared option lists on every open, so the lists always
     * hold the data of the last row opened. The selection callback joins the labels along the
     * chosen path into the EditText and stores only the deepest value. Example: picking A, then B,
     * then C shows "ABC" and saves C's value.
     */
    private void showPickerView(final ConfirmOrderBean confirmOrderBean) {
        final Level level = itemsDataAnalysis(confirmOrderBean.getData());
        // null comes from missing or empty data, and also from a JSON array with no elements.
        if (level == null) {
            ToastUtils.showToast(this, "数据异常");
            return;
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                String value;
                if (level == Level.ONE || options2Items.get(options1).isEmpty()) {
                    tx = options1Items.get(options1).getPickerViewText();
                    value = options1Items.get(options1).value;
                } else if (level == Level.TWO || options3Items.get(options1).get(options2).isEmpty()) {
                    tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2).getPickerViewText();
                    value = options2Items.get(options1).get(options2).value;
                } else {
                    tx = options1Items.get(options1).getPickerViewText() +
                            options2Items.get(options1).get(options2).getPickerViewText() +
                            options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                    value = options3Items.get(options1).get(options2).get(options3).value;
                }
                confirmOrderBean.getEditText().setText(tx);
                confirmOrderBean.setValue(value);
            }
        }).setTitleText(confirmOrderBean.getLabel())
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The column count follows the level returned by the parse, matching the depth the
        // callback reads.
        if (level == Level.ONE) {
            pvOptions.setPicker(options1Items);//一级选择器
        } else if (level == Level.TWO) {
            pvOptions.setPicker(options1Items, options2Items);//二级选择器
        } else if (level == Level.THREE) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }

        // Lifts the form above the picker before showing it.
        setShowLocation(pvOptions);

        pvOptions.show(rootView);//显示
    }

    /**
     * Picker depth returned by itemsDataAnalysis.
     */
    enum Level {
        ONE,
        TWO,
        THREE
    }

    /**
     * Measures the picker container unconstrained, since a spec of 0 is UNSPECIFIED in both
     * dimensions. It then sets rootView's bottom margin to that height so the form sits above the
     * picker, and the dismiss listener sets the margin back to 0. Only RelativeLayout and
     * LinearLayout params are changed; other parent types keep their margin.
     */
    private void setShowLocation(OptionsPickerView pvOptions) {
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                Log.e("TAG", "layoutParams:" + layoutParams);
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).bottomMargin = 0;
                }
                // Reassigning the params requests a new layout so the margin change takes effect.
                rootView.setLayoutParams(layoutParams);
            }
        });
        ViewGroup dialogContainer = pvOptions.getDialogContainerLayout();
        dialogContainer.measure(0, 0);
        int width = dialogContainer.getMeasuredWidth();
        int height = dialogContainer.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        Log.e("TAG", "layoutParams:" + layoutParams);
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = height;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = height;
        }
        rootView.setLayoutParams(layoutParams);
        Log.e("TAG", "height:" + height);
        Log.e("TAG", "width:" + width);
    }

    /**
     * Picker entry: label is the shown text and value is what gets posted. The outer class reads
     * and writes the fields directly.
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
     * Parses a JSON array of label/value/items nodes, up to three levels deep, into the three
     * aligned lists after clearing them. The result is the deepest level reached by any item.
     * Example: [{a,items:[{b,items:[{c}]}]},{d}] returns THREE even though d has no children.
     */
    private Level itemsDataAnalysis(String data) {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Log.i("dddd", "data : " + data);
        if (data == null || data.isEmpty()) {
            return null;
        }
        JSONArray dataJsonArray = JSONArray.fromObject(data);
        Level level = null;
        for (int i = 0; i < dataJsonArray.size(); i++) {
            JSONObject firstLevelJsonObject = dataJsonArray.optJSONObject(i);
            options1Items.add(getBean(firstLevelJsonObject));
            JSONArray secondJsonArray = firstLevelJsonObject.optJSONArray("items");
            if (level == null) level = Level.ONE;
            ArrayList<OptionsBean> secondList = new ArrayList<>();
            ArrayList<ArrayList<OptionsBean>> thirdList = new ArrayList<>();
            // Even without children, an empty second list and third list are added so index i
            // still matches options1Items.
            if (secondJsonArray != null && secondJsonArray.size() != 0) {
                for (int j = 0; j < secondJsonArray.size(); j++) {
                    JSONObject secondLevelJsonObject = secondJsonArray.optJSONObject(j);
                    secondList.add(getBean(secondLevelJsonObject));
                    JSONArray thirdJsonArray = secondLevelJsonObject.optJSONArray("items");
                    if (level != Level.THREE) level = Level.TWO;
                    ArrayList<OptionsBean> thirdItems = new ArrayList<>();
                    if (thirdJsonArray != null && thirdJsonArray.size() != 0) {
                        for (int n = 0; n < thirdJsonArray.size(); n++) {
                            JSONObject thirdLevelJsonObject = thirdJsonArray.optJSONObject(n);
                            thirdItems.add(getBean(thirdLevelJsonObject));
                            level = Level.THREE;
                        }
                    }
                    // An empty thirdItems is still added so the third level stays aligned with
                    // secondList.
                    thirdList.add(thirdItems);
                }
            }
            options2Items.add(secondList);
            options3Items.add(thirdList);
        }
        return level;
    }

    /**
     * optString yields an empty string for a missing key, so a node without label or value still
     * produces an entry.
     */
    private OptionsBean getBean(JSONObject jsonObject) {
        OptionsBean bean = new OptionsBean();
        bean.label = jsonObject.optString("label");
        bean.value = jsonObject.optString("value");
        return bean;
    }

    private void createOrder() {
        if (type.equals("collect")) {
            createCollectOrder();
        } else if (type.equals("repayment")) {
            createRepaymentOrder();
        }
    }

    /**
     * Validates the rows and appends them in list order. At the first row with an empty EditText,
     * it shows a toast and returns false, and the caller then sends nothing. isMore 0 posts the
     * trimmed text and 1 posts the value stored by the picker; any other value adds no parameter.
     */
    private boolean addOptions(PostFormBuilder builder) {
        for (int i = 0; i < optionslist.size(); i++) {
            ConfirmOrderBean confirmOrderBean = optionslist.get(i);
            if (confirmOrderBean.getEditText().getText().toString().trim().isEmpty()) {
                ToastUtils.showToast(this, "请填写" + confirmOrderBean.getLabel());
                return false;
            }
            if (confirmOrderBean.getIsMore() == 0) {
                builder.addParams(confirmOrderBean.getName(), confirmOrderBean.getEditText().getText().toString().trim());
            } else if (confirmOrderBean.getIsMore() == 1) {
                builder.addParams(confirmOrderBean.getName(), confirmOrderBean.getValue());
            }
        }
        return true;
    }

    /**
     * First step of the collect flow: posts card, amount, route, fee and channel plus the options
     * to /collect/create. It reads trade_id from data.trades[0] and passes it to conformOrder. On
     * an empty trade_id or a failure the activity stays open. onActivityResult also calls this
     * again, which creates a new trade.
     */
    private void createCollectOrder() {
        PostFormBuilder builder = MyHttpClient.Post(this).url(Tools.url + "/collect/create")
                .addParams("card_id", card_id)
                .addParams("money", money)
                .addParams("route", route).addParams("fee", fee)
                .addParams("channel", channel);
        if (!addOptions(builder))
            return;

        // The dialog is created only after validation passes, so an empty field never leaves a
        // loading dialog open.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(FillOptionsActivityNew.this, "正在创建订单...");
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(FillOptionsActivityNew.this, "当前网络异常，请检查网络设置");
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "create : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject responseData) {
                        // Takes the first trade only; the response must contain at least one.
                        JSONObject dataObject = responseData.getJSONObject("data").getJSONArray("trades").getJSONObject(0);
                        trade_id = dataObject.optString("trade_id", "");
                        if (TextUtils.isEmpty(trade_id)) {
                            ToastUtils.showToast(FillOptionsActivityNew.this, "订单创建失败");
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            return;
                        }

                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        conformOrder();
                    }

                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }
        });
    }

    /**
     * Second step: posts trade_id to /trade/pay and branches on data.payModel. "password" shows
     * PopEnterPassword anchored to the first itme_key view and finishes when it closes. "sms"
     * opens PaySmsActivity with the card, payment and syncData, and "web" opens WebViewActivity
     * with syncData.url. Any other payModel does nothing.
     */
    private void conformOrder() {
        Log.i("dddd", "trade_id ：" + trade_id);
        MyHttpClient.Post(this).url(Tools.url + "/trade/pay").addParams("trade_id", trade_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(FillOptionsActivityNew.this, "当前网络异常，请检查网络设置");
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "/trade/pay : " + response);
                // The raw code is read before ResponseUtil so that onFailure can branch on it. A
                // missing code defaults to "502", which matches neither branch below.
                JSONObject responseJson = JSONObject.fromObject(response);
                final String code = responseJson.optString("code", "502");
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject dataObject = object.getJSONObject("data");
                        payment_id = dataObject.optString("payment_id", "");
                        String payModel = dataObject.optString("payModel", "");
                        JSONObject syncDataObject = dataObject.optJSONObject("syncData");
                        if (syncDataObject != null) {
                            syncData = syncDataObject.toString();
                        }

                        boolean sent = dataObject.optBoolean("sent", false);

                        //进行跳转重定向界面
                        if (payModel.equals("password")) {//密码
                            final PopEnterPassword pw = new PopEnterPassword(FillOptionsActivityNew.this, trade_id, channel, paytype);
                            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    finish();
                                }
                            });
                            pw.showAtLocation((View) findViewById(R.id.itme_key),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if (payModel.equals("sms")) {//短信
                            Intent intent = new Intent(FillOptionsActivityNew.this, PaySmsActivity.class);
                            intent.putExtra("trade_id", trade_id);
                            intent.putExtra("channel", channel);
                            intent.putExtra("card_name", card_name);
                            intent.putExtra("card_mask", card_mask);
                            intent.putExtra("payment_id", payment_id);
                            intent.putExtra("syncData", syncData);
                            intent.putExtra("type", paytype);
                            startActivity(intent);
                        } else if (payModel.equals("web")) {//网页
                            String url = syncDataObject.optString("url");
                            Intent intent = new Intent(FillOptionsActivityNew.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "支付");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On "80401" this opens ResetPayPasswrodActivity. On "101112", and only
                        // when channel equals the literal below, it opens UploadFileActivity for a
                        // result, and onActivityResult then restarts the collect flow.
                        if (code.equals("80401")) {
                            startActivity(new Intent(FillOptionsActivityNew.this, ResetPayPasswrodActivity.class));
                        }

                        if (code.equals("101112")) {
                            if ("shoukuanbao".equals(channel)) {
                                Intent intent = new Intent(FillOptionsActivityNew.this, UploadFileActivity.class);
                                intent.putExtra("requestCode", requestCodePhoto);
                                startActivityForResult(intent, requestCodePhoto);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the bill, reserve, route, hash and plan fields plus the options to /repayment/create.
     * Unlike the collect flow it does not pay here; it returns trade_id with result code 2222.
     * Once validation passes it finishes on every outcome, including a network error or an empty
     * trade_id, in which case no result is set.
     */
    private void createRepaymentOrder() {
        PostFormBuilder builder = MyHttpClient.Post(this).url(Tools.url + "/repayment/create")
                .addParams("card_id", card_id).addParams("bill_money", bill_money)
                .addParams("reserve", reserve).addParams("route", route).addParams("hash", hash)
                .addParams("plan", plans);
        if (!addOptions(builder))
            return;
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(FillOptionsActivityNew.this, "创建订单中...");
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(FillOptionsActivityNew.this, "当前网络异常，请检查网络设置");
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "create : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject responseData) {
                        JSONObject dataObject = responseData.getJSONObject("data").getJSONArray("trades").getJSONObject(0);
                        trade_id = dataObject.optString("trade_id", "");
                        if (!TextUtils.isEmpty(trade_id)) {
                            Intent intent = new Intent();
                            intent.putExtra("trade_id", trade_id);
                            // Set before finish so the caller receives the trade_id in its result.
                            setResult(2222, intent);
                        } else {
                            ToastUtils.showToast(FillOptionsActivityNew.this, "订单创建失败");
                        }

                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 获取控件的绝对位置
     */
    public RectF calcViewScreenLocation(View v) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        v.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + v.getWidth(),
                location[1] + v.getHeight());
    }

    /**
     * An alpha of 1f makes the window fully opaque; a null attributes object leaves the window
     * untouched.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if (wl != null) {
            wl.alpha = alpha;
            window.setAttributes(wl);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the reference means a picker closed here no longer blocks the outside-tap
        // close, and the next open builds a fresh one.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            pvOptions = null;
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal requestCodePhoto before the collect order is created again.
        if (resultCode == requestCodePhoto && requestCode == requestCodePhoto) {
            createCollectOrder();
        }
    }

    /**
     * Receives the hidden height in pixels, once per registration.
     */
    public interface OnGetSoftHeightListener {
        void onShowed(int mKeyboardHeightPx);
    }

    /**
     * Receives the keyboard state on every layout pass.
     */
    public interface OnSoftKeyWordShowListener {
        void hasShow(boolean show);
    }
}
