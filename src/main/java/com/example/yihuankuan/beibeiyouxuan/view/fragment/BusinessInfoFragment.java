/*
 * Collects the merchant's business details as one step of a multi-step form hosted by
 * ShoppingunitActivity. onCreateView binds the views, and onStart fills them once from the
 * activity's BusinessInfo. Clicks open other activities, dialogs or a date picker, and their
 * results come back through the public setters and the photo dialog callback. Those results are
 * stored in fields that the host reads through getters. confirm checks the required fields and the
 * short-term time format, agreeing to the stored protocol first if needed, then advances the host
 * to its next tab by clicking the host's second tab view.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BusinessTradeTypeActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.SelectProvinceActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShoppingunitActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.AgreeProtocolDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.PhotoSelectDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.ShoppingunitOperatehintDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the single click listener for every clickable view registered in initView, dispatching
 * on view id in onClick.
 */
public class BusinessInfoFragment extends Fragment implements View.OnClickListener {
    private EditText et_input_merchant_name, et_input_business_contant, et_input_business_phone, et_business_license_number, et_input_email, et_input_datail_address;
    private EditText et_input_store_name, et_input_service_call, et_business_time, et_business_addreess;
    private EditText et_business_operate_name;
    private TextView tv_business_trade_type;
    private TextView tv_location;
    private TextView tv_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    /**
     * Guards the prefill in onStart so that returning to this fragment does not overwrite what the
     * user typed; it only becomes false once a non-null BusinessInfo has been applied.
     */
    private boolean isFirst = true;
    /**
     * Log tag taken from the runtime class name.
     */
    private String Tag = getClass().getSimpleName();
    /**
     * Twelve text views filled by initView and exposed through getTextViews; the list is recreated
     * on each initView call, so it refers to the current view hierarchy only.
     */
    private ArrayList<TextView> textViews;
    /**
     * Root view kept after inflation; onCreateView assigns it after initView has finished binding.
     */
    private View view;
    private TextView et_input_merchant_nickname;//商户简称
    private LocationLevel province;
    private LocationLevel city;
    private LocationLevel area;
    private String locationCode;//区域编码
    /**
     * Set either by the prefill in onStart from the part before the colon of merchant_industry, or
     * by setTradeTypeLevel.
     */
    private String levelId;//商户经营类型
    /**
     * Only assigned in the showUploadPhoto callback for the licence image; confirm refuses to
     * continue while it is empty.
     */
    private String picAddPath;//照片上传路径
    /**
     * A new dialog replaces this on every licence photo click, so the getter returns the most
     * recently created one.
     */
    private PhotoSelectDialog dailog;
    /**
     * Set only by the date picker; startDate must exist before an end date can be chosen.
     */
    private Date startDate;
    private Date endDate;
    public LocationLevel getProvince() {
        return province;
    }

    public LocationLevel getCity() {
        return city;
    }

