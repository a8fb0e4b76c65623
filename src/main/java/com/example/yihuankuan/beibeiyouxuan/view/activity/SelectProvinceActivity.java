/*
 * Fetches a region table from the server, turns it into a list of provinces and a flat list of
 * cities, and shows the provinces as tappable rows. onCreate sets up the screen and starts
 * getLocationData. Its success callback fills provinceLocationLevels and cityLocationLevels, then
 * hands the provinces to setData, which inflates one row each. Tapping a province that has cities
 * opens SelectCityActivity with those cities and waits for its result; tapping one without cities
 * returns its name and code straight away. onActivityResult adds the chosen province to whatever
 * the city screen returned and passes it back.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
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
 * 选择省份
 */
public class SelectProvinceActivity extends Activity implements View.OnClickListener{

    /**
     * Container that setData appends one inflated row per province to; setData adds rows without
     * removing any already present.
     */
    private LinearLayout ll_business_trade_type_content;

    /**
     * Row index to inflated row view, rebuilt by each setData call and walked by setCheckedView to
     * recolour every row.
     */
    private HashMap<Integer, View> viewHashMap;
    /**
     * The highlighted row and its index; setData sets them to the first row and a tap on a
     * province with cities moves them.
     */
    private View selectView;
    private int currentPosition;
    /**
     * Loading dialog created at the start of each request and closed in both the error and the
     * response callback.
     */
    private Dialog mWeiboDialog;

