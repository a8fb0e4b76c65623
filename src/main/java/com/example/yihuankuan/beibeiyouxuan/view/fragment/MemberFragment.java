/*
 * Shows the member screen as a RecyclerView whose first row is a header with the member's phone,
 * level, crown icon, entry buttons and an image banner, followed by one row per server-defined
 * section, each holding a horizontal list of goods. Whenever the fragment starts or is shown
 * again, initData empties the banner and section lists and refreshes the adapter. It then sends
 * four independent GET requests whose callbacks refill those lists, write profile and card fields
 * into SPUtils, and set isVip and isHaveCreditCard. onClick reads those stored flags to decide
 * whether to open a payment, repayment or VIP screen or a dialog asking for card binding or
 * identity verification. The sharing paths send a ShareSDK web-page share with a screenshot of the
 * current window as its image.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AddIdCardActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MycommunityActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PayWayActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PicturePreView;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ServiceTelWebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShiMingRenZhengActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.VipInformationActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.WebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareBigMoneyDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class MemberFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Header views looked up by initView; the /member/info callback writes the level name, phone
     * and crown image into them.
     */
    private TextView member_phone, member_level;
    private ImageView member_icon;
    private BGABanner banner_guide_content;
    /**
     * Banner image paths passed to banner_guide_content.setData; entry i lines up with
     * banurlList(i) and banurlListTitle(i) because all three are appended in the same loop of the
     * banner callback.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Sections from /link/member; the outer adapter binds row i+1 to memberList.get(i) because row
     * 0 is the header.
     */
    private ArrayList<MemberBean> memberList = new ArrayList<>();
    private ArrayList<String> banurlList = new ArrayList<>();
    private ArrayList<String> banurlListTitle = new ArrayList<>();
    private ShareDialog shareDialog;
    private ShareBigMoneyDialog shareBigMoneyDialog;
    /**
     * Read once from SPUtils in onCreateView, under Tools.DKSQ and Tools.WSSK with an empty
     * default, and used as the page urls for the borrow_money and apply_credit_card buttons.
     */
    private String loanApplication;
    /**
     * Reset and recomputed by every /card/list response; until the first response arrives it keeps
     * its default false.
     */
    private boolean isHaveCreditCard;
    private String onlineCard;
    /**
     * An instance field, so initDialog runs only on the first onCreateView of this fragment
     * object, not each time its view is rebuilt.
     */
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.member_fragment, container, false);

        loanApplication = SPUtils.getString(getActivity(), Tools.DKSQ, "");

        onlineCard = SPUtils.getString(getActivity(), Tools.WSSK, "");

        // recyclerView must be assigned before initView runs, since initView inflates the header
        // with recyclerView as its layout parent.
        recyclerView = (RecyclerView) view.findViewById(R.id.member_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter has to exist before onStart, because initData calls notifyDataSetChanged on
        // it at once.
        memberAdater = new MemberAdater();

        // The header is handed over before setAdapter so the first getItemCount already counts it.
        memberAdater.setHeadView(initView());

        recyclerView.setAdapter(memberAdater);

        Log.i(TAG, "recyclerView:" + recyclerView);

        Log.i(TAG, "memberAdater:" + memberAdater);

        if (isFirst) {
            initDialog();
            isFirst = false;
        }

        return view;
    }

    private MemberAdater memberAdater;

    /**
     * Creates the big-money share dialog bound to the current activity; onDestroyView dismisses it
     * and clears the reference.
     */
    private void initDialog() {
        shareBigMoneyDialog = new ShareBigMoneyDialog(getActivity());
    }

    /**
     * Returns the default display's width in pixels, which GoodsAdater uses to size goods images;
     * the height is read but not used.
     */
    private int screenSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        return width;
    }

    private View initView() {
        // The header is inflated against recyclerView with attachToRoot false, so the adapter can
        // later hand it to the RecyclerView as the view of row 0.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.member_head, recyclerView, false);

        member_phone = (TextView) view.findViewById(R.id.member_phone);

        member_level = (TextView) view.findViewById(R.id.member_level);

        member_icon = (ImageView) view.findViewById(R.id.member_icon);

        // Every header button listed here routes to this fragment's onClick, which dispatches on
        // the view id.
        view.findViewById(R.id.get_money).setOnClickListener(this);

        view.findViewById(R.id.ret_money).setOnClickListener(this);

        view.findViewById(R.id.borrow_money).setOnClickListener(this);

        view.findViewById(R.id.apply_credit_card).setOnClickListener(this);

        view.findViewById(R.id.share_big_money).setOnClickListener(this);

        view.findViewById(R.id.share_url_money).setOnClickListener(this);

        view.findViewById(R.id.my_community).setOnClickListener(this);

        view.findViewById(R.id.member_vip_upgrade).setOnClickListener(this);

        view.findViewById(R.id.member_vip_upgrade1).setOnClickListener(this);

        view.findViewById(R.id.member_upgrade).setOnClickListener(this);

        view.findViewById(R.id.bill_manager).setOnClickListener(this);

        view.findViewById(R.id.handlecard_queries).setOnClickListener(this);

        view.findViewById(R.id.my_service).setOnClickListener(this);

        banner_guide_content = (BGABanner) view.findViewById(R.id.banner_guide_content);

        // The banner models are the image path strings in list; Glide loads each into its
        // ImageView, showing memeber_bander while loading and banner_ic on error.
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String imagePath, int position) {
                Glide.with(getActivity()).load(imagePath).placeholder(R.drawable.memeber_bander).error(R.drawable.banner_ic).centerCrop().dontAnimate().into(itemView);
            }
        });

        // A banner tap opens the url stored at the same index in banurlList inside
        // ServiceTelWebViewActivity.
        banner_guide_content.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Log.i("dddd", "position : " + position);
                // Banner positions index banurlList and banurlListTitle, which are filled in the
                // same loop as the image list; a reload empties them until the banner response
                // arrives, so a tap in between is ignored.
                if (position >= banurlList.size()) return;
                String url = banurlList.get(position);
                Log.i("dddd", "url : " + url);

                // A banner with an empty url opens nothing.
                if (url.isEmpty()) return;

                Intent intent2 = new Intent(getActivity(), ServiceTelWebViewActivity.class);
                // The device marker is appended as a query parameter, joined with '&' when the
                // url already has a query.
                intent2.putExtra("url", url + (url.contains("?") ? "&" : "?") + "device=android");
                // An empty or null title is sent as the literal text "null" rather than left out.
                if (!TextUtils.isEmpty(banurlListTitle.get(position))) {
                    intent2.putExtra("title", banurlListTitle.get(position));
                } else {
                    intent2.putExtra("title", "null");
                }
                startActivity(intent2);

            }
        });


        return view;
    }

    /**
     * Reloads everything on each start, for example when returning from any activity this fragment
     * launched.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The thread id is only logged next to nowThreadId and does not change what initData does.
        initData(Thread.currentThread().getId());
    }

    /**
     * Written only by startTask; initData logs it beside the id it receives.
     */
    private long nowThreadId;

    /**
     * Records the new thread's id before start, so nowThreadId is already set when GetTask calls
     * initData on that thread.
     */
    private void startTask() {
        Thread thread = new Thread(new GetTask());
        nowThreadId = thread.getId();
        thread.start();
    }

    /**
     * A fragment that is only hidden and shown again through a transaction gets onHiddenChanged
     * rather than onStart, so becoming visible triggers the reload here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged:" + hidden);
        if (!hidden) {
            initData(Thread.currentThread().getId());
        }
    }

    /**
     * Runs initData on whichever thread executes it and passes that thread's id.
     */
    class GetTask implements Runnable{

        public GetTask() {
        }

        @Override
        public void run() {
            initData(Thread.currentThread().getId());
        }
    }

    /**
     * Empties the banner and section lists, refreshes the adapter, then sends four requests:
     * /member/info, /card/list, /material/banners and /link/member. Their responses arrive in no
     * fixed order and each callback updates only its own data.
     */
    private void initData(long taskid) {
        Log.e(TAG, "taskid:" + taskid);
        Log.e(TAG, "nowThreadId:" + nowThreadId);
        // Each list is cleared only when it holds entries; the same lists are cleared again inside
        // the banner and section callbacks before they are refilled.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        if (memberList != null && memberList.size() > 0) {
            Log.i(TAG, "initData(): memberAdater:" + memberAdater.toString());
            memberList.clear();
        }
        if (banurlList != null && banurlList.size() > 0) {
            banurlList.clear();
        }
        if (banurlListTitle != null && banurlListTitle.size() > 0) {
            banurlListTitle.clear();
        }

        // With memberList empty the adapter reports only the header row (0 + 1 = 1), so the
        // section rows vanish until /link/member answers.
        memberAdater.notifyDataSetChanged();
        // Profile request. Its success path stores the SPUtils keys that other code here reads:
        // member_phone and member_id for the chat screen, generalize for sharing, and Tools.RZ for
        // the button checks in onClick.
        MyHttpClient.Get(getActivity()).url(Tools.url + "/member/info").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "info : " + response);
                ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        // json-lib getJSONObject throws a JSONException when "data" or "level" is
                        // absent, while the opt calls fall back to the given defaults.
                        JSONObject data = object.getJSONObject("data");

                        String mobile = data.optString("mobile", "");

                        String uid = data.optString("uid", "");

                        String name = data.optString("realname", "");

                        int member_id = data.optInt("member_id", 0);

                        String referral_code = data.optString("referral_code", "");

                        String auth_status = data.optString("auth_status", "");

                        String referral_url = data.optString("referral_url", "");

                        JSONObject level = data.getJSONObject("level");

                        String level_type = level.optString("level_type", "");

                        String level_name = level.optString("name", "");

                        String grade = level.optString("grade", "");

                        String level_price = level.optString("price", "");

                        String isDefault = level.optString("isDefault", "");

                        // When agentLevel is present and not a JSON null, its name replaces the
                        // level name from "level", both on screen and in SPUtils.
                        JSONObject agentLevel = data.optJSONObject("agentLevel");

                        if (agentLevel != null && !agentLevel.isNullObject()) {
                            level_name = agentLevel.optString("name");
                        }

                        SPUtils.putString(getActivity(), "level_name", level_name);

                        SPUtils.putString(getActivity(), "member_phone", mobile);

                        SPUtils.putString(getActivity(), Tools.realName, name);

                        SPUtils.putString(getActivity(), Tools.UID, uid);

                        SPUtils.putString(getActivity(), "generalize", referral_url);

                        SPUtils.putString(getActivity(), "auth_status", auth_status);

                        SPUtils.putInt(getActivity(), "member_id", member_id);

                        // Verification counts only for the exact status "OK"; any other value, or
                        // a missing one (empty default), stores false.
                        if (auth_status.equals("OK")) {
                            SPUtils.putBoolean(getActivity(), Tools.RZ, true);
                        } else {
                            SPUtils.putBoolean(getActivity(), Tools.RZ, false);
                        }

                        member_level.setText(level_name);

                        member_phone.setText(mobile);

                        // grade is parsed as an integer: "2" or higher sets isVip and shows
                        // crown_true, while "1" or "0" clears it and shows crown_false. An empty
                        // or non-numeric grade makes parseInt throw NumberFormatException after
                        // the level and phone are already shown.
                        if (Integer.parseInt(grade) > 1) {
                            isVip = true;
                            member_icon.setImageResource(R.drawable.crown_true);
                        } else {
                            isVip = false;
                            member_icon.setImageResource(R.drawable.crown_false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(getActivity(), message);
                    }
                });
            }
        });


        // Card request. It stores the bank name and mask of a default DEPOSIT card and sets
        // isHaveCreditCard when any CREDIT card is listed.
        MyHttpClient.Get(getActivity()).url(Tools.url + "/card/list").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "crad list : " + response);
                ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONArray data = object.getJSONArray("data");

                        // An empty card list stores false at once; the same key is written again
                        // after the loop from haveCard.
                        if (data.size() == 0) {
                            SPUtils.putBoolean(getActivity(), "haveCard", false);
                        }

                        // haveCard is true only when at least one card is both default and of type
                        // DEPOSIT.
                        boolean haveCard = false;

                        isHaveCreditCard = false;

                        for (int i = 0; i < data.size(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            String type = jsonObject.optString("type", "");

                            // Example: [{type DEPOSIT, isDefault true}, {type CREDIT, isDefault
                            // false}] stores that deposit card's bankName and mask, sets haveCard
                            // to true and isHaveCreditCard to true. With several default deposit
                            // cards, the last one's bankName and mask remain.
                            if (Boolean.valueOf(jsonObject.optBoolean("isDefault", false))) {
                                if (type.equals("DEPOSIT")) {
                                    String bankName = jsonObject.optString("bankName", "");

                                    String mask = jsonObject.optString("mask", "");

                                    SPUtils.putString(getActivity(), "c_bankName", bankName);

                                    SPUtils.putString(getActivity(), "c_mask", mask);

                                    haveCard = true;
                                }
                            }

                            // isHaveCreditCard is reset before the loop and set to true here
                            // when the refreshed list holds a credit card.
                            if (type.equals("CREDIT")) {
                                isHaveCreditCard = true;
                            }
                        }

                        // This write decides the stored value, overriding the early false written
                        // for an empty list with the same result.
                        SPUtils.putBoolean(getActivity(), "haveCard", haveCard);

                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(getActivity(), message);
                    }
                });
            }
        });

        // Banner request. This ResolveUtil overload takes no activity, and a failed response is
        // ignored without a message.
        MyHttpClient.Get(getActivity()).url(Tools.url + "/material/banners").build().execute(new StringCallback() {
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
                    public void onIsOK(JSONObject object) {
                        JSONArray banners = object.optJSONArray("data");
                        // Cleared again so the three lists start empty and stay aligned by index,
                        // even if other entries were added after initData cleared them.
                        banurlList.clear();
                        list.clear();
                        banurlListTitle.clear();
                        for (int i = 0; i < banners.size(); i++) {
                            JSONObject data = banners.optJSONObject(i);

                            String imagePath = data.optString("image");

                            String url = data.optString("url");

                            String name = data.optString("name");

                            banurlList.add(url);

                            list.add(imagePath);

                            banurlListTitle.add(name);
                        }


                        // The banner receives the rebuilt image list, so positions passed to
                        // onBannerItemClick match the indexes of banurlList and banurlListTitle;
                        // the second argument is a fixed list of four empty strings.
                        banner_guide_content.setData(list, Arrays.asList("", "", "", ""));

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });

        // Section request. It rebuilds memberList as one MemberBean per entry of data.items, each
        // holding its own goods list.
        MyHttpClient.Get(getActivity()).url(Tools.url + "/link/member").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "/link/member : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        // The clear and refill happen under one lock on memberList, so two
                        // overlapping reloads do not both append their sections.
                        synchronized (memberList) {
                            if (memberList != null && memberList.size() > 0) {
                                Log.i(TAG, "initData(): memberAdater:" + memberAdater.toString());
                                memberList.clear();
                            }

                            // Expected shape: data.items is an array of sections, each with a
                            // title and an optional items array of goods that carry title, image
                            // and url.
                            JSONArray items = object.getJSONObject("data").getJSONArray("items");

                            for (int i = 0; i < items.size(); i++) {
                                JSONObject section = items.getJSONObject(i);

                                MemberBean bean = new MemberBean();

                                bean.title = section.optString("title");

                                JSONArray goodsItems = section.optJSONArray("items");

                                ArrayList<GoodsBean> itemList = new ArrayList<>();

                                // A section without an items array gets an empty goods list, so
                                // its row shows only the title.
                                if (goodsItems != null) {
                                    for (int j = 0; j < goodsItems.size(); j++) {
                                        JSONObject goodsItem = goodsItems.optJSONObject(j);

                                        GoodsBean goods = new GoodsBean();

                                        goods.title = goodsItem.optString("title");

                                        goods.image = goodsItem.optString("image");

                                        goods.url = goodsItem.optString("url");

                                        itemList.add(goods);
                                    }
                                }

                                bean.list = itemList;

                                memberList.add(bean);

                                Log.i(TAG, "initData():" + String.valueOf(memberList));

                                Log.i(TAG, "initData():" + memberList.hashCode());

                                Log.i(TAG, "initData():" + memberList.size());

                                Log.i(TAG, "initData():" + String.valueOf(recyclerView));

                            }
                            // One notify after the whole rebuild makes the outer list rebind the
                            // header plus every section row.
                            memberAdater.notifyDataSetChanged();

                            // Requests a scroll to position 0, the header row.
                            MoveToPosition(new LinearLayoutManager(getActivity()), recyclerView, 0);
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
     * One outer row: a section title and the goods shown in that row's horizontal list.
     */
    class MemberBean {
        private String title;
        private ArrayList<GoodsBean> list;
    }

    /**
     * One goods cell: caption text, image url loaded by Glide, and the page url opened on tap.
     */
    class GoodsBean {
        private String title;
        private String image;
        private String url;
    }

    /**
     * Builds a fresh ShareDialog on every call. An item tap compares the tapped item's "ItemText"
     * with the wechat, wechatmoments and link strings, shares or copies the referral link
     * accordingly, toasts the text of any other item, and then closes the dialog.
     */
    private void share() {
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                @SuppressWarnings("unchecked")
                HashMap<String, Object> share = (HashMap<String, Object>) parent.getItemAtPosition(position);
                if (share.get("ItemText").equals(getActivity().getResources().getString(R.string.wechat))) {
                    showShare();
                } else if (share.get("ItemText").equals(getActivity().getResources().getString(R.string.wechatmoments))) {
                    ShareWechatMom();
                } else if (share.get("ItemText").equals(getActivity().getResources().getString(R.string.link))) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the referral url that /member/info stored as generalize, or an empty
                    // string if that request never succeeded.
                    ClipData mClipData = ClipData.newPlainText("Label", SPUtils.getString(getActivity(), "generalize", ""));
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showToast(getActivity(), "已成功复制链接");
                } else {
                    Toast.makeText(getActivity(), "您点中了" + share.get("ItemText"), Toast.LENGTH_LONG).show();
                }

                shareDialog.dismiss();

            }
        });
    }

    /**
     * Shares a web page to a WeChat chat through ShareSDK with the stored referral url, a fixed
     * title and text, and a screenshot of the current window as its image. The listener reports
     * success, failure or cancel as a toast.
     */
    private void showShare() {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        String generalize = SPUtils.getString(getActivity(), "generalize", "");
        Log.i("dddd", "shared : " + generalize);
        sp.setUrl(generalize);
        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");
        Bitmap bitmap = captureScreenWindow();
        sp.setImageData(bitmap);
        // The listener is set before share() is called so the platform callbacks for this share
        // reach it.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(getActivity(), "分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(getActivity(), "分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showToast(getActivity(), "分享取消");
            }
        });
        // 执行图文分享
        weChat.share(sp);
    }

    /**
     * Captures the activity's decor view through its drawing cache, makes a bitmap the size of the
     * view from that cache, and then destroys the cache before returning the bitmap.
     */
    public Bitmap captureScreenWindow() {
        View view = getActivity().getWindow().getDecorView();//获取根视图
        //内部开启缓存
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());

        //关闭缓存
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Shares the same referral link, title, text and window screenshot as showShare, but to WeChat
     * Moments.
     */
    private void ShareWechatMom() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(getString(R.string.app_name));
        sp.setUrl(SPUtils.getString(getActivity(), "generalize", ""));

        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");

        // 2.指定分享的平台，并调用分享操作
        Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);

        Bitmap bitmap = captureScreenWindow();
        sp.setImageData(bitmap);//分享图片

        wm.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(getActivity(), "分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtils.showToast(getActivity(), "分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showToast(getActivity(), "分享取消");
            }
        });
        // 3.分享
        wm.share(sp);
    }

    /**
     * Outer adapter: position 0 is the header view given through setHeadView, and every later
     * position is a section row from memberList.
     */
    class MemberAdater extends RecyclerView.Adapter<MemberViewHolder> {
        /**
         * A view type that cannot collide with the default 0 that super.getItemViewType returns
         * for section rows.
         */
        private int HEAD = -11;
        private View headView;

        /**
         * Stores the single header view; onCreateViewHolder wraps this same View object whenever
         * it needs a header holder.
         */
        public void setHeadView(View view) {
            headView = view;
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEAD) {
                // hasChild false skips the title and inner-list lookups, leaving them null;
                // onBindViewHolder returns before touching them for the header.
                return new MemberViewHolder(headView, false);
            } else {
                return new MemberViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.member_goods_itmes, parent, false), true);
            }
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            Log.i(TAG, "onBindViewHolder():memberList" + memberList.toString());
            Log.i(TAG, "onBindViewHolder() holder:" + holder);
            Log.i(TAG, "onBindViewHolder() size: " + memberList.size());
            Log.i(TAG, "onBindViewHolder() position:" + position);
            if (getItemViewType(position) == HEAD) {
                return;
            }
            // Offsets by one for the header row: adapter position 3 binds memberList.get(2).
            MemberBean bean = memberList.get(position - 1);

            holder.title.setText(bean.title);


            // Each bind installs a new horizontal layout manager and a new GoodsAdater over this
            // section's goods, so a recycled row never keeps the previous section's items.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);
            holder.recyclerView.setAdapter(new GoodsAdater(bean.list));
        }

        @Override
        public int getItemCount() {
            // With a header the count is the section count plus one; for example, 3 sections give
            // 4 rows.
            if (headView != null) {
                return memberList.size() + 1;
            }
            return memberList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is reported as the header type; every other position uses the
            // default type.
            if (position == 0) {
                return HEAD;
            }
            return super.getItemViewType(position);
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;

        /**
         * hasChild is false only for the header, whose layout has no sort title or inner list.
         */
        public MemberViewHolder(View itemView, boolean hasChild) {
            super(itemView);

            if (!hasChild) {
                return;
            }

            title = (TextView) itemView.findViewById(R.id.sort);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.sort_recyclerView);

        }
    }

    /**
     * Adapter for one section's horizontal goods list; it holds the list object passed in, the
     * same one stored in that MemberBean.
     */
    class GoodsAdater extends RecyclerView.Adapter<GoodsViewHolder> {
        private ArrayList<GoodsBean> goodsList;

        public GoodsAdater(ArrayList<GoodsBean> list) {
            goodsList = list;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.goods_itmes, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            final GoodsBean goodsBean = goodsList.get(position);

            String title = goodsBean.title;

            holder.goodsDescribe.setText(title);

            // Each goods image is square with side screen width / 3 - 40 px; for example, width
            // 1080 gives 1080 / 3 - 40 = 320 px.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 屏幕宽度
            imageParams.width = screenSize() / 3 - 40;
            imageParams.height = screenSize() / 3 - 40;

            holder.goodsImage.setLayoutParams(imageParams);

            // Loads the image url as a bitmap and uses drawable a1 both while loading and when
            // loading fails.
            Glide.with(getActivity()).load(goodsBean.image).asBitmap().placeholder(R.drawable.a1).error(R.drawable.a1).into(holder.goodsImage);

            // A tap opens WebViewActivity with this goods item's url and no title extra.
            holder.goodsLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", goodsBean.url);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }

    /**
     * Holds the image, caption and clickable container of one goods cell; the container carries
     * the click listener set in onBindViewHolder.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView goodsDescribe;
        LinearLayout goodsLinear;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            goodsImage = (ImageView) itemView.findViewById(R.id.goods_image);

            goodsDescribe = (TextView) itemView.findViewById(R.id.goods_describe);

            goodsLinear = (LinearLayout) itemView.findViewById(R.id.goods_linear);
        }
    }

    /**
     * Set by the /member/info callback from grade and passed to VipInformationActivity by the
     * upgrade buttons.
     */
    private boolean isVip;

    /**
     * Dispatches header button taps. Payment, repayment and upgrade require both the stored
     * Tools.RZ flag and the stored haveCard flag; if either is false, the identity-verification
     * dialog (code 1) is shown, even to a verified member with no default deposit card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_money:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    // With both flags set, a missing credit card in the last /card/list response
                    // shows the card-binding dialog (code 0) instead of opening PayWayActivity.
                    if (!isHaveCreditCard) {
                        showBindCardDialog("再想想", "立即绑定", "绑定银行卡!", "您还没有进行银行卡绑定!", 0);
                    } else {
                        startActivity(new Intent(getActivity(), PayWayActivity.class));
                    }
                } else {
                    showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                }

                break;
            case R.id.ret_money:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    if (!isHaveCreditCard) {
                        showBindCardDialog("再想想", "立即绑定", "绑定银行卡!", "您还没有进行银行卡绑定!", 0);
                    } else {
                        startActivity(new Intent(getActivity(), HuanKuanActivity.class));
                    }
                } else {
                    showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                }
                break;
            case R.id.borrow_money:
                // Opens the loan page url read from SPUtils in onCreateView; a value stored after
                // that is not seen until the view is created again.
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("title", "借贷");
                intent1.putExtra("url", loanApplication);
                startActivity(intent1);
                break;
            case R.id.apply_credit_card:
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("title", "申卡");
                intent2.putExtra("url", onlineCard);
                startActivity(intent2);
                break;
            case R.id.share_big_money:
                // Opens the picture preview with isShowDialog false.
                Intent intent = new Intent(getActivity(), PicturePreView.class);
                intent.putExtra("isShowDialog", false);
                startActivity(intent);
                break;
            case R.id.share_url_money:
                share();
                break;
            case R.id.handlecard_queries:
                // Looks up the url under this key from /link/url and opens it with the given
                // title.
                getLinkUrl("xiaobei_creditcard_progress", "办卡进度查询");
                break;
            case R.id.my_service:
                Manager manager = new Manager();
                final Activity activity = getActivity();
                Log.i(TAG, "activity:" + activity);
                // getActivity() is null once the fragment is detached, so the chat setup is
                // skipped in that case.
                if (activity == null) {
                    break;
                }
                // The chat screen opens only after Manager.init reports success; an init failure
                // is silently ignored.
                manager.init(activity, "https://tb.53kf.com/code/app/APP_ID/3", new ResultInit() {
                    @Override
                    public void onFailure(int code, String message) {
                    }
                    @Override
                    public void onSuccess(int code, String message) {
                        Intent intent = new Intent(activity, chatActivity.class);
                        // cust_id is the stored member_id as text, "0" if /member/info never
                        // stored one, and cust_name is the stored phone number.
                        intent.putExtra("cust_id", String.valueOf(SPUtils.getInt(activity, "member_id", 0)));
                        intent.putExtra("cust_name", SPUtils.getString(activity, "member_phone", ""));
                        startActivity(intent);
                    }
                });
                break;
            case R.id.my_community:
                startActivity(new Intent(getActivity(), MycommunityActivity.class));
                break;
            // Both upgrade buttons share the same check and tell VipInformationActivity the
            // current VIP state with isView false.
            case R.id.member_vip_upgrade:
            case R.id.member_upgrade:
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    Intent intent3 = new Intent(getActivity(), VipInformationActivity.class);
                    intent3.putExtra("isVip", isVip);
                    intent3.putExtra("isView", false);
                    startActivity(intent3);
                } else {
                    showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                }
                break;
            case R.id.member_vip_upgrade1:
                // This button opens the VIP screen without any verification check, with isView
                // true and no isVip extra.
                Intent intent3 = new Intent(getActivity(), VipInformationActivity.class);
                intent3.putExtra("isView", true);
                startActivity(intent3);
                break;

            case R.id.bill_manager:
                // Only shows a toast; no screen is opened.
                ToastFactory.getInstance(getActivity()).makeTextShow("功能升级中", Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * left and right label the buttons, title is the hint title and content the message; code = 0
     * opens card binding, code = 1 opens identity verification, and other values only close the
     * dialog.
     */
    private void showBindCardDialog(String left, String right, String title, String content, final int code) {
        // Both buttons dismiss the dialog first, so the dialog is gone even when no activity is
        // started.
        final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(getActivity(), "yes", content);
        updateVersionDialog.show();
        updateVersionDialog.setHintText(title);
        updateVersionDialog.setLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVersionDialog.dismiss();
            }
        });
        updateVersionDialog.setRightButton(right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVersionDialog.dismiss();
                // Codes other than 0 and 1 only close the dialog.
                if (code == 0) {
                    startActivity(new Intent(getActivity(), AddIdCardActivity.class));
                } else if (code == 1) {
                    startActivity(new Intent(getActivity(), ShiMingRenZhengActivity.class));
                }
            }
        });
    }

    /**
     * Fetches the /link/url map of keys to urls and opens the entry under type in WebViewActivity
     * with the given title. A failed response does nothing.
     */
    private void getLinkUrl(final String type, final String title) {

        MyHttpClient.Get(getActivity()).url(Tools.url + "/link/url").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "link/url : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONObject data = object.getJSONObject("data");
                        // Keys are compared in the order the json-lib object returns them, and the
                        // loop stops at the first match.
                        Iterator<String> iterator = data.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Log.e("KEY", "KEY:" + key);
                            // Only the key matching type opens a page; if the response has no such
                            // key nothing happens.
                            if (type.equals(key)) {
                                String url = data.getString(key);
                                Intent intent = new Intent();
                                intent.putExtra("title", title);
                                intent.setClass(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                break;
                            }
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
     * Brings item n into view. If n is at or above the first visible item, or below the last
     * visible item, it jumps with scrollToPosition. If n is visible, it scrolls by the child's top
     * offset so the item aligns with the top. Example: first 2, last 5, n 4 takes child index 2;
     * with a top of 300 px it scrolls by 300.
     */
    private void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        Log.i("TAG", "firstItem:" + firstItem);
        Log.i("TAG", "lastItem:" + lastItem);
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the big-money dialog and drops the reference before the fragment's view is
        // torn down.
        if (shareBigMoneyDialog != null) {
            shareBigMoneyDialog.dismiss();
            shareBigMoneyDialog = null;
        }
        super.onDestroyView();
    }

}
