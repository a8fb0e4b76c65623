/*
 * Collects six photo slots for a merchant onboarding form, then submits the whole form as one
 * multipart POST, together with text fields and images held by two sibling fragments. Tapping a
 * photo tile opens a camera/gallery dialog and records the tapped view on the host activity.
 * Later, showUploadPhotoDialog receives an image path and, once that dialog confirms, stores it in
 * the slot that matches the reported view and shows a thumbnail. The confirm button runs confirm,
 * which validates the sibling fragments' fields and the required photo paths, pairs image keys
 * with paths in initParm, and hands everything to uploadPhoto. uploadPhoto maps positional text
 * views to named form parts, downsamples and recompresses each image into a temporary cache file,
 * posts the request with OkHttp, and deletes those files when the call finishes.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BranchBankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SystemUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.activity.OperateStateActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShoppingunitActivity;
import com.example.yihuankuan.beibeiyouxuan.view.bean.FormDataPart;
import com.example.yihuankuan.beibeiyouxuan.weight.PhotoSelectDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.ShoppingunitOperatehintDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PlacePhotoFragment extends Fragment implements View.OnClickListener {
    /**
     * A new dialog replaces this one on every tile tap, so the getter returns whichever dialog was
     * created last, or null before the first tap.
     */
    private PhotoSelectDialog dailog;//拍照，相册选择框
    /**
     * Holds the last image path passed to showUploadPhotoDialog, which is also handed to the hint
     * dialog; the submitted photos come from the photoUrl fields instead.
     */
    private String picAddPath;
    /**
     * One path per photo tile, in tile order. Each stays null until the hint dialog confirms that
     * tile, and confirm requires all six to be non-empty before it builds the upload.
     */
    private String photoUrl,photoUrl2,photoUrl3,photoUrl4,photoUrl5,photoUrl6;
    /**
     * Thumbnails for the six tiles, matched by position to photoUrl through photoUrl6.
     */
    private ImageView iv_one,iv_two,iv_three,iv_four,iv_five,iv_six;
    /**
     * Made visible in initView and used as an on-screen log: each network outcome appends its text
     * to whatever is already shown.
     */
    private TextView tv_content;
    /**
     * Simple class name, used as the log tag for the form fields sent in uploadPhoto.
     */
    private String Tag = getClass().getSimpleName();
    /**
     * Read once from the host activity in initView and never refreshed, so the values saved after
     * a successful submission do not reach these fields while this view exists.
     */
    private boolean merchant;
    /**
     * Status values 1 and 4 block a new submission in onClick; any other value lets it through.
     */
    private int merchant_status;
    public PhotoSelectDialog getDailog() {
        return dailog;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay available.
     */
    public PlacePhotoFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_place_photo, container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Binds the six tiles and the confirm area to onClick, caches the thumbnail views, and copies
     * the merchant flags from the host. Under any other host activity the flags keep their
     * defaults, false and 0, so confirm is never blocked.
     */
    private void initView(View contentView) {
        contentView.findViewById(R.id.ll_take_picture).setOnClickListener(this);
        contentView.findViewById(R.id.ll_take_picture2).setOnClickListener(this);
        contentView.findViewById(R.id.ll_take_picture3).setOnClickListener(this);
        contentView.findViewById(R.id.ll_take_picture4).setOnClickListener(this);
        contentView.findViewById(R.id.ll_take_picture5).setOnClickListener(this);
        contentView.findViewById(R.id.ll_take_picture6).setOnClickListener(this);
        contentView.findViewById(R.id.ll_confirm).setOnClickListener(this);
        iv_one = contentView.findViewById(R.id.iv_one);
        iv_two = contentView.findViewById(R.id.iv_two);
        iv_three = contentView.findViewById(R.id.iv_three);
        iv_four = contentView.findViewById(R.id.iv_four);
        iv_five = contentView.findViewById(R.id.iv_five);
        iv_six = contentView.findViewById(R.id.iv_six);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (activity!=null&&activity instanceof ShoppingunitActivity){
            ShoppingunitActivity shoppingActivity = (ShoppingunitActivity) activity;
            merchant_status = shoppingActivity.getMerchant_status();
            merchant = shoppingActivity.isMerchant();
        }
    }


    /**
     * 显示拍照选择对话
     */
    private void showSelectPhotoDialog(View onclickView) {
        // The cast assumes a ShoppingunitActivity host and throws ClassCastException under any
        // other activity. The tapped tile is stored on the activity before the dialog opens,
        // because the dialog is built without being told which slot it serves.
        ShoppingunitActivity activity = (ShoppingunitActivity) getActivity();
        activity.setOnclickView(onclickView);
        // Dialog output goes to the app-specific external directory named image.
        // getExternalFilesDir can return null when external storage is unavailable, and getPath
        // would then throw.
        String cacheDir = getActivity().getExternalFilesDir("image").getPath();
        dailog = new PhotoSelectDialog(getActivity(), R.style.PicDialog,
                16, cacheDir);
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to a closing activity.
        if (activity != null && !activity.isFinishing()) {
            dailog.show();
        }

    }

    /**
     * Opens the confirmation dialog for a chosen image. When its listener fires, the id of the
     * reported view selects the slot. For example, a view with id ll_take_picture stores the path
     * in photoUrl and loads it into iv_one, while an id outside the six tiles stores nothing.
     */
    public void showUploadPhotoDialog(String imageUrl, String hint, View view) {
        picAddPath = imageUrl;
        ShoppingunitOperatehintDialog shoppingunitOperatehintDialog = new ShoppingunitOperatehintDialog(getActivity(), picAddPath, hint, view);
        shoppingunitOperatehintDialog.setListener(new ShoppingunitOperatehintDialog.ConfirmItmeListener() {
            @Override
            public void OnItimeClick(View view, String imageUrl) {
                switch (view.getId()) {
                    case R.id.ll_take_picture:
                        photoUrl = imageUrl;
                        setImageViewBg(iv_one, imageUrl);
                        break;
                    case R.id.ll_take_picture2:
                        photoUrl2 = imageUrl;
                        setImageViewBg(iv_two, imageUrl);
                        break;
                    case R.id.ll_take_picture3:
                        photoUrl3 = imageUrl;
                        setImageViewBg(iv_three, imageUrl);
                        break;
                    case R.id.ll_take_picture4:
                        photoUrl4 = imageUrl;
                        setImageViewBg(iv_four, imageUrl);
                        break;
                    case R.id.ll_take_picture5:
                        photoUrl5 = imageUrl;
                        setImageViewBg(iv_five, imageUrl);
                        break;
                    case R.id.ll_take_picture6:
                        photoUrl6 = imageUrl;
                        setImageViewBg(iv_six, imageUrl);
                        break;
                }
            }
        });
        shoppingunitOperatehintDialog.show();
    }

    /**
     * Glide loads the path asynchronously and ties the request to the activity's lifecycle. The
     * same local path is what uploadPhoto later reads as a file.
     */
    private void setImageViewBg(ImageView imageView, String imageUrl) {
        Glide.with(getActivity()).load(imageUrl).into(imageView);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // All six tiles share one handler, and the view itself is forwarded so its slot can be
        // resolved when the image comes back.
        switch (v.getId()) {
            case R.id.ll_take_picture: // 从相机拍摄或相册选择
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture2:
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture3:
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture4:
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture5:
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_take_picture6:
                showSelectPhotoDialog(v);
                break;
            case R.id.ll_confirm:
                // A merchant whose status is 1 (approved) or 4 (under review) gets a toast and no
                // submission. Any other status, or a user not yet marked as a merchant, goes on to
                // confirm.
                if (merchant) {
                    if (merchant_status==1){
                        ToastFactory.getInstance(getActivity()).makeTextShow("商户入驻审核通过，请不要重复提交",Toast.LENGTH_LONG);
                    }else if (merchant_status==4){
                        ToastFactory.getInstance(getActivity()).makeTextShow("商户入驻审核中，请不要重复提交",Toast.LENGTH_LONG);
                    }else {
                        confirm(v);
                    }
                } else {
                    confirm(v);
                }
                break;
        }
    }
    private void confirm(View v) {
        // The button is disabled first so that a second tap cannot start another submission, and
        // each toast-producing validation failure below re-enables it before returning.
        v.setEnabled(false);
        ShoppingunitActivity activity = (ShoppingunitActivity) getActivity();
        if (activity == null) {
            return;
        }
        List<Fragment> mFragments = activity.getmFragments();
        // More than two fragments are required. The first two are cast to the business and account
        // fragments, so their order in the activity's list is part of the contract.
        if (mFragments == null || mFragments.size() <= 2) {
            return;
        }
        BusinessInfoFragment businessInfoFragment = (BusinessInfoFragment) mFragments.get(0);
        AccountInfoFragment accountInfoFragment = (AccountInfoFragment) mFragments.get(1);
        //获取输入数据
        ArrayList<TextView> textViews = businessInfoFragment.getTextViews();
        ArrayList<TextView> accountTextViews = accountInfoFragment.getTextViews();
        ArrayList<TextView> accountTextViews3 = accountInfoFragment.getTextViews3();
        TextView tv_account_type = accountInfoFragment.getTv_account_type();
        // Any business field that is empty or only whitespace stops the submission, and a null or
        // empty list skips this check.
        if (textViews != null && textViews.size() > 0) {
            for (int i = 0; i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                if (isNullTextContent(textView)) {
                    ToastFactory.getInstance(getActivity()).makeTextShow("请完善商户信息",Toast.LENGTH_LONG);
                    v.setEnabled(true);
                    return;
                }
            }
        }
        // The account type label decides which account list is checked: the corporate label 对公
        // checks getTextViews, and any other text checks getTextViews3. A null label skips both
        // this check and the photo check below, and nothing is uploaded.
        if (tv_account_type != null) {
            if ("对公".equals((String) tv_account_type.getText())) {
                if (accountTextViews != null && accountTextViews.size() > 0) {
                    for (int i = 0; i < accountTextViews.size(); i++) {
                        TextView textView = accountTextViews.get(i);
                        if (isNullTextContent(textView)) {
                            ToastFactory.getInstance(getActivity()).makeTextShow("请完善商户信息",Toast.LENGTH_LONG);
                            v.setEnabled(true);
                            return;//若输入为空，直接返回，不执行上传任务
                        }
                    }
                }
            } else {
                if (accountTextViews3 != null && accountTextViews3.size() > 0) {
                    for (int i = 0; i < accountTextViews3.size(); i++) {
                        TextView textView = accountTextViews3.get(i);
                        if (isNullTextContent(textView)) {
                            v.setEnabled(true);
                            ToastFactory.getInstance(getActivity()).makeTextShow("请完善商户信息",Toast.LENGTH_LONG);
                            return;//若输入为空，直接返回，不执行上传任务
                        }
                    }
                }
            }
        }
        if (tv_account_type != null) {
            // parmsList stays null on every failure branch, and that is what keeps the upload
            // below from running.
            ArrayList<FormDataPart> parmsList = null;
            if ("对公".equals((String) tv_account_type.getText())) {
                // For the corporate type the licence image is required as well as the business
                // photo and both bank card sides. The other branch leaves the licence out, and
                // both branches then require all six tile photos.
                if (TextUtils.isEmpty(businessInfoFragment.getPicAddPath()) == false
                        && TextUtils.isEmpty(accountInfoFragment.getBankBackUrl()) == false
                        && TextUtils.isEmpty(accountInfoFragment.getBankFrontUrl()) == false
                        && TextUtils.isEmpty(accountInfoFragment.getLicenceUrl()) == false) {
                    if (TextUtils.isEmpty(photoUrl)==false
                            &&TextUtils.isEmpty(photoUrl2)==false
                            &&TextUtils.isEmpty(photoUrl3)==false
                            &&TextUtils.isEmpty(photoUrl4)==false
                            &&TextUtils.isEmpty(photoUrl5)==false
                            &&TextUtils.isEmpty(photoUrl6)==false){
                        parmsList = initParm(businessInfoFragment, accountInfoFragment);
                    } else {
                        ToastFactory.getInstance(getActivity()).makeTextShow("请完善照片信息",Toast.LENGTH_LONG);
                        v.setEnabled(true);
                    }
                } else {
                    ToastFactory.getInstance(getActivity()).makeTextShow("请完善照片信息",Toast.LENGTH_LONG);
                    v.setEnabled(true);
                }
            } else {
                if (TextUtils.isEmpty(businessInfoFragment.getPicAddPath()) == false
                        && TextUtils.isEmpty(accountInfoFragment.getBankBackUrl()) == false
                        && TextUtils.isEmpty(accountInfoFragment.getBankFrontUrl()) == false) {
                    if (TextUtils.isEmpty(photoUrl)==false
                            &&TextUtils.isEmpty(photoUrl2)==false
                            &&TextUtils.isEmpty(photoUrl3)==false
                            &&TextUtils.isEmpty(photoUrl4)==false
                            &&TextUtils.isEmpty(photoUrl5)==false
                            &&TextUtils.isEmpty(photoUrl6)==false){
                        parmsList = initParm(businessInfoFragment, accountInfoFragment);
                    } else {
                        ToastFactory.getInstance(getActivity()).makeTextShow("请完善照片信息",Toast.LENGTH_LONG);
                        v.setEnabled(true);
                    }
                } else {
                    ToastFactory.getInstance(getActivity()).makeTextShow("请完善照片信息",Toast.LENGTH_LONG);
                    v.setEnabled(true);
                }
            }
            // Only textViews and accountTextViews reach the upload; accountTextViews3 serves only
            // the emptiness check above.
            if (parmsList != null && parmsList.size() > 0) {
                //图片上传
                uploadPhoto(businessInfoFragment, accountInfoFragment, textViews, accountTextViews, parmsList, v);
            }
        }
    }
    /**
     * Pairs ten image keys with ten paths by index, so both lists must keep the same order. Index
     * 3 pairs door with photoUrl (the first tile), index 7 pairs licenseimg with licenceUrl, and
     * index 9 pairs othertwo with photoUrl6. A value may be empty, such as the licence path for a
     * non-corporate account, and uploadPhoto skips such parts.
     */
    private ArrayList<FormDataPart> initParm(BusinessInfoFragment businessInfoFragment, AccountInfoFragment accountInfoFragment) {
        String businessPhotoUrl = businessInfoFragment.getPicAddPath();
        String bankBackUrl = accountInfoFragment.getBankBackUrl();
        String bankFrontUrl = accountInfoFragment.getBankFrontUrl();
        String licenceUrl = accountInfoFragment.getLicenceUrl();
        ArrayList<FormDataPart> parmsList = new ArrayList<>();
        ArrayList<String> KeyList = new ArrayList<>();
        KeyList.add("business");//营业执照图片
        KeyList.add("cardback");//银行卡反面照片
        KeyList.add("cardface");//银行卡正面照片
        KeyList.add("door");//门头照片
        KeyList.add("desk");//收银台照片
        KeyList.add("indoorone");//店内1照片
        KeyList.add("indoortwo");//店内2照片
        KeyList.add("licenseimg");//开户许可证照片
        KeyList.add("otherone");//其他1照片
        KeyList.add("othertwo");//其他2照片
        //图片地址参数集合
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add(businessPhotoUrl);
        valueList.add(bankBackUrl);
        valueList.add(bankFrontUrl);
        valueList.add(photoUrl);
        valueList.add(photoUrl2);
        valueList.add(photoUrl3);
        valueList.add(photoUrl4);
        valueList.add(licenceUrl);
        valueList.add(photoUrl5);
        valueList.add(photoUrl6);
        // If the two list sizes ever differ, an empty list is returned, and confirm's size check
        // then skips the upload.
        if (valueList.size() == KeyList.size()) {
            for (int i = 0; i < valueList.size(); i++) {
                FormDataPart formDataPart = new FormDataPart();
                formDataPart.key = KeyList.get(i);
                formDataPart.value = valueList.get(i);
                parmsList.add(formDataPart);
            }
        }
        return parmsList;
    }
    /***
     * 判断文本框是否是空值
     */
    public boolean isNullTextContent(TextView tv) {
        // Whitespace-only text counts as empty, so a field holding only spaces fails validation.
        // The view id is logged so the last checked field can be found.
        Log.i("isNullTextContent", String.valueOf(tv.getId()));
        return TextUtils.isEmpty(tv.getText().toString().trim());
    }

    /**
     * Builds and sends the multipart request. The confirm view is passed in so failure paths can
     * re-enable it. The loading dialog created first is closed directly on the early returns for
     * missing or uncompressible files, and on the UI thread by the network callbacks.
     */
    private void uploadPhoto(BusinessInfoFragment businessInfoFragment, AccountInfoFragment accountInfoFragment, ArrayList<TextView> textViews, ArrayList<TextView> accountTextViews, ArrayList<FormDataPart> parmsList, final View view) {
        final Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "请稍候...");
        // The body can carry up to ten images. Connect and write timeouts are 100 and 150 seconds,
        // and the read timeout keeps the OkHttp default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();
        // Thirty text keys, matched by position to the business fragment's text views followed by
        // the account fragment's text views. Adding or removing a field on either side shifts
        // every later key.
        ArrayList<String> KeyList = new ArrayList<>();
        KeyList.add("merchant_name");//商户名称
        KeyList.add("merchant_contact");//商家法人姓名
        KeyList.add("merchant_mobile");//商家联系电话
        KeyList.add("license");//统一社会信用代码
        KeyList.add("email");//商家邮箱
        KeyList.add("merchant_address");//经营地址
        KeyList.add("merchant_industry");// 经营范围 商户类目
        KeyList.add("merchant_region");//所属区域
        KeyList.add("service_phone");//客服电话
        KeyList.add("business_time");//营业时间
        KeyList.add("company_address");//公司地址
        KeyList.add("merchant_short_name");//商户简称

        KeyList.add("idno");//法人身份证号码
        KeyList.add("legal_person_name");//法人真实姓名
        KeyList.add("person_account");//个人账户

        KeyList.add("person_card_no");//个人卡号
        KeyList.add("person_bank");//个人开户银行
        KeyList.add("person_bank_branch");//个人开户支行
        KeyList.add("person_alipay");//个人支付宝账号
        KeyList.add("account_type");//账户类型：对公/对私
        KeyList.add("person_bank_address");//个人开户地址
        KeyList.add("business_account");//企业对公账号

        KeyList.add("business_bank_address");//企业开户支行地址
        KeyList.add("business_card_no");//企业开户银行账号
        KeyList.add("business_bank");//企业开户银行
        KeyList.add("business_bank_branch");//企业开户银行支行

        KeyList.add("settle_period");//结算周期
        KeyList.add("idno_expire");//证件到期日
        KeyList.add("person_bank_phone");//个人银行预留手机号码
        KeyList.add("business_bank_phone");//企业银行预留手机号码

        //参数集合
        ArrayList<TextView> valueList = new ArrayList<>();
        // For example, if the business fragment supplies 12 views, keys 0 to 11 (merchant_name to
        // merchant_short_name) read from it, and key 12, idno, reads the first account view.
        int i;
        for (i = 0; i < textViews.size(); i++) {
            valueList.add(textViews.get(i));
        }
        for (i = 0; i < accountTextViews.size(); i++) {
            valueList.add(accountTextViews.get(i));
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //参数
        if (valueList.size() == KeyList.size()) {
            for (i = 0; i < valueList.size(); i++) {
                TextView parm = valueList.get(i);
                // Most keys send the view's text unchanged. The cases below translate the text or
                // take the value from other state.
                switch (KeyList.get(i)) {
                    case "merchant_industry":// 经营范围 商户类目
                        String industy = parm.getText().toString();
                        // Sent as level id, a colon, then the text; a level id of 7 with text Food
                        // becomes 7:Food.
                        builder.addFormDataPart(KeyList.get(i), businessInfoFragment.getLevelId() + ":" +
                                industy);
                        break;
                    case "settle_period":
                        String settle_period = parm.getText().toString();
                        // T1, D0 and T0 map to 1, 2 and 3. Any other text, including empty, is
                        // sent as 4.
                        if (settle_period.equals("T1")) {
                            builder.addFormDataPart(KeyList.get(i), "1");
                        } else if (settle_period.equals("D0")) {
                            builder.addFormDataPart(KeyList.get(i), "2");
                        } else if (settle_period.equals("T0")) {
                            builder.addFormDataPart(KeyList.get(i), "3");
                        } else {
                            builder.addFormDataPart(KeyList.get(i), "4");
                        }
                        break;
                    case "account_type":
                        String accountType = parm.getText().toString();
                        // The corporate label 对公 becomes 2 and the private label 对私 becomes 1. Any
                        // other text adds no part for this key.
                        if (accountType.equals("对公")) {
                            builder.addFormDataPart(KeyList.get(i), "2");
                        } else if (accountType.equals("对私")) {
                            builder.addFormDataPart(KeyList.get(i), "1");
                        }
                        break;
                    case "merchant_region":
                        // The view's text is ignored here. The region is built from the business
                        // fragment's three location levels as province, city and area codes joined
                        // by commas, a colon, then the names, for example 11,1101,110101:P,C,A.
                        // Province and city names come from value, the area name from name, and
                        // the key is omitted if any level is null.
                        LocationLevel merchantProvince = businessInfoFragment.getProvince();
                        LocationLevel merchantCity = businessInfoFragment.getCity();
                        LocationLevel merchantArea = businessInfoFragment.getArea();
                        if (merchantProvince != null && merchantCity != null && merchantArea != null) {
                            builder.addFormDataPart(KeyList.get(i), merchantProvince.code + "," + merchantCity.code + "," + merchantArea.code + ":" +
                                    merchantProvince.value + "," + merchantCity.value + "," + merchantArea.name);
                            Log.i(Tag, "merchant_region:省编码：" + merchantProvince.code);
                            Log.i(Tag, "merchant_region:市编码：" + merchantCity.code);
                            Log.i(Tag, "merchant_region:县编码：" + merchantArea.code);
                            Log.i(Tag, "merchant_region:省名称：" + merchantProvince.value);
                            Log.i(Tag, "merchant_region:市名称：" + merchantCity.value);
                            Log.i(Tag, "merchant_region:县名称：" + merchantArea.name);
                        }
                        break;
                    case "business_bank_address":
                        // Same format as merchant_region, built from the account fragment's first
                        // set of location levels.
                        LocationLevel businessProvince = accountInfoFragment.getProvince();
                        LocationLevel businessCity = accountInfoFragment.getCity();
                        LocationLevel businessArea = accountInfoFragment.getArea();
                        if (businessProvince != null && businessCity != null && businessArea != null) {
                            builder.addFormDataPart(KeyList.get(i), businessProvince.code + "," + businessCity.code + "," + businessArea.code + ":" +
                                    businessProvince.value + "," + businessCity.value + "," + businessArea.name);
                            Log.i(Tag, "企业银行地址:省编码：" + businessProvince.code);
                            Log.i(Tag, "企业银行地址:市编码：" + businessCity.code);
                            Log.i(Tag, "企业银行地址:县编码：" + businessArea.code);
                            Log.i(Tag, "企业银行地址:省名称：" + businessProvince.value);
                            Log.i(Tag, "企业银行地址:市名称：" + businessCity.value);
                            Log.i(Tag, "企业银行地址:县名称：" + businessArea.name);
                        }
                        break;
                    case "person_bank_address":
                        // Same format again, built from the account fragment's second set of
                        // levels, getProvince2, getCity2 and getArea2.
                        LocationLevel personProvincedata = accountInfoFragment.getProvince2();
                        LocationLevel personCitydata = accountInfoFragment.getCity2();
                        LocationLevel personAreadata = accountInfoFragment.getArea2();
                        if (personProvincedata != null && personCitydata != null && personAreadata != null) {
                            builder.addFormDataPart(KeyList.get(i), personProvincedata.code + "," + personCitydata.code + "," + personAreadata.code + ":" +
                                    personProvincedata.value + "," + personCitydata.value + "," + personAreadata.name);
                            Log.i(Tag, "个人银行地址:省编码：" + personProvincedata.code);
                            Log.i(Tag, "个人银行地址:市编码：" + personCitydata.code);
                            Log.i(Tag, "个人银行地址:县编码：" + personAreadata.code);
                            Log.i(Tag, "个人银行地址:省名称：" + personProvincedata.value);
                            Log.i(Tag, "个人银行地址:市名称：" + personCitydata.value);
                            Log.i(Tag, "个人银行地址:县名称：" + personAreadata.name);
                        }
                        break;
                    case "person_bank":
                        // Both personal bank keys read the same getBank selection: person_bank
                        // sends its bank_id and person_bank_branch its id. A null selection omits
                        // the key.
                        BranchBankInfo branchBankInfo = accountInfoFragment.getBank();
                        if (branchBankInfo != null) {
                            Log.i(Tag, "个人 开户银行:" + KeyList.get(i));
                            Log.i(Tag, "个人开户银行  bank_id:" + branchBankInfo.bank_id);
                            Log.i(Tag, "个人开户银行  id:" + branchBankInfo.id);
                            builder.addFormDataPart(KeyList.get(i), branchBankInfo.bank_id);
                        }
                        break;
                    case "person_bank_branch":
                        BranchBankInfo personBankBranch = accountInfoFragment.getBank();
                        if (personBankBranch != null) {
                            builder.addFormDataPart(KeyList.get(i), personBankBranch.id);
                            Log.i(Tag, "个人 开户支行:" + KeyList.get(i));
                            Log.i(Tag, "个人开户支行 bank_id:" + personBankBranch.bank_id);
                            Log.i(Tag, "个人开户支行 id:" + personBankBranch.id);
                        }
                        break;
                    case "business_bank":
                        // The corporate pair works the same way with getBank2, sending bank_id for
                        // the bank and id for the branch.
                        BranchBankInfo branchBankInfo2 = accountInfoFragment.getBank2();
                        if (branchBankInfo2 != null) {
                            builder.addFormDataPart(KeyList.get(i), branchBankInfo2.bank_id);
                            Log.i(Tag, "企业开户银行:" + KeyList.get(i));
                            Log.i(Tag, "企业开户银行 bank_id :" + branchBankInfo2.bank_id);
                            Log.i(Tag, "企业开户银行 id :" + branchBankInfo2.id);
                        }
                        break;
                    case "business_bank_branch":
                        BranchBankInfo businessBankBranch = accountInfoFragment.getBank2();
                        if (businessBankBranch != null) {
                            builder.addFormDataPart(KeyList.get(i), businessBankBranch.id);
                            Log.i(Tag, "企业开户支行:" + KeyList.get(i));
                            Log.i(Tag, "企业开户支行 bank_id:" + businessBankBranch.bank_id);
                            Log.i(Tag, "企业开户支行 id:" + businessBankBranch.id);
                        }
                        break;
                    default:
                        builder.addFormDataPart(KeyList.get(i), parm.getText().toString());
                        break;
                }
                // Logs every key with its view's text, including keys whose sent value came from
                // somewhere else.
                Log.i(Tag, KeyList.get(i));
                Log.i(Tag, parm.getText().toString());
            }
        }
        //图片参数
        final ArrayList<File> tempFiles = new ArrayList<>();
        for (i = 0; i < parmsList.size(); i++) {
            FormDataPart formDataPart = parmsList.get(i);
            // An empty path, such as an unset licence for a private account, adds no part.
            if (!TextUtils.isEmpty(formDataPart.value)) {
                File file = new File(formDataPart.value);
                ToastUtils.showToast(getActivity(), "文件地址：" + formDataPart.value);
                Log.e("dddd", "文件地址 : " + file.getAbsolutePath());
                if (file != null) {
                    // A missing source file aborts the whole submission, deletes any copies
                    // already made and re-enables the button.
                    if (file.exists()) {
                    } else {
                        view.setEnabled(true);
                        ToastUtils.showToast(getActivity(), "文件不存在");
                        deleteFiles(tempFiles);
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        return;
                    }
                }
                // The uploaded file is the compressed cache copy, not the original. Its name
                // becomes the part's filename.
                File resamplingFile = compressedPicFile(file.getAbsolutePath());
                if (resamplingFile == null) {
                    view.setEnabled(true);
                    ToastUtils.showToast(getActivity(), "图片压缩失败");
                    deleteFiles(tempFiles);
                    WeiboDialogUtils.closeDialog(loadingDialog);
                    return;
                }
                tempFiles.add(resamplingFile);
                // Each image goes under its initParm key with media type image/jpg.
                builder.addFormDataPart(formDataPart.key, resamplingFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), resamplingFile));
            }
        }
        // The saved token, or an empty string if none is saved, goes in the X-Api-Key header, and
        // the partner constant goes in X-Api-Partner.
        String userToken = SPUtils.getString(getActivity(), "token", "");
        MultipartBody muptipart = builder.build();
        // The User-Agent is built from the device model, the OS version, the current network state
        // and the default locale's language code.
        Request request = new Request.Builder()
                .url(Tools.url + "/merchant/create")
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", userToken)
                .addHeader("User-Agent", "Mozilla/5.0 (android; " + SystemUtil.getSystemModel() + ") Mobile/" + SystemUtil.getSystemVersion() + " xiaobeiyoupin/3.00 NetType/" +
                        MyHttpClient.getNetworkState(getActivity()) + " Language/" + Locale.getDefault().getLanguage())
                .post(muptipart)
                .build();
        // enqueue runs the call off the main thread, and OkHttp also delivers the callbacks there,
        // so every view change is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("dddd", "onFailure : " + e);
                // Temporary files are removed before the activity check, so they are cleaned up
                // even after the fragment is detached. In that case the button and the dialog are
                // left as they are.
                deleteFiles(tempFiles);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        ToastUtils.showToast(activity, "联网失败，请检查手机网络");
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        tv_content.setText(tv_content.getText() + "\t" + "okhttp onFailure() " + e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so its text is kept for both the resolver
                // and the log. The temporary files are deleted as soon as any response arrives,
                // whatever its content.
                final String responseText = response.body().string();
                deleteFiles(tempFiles);
                Log.i("dddd", "merchant/create : " + responseText);
                // ResponseUtil.Resolve chooses between the success and failure callbacks below.
                ResponseUtil.Resolve(getActivity(), responseText, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(final JSONObject jsonObj) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                WeiboDialogUtils.closeDialog(loadingDialog);
                                // The server message is shown whenever it is present, even when
                                // code is not 0, and the whole JSON is appended to the on-screen
                                // log.
                                String msg = jsonObj.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastFactory.getInstance(getActivity()).makeTextShow(msg,Toast.LENGTH_LONG);
                                }
                                tv_content.setText(tv_content.getText() + "\t" + "onIsOK()" + jsonObj.toString());
                                // Only code 0 counts as success. The trimmed first business field
                                // is saved as merchantName, the result screen opens with the
                                // success title and type, and the saved status becomes 0 with the
                                // merchant flag set. This callback does not re-enable the confirm
                                // view.
                                if (jsonObj.getInt("code") == 0) {
                                    TextView textView = textViews.get(0);
                                    SPUtils.putString(getActivity(), "merchantName", textView.getText().toString().trim());
                                    Intent intent = new Intent(getActivity(), OperateStateActivity.class);
                                    intent.putExtra("title", "商户入驻成功");
                                    intent.putExtra("type", "shoppingunitstate_success");
                                    getActivity().startActivity(intent);
                                    SPUtils.putInt(getActivity(), "merchant_status", 0);//商户入驻审核状态
                                    SPUtils.putBoolean(getActivity(), "merchant", true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-enables the confirm view so the user can retry, closes the
                                // dialog and shows the resolver's message.
                                view.setEnabled(true);
                                WeiboDialogUtils.closeDialog(loadingDialog);
                                ToastFactory.getInstance(getActivity()).makeTextShow(message,Toast.LENGTH_LONG);
                                tv_content.setText(tv_content.getText() + "\t" + "onFailure()" + message);
                            }
                        });
                    }
                });
            }
        });

    }
    /**
     * Null entries are skipped and the result of delete is not checked, so a file that cannot be
     * removed stays in the cache directory.
     */
    private static void deleteFiles(List<File> files) {
        for (File f : files) {
            if (f != null) {
                f.delete();
            }
        }
    }

    /**
     * Returns a smaller JPEG copy of the image at picPath, or null if it can't be decoded or
     * written.
     */
    private File compressedPicFile(String picPath){//压缩图片文件，传入参数：图片路径，返回图片文件
        // The path becomes a file URI so getBitmapFormUri can open it through the content
        // resolver. The returned bitmap is already downsampled and quality-reduced, and it is
        // encoded again below at quality 95.
        File file = new File(picPath);
        Uri uri = Uri.fromFile(file);
        Bitmap bitmap = null;
        File fileOut = null;
        try {
            bitmap = getBitmapFormUri(getActivity(),uri);
            if (bitmap == null) {
                return null;
            }
            // The copy goes to the app's private cache directory under the source file's name, so
            // two sources with the same name overwrite each other. If an IOException occurs, null
            // is returned.
            fileOut = new File(getActivity().getCacheDir(), file.getName());
            FileOutputStream os = new FileOutputStream(fileOut);
            // FileNotFoundException from the stream constructor is an IOException, so an
            // unwritable cache file also gives null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            fileOut = null;
        }
        return fileOut;
    }

    /**
     * 根据URI返回Bitmap
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        // The stream is opened twice because the bounds-only decode consumes it. That first decode
        // returns no bitmap and only fills outWidth and outHeight, which are -1 when the data
        // cannot be decoded.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1)){
            return null;
        }
        int sampleSize = 1;
        // This sets the subsample factor, using 480 as the limit for landscape width and 800 for
        // portrait height. For example, 4000x3000 gives 4000/480 = 8, and 3000x4000 gives 4000/800
        // = 5. Square images take the width branch.
        if ((originalWidth) >= (originalHeight) && (originalWidth > (float) 480)){
            //图片宽度/设定要显示的图片的大小 = 实际宽高/压缩后的宽高 = scale
            //压缩后的宽度 = 图片宽度 /  scale
            sampleSize = (int) (originalWidth / (float) 480);
        } else if ((originalWidth) < (originalHeight) && (originalHeight > (float) 800)){
            sampleSize = (int) (originalHeight / (float) 800);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The decoder treats the sample size as a power of two and rounds down, so the 5 from a
        // 3000x4000 image decodes at a quarter of each side, 750x1000, and the 8 from 4000x3000
        // gives 500x375.
        bitmapOptions.inSampleSize = sampleSize;
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }
    /**
     * Returns a bitmap decoded from the final JPEG bytes, so the result carries the quality loss
     * but keeps the input's pixel dimensions.
     */
    public static Bitmap compressImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 50;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The image is re-encoded while the output is above 100 KB. Quality starts at 50 and drops
        // by 10 on each pass, down to 0.
        while ((baos.toByteArray().length / 1024) > 100 && quality >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
}
