/*
 * Lets the user pick a bank branch for a given bank, then returns the chosen branch to the calling
 * screen. onCreate reads the bank id and request code, then loads the first branch list from the
 * /merchant/branch endpoint. The province and city pickers, the keyboard search action and the
 * reset button all go back through initData with the current provinceCode, cityCode, page and
 * keyword. setData draws one row per branch and preselects the first, and setCheckedView moves the
 * highlight. The confirm button returns currentBankInfo under "bank". Region data for the pickers
 * is fetched by getLocationData on the first province tap, or on a later tap while nothing is
 * cached, and kept in provinceLocationLevels and cityLocationLevels.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.AccountType;
import com.example.yihuankuan.beibeiyouxuan.bean.BranchBankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONTokener;

import okhttp3.Call;

/**
 * 选择开户支行银行
 */
public class SelectBranchBankActivity extends Activity implements View.OnClickListener{

    private ImageView iv_province_down,iv_city_down;
    private TextView tv_province,tv_city,tv_search;
    private EditText et_search;
    private LinearLayout ll_bank_content;
    /**
     * Row view currently highlighted. The confirm button needs it to be non-null before it returns
     * a result.
     */
    private View selectView;
    /**
     * Branch name of the selected row. The confirm button requires it to be non-empty, so a branch
     * whose name is empty cannot be returned.
     */
    private String branch_name;
    /**
     * Branch sent back to the caller on confirm. It is set to the first row whenever setData runs,
     * and replaced on each row tap.
     */
    private BranchBankInfo currentBankInfo;
    /**
     * Branches parsed from the latest branch response. initData clears it before every request, so
     * it only ever holds one response's results.
     */
    private ArrayList<BranchBankInfo> banks = new ArrayList<>();
    /**
     * Maps a row index to its row view, so setCheckedView can repaint every row. It is recreated
     * on each setData call.
     */
    private HashMap<Integer,View> viewHashMap;
    /**
     * Page number sent with the branch query. It is reset to 0 by the reset button, the keyboard
     * search and the region pickers.
     */
    private int page = 0;
    /**
     * Region codes sent as province_id and city_id. An empty string means no filter; a null value
     * means no filter has been chosen yet.
     */
    private String provinceCode,cityCode;
    String logTag = getClass().getSimpleName();
    private ArrayList<AccountType> accountTypes;


    /**
     * Province entries from the region response. Each has code, label and parentCode all equal to
     * the province key, and value set to the name.
     */
    private List<LocationLevel> provinceLocationLevels;
    /**
     * City entries for all provinces together. Each one's parentCode is the key of its province,
     * which is how ll_select_city filters them.
     */
    private ArrayList<LocationLevel> cityLocationLevels;
    /**
     * Selects single-column picker behaviour. Both selector taps set it to ONE before a picker is
     * built.
     */
    private Level level = Level.ONE;
    /**
     * True until the first province tap. That tap triggers the region download instead of opening
     * a picker directly.
     */
    private boolean isFirst = true;

    private ArrayList<LocationLevel> options1Items=new ArrayList<>();
    private ArrayList<ArrayList<LocationLevel>> options2Items=new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<LocationLevel>>> options3Items=new ArrayList<>();

