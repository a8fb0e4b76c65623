package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.APPBottomMenu;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.CustomOutTwoDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AboutOurActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AddIdCardActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.CardBagActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.GetOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.GoodsAddressActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.JpushMessageActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MessageActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MoreFunctionActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MyOderFormActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MyOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PasswordHome;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RetOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ServiceTelWebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShiMingRenZhengActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShouYiActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.StoreInfoActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.TixianActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.WebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyFragmentNew extends Fragment implements View.OnClickListener {
    String className = getClass().getSimpleName();
    private RoundedImageView user_header;
    private AnimationDrawable drawable;
    private TextView tv_username, tv_user_company, yet_tixian_money, tv_user_level;
    private TextView phone_number;
    private TextView count_total;//累计金额
    private TextView count_available;//可提现
    private TextView my_shouyi;

    private ImageView my_msg_pic, image_view_renzheng;
    private String money;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                image_view_renzheng.setVisibility(View.VISIBLE);
                //弹出实名认证成功的推送消息
                Intent intent = new Intent(getActivity(), JpushMessageActivity.class);
                intent.putExtra("message_result", "实名认证成功");
                startActivity(intent);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment_new, container, false);
        initView(view);

        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    private void initView(View view) {


        my_msg_pic = (ImageView) view.findViewById(R.id.my_msg_pic);
        view.findViewById(R.id.text_shezhi).setOnClickListener(this);
        view.findViewById(R.id.service_tel).setOnClickListener(this);
        view.findViewById(R.id.ll_available_money).setOnClickListener(this);
        view.findViewById(R.id.ll_immediate_withdrawal).setOnClickListener(this);
        for (int id : new int[]{R.id.my_order, R.id.my_wait_pay, R.id.my_send_goods, R.id.my_get_goods, R.id.my_return_goos,
                R.id.get_goods_ip, R.id.store_info, R.id.out_login}) {
            view.findViewById(id).setOnClickListener(this);
        }


        LinearLayout ll_my_listView = (LinearLayout) view.findViewById(R.id.ll_my_list);

        boolean realNameAuthentication = SPUtils.getBoolean(getActivity(), Tools.RZ, false);
        if (realNameAuthentication) {
            boolean haveCard = SPUtils.getBoolean(getActivity(), "haveCard", false);
        }
        String levelName = SPUtils.getString(getActivity(), "level_name", "");
        String memberPhone = SPUtils.getString(getActivity(), "member_phone", "");
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_username.setText(memberPhone);
        tv_user_company = (TextView) view.findViewById(R.id.tv_user_company);
        tv_user_level = (TextView) view.findViewById(R.id.tv_user_level);
        tv_user_level.setText(levelName);
        user_header = (RoundedImageView) view.findViewById(R.id.user_header);
        yet_tixian_money = (TextView) view.findViewById(R.id.yet_tixian_money);
        count_total = (TextView) view.findViewById(R.id.count_total);
        count_available = (TextView) view.findViewById(R.id.count_available);
        String merchantName = SPUtils.getString(getActivity(), "merchantName", "");
        if (TextUtils.isEmpty(merchantName)) {
            tv_user_company.setVisibility(View.GONE);
        } else {
            tv_user_company.setText(merchantName);
        }
        initListView(ll_my_listView);
    }


    //App功能按钮单击事件
    @Override
    public void onClick(View view) {
        APPBottomMenu tag = (APPBottomMenu) view.getTag();


        if (tag != null) {
            String function = tag.function;
            String label = tag.label;


            switch (function) {
                case "order_collect":
                    Intent intent = new Intent(getActivity(), GetOrderActivity.class);
                    intent.putExtra("title", "收款明细");
                    getActivity().startActivity(intent);
                    break;
                case "order_repay":
                    Intent intent2 = new Intent(getActivity(), RetOrderActivity.class);
                    intent2.putExtra("title", "还款账单");
                    getActivity().startActivity(intent2);
                    break;

                case "auth":
                    Tools.startActivity(getActivity(), ShiMingRenZhengActivity.class);
                    break;

                case "safe_center":
                    startActivity(new Intent(getActivity(), PasswordHome.class));
                    break;
                case "cards":
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        startActivity(new Intent(getActivity(), CardBagActivity.class));
                    } else {
                        showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                    }
                    break;

                case "about_us":
                    startActivity(new Intent(getActivity(), AboutOurActivity.class));
                    break;


                case "share":
                    break;

                case "classify":
                    break;

                case "webview":
                    if ("客服电话".equals(label)) {
                        String servicePhone = SPUtils.getString(getActivity(), Tools.SERVICECALL, "400");
                        Intent intent8 = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse(TextUtils.isEmpty(servicePhone) ? "tel:" + "0000" : "tel:" + servicePhone);
                        intent8.setData(data);
                        startActivity(intent8);
                        break;
                    }
                    if ("使用说明".equals(label))
                        getLinkUrl("jinbeike_instruction", "使用说明");
                    break;


                case "setting":
                    Tools.startActivity(getActivity(), MoreFunctionActivity.class);
                    break;

                case "":
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.service_tel://联系客服
                    getLinkUrl("online_service", "在线客服");

                    break;
                case R.id.contact_cosmtom://客服电话
                    String phone = phone_number.getText().toString().trim();
                    Intent intent8 = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse(phone.equals("") ? "tel:" + "0000" : "tel:" + phone);
                    intent8.setData(data);
                    startActivity(intent8);
                    break;

                case R.id.my_order://我的订单

                    startActivity(new Intent(getActivity(), MyOrderActivity.class));


                    break;
                case R.id.my_wait_pay://我的待支付

                    Intent intent = new Intent(getActivity(), MyOderFormActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case R.id.my_send_goods://我的待发货

                    Intent intent2 = new Intent(getActivity(), MyOderFormActivity.class);
                    intent2.putExtra("type", 2);
                    startActivity(intent2);
                    break;
                case R.id.my_get_goods://我的待收货

                    Intent intent3 = new Intent(getActivity(), MyOderFormActivity.class);
                    intent3.putExtra("type", 3);
                    startActivity(intent3);
                    break;
                case R.id.my_return_goos://退货退款

                    Intent intent4 = new Intent(getActivity(), MyOderFormActivity.class);
                    intent4.putExtra("type", 4);
                    startActivity(intent4);
                    break;
                case R.id.get_goods_ip://收货地址

                    startActivity(new Intent(getActivity(), GoodsAddressActivity.class));


                    break;
                case R.id.text_shezhi://消息通知

                    Tools.startActivity(getActivity(), MessageActivity.class);
                    break;
                case R.id.my_setting://设置

                    Tools.startActivity(getActivity(), MoreFunctionActivity.class);
                    break;
                case R.id.tixian://点击提现
                case R.id.oval://点击已提现金额

                    startActivity(new Intent(getActivity(), ShouYiActivity.class));

                    break;
                case R.id.about_my://关于我们

                    startActivity(new Intent(getActivity(), AboutOurActivity.class));
                    break;
                case R.id.card_bag://卡包

                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        startActivity(new Intent(getActivity(), CardBagActivity.class));
                    } else {
                        showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                    }
                    break;

                case R.id.store_info://店铺信息

                    startActivity(new Intent(getActivity(), StoreInfoActivity.class));

                    break;
                case R.id.use_directions://使用指南
                    getLinkUrl("xiaobei_instruction", "使用说明");
                    break;
                case R.id.safe_centre://安全中心

                    startActivity(new Intent(getActivity(), PasswordHome.class));


                    break;
                case R.id.my_shiming://实名认证
                    Tools.startActivity(getActivity(), ShiMingRenZhengActivity.class);
                    break;
                case R.id.out_login://退出登录
                    showDeleteDiaog();
                    break;

                case R.id.ll_available_money:
                    startActivity(new Intent(getActivity(), ShouYiActivity.class));

                    break;

                case R.id.ll_immediate_withdrawal:
                    if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                        Intent gotoTiXianTntnt = new Intent(getActivity(), TixianActivity.class);
                        gotoTiXianTntnt.putExtra("money", money);
                        startActivity(gotoTiXianTntnt);
                    } else {
                        showBindCardDialog("再想想", "立即认证", "身份实名认证!", "您还没有进行身份实名认证!", 1);
                    }
                    break;
            }
        }
    }

    private void getLinkUrl(final String linkKey, final String linkTitle) {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/link/url")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getActivity() == null)
                            return;
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "link/url : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onIsOK(net.sf.json.JSONObject json) {
                                if (getActivity() == null)
                                    return;
                                net.sf.json.JSONObject data = json.getJSONObject("data");
                                Iterator<?> iterator = data.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    Log.e("KEY", "KEY:" + key);
                                    if (linkKey.equals(key)) {
                                        String url = data.getString(key);
                                        Intent intent = new Intent();
                                        intent.putExtra("title", linkTitle);
                                        if ("在线客服".equals(linkTitle)) {
                                            intent.setClass(getActivity(), ServiceTelWebViewActivity.class);
                                            intent.putExtra("url", url+"?device=android");
                                        } else {
                                            intent.setClass(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", url);
                                        }

                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        });
                    }
                });
    }


    public void showDeleteDiaog() {
        final CustomOutTwoDialog dialog = new CustomOutTwoDialog(getActivity());
        dialog.show();
        dialog.setHintText("是否需要退出");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llout();
                dialog.dismiss();
            }
        });
    }

    private void llout() {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/passport/logout")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(getActivity(), "联网失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast(getActivity(), message);
                            }

                            @Override
                            public void onIsOK(net.sf.json.JSONObject json) {
                                Tools.toast(getActivity(), "退出成功");
                                SPUtils.putString(getActivity(), Tools.token, "");
                                SPUtils.putString(getActivity(), Tools.phone, "");
                                SPUtils.putString(getActivity(), Tools.realname, "");
                                SPUtils.putString(getActivity(), Tools.sex, "");
                                SPUtils.putString(getActivity(), Tools.status, "");
                                SPUtils.putString(getActivity(), Tools.name, "");
                                SPUtils.putString(getActivity(), Tools.IMG_64, "");
                                SPUtils.putString(getActivity(), Tools.IMG_64_TWO, "");
                                SPUtils.putString(getActivity(), Tools.IMG_64_three, "");
                                SPUtils.putString(getActivity(), Tools.IMG_64_blank, "");
                                SPUtils.putInt(getActivity(), Tools.MESSAGE_COUNT, 0);
                                SPUtils.putString(getActivity(), Tools.ID_CARD, "");
                                SPUtils.putInt(getActivity(), Tools.user_id, 0);

                                EventBus.getDefault().postSticky(new EventBean("llout"));
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }


    //请求网络 获取账户统计
    private void initData() {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/account/info")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "account/info : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {

                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(net.sf.json.JSONObject json) {
                                net.sf.json.JSONObject data = json.optJSONObject("data");
                                money = data.optString("money", "0");
                                if (money == null || "".equals(money)) {
                                    money = "0";
                                }
                                String todayProfit = data.optString("todayProfit", "0");
                                if (!TextUtils.isEmpty(todayProfit) && !"null".equals(todayProfit)) {
                                    yet_tixian_money.setText(todayProfit);
                                } else {
                                    yet_tixian_money.setText("0");
                                }
                                String profitTotal = data.optString("profitTotal", "0");
                                if (!TextUtils.isEmpty(profitTotal) && !"null".equals(profitTotal)) {
                                    count_total.setText(profitTotal);
                                } else {
                                    count_total.setText("0");
                                }
                                String available = data.optString("available", "0");
                                if (!TextUtils.isEmpty(available) && !"null".equals(available)) {
                                    count_available.setText(available);
                                } else {
                                    count_available.setText("0");
                                }


                            }
                        });
                    }
                });

        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/message/no-read")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("dddd", "message/no-read : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onIsOK(net.sf.json.JSONObject json) {
                                net.sf.json.JSONObject jsonObject = json.getJSONObject("data");
                                int noRead = jsonObject.getInt("no_read");
                                if (noRead > 0) {
                                    my_msg_pic.setVisibility(View.VISIBLE);
                                } else {
                                    my_msg_pic.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });

    }

    private void showBindCardDialog(String leftMessage, String rightMessage, String hintText, String message, final int type) {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(getActivity(), "yes", message);
        dialog.show();
        dialog.setHintText(hintText);
        dialog.setLeftButton(leftMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(rightMessage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (type == 0) {
                    startActivity(new Intent(getActivity(), AddIdCardActivity.class));
                } else if (type == 1) {
                    startActivity(new Intent(getActivity(), ShiMingRenZhengActivity.class));
                }
            }
        });
    }

    private void initListView(LinearLayout layout) {
        MainActivityNew activity = (MainActivityNew) getActivity();
        if (activity != null) {
            List<APPBottomMenu> myViewMenus = activity.getMyViewMenus();


            if (myViewMenus != null && myViewMenus.size() > 0) {
                for (int i = 0; i < myViewMenus.size(); i++) {

                    APPBottomMenu appBottomMenu = myViewMenus.get(i);

                    String function = appBottomMenu.function;

                    String label = appBottomMenu.label;

                    APPBottomMenu.IconBean icon = appBottomMenu.icon;


                    View view = LayoutInflater.from(activity).inflate(R.layout.my_fragment_fun_view, layout, false);
                    TextView f_name = (TextView) view.findViewById(R.id.tv_my_fun);
                    ImageView f_icon = (ImageView) view.findViewById(R.id.iv_my_fun);
                    view.setTag(appBottomMenu);

                    switch (function) {
                        case "auth":

                            boolean realNameAuthentication = SPUtils.getBoolean(getActivity(), Tools.RZ, false);
                            if (realNameAuthentication) {
                                boolean haveCard = SPUtils.getBoolean(getActivity(), "haveCard", false);
                                if (haveCard) {
                                    ImageView imageView = (ImageView) view.findViewById(R.id.image_view_renzheng);

                                    imageView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case "webview":
                            if ("客服电话".equals(label)) {
                                TextView phoneView = (TextView) view.findViewById(R.id.phone_number);
                                String servicePhone = SPUtils.getString(getActivity(), Tools.SERVICECALL, "400");
                                phoneView.setText(servicePhone);
                                phoneView.setVisibility(View.VISIBLE);
                            }

                            break;
                    }


                    if (icon != null && !TextUtils.isEmpty(icon.defaultUrl)) {
                        try {
                            Glide.with(getActivity())
                                    .load(icon.defaultUrl)
                                    .asBitmap()
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .centerCrop()
                                    .error(R.drawable.my_order)
                                    .placeholder(R.drawable.my_order)
                                    .into(f_icon);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        f_name.setText(label);
                        layout.addView(view);
                    }

                }
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View view = layout.getChildAt(i);
                    view.setOnClickListener(this);

                }

            }
        }

    }

}
