/*
 * Runs a form that either binds a new credit card or updates a stored one, with the mode taken
 * from the Intent extra "type" in onCreate. In add mode, leaving the card-number field posts the
 * number to /card/detect to fill in the bank name, and submitting posts everything to
 * /card/add-credit-card. In the "alter" and "alter_update" modes the form is prefilled from Intent
 * extras and submitting posts to /card/update. The expiry, bill-date and due-date fields open a
 * picker whose columns are rebuilt into shared option lists, and the level field tells both the
 * picker and its callback how many columns to use and how to format the chosen text. Submission
 * goes through tijiao, which validates the fields and then dispatches by mode.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SpaceEditText;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class AddIdCardActivity extends BaseActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.et_bank_number)
    SpaceEditText etBankNumber;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_cvv2)
    EditText etCvv2;
    @BindView(R.id.et_youxiaoqi)
    EditText etYouxiaoqi;
    @BindView(R.id.et_zhangdanri)
    EditText etZhangdanri;
    @BindView(R.id.et_huankuanri)
    EditText etHuankuanri;
    @BindView(R.id.bt_bangding)
    Button btBangding;
    /**
     * Mode from the Intent; null or any value other than "alter" or "alter_update" means add mode.
     */
    private String type;
    /**
     * Loading dialog created just before a submit request and closed in each of its callbacks
     * (network error, success and failure).
     */
    private Dialog m_WeiboDialog;
    @BindView(R.id.et_mobile_phone)
    EditText et_mobile_phone;
    /**
     * Column depth for the next picker, set by onViewClicked before showPickerView; the selection
     * callback reads it again, so it must match the lists the init method just filled.
     */
    private Level level;
    /**
     * Only set in the update modes, where it is sent as card_id.
     */
    private String bank_card_id;

    /**
     * Picker columns shared by both init methods and showPickerView; each init clears all three
     * first so columns from an earlier picker do not carry over, and options2Items is indexed by
     * the first-column position.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String Tag=this.getClass().getSimpleName();

    enum Level {
        ONE, TWO, THREE
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_id_card);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");

        // "alter_update" runs the same prefill as "alter", then replaces the fixed title with the
        // extra "title".
        if (type != null && type.equals("alter")) {
            initView_later();
        }
        else if(type!=null&&type.equals("alter_update")){
            initView_later();
            String title = getIntent().getStringExtra("title");
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(title);
        }
        else {
            initView();
        }
    }

    @OnClick({R.id.ll_fanhui, R.id.et_youxiaoqi, R.id.et_zhangdanri, R.id.et_huankuanri, R.id.bt_bangding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            // Expiry uses a two-column month/year picker.
            case R.id.et_youxiaoqi:
                initSelectData1();
                level = Level.TWO;
                showPickerView((EditText) view);
                break;
            // Bill date and due date share the same single column of days 01–31.
            case R.id.et_zhangdanri:
                initSelectData2();
                level = Level.ONE;
                showPickerView((EditText) view);
                break;
            case R.id.et_huankuanri:
                initSelectData2();
                level = Level.ONE;
                showPickerView((EditText) view);
                break;
            case R.id.bt_bangding:
                tijiao();
                break;
        }
    }

    /**
     * Builds the expiry picker: twelve months, each paired with its own year list.
     */
    private void initSelectData1() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        String s="";
        // i is incremented inside the condition, so the loop runs twelve times with i = 1..12;
        // values below 10 get a leading zero, so 1 gives "01" and 12 gives "12".
        for (int i = 0; i < 12; ) {
            if (++i < 10) {
                s = "0" + i;
            } else {
                s = "" + i;
            }
            options1Items.add(s);
            ArrayList<String> options2 = new ArrayList<>();
            // j runs 19..78, giving "2019" to "2078" (60 entries); a copy is added per month
            // because the picker looks up the second column by first-column index.
            for (int j = 19; j < 79; j++) {
                options2.add("20" + j);
            }
            options2Items.add(options2);
        }
    }

    /**
     * Fills only the first column, so it is used with Level.ONE.
     */
    private void initSelectData2() {
        String s="";
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        // Same pre-increment pattern, producing "01" through "31".
        for (int i = 0; i < 31; ) {
            if (++i < 10) {
                s = "0" + i;
            } else {
                s = "" + i;
            }
            options1Items.add(s);
        }
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加信用卡");
        // Card detection runs when the number field loses focus (b is false), not on every
        // keystroke.
        etBankNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    getCardName();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView_later() {
        TextView tv_title = findViewById(R.id.tv_title);
        bank_card_id = getIntent().getStringExtra("bank_card_id");
        tv_title.setText("更新卡信息");
        btBangding.setText("确认修改");
        // Name and number are made non-focusable because the update request does not send them;
        // the number shows only the masked last digits.
        etBankName.setFocusable(false);
        etBankNumber.setFocusable(false);
        etBankNumber.setText("**** **** **** " + getIntent().getStringExtra("bank_card_last_number"));
        etBankName.setText(getIntent().getStringExtra("bank_name"));
        etHuankuanri.setText(getIntent().getStringExtra("bank_due_date"));
        etZhangdanri.setText(getIntent().getStringExtra("bank_bill_date"));
        etYouxiaoqi.setText(getIntent().getStringExtra("bank_expire"));
        // "***" is a placeholder; alterCard treats any value containing '*' as unchanged and sends
        // an empty cvv2, and does the same for a masked mobile number.
        etCvv2.setText("***");
        et_mobile_phone.setText(getIntent().getStringExtra("mobile"));
        String bank_card_last_number = getIntent().getStringExtra("bank_card_last_number");
        String bank_name = getIntent().getStringExtra("bank_name");
        String bank_due_date = getIntent().getStringExtra("bank_due_date");
        String bank_bill_date = getIntent().getStringExtra("bank_bill_date");
        String bank_expire = getIntent().getStringExtra("bank_expire");
        Log.i("tag","bank_card_last_number:" + bank_card_last_number);
        Log.i("tag","bank_name:" + bank_name);
        Log.i("tag","bank_due_date:" + bank_due_date);
        Log.i("tag","bank_bill_date:" + bank_bill_date);
        Log.i("tag","mobile:" + et_mobile_phone);
        Log.i("tag","bank_card_id:" + bank_card_id);
        Log.i("tag","bank_expire:" + bank_expire);
    }

    /**
     * Asks the server which bank the typed card number belongs to and writes the answer into the
     * bank-name field.
     */
    private void getCardName() {
        etBankNumber.setCursorVisible(true);
        String cardText = etBankNumber.getText().toString();
        // With an empty number no request is made and the bank name keeps its old value.
        if (cardText.isEmpty()) {
            ToastUtils.showToast(this, "请填写卡号");
            return;
        }
        // Removes the grouping spaces SpaceEditText shows, e.g. "1234 5678" becomes "12345678".
        String cardNo = cardText.replace(" ", "");
        MyHttpClient
                .Post(this)
                .url(Tools.url + "/card/detect")
                .addParams("card_no", cardNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AddIdCardActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "detect : " + response);
                        ResponseUtil.Resolve(AddIdCardActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                //成功
                                JSONObject data = object.getJSONObject("data");
                                // Takes "name" from the response's data object, or an empty string
                                // when it is missing.
                                etBankName.setText("" + data.optString("name", ""));
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(AddIdCardActivity.this, msg);
                                // Clearing the name on failure makes tijiao reject the submission,
                                // since it requires a bank name.
                                etBankName.setText("");
                            }
                        });
                    }
                });
    }

    //提交
    private void tijiao() {
        // Checks run in order and the first failing one shows its toast and stops.
        if (etBankNumber.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "银行卡号为空");
            return;
        }
        // An empty bank name means detection did not succeed (or in update mode the extra was
        // empty).
        if (etBankName.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "该卡信息暂未录入，请联系客服为您解决");
            return;
        }
        else if (etCvv2.getText().toString().isEmpty()
                || etYouxiaoqi.getText().toString().isEmpty()
                || etZhangdanri.getText().toString().isEmpty()
                || etHuankuanri.getText().toString().isEmpty()
                || et_mobile_phone.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "请输入正确的信息");
            return;
        }
        else if(et_mobile_phone.getText().toString().length()<11){
            ToastUtils.showToast(this,"请输入正确的手机号码");
            return;
        }
        // Both update modes submit through alterCard; everything else adds a new card.
        if (type != null && type.equals("alter")) {
            alterCard();
        }
        else if (type!=null&&type.equals("alter_update")){
            alterCard();
        }
        else {
            addCard();
        }
    }

    /**
     * Posts a new credit card using the cardholder name stored in SharedPreferences under
     * Tools.realName.
     */
    private void addCard() {
        String card_no = etBankNumber.getText().toString().replace(" ", "");
        String name = SPUtils.getString(this, Tools.realName, "");
        // With no stored name the method returns without showing the dialog or sending anything.
        if (name != null && !name.isEmpty()) {
            m_WeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
            Log.i(Tag, "name" + name);
            Log.i(Tag, "mobile" + et_mobile_phone.getText().toString().trim());
            Log.i(Tag, "expire" + et_mobile_phone.getText().toString().trim());
            Log.i(Tag, "bill_date" + etZhangdanri.getText().toString().trim());
            Log.i(Tag, "due_date" + etHuankuanri.getText().toString().trim());
            MyHttpClient
                    .Post(this)
                    .url(Tools.url + "/card/add-credit-card")
                    .addParams("card_no", card_no)
                    .addParams("name", name)
                    .addParams("mobile", et_mobile_phone.getText().toString().trim())
                    .addParams("expire", etYouxiaoqi.getText().toString().trim())
                    .addParams("cvv2", etCvv2.getText().toString().trim())
                    .addParams("bill_date", etZhangdanri.getText().toString().trim())
                    .addParams("due_date", etHuankuanri.getText().toString().trim())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WeiboDialogUtils.closeDialog(m_WeiboDialog);
                            ToastUtils.showToast(AddIdCardActivity.this, "当前网络异常，请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("dddd", "add-credit-card : " + response);
                            // ResponseUtil.Resolve splits the reply into onIsOK and onFailure; the
                            // dialog is closed in both, as well as in onError.
                            ResponseUtil.Resolve(AddIdCardActivity.this, response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject object) {
                                    //提交成功
                                    WeiboDialogUtils.closeDialog(m_WeiboDialog);
                                    ToastUtils.showToast(AddIdCardActivity.this, "提交成功");
                                    // On success the form closes and returns to the previous
                                    // screen.
                                    AddIdCardActivity.this.finish();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    WeiboDialogUtils.closeDialog(m_WeiboDialog);
                                    ToastUtils.showToast(AddIdCardActivity.this, msg);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Sends the editable fields for bank_card_id; the card number and name are not part of the
     * request.
     */
    private void alterCard() {
        String cvv2, mobile;
        // A masked value is sent as an empty string, e.g. "***" gives cvv2 = "" while "123" is
        // sent as typed.
        if (etCvv2.getText().toString().trim().contains("*")) {
            cvv2 = "";
        } else {
            cvv2 = etCvv2.getText().toString().trim();
        }
        if (et_mobile_phone.getText().toString().trim().contains("*")) {
            mobile = "";
        } else {
            mobile = et_mobile_phone.getText().toString().trim();
        }
        m_WeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient
                .Post(this)
                .url(Tools.url + "/card/update")
                .addParams("card_id", bank_card_id)
                .addParams("mobile", mobile)
                .addParams("expire", etYouxiaoqi.getText().toString().trim())
                .addParams("cvv2", cvv2)
                .addParams("bill_date", etZhangdanri.getText().toString().trim())
                .addParams("due_date", etHuankuanri.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(m_WeiboDialog);
                        ToastUtils.showToast(AddIdCardActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/card/update : " + response);
                        ResponseUtil.Resolve(AddIdCardActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                //修改成功
                                WeiboDialogUtils.closeDialog(m_WeiboDialog);
                                ToastUtils.showToast(AddIdCardActivity.this, "修改成功");
                                // FLAG_ACTIVITY_CLEAR_TOP means that if CardBagActivity is already
                                // in the task, the activities above it, including this one, are
                                // closed.
                                Intent intent=new Intent(AddIdCardActivity.this,CardBagActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                WeiboDialogUtils.closeDialog(m_WeiboDialog);
                                ToastUtils.showToast(AddIdCardActivity.this, msg);
                            }
                        });
                    }
                });
    }

    private void showPickerView(final EditText editText) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                // Level.ONE writes the day as is, e.g. "05".
                if (level == Level.ONE) {
                    tx = options1Items.get(options1);
                } else if (level == Level.TWO) {
                    tx = options1Items.get(options1) + options2Items.get(options1).get(options2).
                            substring(options2Items.get(options1).get(options2).length() - 2, options2Items.get(options1).get(options2).length());
                } else {
                    tx = options1Items.get(options1) + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                }
                editText.setText(tx);
            }
        }).setTitleText("日期选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        // The number of columns passed to the picker follows the same level, so the indexes the
        // callback receives fall within the lists it reads.
        if (level == Level.ONE) {
            pvOptions.setPicker(options1Items);
        } else if (level == Level.TWO) {
            pvOptions.setPicker(options1Items, options2Items);
        } else if (level == Level.THREE) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }

}
