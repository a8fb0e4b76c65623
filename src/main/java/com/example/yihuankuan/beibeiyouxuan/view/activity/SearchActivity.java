/*
 * Shows a fixed grid of service shortcuts with a search box that narrows the grid by label.
 * initView wires the back button, the tab strip and the search field, builds the catalogue with
 * initData, and renders it through initGridData and setViewData. search matches text against each
 * SearchData label, pulls in a few neighbouring entries for every hit, and renders the result
 * through the same path, or shows a toast when nothing matches. The tab strip keeps exactly one
 * child disabled to mark the current tab; changeUi does this and applies it recursively through
 * setEnabled.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.SearchDataAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.SearchBean;
import com.example.yihuankuan.beibeiyouxuan.bean.SearchData;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener {


    private GridView gv_search;
    /**
     * The full catalogue built by initData. search always filters this list, never the last
     * result, so each query starts from every entry.
     */
    private ArrayList<SearchBean> searchBeans;


    private String TAG =getClass().getSimpleName();
    private SearchDataAdater searchDataAdater;
    private RecyclerView rv_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this,false);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        final EditText searchEdit = (EditText) findViewById(R.id.et_search);
        // Searching also happens when the field gains or loses focus, but only if it holds
        // non-blank text.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(TAG, "hasFocus:"+hasFocus);
                Log.i(TAG, "v:"+v);


                // This trims the view's own toString() output and only logs it. The search itself
                // uses getText().
                String viewString = searchEdit.toString().trim();
                Log.i(TAG, "trim:"+viewString);
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                    search(searchEdit.getText().toString().trim());
                }
            }
        });
        gv_search = (GridView) findViewById(R.id.gv_search);

        tabContainer = (LinearLayout) findViewById(R.id.ll_container);
        int count = tabContainer.getChildCount();
        // Every tab child routes to onClick. Calling onClick on child 0 right after selects the
        // first tab before the user touches anything.
        for (int i = 0; i < count; i++) {
            View tab = tabContainer.getChildAt(i);
            tab.setOnClickListener(this);
        }
        onClick(tabContainer.getChildAt(0));
        searchBeans = initData();
        initGridData(gv_search,searchBeans,R.layout.rv_search_item);
        gv_search.setOnItemClickListener(gridItemClickListener);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handled for the keyboard's search key, which comes without a KeyEvent, and for
                // the Enter key.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v.getText())) {
                        ToastFactory.getInstance(SearchActivity.this).makeTextShow("请输入搜索内容",Toast.LENGTH_LONG);
                    } else {
                        InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        search(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }


        });

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void search(String keyword) {
        // Does nothing when the catalogue is null or empty. The grid then keeps its current
        // contents and no toast is shown.
        if (searchBeans != null && searchBeans.size() > 0) {
            ArrayList<SearchBean> results = new ArrayList<>();
            for (int i = 0; i < searchBeans.size(); i++) {
                SearchBean searchBean = searchBeans.get(i);
                // One result list per group. Every match in the group creates a new SearchBean
                // that points at this same list, so all matches and their neighbours gather in one
                // shared list, each entry once.
                ArrayList<SearchData> searchDatas = new ArrayList<>();
                for (int j = 0; j < searchBean.searchDatas.size(); j++) {
                    SearchData searchData = searchBean.searchDatas.get(j);
                    // Plain substring match, case-sensitive. An empty string matches every label.
                    if (searchData.label.contains(keyword)) {
                        SearchBean result = new SearchBean();
                        result.title = searchBean.title;
                        result.searchDatas = searchDatas;

                        // show the match together with some of its neighbours
                        searchDatas.add(searchData);
                      // A hit with at least one entry before it and two after it also pulls in
                      // j-1, j+1 and j+2. With the 8 entries from initData, a hit at j=3 adds 3,
                      // 2, 4 and 5.
                      if (j + 2 <= searchBean.searchDatas.size() - 1 && j - 1 >= 0) {
                            searchDatas.add(searchBean.searchDatas.get(j - 1));
                          searchDatas.add(searchBean.searchDatas.get(j + 1));
                          searchDatas.add(searchBean.searchDatas.get(j + 2));

                        }
                        // A hit at the first entry pulls in the next three; with 8 entries, j=0
                        // adds 0, 1, 2 and 3. A hit at j=6 meets none of the three cases and adds
                        // only itself.
                        if (j == 0 && j + 3 <= searchBean.searchDatas.size() - 1) {
                            searchDatas.add(searchBean.searchDatas.get(j + 1));
                            searchDatas.add(searchBean.searchDatas.get(j + 2));
                            searchDatas.add(searchBean.searchDatas.get(j + 3));
                        }
                        // A hit at the last entry pulls in the three before it in reverse order;
                        // with 8 entries, j=7 adds 7, 6, 5 and 4.
                        if (j == searchBean.searchDatas.size() - 1 && j - 3 >= 0) {
                            searchDatas.add(searchBean.searchDatas.get(j - 1));
                            searchDatas.add(searchBean.searchDatas.get(j - 2));
                            searchDatas.add(searchBean.searchDatas.get(j - 3));
                        }
                        results.add(result);
                    }
                }
                LinkedHashSet<SearchData> unique = new LinkedHashSet<>(searchDatas);
                searchDatas.clear();
                searchDatas.addAll(unique);

            }
            if (results.size() == 0) {
                ToastFactory.getInstance(this).makeTextShow("未搜索到结果", Toast.LENGTH_LONG);
            } else {
                // Shows results only when there was at least one hit, so a failed search leaves
                // the previous grid on screen.
                initGridData(gv_search,results,R.layout.rv_search_item);
            }

        }


    }

    /**
     * Builds one group of eight services. Each icon is a drawable resource id stored as a decimal
     * string, which SimpleAdapter later turns back into an image.
     */
    private ArrayList<SearchBean> initData() {
        ArrayList<SearchBean> searchBeans = new ArrayList<>();
        SearchBean searchBean = new SearchBean();
        searchBean.title = "帮你省钱";
        searchBean.searchDatas = new ArrayList<>();
        SearchData searchData = new SearchData();
        searchData.icon = R.mipmap.xinyongka_icon+"";
        searchData.label = "信用卡还款";
        searchBean.searchDatas.add(searchData);
        SearchData searchData2 = new SearchData();
        searchData2.icon = R.mipmap.shanghuushoukuan+"";
        searchData2.label = "商户收款";
        searchBean.searchDatas.add(searchData2);
        SearchData searchData3 = new SearchData();
        searchData3.icon = R.mipmap.shangcheng+"";
        searchData3.label = "商城折扣";
        searchBean.searchDatas.add(searchData3);

        SearchData searchData4 = new SearchData();
        searchData4.icon = R.mipmap.xiaobeiheart+"";
        searchData4.label = "小贝定制";
        searchBean.searchDatas.add(searchData4);
        SearchData searchData5 = new SearchData();
        searchData5.icon = R.mipmap.jifendhuan+"";
        searchData5.label = "积分兑换";
        searchBean.searchDatas.add(searchData5);
        SearchData searchData6 = new SearchData();
        searchData6.icon = R.mipmap.zhoubianyouhui+"";
        searchData6.label = "周边优惠";
        searchBean.searchDatas.add(searchData6);

        SearchData searchData7 = new SearchData();
        searchData7.icon = R.mipmap.baoxian+"";
        searchData7.label = "保险购买";
        searchBean.searchDatas.add(searchData7);

        SearchData searchData8 = new SearchData();
        searchData8.icon = R.mipmap.danguanli+"";
        searchData8.label = "账单管理";
        searchBean.searchDatas.add(searchData8);


        searchBeans.add(searchBean);

        return searchBeans;
    }

    LinearLayout tabContainer;
    @Override
    public void onClick(View v) {
        // ll_fanhui closes the screen. Any other view that reaches this method is treated as a
        // tab, except gv_search.
        switch (v.getId()){
            case R.id.ll_fanhui:
                finish();
                break;

            default:
                if (v.getId()==R.id.gv_search){
                    return;
                }
                // indexOfChild returns -1 for a view that is not a direct child of tabContainer.
                // In that case changeUi enables every tab.
                int index = tabContainer.indexOfChild(v);
                changeUi(index);
                break;

        }

    }
    /**
     * The selected tab is disabled and all the others are enabled, so the disabled state is what
     * marks the current tab.
     */
    private void changeUi(int index) {

        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tab = tabContainer.getChildAt(i);
            if (index ==i){
                setEnabled(tab,false);
            }else {
                setEnabled(tab,true);
            }
        }
    }

    /**
     * Recurses through nested ViewGroups so that each tab's icon and text change state together
     * with the tab itself.
     */
    private void setEnabled(View view,boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setEnabled(viewGroup.getChildAt(i),enabled);
            }
        }
    }

    /**
     * Flattens each SearchBean into parallel label and icon arrays. Each call to setViewData
     * replaces the grid's adapter, so when there are several beans only the last one stays
     * visible.
     */
    private void initGridData(GridView gv,List list,int resId){
        if(list != null){
            for(int i=0;i<list.size();i++){
                SearchBean item = (SearchBean) list.get(i);
                String [] titleArr=new String[item.searchDatas.size()];
                String [] iconArr=new String[item.searchDatas.size()];
                for(int j=0;j<item.searchDatas.size();j++){
                    SearchData searchData = item.searchDatas.get(j);
                    titleArr[j]=searchData.label;
                    iconArr[j]=searchData.icon;
                }

                setViewData(gv,titleArr,iconArr,resId);
            }
        }
    }



    /**
     * 把数据模型放到视图中
     * @param gv 要显示数据的网格
     * @param titleArr 每一项的文字
     * @param iconArr 每一项的图标
     * @param resId 要绑定的布局文件id
     */
    private void setViewData(GridView gv,String[] titleArr,String[] iconArr,int resId)
    {
        // One map per cell. The keys ItemImage and ItemText must match the from array below, and
        // gridItemClickListener reads ItemText back.
        List<Map<String,String>> data= new ArrayList<Map<String,String>>();
        for(int i=0;i<iconArr.length;i++){
            Map<String,String> map=new HashMap<String, String>();
            map.put("ItemImage",iconArr[i]);
            map.put("ItemText",titleArr[i]);
            data.add(map);
        }

        // SimpleAdapter binds ItemImage to the ImageView my_fun_iv. For an ImageView it parses the
        // string as a resource id, or uses it as a URI if that fails, and it sets ItemText on
        // my_fun_tv.
        SimpleAdapter adapter =new SimpleAdapter(this,data,resId,new String[]{"ItemImage", "ItemText"}, new int[]{R.id.my_fun_iv, R.id.my_fun_tv});
        gv.setAdapter(adapter);

    }


    AdapterView.OnItemClickListener gridItemClickListener =new AdapterView.OnItemClickListener()
    {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // The cast works because setViewData fills the adapter with HashMap instances.
            HashMap<String,String>itemHashMap=(HashMap<String,String>)parent.getItemAtPosition(position);
            String onClickText=itemHashMap.get("ItemText");
            ToastFactory.getInstance(SearchActivity.this).makeTextShow(itemHashMap.get("ItemText"),Toast.LENGTH_LONG);
            // Routes by the visible label, so any label change in initData must also change here.
            // Only 账单管理, 我的卡包 and 商家入驻 start another screen; every other label only shows the
            // toast above.
            switch (onClickText){
                case "信用卡还款":
                    break;
                case "账单管理":
                    startActivity(new Intent(SearchActivity.this,BillManagerActivity3.class));
                    break;
                case "我的卡包":
                    startActivity(new Intent(SearchActivity.this,ShoppingunitActivity.class));
                    break;

                case "":
                    break;
                case "我的收益":
                    break;
                case "我的分享":
                    break;
                case "我的邀请":
                    break;
                case "邀请赚赏金":
                    break;
                case "分享邀请":
                    break;
                case "我的设置":
                    break;
                case "奖励金":
                    break;

                case "小贝定制":
                    break;
                case "商家入驻":
                    startActivity(new Intent(SearchActivity.this,ShoppingunitActivity.class));
                    break;
                case "商户收款":
                    break;
                case "周边优惠":
                    break;
                case "保险购买":
                    break;
                case "商家粉丝":
                    break;
                case "商城折扣":
                    break;
                case "积分兑换":
                    break;
                default:
                    break;
            }
        }};
}
