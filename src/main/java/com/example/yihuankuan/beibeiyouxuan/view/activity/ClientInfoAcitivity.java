/*
 * Shows a paged list of either promoted members or profit records, chosen by the "type" intent
 * extra, in a RecyclerView that always ends with a footer row. initDate sends the request for the
 * active mode, and each successful response either replaces or appends rows in the matching
 * adapter, depending on the shared direction flag; it also toggles the footer views and sets
 * isEnd. Scrolling to the bottom increments page and loads more. Pull-to-refresh, a search submit
 * and a confirmed level change reset page, direction, isfistInit and isEnd before reloading. In
 * promotion mode, /agent/info and /agent/levels fill isAgent, level_id and proxyList, which the
 * per-row level button uses to build the choices for AlterProxyLevelDailog.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.AlterProxyBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.AlterProxyLevelDailog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 客户信息展示（推广客户 or 收益客户）
 */

public class ClientInfoAcitivity extends Activity {
    private RecyclerView recyclerView;
    private ShouyiAdapter s_adpater;
    private TuiGuangAdapter t_adapter;
    private TextView title;
    private String tile,grade,member_id,type;
    /**
     * Zero-based page index sent to the server. It is incremented by a bottom scroll and by the
     * automatic follow-up load, and set back to 0 by every reset path.
     */
    private int page = 0;
    private EditText et_search;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Assigned only in initFootView, so they always point at the most recently inflated footer;
     * the response callbacks switch them between "loading more" and "no more".
     */
    private View notMore,loadMore;
    /**
     * True at start and after each reset. The first successful response with rows clears it and
     * triggers exactly one extra page load.
     */
    private boolean isfistInit=true;
    private String itme_sh;
    /**
     * The current user's agent grade from /agent/info. It serves both as the number of level
     * entries getProxyLevel copies and as the threshold in the row level button's permission
     * check; it stays 0 until that response arrives.
     */
    private int level_id;
    private boolean isAgent;
    /**
     * Agent levels in reverse server order, rebuilt by getProxyLevel and cloned each time the
     * level dialog opens.
     */
    private ArrayList<AlterProxyBean>proxyList=new ArrayList<>();
    /**
     * isEnd is set when the latest page came back empty and makes initDate a no-op until a reset.
     * direction true makes the adapters append; false makes them replace their list.
     */
    private boolean isEnd,direction; //判断是否为将要加载下一页
    /**
     * Comes from the intent. When true, rows hide the count and time views, show lastTimeText, and
     * refuse further drill-down.
     */
    private boolean last;//判断是否到底

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_info);
        Intent intent = getIntent();
        // The title extra becomes the page heading; its two known values also select itme_sh.
        tile = intent.getStringExtra("title");
        if (tile.equals("二级商户")){
            itme_sh="三级商户";
        }else if (tile.equals("三级商户")){
            itme_sh="四级商户";
        }
        grade = intent.getStringExtra("grade");
        type = intent.getStringExtra("type");
        member_id = intent.getStringExtra("member_id");
        last=intent.getBooleanExtra("last",false);
        // initView must run before initDate, because getTuiGuangData reads et_search's text and
        // both adapters must already exist and be attached.
        initView();
        initDate();
    }
    public void initDate(){
        // After an empty page, bottom scrolls still bump page, but no request is sent until a
        // refresh, search or level change clears isEnd.
        if (isEnd)return;
        // Any other type value sends no request and leaves only the footer row on screen.
        if (type.equals("tui_guang")){
            getTuiGuangData();
        }else if (type.equals("shou_yi")){
            getShouYiData(grade);
        }
    }
    private void initView() {
        s_adpater = new ShouyiAdapter(this);
        t_adapter = new TuiGuangAdapter(this);
        title = findViewById(R.id.shanghu_tital);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        title.setText(tile);
        // In promotion mode the search container is hidden, but et_search is still looked up and
        // wired, because getTuiGuangData always sends its trimmed text as the keyword parameter.
        if (type.equals("tui_guang")) {
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            et_search=findViewById(R.id.et_search);
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only key-event-driven submits are handled, since a null event falls through
                    // to return false. Empty text shows a prompt but still consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED||actionId==EditorInfo.IME_ACTION_SEARCH){
                        if (event!=null){
                            if (event.getAction()!=KeyEvent.ACTION_DOWN){
                                return true; // the key-up of the same press
                            }
                            if (TextUtils.isEmpty(v.getText())){
                                ToastFactory.getInstance(ClientInfoAcitivity.this).makeTextShow("请输入搜索内容",Toast.LENGTH_LONG);
                            }else {
                                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                                // A search starts a fresh first-page load in replace mode, so the
                                // filtered results overwrite the old list instead of being
                                // appended.
                                page=0;
                                isfistInit=true;
                                direction=false;
                                isEnd=false;
                                getTuiGuangData();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
            recyclerView.setAdapter(t_adapter);
            // The footer holder is made before any answer can toggle its views; the list takes it
            // from its pool on the first layout pass.
            recyclerView.getRecycledViewPool().putRecycledView(t_adapter.createViewHolder(recyclerView, 1));
        } else if (type.equals("shou_yi")){
            recyclerView.setAdapter(s_adpater);
            recyclerView.getRecycledViewPool().putRecycledView(s_adpater.createViewHolder(recyclerView, 1));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is only considered once a fling or drag has fully stopped, and then
                // only when the footer position is visible.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    if (isVisBottom(recyclerView)){
                        // Switches to append mode for the next page; initDate still returns
                        // without a request if isEnd is set.
                        page++;
                        direction = true;
                        initDate();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#1b82d2"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as a search: the next response replaces the adapter list, and the
                // first-load follow-up runs again.
                page=0;
                direction = false;
                isfistInit=true;
                isEnd=false;
                initDate();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //收益客户列表
    private void getShouYiData(String grade) {
        // Requests one page of profit records for stage grade. Every item field is read with
        // optString defaulting to "", so missing keys show as empty text rather than failing.
        Log.i("dddd",page+"  shoyi"+" grade : "+grade);
        MyHttpClient.Get(this)
                .url(Tools.url + "/profit/list")
                .addParams("stage",grade)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showToast(ClientInfoAcitivity.this,"当前网络异常，请检查网络设置");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                            Log.i("dddd","/profit/list : "+response);
                            ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject jsob) {
                                    JSONArray data = jsob.getJSONArray("data");
                                    ArrayList<ShouYiBean> list=new ArrayList<>();
                                    for (int i = 0; i < data.size(); i++) {
                                        JSONObject itme = data.getJSONObject(i);
                                        ShouYiBean shouYiBean = new ShouYiBean();
                                        shouYiBean.contributePhone=itme.optString("mobile","");
                                        shouYiBean.contributeMoney=itme.optString("money","");
                                        shouYiBean.orderNumber=itme.optString("order_id","");
                                        shouYiBean.orderTime=itme.optString("created","");
                                        shouYiBean.tradeType=itme.optString("type","");
                                        shouYiBean.tradeMoney=itme.optString("amount","");
                                        list.add(shouYiBean);
                                    }
                                    Log.i("dddd","shouyi : "+list.size());
                                    refreshLayout.setRefreshing(false);
                                    // The adapter reads direction at this point to decide between
                                    // append and replace, so direction must already be set by
                                    // whoever started the request.
                                    s_adpater.notifyDateChange(list);
                                    // An empty page marks the end: the footer switches to "no
                                    // more", and initDate ignores further bottom scrolls.
                                    if (data.size() == 0) {
                                        loadMore.setVisibility(View.GONE);
                                        notMore.setVisibility(View.VISIBLE);
                                        isEnd=true;
                                    } else {
                                        loadMore.setVisibility(View.VISIBLE);
                                        notMore.setVisibility(View.GONE);
                                        isEnd=false;
                                    }
                                    // Fresh loads chain one extra page. For example, after a
                                    // reset, page 0 returns rows, so isfistInit is cleared, page
                                    // becomes 1, direction becomes true, and page 1 is fetched and
                                    // appended. If page 1 has rows, the chain stops because
                                    // isfistInit is now false. An empty page 0 sets isEnd and
                                    // starts nothing.
                                    if (isfistInit&&!isEnd) {
                                        isfistInit = false;
                                        page++;
                                        direction = true;
                                        initDate();
                                    } else {
                                        isfistInit=false;
                                    }
                                }
                                @Override
                                public void onFailure(String msg) {
                                    refreshLayout.setRefreshing(false);
                                    if (direction) page--;
                                }
                            });
                    }
                });
    }
    //推荐客户列表
    private void getTuiGuangData() {
        // A null member_id becomes "" so the request parameter always carries a string value.
        if (member_id==null){
            member_id="";
        }
        // The agent-info and member-list requests are sent back to back and complete in any order,
        // so isAgent and level_id may still hold their old values when the first rows are
        // displayed.
        MyHttpClient.Get(this)
                .url(Tools.url + "/agent/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ClientInfoAcitivity.this,"当前网络异常，请检查网络设置");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","agent/info : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsob) {
                                JSONObject data = jsob.optJSONObject("data");
                                // isAgent first holds the raw flag, which decides whether the
                                // grade is read and the levels are fetched. Only afterwards is it
                                // narrowed to "agent and not disabled", so levels still load for a
                                // disabled agent, but the level button treats that user as a
                                // non-agent.
                                isAgent=data.getBoolean("isAgent");
                                if (isAgent){
                                    JSONObject level = data.optJSONObject("level");
                                    level_id=level.getInt("grade");
                                    getProxyLevel();
                                }
                                boolean disabled = data.optBoolean("disabled");
                                if (isAgent&&!disabled) {
                                    isAgent=true;
                                }else {
                                    isAgent=false;
                                }
                            }
                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }
                });
        // Lists the members under member_id for the current page, filtered by the search field's
        // trimmed text.
        MyHttpClient.Get(this)
                .url(Tools.url + "/agent/members")
                .addParams("member_id",member_id)
                .addParams("page",""+page)
                .addParams("keyword",""+et_search.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ClientInfoAcitivity.this,"当前网络异常，请检查网络设置");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","agent/members : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsob) {
                                JSONArray members = jsob.optJSONObject("data").optJSONArray("members");
                                ArrayList<TuiGuangBean> list=new ArrayList<>();
                                for (int i = 0; i < members.size(); i++) {
                                    JSONObject itme = members.optJSONObject(i);
                                    TuiGuangBean tuiGuangBean = new TuiGuangBean();
                                    tuiGuangBean.authStatus=itme.optString("authStatus","");
                                    tuiGuangBean.realname=itme.optString("realname","");
                                    tuiGuangBean.created_time=itme.optString("created","");
                                    tuiGuangBean.mobile=itme.optString("mobile","");
                                    tuiGuangBean.recommendNum=itme.optString("recommendNum","");
                                    tuiGuangBean.member_id=itme.optString("memberId","");
                                    // Members with an agentLevel take their grade, name and
                                    // disabled flag from it. Others take their name from
                                    // memberLevel and get grade 0, which the level button treats
                                    // as "not an agent"; in that case disabled is left unset.
                                    JSONObject agentLevel = itme.optJSONObject("agentLevel");
                                    if (agentLevel!=null) {
                                        tuiGuangBean.grade=agentLevel.getInt("grade");
                                        tuiGuangBean.level_name = agentLevel.optString("name");
                                        tuiGuangBean.disabled=agentLevel.optString("disabled");
                                    }else {
                                        tuiGuangBean.level_name=itme.optJSONObject("memberLevel").optString("name");
                                        tuiGuangBean.grade=0;
                                    }
                                    list.add(tuiGuangBean);
                                }
                                refreshLayout.setRefreshing(false);
                                t_adapter.notifyDateChange(list);
                                if (members.size() == 0) {
                                    loadMore.setVisibility(View.GONE);
                                    notMore.setVisibility(View.VISIBLE);
                                    isEnd=true;
                                } else {
                                    loadMore.setVisibility(View.VISIBLE);
                                    notMore.setVisibility(View.GONE);
                                    isEnd=false;
                                }
                                // Same first-load chaining as the profit list: one extra page is
                                // fetched and appended after a non-empty fresh first page.
                                if (isfistInit&&!isEnd) {
                                    isfistInit = false;
                                    page++;
                                    direction = true;
                                    initDate();
                                } else {
                                    isfistInit=false;
                                }
                            }
                            @Override
                            public void onFailure(String msg) {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }
    //判断是否指示到底
    public boolean isVisBottom(RecyclerView recyclerView){
        // The cast relies on the LinearLayoutManager installed in initView. Because the adapters
        // report list size plus one, the last position is the footer. For example, 10 rows give 11
        // items, and the check passes when position 10 is visible, at least one child is laid out,
        // and scrolling is idle.
        LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        //最后一个可见的item index
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        //可视项
        int visibleItemCount=layoutManager.getChildCount();
        //总条数
        int totalItemCount=layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        //判断
        return (visibleItemCount>0&&(lastVisibleItem==totalItemCount-1)&&(state==RecyclerView.SCROLL_STATE_IDLE));

    }
    //脚布局
    private View initFootView(Context context, ViewGroup parent) {
        // Runs each time a footer holder is created and rebinds notMore and loadMore to that
        // footer's views; callbacks then toggle whichever footer was inflated last.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = view.findViewById(R.id.not_more);
        loadMore = view.findViewById(R.id.load_more);
        return view;
    }
    /**
     * Holds profit rows plus one trailing footer, with view type 1 for the footer and 0 for rows.
     */
    private class ShouyiAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<ShouYiBean> list = new ArrayList<>();
        ShouyiAdapter(Context context) {
            this.context = context;
        }
        /**
         * In append mode the new rows are added after the existing ones; otherwise the adapter
         * adopts tlist itself as its list. A full data-set refresh follows in both cases.
         */
        public void notifyDateChange(ArrayList<ShouYiBean> tlist) {
            if (direction){
                list.addAll(tlist);
            }else {
                list=tlist;
            }
            notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the footer, built from initFootView; its holder skips the row view
            // lookups.
            if (viewType==1){
                ShouYiViewHodler hodler = new ShouYiViewHodler(initFootView(context,parent),true);
                return hodler;
            }else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.shouyi_list_itme, parent, false);
                ShouYiViewHodler hodler = new ShouYiViewHodler(itemView,false);
                return hodler;
            }
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            // The footer has nothing to bind, and its holder's text fields were never looked up.
            if (itemViewType==1){
                return;
            }
            ShouYiViewHodler hodler= (ShouYiViewHodler) holder;
            hodler.contributePhoneText.setText(list.get(position).contributePhone);
            hodler.contributeMoneyText.setText("￥"+list.get(position).contributeMoney);
            hodler.orderNumberText.setText(list.get(position).orderNumber);
            hodler.orderTimeText.setText(list.get(position).orderTime);
            hodler.tradeTypeText.setText(list.get(position).tradeType);
            hodler.tradeMoneyText.setText("￥"+list.get(position).tradeMoney);
        }
        @Override
        public int getItemCount() {
            // The extra item is the footer, so even an empty list shows one row.
            return list.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
         // The footer always sits at index list.size(), which is position 0 when the list is
         // empty.
         if (position==list.size()){
                return 1;
            }
            return 0;
        }
    }//收益adapter

    /**
     * 推广客户adapter
     */
     class TuiGuangAdapter extends RecyclerView.Adapter {
        /**
         * Promotion-mode adapter. Besides rows, it owns the per-row drill-down and level-change
         * click handling, which read the activity's last, level_id, isAgent and proxyList.
         */
        private Context context;
        private ArrayList<TuiGuangBean> list;
         /**
          * Scratch copy of proxyList for the dialog opened by the most recent level-button click.
          */
         private ArrayList<AlterProxyBean> Plist;

         TuiGuangAdapter(Context context) {
            this.notifyDataSetChanged();
            this.context = context;
            list = new ArrayList<>();
             Plist=new ArrayList<>();
        }

        /**
         * Same append-or-replace rule as the profit adapter, driven by the activity's direction
         * flag.
         */
        public void notifyDateChange(ArrayList<TuiGuangBean> tlist) {
            if (direction){
                list.addAll(tlist);
            }else {
                list=tlist;
            }
             notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType==1){
                TuiGuangViewHodler hodler = new TuiGuangViewHodler(initFootView(context,parent),true);
                return hodler;
            }else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.tuiguang_list_itme, parent, false);
                TuiGuangViewHodler hodler = new TuiGuangViewHodler(itemView,false);
                return hodler;
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType==1){
                return;
            }
            final TuiGuangViewHodler hodler= (TuiGuangViewHodler) holder;
            final TuiGuangBean item = list.get(position);
            // Only members whose authStatus is exactly "OK" show their real name; everyone else
            // shows the unverified label in red. authStatus is never null here, because parsing
            // defaults it to "".
            if (item.authStatus.equals("OK")) {
                hodler.nameText.setText(item.realname);
                hodler.nameText.setTextColor(Color.parseColor("#333333"));
            }else {
                hodler.nameText.setText("未认证");
                hodler.nameText.setTextColor(Color.RED);
            }
            hodler.phoneText.setText(item.mobile);
            hodler.countText.setText(item.recommendNum+"人");
            hodler.timeText.setText(item.created_time);
            hodler.levelText.setText(item.level_name);
            final String recommendCount=item.recommendNum; //获取推荐人数
             // last is fixed for the lifetime of the activity, so every row on a given screen gets
             // the same layout variant.
             if (last){ //判断是否是最后一层
                hodler.authStatusText.setVisibility(View.GONE);
                hodler.countText.setVisibility(View.GONE);
                hodler.timeText.setVisibility(View.GONE);

                hodler.lastTimeText.setText(item.created_time);
                hodler.lastTimeText.setVisibility(View.VISIBLE);
            }
            // On a non-leaf screen, a member with a recommendation count of "0" only gets a toast.
            // Others open a new instance of this activity for that member in promotion mode with
            // last set to true, so that child screen cannot drill down any further.
            hodler.subordinateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //判断当前用户是否有下级
                    if (!last) {
                        if (recommendCount!=null&&recommendCount.equals("0")) {
                            ToastUtils.showToast(ClientInfoAcitivity.this,"该用户没有直推用户");
                        } else {
                            Intent intent = new Intent(ClientInfoAcitivity.this, ClientInfoAcitivity.class);
                            intent.putExtra("member_id", item.member_id);
                            intent.putExtra("type", "tui_guang");
                            intent.putExtra("title", "三级商户");
                            intent.putExtra("last", true);
                            startActivity(intent);
                        }
                    }else {
                        ToastUtils.showToast(ClientInfoAcitivity.this,"亲，已经到底了！");
                    }
                }
            });
          hodler.levelAllotImage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) { //自己的级别不高于该用户等级，不能设置
                 // The user may only change members of strictly lower grade. For example, with
                 // level_id 2, a member of grade 2 is refused and a member of grade 1 is allowed.
                 // While level_id is still 0, every member is refused.
                 if (level_id<=item.grade){
                     ToastUtils.showToast(ClientInfoAcitivity.this,"您没有权限设置该用户");
                     return;
                 }
                 if (isAgent){
                     Plist.clear();
                     // Clones the shared list so that the removal or insertion below changes only
                     // this dialog's choices, never proxyList.
                     Plist = (ArrayList<AlterProxyBean>) ClientInfoAcitivity.this.proxyList.clone();
                     // For a grade-0 member the last choice is dropped. getProxyLevel builds the
                     // list in reverse, so this entry is levels[0]: with level_id 3, proxyList is
                     // [levels[2], levels[1], levels[0]] and levels[0] is removed.
                     if (item.grade==0) {
                         Plist.remove(Plist.size() - 1);
                     }else {
                         AlterProxyBean proxyBean = new AlterProxyBean();
                         // For existing agents, a toggle choice is placed first. Its label depends
                         // on whether disabled is "0" or "1", and its level id is the fixed value
                         // used here for the toggle.
                         if (item.disabled.equals("0")){
                             proxyBean.setName("关闭代理权限");
                             proxyBean.setLevel_id("100000");
                         }else if (item.disabled.equals("1")){
                             proxyBean.setName("开启代理权限");
                             proxyBean.setLevel_id("100000");
                         }
                         Plist.add(0,proxyBean);
                     }
                     // The dialog receives the choices and the member id. Its isok callback
                     // reloads the first page in replace mode so the changed level is shown.
                     AlterProxyLevelDailog alterProxyLevelDailog = new AlterProxyLevelDailog(ClientInfoAcitivity.this, Plist, item.member_id);
                     alterProxyLevelDailog.setOnClick(new AlterProxyLevelDailog.OnClick() {
                         @Override
                         public void isok() {
                             page=0;
                             direction=false;
                             isfistInit=true;
                             isEnd=false;
                             initDate();
                         }
                     });
                     alterProxyLevelDailog.show();
                 } else {
                     ToastUtils.showToast(ClientInfoAcitivity.this,"您还不是代理商");
                 }
              }
          });
        }
        @Override
        public int getItemCount() {
            // Plus one for the footer row, matching getItemViewType.
            return list.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position==list.size()){
                return 1;
            }
            return 0;
        }
    }//推广adapter
    private class ShouYiViewHodler extends RecyclerView.ViewHolder {
        TextView contributePhoneText, contributeMoneyText, orderNumberText, orderTimeText, tradeTypeText, tradeMoneyText;
        /**
         * For the footer (LoadMore true) all text fields stay null; onBindViewHolder returns early
         * for type 1, so they are never touched.
         */
        ShouYiViewHodler(View view,boolean LoadMore) {
            super(view);
            if (LoadMore){
                return;
            }
            contributePhoneText = view.findViewById(R.id.contribute_phone);
            contributeMoneyText = view.findViewById(R.id.contribute_money);
            orderNumberText = view.findViewById(R.id.order_number);
            orderTimeText = view.findViewById(R.id.order_time);
            tradeTypeText = view.findViewById(R.id.trade_type);
            tradeMoneyText = view.findViewById(R.id.trade_money);
        }
    }
    private class TuiGuangViewHodler extends RecyclerView.ViewHolder {

         TextView nameText,levelText,phoneText,timeText,lastTimeText,countText,authStatusText;
         ImageView levelAllotImage;
         LinearLayout subordinateLayout;
        /**
         * As with the profit holder, a footer holder leaves every view field null and is never
         * bound.
         */
        TuiGuangViewHodler(View view,boolean LoadMore) {
            super(view);
            if (LoadMore){
                return;
            }
            nameText = view.findViewById(R.id.cty_tx_name);
            levelText= view.findViewById(R.id.cty_tx_level);
            phoneText = view.findViewById(R.id.cty_tx_phone);
            timeText = view.findViewById(R.id.cty_tx_time);
            lastTimeText = view.findViewById(R.id.cty_tx_time_1);
            countText = view.findViewById(R.id.cty_tx_count);
            authStatusText=view.findViewById(R.id.cty_tx_sh);
            levelAllotImage=view.findViewById(R.id.cty_img_level_allot);
            subordinateLayout=view.findViewById(R.id.cty_linear);
        }
    }  //推广viewhodler
    /**
     * One profit record. Every field is filled from the profit response with "" as the default.
     */
    private class ShouYiBean {// 收益客户
        private String contributePhone;// 贡献者手机号
        private String contributeMoney;// 贡献金额
        private String orderNumber;// 订单编号
        private String orderTime;// 下单时间
        private String tradeType;// 交易类型
        private String tradeMoney;// 交易金额
    }
    /**
     * 推广客户javabeen
     */
    private class TuiGuangBean {
        /**
         * One promoted member. grade is 0 when the member has no agentLevel; disabled is only set
         * when an agentLevel is present.
         */
        private String  authStatus,realname,created_time,mobile,recommendNum,level_name,member_id,disabled;
        private int grade;
    }
    /**
     * Called only after /agent/info reports an agent. It copies the first level_id entries of the
     * server's levels array into proxyList, inserting each at the front, so the list ends up in
     * reverse order.
     */
    private void getProxyLevel() {
        MyHttpClient.Get(this)
                .url(Tools.url + "/agent/levels")
                .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showToast(ClientInfoAcitivity.this,"当前网络异常，请检查网络设置");
        }
        @Override
        public void onResponse(String response, int id) {
            Log.i("dddd","agent/levels : "+response);
            ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                @Override
                public void onIsOK(JSONObject jsob) {
                    JSONObject data = jsob.getJSONObject("data");
                    JSONArray levels = data.getJSONArray("levels");
                    Log.i("eeee","level : "+level_id);
                    // Cleared before refilling, because every refresh or search calls /agent/info
                    // again and would otherwise duplicate the entries.
                    proxyList.clear();
                    for (int i = 0; i < level_id; i++) {
                        JSONObject levelJson=levels.getJSONObject(i);
                        AlterProxyBean bean = new AlterProxyBean();
                        bean.setLevel_id(levelJson.optString("level_id"));
                        bean.setName(levelJson.optString("name"));
                        proxyList.add(0,bean);
                    }
                }
                @Override
                public void onFailure(String msg) {
                }
            });
        }
      });
    }
}
