/*
 * Shows a one-level list of regions supplied by the caller and returns the one the user confirms.
 * onCreate reads the request code and a serialized list of LocationLevel from the launching
 * Intent. setData then draws one row per entry and preselects the first. A row whose entry has
 * hasChild opens another instance of this screen, listing the child regions taken from areas. A
 * row without children only moves the highlight, which is recorded in selectView, selectedName,
 * locationCode and currentLocationLevel, and the confirm button sends those values back with
 * setResult.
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
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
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
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class SelectAreaActivity extends Activity implements View.OnClickListener{

    /**
     * Container that setData appends rows to; nothing in this class ever removes rows from it.
     */
    private LinearLayout ll_business_trade_type_content;

    /**
     * Levels shown on this screen, read from the "list" extra; it is a raw List, so every read
     * casts the element to LocationLevel.
     */
    private List locationLevels;
    /**
     * Incoming request code, reused both as the result code for setResult and as the request code
     * when a child screen is started.
     */
    private int requestCode;
    private View selectView;
    private int currentPosition;
    /**
     * Maps each row index to its inflated view; setData rebuilds it on every call, and
     * setCheckedView walks it to repaint every row.
     */
    private HashMap<Integer , View> viewHashMap;
    /**
     * Name of the selected region; confirm refuses to return while it is empty.
     */
    private String selectedName;
    /**
     * Child regions gathered from every getLocationData response; each entry's parent is matched
     * against a level's code both to set hasChild and to build a child screen's list.
     */
    private ArrayList areas = new ArrayList();
    private String locationCode;
    private LocationLevel currentLocationLevel;
    private Dialog mWeiboDialog;
    private ArrayList cityLocationLevels;
    private ArrayList provinceLocationLevels;
    String className = getClass().getSimpleName();
    private int answered; // answers of /region/items so far: they may come in any order
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_business_trade_type);
        initView();
        // The first row is preselected here, so pressing confirm right after opening returns the
        // first entry.
        setData(locationLevels);
    }

    /**
     * 初始化
     */
    private void initNextLevelLocation() {
        // Issues one request per level and tags each with its list index as the request id, so the
        // response can be matched to its level; for three levels the ids are 0, 1 and 2.
        if (locationLevels != null && locationLevels.size() >0){
            for (int i = 0 ; i < locationLevels.size() ;i++){
                LocationLevel locationLevel = (LocationLevel) locationLevels.get(i);
                String code = locationLevel.code;
                Log.i(className,"code:"+code);
                getLocationData("/region/items",code,i);
            }
        }
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null){
            // Defaults to 0 when the caller supplies no request code.
            requestCode = intent.getIntExtra("requestCode",0);
            locationLevels = (List)intent.getSerializableExtra("list");
        }
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        TextView tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        TextView tv_title_right = (TextView)findViewById(R.id.tv_title_right);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(this);
        tv_title.setText("选择区县");
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        ll_business_trade_type_content = (LinearLayout)findViewById(R.id.ll_business_trade_type_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.tv_title_right:
                // Confirm is accepted only once a row is selected, either preselected by setData
                // or picked by the user; with an empty list selectView stays null and a toast asks
                // for a choice.
                if (selectView != null && !TextUtils.isEmpty(selectedName)){
                    Intent intent = new Intent();
                    intent.putExtra("location",selectedName);
                    intent.putExtra("code",locationCode);
                    intent.putExtra("area",currentLocationLevel);
                    // The request code doubles as the result code, so the caller has to compare
                    // resultCode against the code it launched with.
                    setResult(requestCode,intent);
                    finish();
                }else {
                    ToastFactory.getInstance(this).makeTextShow("请选择区县",Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Fetches the children of one region code and appends them to areas; id travels with the
     * request and comes back in onResponse; the list is built once every request has answered.
     */
    private void getLocationData(final String path, String parent,final int id) {
        MyHttpClient.Get(this).id(id).url(Tools.url + path)
                .addParams("parent",parent)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (SelectAreaActivity.this != null) {
                    ToastUtils.showToast(SelectAreaActivity.this, "当前网络异常，请检查网络设置");
                }
            }

            @Override
            public void onResponse(final String response, final int id) {
                Log.i("dddd", path + " : " + response);
                ResponseUtil.Resolve(SelectAreaActivity.this, response, new ResponseUtil.ResponseCaback() {

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onIsOK(JSONObject result) {
                        if (SelectAreaActivity.this != null) {

                            // Responses only ever add to areas, so the children of all levels
                            // share one list and are told apart by their parent field.
                            JSONArray data = result.getJSONArray("data");
                            if (data != null && data.size() > 0){
                                for (int i = 0 ; i < data.size() ;i++){
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String level_id = jsonObject.getString("id");
                                    String code = jsonObject.getString("code");
                                    String name = jsonObject.getString("name");
                                    String parent = jsonObject.getString("parent");
                                    String is_leaf = jsonObject.getString("is_leaf");
                                    String zip = jsonObject.getString("zip");
                                    String longitude = jsonObject.getString("longitude");
                                    String latitude = jsonObject.getString("latitude");

                                    LocationLevel locationLevel = new LocationLevel();
                                    locationLevel.id = level_id;
                                    locationLevel.code = code;
                                    locationLevel.parent = parent;
                                    locationLevel.is_leaf = is_leaf;
                                    locationLevel.zip = zip;
                                    locationLevel.longitude = longitude;
                                    locationLevel.latitude = latitude;
                                    areas.add(locationLevel);
                                }
                            }
                            // Only once every request has answered, mark the levels that have children
                            if (++answered == locationLevels.size()){
                                if (areas != null && areas.size() >0){
                                    for (int i = 0 ; i < locationLevels.size() ;i++){
                                        LocationLevel level = (LocationLevel) locationLevels.get(i);
                                        for (int x = 0 ; x < areas.size() ;x++){
                                            LocationLevel area = (LocationLevel) areas.get(x);
                                            // A level gets hasChild as soon as one area names its
                                            // code as parent; the break stops the scan at the
                                            // first match.
                                            if (level.code.equals(area.parent)){
                                                level.hasChild = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Calls setData with the updated levels, so the hasChild values
                                // set above decide which rows show the iv_next arrow.
                                setData(locationLevels);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errmsg) {
                        if (SelectAreaActivity.this != null) {
                            ToastUtils.showToast(SelectAreaActivity.this, errmsg);
                        }
                    }
                });
            }
        });

    }

    /**
     * Inflates one row per entry into the container and wires its click; the loading dialog is
     * opened and closed within this same call.
     */
    private void setData(final List<LocationLevel> list) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        viewHashMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            final LocationLevel info = list.get(i);
            final String code = info.parentCode;
            final boolean hasChild = info.hasChild;
            final String label = info.label;
            final String value = info.name;
            Log.i("SelectBankActivity", "code:" + locationCode);
            Log.i("SelectBankActivity", "parentCode:" + code);
            Log.i("SelectBankActivity", "hasChild:" + hasChild);
            Log.i("SelectBankActivity", "label:" + label);
            Log.i("SelectBankActivity", "value:" + value);
            View row = LayoutInflater.from(this).inflate(R.layout.select_bank_info_item, ll_business_trade_type_content, false);
            // Row 0 is selected by default: its values fill the selection fields and it gets the
            // white_f4 highlight. An empty list therefore leaves all of these fields unset.
            if (i == 0) {
                currentPosition = i;
                ViewTag tag = new ViewTag();
                tag.flag = true;
                // flag2 holds the row index, which the click handler uses to look the entry up in
                // list; flag marks the highlighted row.
                tag.flag2 = i;
                row.setTag(tag);
                selectView = row;
                selectedName = info.name;
                locationCode = info.code;
                currentLocationLevel = info;
                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectAreaActivity.this.getResources().getColor(R.color.white_f4));
            }else {
                ViewTag tag = new ViewTag();
                tag.flag = false;
                tag.flag2 = i;
                row.setTag(tag);
            }
            viewHashMap.put(i, row);
            final TextView tv_content = (TextView) row.findViewById(R.id.tv_content);
            final ImageView iv_next = (ImageView) row.findViewById(R.id.iv_next);
            tv_content.setText(value);

            // The arrow's visibility is the only thing the click handler checks when it chooses
            // between drilling down and selecting.
            if (hasChild == true){
                iv_next.setVisibility(View.VISIBLE);
            }else {
                iv_next.setVisibility(View.GONE);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewTag) {
                        // Looks the entry up by the tag's index, reading from the same list this
                        // call built its rows from.
                        LocationLevel locationLevel = list.get(((ViewTag) tag).flag2);
                        currentLocationLevel = locationLevel;
                        if (iv_next.getVisibility() == View.VISIBLE){
                            ToastUtils.showToast(SelectAreaActivity.this,tv_content.getText().toString());
                            String clickedCode = currentLocationLevel.code;
                            // Collects only the areas whose parent equals the clicked code; for a
                            // clicked code C, just the areas with parent C go to the child screen.
                            ArrayList children = new ArrayList();
                            if (locationLevels != null && locationLevels.size() > 0) {
                                if (areas != null && areas.size() > 0) {
                                    for (int i = 0; i < areas.size(); i++) {
                                        LocationLevel area = (LocationLevel) areas.get(i);

                                        if (area.parent.equals(clickedCode)) {
                                            children.add(area);
                                        }
                                    }
                                }
                            }
                            // Opens a new instance of this screen with the children and the same
                            // request code, passing the row index under the "poistion" key.
                            Intent intent = new Intent(SelectAreaActivity.this, SelectAreaActivity.class);
                            intent.putExtra("requestCode", requestCode);
                            intent.putExtra("poistion", ((ViewTag) tag).flag2);
                            intent.putExtra("list",children);
                            startActivityForResult(intent, requestCode);
                        }else {
                            // A leaf row becomes the selection that confirm will return, and
                            // setCheckedView moves the highlight to it.
                            currentPosition = ((ViewTag) tag).flag2;
                            selectView = v;
                            selectedName = currentLocationLevel.name;
                            locationCode = currentLocationLevel.code;
                            setCheckedView(currentPosition,v);
                        }

                    }
                }
            });
            ll_business_trade_type_content.addView(row);
        }
        WeiboDialogUtils.closeDialog(mWeiboDialog);
    }

    /**
     * Highlights exactly one row. Every mapped view is visited: the one at currentPosition gets
     * flag true and the white_f4 background, and all the others get flag false and white. It also
     * stores the view and the position as the current selection.
     */
    private void setCheckedView(int currentPosition, View v) {
        selectView = v;
        this.currentPosition = currentPosition;
        for (Integer p : viewHashMap.keySet()) {
            if (currentPosition == p) {
                View row = viewHashMap.get(p);
                Object tag = row.getTag();
                ((ViewTag)tag).flag = true;
                row.setTag(tag);

                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectAreaActivity.this.getResources().getColor(R.color.white_f4));

            } else {
                View row = viewHashMap.get(p);
                Object tag = row.getTag();
                ((ViewTag) tag).flag = false;
                row.setTag(tag);

                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectAreaActivity.this.getResources().getColor(R.color.white));
            }
        }

    }
}
