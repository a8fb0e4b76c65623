/*
 * Builds the home screen: a RecyclerView whose first row is a header holding a search bar, two
 * menu grids filled from the host MainActivityNew's menu lists, and an image banner. Each time the
 * fragment starts or is shown again, initData clears the banner and row state and sends three
 * independent GET requests (member info, card list, banners). Their callbacks write flags such as
 * Tools.RZ, "haveCard" and "merchant" into SPUtils preferences, set isVip and isHaveCreditCard,
 * and refill the banner. Menu and header clicks then read those stored values to either open a
 * screen or show showBindCardDialog, so a click reflects the last response that completed.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.ixmevan.kf.Interface.ResultInit;
import cn.ixmevan.kf.activity.chatActivity;
import cn.ixmevan.kf.util.Manager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.APPBottomMenu;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AddIdCardActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillManagerActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.CardBagActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.CollectionActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MoreFunctionActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MycommunityActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.OperateStateActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PayRecordActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PayWayActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PicturePreView;
import com.example.yihuankuan.beibeiyouxuan.view.activity.SearchActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ServiceTelWebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShareBigMoneyActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShiMingRenZhengActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShoppingunitActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShouYiActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.StoreReceiptCodeActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.UploadFileActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.VipInformationActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.WebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.MyGridView;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareBigMoneyDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Acts as the click listener for the header views registered in initView, and dispatches on the
 * clicked view's id in onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /*
    *标题栏个人信息
    * */
    private String TAG = getClass().getSimpleName();
    private ImageView member_icon;
    private TextView member_level;
    private TextView member_phone;
    /**
     * Created once per fragment instance in initDialog while isFirst is true; onDestroyView
     * dismisses it and sets it to null, and a later onCreateView on the same instance does not
     * rebuild it because isFirst stays false.
     */
    private ShareBigMoneyDialog shareBigMoneyDialog;
    /**
     * Set by startTask to the id of the thread it creates; initData only logs it next to the id it
     * is passed.
     */
    private long nowThreadId;
    /**
     * Replaced with a new ShareDialog on every share() call, and its own listeners dismiss it, so
     * only the most recent dialog is reachable through this field.
     */
    private ShareDialog shareDialog;

    /*
    * recyclerView：主界面
    * memberAdater；主适配器
    * */
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView with the header view already attached; initData calls
     * notifyDataSetChanged on it, so initData depends on onCreateView having run first, which
     * holds for the onStart and onHiddenChanged paths.
     */
    private MemberAdater memberAdater;

    /*
    * banerView
    * */
    private BGABanner banner_guide_content;
    /**
     * Banner image URLs. The banner response fills this list, banurlList and banurlListTitle in
     * one loop, so index i of all three describes the same banner.
     */
    private List<String> list = new ArrayList<>();


    /*
    *集合区
    * memberList：主集合
    * banurlList：banner点击跳转链接呢
    * */
    private ArrayList<MemberBean> memberList = new ArrayList<MemberBean>();
    /**
     * Click target for each banner, indexed by banner position; an entry is "" when the response
     * item had no url, and the click handler ignores such entries.
     */
    private ArrayList<String> banurlList = new ArrayList<String>();
    /**
     * Banner titles, passed as the "title" extra when a banner is opened.
     */
    private ArrayList<String> banurlListTitle = new ArrayList<>();

    /*
    * 文本吧
    * loanApplication：借贷申请
    * onlineCard：线上办卡
    * */
    private String loanApplication;
    /**
     * Read from preferences in onCreateView and used as the URL for the apply_credit_card click;
     * it is "" when the preference is missing.
     */
    private String onlineCard;

    /**
     * Limits initDialog to the first onCreateView of this fragment instance, since the fragment
     * object can outlive several views.
     */
    private boolean isFirst = true;
    /**
     * 是否是高级会员
     *
     */
    private boolean isVip;

    /**
     * 是否已绑信用卡
     *
     */
    private boolean isHaveCreditCard;


    /**
     * Reads the two link preferences, then builds the list: a vertical LinearLayoutManager and a
     * MemberAdater whose position 0 is the header from initView.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.member_fragment, container, false);
        // Both links fall back to "" when not stored; they are read once per view creation, so a
        // later change to the preference shows only after the view is rebuilt.
        loanApplication = SPUtils.getString(getActivity(), Tools.DKSQ, "");
        onlineCard = SPUtils.getString(getActivity(), Tools.WSSK, "");
        recyclerView = (RecyclerView) view.findViewById(R.id.member_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberAdater = new MemberAdater();
        // initView uses recyclerView as the inflate parent and changes its focusability, so this
        // call must come after recyclerView is assigned; setHeadView must also precede setAdapter
        // so the first getItemCount already counts the header.
        memberAdater.setHeadView(initView());
        recyclerView.setAdapter(memberAdater);

        Log.i(TAG,"recyclerView:"+recyclerView);
        Log.i(TAG,"memberAdater:"+memberAdater);

        if (isFirst) {
            // Only the big-money share dialog is built here; shareDialog is built on demand in
            // share().
            initDialog();
            isFirst = false;
        }

        Log.i(TAG,"onCreateView");

        return view;
    }

    /*
    * 初始化分享dialog
    * */
    private void initDialog() {
        // Needs an attached activity, since getActivity() supplies the dialog's context.
        shareBigMoneyDialog = new ShareBigMoneyDialog(getActivity());
    }

    /*
    * 初始化宽度
    * */
    private int screenSize() {
        // Returns the default display's width in pixels; the height is read but not returned.
        // GoodsAdater calls this twice per bound item to size its images.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        return width;
    }

    /*
    * 初始化头部视图
    * */
    private View initView() {
        // Inflated with recyclerView as parent so the header gets layout params matching the list,
        // but not attached (false); MemberAdater attaches it as the view of position 0.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_head, recyclerView, false);
        // These three header views route to onClick, which matches them by view id.
        headView.findViewById(R.id.et_search).setOnClickListener(this);
        headView.findViewById(R.id.iv_user).setOnClickListener(this);
        headView.findViewById(R.id.iv_add).setOnClickListener(this);

        MyGridView gridView = (MyGridView) headView.findViewById(R.id.gridview_label);
        MyGridView centerGridView = (MyGridView) headView.findViewById(R.id.gridview_label_two);


        // The cast requires the host activity to be MainActivityNew; any other host makes it throw
        // ClassCastException. Both menu lists come from that activity, so the grids reflect its
        // state at the time the view is created.
        MainActivityNew mainActivityNew = (MainActivityNew) getActivity();
        List<APPBottomMenu> homeCenterMenus = mainActivityNew.getHomeCenterMenus();
        List<APPBottomMenu> homeTopMenus = mainActivityNew.getHomeTopMenus();

        // With 1 to 3 top menus the column count equals the menu count so the cells span the
        // width, for example 2 menus give 2 columns; with 0 or 4 and more menus the column count
        // from the layout file stays in force.
        if(homeTopMenus!=null&&homeTopMenus.size()>0&&homeTopMenus.size()<4) {
            gridView.setNumColumns(homeTopMenus.size());
        }


        //避免GridView抢占焦点
        recyclerView.setFocusable(false);
        // The grids stay focusable as wholes while FOCUS_BLOCK_DESCENDANTS keeps their cell
        // children from taking focus.
        gridView.setFocusable(true);
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        centerGridView.setFocusable(true);
        centerGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The two grids share the fill logic but use different cell layouts; initGridData leaves a
        // grid without an adapter when its menu list is null.
        initGridData(gridView,homeTopMenus, R.layout.gridview_child);
        initGridData(centerGridView,homeCenterMenus, R.layout.gridview_child_two);

        // The listeners are instance fields, so they are already initialized when initView runs
        // from onCreateView.
        gridView.setOnItemClickListener(topMenuClickListener);
        centerGridView.setOnItemClickListener(centerMenuClickListener);

        banner_guide_content = (BGABanner) headView.findViewById(R.id.banner_guide_content);
        // Each banner page loads its image URL with Glide: the member_bander drawable shows while
        // loading, banner_ic on error, centerCrop fills the page, and dontAnimate skips the
        // cross-fade when pages are rebound.
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String urlShop, int position) {
                Glide.with(getActivity())
                        .load(urlShop)
                        .placeholder(R.drawable.memeber_bander)
                        .error(R.drawable.banner_ic)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });


        // A click maps the banner position to the URL and title stored at the same index by the
        // banner response.
        banner_guide_content.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Log.i("dddd", "position : " + position);
                // position is the banner index. The banner response fills banurlList in the same
                // loop as the image list, but a reload empties it until that response arrives.
                if (position >= banurlList.size()) {
                    return;
                }
                String url = banurlList.get(position);
                Log.i("dddd", "url : " + url);
                // optString returns "" for a missing url, so a banner without a link does nothing
                // when clicked.
                if (url.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ServiceTelWebViewActivity.class);
                // The device marker is appended as a query parameter, joined with '&' when the
                // url already has a query.
                intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "device=android");
                // banurlListTitle is filled in the same loop as banurlList, so the index checked
                // above is valid here too; an empty title is sent as the literal text "null".
                if (!TextUtils.isEmpty(banurlListTitle.get(position))) {
                    intent.putExtra("title", banurlListTitle.get(position));
                } else {
                    intent.putExtra("title", "null");
                }
                startActivity(intent);
            }
        });
        return headView;
    }

    /*
    * 把菜单的文字和图标地址填充到GridView
    * */
    private void initGridData(GridView gridView, List<APPBottomMenu> menus, int resourceId) {
        // Turns the menu list into two parallel arrays of equal length, which satisfies
        // setViewData's length rule; a null list leaves the grid without data.
        if (menus != null) {
            String[] text = new String[menus.size()];
            String[] imageUrls = new String[menus.size()];
            for (int i = 0; i < menus.size(); i++) {
                APPBottomMenu menu = menus.get(i);
                // The label becomes the cell's "ItemText", which the click listeners switch on, so
                // a server-side label change alters which action runs.
                text[i] = menu.label;
                APPBottomMenu.IconBean icon = menu.icon;
                // A menu with no icon or an empty defaultUrl leaves its imageUrls slot null.
                if (icon != null && !TextUtils.isEmpty(icon.defaultUrl)) {
                    imageUrls[i] = icon.defaultUrl;
                    Log.i(TAG, "defaultUrl:" + icon.defaultUrl);
                }
            }
            setViewData(gridView, text, imageUrls, resourceId);
        }
    }

    /*
     * 顶部菜单点击事件
     * */
    AdapterView.OnItemClickListener topMenuClickListener = new AdapterView.OnItemClickListener() {
        // Dispatches a top-grid click by the cell's label text rather than by position; a label
        // with no case, or with an empty case, does nothing.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is the map setViewData built for this cell, so "ItemText" holds the menu
            // label.
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            String name = (String) item.get("ItemText");
            // A switch on a String throws NullPointerException when the value is null, so every
            // top menu needs a non-null label.
            switch (name) {
                case "我的分享":
                    Intent intent = new Intent(getActivity(), UploadFileActivity.class);
                    startActivity(intent);
                    break;
                case "线下收款":
                    Intent shouKuanIntent = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(shouKuanIntent);
                    break;
                case "线下还款":
                    // Tools.RZ is true only when the last member info response had auth_status
                    // "OK", and "haveCard" only when the last card list held a default DEPOSIT
                    // card. Both default to false, so before any response the verification dialog
                    // (code 1) shows; when both are true but no CREDIT card was seen, the
                    // bind-card dialog (code 0) shows instead.
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        //RZ & haveCard
                        boolean creditCard = isHaveCreditCard;//判断是否绑了信用卡
                        if (!creditCard) {
                            showBindCardDialog("再想想", "立即绑定","绑定银行卡!", "您还没有进行银行卡绑定!",0);
                        }else {
                            Intent huanKuanIntent = new Intent(getActivity(), HuanKuanActivity.class);
                            startActivity(huanKuanIntent);
                        }
                    } else {
                        //not RZ & haveCard
                        showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                    }
                    break;
                case "账单管理":
                    Intent zhangdanIntent = new Intent(getActivity(), BillManagerActivity3.class);
                    startActivity(zhangdanIntent);
                    break;
                case "我的社区":
                    Intent communityIntent = new Intent(getActivity(), MycommunityActivity.class);
                    startActivity(communityIntent);
                    break;
                // isVip comes from the member info response (grade above 1), so it is false until
                // that response has arrived.
                case "会员升级":
                    Intent vipIntent = new Intent(getActivity(), VipInformationActivity.class);
                    vipIntent.putExtra("isVip",isVip);
                    vipIntent.putExtra("isView",false);
                    startActivity(vipIntent);
                    break;
                case "我的卡包":
                    // Opening the card bag needs the same two stored flags as repayment, but not a
                    // credit card.
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        Intent kabaoIntent = new Intent(getActivity(), CardBagActivity.class);
                        startActivity(kabaoIntent);
                    } else {
                        showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                    }
                    break;
                case "我的设置":
                    Intent settingIntent = new Intent(getActivity(), MoreFunctionActivity.class);
                    startActivity(settingIntent);
                    break;
                case "商家入驻":
                    // Both values are written by the member info callback; "merchant" is reset to
                    // false on every successful response and set to true only when a merchant
                    // object is present.
                    int merchantStatus = SPUtils.getInt(getActivity(),"merchant_status",0);
                    boolean isMerchant = SPUtils.getBoolean(getActivity(), "merchant", false);
                    if (isMerchant) {
                        //已是商户,根据商户不同的状态跳转到对应的界面.
                        Intent intent1 = new Intent(getActivity(),OperateStateActivity.class);
                        // Status 0 or 4 shows the success page, 1 the review-passed page and 8 the
                        // failure page; any other status starts OperateStateActivity with no title
                        // or type extras. A missing status is stored as 0, so it falls into the
                        // success branch.
                        if (merchantStatus == 4 || merchantStatus == 0) {
                            //状态码是0或4时都按入驻成功处理
                            intent1.putExtra("title","商户入驻成功");
                            intent1.putExtra("type","shoppingunitstate_success");
                        } else if (merchantStatus == 1) {
                            //审核通过
                            intent1.putExtra("title","商户入驻审核通过");
                            intent1.putExtra("type","shoppingunitstate_review_success");
                        } else if (merchantStatus == 8) {
                            //入驻失败
                            intent1.putExtra("title","商户入驻失败");
                            intent1.putExtra("type","shoppingunitstate_fail");
                        }
                        startActivity(intent1);
                    } else {
                        //还不是商户,直接进入入驻界面
                        Intent ruzhuIntent = new Intent(getActivity(), ShoppingunitActivity.class);
                        // Only non-merchants reach this branch, so "merchant" is always false
                        // here.
                        ruzhuIntent.putExtra("merchant",isMerchant);
                        ruzhuIntent.putExtra("merchant_status",merchantStatus);
                        startActivity(ruzhuIntent);
                    }


                    break;
                case "分享邀请":
                    Intent hehuorenIntent = new Intent(getActivity(), ShareBigMoneyActivityNew.class);
                    startActivity(hehuorenIntent);
                    break;
                case "我的收益":
                    Intent shouYiIntent = new Intent(getActivity(), ShouYiActivity.class);
                    startActivity(shouYiIntent);
                    break;
                case "我的邀请":
                    Intent myInviteIntent = new Intent(getActivity(), ShareBigMoneyActivityNew.class);
                    startActivity(myInviteIntent);
                    break;
                case "商家粉丝":
                    Intent fensiIntent = new Intent(getActivity(), MycommunityActivity.class);
                    startActivity(fensiIntent);
                    break;
                case "设置":
                    Intent setIntent = new Intent(getActivity(), MoreFunctionActivity.class);
                    startActivity(setIntent);
                    break;
                case "账单导入":
                    Intent zhanshouyijIntent = new Intent(getActivity(), BillManagerActivity3.class);
                    startActivity(zhanshouyijIntent);
                    break;
                case "升级会员":
                    Intent huiyuanshengjiIntent = new Intent(getActivity(), VipInformationActivity.class);
                    huiyuanshengjiIntent.putExtra("isVip",isVip);
                    huiyuanshengjiIntent.putExtra("isView",false);
                    startActivity(huiyuanshengjiIntent);
                    break;
                case "网页":
                    // getActivity() returns null once the fragment is detached, and casting null
                    // is allowed, so the null check is what guards against a late click.
                    MainActivityNew activityNew = (MainActivityNew) getActivity();
                    if (activityNew != null) {
                        List<APPBottomMenu> homeTopMenus = activityNew.getHomeTopMenus();
                        // The cell index is used to pick the matching entry in the top menu
                        // list, and that entry's params.url is opened.
                        if (homeTopMenus != null&&homeTopMenus.size()>position) {
                            APPBottomMenu menu = homeTopMenus.get(position);
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra("title", (String) item.get("ItemText"));


                            String clickName = menu.function;
                            // menu.params is dereferenced directly, so a 网页 menu entry must carry
                            // params.
                            intent1.putExtra("url", menu.params.url);
                            startActivity(intent1);
                        }
                    }
                    break;
                // Labels in these cases fall through to nothing, the same as any label without a
                // case.
                case "":
                    break;
                case "奖励金":
                    break;
                case "分享赚大钱":
                    break;
                case "邀请赚赏金":
                    break;
                case "线上收款":
                    break;
                case "线上还款":
                    break;
            }
        }
    };

    /*
          中部菜单点击事件
          * */
    AdapterView.OnItemClickListener centerMenuClickListener = new AdapterView.OnItemClickListener() {
        // Uses the same label dispatch as the top grid with some differences: 会员升级 is gated by the
        // verification and card flags here, 商家入驻 opens ShoppingunitActivity with no extras, there
        // is no 设置 case, and 订单流水, 店铺二维码 and 邀请好友 are handled only here.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // As with the top grid, a null label makes the switch below throw
            // NullPointerException.
            HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
            String name = (String) item.get("ItemText");
            switch (name) {
                case "我的分享":
                    Intent intent = new Intent(getActivity(), UploadFileActivity.class);
                    startActivity(intent);
                    break;
                case "线下收款":
                    Intent shouKuanIntent = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(shouKuanIntent);
                    break;
                case "线下还款":
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        //RZ & haveCard
                        boolean creditCard = isHaveCreditCard;//判断是否绑了信用卡
                        if (!creditCard) {
                            showBindCardDialog("再想想", "立即绑定","绑定银行卡!", "您还没有进行银行卡绑定!",0);
                        }else {
                            Intent huanKuanIntent = new Intent(getActivity(), HuanKuanActivity.class);
                            startActivity(huanKuanIntent);
                        }
                    } else {
                        //not RZ & haveCard
                        showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                    }
                    break;
                case "账单管理":
                    Intent zhangdanIntent = new Intent(getActivity(), BillManagerActivity3.class);
                    startActivity(zhangdanIntent);
                    break;
                case "我的社区":
                    Intent communityIntent = new Intent(getActivity(), MycommunityActivity.class);
                    startActivity(communityIntent);
                    break;
                case "会员升级":
                    // The stored flags must both be true before the upgrade page opens; otherwise
                    // the verification dialog (code 1) shows.
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        Intent vipIntent = new Intent(getActivity(), VipInformationActivity.class);
                        vipIntent.putExtra("isVip", isVip);
                        vipIntent.putExtra("isView", false);
                        startActivity(vipIntent);
                    } else {
                        showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                    }
                    break;
                case "我的卡包":
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        Intent kabaoIntent = new Intent(getActivity(), CardBagActivity.class);
                        startActivity(kabaoIntent);
                    } else {
                        showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                    }
                    break;
                case "我的设置":
                    Intent settingIntent = new Intent(getActivity(), MoreFunctionActivity.class);
                    startActivity(settingIntent);
                    break;
                case "商家入驻":
                    Intent ruzhuIntent = new Intent(getActivity(), ShoppingunitActivity.class);
                    startActivity(ruzhuIntent);
                    break;
                case "分享邀请":
                    Intent hehuorenIntent = new Intent(getActivity(), ShareBigMoneyActivityNew.class);
                    startActivity(hehuorenIntent);
                    break;
                case "我的收益":
                    Intent shouYiIntent = new Intent(getActivity(), ShouYiActivity.class);
                    startActivity(shouYiIntent);
                    break;
                case "我的邀请":
                    Intent myInviteIntent = new Intent(getActivity(), ShareBigMoneyActivityNew.class);
                    startActivity(myInviteIntent);
                    break;
                case "商家粉丝":
                    Intent fensiIntent = new Intent(getActivity(), MycommunityActivity.class);
                    startActivity(fensiIntent);
                    break;
                case "账单导入":
                    Intent zhanshouyijIntent = new Intent(getActivity(), BillManagerActivity3.class);
                    startActivity(zhanshouyijIntent);
                    break;
                case "升级会员":
                    Intent huiyuanshengjiIntent = new Intent(getActivity(), VipInformationActivity.class);
                    huiyuanshengjiIntent.putExtra("isVip",isVip);
                    huiyuanshengjiIntent.putExtra("isView",false);
                    startActivity(huiyuanshengjiIntent);
                    break;
                case "网页":
                    MainActivityNew activityNew = (MainActivityNew) getActivity();
                    if (activityNew != null) {
                        List<APPBottomMenu> homeCenterMenus = activityNew.getHomeCenterMenus();
                        // position is used as an index into the center menu list, which works
                        // because initGridData keeps the cells in the same order as that list.
                        if (homeCenterMenus != null&&homeCenterMenus.size()>position) {
                            APPBottomMenu menu = homeCenterMenus.get(position);
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra("title", (String) item.get("ItemText"));


                            String clickName = menu.function;
                            intent1.putExtra("url", menu.params.url);
                            startActivity(intent1);
                        }
                    }
                    break;
                case "奖励金":
                    break;
                case "分享赚大钱":
                    break;
                case "邀请赚赏金":
                    break;
                case "线上收款":
                    break;
                case "线上还款":
                    break;
                case "订单流水":
                    // merchant_id is written only when a member info response contains a merchant
                    // object, and that handler does not clear it otherwise, so this check uses the
                    // last value stored.
                    String merchantId = SPUtils.getString(getActivity(), "merchant_id", "");
                    if (!TextUtils.isEmpty(merchantId)) {
                        Intent intentPayRecord = new Intent(getActivity(), PayRecordActivity.class);
                        // An empty pay_type is passed for this entry point.
                        intentPayRecord.putExtra("pay_type", "");
                        startActivity(intentPayRecord);
                    } else {
                        ToastFactory.getInstance(getActivity()).makeTextShow("商户不存在", Toast.LENGTH_LONG);
                    }
                    break;
                case "店铺二维码":
                    Intent storeIntent = new Intent(getActivity(), StoreReceiptCodeActivity.class);
                    startActivity(storeIntent);
                    break;
                case "邀请好友":
                    Intent viteIntent = new Intent(getActivity(), ShareBigMoneyActivityNew.class);
                    startActivity(viteIntent);
                    break;
            }
        }

    };


    /**
     * Called from onStart, from onHiddenChanged when the fragment becomes visible, and from
     * GetTask; taskId is only logged. It clears the row and banner data and refreshes the adapter,
     * then sends three GET requests whose callbacks may finish in any order and each update
     * separate state.
     */
    private void initData(long taskId) {
        Log.e(TAG, "taskid:" + taskId);
        Log.e(TAG, "nowThreadId:" + nowThreadId);

        // After banurlList is cleared here, a banner click before the banner response returns
        // would index an empty list, which is why the banner click handler checks the position
        // bound.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        if (memberList != null && memberList.size() > 0) {
            Log.i(TAG,"initData(): memberAdater:"+memberAdater.toString());
            memberList.clear();
        }

        if (banurlList != null && banurlList.size() > 0) {
            banurlList.clear();
        }

        if (banurlListTitle != null && banurlListTitle.size() > 0) {
            banurlListTitle.clear();
        }
        // After memberList is cleared, getItemCount drops to the header alone, and this refresh
        // keeps the RecyclerView in step with that count.
        memberAdater.notifyDataSetChanged();

        // Member info feeds the stored login, verification, VIP and merchant state that the click
        // handlers read later.
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/member/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "info : " + response);
                        ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                // level is read with getJSONObject while agentLevel below uses
                                // optJSONObject, so only agentLevel is treated as optional.
                                JSONObject mData = data.getJSONObject("data");
                                String mobile = mData.optString("mobile", "");
                                String uid = mData.optString("uid", "");
                                String memberPhone = mobile;
                                String realname = mData.optString("realname", "");
                                String generalize = mData.optString("referral_code", "");
                                final int member_id = mData.optInt("member_id", 0);
                                final String authStatus = mData.optString("auth_status", "");
                                String referralUrl = mData.optString("referral_url", "");

                                JSONObject level = mData.getJSONObject("level");
                                String key = level.optString("level_type", "");
                                String name = level.optString("name", "");
                                String grade = level.optString("grade", "");
                                String price = level.optString("price", "");
                                String isDefault = level.optString("isDefault", "");

                                /**
                                 * 代理信息
                                 */
                                JSONObject agentLevel = mData.optJSONObject("agentLevel");
                                // level_name takes the agent level's name when an agentLevel
                                // object is present, and otherwise the member level name; for
                                // example an agentLevel of {"name":"A"} stores "A".
                                String realName;
                                if (agentLevel == null||agentLevel.isNullObject()) {
                                    realName = name;
                                }else{
                                    realName = agentLevel.optString("name");
                                }

                                // "generalize" receives referral_url, not the referral_code held
                                // in the local variable of the same name; share() and both share
                                // methods read this stored URL. member_phone and member_id feed
                                // the customer-service chat in onClick.
                                SPUtils.putString(getActivity(), "level_name", realName);
                                SPUtils.putString(getActivity(),"member_phone",memberPhone);
                                SPUtils.putString(getActivity(), Tools.realName, realname);
                                SPUtils.putString(getActivity(), Tools.UID, uid);
                                SPUtils.putString(getActivity(), "generalize", referralUrl);
                                SPUtils.putString(getActivity(), "auth_status", authStatus);
                                SPUtils.putInt(getActivity(), "member_id", member_id);

                                // Only the exact text "OK" counts as verified; any other
                                // auth_status, including a missing one ("") stores false.
                                if (authStatus.equals("OK")) {
                                    SPUtils.putBoolean(getActivity(), Tools.RZ, true);
                                }else{
                                    SPUtils.putBoolean(getActivity(), Tools.RZ, false);
                                }

                                // grade must be a decimal integer string: "2" gives isVip true,
                                // "1" gives false, and a missing grade ("") makes parseInt throw
                                // NumberFormatException.
                                if(Integer.parseInt(grade) > 1){
                                    isVip = true;
                                }else {
                                    isVip = false;
                                }

                                // Resetting "merchant" before the scan means a response without a
                                // merchant object leaves the member stored as a non-merchant.
                                SPUtils.putBoolean(getActivity(), "merchant", false);

                                if (mData != null && mData.size() > 0) {
                                    // Scans the keys for "merchant", copies that object's fields
                                    // to preferences and stops at the first match. optInt stores
                                    // status 0 when the field is missing.
                                    Iterator it = mData.keys();
                                    while (it.hasNext()) {
                                        String dataKey = (String) it.next();
                                        Log.e("key", "key:" + dataKey);
                                        if (!TextUtils.isEmpty(dataKey)) {
                                            if ("merchant".equals(dataKey)) {
                                                JSONObject merchant = mData.getJSONObject(dataKey);
                                                String merchantId = merchant.optString("merchant_id", "");
                                                String storeId = merchant.optString("store_id", "");
                                                String payKey = merchant.optString("pay_key", "");
                                                String paySecret = merchant.optString("pay_secret", "");
                                                int status = merchant.optInt("status");
                                                SPUtils.putString(getActivity(), "merchant_id", merchantId);
                                                SPUtils.putString(getActivity(), "store_id", storeId);
                                                SPUtils.putString(getActivity(), "pay_key", payKey);
                                                SPUtils.putString(getActivity(), "pay_secret", paySecret);
                                                SPUtils.putInt(getActivity(), "merchant_status", status);
                                                SPUtils.putBoolean(getActivity(), "merchant", true);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(getActivity(), msg);
                            }
                        });
                    }
                });

        // The card list decides "haveCard" and isHaveCreditCard, which gate repayment, payment and
        // card-bag actions.
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "crad list : " + response);
                        ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONArray cardList = data.getJSONArray("data");
                                // haveCard becomes true only for a card that is both default and
                                // of type DEPOSIT; isHaveCreditCard for any CREDIT card. For
                                // example [{type CREDIT}, {type DEPOSIT, isDefault true}] sets
                                // both, while a lone non-default DEPOSIT card sets neither.
                                boolean haveCard = false;
                                // Reset before the scan so a credit card removed on the server
                                // clears the flag; this happens only when the response is accepted
                                // as OK.
                                isHaveCreditCard = false;
                                if (cardList.size() == 0) {
                                    SPUtils.putBoolean(getActivity(), "haveCard", haveCard);
                                }
                                for (int i = 0; i < cardList.size(); i++) {
                                    JSONObject card = cardList.getJSONObject(i);
                                    String type = card.optString("type", "");
                                    boolean isDefault = card.optBoolean("isDefault", false);
                                    if (isDefault && type.equals("DEPOSIT")) {
                                        haveCard = true;
                                        String bankName = card.optString("bankName", "");
                                        String mask = card.optString("mask", "");
                                        // If several cards match, each overwrites these two
                                        // values, so the last matching card in the list wins.
                                        SPUtils.putString(getActivity(), "c_bankName", bankName);
                                        SPUtils.putString(getActivity(), "c_mask", mask);
                                    }
                                    if (type.equals("CREDIT")) {
                                        isHaveCreditCard = true;
                                    }
                                }

                                SPUtils.putBoolean(getActivity(), "haveCard", haveCard);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(getActivity(), msg);
                            }
                        });
                    }
                });

        // Banner data; on failure nothing is shown and the lists stay empty from initData's clear.
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/material/banners")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/material/banners : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONArray jsonArray = data.optJSONArray("data");
                                // initData can run twice before this response arrives, for example
                                // from onStart and onHiddenChanged, so clearing here keeps two
                                // responses from doubling the three lists.
                                list.clear();
                                banurlList.clear();
                                banurlListTitle.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String image = jsonObject.optString("image");
                                    String url = jsonObject.optString("url");
                                    String title = jsonObject.optString("name");
                                    // All three lists are appended in the same step so their
                                    // indexes stay aligned for the click handler.
                                    banurlList.add(url);
                                    list.add(image);
                                    banurlListTitle.add(title);
                                }
                                // The banner gets the image URL list and, as its second argument,
                                // a fixed list of four empty strings regardless of how many images
                                // there are.
                                banner_guide_content.setData(list, Arrays.asList("","","",""));
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }
                });

    }

    /*
    * 分享
    * */
    private void share() {
        // A new dialog is built on every call; its item listener matches the tapped label against
        // the wechat, wechatmoments and link string resources.
        shareDialog = new ShareDialog(getActivity());
        //为取消按钮设置点击监听
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        //为条目设置点击监听
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // The label is compared with localized resource strings, so the dialog's items
                // must use those same resources for a branch to match.
                if (item.get("ItemText").equals(getActivity().getResources().getString(R.string.wechat))) {
                    showShare();
                } else if (item.get("ItemText").equals(getActivity().getResources().getString(R.string.wechatmoments))) {
                    ShareWechatMom();
                } else if (item.get("ItemText").equals(getActivity().getResources().getString(R.string.link))) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", SPUtils.getString(getActivity(), "generalize", "")));
                    ToastUtils.showToast(getActivity(), "已成功复制链接");
                } else {
                    Toast.makeText(getActivity(), "您点中了" + item.get("ItemText"),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after every branch, so each tap closes the dialog.
                shareDialog.dismiss();
            }
        });
    }

    private void showShare() {
        // Shares a web page to the Wechat platform: the stored referral URL, a fixed title and
        // text, and a screenshot of the current window as the image; the listener only toasts the
        // outcome.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        String shared = SPUtils.getString(getActivity(), "generalize", "");
        Log.i("dddd", "shared : " + shared);
        //分享文本
        sp.setUrl(shared);
        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");
        // The screenshot is taken at share time, so it shows whatever the window displays at that
        // moment.
        Bitmap screen = captureScreenWindow();
        sp.setImageData(screen);

        //回调操作
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(getActivity(), "分享成功");
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(getActivity(), "分享失败");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showToast(getActivity(), "分享取消");
            }
        });
        //启动分享
        wechat.share(sp);
    }


    /**
     * 调用方法 得到截图
     */
    public Bitmap captureScreenWindow() {
        // Reads the decor view's drawing cache, copies the full width by height region into a new
        // Bitmap, then destroys the cache. It needs a laid-out view with non-zero size, since
        // createBitmap rejects a zero width or height.
        View view = getActivity().getWindow().getDecorView();
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
       Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());
        view.destroyDrawingCache();
        return bitmap;
    }

    private void ShareWechatMom() {
        // Same flow as showShare but to the WechatMoments platform.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(this.getString(R.string.app_name));
        sp.setUrl(SPUtils.getString(getActivity(), "generalize", ""));
        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        // setText is called twice; this second value replaces the app name set above.
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Bitmap screen = captureScreenWindow();
        sp.setImageData(screen);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(getActivity(), "分享成功");
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(getActivity(), "分享失败");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showToast(getActivity(), "分享取消");
            }
        });
        // 执行图文分享
        wechat.share(sp);
    }

    /**
     * Dispatches by view id; ids with no case are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.iv_user:
                // These two cases only toast the view's toString text.
                ToastFactory.getInstance(getActivity()).makeTextShow(v.toString(), Toast.LENGTH_LONG);
                break;
            case R.id.iv_add:
                ToastFactory.getInstance(getActivity()).makeTextShow(v.toString(), Toast.LENGTH_LONG);
                break;
            case R.id.bill_manager:
                Intent intent2 = new Intent(getActivity(), BillManagerActivity3.class);
                startActivity(intent2);
                break;
            case R.id.borrow_money:
                Intent borrowIntent = new Intent(getActivity(), WebViewActivity.class);
                borrowIntent.putExtra("title", "借贷");
                // loanApplication is the "" fallback when the preference was missing at view
                // creation.
                borrowIntent.putExtra("url", loanApplication);
                startActivity(borrowIntent);
                break;
            case R.id.apply_credit_card:
                Intent KabaoIntent = new Intent(getActivity(), WebViewActivity.class);
                KabaoIntent.putExtra("title", "申卡");
                KabaoIntent.putExtra("url", onlineCard);
                startActivity(KabaoIntent);
                break;
            case R.id.get_money:
                // Same gate as repayment: verification and default deposit card, then a credit
                // card, before PayWayActivity opens.
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    boolean creditCard = isHaveCreditCard;//判断是否绑了信用卡
                    if (!creditCard) {
                        showBindCardDialog("再想想", "立即绑定","绑定银行卡!", "您还没有进行银行卡绑定!",0);
                    }else {
                        Intent intent1 = new Intent(getActivity(), PayWayActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                }
                break;
            case R.id.ret_money:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    boolean creditCard = isHaveCreditCard;//判断是否绑了信用卡
                    if (!creditCard) {
                        showBindCardDialog("再想想", "立即绑定","绑定银行卡!", "您还没有进行银行卡绑定!",0);
                    }else {
                        Intent intent1 = new Intent(getActivity(), HuanKuanActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                }
                break;
            case R.id.share_big_money:
                // Opens the picture preview with its dialog turned off.
                Intent intent1 = new Intent(getActivity(), PicturePreView.class);
                intent1.putExtra("isShowDialog", false);
                startActivity(intent1);
                break;
            case R.id.share_url_money:
                share();
                break;
            case R.id.my_community:
                Intent intent3 = new Intent(getActivity(), MycommunityActivity.class);
                startActivity(intent3);
                break;
            case R.id.member_upgrade:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    Intent intent4 = new Intent(getActivity(), VipInformationActivity.class);
                    intent4.putExtra("isVip",isVip);
                    intent4.putExtra("isView",false);
                    startActivity(intent4);
                } else {
                    showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                }

                break;
            case R.id.member_vip_upgrade:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    Intent intent5 = new Intent(getActivity(), VipInformationActivity.class);
                    intent5.putExtra("isVip", isVip);
                    intent5.putExtra("isView",false);
                    startActivity(intent5);
                } else {
                    showBindCardDialog("再想想", "立即认证","身份实名认证!", "您还没有进行身份实名认证!",1);
                }
                break;
            case R.id.member_vip_upgrade1:
                // View-only mode: no verification gate and no isVip extra.
                Intent intent6 = new Intent(getActivity(), VipInformationActivity.class);
                intent6.putExtra("isView",true);
                startActivity(intent6);
                break;
            case R.id.handlecard_queries:
                // The key selects which URL getLinkUrl opens from the /link/url response.
                getLinkUrl("xiaobei_creditcard_progress", "办卡进度查询");
                break;
            case R.id.my_service:
                Manager manager = new Manager();
                // The activity is captured once so the init callback starts the chat from that
                // same instance even if the fragment detaches meanwhile.
                final Activity activity = getActivity();
                Log.i(TAG,"activity:"+activity);
                if (activity != null) {
                    manager.init(activity, "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/3", new ResultInit() {
                        @Override
                        public void onSuccess(int i, String s) {
                            Intent intent = new Intent(activity, chatActivity.class);
                            // The stored member_id is sent as text, "0" when member info has not
                            // stored one; the customer name is the stored phone number, "" if
                            // missing.
                            intent.putExtra("cust_id", String.valueOf(SPUtils.getInt(activity, "member_id", 0)));
                            intent.putExtra("cust_name", SPUtils.getString(activity, "member_phone", ""));

                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                        }
                    });
                }

                break;
        }
    }

    /**
     * Shows the dialog first, then sets its hint and buttons. The left button only closes it; the
     * right closes it and, for code 0, opens AddIdCardActivity, for code 1
     * ShiMingRenZhengActivity, and for any other code nothing more.
     */
    private void showBindCardDialog(String left,String right,String title,String content,final int code) {
        final UpdateVersionDialog updateDialog = new UpdateVersionDialog(getActivity(), "yes", content);
        updateDialog.show();
        updateDialog.setHintText(title);
        updateDialog.setLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.setRightButton(right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (code == 0) {
                    startActivity(new Intent(getActivity(), AddIdCardActivity.class));
                } else if (code == 1) {
                    startActivity(new Intent(getActivity(), ShiMingRenZhengActivity.class));
                }
            }
        });
    }

    /**
     * Fetches the link map and opens, in WebViewActivity with the given title, the value stored
     * under the key equal to type; no matching key, an error or a failed response opens nothing.
     */
    private void getLinkUrl(final String type,final String title) {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/link/url")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "link/url : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject jsonObject = data.getJSONObject("data");
                                // Scanning keys for an exact match stops at the first hit; for
                                // type "xiaobei_creditcard_progress" only that key's value is
                                // opened.
                                for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                                    String key = (String) iter.next();
                                    Log.e("KEY", "KEY:" + key);
                                    if (type.equals(key)) {
                                        String value = jsonObject.getString(key);
                                        Intent intent = new Intent();
                                        intent.putExtra("title",title);
                                        intent.setClass(getActivity(), WebViewActivity.class);
                                        intent.putExtra("url", value);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    /*让一个RecyclerView滚动到指定Item的"顶部"*/
    private void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Aligns item n to the top of the list. If n is at or above the first visible item,
        // scrollToPosition puts it at the top. If it is visible, the child's top offset is
        // scrolled away. Below the last visible item, scrollToPosition only brings it into view.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        Log.i("TAG", "firstItem:" + firstItem);
        Log.i("TAG", "lastItem:" + lastItem);
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child indexes count from the first visible item: with firstItem 3 and n 5 the child
            // is getChildAt(2), and scrolling by its top moves it to the top.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }

    }

    /**
     * Hiding and showing a fragment does not call onStart again, so the data reloads here whenever
     * the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged:" + hidden);
        if (!hidden) {
            initData(Thread.currentThread().getId());
        }
    }
    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away so the dialog does not stay attached to the window.
        if (shareBigMoneyDialog != null){
            shareBigMoneyDialog.dismiss();
            shareBigMoneyDialog = null;
        }
        super.onDestroyView();
    }
    /*
    * 在新线程中加载数据
    * */
    class GetTask implements Runnable {
        /**
         * Holds no state; each run reloads through initData.
         */
        public GetTask() {
        }

        @Override
        public void run() {
            // Passes the id of the thread running this task, which is the nowThreadId that
            // startTask recorded.
            initData(Thread.currentThread().getId());
        }
    }

    /**
     * Reloads on every start, so returning from an opened screen refreshes the stored flags, for
     * example after verification or card binding.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        initData(Thread.currentThread().getId());
    }

    /**
     * The thread id is read before start and equals the id seen inside GetTask.run.
     */
    private void startTask() {
        Thread thread = new Thread(new GetTask());
        nowThreadId = thread.getId();
        thread.start();
    }

    /*主填充*/
    class MemberAdater extends RecyclerView.Adapter<MemberViewHolder> {
        /**
         * The header view, shown at adapter position 0.
         */
        private View headView;
        /**
         * Negative so it cannot collide with the default type 0 that super.getItemViewType returns
         * for the other rows.
         */
        private int HEAD = -11;

        /**
         * Must be called before the adapter is attached, since getItemCount counts the header only
         * when it is set.
         */
        public void setHeadView(View headView) {
            this.headView = headView;
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MemberViewHolder holder = null;
            if (viewType == HEAD) {
                holder = new MemberViewHolder(headView, false);
                return holder;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            Log.i(TAG,"onBindViewHolder():memberList"+memberList.toString());
            Log.i(TAG,"onBindViewHolder() holder:"+holder);
            Log.i(TAG,"onBindViewHolder() size: "+memberList.size());
            Log.i(TAG,"onBindViewHolder() position:"+position);

            // The header is fully built in initView and needs no binding; other rows map position
            // p to memberList index p - 1, for example position 1 to index 0.
            if (getItemViewType(position) == HEAD){
                return;
            }
            MemberBean memberBean = memberList.get(position - 1);
            holder.title.setText(memberBean.title);
            // Each bind gives the row a new horizontal layout manager and a GoodsAdater over that
            // row's goods list.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);
            holder.recyclerView.setAdapter(new GoodsAdater(memberBean.list));
        }

        @Override
        public int getItemCount() {
            // With a header the count is one more than the rows, so an empty memberList still
            // shows the header as the single item.
            if (headView != null) {
                return memberList.size() + 1;
            }
            return memberList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always typed as the header, even when headView is null.
            if (position == 0) {
                return HEAD;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * Holds a row's title and its horizontal goods list.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;

        /**
         * With bindViews false the two fields stay null; only true looks up the sort and
         * sort_recyclerView views.
         */
        public MemberViewHolder(View itemView, boolean bindViews) {
            super(itemView);
            if (bindViews) {
                title = (TextView) itemView.findViewById(R.id.sort);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.sort_recyclerView);
            }


        }
    }


    /**
     * Horizontal list of one row's goods.
     */
    class GoodsAdater extends RecyclerView.Adapter<GoodsViewHolder> {
        private ArrayList<GoodsBean> goodsList;

        /**
         * Keeps the list reference passed in; it is not copied here.
         */
        public GoodsAdater(ArrayList<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one goods cell per view holder.
            return new GoodsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.goods_itmes, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            final GoodsBean goodsBean = goodsList.get(position);
            String title = goodsBean.title;
            holder.describeText.setText(title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each image is a square of a third of the screen width minus 40 px; on a 1080 px wide
            // screen that is 1080 / 3 - 40 = 320 px.
            params.width = screenSize() / 3 - 40;
            params.height = screenSize() / 3 - 40;
            holder.imageView.setLayoutParams(params);
            Glide.with(getActivity())
                    .load(goodsBean.image)
                    .asBitmap()
                    .placeholder(R.drawable.a1)
                    .error(R.drawable.a1)
                    .into(holder.imageView);
            // A goods click opens its url in WebViewActivity without a title extra.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url",goodsBean.url);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Depends on goodsList being non-null.
            return goodsList.size();
        }
    }

    /**
     * Looks up the image, description and clickable container once per holder.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView describeText;
        LinearLayout itemLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goods_image);
            describeText = (TextView) itemView.findViewById(R.id.goods_describe);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.goods_linear);
        }
    }


    /**
     * One list row: a title and the goods shown in it.
     */
    class MemberBean {
        private String title;
        private ArrayList<GoodsBean> list;
    }

    /**
     * One goods cell: image URL, caption and link URL.
     */
    class GoodsBean {
        private String image;
        private String title;
        private String url;
    }

    /**
     * Builds one map per cell with "ItemImage" (URL) and "ItemText" (label). The click listeners
     * read the label back by the key "ItemText", so these keys must match. text must be at least
     * as long as imageUrls.
     */
    private void setViewData(GridView gridView, String[] text, String[] imageUrls, int resourceId) {
        final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // The loop follows imageUrls.length and initGridData sizes both arrays to the menu count,
        // so 3 menus give 3 maps.
        for (int i = 0; i < imageUrls.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", imageUrls[i]);//图片地址
            map.put("ItemText", text[i]);//菜单文字
            data.add(map);
        }
        //生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
        SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), data, resourceId,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.iv_label, R.id.tv_label});
        //添加并且显示
        gridView.setAdapter(saImageItems);
        // SimpleAdapter consults the binder while views are bound during layout, which runs after
        // this method returns, so setting it after setAdapter still covers the first cells.
        saImageItems.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Image views load their URL through Glide with ARGB_8888 decoding and the
                // my_order drawable as placeholder and error image; returning true skips
                // SimpleAdapter's own handling, while returning false for the text view lets
                // SimpleAdapter set the label.
                if (view instanceof ImageView) {
                    ImageView iv = (ImageView) view;
                    Glide.with(getActivity())
                            .load((String) data)
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .centerCrop()
                            .error(R.drawable.my_order)
                            .placeholder(R.drawable.my_order)
                            .into(iv);
                    return true;
                } else
                    return false;
            }
        });
    }
}
