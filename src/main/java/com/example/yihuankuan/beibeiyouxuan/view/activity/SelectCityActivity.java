/*
 * Shows a list of city-level locations passed in by the launching screen and lets the user pick
 * one. For each entry it asks the server for that entry's children, sending one request per entry
 * with the list index as the request id, and pools every child into areas. When the response whose
 * id equals the last index arrives, it marks which entries have children and draws them as rows.
 * Tapping a row that has children opens SelectAreaActivity with those children and passes that
 * screen's result back with the chosen city attached. Tapping a row without children returns that
 * row's value and code directly.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 选择市级
 */

public class SelectCityActivity extends Activity implements View.OnClickListener {

    /**
     * Container that setData appends one inflated row to per location.
     */
    private LinearLayout ll_business_trade_type_content;
    /**
     * Maps row index to its inflated view; filled by setData and walked by setCheckedView to
     * repaint the highlight.
     */
    private HashMap<Integer,View> viewHashMap;
    /**
     * Index of the highlighted row: 0 after setData, then the last tapped row that has children.
     */
    private int currentPosition ;
    private int answered; // answers of /region/items so far: they may come in any order
    private View selectView ;
    /**
     * Read from the launching intent, defaulting to 0. It is reused both as the request code for
     * SelectAreaActivity and as the result code when a row without children is picked.
     */
    private int requestCode;
    /**
     * Entries from the "list" extra, cast one by one to LocationLevel; their hasChild flags are
     * set here before the rows are drawn.
     */
    private List locationLevels ;
    /**
     * Level behind the most recently tapped row (the first row right after setData);
     * onActivityResult attaches it as "city".
     */
    private LocationLevel currentLocationLevel;
    /**
     * Children collected from every response, each carrying its parent code; used to set hasChild
     * and to build the next screen's list.
     */
    private ArrayList areas = new ArrayList();
    private ArrayList provinceLocationLevels;
    private ArrayList cityLocationLevels;
    String logTag = getClass().getSimpleName();
    private Dialog mWeiboDialog;
    /**
     * Holds every loading dialog, one per request, so closeDialogList can dismiss them all at
     * once.
     */
    List loadingDialogs = new ArrayList();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏字体黑色
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_business_trade_type);
        initView();
        initNextLevelLocation();
    }

    /**
     * Sends one request per entry, using the entry's code as "parent". For example, 3 entries send
     * ids 0, 1 and 2. A null or empty list sends nothing, so no rows are ever drawn.
     */
    private void initNextLevelLocation() {
        if (locationLevels!=null && locationLevels.size()>0){
            for (int i = 0; i < locationLevels.size(); i++) {
                LocationLevel level = (LocationLevel) locationLevels.get(i);
                String parent = level.code;
                Log.i(logTag,"code:"+parent);
                getLocationData("/region/items",parent,i);
            }
        }

    }

    /**
     * Hides the header's right-side items and wires the back button. Without an intent,
     * requestCode stays 0 and locationLevels stays null.
     */
    private void initView() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null){
            requestCode = intent.getIntExtra("requestCode", 0);
            locationLevels = (List) intent.getSerializableExtra("list");
        }
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择市级");
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        ll_business_trade_type_content = (LinearLayout) findViewById(R.id.ll_business_trade_type_content);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it closes the screen without
        // setting a result.
        switch (v.getId()){
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }

    /**
     * Each call opens its own loading dialog. The index passed as the request id comes back as id
     * in both callbacks, which is how responses are matched to entries.
     */
    private void getLocationData(final String path, String parent, final int index) {
        //加载框
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        loadingDialogs.add(mWeiboDialog);
        MyHttpClient.Get(this)
                .id(index)
                .url(Tools.url + path)
                .addParams("parent",parent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (SelectCityActivity.this!= null){
                            // Any failed request closes every loading dialog, including those of
                            // requests still pending.
                            WeiboDialogUtils.closeDialogList(loadingDialogs);
                            ToastUtils.showToast(SelectCityActivity.this, "当前网络异常，请检查网络设置");
                        }
                        if (++answered == locationLevels.size()){
                            showLocations();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd",path + " : " +response);
                        // The last answer to arrive, whichever request it belongs to, closes the dialogs.
                        if (++answered == locationLevels.size()){
                            WeiboDialogUtils.closeDialogList(loadingDialogs);
                        }
                        // ResponseUtil.Resolve decides whether the reply is OK; onFailure only
                        // shows the returned message.
                        ResponseUtil.Resolve(SelectCityActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onIsOK(JSONObject data) {
                                if (SelectCityActivity.this != null){

                                    // Every item of "data" becomes a LocationLevel appended to
                                    // areas, so areas grows across all responses.
                                    JSONArray dataJson = data.getJSONArray("data");
                                    if (dataJson!=null&&dataJson.size()>0){
                                        for (int i = 0; i < dataJson.size(); i++) {
                                            JSONObject object = dataJson.getJSONObject(i);
                                            String id = object.getString("id");
                                            String code = object.getString("code");
                                            String name = object.getString("name");
                                            String parent = object.getString("parent");
                                            String is_leaf = object.getString("is_leaf");
                                            String zip = object.getString("zip");
                                            String longitude = object.getString("longitude");
                                            String latitude = object.getString("latitude");
                                            final LocationLevel locationLevel = new LocationLevel();
                                            locationLevel.id = id;
                                            locationLevel.code = code;
                                            locationLevel.name = name;
                                            locationLevel.parent = parent;
                                            locationLevel.is_leaf = is_leaf;
                                            locationLevel.zip = zip;
                                            locationLevel.longitude = longitude;
                                            locationLevel.latitude = latitude;
                                            areas.add(locationLevel);
                                        }
                                    }
                                    // The last answer to arrive also builds the list, with the areas
                                    // of every city. An entry gets hasChild when an area has a
                                    // parent equal to its code; for example, entry code X and an
                                    // area with parent X shows an arrow.
                                    if (answered == locationLevels.size()){
                                        showLocations();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String msg) {
                                if (SelectCityActivity.this != null){
                                    ToastUtils.showToast(SelectCityActivity.this, msg);
                                }
                                if (answered == locationLevels.size()){
                                    showLocations();
                                }
                            }
                        });
                    }
                });
    }


    private void showLocations() {
        if (areas!=null && areas.size()>0){
            for (int i = 0; i < locationLevels.size(); i++) {
                LocationLevel targetLocationLevel = (LocationLevel) locationLevels.get(i);
                for (int j = 0; j < areas.size(); j++) {
                    LocationLevel subLocationLevel = (LocationLevel) areas.get(j);
                    if (targetLocationLevel.code.equals(subLocationLevel.parent)){
                        targetLocationLevel.hasChild = true;
                        // One matching child is enough to mark the entry, so
                        // the inner scan stops.
                        break;
                    }
                }
            }
        }

        setData(locationLevels);
    }

    /**
     * Inflates one row per level and tags each with a ViewTag: flag2 is the list index and flag is
     * the selected state. Row 0 starts highlighted and becomes currentLocationLevel.
     */
    private void setData(final List<LocationLevel> levels) {
        viewHashMap = new HashMap<>();
        for (int i = 0; i < levels.size(); i++) {
            LocationLevel locationLevel = levels.get(i);
            String code = locationLevel.code;
            String parent = locationLevel.parentCode;
            boolean hasChild = locationLevel.hasChild;
            String label = locationLevel.label;
            String value = locationLevel.value;
            Log.i("SelectBankActivity","code:"+code);
            Log.i("SelectBankActivity","parentCode:"+parent);
            Log.i("SelectBankActivity","hasChild:"+hasChild);
            Log.i("SelectBankActivity","label:"+label);
            Log.i("SelectBankActivity","value:"+value);

            // Inflated without attaching; the row is added to the container explicitly once its
            // listener is set.
            View view = LayoutInflater.from(this).inflate(R.layout.select_bank_info_item, ll_business_trade_type_content, false);
            if (i==0){
                currentPosition = i;
                ViewTag viewTag = new ViewTag();
                viewTag.flag2 = i;
                viewTag.flag = true;
                view.setTag(viewTag);
                selectView = view;
                currentLocationLevel = locationLevel;
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            }else {
                ViewTag viewTag = new ViewTag();
                viewTag.flag2 = i;
                viewTag.flag = false;
                view.setTag(viewTag);
            }
            viewHashMap.put(i, view);
            final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            final ImageView iv_next = (ImageView) view.findViewById(R.id.iv_next);
            // The row shows the value field. Arrow visibility follows hasChild, and the click
            // handler later branches on that visibility.
            tv_content.setText(value);
            if (hasChild){
                iv_next.setVisibility(View.VISIBLE);
            }else {
                iv_next.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewTag){
                        // flag2 maps the tapped view back to its entry in the list.
                        currentLocationLevel = levels.get(((ViewTag) tag).flag2);
                        // Rows with a visible arrow drill down; all other rows finish with a
                        // result.
                        if (iv_next.getVisibility() == View.VISIBLE){
                            ViewTag viewTag = (ViewTag) tag;
                            currentPosition = viewTag.flag2;
                            selectView = v;
                            setCheckedView(currentPosition,v);
                            ToastUtils.showToast(SelectCityActivity.this, tv_content.getText().toString());
                            String current_code = currentLocationLevel.code;
                            ArrayList next_list = new ArrayList();
                            if (locationLevels!=null && locationLevels.size()>0){
                                if (areas!=null && areas.size()>0){
                                    // Keeps only the areas whose parent equals the tapped code.
                                    // These become the list shown by the next screen.
                                    for (int i = 0; i < areas.size(); i++) {
                                        LocationLevel targetLocationLevel = (LocationLevel) areas.get(i);
                                        if (targetLocationLevel.parent.equals(current_code)){
                                            next_list.add(targetLocationLevel);
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(SelectCityActivity.this, SelectAreaActivity.class);
                            intent.putExtra("requestCode", requestCode);
                            // The key is spelled "poistion", so the receiving screen must read
                            // that exact key.
                            intent.putExtra("poistion", viewTag.flag2);
                            intent.putExtra("list", next_list);
                            // Uses requestCode as the request code; the child's reply is handled
                            // in onActivityResult.
                            SelectCityActivity.this.startActivityForResult(intent,requestCode);
                        }else {
                            // Returns the level's value as "location" plus its code. The result
                            // code is requestCode rather than a standard result constant, so the
                            // caller must check for that.
                            String currentLocation = currentLocationLevel.value;
                            String code = currentLocationLevel.code;
                            Intent intent = new Intent();
                            intent.putExtra("location",currentLocation);
                            intent.putExtra("code",code);
                            SelectCityActivity.this.setResult(requestCode,intent);
                            finish();
                        }
                    }
                }
            });
            ll_business_trade_type_content.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            data.putExtra("city",currentLocationLevel);
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Repaints every row: the row at currentPosition gets the white_f4 background and flag true,
     * all others get white and flag false.
     */
    private void setCheckedView(int currentPosition, View v) {
        selectView = v;
        this.currentPosition = currentPosition;
        for (Integer key : viewHashMap.keySet()) {
            if (currentPosition == key) {
                View view = viewHashMap.get(key);
                ViewTag viewTag = (ViewTag) view.getTag();
                viewTag.flag = true;
                view.setTag(viewTag);
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
            } else {
                View view = viewHashMap.get(key);
                ViewTag viewTag = (ViewTag) view.getTag();
                viewTag.flag = false;
                view.setTag(viewTag);
                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }
}