    public LocationLevel getArea() {
        return area;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getPicAddPath() {
        return picAddPath;
    }

    public PhotoSelectDialog getDailog() {
        return dailog;
    }

    /**
     * Inflates the layout, binds the fields through initView and keeps the root, so every field is
     * non-null before onStart runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_info, container, false);
        initView(view);
        this.view = view;
        return view;
    }

    public ArrayList<TextView> getTextViews() {
        return textViews;
    }

    /**
     * Looks up each field by id and registers this fragment for the clickable rows. The time
     * toggle gets its initial short-term tag here, which onClick and confirm later unbox.
     */
    private void initView(View view) {
        textViews = new ArrayList<>();
        et_input_merchant_name = (EditText) view.findViewById(R.id.et_input_merchant_name);
        et_input_business_contant = (EditText) view.findViewById(R.id.et_input_business_contant);
        et_input_business_phone = (EditText) view.findViewById(R.id.et_input_business_phone);
        et_business_license_number = (EditText) view.findViewById(R.id.et_business_license_number);
        et_input_email = (EditText) view.findViewById(R.id.et_input_email);
        et_input_datail_address = (EditText) view.findViewById(R.id.et_input_datail_address);
        view.findViewById(R.id.iv_business_license_photo).setOnClickListener(this);
        tv_business_trade_type = (TextView) view.findViewById(R.id.tv_business_trade_type);
        view.findViewById(R.id.ll_select_business_trade_type).setOnClickListener(this);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        et_input_store_name = (EditText) view.findViewById(R.id.et_input_store_name);
        et_input_service_call = (EditText) view.findViewById(R.id.et_input_service_call);
        et_business_time = (EditText) view.findViewById(R.id.et_business_time);
        et_business_addreess = (EditText) view.findViewById(R.id.et_business_addreess);
        view.findViewById(R.id.ll_next).setOnClickListener(this);
        view.findViewById(R.id.ll_select_location).setOnClickListener(this);
        view.findViewById(R.id.ll_select_business_time).setOnClickListener(this);
        view.findViewById(R.id.tv_start_time).setOnClickListener(this);
        view.findViewById(R.id.tv_end_time).setOnClickListener(this);
        view.findViewById(R.id.tv_time).setOnClickListener(this);
        // The tag is a Boolean where true means short term; onClick and confirm cast it to
        // boolean, so it must be set before any click.
        view.findViewById(R.id.tv_time).setTag(true);//表示短期
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        // Held as a TextView although named like an edit field; only its text is read and written
        // here.
        et_input_merchant_nickname = (TextView) view.findViewById(R.id.et_input_merchant_nickname);
        et_business_operate_name = (EditText) view.findViewById(R.id.et_business_operate_name);
        // Order of the exposed list follows the add calls below; callers indexing into
        // getTextViews depend on it.
        textViews.add(et_input_merchant_name);
        textViews.add(et_input_business_contant);
        textViews.add(et_input_business_phone);
        textViews.add(et_business_license_number);
        textViews.add(et_input_email);
        textViews.add(et_input_datail_address);
        textViews.add(tv_business_trade_type);
        textViews.add(tv_location);
        textViews.add(et_input_service_call);
        textViews.add(et_business_time);
        textViews.add(et_business_addreess);
        textViews.add(et_input_merchant_nickname);//商户简称
    }

    /**
     * Fills the form from the host's BusinessInfo on the first start that has data; later starts
     * leave the fields alone.
     */
    @Override
    public void onStart() {
        super.onStart();
        ShoppingunitActivity activity = (ShoppingunitActivity) getActivity();
        if (activity != null) {
            BusinessInfo businessInfo = activity.getBusinessInfo();
            if (businessInfo != null) {
                // The prefill runs only while isFirst is true and a BusinessInfo is available, so
                // an initially null BusinessInfo lets a later start still prefill.
                if (isFirst) {
                    et_input_merchant_name.setText(businessInfo.merchant_name);
                    et_input_business_contant.setText(businessInfo.merchant_contact);
                    et_input_business_phone.setText(businessInfo.merchant_mobile);
                    et_business_license_number.setText(businessInfo.license);
                    et_input_email.setText(businessInfo.email);
                    et_input_datail_address.setText(businessInfo.merchant_address);
                    // merchant_industry holds an id and a label separated by a colon, for example
                    // "12:Retail" gives levelId "12" and the label "Retail". Without a colon the
                    // array has one element, so levelId and the trade type text stay unchanged.
                    String[] industryParts = businessInfo.merchant_industry.split(":");
                    if (industryParts.length >= 2) {
                        levelId = industryParts[0];
                        String businessTradeType = industryParts[1];
                        tv_business_trade_type.setText(businessTradeType);
                        Log.i(Tag, "levelId:" + levelId);
                        Log.i(Tag, "businessTradeType:" + businessTradeType);

                    }
                    // Cleared before the remaining fields are set; since the code between has no
                    // early exit, the whole block runs once.
                    isFirst = false;
                    et_input_store_name.setText(businessInfo.store_name);
                    et_input_service_call.setText(businessInfo.service_phone);
                    et_business_time.setText(businessInfo.business_time);
                    et_business_addreess.setText(businessInfo.company_address);
                    et_input_merchant_nickname.setText(businessInfo.merchant_short_name);
                    et_business_operate_name.setText(businessInfo.license_name);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_business_license_photo://商户营业执照
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_select_business_trade_type://切换商户经营类
                // The request code is sent both as an extra and to startActivityForResult on the
                // host activity, so the result arrives at the activity, not this fragment.
                Intent intent = new Intent(getActivity(), BusinessTradeTypeActivity.class);
                intent.putExtra("requestCode", 32);
                getActivity().startActivityForResult(intent, 32);
                break;
            case R.id.ll_select_location://切换地区
                Intent intent1 = new Intent(getActivity(), SelectProvinceActivity.class);
                intent1.putExtra("requestCode", 38);
                getActivity().startActivityForResult(intent1, 38);
                break;
            case R.id.ll_next:
                // The agreement flag is persisted in preferences, so after one acceptance later
                // clicks go straight to confirm.
                Boolean agreeProtocol = SPUtils.getBoolean(getActivity(), "agreeProtocol", false);
                if (agreeProtocol) {
                    confirm();
                } else {
                    String protocol = SPUtils.getString(getActivity(), Tools.merchant_agreement, "");
                    // The stored agreement text is HTML and is rendered as styled text in the
                    // dialog.
                    Spanned spanned = Html.fromHtml(protocol);
                    final AgreeProtocolDialog agreeProtocolDialog = new AgreeProtocolDialog(getActivity(), spanned);
                    agreeProtocolDialog.show();
                    // The listener is attached after show; confirm only runs when the dialog
                    // reports agree, and declining leaves the form as it is.
                    agreeProtocolDialog.setOnClickListen(new AgreeProtocolDialog.OnClickListen() {
                        @Override
                        public void onClick(View v, boolean agree) {
                            if (agree) {
                                SPUtils.putBoolean(getActivity(), "agreeProtocol", true);
                                confirm();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_time://长期短期
                // Toggles between short term (tag true) and long term (tag false), and the label
                // and time field follow the new state.
                boolean isShortTerm = (boolean) v.getTag();
                if (isShortTerm) {
                    v.setTag(false);
                    ((TextView) v).setText("长期");
                    // Long term fixes the business time text to the long-term label and locks the
                    // field so it cannot be edited.
                    et_business_time.setText("长期");
                    et_business_time.setEnabled(false);//文本框不可编辑
                    et_business_time.setFocusable(false);//不可获取焦点
                } else {
                    v.setTag(true);//表示短期
                    ((TextView) v).setText("短期");
                    // Switching back to short term clears the field and restores editing and
                    // focus, so the user must type a range again.
                    et_business_time.setText("");
                    et_business_time.setEnabled(true);
                    et_business_time.setFocusable(true);//可获取焦点
                    et_business_time.requestFocus();//获取焦点
                    et_business_time.setFocusableInTouchMode(true);//设置触摸时可获取焦点
                }
                break;
            case R.id.tv_start_time://开始时间
                showPickerView(tv_start_time, "开始时间");
                break;
            case R.id.tv_end_time://结束时间
                showPickerView(tv_end_time, "结束时间");
                break;
            default:
                break;
        }

    }

    /**
     * Validates the form and, on success, moves the host to the next tab. All listed fields must
     * be non-blank after trimming, and a licence photo path must exist. For short term the time
     * must also parse as a dotted date range and pass Tools.isDateRange. Any failure shows a toast
     * and returns without advancing.
     */
    private void confirm() {
        CharSequence content = tv_business_trade_type.getText();
        Log.i(Tag, "content:" + content);
        if (!isNullTextContent(et_input_merchant_name) && !isNullTextContent(et_input_business_contant) && !isNullTextContent(et_input_business_phone)
                && !isNullTextContent(et_business_license_number) && !isNullTextContent(et_input_email) && !isNullTextContent(et_input_datail_address)
                && !isNullTextContent(tv_business_trade_type)
                && !isNullTextContent(tv_location)
                && !TextUtils.isEmpty(picAddPath)
                && !(isNullTextContent(et_input_service_call) | isNullTextContent(et_business_time))
                && !isNullTextContent(et_business_addreess)
                && !isNullTextContent(et_input_merchant_nickname)
        ) {
            String business_time = et_business_time.getText().toString().trim();
            // Read again from the toggle tag rather than the field text, so the mode the user last
            // chose decides the check.
            boolean isShortTerm = (boolean) tv_time.getTag();
            if (isShortTerm) {
                // The pattern expects a range like "2020.01.01-2021.12.31". The parsed Date is
                // discarded, so this is only a format check. Each half of the range is parsed
                // strictly and must be consumed whole, so out-of-range fields such as month 13 and
                // trailing text are rejected.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd-yyyy.MM.dd");
                try {
                    simpleDateFormat.parse(business_time);
                    // A range rejected by Tools.isDateRange is turned into a ParseException so it
                    // takes the same toast-and-return path as a parse failure.
                    if (!Tools.isDateRange(business_time)) throw new ParseException(business_time, 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastFactory.getInstance(getActivity()).makeTextShow("时间格式为yyyy.MM.dd-yyyy.MM.dd", Toast.LENGTH_LONG);
                    return;
                }
            } else {
                // Long term re-applies the fixed label and lock, keeping the field consistent with
                // the toggle before moving on.
                et_business_time.setText("长期");
                et_business_time.setEnabled(false);//文本框不可编辑
                et_business_time.setFocusable(false);//不可获取焦点
            }
            ShoppingunitActivity activity = (ShoppingunitActivity) getActivity();
            if (activity != null) {
                List<TextView> list = activity.getList();
                // The host's list holds its tab views; index 1 is the next step, so the size check
                // avoids an out-of-range access when fewer than two exist.
                if (list != null && list.size() > 1) {
                    activity.onClick(list.get(1));//点击下一步
                }
            }
        } else {
            ToastFactory.getInstance(getActivity()).makeTextShow("请完善商户信息", Toast.LENGTH_LONG);
        }
    }

    /**
     * Tells the host which view was clicked so the photo result can later be routed back to it,
     * then opens a photo selection dialog.
     */
    private void showSelectPhotoDialog(View v) {

        ShoppingunitActivity activity = (ShoppingunitActivity) getActivity();
        activity.setOnclickView(v);
        // Photos are cached in the app-specific external files directory named image, which needs
        // no storage permission on newer platforms.
        String cachPath = getActivity().getExternalFilesDir("image").getPath();
        dailog = new PhotoSelectDialog(getActivity(), R.style.PicDialog, 16, cachPath);

        if (activity != null) {
            if (!activity.isFinishing()) {
                dailog.show();
            }
        }
    }

    private boolean checkViewContent(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    return checkViewContent(child);
                } else if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    if (isNullTextContent(textView)) {
                        return false;
                    }
                } else if (child instanceof EditText) {
                    EditText editText = (EditText) child;
                    if (isNullTextContent(editText)) {
                        return false;
                    }
                }

            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (isNullTextContent(textView)) {
                return false;
            }
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (isNullTextContent(editText)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the text is empty or only whitespace, because the text is trimmed before
     * the emptiness test; each call logs the view id.
     */
    public boolean isNullTextContent(TextView textView) {
        Log.i("isNullTextContent", String.valueOf(textView.getId()));
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    /**
     * Shows a dialog for the picked photo; when the user confirms, the callback loads the image
     * into the clicked view and keeps its path. Only the licence image id is handled, so other
     * views leave picAddPath unchanged.
     */
    public void showUploadPhoto(String album, String path, View v) {
        ShoppingunitOperatehintDialog shoppingunitOperatehintDialog = new ShoppingunitOperatehintDialog(getActivity(), album, path, v);
        shoppingunitOperatehintDialog.setListener(new ShoppingunitOperatehintDialog.ConfirmItmeListener() {
            @Override
            public void OnItimeClick(View v, String path) {
                switch (v.getId()) {
                    case R.id.iv_business_license_photo:
                        Glide.with(getActivity()).load(path).into(((ImageView) v));
                        picAddPath = path;
                        break;
                }

            }
        });
        shoppingunitOperatehintDialog.show();
    }

    /**
     * Updates only the displayed trade type; the matching id is stored separately through
     * setTradeTypeLevel.
     */
    public void setTradeTypeText(String itemType) {
        Log.i(Tag, "itemType:" + itemType);
        tv_business_trade_type.setText(itemType);
    }

    public void setLocationText(String locationName) {
        tv_location.setText(locationName);
    }

    /**
     * Stores the trade type id that getLevelId later returns; it is independent of the label set
     * by setTradeTypeText.
     */
    public void setTradeTypeLevel(String levelId) {
        this.levelId = levelId;
    }

    /**
     * Keeps the region code and the three location levels together so the getters return one
     * consistent selection; the displayed name is set separately by setLocationText.
     */
    public void setLocationCode(String cityCode, LocationLevel province, LocationLevel city, LocationLevel area) {
        this.locationCode = cityCode;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    //开始时间结束时间
    private void showPickerView(TextView textView, String content) {// 弹出时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ToastFactory.getInstance(getActivity()).makeTextShow("v：" + v, Toast.LENGTH_LONG);
                switch (textView.getId()) {
                    case R.id.tv_start_time:
                        // Compares epoch milliseconds, so a start picked later the same day as now
                        // but after the current instant is still rejected.
                        long pickedTime = date.getTime();
                        Date now = new Date();
                        long nowTime = now.getTime();
                        if (pickedTime > nowTime) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("开始时间不能晚于当前时间", Toast.LENGTH_LONG);
                        } else {
                            // The displayed text uses dashes, unlike the dotted format confirm
                            // expects for the typed business time range.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dateString = simpleDateFormat.format(date);
                            textView.setText(dateString);
                            startDate = date;
                        }
                        break;
                    case R.id.tv_end_time:
                        // Returning here leaves endDate and the label untouched until a start date
                        // has been chosen.
                        if (startDate == null) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("请先选择开始时间", Toast.LENGTH_LONG);
                            return;
                        }
                        long endTime = date.getTime();
                        long startTime = startDate.getTime();
                        // Strictly less than, so an end equal to the start is accepted; for
                        // example both at the same millisecond gives endTime minus startTime of
                        // zero and passes.
                        if (endTime < startTime) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("结束时间不能早于开始时间", Toast.LENGTH_LONG);
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dateString = simpleDateFormat.format(date);
                            endDate = date;
                            textView.setText(dateString);
                        }
                        break;
                }
            }
        })
                .setTitleText(content)//标题文字
                .setDividerColor(getResources().getColor(R.color.listitem_cur))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.color_444))//设置选中项的颜色
                .setContentTextSize(15)//滚轮文字大小
                .setTextColorOut(getResources().getColor(R.color.common_darker_gray))//设置没有被选中项的文字的颜色
                .setSubmitColor(getResources().getColor(R.color.zhuti_lanse2))//确定按钮文字颜色
                .setSubCalSize(15)//确定和取消文字大小
                .setCancelColor(getResources().getColor(R.color.common_darker_gray))
                .build();
        // A freshly built picker is not yet showing, so this always calls show for each click.
        if (!pvTime.isShowing()) {
            pvTime.show(); //弹出时间选择器
        }
    }
}
