/*
 * Shows a searchable, paged list of members fetched from the agent members endpoint, with summary
 * counts above it, and lets the user open a member's detail screen or change that member's agent
 * level. onCreate wires the views, then initData sends three GET requests: the counts, the
 * caller's agent info (which on success may start getProxyLevel to fill proxyList), and the first
 * page of members. The paging fields page, direction, isEnd and isfistInit are shared by the
 * pull-to-refresh listener, the scroll listener, the search action, the level dialog callback and
 * getTGData. Each reset sets page to 0 and direction to false, so the adapter replaces its rows
 * instead of appending. The inner adapter reads direction, level_id, isAgent and proxyList from
 * the activity and always shows one footer row after the members.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

public class MycommunityActivity extends Activity {

    /**
     * Set from the agent info response and true only when that response has isAgent true and
     * disabled false; checked before the level dialog can open.
     */
    private boolean isAgent;
    private EditText et_search;
    private RecyclerView recyclerView;

    /**
     * Zero-based page index sent as the "page" parameter; set back to 0 by every reset and
     * incremented by the scroll listener and by getTGData's automatic follow-up request.
     */
    private int page;
    private SwipeRefreshLayout refreshLayout;
    private View loadMore;
    private View notMore;
    /**
     * Set in getTGData: true when a page comes back empty. It is read only there, to decide
     * whether the automatic follow-up request runs.
     */
    private boolean isEnd;
    /**
     * Read by the adapter's notifyDateChange; when false, the next response replaces the whole
     * list.
     */
    private boolean direction; //true 追加下一页数据
    /**
     * While true, a non-empty response makes getTGData request one more page on its own. It is
     * then cleared, so at most one extra request follows each reset.
     */
    private boolean isfistInit = true;
    /**
     * Advanced by every request sent with direction false; a member response whose number no
     * longer matches is ignored.
     */
    private int requestSeq;
    /**
     * The caller's own grade from the agent info response. It is also the number of entries
     * getProxyLevel copies and the bound a member's grade must stay below before the level dialog
     * opens.
     */
    private int level_id;
    /**
     * Filled by getProxyLevel in reverse server order; each level-dialog click works on a clone,
     * so the dialog's edits never touch this list.
     */
    private ArrayList<AlterProxyBean> proxyList = new ArrayList<>();
    private TextView all_people;
    private TextView all_rz_people;
    private TextView new_add_people;
    private Dialog mWeiboDialog;
    private TuiGuangAdapter t_adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        // initView must run first because the network callbacks and getTGData use et_search,
        // refreshLayout and the adapter it creates.
        initView();
        initData();
    }

    /**
     * 底部刷新 View
     */

    private View initFootView(Context context, ViewGroup parent) {
        // Called from onCreateViewHolder for view type 1. The footer's children are kept in fields
        // so getTGData can switch between the loading and no-more states; if a new footer holder
        // is created, the fields point to its views.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = view.findViewById(R.id.not_more);
        loadMore = view.findViewById(R.id.load_more);
        return view;
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        // Back arrow closes the screen.
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.my_community_recycler);
        all_people = (TextView) findViewById(R.id.all_people);
        all_rz_people = (TextView) findViewById(R.id.all_rz_people);
        new_add_people = (TextView) findViewById(R.id.new_add_people);
        // Must stay a LinearLayoutManager because isVisBottom casts the layout manager to that
        // type.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        t_adapter = new TuiGuangAdapter(this);
        recyclerView.setAdapter(t_adapter);
        // The footer holder is made now, before any answer can toggle its views; the list takes
        // it from its pool on the first layout pass.
        recyclerView.getRecycledViewPool().putRecycledView(t_adapter.createViewHolder(recyclerView, 1));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#1b82d2"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0 with the current trimmed search text, and
                // the response replaces the list.
                page = 0;
                isfistInit = true;
                direction = false;
                isEnd = false;
                getTGData(et_search.getText().toString().trim());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动且已到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isVisBottom(recyclerView)) {
                    // The page is advanced before the request, and direction true makes the
                    // response append to the existing rows.
                    page++;
                    direction = true;
                    getTGData(et_search.getText().toString().trim());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Handles only the unspecified or search action and only when a KeyEvent came with
                // it, for example a hardware Enter key. Any other case returns false so the
                // default editor handling still runs.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true; // the key-up of the same press
                    }
                    // An empty field shows a prompt and still consumes the action, so no request
                    // is sent.
                    if (TextUtils.isEmpty(textView.getText())) {
                        ToastFactory.getInstance(MycommunityActivity.this).makeTextShow("请输入搜索内容", Toast.LENGTH_LONG);
                    } else {
                        // Hides the keyboard before the list reloads, then resets paging so the
                        // search results replace the current rows.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        page = 0;
                        isfistInit = true;
                        direction = false;
                        isEnd = false;
                        getTGData(textView.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        // Fetches the member counts shown in the three header text views.
        MyHttpClient.Get(MycommunityActivity.this).url(Tools.url + "/agent/member-count").build().execute(new
                StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(MycommunityActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(final String response, int id) {
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onIsOK(JSONObject object) {
                        Log.i("dddd", "/agent/member-count : " + response);

                        JSONObject data = object.optJSONObject("data");
                        // Values are read as strings with an empty default and shown directly.
                        String total = data.optString("total", "");
                        String total1 = data.optString("total1", "");
                        String auth1 = data.optString("auth1", "");

                        all_people.setText(total);
                        all_rz_people.setText(auth1 + "人");

                        Integer total1i = Integer.parseInt(total1);
                        Integer auth1i = Integer.parseInt(auth1);
                        // The third count is total1 minus auth1. For example, total1 "12" and
                        // auth1 "5" display "7人".
                        new_add_people.setText((total1i - auth1i) + "人");

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
        // Fetches the caller's own agent status, which decides level_id, isAgent and whether the
        // level list is loaded.
        MyHttpClient.Get(MycommunityActivity.this).url(Tools.url + "/agent/info").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(MycommunityActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.i("dddd", "agent/info : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject data = object.optJSONObject("data");
                        isAgent = data.getBoolean("isAgent");
                        if (isAgent) {
                            JSONObject levelObject = data.optJSONObject("level");
                            // level_id is assigned before getProxyLevel starts, because that
                            // request's callback uses it as its loop bound.
                            level_id = levelObject.getInt("grade");
                            getProxyLevel();
                        }
                        boolean disabled = data.optBoolean("disabled");
                        // After this, isAgent is true only for an agent whose account is not
                        // disabled. The level list is still loaded for a disabled agent.
                        if (isAgent && !disabled) {
                            isAgent = true;
                        } else {
                            isAgent = false;
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
        // The first member page is requested in parallel with the two calls above. Responses can
        // arrive in any order, so level_id and isAgent may still hold their defaults when rows
        // first render.
        getTGData(et_search.getText().toString().trim());

    }

    /**
     * Loads the level catalogue that the level dialog offers, limited to levels below the caller's
     * grade.
     */
    private void getProxyLevel() {
        MyHttpClient.Get(MycommunityActivity.this).url(Tools.url + "/agent/levels").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(MycommunityActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.i("dddd", "agent/levels : " + response);

                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray jsonarray = dataObject.getJSONArray("levels");

                        // Copies the first level_id entries and inserts each at index 0, so the
                        // list ends up reversed. For example, level_id 3 and levels [A,B,C,D] give
                        // proxyList [C,B,A].
                        for (int i = 0; i < level_id; i++) {
                            JSONObject level = jsonarray.getJSONObject(i);
                            AlterProxyBean alterProxyBean = new AlterProxyBean();
                            alterProxyBean.setLevel_id(level.optString("level_id"));
                            alterProxyBean.setName(level.optString("name"));
                            proxyList.add(0, alterProxyBean);
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });

    }

    /**
     * Requests one page of members for the given keyword, parses it into TuiGuangBean rows, and
     * passes them to the adapter, which appends or replaces them depending on direction.
     */
    private void getTGData(String keyword) {
        if (!direction) {
            requestSeq++;
        }
        final int seq = requestSeq;
        MyHttpClient.Get(MycommunityActivity.this)
                .url(Tools.url + "/agent/members")
                .addParams("page", page + "")
                .addParams("keyword", keyword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(MycommunityActivity.this, "当前网络异常，请检查网络设置");
                        if (seq == requestSeq) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.i("dddd", "agent/members : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                JSONArray list_array = object.optJSONObject("data").optJSONArray("members");

                                ArrayList<TuiGuangBean> dataList = new ArrayList<>();
                                for (int i = 0; i < list_array.size(); i++) {
                                    JSONObject list_object = list_array.optJSONObject(i);
                                    TuiGuangBean tgBean = new TuiGuangBean();

                                    // Each string field uses an empty-string default, so a missing
                                    // key gives "" rather than null. That lets the bind code call
                                    // equals on authStatus.
                                    String authStatus = list_object.optString("authStatus", "");
                                    tgBean.authStatus = authStatus;
                                    String realname = list_object.optString("realname", "");
                                    tgBean.realname = realname;
                                    String created_time = list_object.optString("created", "");
                                    tgBean.created_time = created_time;
                                    String mobile = list_object.optString("mobile", "");
                                    tgBean.mobile = mobile;
                                    String recommendNum = list_object.optString("recommendNum", "");
                                    tgBean.recommendNum = recommendNum;
                                    String member_id = list_object.optString("memberId", "");
                                    tgBean.member_id = member_id;

                                    // Members with an agentLevel get its grade, name and disabled
                                    // flag. All others take only the memberLevel name and grade 0,
                                    // and their disabled field stays null.
                                    JSONObject level_object = list_object.optJSONObject("agentLevel");
                                    if (level_object != null) {
                                        tgBean.grade = level_object.getInt("grade");
                                        tgBean.level_name = level_object.optString("name");
                                        tgBean.disabled = level_object.optString("disabled");
                                    } else {
                                        JSONObject member_level_object = list_object.optJSONObject("memberLevel");
                                        tgBean.level_name = member_level_object.optString("name");
                                        tgBean.grade = 0;
                                    }

                                    dataList.add(tgBean);

                                }
                                // Stops the pull-to-refresh spinner whether the list was appended
                                // or replaced.
                                refreshLayout.setRefreshing(false);
                                // The adapter looks at direction at this moment to decide between
                                // appending and replacing.
                                t_adapter.notifyDateChange(dataList);
                                // An empty page switches the footer to the no-more view and marks
                                // the end. Any non-empty page shows the loading view again.
                                if (list_array.size() == 0) {
                                    loadMore.setVisibility(View.GONE);
                                    notMore.setVisibility(View.VISIBLE);
                                    isEnd = true;
                                } else {
                                    loadMore.setVisibility(View.VISIBLE);
                                    notMore.setVisibility(View.GONE);
                                    isEnd = false;
                                }
                                if (isfistInit && !isEnd) { //首次加载且未到底时，继续加载下一页
                                    // For example, a reset loads page 0 and gets 10 rows, so page
                                    // 1 is requested with direction true and appended. That
                                    // response finds isfistInit false, so the chain stops there.
                                    isfistInit = false;
                                    page++;
                                    direction = true;
                                    getTGData(et_search.getText().toString().trim());
                                } else {
                                    isfistInit = false;
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    /**
     * RecyclerView 是否是滚动到底部
     *
     * @return boolean 是否是最后一个可见的 Position
     */

    public boolean isVisBottom(RecyclerView recyclerView) {
        // Assumes the LinearLayoutManager set in initView; any other manager would fail this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisiableItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibChild = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int allItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // The footer counts as an item. With 10 members, getItemCount is 11, so this returns true
        // only when position 10, the footer, is the last visible one, at least one child is
        // attached, and scrolling is idle.
        if (visibChild > 0 && lastVisiableItemPosition == allItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One parsed member row. disabled is set only for agents and stays null for everyone else.
     */
    private class TuiGuangBean {
        private String authStatus;
        private String realname;
        private String mobile;
        private String recommendNum;
        private String member_id;
        private String created_time;
        private int grade;
        private String level_name;
        private String disabled;
    }

    private class TuiGuangViewHodler extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView levelView;
        TextView phoneView;
        TextView timeView;
        TextView countView;
        ImageView levelImage;
        LinearLayout container;

        /**
         * Footer holders skip the lookups, so their view fields stay null. onBindViewHolder
         * returns before using them for the footer position.
         */
        TuiGuangViewHodler(View view, boolean isFooter) {
            super(view);
            if (isFooter) {
                return;
            }
            nameView = (TextView) view.findViewById(R.id.cty_tx_name);
            levelView = (TextView) view.findViewById(R.id.cty_tx_level);
            phoneView = (TextView) view.findViewById(R.id.cty_tx_phone);
            timeView = (TextView) view.findViewById(R.id.cty_tx_time);
            countView = (TextView) view.findViewById(R.id.cty_tx_count);
            levelImage = (ImageView) view.findViewById(R.id.cty_img_level_allot);
            container = (LinearLayout) view.findViewById(R.id.cty_linear);
        }
    }

    /**
     * Holds the current member rows plus one trailing footer. Plist is rebuilt from proxyList each
     * time a level icon is clicked.
     */
    class TuiGuangAdapter extends RecyclerView.Adapter {

        private ArrayList<TuiGuangBean> list;
        private Context context;
        private ArrayList<AlterProxyBean> Plist;

        /**
         * Both lists start empty, so before the first response only the footer row is shown.
         */
        TuiGuangAdapter(Context context) {
            this.notifyDataSetChanged();
            this.context = context;
            list = new ArrayList<>();
            Plist = new ArrayList<>();
        }

        /**
         * When direction is true, the rows are appended to the current list. When false, the
         * passed list becomes the adapter's list, so the caller must not reuse it.
         */
        public void notifyDateChange(ArrayList<TuiGuangBean> list) {
            if (direction) {
                this.list.addAll(list);
            } else {
                this.list = list;
            }
            notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 comes from getItemViewType and marks the footer position.
            if (viewType == 1) {
                return new TuiGuangViewHodler(initFootView(context, parent), true);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.tuiguang_list_itme, parent, false);
            return new TuiGuangViewHodler(view, false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                return;
            }
            TuiGuangViewHodler hodler = (TuiGuangViewHodler) holder;
            final TuiGuangBean bean = list.get(position);
            // A member whose authStatus is "OK" shows the real name in dark text. Any other status
            // shows a fixed placeholder in red.
            if (bean.authStatus.equals("OK")) {
                hodler.nameView.setText(bean.realname);
                hodler.nameView.setTextColor(Color.parseColor("#333333"));
            } else {
                hodler.nameView.setText("未认证");
                hodler.nameView.setTextColor(Color.RED);
            }
            hodler.phoneView.setText(bean.mobile);
            hodler.countView.setText(bean.recommendNum + "人");
            hodler.timeView.setText(bean.created_time);
            hodler.levelView.setText(bean.level_name);

            // Tapping a row opens ClientInfoAcitivity for that member, unless the recommend count
            // is exactly "0".
            final String recommend = bean.recommendNum;
            hodler.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recommend != null) {
                        if (recommend.equals("0")) {
                            ToastUtils.showToast(MycommunityActivity.this, "该用户没有直推用户");
                            return;
                        }
                    }

                    // Passes the member id, the "tui_guang" type and a title to the detail screen.
                    Intent intent = new Intent(MycommunityActivity.this, ClientInfoAcitivity.class);
                    intent.putExtra("member_id", bean.member_id);
                    intent.putExtra("type", "tui_guang");
                    intent.putExtra("title", "二级商户");
                    startActivity(intent);
                }
            });

            hodler.levelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only for members whose grade is below the caller's
                    // level_id. For example, with level_id 3, a member of grade 3 gets the toast
                    // and a member of grade 2 continues. Plain members have grade 0.
                    if (level_id <= bean.grade) {
                        ToastUtils.showToast(MycommunityActivity.this, "您没有权限设置该用户");
                        return;
                    }
                    if (!isAgent) {
                        ToastUtils.showToast(MycommunityActivity.this, "您还不是代理商");
                    } else {
                        // Plist becomes a shallow clone of proxyList, so adding or removing
                        // entries here leaves proxyList unchanged.
                        Plist.clear();
                        Plist = (ArrayList<AlterProxyBean>) proxyList.clone();
                        // For a non-agent, the last entry is removed. Because proxyList is
                        // reversed, that is the first level the server listed. For example,
                        // [C,B,A] becomes [C,B].
                        if (bean.grade == 0) {
                            if (!Plist.isEmpty()) {
                                Plist.remove(Plist.size() - 1);
                            }
                        } else {
                            // For an agent, a toggle entry with level id "100000" is put first,
                            // named by the disabled value. If disabled is neither "0" nor "1", the
                            // entry is added with no name.
                            AlterProxyBean disabledLevel = new AlterProxyBean();
                            if (bean.disabled.equals("0")) {
                                disabledLevel.setName("关闭代理权限");
                                disabledLevel.setLevel_id("100000");
                            } else if (bean.disabled.equals("1")) {
                                disabledLevel.setName("开启代理权限");
                                disabledLevel.setLevel_id("100000");
                            }
                            Plist.add(0, disabledLevel);
                        }
                        AlterProxyLevelDailog alterProxyLevelDailog = new AlterProxyLevelDailog(MycommunityActivity.this, Plist, bean.member_id);
                        // After the dialog reports success, paging resets and page 0 is reloaded
                        // with the current search text.
                        alterProxyLevelDailog.setOnClick(new AlterProxyLevelDailog.OnClick() {
                            @Override
                            public void isok() {
                                page = 0;
                                isfistInit = true;
                                direction = false;
                                isEnd = false;
                                getTGData(et_search.getText().toString().trim());
                            }
                        });
                        alterProxyLevelDailog.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer row.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last member is the footer; every earlier position is a
            // member row.
            if (position == list.size()) {
                return 1;
            } else
                return 0;
        }
    }
}