    /**
     * Request code passed in by the caller, defaulting to 0; reused as the request code for
     * SelectCityActivity and as the result code when a province is returned directly.
     */
    private int requestCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the status bar matches this screen's light title bar.
        UIUtil.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_business_trade_type);
        initView();
        // The second argument is accepted by getLocationData but never used in the request it
        // builds.
        getLocationData("/region/json-region", "");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The right-side title widgets of the shared layout are hidden because this screen has no
        // extra action.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves requestCode at 0.
            requestCode = intent.getIntExtra("requestCode",0);
        }
        ((TextView)findViewById(R.id.tv_title)).setText("选择省份");
        // The back row is the only view registered with this listener, and tapping it finishes
        // without setting a result.
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        ll_business_trade_type_content = (LinearLayout)findViewById(R.id.ll_business_trade_type_content);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fanhui:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Level of the most recently tapped row, or of the first row after setData; onActivityResult
     * attaches it as the chosen province.
     */
    private LocationLevel currentLocationLevel;
    /**
     * Holds LocationLevel objects, one per province key in the response.
     */
    private ArrayList provinceLocationLevels; // 省level
    /**
     * Every city of every province in one list, each tagged with its province's code as parentCode
     * so a province's cities can be filtered out later.
     */
    private ArrayList cityLocationLevels; // 市、县level

    /**
     * The path is appended to Tools.url, so "/region/json-region" is requested relative to that
     * base.
     */
    private void getLocationData(final String url,String parmes) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SelectProvinceActivity.this, "请稍后...");
        // Asynchronous GET; the callbacks below report the result.
        MyHttpClient.Get(SelectProvinceActivity.this).url(Tools.url + url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (SelectProvinceActivity.this != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(SelectProvinceActivity.this, "当前网络异常，请检查网络设置");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", url + " : " + response);
                // Closed before the body is resolved, so the dialog disappears whether
                // ResponseUtil reports success or failure.
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ResponseUtil.Resolve(SelectProvinceActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        if (SelectProvinceActivity.this != null) {
                            // Expected shape: "data" holds "province", a map of province code to
                            // name, and "city", a map of province code to a map of city code to
                            // name.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null && data.size() > 0) {
                                JSONObject province = data.getJSONObject("province");
                                JSONObject city = data.getJSONObject("city");
                                provinceLocationLevels = new ArrayList();
                                // Provinces are added in the key iteration order of the
                                // JSONObject, which is also the order the rows appear.
                                Iterator keys = province.keys();
                                while (keys.hasNext()){
                                    String provinceCode = (String) keys.next();
                                    Log.e("provinceCode","provinceCode:"+provinceCode);
                                    if (!TextUtils.isEmpty(provinceCode)) {
                                        LocationLevel locationLevel = new LocationLevel();
                                        // A province stores its own code as label, parentCode and
                                        // code, so it acts as its own parent.
                                        locationLevel.label = provinceCode;
                                        locationLevel.parentCode = provinceCode;
                                        locationLevel.code = provinceCode;
                                        String provinceName =  province.getString(provinceCode);
                                        locationLevel.value = provinceName;
                                        provinceLocationLevels.add(locationLevel);
                                    }
                                }
                                cityLocationLevels = new ArrayList();
                                Iterator provinceIterator = city.keys();
                                while (provinceIterator.hasNext()){
                                    String parentCode = (String) provinceIterator.next();
                                    Log.e("parentCode","parentCode:"+parentCode);
                                    if (!TextUtils.isEmpty(parentCode)) {
                                        try {
                                            // Each province's city entry is re-read from its
                                            // string form so the branches below can tell an array,
                                            // an object or a plain value apart.
                                            Object listArray = new JSONTokener(city.getString(parentCode)).nextValue();
                                            Log.e("listArray","listArray:"+listArray);
                                            if (listArray != null){
                                                // Array-shaped entries are only logged and add no
                                                // cities.
                                                if (listArray instanceof JSONArray) {
                                                    JSONArray jsonArray1 = (JSONArray) listArray;
                                                    Log.e("JSONArray","JSONArray:"+jsonArray1);
                                                } else if (listArray instanceof JSONObject) {
                                                    JSONObject jsonObject1 = (JSONObject) listArray;
                                                    Log.e("JSONObject1","JSONObject1:"+jsonObject1);
                                                    if (jsonObject1 != null) {
                                                        // Each key here is a city code under the province
                                                        // parentCode.
                                                        Iterator cityIterators = jsonObject1.keys();
                                                        while (cityIterators.hasNext()){
                                                            String cityCode = (String) cityIterators.next();
                                                            Log.e("cityCode","cityCode"+cityCode);
                                                            // The value under a city code is parsed again; only
                                                            // a plain string becomes a city.
                                                            Object listArray2 = new JSONTokener(jsonObject1.getString(cityCode)).nextValue();
                                                            Log.e("listArray2","listArray2:"+listArray2);
                                                            if (listArray2 != null){
                                                                if (listArray2 instanceof JSONArray) {
                                                                    JSONArray jsonArray2 = (JSONArray) listArray2;
                                                                    Log.e("jsonArray2","jsonArray2:"+jsonArray2);
                                                                } else if (listArray2 instanceof JSONObject) {
                                                                    JSONObject jsonObject2 = (JSONObject) listArray2;
                                                                    Log.e("jsonObject2","jsonObject2:"+jsonObject2);

                                                                }else if (listArray2 instanceof String){
                                                                    // Example: "city" holding {"P1": {"C1": "Name"}}
                                                                    // yields a level with parentCode P1, code and label
                                                                    // C1 and value Name.
                                                                    String cityName = (String) listArray2;
                                                                    LocationLevel cityLocationLevel = new LocationLevel();
                                                                    cityLocationLevel.parentCode = parentCode;
                                                                    cityLocationLevel.code = cityCode;
                                                                    cityLocationLevel.label = cityCode;
                                                                    cityLocationLevel.value = cityName;
                                                                    cityLocationLevels.add(cityLocationLevel);
                                                                }

                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }catch (Exception e){
                                            // An exception ends the city loop for this province
                                            // only; cities already added remain and the outer loop
                                            // moves to the next province.
                                            Log.e("Exception","Exception:"+e.toString());
                                        }
                                    }
                                }
                                // With no provinces, setData is never called and the list stays
                                // empty.
                                if (provinceLocationLevels != null && provinceLocationLevels.size() > 0){
                                    if (cityLocationLevels == null || cityLocationLevels.size() <  0){
                                        setData(provinceLocationLevels);
                                    }else {
                                        // Marks a province as having children when at least one
                                        // city carries its code as parentCode, stopping at the
                                        // first match; the work grows with provinces times cities.
                                        for (int i = 0; i < provinceLocationLevels.size(); i++) {
                                            LocationLevel provinceLevel = (LocationLevel) provinceLocationLevels.get(i);
                                            String provinceCode = provinceLevel.code;
                                            for (int j = 0; j < cityLocationLevels.size(); j++) {
                                                LocationLevel cityLevel = (LocationLevel) cityLocationLevels.get(j);
                                                String parentCode = cityLevel.parentCode;
                                                if (provinceCode.equals(parentCode)){
                                                    provinceLevel.hasChild = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // Called once per successful response, after every
                                        // province's hasChild flag is set.
                                        setData(provinceLocationLevels);

                                    }

                                }

                            }

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (SelectProvinceActivity.this != null) {
                            // The loading dialog was already closed before resolution, so only the
                            // message is shown here.
                            ToastUtils.showToast(SelectProvinceActivity.this, message);
                        }
                    }
                });

            }

        });
    }

    /**
     * Row indexes stored in each view's tag equal positions in levels, so the click handler can
     * look the level up again by index.
     */
    private void setData(final List<LocationLevel> levels){
        // A fresh map per call, so it only tracks rows from the current list.
        viewHashMap = new HashMap<>();
        for (int i = 0; i < levels.size(); i++) {
            LocationLevel level = levels.get(i);
            String code = level.code;
            String parentCode = level.parentCode;
            boolean hasChild = level.hasChild;
            String label = level.label;
            String value = level.value;
            Log.i("SelectBankActivity", "code:" + code);
            Log.i("SelectBankActivity", "parentCode:" + parentCode);
            Log.i("SelectBankActivity", "hasChild:" + hasChild);
            Log.i("SelectBankActivity", "label:" + label);
            Log.i("SelectBankActivity", "value:" + value);
            final View view = LayoutInflater.from(SelectProvinceActivity.this).inflate(R.layout.select_bank_info_item, ll_business_trade_type_content, false);
            // The first row starts highlighted and becomes the current level and selected view.
            if (i == 0){
                currentPosition = i;
                ViewTag viewTag = new ViewTag();
                viewTag.flag = true;
                // flag2 carries the row index, which the click handler and SelectCityActivity
                // receive as the position.
                viewTag.flag2 = i;
                view.setTag(viewTag);
                selectView = view;
                currentLocationLevel = level;
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            }else {
                ViewTag viewTag = new ViewTag();
                viewTag.flag = false;
                viewTag.flag2 = i;
                view.setTag(viewTag);
                view.setTag(viewTag);
            }
            viewHashMap.put(i,view);
            final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            final ImageView iv_next = (ImageView) view.findViewById(R.id.iv_next);
            tv_content.setText(value);
            // The arrow shows only for provinces with cities, and the click handler reads its
            // visibility to choose between opening the city list and returning at once.
            if (hasChild) {
                iv_next.setVisibility(View.VISIBLE);
            } else {
                iv_next.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewTag){
                        // The tapped row's level becomes current in both branches, so a later
                        // onActivityResult reports this province.
                        currentLocationLevel = levels.get(((ViewTag) tag).flag2);
                        if (iv_next.getVisibility() == View.VISIBLE) {
                            currentPosition = ((ViewTag) tag).flag2;
                            selectView = view;
                            // Highlights this row and resets every other row's background and
                            // flag.
                            setCheckedView(currentPosition,view);
                            ToastUtils.showToast(SelectProvinceActivity.this, tv_content.getText().toString());
                            // A province's own code is the parentCode its cities were given when
                            // parsed.
                            String parentCode = currentLocationLevel.code;
                            ArrayList list = new ArrayList();
                            if (provinceLocationLevels != null &&provinceLocationLevels.size() > 0
                                    && cityLocationLevels != null &&cityLocationLevels.size() > 0) {

                                // Linear scan of all cities keeping those whose parentCode equals
                                // the tapped province's code.
                                for (int i = 0; i < cityLocationLevels.size(); i++) {
                                    LocationLevel cityLocationLevel = (LocationLevel) cityLocationLevels.get(i);
                                    String cityParentCode = cityLocationLevel.parentCode;
                                    if (cityParentCode.equals(parentCode)){
                                        list.add(cityLocationLevel);
                                    }
                                }

                            }
                            // The extras use the keys "requestCode", "poistion" and "list" exactly
                            // as written here.
                            Intent intent = new Intent(SelectProvinceActivity.this,SelectCityActivity.class);
                            intent.putExtra("requestCode",requestCode);
                            intent.putExtra("poistion",((ViewTag) tag).flag2);
                            intent.putExtra("list",list);
                            // The caller's request code is reused for the city screen; the result
                            // arrives in onActivityResult.
                            startActivityForResult(intent,requestCode);
                        } else {
                            // Province without cities: its name and code go back at once, with
                            // requestCode used as the result code.
                            String provinceName = currentLocationLevel.value;
                            String provinceCode = currentLocationLevel.code;
                            Intent intent = new Intent();
                            intent.putExtra("location",provinceName);
                            intent.putExtra("code",provinceCode);
                            setResult(requestCode,intent);
                            finish();
                        }

                    }
                }
            });

            ll_business_trade_type_content.addView(view);
        }
    }

    /**
     * Runs when SelectCityActivity finishes; without data nothing happens and this screen stays
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The city screen's Intent is reused, so its extras pass through together with the
            // chosen province under "province".
            data.putExtra("province",currentLocationLevel);
            // The child's resultCode is forwarded unchanged to this activity's caller.
            setResult(resultCode,data);
            finish();
        }

    }
    /**
     *设置列表item选择的颜色
     */
    private void setCheckedView(int currentPosition,View view){
        selectView = view;
        this.currentPosition = currentPosition;
        // Every stored row is visited: the chosen one gets flag true and the white_f4 background,
        // all others flag false and plain white.
        for (Integer key:viewHashMap.keySet()) {
            if (currentPosition == key){
                View row = viewHashMap.get(key);
                Object tag = row.getTag();
                ViewTag viewTag = (ViewTag)tag;
                viewTag.flag = true;
                row.setTag(viewTag);
                row.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            }else {
                View row = viewHashMap.get(key);
                Object tag = row.getTag();
                ViewTag viewTag = (ViewTag)tag;
                viewTag.flag = false;
                row.setTag(viewTag);
                row.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }
}
