/*
 * Shows one credit card's bill summary in a header above three tabbed fragments (bill detail,
 * repayment records, bank service), with a sliding underline under the chosen tab. onCreate builds
 * the fragments, reads the card fields from the launching Intent into the header, and shows tab 0.
 * Tab clicks pass through changeTextBar, startAnimator and changeFragment, which share the
 * lastView and preFragment state. The label buttons post a repayment or a paid-off request, then
 * patch the first bean of the bill-detail fragment, refresh its adapter and redraw the header
 * through setData(BillDetailBean); the remaining helpers turn amounts into short strings.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.GetBillDetailAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.BillDetailBean;
import com.example.yihuankuan.beibeiyouxuan.bean.BillDetailBean.DataBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BankServiceFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BillDetailFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.RepaymentRecordFragment;
import com.example.yihuankuan.beibeiyouxuan.weight.InputDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.apache.commons.lang.StringUtils;

public class BillDatailActivity3 extends Activity implements View.OnClickListener {

    private RecyclerView get_order_recycler;
    private TextView tv_bank_username;
    private TextView tv_bankcard_number;
    private TextView tv_shoud_repayment;
    private TextView tv_repayment_day;
    private TextView tv_bill_day;
    private TextView tv_interestfree_period;
    private TextView tv_credit_limit;
    /**
     * Card id from the "card_id" extra, or 0 when the extra is absent; it is sent as a string to
     * the edit and repayment screens.
     */
    public int card_id;
    private LinearLayout ll_bottom_operation;
    private SwipeRefreshLayout get_order_refresh;

    /*滑动*/
    private View sildView;
    /**
     * The tab the underline currently sits under; startAnimator animates from its left edge and
     * then replaces it with the new tab.
     */
    private View lastView;
    /**
     * Left and right edges of the tab being measured, overwritten by every underline move.
     */
    private int left;
    private int right;
    private String mask;
    private String bankName;
    private String expire;
    private String mobile;
    private String bill_date;
    private String due_date;
    /**
     * Amount still to pay, set only by setData(BillDetailBean); the quick-repay button prefers it
     * over the header text because the header may show a trimmed value.
     */
    private String topay;
    private String bank;
    private String credit_limit;

    /*下面tab*/
    private int page = 0;
    private String type = "";
    /**
     * Index of the last tab clicked; it is only written here.
     */
    private int item = 0;
    private List<TextView> list = new ArrayList<>();
    private boolean isUp = false;

    /**
     * setContentView must come first so findViewById works, and initFragment must come before
     * changeFragment(0), which indexes mFragments.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_datailnew);
        initFragment();
        initView();
        changeFragment(0);
    }

    /**
     * The order here is relied on elsewhere: index 0 must be the BillDetailFragment, because
     * onClick and both network callbacks cast mFragments.get(0) to it, and indexes 0 to 2 match
     * order_bar_1 to order_bar_3.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private void initFragment() {
        BillDetailFragment fragment;
        RepaymentRecordFragment repaymentRecordFragment;
        BankServiceFragment bankServiceFragment;
        fragment = new BillDetailFragment();
        repaymentRecordFragment = new RepaymentRecordFragment();
        bankServiceFragment= new BankServiceFragment();
        mFragments.add(fragment);
        mFragments.add(repaymentRecordFragment);
        mFragments.add(bankServiceFragment);
    }

    /**
     * Set when the instance is built, so getClass() reports the runtime class name for every log
     * call.
     */
    String logTag = getClass().getSimpleName();
    /**
     * Reads every card field from the Intent and wires the header and tab views, then selects tab
     * 0 and fills the header; missing string extras leave the fields null, which setData()
     * tolerates.
     */
    private void initView() {
        card_id = getIntent().getIntExtra("card_id", 0);
        mask = getIntent().getStringExtra("mask");
        bankName = getIntent().getStringExtra("bankName");
        expire = getIntent().getStringExtra("expire");
        mobile = getIntent().getStringExtra("mobile");
        bill_date = getIntent().getStringExtra("bill_date");
        due_date = getIntent().getStringExtra("due_date");
        bank = getIntent().getStringExtra("bank");
        credit_limit = getIntent().getStringExtra("credit_limit");
        // Read before the first layout pass, when a view's measured height may still be 0.
        int height=findViewById(R.id.ll_bottom).getHeight();
        Log.i(logTag,"height:"+height);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(bankName);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        tv_bank_username = (TextView) findViewById(R.id.tv_bank_username);
        tv_bankcard_number = (TextView) findViewById(R.id.tv_bankcard_number);
        tv_bankcard_number.setText(mask);
        findViewById(R.id.iv_edit).setOnClickListener(this);

        tv_shoud_repayment = (TextView) findViewById(R.id.tv_shoud_repayment);
        tv_repayment_day = (TextView) findViewById(R.id.tv_repayment_day);
        tv_bill_day = (TextView) findViewById(R.id.tv_bill_day);
        tv_interestfree_period = (TextView) findViewById(R.id.tv_interestfree_period);
        tv_credit_limit = (TextView) findViewById(R.id.tv_credit_limit);
        sildView = findViewById(R.id.view_slide);
        TextView order_bar_1 = (TextView) findViewById(R.id.order_bar_1);
        TextView order_bar_2 = (TextView) findViewById(R.id.order_bar_2);
        TextView order_bar_3 = (TextView) findViewById(R.id.order_bar_3);
        list.add(order_bar_1);
        list.add(order_bar_2);
        list.add(order_bar_3);

        findViewById(R.id.ll_label).setOnClickListener(this);
        findViewById(R.id.ll_label2).setOnClickListener(this);
        findViewById(R.id.ll_label3).setOnClickListener(this);
        // Tab 0 starts disabled, matching the fragment that onCreate shows.
        changeTextBar(0);
        initSildView(order_bar_1);
        // Must run after the text views above are looked up, because it writes to them.
        setData();
    }
    /**
     * Fills the header from the Intent extras alone, before any bill is loaded; the amount and
     * free-period views are left untouched until setData(BillDetailBean) runs.
     */
    private void setData() {
        String name = SPUtils.getString(this, Tools.realName, "");
        tv_bank_username.setText(name);
        if(!TextUtils.isEmpty(due_date)){
            // A dash marks a yyyy-MM-dd value, which is shortened to MM.dd; any other form is
            // shown as received.
            if(due_date.contains("-")){
                String date = formatDate(due_date);
                tv_repayment_day.setText(date);
            }else{
                tv_repayment_day.setText(due_date);
            }
        }
        if(!TextUtils.isEmpty(bill_date)){
            if(bill_date.contains("-")){
                String date = formatDate(bill_date);
                tv_bill_day.setText(date);
            }else{
                tv_bill_day.setText(bill_date);
            }
        }
        if(!TextUtils.isEmpty(credit_limit)){
            // Credit limit in units of ten thousand: "50000" becomes 5.0, formatPoint strips it to
            // "5", and the view shows "5万".
            tv_credit_limit.setText(formatPoint(credit_limit,10000,2)+"万");

        }
    }

    //格式化日期
    private String formatDate(String date) {
        // Keeps the input as a fallback, so an unparseable date is shown unchanged rather than
        // blank.
        String formatDate=date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // DateFormat.parse does not need the whole string, so text after the date (such as a
            // time) is ignored.
            Date parsedDate = sdf.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
            formatDate = formatter.format(parsedDate);
            if(!TextUtils.isEmpty(formatDate)){
                return formatDate;
            }else{
                return date;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i(logTag,"ParseException:"+e);
            return date;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the bill-detail fragment's first bean is ever read or patched, so both label
        // buttons work on position 0.
        switch (v.getId()) {
            case R.id.iv_edit:
                Intent intent = new Intent(BillDatailActivity3.this, AddIdCardActivity.class);
                //账单日，起始时间，mobile
                intent.putExtra("bank_card_last_number", mask);
                intent.putExtra("type", "alter_update");
                // The card id is passed as a string, not an int.
                intent.putExtra("bank_card_id", card_id + "");
                intent.putExtra("bank_name", bankName);
                intent.putExtra("bank_bill_date", bill_date);
                intent.putExtra("bank_due_date", due_date);
                intent.putExtra("bank_expire", expire);
                intent.putExtra("mobile", mobile);
                intent.putExtra("title", "修改信用卡");
                Log.i("tag", "bank_card_last_number:" + mask);
                Log.i("tag", "bank_name:" + bankName);
                Log.i("tag", "bank_due_date:" + due_date);
                Log.i("tag", "bank_bill_date:" + bill_date);
                Log.i("tag", "mobile:" + mobile);
                Log.i("tag", "bank_card_id:" + card_id);
                Log.i("tag", "bank_expire:" + expire);
                startActivity(intent);
                break;
            case R.id.ll_fanhui:
                finish();
                break;
            // Bills with status "1" are already paid off and only get a toast; otherwise an amount
            // dialog opens, and confirming it posts the repayment.
            case R.id.ll_label:
                if (mFragments != null && mFragments.size() > 0) {
                    BillDetailFragment billDetailFragment = (BillDetailFragment) mFragments.get(0);
                    List<BillDetailBean> mList = billDetailFragment.getData();
                    if (mList != null && mList.size() > 0) {
                        DataBean tvData = mList.get(0).data;
                        if (tvData != null) {
                            if ("1".equals(tvData.status)) {
                                ToastUtils.showToast(this, "账单已是还清状态");
                            } else {
                                showInputDialog(tvData,0);
                            }
                        }
                    }
                }
                break;
            // Same status guard as the first label, but it marks the whole bill as paid off
            // without asking for an amount.
            case R.id.ll_label2:
                if (mFragments != null && mFragments.size() > 0) {
                    BillDetailFragment billDetailFragment = (BillDetailFragment) mFragments.get(0);
                    List<BillDetailBean> mList = billDetailFragment.getData();
                    if (mList != null && mList.size() > 0) {
                        DataBean tvData = mList.get(0).data;
                        if (tvData != null) {
                            if ("1".equals(tvData.status)) {
                                ToastUtils.showToast(this, "账单已是还清状态");
                            }else {
                                markReturnedPlease(tvData.id,0);
                            }
                        }
                    }
                }
                break;

            // Opens the quick-repay screen with the amount to pay: empty when the header reads
            // "已还清", else the full topay value when known, else whatever the header shows. This
            // screen then finishes, so returning lands on the screen before it.
            case R.id.ll_label3:
                Intent intent2 = new Intent(BillDatailActivity3.this, HuanKuanActivity.class);
                intent2.putExtra("type", "payment");
                intent2.putExtra("title", "快捷还款");
                String shownAmount = tv_shoud_repayment.getText().toString();
                if(!shownAmount.equals("已还清")){
                    if(!TextUtils.isEmpty(topay)){
                        intent2.putExtra("bill_amount", topay);
                    }else{
                        intent2.putExtra("bill_amount", shownAmount);
                    }
                }else{
                    intent2.putExtra("bill_amount", "");
                }

                intent2.putExtra("card_id", ""+card_id);
                startActivity(intent2);
                finish();
                break;
            // Each tab click moves the enabled state, slides the underline from lastView, then
            // swaps the fragment; the index must match mFragments.
            case R.id.order_bar_1:
                item = 0;
                changeTextBar(0);
                startAnimator(v);
                changeFragment(0);
                break;
            case R.id.order_bar_2:
                item = 1;
                changeTextBar(1);
                startAnimator(v);
                changeFragment(1);
                break;
            case R.id.order_bar_3:
                item = 2;
                changeTextBar(2);
                startAnimator(v);
                changeFragment(2);
                break;

        }
    }
    /**
     * Places the underline under the first tab once layout has run, because getLeft and getRight
     * are 0 before that.
     */
    private void initSildView(final View view) {
        lastView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the placement happens only on the first layout, not on every
                // later one.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                left = view.getLeft();
                right = view.getRight();
                // The underline is as wide as the tab's text, not the tab itself.
                int width = (int) getTextWidth(((TextView) view).getText().toString().trim());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sildView.getLayoutParams();
                lp.width = width;
                sildView.setLayoutParams(lp);
                // 移动的距离
                int distance = ((right - left) / 2) - (width / 2);
                ObjectAnimator animator = ObjectAnimator.ofFloat(sildView, "translationX",
                        lastView.getLeft() + distance, left + distance);
                animator.setDuration(1);
                animator.start();
            }
        });
    }

    /**
     * Measures the text at a fixed 15sp, scaled by the user's font-scale density, without reading
     * the TextView's own paint.
     */
    public float getTextWidth(String text) {
        TextPaint textPaint = new TextPaint();
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(15 * scaledDensity);
        return textPaint.measureText(text);
    }
    /**
     * The chosen tab is disabled and the others enabled, so a click on the current tab does not
     * reach onClick. Listeners are set again on every call.
     */
    private void changeTextBar(int i) {
        if (list.size() == 0)
            return;
        int size = list.size();
        for (int j = 0; j < size; j++) {
            TextView view = list.get(j);
            if (j == i) {
                view.setEnabled(false);
                view.setOnClickListener(this);
            } else {
                view.setEnabled(true);
                view.setOnClickListener(this);
            }
        }

    }
    /**
     * Sizes the underline to the new tab's text and slides it over 300 ms from the old tab's
     * position to the new one. Both ends use the new tab's centring offset. lastView is updated
     * last, because the start point is read from it.
     */
    private void startAnimator(View view) {
        left = view.getLeft();
        right = view.getRight();
        int width = (int) getTextWidth(((TextView) view).getText().toString().trim());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sildView.getLayoutParams();
        lp.width = width;
        sildView.setLayoutParams(lp);
        //移动的距离
        int distance = ((right - left) / 2) - (width / 2);
        //X轴的移动动画
        SileAnimator(sildView, lastView.getLeft() + distance, left + distance);
        lastView = view;
    }

    /**
     * Animates translationX, so the underline keeps its layout position and only its drawn offset
     * changes.
     */
    private void SileAnimator(View view, float startX, float finishX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startX, finishX);
        animator.setDuration(300);
        animator.start();
    }

    private Fragment preFragment;
    private List<Fragment> cacheFragment = new ArrayList<>();
    /**
     * Hides the previous fragment and shows the chosen one, adding it to fl_content only on first
     * use, so each fragment is created once and keeps its state. Choosing the current tab again
     * hides and shows it in the same transaction.
     */
    private void changeFragment(int pos) {
        Fragment currentFragment = mFragments.get(pos);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //判断当前的fragment是否被添加到Activity中,如果没添加则是null。
        if (preFragment != null) {
            transaction.hide(preFragment);
        }
        //判断currentFragment是否添加,没有则添加
        if (cacheFragment.contains(currentFragment)) {
            transaction.show(currentFragment);
        } else {
            transaction.add(R.id.fl_content, currentFragment);
            cacheFragment.add(currentFragment);
        }
        transaction.commit();
        preFragment = currentFragment;
    }
    /**
     * Confirming dismisses the dialog and posts the typed amount for the bill at the given
     * position; any other click only dismisses it.
     */
    private void showInputDialog(final DataBean tvData, final int position) {
        final InputDialog dialog = new InputDialog(this);
        dialog.setConfirmClickListener(new InputDialog.ConfirmListener() {
            @Override
            public void onClickConfirm(View v, String input) {
                dialog.dismiss();
                markRepayment(tvData.id, input,position);
            }
        });
        dialog.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 标记为还款
    private void markRepayment(String id, String money, final int position) {
        // A null id is sent as an empty parameter instead of leaving it out.
        if(TextUtils.isEmpty(id)) id="";
        // POSTs id and money to "/bill/money". A transport error shows a network toast, and a
        // failure reported in the response body is shown by ResponseUtil.Resolve.
        MyHttpClient
                .Post(BillDatailActivity3.this)
                .url(Tools.url + "/bill/money").addParams("id", id)
                .addParams("money", money).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(BillDatailActivity3.this, "当前网络异常，请检查网络设置");
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("dddd", "bill/money: " + s);
                        ResponseUtil.Resolve(s, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String failure) {
                            }

                            // Copies the server's updated bill into the existing bean in place,
                            // then refreshes the list and the header. Missing card_id and bank
                            // fall back to "0".
                            @Override
                            public void onIsOK(JSONObject jsonObj) {
                                JSONObject data = jsonObj.getJSONObject("data");
                                BillDetailFragment billDetailFragment = (BillDetailFragment) mFragments.get(0);
                                List<BillDetailBean> mList = billDetailFragment.getData();
                                int size = mList.size();
                                // The only caller passes position 0, so this empty check is enough
                                // to keep get(position) in range.
                                if (size == 0) {
                                    return;
                                }
                                BillDetailBean bean = mList.get(position);
                                DataBean dataBean = bean.data;
                                dataBean.card_id = data.optString("card_id", "0");
                                dataBean.bank = data.optString("bank", "0");
                                dataBean.month = data.optString("month");
                                dataBean.bill_date = data.optString("bill_date");
                                dataBean.bill_start_date = data.optString("bill_start_date");
                                dataBean.due_date = data.optString("due_date");
                                dataBean.created = data.optString("created");
                                dataBean.status = data.optString("status");
                                dataBean.modified = data.optString("modified");
                                dataBean.credit_limit = data.optString("credit_limit");
                                dataBean.bill_amount = data.optString("bill_amount");
                                dataBean.repayment = data.optString("repayment");
                                dataBean.instalment = data.optString("instalment");
                                dataBean.topay = data.optString("topay");
                                dataBean.bill_id = data.optString("bill_id");
                                bean.data = dataBean;
                                GetBillDetailAdater adapter = billDetailFragment.getAdapter();
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                                // Redraws the header from the patched bean, which also refreshes
                                // the topay field used by the quick-repay button.
                                setData(bean);
                            }
                        });
                    }
                });
    }

    // 标记为已经还清
    private void markReturnedPlease(String id, final int position) {
        // Same as markRepayment but posts only the id to "/bill/finish", and the reply also sets
        // identity_id.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        MyHttpClient.Post(BillDatailActivity3.this)
                .url(Tools.url + "/bill/finish").addParams("id", id).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(BillDatailActivity3.this, "当前网络异常，请检查网络设置");
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("dddd", "bill/finish: " + s);
                        ResponseUtil.Resolve(s, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String s) {
                            }
                            @Override
                            public void onIsOK(JSONObject jsonObj) {
                                JSONObject data = jsonObj.getJSONObject("data");
                                // The bean at this position is changed in place, so the fragment's
                                // list reflects the new status as soon as the adapter is notified.
                                BillDetailFragment billDetailFragment = (BillDetailFragment) mFragments.get(0);
                                List<BillDetailBean> mList = billDetailFragment.getData();
                                int size = mList.size();
                                if (size == 0) {
                                    return;
                                }
                                BillDetailBean bean = mList.get(position);
                                DataBean dataBean = bean.data;
                                dataBean.card_id = data.optString("card_id", "0");
                                dataBean.identity_id = data.optString("identity_id", "0");
                                dataBean.bank = data.optString("bank", "0");
                                dataBean.month = data.optString("month");
                                dataBean.bill_date = data.optString("bill_date");
                                dataBean.bill_start_date = data.optString("bill_start_date");
                                dataBean.due_date = data.optString("due_date");
                                dataBean.created = data.optString("created");
                                dataBean.status = data.optString("status");
                                dataBean.modified = data.optString("modified");
                                dataBean.credit_limit = data.optString("credit_limit");
                                dataBean.bill_amount = data.optString("bill_amount");
                                dataBean.topay = data.optString("topay");
                                dataBean.repayment = data.optString("repayment");
                                dataBean.bill_id = data.optString("bill_id");
                                bean.data = dataBean;
                                GetBillDetailAdater adapter = billDetailFragment.getAdapter();
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                                setData(bean);
                            }
                        });
                    }
                });
    }
    /**
     * Redraws the header from a loaded bill. Unlike setData(), dates are shown as received without
     * conversion. With a null bean or null data, only the user name is refreshed.
     */
    public void setData(BillDetailBean bean) {
        String name = SPUtils.getString(BillDatailActivity3.this, Tools.realName, "");
        tv_bank_username.setText(name);
        if(bean==null || bean.data==null){
            return;
        }
        DataBean dataBean = bean.data;
        tv_repayment_day.setText(dataBean.due_date);
        tv_bill_day.setText(dataBean.bill_date);
        tv_credit_limit.setText(formatPoint(dataBean.credit_limit, 10000, 2) + "万");
        tv_interestfree_period.setText(dataBean.free_period + "天");
        // Status "1" means paid off: only the "已还清" label is shown, in a larger 19sp font.
        if ("1".equals(dataBean.status)) {// 已完成的
            tv_shoud_repayment.setTextSize(19);// 只显示文字，放大字体
            tv_shoud_repayment.setText("已还清");
        } else {
            // An empty topay leaves the previous amount text in place.
            if (!TextUtils.isEmpty(dataBean.topay)) {
                topay = dataBean.topay;
                if (dataBean.topay.contains(".")) {
                    // Cuts the amount to at most two decimals without rounding: "1234.5678" shows
                    // as "1234.56", and "100.50" as "100.5".
                    String num = formatPoint(dataBean.topay, 2);
                    tv_shoud_repayment.setText(num);
                } else {
                    tv_shoud_repayment.setText(dataBean.topay);
                }
            }
        }

    }
    /**
     * Same header refresh as setData(BillDetailBean) but it never touches the amount view, the
     * text size or the stored topay.
     */
    public void setData2(BillDetailBean bean) {
        String name = SPUtils.getString(BillDatailActivity3.this, Tools.realName, "");
        tv_bank_username.setText(name);
        if(bean==null || bean.data==null){
            return;
        }
        DataBean dataBean = bean.data;
        tv_repayment_day.setText(dataBean.due_date);
        tv_bill_day.setText(dataBean.bill_date);
        tv_credit_limit.setText(formatPoint(dataBean.credit_limit, 10000, 2) + "万");
        tv_interestfree_period.setText(dataBean.free_period + "天");
    }
    /**
     * Shortens a digits-only count. With needFormat, any value of 1000 or more becomes "999+" and
     * smaller values come back as given. Otherwise values below 10000 stay as they are, values
     * from 10000 up to below 100000000 are divided by 10000 and get "万", and larger ones get "亿".
     */
    public String formatNum(String num, Boolean needFormat) {
        StringBuffer sb = new StringBuffer();
        // StringUtils.isNumeric accepts only digits, so signed or decimal input such as "12.5"
        // returns "0".
        if (!StringUtils.isNumeric(num))
            return "0";
        if (needFormat == null)
            needFormat = false;
        BigDecimal thousand = new BigDecimal("1000");
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredMillion = new BigDecimal("100000000");

        // Dividing by a power of ten always ends, so BigDecimal.divide without a rounding mode
        // does not throw here.
        BigDecimal numAfterCal = new BigDecimal(num);
        String strNum = "";
        String unit = "";
        if (needFormat) {
            if (numAfterCal.compareTo(thousand) == 0 || numAfterCal.compareTo(thousand) == 1)
                return "999+";

            return num;
        }
        // 转换单位
        if (numAfterCal.compareTo(tenThousand) == -1) {
            strNum = numAfterCal.toString();
        } else if ((numAfterCal.compareTo(tenThousand) == 0 && numAfterCal.compareTo(tenThousand) == 1)
                || (numAfterCal.compareTo(hundredMillion) == -1)) {
            unit = "万";
            strNum = numAfterCal.divide(tenThousand).toString();
        } else if (numAfterCal.compareTo(hundredMillion) == 0 || numAfterCal.compareTo(hundredMillion) == 1) {
            unit = "亿";
            strNum = numAfterCal.divide(hundredMillion).toString();
        }

        if (!"".equals(strNum)) {
            // Keeps one decimal unless it is 0: "123456" gives 12.3456 and shows as "12.3万",
            // "1005000" gives "100.5万", and "150000" gives "15万".
            int index = strNum.indexOf(".");
            if (index == -1) {
                sb.append(strNum).append(unit);
            } else {
                String firstDecimal = strNum.substring(index + 1, index + 2);

                if (!firstDecimal.equals("0")) {
                    sb.append(strNum.substring(0, index + 2)).append(unit);
                } else {
                    sb.append(strNum.substring(0, index)).append(unit);
                }

            }
        }
        if (sb.length() == 0)
            return "0";
        return sb.toString();

    }

    /**
     * Static copy of formatNum with a cap of "99+" at 100 or more, returned as a StringBuffer. It
     * does no digit check first, so num must parse as a BigDecimal and needFormat must not be
     * null.
     */
    public static StringBuffer formatNum2(String num, Boolean needFormat) {
        StringBuffer sb = new StringBuffer();
        BigDecimal hundred = new BigDecimal("100");
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal hundredMillion = new BigDecimal("100000000");
        BigDecimal numAfterCal = new BigDecimal(num);
        String strNum = "";
        String unit = "";

        if (needFormat) {
            if (numAfterCal.compareTo(hundred) == 0 || numAfterCal.compareTo(hundred) == 1)
                return sb.append("99+");
            return sb.append(num);
        }

        // 转换单位
        if (numAfterCal.compareTo(tenThousand) == -1) {
            strNum = numAfterCal.toString();
        } else if ((numAfterCal.compareTo(tenThousand) == 0 && numAfterCal.compareTo(tenThousand) == 1)
                || (numAfterCal.compareTo(hundredMillion) == -1)) {
            unit = "万";
            strNum = numAfterCal.divide(tenThousand).toString();
        } else if (numAfterCal.compareTo(hundredMillion) == 0 || numAfterCal.compareTo(hundredMillion) == 1) {
            unit = "亿";
            strNum = numAfterCal.divide(hundredMillion).toString();
        }

        if (!"".equals(strNum)) {
            int index = strNum.indexOf(".");
            if (index == -1) {
                sb.append(strNum).append(unit);
            } else {
                String firstDecimal = strNum.substring(index + 1, index + 2);
                if (!firstDecimal.equals("0")) {
                    sb.append(strNum.substring(0, index + 2)).append(unit);
                } else {
                    sb.append(strNum.substring(0, index)).append(unit);
                }
            }
        }
        if (sb.length() == 0)
            sb.append("0");
        return sb;

    }
    /**
     * Parses the value as a double, divides it by 10000, and applies a regex that keeps a single
     * leading digit and up to two decimals of the result. Any exception returns the input
     * unchanged.
     */
    public String formatNum3(String strNum) {
        Log.i(logTag,"num:"+strNum);
        String  num;
        try {
            double dNum = Double.parseDouble(strNum);
            double dDividendNum=10000;
            String rawResult = String.valueOf(dNum / dDividendNum);
            num = rawResult.replaceAll("(-?\\d(\\.\\d{0,2})?).*", "$1");
            Log.i(logTag,"strNum:"+num);
        } catch (Exception e) {
            Log.i(logTag,"Exception:"+e);
            return strNum;
        }
        return num;

    }
    /**
     * Divides strNum by dividendNum and cuts the result to point decimals, dropping trailing zeros
     * and a bare dot. A zero divisor is treated as 1, null or empty input as "0", and a negative
     * point as 0. Unparseable input is returned unchanged.
     */
    public String formatPoint(String strNum, double dividendNum, int point) {
        if(dividendNum==0){
            dividendNum=1;
        }
        String num;
        try {
            if(strNum==null || "".equals(strNum)){
                strNum = "0";
            }
            if (point < 0) {
                point = 0;
            }
            double dNum = Double.parseDouble(strNum);
            String rawResult = String.valueOf(dNum / dividendNum);
            // Not anchored, so it matches from the last digit before the dot and keeps the digits
            // before that: "12.3456" with point 2 becomes "12.34".
            String regex = String.format("(-?\\d\\.\\d{0,%d}).*", point);
            Log.i(logTag,"number:"+strNum);
            Log.i(logTag,"regex:"+regex);
            Log.i(logTag,"result:"+rawResult);
            num = rawResult.replaceAll(regex, "$1");
            // Removes zeros left after the cut, then a trailing dot: "5.0" goes to "5." and then
            // to "5".
            num = num.replaceAll("0*$","");
            num = num.replaceAll("\\.$","");
            Log.i(logTag,"result:"+num);
        } catch (Exception e) {
            Log.i(logTag,"Exception:"+e);
            return strNum;
        }
        return num;

    }
    /**
     * Same cut as the three-argument formatPoint but with no division; used for the amount to pay.
     */
    public String formatPoint(String strNum, int point) {
        String num;
        try {
            if(strNum==null || "".equals(strNum)){
                strNum = "0";
            }
            if (point < 0) {
                point = 0;
            }
            double dNum = Double.parseDouble(strNum);
            String rawResult = String.valueOf(dNum);
            String regex = String.format("(-?\\d\\.\\d{0,%d}).*", point);
            Log.i(logTag,"number:"+strNum);
            Log.i(logTag,"regex:"+regex);
            Log.i(logTag,"result:"+rawResult);
            num = rawResult.replaceAll(regex, "$1");
            num = num.replaceAll("0*$","");
            num = num.replaceAll("\\.$","");
            Log.i(logTag,"result:"+num);
        } catch (Exception e) {
            Log.i(logTag,"Exception:"+e);
            return strNum;
        }
        return num;

    }

    /**
     * Returns the "bank" and "mask" Intent extras read in initView; they are null before initView
     * runs or when an extra was absent.
     */
    public String getBank() {
        return bank;
    }

    public String getMask() {
        return mask;
    }

}