    /**
     * Bank whose branches are listed. It comes from the launching intent and is sent as bank_id on
     * every branch query.
     */
    private String bank_id;
    /**
     * Request code from the launching intent, defaulting to 0. It is also used as the result code
     * in setResult.
     */
    private int requestCode;
    /**
     * Index of the highlighted row within the list passed to the last setData call.
     */
    private int currentPosition,currentPosiont;
    /*Dialog*/
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体设置为黑色
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because initData uses ll_bank_content and bank_id.
        setContentView(R.layout.activity_select_branch_bank);
        initView();
        initData("","",page,"");
    }

    private void initView(){

        // A missing intent leaves requestCode at 0 and bank_id null.
        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", 0);
            bank_id = intent.getStringExtra("bank_id");
        }
        findViewById(R.id.tv_right).setOnClickListener(this);//重置
        findViewById(R.id.tv_title_right).setOnClickListener(this);//确定
        findViewById(R.id.ll_fanhui).setOnClickListener(this);//返回
        findViewById(R.id.ll_select_province).setOnClickListener(this);//选择省份
        // Each selector's tag holds a Boolean that setView flips. It has to be seeded here,
        // because setView unboxes the tag and a null tag would throw.
        findViewById(R.id.ll_select_province).setTag(false);
        findViewById(R.id.ll_select_city).setTag(false);

        findViewById(R.id.ll_select_city).setOnClickListener(this);//选择市级
        iv_province_down = (ImageView) findViewById(R.id.iv_province_down);
        iv_city_down = (ImageView) findViewById(R.id.iv_city_down);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_title.setText("选择开户支行银行");
        ll_bank_content = (LinearLayout) findViewById(R.id.ll_bank_content);
        // Runs the branch search when the keyboard's search or enter action fires. Returning true
        // consumes the action; returning false lets the default handling continue.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The soft keyboard's search action comes with a null event; of a hardware enter
                // only the key-down runs the search.
                if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_SEARCH) {
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //搜索操作
                    if (TextUtils.isEmpty(textView.getText())){
                        ToastFactory.getInstance(SelectBranchBankActivity.this).makeTextShow("请输入搜索内容", Toast.LENGTH_LONG);
                    }else {
                        /*隐藏软键盘*/
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Every new search starts from page 0.
                        page = 0;
                        if (TextUtils.isEmpty(provinceCode)){
                            provinceCode = "";
                        }
                        if (TextUtils.isEmpty(cityCode)){
                            cityCode = "";
                        }
                        initData(provinceCode,cityCode,page,textView.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_right:
                //重置
                tv_province.setText("");
                tv_city.setText("");
                et_search.setText("");
                provinceCode ="";
                cityCode="";
                page=0;
                initData(provinceCode,cityCode,page,"");
                break;
            case R.id.tv_title_right:
                // Confirm succeeds only after a row has been set. setData always preselects row 0,
                // so this fails only while no list is shown or the chosen branch name is empty.
                if (selectView != null && !TextUtils.isEmpty(branch_name)) {
                    // The result code is the incoming requestCode, and the chosen branch travels
                    // in the "bank" extra.
                    setResult(requestCode,new Intent().putExtra("bank", currentBankInfo));
                    finish();
                }else {
                    ToastFactory.getInstance(this).makeTextShow("请点击开户支行条目", Toast.LENGTH_LONG);
                }
                break;
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_select_city:
                // Flips the city arrow each time the selector is tapped, whether or not a picker
                // actually opens.
                setView(view,iv_city_down);
                level = Level.ONE;
                // With a province chosen, only cities whose parentCode matches provinceCode are
                // offered. For example, with provinceCode "P1", entries with parentCode "P1" are
                // kept and "P2" ones are dropped.
                if(!TextUtils.isEmpty(tv_province.getText().toString())){
                    if (cityLocationLevels != null && cityLocationLevels.size() > 0) {
                        ArrayList<LocationLevel> dataCitys = new ArrayList<>();
                        //找出所选省份的市级数据
                        Log.i(logTag,"provinceCode:"+provinceCode);
                        for(int i=0;i<cityLocationLevels.size();i++) {
                            LocationLevel cityLocationLevel = cityLocationLevels.get(i);
                            String parentCode = cityLocationLevel.parentCode;
                            Log.i(logTag,"parentCode:"+parentCode);
                            // parentCode comes from a region response key and is never null, so
                            // equals is called on it rather than on provinceCode.
                            if (parentCode.equals(provinceCode)){
                                dataCitys.add(cityLocationLevel);
                            }
                        }
                        if (dataCitys.size()>0){
                            showPickerView(tv_city,dataCitys);
                        }else {
                            ToastFactory.getInstance(this).makeTextShow("暂无市级", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastFactory.getInstance(this).makeTextShow("暂无市级", Toast.LENGTH_LONG);
                    }
                }else {
                    // Without a province the full city list is passed. Before region data is
                    // loaded this is null, and showPickerView then shows a picker with no items.
                    showPickerView(tv_city,cityLocationLevels);
                }
                break;
            case R.id.ll_select_province:
                setView(view,iv_province_down);
                level = Level.ONE;
                // The first tap, or any tap while no provinces are cached, only starts the download.
                // getLocationData opens the province picker itself once the response is parsed,
                // and later taps reuse the cached list.
                if (isFirst || provinceLocationLevels == null || provinceLocationLevels.isEmpty()) {
                    isFirst = false;
                    getLocationData("/region/json-region","");
                } else if (provinceLocationLevels != null && provinceLocationLevels.size() > 0) {
                    showPickerView(tv_province,provinceLocationLevels);
                }
                break;
        }
    }

    /**
     * The Boolean in the tag says whether the arrow was flipped. A false tag is set to true and
     * the arrow rotated to 180. A true tag goes back to false and 360, which looks the same as 0.
     */
    private void setView(View view, ImageView iv) {
        boolean flag = (boolean) view.getTag();
        view.setTag(!flag);
        if (flag) {
            iv.setRotation(360);
        } else {
            iv.setRotation(180);
        }
    }

    /**
     * Clears the current rows and the banks list before sending the request. The previous results
     * disappear even if the request then fails. Every filter is passed as a query parameter, with
     * empty strings meaning no filter.
     */
    private void initData(final String provinceId, String cityId, int page, String keyWord){
        /*Dialog*/
        if (mWeiboDialog == null) {
            // The loading dialog is created once and reused. Both response callbacks close it.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SelectBranchBankActivity.this, "请稍后...");
        }
        //清除数据
        ll_bank_content.removeAllViews();
        banks.clear();
        // No row is shown any more, so nothing stays selected until setData preselects one.
        selectView = null;
        branch_name = null;
        currentBankInfo = null;
        Log.i(logTag,"bank_id:"+bank_id);
        Log.i(logTag,"provinceId:"+provinceId);
        Log.i(logTag,"cityId:"+cityId);
        Log.i(logTag,"page:"+page);
        Log.i(logTag,"keyWord:"+keyWord);
        MyHttpClient.Get(SelectBranchBankActivity.this)
                .url(Tools.url + "/merchant/branch")
                .addParams("bank_id",bank_id)
                .addParams("province_id", provinceId)
                .addParams("city_id", cityId)
                .addParams("page", page + "")
                .addParams("keyword", keyWord)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (SelectBranchBankActivity.this != null){
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(SelectBranchBankActivity.this, "当前网络异常，请检查网络设置");
                        }
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "merchant/branch : " + response);
                        // The dialog is closed before the body is checked, so it closes on both
                        // success and failure.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // The raw body is handed to ResponseUtil.Resolve. The branch list is read
                        // in onIsOK, and the error text is shown in onFailure.
                        ResponseUtil.Resolve(SelectBranchBankActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onIsOK(JSONObject jsonResut) {
                                if (SelectBranchBankActivity.this != null) {
                                    // Each item under "data" becomes one BranchBankInfo. Every
                                    // field is copied as a string from the item's keys of the same
                                    // name.
                                    JSONArray jsonArray = jsonResut.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for(int j=0;j<jsonArray.size();j++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            String id = jsonObject.getString("id");
                                            String bank_id = jsonObject.getString("bank_id");
                                            String branch_name = jsonObject.getString("branch_name");
                                            String line_number = jsonObject.getString("line_number");
                                            String province_id = jsonObject.getString("province_id");
                                            String province_name = jsonObject.getString("province_name");
                                            String city_id = jsonObject.getString("city_id");
                                            String city_name = jsonObject.getString("city_name");

                                            BranchBankInfo bank = new BranchBankInfo();
                                            bank.id = id;
                                            bank.bank_id = bank_id;
                                            bank.branch_name = branch_name;
                                            bank.line_number = line_number;
                                            bank.province_id = province_id;
                                            bank.province_name = province_name;
                                            bank.city_id = city_id;
                                            bank.city_name = city_name;

                                            banks.add(bank);
                                        }
                                    }else {
                                        // An empty or missing array only shows a toast. The row
                                        // area stays empty because it was cleared before the
                                        // request.
                                        ToastFactory.getInstance(SelectBranchBankActivity.this).makeTextShow("未查找到开户支行", Toast.LENGTH_LONG);
                                    }
                                    // Rows are built only when something was parsed. Otherwise
                                    // nothing is selected: initData cleared the selection.
                                    if (banks.size()>0){
                                        setData(banks);
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                if (SelectBranchBankActivity.this != null) {
                                    ToastUtils.showToast(SelectBranchBankActivity.this, errorMsg);
                                }
                            }
                        });
                    }
                });
    }
    /*设置全部开户支行*/
    private void setData(final List<BranchBankInfo> banks) {
        Log.i("SelectBankActivity", "size:" + banks.size());
        viewHashMap = new HashMap<>();
        for (int i=0;i<banks.size();i++) {
            BranchBankInfo bank = banks.get(i);
            String id = bank.id;
            String bank_id = bank.bank_id;
            String name = bank.branch_name;
            Log.i("SelectBankActivity", "id:" + id);
            Log.i("SelectBankActivity", "bank_id:" + bank_id);
            Log.i("SelectBankActivity", "name:" + name);
            final View view = LayoutInflater.from(SelectBranchBankActivity.this).inflate(R.layout.select_bank_info_item, ll_bank_content, false);
            // Row 0 is preselected: its state is recorded and it gets the highlight colour, so
            // confirm works without any tap. The other rows start unselected.
            if (i == 0) {
                currentPosition = i;
                ViewTag viewTag = new ViewTag();
                viewTag.flag2 = i;
                viewTag.flag = true;
                view.setTag(viewTag);
                selectView = view;
                branch_name = bank.branch_name;
                currentBankInfo = bank;
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            } else {
                ViewTag viewTag = new ViewTag();
                viewTag.flag2 = i;
                viewTag.flag = false;
                view.setTag(viewTag);
            }
            // Keyed by the same index as flag2, so setCheckedView can match a tapped position to
            // its view.
            viewHashMap.put(i, view);
            TextView tv_bank_name = (TextView) view.findViewById(R.id.tv_content);
            final ImageView iv_next = (ImageView) view.findViewById(R.id.iv_next);
            tv_bank_name.setText(name);
            iv_next.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof ViewTag) {
                        // This banks is the parameter, not the field. The index therefore refers
                        // to the list this row was built from.
                        BranchBankInfo bank = banks.get(((ViewTag) tag).flag2);
                        if (iv_next.getVisibility() == View.VISIBLE) {
                            Intent intent = new Intent(SelectBranchBankActivity.this, BusinessTradeTypeActivity2.class);
                            intent.putExtra("requestCode", requestCode);
                            intent.putExtra("poistion", ((ViewTag) tag).flag2);
                            intent.putExtra("bank_id", bank.id);
                            startActivityForResult(intent, requestCode);
                        } else {
                            // Records the tapped branch as the selection, then repaints all rows
                            // so only this one is highlighted.
                            currentPosition = ((ViewTag) tag).flag2;
                            selectView = view;
                            branch_name = bank.branch_name;
                            currentBankInfo = bank;
                            setCheckedView(currentPosition,view);
                        }
                    }
                }
            });
            ll_bank_content.addView(view);
        }
    }
    //搜索已经加载的所有开户支行
    @RequiresApi(api = Build.VERSION_CODES.KITKAT) private void search(String keyWord) {
        ArrayList<BranchBankInfo> searchBanks = new ArrayList<>();
        for(int j=0;j< banks.size() ;j++){
            BranchBankInfo bank = banks.get(j);
            String id = bank.id;
            String name = bank.branch_name;
            if (name.contains(keyWord)){
                searchBanks.add(bank);
            }
            Log.i("SelectBankActivity", "id:" + id);
            Log.i("SelectBankActivity", "name:" + name);
        }
        ll_bank_content.removeAllViews();
        if (searchBanks.size()>0){
            setData(searchBanks);
        }else {
            ToastFactory.getInstance(SelectBranchBankActivity.this).makeTextShow("未查找到开户支行", Toast.LENGTH_LONG);
        }
    }
    /**
     * Builds a one-column picker over locationLevels. The chosen item sets the province or city
     * code depending on which TextView was passed, the branch list is reloaded, and the chosen
     * name is written into that TextView.
     */
    private void showPickerView(final TextView textView,final List<LocationLevel> locationLevels) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(SelectBranchBankActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                if (level == Level.ONE){
                    switch (textView.getId()){
                        // Choosing a province clears cityCode and the city label. This stops a
                        // city from another province from staying in the query.
                        case R.id.tv_province:
                            if (locationLevels != null && locationLevels.size() > 0) {
                                tx = locationLevels.get(options1).value;
                                provinceCode = locationLevels.get(options1).code;
                                cityCode = "";//重置市级code
                                Log.i(logTag,"onOptionsSelect   tx:"+tx);
                                Log.i(logTag,"onOptionsSelect  provinceCode:"+provinceCode);
                                //清空市级信息
                                tv_city.setText("");
                            }
                            break;
                        // Choosing a city sets only cityCode. provinceCode stays as it was, or
                        // null if no province has been chosen.
                        case R.id.tv_city:
                            if (locationLevels != null && locationLevels.size() > 0) {
                                tx = locationLevels.get(options1).value;
                                cityCode = locationLevels.get(options1).code;
                                String parentCode = locationLevels.get(options1).parentCode;
                                Log.i(logTag,"onOptionsSelect   tx:"+tx);
                                Log.i(logTag,"onOptionsSelect  cityCode:"+cityCode);
                                Log.i(logTag,"onOptionsSelect  parentCode:"+parentCode);
                            }
                            break;
                    }
                    // Reloads from the first page with whatever text is in the search box.
                    page = 0;
                    initData(provinceCode,cityCode,page,et_search.getText().toString());
                } else if (level == Level.TWO){
                } else if (level == Level.THREE){
                }
                // If the list was null or empty, tx stays "" and the label is cleared.
                textView.setText(tx);
            }
        })
                .setTitleText("")//标题
                .setDividerColor(getResources().getColor(R.color.listitem_cur))
                .setTextColorCenter(getResources().getColor(R.color.color_444))//选中文字颜色
                .setContentTextSize(15)//字体大小
                .setSubmitText("完成")//确定按钮文字
                .setTextColorOut(getResources().getColor(R.color.common_darker_gray))//滚轮文字颜色
                .setSubmitColor(getResources().getColor(R.color.zhuti_lanse2))//确定按钮文字颜色
                .setSubCalSize(15)//确定和取消文字大小
                .setCancelColor(getResources().getColor(R.color.common_darker_gray))//取消按钮文字颜色
                .build();
        // Items are set only for a non-empty list. Otherwise the picker is shown with no items.
        if (level == Level.ONE){
            if (locationLevels != null && locationLevels.size() > 0) {
                pvOptions.setPicker(locationLevels);//一级选择器
            }
        } else if (level == Level.TWO){
            pvOptions.setPicker(options1Items, options2Items);//二级选择器
        } else if (level == Level.THREE){
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    /**
     * Picker depth. Only ONE is assigned by the click handlers.
     */
    enum Level{
        ONE,TWO,THREE
    }


    /**
     * Downloads the region tree and fills provinceLocationLevels and cityLocationLevels. It then
     * opens the province picker. data.province maps province keys to names. data.city maps
     * province keys to a value that is parsed again, and only object values are read, as a map of
     * city keys to names.
     */
    private void getLocationData(String url,String param){
        /*Dialog*/
        if (mWeiboDialog == null) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SelectBranchBankActivity.this, "请稍后...");
        }
        final String path = url;
        MyHttpClient.Get(SelectBranchBankActivity.this)
                .url(Tools.url + path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (SelectBranchBankActivity.this != null){
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(SelectBranchBankActivity.this, "当前网络异常，请检查网络设置");
                        }
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", path + " : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(SelectBranchBankActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onIsOK(JSONObject jsonResut) {
                                if (SelectBranchBankActivity.this != null) {
                                    JSONObject regionData = jsonResut.getJSONObject("data");
                                    if (regionData != null && regionData.size() > 0) {
                                        JSONObject provinceData = regionData.getJSONObject("province");
                                        JSONObject cityData = regionData.getJSONObject("city");
                                        //省级数据
                                        provinceLocationLevels = new ArrayList<>();
                                        Iterator iterator = provinceData.keys();
                                        while (iterator.hasNext()) {
                                            String provinceCode = (String) iterator.next();
                                            Log.e("provinceCode","provinceCode:"+provinceCode);
                                            if (!TextUtils.isEmpty(provinceCode)) {
                                                LocationLevel provinceLocationLevel = new LocationLevel();
                                                provinceLocationLevel.label = provinceCode;
                                                // Provinces have no parent, so parentCode is set to
                                                // the province's own key.
                                                provinceLocationLevel.parentCode = provinceCode;
                                                provinceLocationLevel.code = provinceCode;
                                                provinceLocationLevel.value = provinceData.getString(provinceCode);
                                                provinceLocationLevels.add(provinceLocationLevel);
                                            }
                                        }
                                        //市级数据
                                        cityLocationLevels = new ArrayList<>();
                                        Iterator iterator1 = cityData.keys();
                                        while (iterator1.hasNext()) {
                                            String parentCode = (String) iterator1.next();
                                            Log.e("parentCode","parentCode:"+parentCode);
                                            if (!TextUtils.isEmpty(parentCode)) {
                                                //每个省份的值可能是JSONArray或JSONObject，只解析JSONObject中的市级
                                                try {
                                                    // The value is re-tokenized from its string form to
                                                    // tell an array from an object. Array values are
                                                    // only logged, so a province whose cities arrive as
                                                    // an array adds no cities.
                                                    Object listArray = new JSONTokener(cityData.getString(parentCode)).nextValue();
                                                    Log.e("listArray","listArray:"+listArray);
                                                    if (null != listArray) {
                                                        if (listArray instanceof JSONArray) {
                                                            JSONArray jsonArray1 = (JSONArray) listArray;
                                                            Log.e("JSONArray","JSONArray:"+jsonArray1);
                                                        } else if (listArray instanceof JSONObject) {
                                                            JSONObject jsonObject1 = (JSONObject) listArray;
                                                            Log.e("JSONObject1","JSONObject1:"+jsonObject1);
                                                            if (jsonObject1 != null){
                                                                Iterator iterator2 = jsonObject1.keys();
                                                                while (iterator2.hasNext()){
                                                                    // For example, "P1": {"C1": "Name"} adds one city
                                                                    // with parentCode P1, code and label C1, and value
                                                                    // Name. Nested arrays or objects under a city key
                                                                    // are skipped.
                                                                    String cityCode = (String) iterator2.next();
                                                                    Log.e("cityCode","cityCode"+cityCode);
                                                                    Object listArray2 = new JSONTokener(jsonObject1.getString(cityCode)).nextValue();
                                                                    Log.e("listArray2","listArray2:"+listArray2);
                                                                    if (listArray2 != null){
                                                                        if (listArray2 instanceof JSONArray){
                                                                            JSONArray jsonArray2 = (JSONArray) listArray2;
                                                                            Log.e("jsonArray2","jsonArray2:"+jsonArray2);
                                                                        }else if (listArray2 instanceof JSONObject){
                                                                            JSONObject jsonObject2 = (JSONObject) listArray2;
                                                                            Log.e("jsonObject2","jsonObject2:"+jsonObject2);
                                                                        }else if (listArray2 instanceof String){
                                                                            LocationLevel cityLocationLevel = new LocationLevel();
                                                                            cityLocationLevel.parentCode = parentCode;
                                                                            cityLocationLevel.code = cityCode;
                                                                            cityLocationLevel.label = cityCode;
                                                                            cityLocationLevel.value = (String) listArray2;
                                                                            cityLocationLevels.add(cityLocationLevel);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }catch (Exception e){
                                                    // A parse error only skips the rest of that
                                                    // province's cities. Cities already added are kept,
                                                    // and the loop moves on to the next province.
                                                    Log.e("Exception","Exception:"+e.toString());
                                                }
                                            }
                                        }
                                        // The province picker opens automatically after a
                                        // successful load. This completes the first tap on the
                                        // province selector.
                                        if (provinceLocationLevels != null && provinceLocationLevels.size() > 0) {
                                            showPickerView(tv_province, provinceLocationLevels);
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                if (SelectBranchBankActivity.this != null) {
                                    ToastUtils.showToast(SelectBranchBankActivity.this, errorMsg);
                                }
                            }
                        });
                    }
                });
    }

    //选择了选项后，颜色切换
    private void setCheckedView(int postion, View v) {
        selectView = v; //当前选中视图记录
        currentPosition =postion; //选定位置
        for (Integer key : viewHashMap.keySet()){
            if (postion == key){
                View view = viewHashMap.get(key);
                ViewTag tag = (ViewTag) view.getTag();
                tag.flag = true;
                view.setTag(tag);
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            }else{
                View view = viewHashMap.get(key);
                ViewTag tag = (ViewTag) view.getTag();
                tag.flag = false;
                view.setTag(tag);
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }
}
