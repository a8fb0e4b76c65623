/*
 * Collects the account section of a merchant form: ID card details, settlement cycle, personal or
 * corporate bank accounts, bank card photos and an account licence. It then checks the entries and
 * moves the host activity to its next page. onCreateView binds the views, fills them from the
 * activity's BusinessInfo and builds the two option lists used by the wheel pickers. Bank and
 * region choices open other activities on the host with request codes 33, 35, 36 and 37, and
 * setBankName, setLocationText and setLocationCode take results keyed by those same codes. The
 * host must be a ShoppingunitActivity, since getActivity() is cast to it without a type check.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.contrarywind.interfaces.IPickerViewData;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.AccountEndTime;
import com.example.yihuankuan.beibeiyouxuan.bean.AccountType;
import com.example.yihuankuan.beibeiyouxuan.bean.BranchBankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.SelectBankActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.SelectProvinceActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShoppingunitActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.PhotoSelectDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.ShoppingunitOperatehintDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every clickable row routes through onClick, which switches on the view id; the view fields are
 * null until onCreateView has run initView.
 */
public class AccountInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * In short-term mode this holds a "yyyy.MM.dd-yyyy.MM.dd" range; in long-term mode it holds
     * the fixed text 长期 and is locked against editing.
     */
    private EditText et_input_idcard_time;
    /**
     * The account section is shown once a type is known; the person section is shown for both
     * types, the company section only for 对公.
     */
    private View ll_account_info;
    private View ll_company_info;
    private View ll_person_info;
    private EditText et_input_idcard_number;
    private TextView tv_account_type;
    /**
     * Set only by the licence upload callback; it is required for 对公, and a card photo uploaded
     * while the type reads 对私 blanks it.
     */
    private String licenceUrl;
    private ImageView iv_bank_front,iv_bank_back;
    private TextView tv_end_time;
    private EditText et_input_bank_phone;
    private EditText et_input_business_bank_phone;
    private EditText business_bank_phone;
    private TextView tv_start_time;
    private TextView tv_end_time2;
    /**
     * The time picker method builds its own local builder of the same name, so this field is not
     * assigned in the shown code.
     */
    private TimePickerBuilder timePickerBuilder;

    /**
     * 开始时间和结束时间
     */
    private Date startDate;
    private Date endDate;

    /**
     * 开户行所在地区
     */
    private LocationLevel province;
    private LocationLevel city;
    private LocationLevel area;
    /**
     * The fields ending in 2 are filled by setLocationCode for any type other than 37; the
     * unsuffixed ones only for type 37.
     */
    private LocationLevel province2;
    private LocationLevel city2;
    private LocationLevel area2;

    /**
     * Getters for callers outside the fragment; each value is null until its setter or upload
     * callback has run.
     */
    public LocationLevel getProvince() {
        return province;
    }

    public LocationLevel getCity() {
        return city;
    }

    public LocationLevel getArea() {
        return area;
    }

    public LocationLevel getProvince2() {
        return province2;
    }

    public LocationLevel getCity2() {
        return city2;
    }

    public LocationLevel getArea2() {
        return area2;
    }

    /**
     * 开始时间和结束时间
     * @return
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * 开户行地区编码
     * @return
     */
    public String getLocationCode() {
        return locationCode;
    }

    /**
     * The region code stored for any request code other than 37.
     */
    public String getLocationCode2() {
        return locationCode2;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public String getBankBackUrl() {
        return bankBackUrl;
    }

    public String getBankFrontUrl() {
        return bankFrontUrl;
    }

    /**
     * Returns the live view, so a caller reads whatever type text the picker or the prefill last
     * set.
     */
    public TextView getTv_account_type() {
        return tv_account_type;
    }

    /**
     * Bank chosen under request code 33, the personal account.
     */
    public BranchBankInfo getBank() {
        return bank;
    }

    /**
     * Bank chosen under any other request code, in practice 35, the company account.
     */
    public BranchBankInfo getBank2() {
        return bank2;
    }

    private EditText et_input_person_name;
    private EditText et_input_account_name;
    private EditText et_input_companyaccount_name;
    private TextView tv_input_companybank_address;
    private TextView tv_input_bank_address;
    private EditText et_input_bank_number;
    private EditText et_input_companybank_number;
    private TextView tv_input_bank_name;
    private TextView tv_input_companybank_name;
    private EditText et_input_zfb_account;
    private EditText et_input_bank_name;

    /**
     * Fields checked for a 对公 account; initView creates this list anew for each view, and
     * initTextViews(2) appends to it.
     */
    private ArrayList<TextView> textViews;

    public ArrayList<TextView> getTextViews() {
        return textViews;
    }

    private String bankFrontUrl; // 银行卡正面
    /**
     * Set by the card-back upload callback; required for both account types at "next".
     */
    private String bankBackUrl;

    public ArrayList<TextView> getTextViews3() {
        return textViews3;
    }

    /**
     * Fields checked for a 对私 account; initTextViews(1) clears the list before filling it, so
     * repeated builds do not stack entries.
     */
    private ArrayList<TextView> textViews3 = new ArrayList<>();

    /**
     * Tag for the picker logs, taken from the runtime class name.
     */
    String logTag = this.getClass().getSimpleName();

    private TextView tv_time;

    /**
     * The most recent photo dialog; a new one replaces it on every photo click, and it is null
     * before the first click.
     */
    private PhotoSelectDialog dailog;

    public PhotoSelectDialog getDailog() {
        return dailog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        initView(view);
        // The option lists are built after initView, but only the picker reads them, and that
        // happens on a later click.
        initAccountType();          // 对公对私
        initEndTime();              //初始化结算周期
        return view;
    }
    /**
     * Stored by showUploadPhotoDialog each time it opens.
     */
    private String picAddPath;

    /**
     * Replaces the personal address view; later non-37 calls of setLocationText and the 对私 checks
     * use the new reference.
     */
    public void setTv_input_bank_address(TextView tv_input_bank_address) {
        this.tv_input_bank_address = tv_input_bank_address;
    }

    /**
     * Code 37 writes to the company bank address; any other code, 36 included, writes to the
     * personal one.
     */
    public void setLocationText(String name,int requestCode) {
        if(requestCode==37){
            tv_input_companybank_address.setText(name);

        }else{
            tv_input_bank_address.setText(name);
        }

    }

    private void initView(View view) {
        // A fresh list for each view creation, so the initTextViews(2) call below appends to an
        // empty list.
        textViews = new ArrayList<>();
        et_input_idcard_number = (EditText) view.findViewById(R.id.et_input_idcard_number);
        et_input_idcard_time = (EditText) view.findViewById(R.id.et_input_idcard_time);
        et_input_person_name = (EditText) view.findViewById(R.id.et_input_person_name);
        et_input_account_name = (EditText) view.findViewById(R.id.et_input_account_name);
        et_input_companyaccount_name = (EditText) view.findViewById(R.id.et_input_companyaccount_name);
        tv_input_companybank_address = (TextView) view.findViewById(R.id.tv_input_companybank_address);
        tv_input_bank_address = (TextView) view.findViewById(R.id.tv_input_bank_address);
        et_input_bank_number = (EditText) view.findViewById(R.id.et_input_bank_number);
        et_input_companybank_number = (EditText) view.findViewById(R.id.et_input_companybank_number);
        tv_input_bank_name = (TextView) view.findViewById(R.id.tv_input_bank_name);
        tv_input_companybank_name = (TextView) view.findViewById(R.id.tv_input_companybank_name);
        et_input_zfb_account = (EditText) view.findViewById(R.id.et_input_zfb_account);
        ll_account_info = view.findViewById(R.id.ll_account_info);
        ll_person_info = view.findViewById(R.id.ll_person_info);
        ll_company_info = view.findViewById(R.id.ll_company_info);

        // The front and back card rows and the licence image all open the same photo dialog; the
        // upload callback later tells them apart by id.
        view.findViewById(R.id.ll_take_picture_bank_front).setOnClickListener(this);   // 银行卡
        view.findViewById(R.id.ll_take_picture_bank_front).setOnClickListener(this);   // 银行卡
        view.findViewById(R.id.ll_take_picture_bank_back).setOnClickListener(this);   // 银行卡

        view.findViewById(R.id.ll_next).setOnClickListener(this);           // 点击下一步
        view.findViewById(R.id.ll_select_account_type).setOnClickListener(this); // 账户类型选择器
        view.findViewById(R.id.ll_select_bank).setOnClickListener(this); //选择用户开户银行
        view.findViewById(R.id.ll_select_bank_address).setOnClickListener(this); //选择用户开户银行的地址
        view.findViewById(R.id.ll_select_companybank).setOnClickListener(this); //选择公司开户银行
        view.findViewById(R.id.ll_select_companybank_address).setOnClickListener(this); //选择公司开户银行的地址
        view.findViewById(R.id.iv_licence_opening_accounts_photo).setOnClickListener(this);  //上传开户许可证

        view.findViewById(R.id.ll_select_end_time).setOnClickListener(this); //结算周期的选择器

        view.findViewById(R.id.tv_start_time).setOnClickListener(this); //开始时间
        view.findViewById(R.id.tv_end_time2).setOnClickListener(this); //结束时间

        view.findViewById(R.id.tv_time).setOnClickListener(this); //时间切换
        // A Boolean tag of true means short-term ID validity; onClick casts this tag both on
        // "next" and on the toggle, so it must be set before any click.
        view.findViewById(R.id.tv_time).setTag(true);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time); //显示开始时间
        tv_end_time2 = (TextView) view.findViewById(R.id.tv_end_time2);  //显示结束时间
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);  //选择的结算周期
        tv_account_type = (TextView) view.findViewById(R.id.tv_account_type); //账户类型

        iv_bank_front = (ImageView) view.findViewById(R.id.iv_bank_front);

        iv_bank_back = (ImageView) view.findViewById(R.id.iv_bank_back);

        et_input_bank_phone = (EditText) view.findViewById(R.id.et_input_bank_phone);
        et_input_business_bank_phone = (EditText) view.findViewById(R.id.et_input_business_bank_phone);

        // 先初始化对公的控件列表
        initTextViews(2);

        // This is null while the fragment is detached; the prefill is skipped in that case.
        ShoppingunitActivity shoppingunitActivity = (ShoppingunitActivity) getActivity();
        if(shoppingunitActivity!=null) {
            BusinessInfo businessInfo = shoppingunitActivity.getBusinessInfo();
            if (businessInfo != null) {
                // Each field is copied from the saved BusinessInfo so that a returning user sees
                // the earlier entries.
                et_input_idcard_number.setText(businessInfo.idno);
                et_input_person_name.setText(businessInfo.legal_person_name);
                et_input_account_name.setText(businessInfo.person_account);
                et_input_bank_number.setText(businessInfo.person_card_no);
                et_input_zfb_account.setText(businessInfo.person_alipay);
                et_input_idcard_time.setText(businessInfo.idno_expire);
                et_input_companybank_number.setText(businessInfo.business_card_no);
                et_input_bank_phone.setText(businessInfo.person_bank_phone);

                et_input_companyaccount_name.setText(businessInfo.business_account);
                et_input_business_bank_phone.setText(businessInfo.business_bank_phone);

                // Codes 1 to 4 map to the same texts as the labels in initEndTime, so
                // settle_period 3 shows "T0", which matches label "3". Any other value leaves the
                // layout's own text.
                switch (businessInfo.settle_period) {
                    case 1:
                        tv_end_time.setText("T1");
                        break;
                    case 2:
                        tv_end_time.setText("D0");
                        break;
                    case 3:
                        tv_end_time.setText("T0");
                        break;
                    case 4:
                        tv_end_time.setText("D1");
                        break;
                }
                // Once a stored type is known, the account section is shown so its fields are
                // visible without a new picker choice.
                ll_account_info.setVisibility(View.VISIBLE);
                // BusinessInfo uses 1 for 对私 and 0 for 对公, while the picker labels use "1" and
                // "2". Any other value leaves the type text as in the layout, and the "next"
                // checks reject an empty type.
                if (businessInfo.account_type == 1) {
                    tv_account_type.setText("对私");
                    ll_person_info.setVisibility(View.VISIBLE);
                    ll_company_info.setVisibility(View.GONE);
                    // This does not reset isFirst, so the first 对私 pick in the picker builds the
                    // list again; the clear inside initTextViews keeps it to one set of entries.
                    initTextViews(1);
                } else if (businessInfo.account_type == 0) {
                    tv_account_type.setText("对公");
                    ll_person_info.setVisibility(View.VISIBLE);
                    ll_company_info.setVisibility(View.VISIBLE);

                }
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {

        // One handler serves every row; ids that are not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_licence_opening_accounts_photo:
                showSelectPhotoDialog(v);
                break;

/**
 * 账户信息，个人和公司填入的必填项
 */
            case R.id.ll_next:

                /**
                 * 非空验证
                 */

                if (isNullTextContent(et_input_idcard_number) || isNullTextContent(et_input_person_name)
                        || isNullTextContent(et_input_idcard_time) || isNullTextContent(et_input_zfb_account)
                        || isNullTextContent(tv_account_type) || isNullTextContent(tv_end_time)) {
                    // One generic message covers every missing field, and the method returns
                    // before any later check runs.
                    ToastFactory.getInstance(getActivity()).makeTextShow("请完善账户信息", Toast.LENGTH_LONG);
                    return;
                }

                /**
                 * 对公非空验证
                 */
                if (tv_account_type.getText().equals("对公")) {
                    // 对公 requires the personal card fields, both card photos, the company account
                    // name, number, bank and address, the licence, and both bank phones.
                    if (isNullTextContent(et_input_account_name) || isNullTextContent(et_input_bank_number)
                            || isNullTextContent(tv_input_bank_name)|| isNullTextContent(tv_input_bank_address)
                            || TextUtils.isEmpty(bankBackUrl)||TextUtils.isEmpty(bankFrontUrl)||isNullTextContent(et_input_companyaccount_name)
                            ||isNullTextContent(et_input_companybank_number)
                            ||isNullTextContent(tv_input_companybank_name)||isNullTextContent(tv_input_companybank_address)||TextUtils.isEmpty(licenceUrl)
                            ||isNullTextContent(et_input_bank_phone)||isNullTextContent(et_input_business_bank_phone)) {
                        ToastFactory.getInstance(getActivity()).makeTextShow("请完善账户信息", Toast.LENGTH_LONG);
                        return;
                    }
                }else{
                    /**
                     * 对私非空验证
                     */
                    if (isNullTextContent(et_input_account_name) || isNullTextContent(et_input_bank_number)
                            || isNullTextContent(tv_input_bank_name)
                            || isNullTextContent(tv_input_bank_address) || TextUtils.isEmpty(bankFrontUrl)
                            || TextUtils.isEmpty(bankBackUrl)   || isNullTextContent(et_input_bank_phone)){
                        // Any other type text reaches here, and in practice that is 对私 because an
                        // empty type was rejected above. It needs only the personal card fields,
                        // both photos and the bank phone; company fields and the licence are not
                        // checked.
                        ToastFactory.getInstance(getActivity()).makeTextShow("请完善账户信息", Toast.LENGTH_LONG);
                        return;
                    }
                }

                /**
                 * 证件期限检查：短期时格式为 yyyy.MM.dd-yyyy.MM.dd，否则为"长期"
                 */
                String idcardTime = et_input_idcard_time.getText().toString().trim();
                // A tag of true (短期) means the range text must be checked; otherwise the field is
                // forced back to 长期 and locked, even if its text had changed.
                if((Boolean) tv_time.getTag()){
                    // Shown to the user on failure, so the message and the parse use one pattern
                    // string.
                    String pattern = "yyyy.MM.dd-yyyy.MM.dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    try {
                        // Each half of the range is parsed strictly and must be consumed whole,
                        // so out-of-range fields such as month 13 and trailing text are rejected.
                        Date date = sdf.parse(idcardTime);
                        // A false result from Tools.isDateRange is turned into a ParseException,
                        // so both kinds of failure share the catch below and the same message.
                        if (!Tools.isDateRange(idcardTime)) throw new ParseException(idcardTime, 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // The method returns, so the activity stays on this page until the text
                        // passes.
                        ToastFactory.getInstance(getActivity()).makeTextShow("时间格式为" + pattern, Toast.LENGTH_LONG);
                        return;
                    }
                }else{
                    // Long-term mode: rewriting and locking the text keeps the saved value fixed
                    // at 长期 whatever was typed.
                    et_input_idcard_time.setText("长期");
                    et_input_idcard_time.setEnabled(false);
                    et_input_idcard_time.setFocusable(false);
                }

                /**
                 * 验证通过，切换到下一页
                 */
                ShoppingunitActivity shoppingunitActivity = (ShoppingunitActivity) getActivity();
                if (shoppingunitActivity != null) {
                    // Index 2 is the third entry in the activity's list. If the list is null or
                    // has fewer than three entries, the page does not change even though every
                    // check passed.
                    List<TextView> list = shoppingunitActivity.getList();
                    if (list != null && list.size() > 2) {
                        // Passes that entry to the activity's own click handler, so the page
                        // switch goes through the same path as a user tap.
                        shoppingunitActivity.onClick(list.get(2));
                    }
                }
                break;
            case R.id.ll_select_account_type:            //  账户类型
                // Level must be set before showPickerView, because both the selection callback and
                // the setPicker call read it.
                level = Level.ONE;

                showPickerView(tv_account_type, accountTypes);
                break;
            case R.id.ll_select_bank:            //  跳转用户开户行
                Intent intent = new Intent(getActivity(), SelectBankActivity.class);
                // The same number goes in as an extra and as the result request code; setBankName
                // treats 33 as the personal bank.
                intent.putExtra("requestCode", 33);
                getActivity().startActivityForResult(intent, 33);
                break;
            case R.id.ll_select_bank_address:          //  跳转用户开户行的地址
                Intent intent1 = new Intent(getActivity(), SelectProvinceActivity.class);
                // Code 36 is the personal bank's region; setLocationText and setLocationCode send
                // every code except 37 to the personal fields.
                intent1.putExtra("requestCode", 36);
                getActivity().startActivityForResult(intent1, 36);
                break;
            case R.id.ll_select_companybank:            //  跳转公司开户行
                Intent intent3 = new Intent(getActivity(), SelectBankActivity.class);
                intent3.putExtra("requestCode", 35);
                getActivity().startActivityForResult(intent3, 35);
                break;
            case R.id.ll_select_companybank_address:          //  跳转公司开户行的地址
                Intent intent4 = new Intent(getActivity(), SelectProvinceActivity.class);
                // Code 37 is the company bank's region; setLocationText writes it to the company
                // address view.
                intent4.putExtra("requestCode", 37);
                getActivity().startActivityForResult(intent4, 37);
                break;
            case R.id.ll_select_end_time:            //  结算周期
                level = Level.ONE;
                // Level.ONE gives a single-column picker over the four settlement cycles.
                showPickerView(tv_end_time, accountEndTimes);
                break;
            case R.id.ll_take_picture_bank_front:  //银行卡正面
                // The clicked row is passed on so that the activity can record which photo slot
                // opened the dialog.
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture_bank_back:  //银行卡反面
                showSelectPhotoDialog(v);
                break;
            case R.id.tv_start_time:
                // The String overload picks the date picker rather than the options picker.
                showPickerView(tv_start_time, "开始时间");
                break;
            case R.id.tv_end_time2:
                showPickerView(tv_end_time2, "结束时间");
                break;
            case R.id.tv_time:
                // The toggle flips the tag: from true (短期) a click sets false, shows 长期 and locks
                // the field; a second click sets true, empties the field and opens it for typing.
                boolean isShortTerm = (boolean) v.getTag();
                if (isShortTerm) {
                    v.setTag(false);
                    ((TextView) v).setText("长期");

                    et_input_idcard_time.setText("长期");
                    et_input_idcard_time.setEnabled(false);
                    et_input_idcard_time.setFocusable(false);

                } else {
                    v.setTag(true);
                    ((TextView) v).setText("短期");
                    // Clearing the text stops the earlier 长期 value from being checked as a date
                    // range.
                    et_input_idcard_time.setText("");
                    et_input_idcard_time.setEnabled(true);
                    et_input_idcard_time.setFocusable(true);
                    et_input_idcard_time.requestFocus();
                    et_input_idcard_time.setFocusableInTouchMode(true);
                }
                break;

        }
    }


    /**
     * 验证文本是否为空
     */

    public boolean isNullTextContent(TextView editText) {
        Log.i("isNullTextContent", String.valueOf(editText.getId()));
        // Whitespace-only text counts as empty, since "  " trims to "".
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    private void initAccountType() {
        // showPickerView reads the label back ("2" for 对公, "1" for 对私); the value is the text
        // shown, which onClick and the upload callback compare with 对公 and 对私.
        AccountType accountType = new AccountType();
        accountType.label = "2";
        accountType.value = "对公";
        AccountType accountType2 = new AccountType();
        accountType2.label = "1";
        accountType2.value = "对私";
        accountTypes = new ArrayList<>();
        accountTypes.add(accountType);
        accountTypes.add(accountType2);
    }

    /**
     * A raw list passed to the List<IPickerViewData> parameter through an unchecked conversion;
     * its items are AccountType.
     */
    private ArrayList accountTypes;

    private void initEndTime() {
        // Labels 1 to 4 match the settle_period codes that initView maps to the same texts.
        AccountEndTime accountEndTime = new AccountEndTime();
        accountEndTime.label = "1";
        accountEndTime.value = "T1";
        AccountEndTime accountEndTime2 = new AccountEndTime();
        accountEndTime2.label = "2";
        accountEndTime2.value = "D0";
        AccountEndTime accountEndTime3 = new AccountEndTime();
        accountEndTime3.label = "3";
        accountEndTime3.value = "T0";
        AccountEndTime accountEndTime4 = new AccountEndTime();
        accountEndTime4.label = "4";
        accountEndTime4.value = "D1";
        accountEndTimes = new ArrayList<>();
        accountEndTimes.add(accountEndTime);
        accountEndTimes.add(accountEndTime2);
        accountEndTimes.add(accountEndTime3);
        accountEndTimes.add(accountEndTime4);
    }

    /**
     * A raw list of AccountEndTime items, passed to the picker in the same way as accountTypes.
     */
    private ArrayList accountEndTimes;

    private void showSelectPhotoDialog(View view) {
        ShoppingunitActivity shoppingunitActivity = (ShoppingunitActivity) getActivity();
        // The clicked view is recorded on the activity before the dialog opens.
        shoppingunitActivity.setOnclickView(view);
        // Photos go under the app's external files "image" directory.
        String path = getActivity().getExternalFilesDir("image").getPath();
        dailog = new PhotoSelectDialog(getActivity(), R.style.PicDialog,16, path);
        // The dialog is shown only while the activity is not finishing.
        if (shoppingunitActivity!=null&&!shoppingunitActivity.isFinishing())
        dailog.show();
    }
    private String locationCode,locationCode2;
    /**
     * Code 37 stores the company region code in locationCode; any other code stores it in
     * locationCode2.
     */
    public void setLocationCode(String locationCode,int type){
        if(type==37){
            this.locationCode = locationCode;
        }else{
            this.locationCode2 = locationCode;
        }
    }
    /**
     * This overload also keeps the three region levels: code 37 fills province, city and area, and
     * any other code fills the fields ending in 2.
     */
    public void setLocationCode(String locationCode,int type, LocationLevel province, LocationLevel city, LocationLevel area){
        if(type==37){
            this.locationCode = locationCode;
            this.province = province;
            this.city = city;
            this.area = area;
        }else{
            this.locationCode2 = locationCode;
            this.province2= province;
            this.city2=city;
            this.area2=area;
        }
    }
    /**
     * Opens a confirmation dialog for a chosen picture; the URL that comes back is stored for
     * whichever slot the callback's view id names.
     */
    public void showUploadPhotoDialog(String picAddPath, String filePath, View view) {
        this.picAddPath = picAddPath;
        ShoppingunitOperatehintDialog dailog = new ShoppingunitOperatehintDialog(getActivity(), picAddPath, filePath,view);
        dailog.setListener(new ShoppingunitOperatehintDialog.ConfirmItmeListener() {
            @Override
            public void OnItimeClick(View v, String url) {
                // The ids here are the same three whose clicks open showSelectPhotoDialog, so each
                // upload lands in the slot that started it.
                switch (v.getId()) {
                    case R.id.ll_take_picture_bank_back:
                        // While the type reads 对私, a card upload drops any licence URL taken
                        // earlier in 对公 mode.
                        if(tv_account_type.getText().toString().equals("对私")){
                            licenceUrl = "";
                        }
                        bankBackUrl = url;
                        setImageViewBg(iv_bank_back,url);
                        break;
                    case R.id.ll_take_picture_bank_front:
                        if(tv_account_type.getText().toString().equals("对私")){
                            licenceUrl = "";
                        }
                        bankFrontUrl = url;
                        setImageViewBg(iv_bank_front,url);
                        break;
                    case R.id.iv_licence_opening_accounts_photo:
                        licenceUrl = url;//开户许可证
                        // The cast requires the view reported for the licence id to be an
                        // ImageView.
                        setImageViewBg((ImageView) v,url);
                        break;
                }
            }
        });
        dailog.show();
    }

    private BranchBankInfo bank;
    private BranchBankInfo bank2;
    /**
     * Code 33 fills the personal bank and its name view; any other code fills bank2 and the
     * company view. branch_name is read at once, so the bank passed in must not be null.
     */
    public void setBankName(BranchBankInfo bank,int requestCode) {
        if(requestCode==33){
            this.bank = bank;
            tv_input_bank_name.setText(bank.branch_name);
        }else{
        bank2 = bank;
        tv_input_companybank_name.setText(bank.branch_name);

        }
    }

    /**
     * Sets how many picker columns are used; the shown callers only ever set ONE.
     */
    enum Level {ONE, TWO, THREE}

    private Level level;

    /**
     * 选项选择器
     *
     * @param tv
     */
    private void showPickerView(final TextView tv, final List<IPickerViewData> options1List) {
        // A new picker is built for each call, bound to the given view and list through the final
        // parameters.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // tx starts empty, so a pick that matches no known item type clears the target
                // view.
                String tx = "";
                if (level == Level.ONE) {
                    switch (tv.getId()) {
                        case R.id.tv_account_type:           // 账户类型
                            if (options1List != null && options1List.size() > 0) {
                                // options1 indexes the same list that was given to setPicker, so
                                // index 1 in the type list is 对私.
                                Object o = options1List.get(options1);
                                if (o instanceof AccountType) {
                                    tx = ((AccountType) o).value;
                                    label = ((AccountType) o).label;
                                    Log.i(logTag, "onOptionsSelect   tx:" + tx);
                                    Log.i(logTag, "onOptionsSelect  label:" + label);

                                    // Label "1" (对私) builds the personal list the first time,
                                    // shows the account and person sections and hides the company
                                    // one; label "2" (对公) shows all three.
                                    if ("1".equals(label)) {        // 对私
                                        // isFirst limits this rebuild to the first 对私 pick made in
                                        // the picker.
                                        if (isFirst) {
                                            initTextViews(1);
                                            isFirst = false;
                                        }
                                        ll_account_info.setVisibility(View.VISIBLE);
                                        ll_company_info.setVisibility(View.GONE);
                                        ll_person_info.setVisibility(View.VISIBLE);
                                    } else if ("2".equals(label)) {
                                        ll_account_info.setVisibility(View.VISIBLE);
                                        ll_company_info.setVisibility(View.VISIBLE);
                                        ll_person_info.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        case R.id.tv_end_time:           // 结算周期
                            if (options1List != null && options1List.size() > 0) {
                                Object o = options1List.get(options1);
                                if (o instanceof AccountEndTime) {
                                    tx = ((AccountEndTime) o).value;
                                    // This local hides the field, so an end-time pick leaves the
                                    // stored account type label unchanged.
                                    String label = ((AccountEndTime) o).label;
                                    Log.i(logTag, "onOptionsSelect   tx:" + tx);
                                    Log.i(logTag, "onOptionsSelect  label:" + label);
                                }
                            }
                            break;
                    }
                } else if (level == Level.TWO) {
                } else if (level == Level.THREE) {

                }
                // Runs for every level; with the end-time list, choosing index 1 sets the view to
                // "D0".
                tv.setText(tx);
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.listitem_cur))
                .setTextColorCenter(getResources().getColor(R.color.color_444)) //设置选中项文字颜色
                .setContentTextSize(15)
                .setSubmitText("完成")
                .setTextColorOut(getResources().getColor(R.color.common_darker_gray))
                .setSubmitColor(getResources().getColor(R.color.zhuti_lanse2))
                .setSubCalSize(15)
                .setCancelColor(getResources().getColor(R.color.common_darker_gray))
                .build();


        // An empty list skips setPicker, so the picker opens with no items.
        if (level == Level.ONE) {
            if (options1List != null && options1List.size() > 0)
                pvOptions.setPicker(options1List);
        } else if (level == Level.TWO) {
            pvOptions.setPicker(options1List, options1List);
        } else if (level == Level.THREE) {
            // The same list fills all three columns; the callback above does nothing for TWO or
            // THREE.
            pvOptions.setPicker(options1List, options1List, options1List);
        }

        // The picker is new on each call, so this check only passes the first show.
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    /**
     * 初始化需要校验的控件列表
     */
    private void initTextViews(int selectType) {

        // Type 1 clears and rebuilds the personal list; any other type appends to the company list
        // without clearing, and relies on initView's new list.
        if (selectType == 1) {  // 对私
            textViews3.clear();
            textViews3.add(et_input_idcard_number);
            textViews3.add(et_input_person_name);
            textViews3.add(et_input_account_name);
            textViews3.add(et_input_bank_number);
            textViews3.add(tv_input_bank_name);
            textViews3.add(tv_input_bank_name);
            textViews3.add(et_input_zfb_account);
            textViews3.add(tv_account_type);
            textViews3.add(tv_input_bank_address);
            textViews3.add(tv_end_time);
            textViews3.add(et_input_idcard_time);
            textViews3.add(et_input_bank_phone);
        } else {    // 对公
            // This list also covers the personal fields, since a 对公 account keeps the person
            // section visible.
            textViews.add(et_input_idcard_number);
            textViews.add(et_input_person_name);
            textViews.add(et_input_account_name);
            textViews.add(et_input_bank_number);
            textViews.add(tv_input_bank_name);
            textViews.add(tv_input_bank_name);
            textViews.add(et_input_zfb_account);
            textViews.add(tv_account_type);
            textViews.add(tv_input_bank_address);
            textViews.add(et_input_companyaccount_name);
            textViews.add(tv_input_companybank_address);
            textViews.add(et_input_companybank_number);
            textViews.add(tv_input_companybank_name);
            textViews.add(tv_input_companybank_name);
            textViews.add(tv_end_time);
            textViews.add(et_input_idcard_time);
            textViews.add(et_input_bank_phone);
            textViews.add(et_input_business_bank_phone);
        }

    }


    /**
     * 选择开始、结束日期
     *
     * @param tv
     */
    private void showPickerView(final TextView tv, final String text) {
        TimePickerView timePickerView;

        // The local builder hides the field of the same name; the callback reads the view from the
        // final parameter tv.
        final TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                                ToastFactory.getInstance(getActivity()).makeTextShow("v："+v, Toast.LENGTH_LONG);
                switch (tv.getId()) {
                    case R.id.tv_start_time:
                        // A start later than the current moment is rejected, and startDate keeps
                        // its previous value.
                        if (date.getTime() > new Date().getTime()) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("开始时间不能晚于当前时间", Toast.LENGTH_LONG);
                        } else {
                            // Only the day is shown, but startDate keeps the full Date, including
                            // the time of day, for the end check.
                            SimpleDateFormat formatter = new  SimpleDateFormat  ("yyyy-MM-dd");
                            String dateString = formatter.format(date);
                            tv.setText(dateString);
                            startDate = date;
                        }
                        break;
                    case R.id.tv_end_time2:
                        // The end needs a start first; a date equal to the start passes, because
                        // only a strictly earlier time is rejected.
                        if (startDate == null) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("请先选择开始时间", Toast.LENGTH_LONG);
                        } else if(date.getTime() < startDate.getTime()) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("结束时间不能早于开始时间", Toast.LENGTH_LONG);
                        }else{

                            // Stored before the text is formatted; the two branches above leave
                            // both endDate and the view unchanged.
                            endDate = date;
                            SimpleDateFormat formatter = new  SimpleDateFormat  ("yyyy-MM-dd");
                            String dateString = formatter.format(date);
                            tv.setText(dateString);
                        }
                        break;
                }
            }
        })
                .setTitleText(text)
                .setDividerColor(getResources().getColor(R.color.listitem_cur))
                .setTextColorCenter(getResources().getColor(R.color.color_444)) //设置选中项文字颜色
                .setContentTextSize(15)
                .setTextColorOut(getResources().getColor(R.color.common_darker_gray))
                .setSubmitColor(getResources().getColor(R.color.zhuti_lanse2))
                .setSubCalSize(15)
                .setCancelColor(getResources().getColor(R.color.common_darker_gray));

        // Built on each call, so the title changes between 开始时间 and 结束时间 follow the text argument.
        timePickerView = timePickerBuilder.build();
        if (!timePickerView.isShowing())
            timePickerView.show();
    }


    /**
     * The label of the last account type picked, "1" or "2".
     */
    private String label;
    private boolean isFirst = true;     // 避免多次初始化textViews
    /**
     * The url may be a URL or a file path; Glide loads it into the view.
     */
    private void setImageViewBg(ImageView imageView, String url){
        // Glide is bound to the activity, so getActivity() must not be null when an upload
        // callback fires.
        Glide.with(getActivity()).load(url).into(imageView);
    }

}
