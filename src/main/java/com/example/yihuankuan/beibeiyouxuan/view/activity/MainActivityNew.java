/*
 * Builds the main screen from a menu configuration that the server returns at Tools.url +
 * "/app/menu". onCreate calls initMenu, which requests the menu, saves its data object with
 * SPUtils under "appMenu", and parses the sections "mainBottomMenu", "content", "mainHomeMenu" and
 * "profileData" into lists of APPBottomMenu. If no bottom entries result, it opens MainActivity
 * and finishes. Otherwise initFragment gives each bottom entry one slot in mFragments and one view
 * in mBottomSwitcher at the same index, then selects index 0. A tap runs onClick, which calls
 * changeUi for enabled states, setViewBg for icons and changeFragment to hide the old page and add
 * or show the new one.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.APPBottomMenu;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BuyCartFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ClassifyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.HomeFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MemberFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MyFragmentNew;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ShareBigMoneyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.StoreFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONTokener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivityNew extends Activity implements View.OnClickListener {
    private static final String TAG = "JPush";
    /**
     * Holds one entry per bottom menu entry, in menu order: the fragment for that tab, or null
     * when its function maps to no fragment. The index must match the child index in
     * mBottomSwitcher, because onClick and changeFragment look fragments up by that index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private LinearLayout mBottomSwitcher;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press shows the hint.
     */
    private long mExitTime;
    private Context context;
    /**
     * Raw list of APPBottomMenu parsed from "mainBottomMenu". It stays null until the menu
     * response is parsed with that key present. setViewBg reads it with the same index that serves
     * as the key in appBottomMenuMap2.
     */
    private List appBottomMenus;
    private List homeTopMenus;
    private List homeCenterMenus;
    private List myViewMenus;
    /**
     * Maps each bottom menu index to its inflated view. initFragment fills the keys as 0..n-1 in
     * insertion order, and setViewBg walks the map to restyle every tab.
     */
    private Map<Integer, View> appBottomMenuMap2 = new LinkedHashMap<>();
    /**
     * Fragments already added to the container R.id.main. changeFragment adds a fragment the first
     * time it is selected and afterwards only shows it, so each fragment is added at most once.
     */
    private List<Fragment> cacheFragment = new ArrayList<>();
    /**
     * The fragment shown last, which the next changeFragment call hides; null before the first
     * selection.
     */
    private Fragment preFragment = null;
    AlertDialog passwordResetDialog;
    /**
     * Message handler bound to the looper of the thread that creates the activity. Only what == 8
     * calls into the activity, opening the password-reset dialog through initial_password_reset.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        // dispatchMessage itself is overridden rather than handleMessage, so the Runnable of a
        // message posted with post() is not run by this handler; messages act only through their
        // what code.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    new Bundle();
                    break;

                case 8:
                    initial_password_reset();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Returns the "mainHomeMenu" list, or null until the menu response has been parsed with that
     * key present. Items from a group whose position is 3 are not in this list; they go to
     * homeCenterMenus.
     */
    public List getHomeTopMenus() {
        return homeTopMenus;
    }

    /**
     * Returns the home center list. It is filled either from the "content" section or from a
     * position-3 group of "mainHomeMenu", and each of those assigns a new list to the field, so
     * whichever is parsed last is the list returned here.
     */
    public List getHomeCenterMenus() {
        return homeCenterMenus;
    }

    /**
     * Returns the "profileData" list, or null if the response had no such key or has not been
     * parsed yet.
     */
    public List getMyViewMenus() {
        return myViewMenus;
    }

    /**
     * Sets up the portrait layout and the switcher, then starts the menu request. The tabs appear
     * only after the response has been parsed.
     */
    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        UIUtil.setAndroidNativeLightStatusBar(MainActivityNew.this, false);
        setContentView(R.layout.activity_main_online);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // context is read by exitApp, setViewBg and the request callbacks, so it is assigned
        // before initMenu runs.
        context = this;
        // The switcher must be looked up before initMenu, because initFragment adds one view per
        // bottom entry to it and onClick resolves indices with indexOfChild on it.
        mBottomSwitcher = findViewById(R.id.main_bottom_switcher);
        /**
         初始化首页菜单
         **/
        initMenu();
    }

    /**
     * Disables the child at index and enables every other child, recursing into each child's
     * descendants through setEnabled. A disabled view does not deliver clicks, so tapping the tab
     * that is already selected does nothing until another tab is chosen. An index outside
     * 0..count-1 enables every child.
     */
    public void changeUi(int index) {
        int count = mBottomSwitcher.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mBottomSwitcher.getChildAt(i);
            if (index == i) {
                setEnabled(child, false);
            } else {
                setEnabled(child, true);
            }
        }
    }

    /**
     * Swaps the visible page in one transaction: the previous fragment is hidden, and the new one
     * is added the first time or shown afterwards, so fragments keep their state between tabs.
     * Selecting the current tab again hides and shows the same fragment within one transaction.
     */
    private void changeFragment(int index) {
        //切fragment
        Fragment fragment = mFragments.get(index);
        // A null slot belongs to a menu entry without a fragment. Returning here leaves
        // preFragment and the visible page unchanged.
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the previous fragment's view and state in the
        // container.
        if (preFragment != null) {
            ft.hide(preFragment);
        }

        //缓存已创建的Fragment
        if (cacheFragment.contains(fragment)) {
            ft.show(fragment);
        } else {
            // This is the first selection of the fragment: it is added to the R.id.main container
            // and remembered, so later selections use show() instead of adding it a second time.
            ft.add(R.id.main, fragment);
            cacheFragment.add(fragment);
        }
        // commit() schedules the transaction, while preFragment is updated at once, so the next
        // call hides this fragment.
        ft.commit();
        preFragment = fragment;
    }

    /**
     * Creates a new dialog on each call, stores it in passwordResetDialog and shows it with the
     * layout R.layout.initial_password_reset. Both of its buttons only dismiss it.
     */
    public void initial_password_reset() {
        passwordResetDialog = new AlertDialog.Builder(MainActivityNew.this).create();
        if (passwordResetDialog.isShowing()) {
            return;
        }
        passwordResetDialog.show();
        // The custom layout is set on the window after show(), so it replaces the content the
        // AlertDialog installs when it is first shown. The buttons are then looked up through that
        // window.
        Window window = passwordResetDialog.getWindow();
        window.setContentView(R.layout.initial_password_reset);

        TextView quxiao = (TextView) window.findViewById(R.id.quxiao);
        TextView queding = (TextView) window.findViewById(R.id.queding);

        // Both listeners read the passwordResetDialog field when clicked, so if a later call
        // replaces the field, they dismiss the newer dialog.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordResetDialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordResetDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never runs the default handling that would finish the activity; every press goes
        // through the two-press exit check.
        exitApp();
    }

    private void exitApp() {
        // Two back presses within 3000 ms end the process. Example: a press at 10000 ms with
        // mExitTime 0 gives 10000 > 3000, so the hint shows and mExitTime becomes 10000. A press
        // at 11500 gives 1500, which is not above 3000, so the process is killed. A press at 14500
        // instead gives 4500 and shows the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 3000) {
            ToastUtils.showToast(context, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            //完全退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
            // killProcess ends this process by its pid, so onDestroy and its EventBus unregister
            // are not reached on this path; System.exit(0) comes after it.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resolves the tapped view to its index in mBottomSwitcher. When that index has a fragment, it
     * applies the enabled states first, then the icons, then the page.
     */
    @Override
    public void onClick(View v) {
        int index = mBottomSwitcher.indexOfChild(v);
        // Bottom views and fragments are kept at the same index; an entry without a fragment
        // holds null, and a click on it is ignored.
        if (index < mFragments.size() && mFragments.get(index) != null) {
            // Setting the tag to true before setViewBg sends the tapped view down the branch that
            // resets its tag to false and loads the active icon. The selected tab therefore ends
            // with tag false and its active image.
            v.setTag(true);
            changeUi(index);
            setViewBg(index, v);
            changeFragment(index);
        }

    }

    /**
     * Restyles the bottom views from appBottomMenus. The view at index, if it is also current,
     * gets an icon chosen by its tag: true gives the active icon, false the default one, and the
     * tag is flipped. If the view at index is not current, it is left unchanged. Every other view
     * gets tag false and its default icon. A remote URL that is empty or the text "null" falls
     * back to the bundled drawable from setViewBg2.
     */
    private void setViewBg(int index, View current) {
        for (Integer menuIndex : appBottomMenuMap2.keySet()) {
            // appBottomMenus and appBottomMenuMap2 share indices, because initFragment puts view i
            // in the map for menu entry i.
            APPBottomMenu appBottomMenu = (APPBottomMenu) appBottomMenus.get(menuIndex);
            if (index == menuIndex) {
                View view = appBottomMenuMap2.get(menuIndex);
                if (view == current) {
                    // initFragment gives every view in the map a Boolean tag, so unboxing it here
                    // needs no null check for those views.
                    if (!(boolean) view.getTag()) {
                        view.setTag(true);
                        ImageView imageView = view.findViewById(R.id.main_bottom_iv);
                        // When the entry has no icon object, or its default URL is blank or
                        // "null", the local unchecked drawable is used instead of Glide.
                        if (appBottomMenu.icon != null) {
                            if (!TextUtils.isEmpty(appBottomMenu.icon.defaultUrl) && !"null".equals(appBottomMenu.icon.defaultUrl)) {
                                Glide.with(context)
                                        .load(appBottomMenu.icon.defaultUrl)
                                        .asBitmap()    //强制为静态图片(避免加载GIF时比较耗费内存)
                                        .format(DecodeFormat.PREFER_ARGB_8888)  //设置为高清(默认是低清的)
                                        .centerCrop()
                                        .into(imageView);
                            } else {
                                setViewBg2(imageView, appBottomMenu, false);
                            }
                        } else {
                            setViewBg2(imageView, appBottomMenu, false);
                        }
                    } else {
                        // In this branch the tag goes back to false and the "active" URL is
                        // loaded. If the entry has no icon object, or its active URL is blank or
                        // "null", the local checked drawable is used.
                        view.setTag(false);
                        ImageView imageView = view.findViewById(R.id.main_bottom_iv);
                        if (appBottomMenu.icon != null) {
                            //设置默认选中图片 active
                            if (!TextUtils.isEmpty(appBottomMenu.icon.active) && !"null".equals(appBottomMenu.icon.active)) {
                                Glide.with(context)
                                        .load(appBottomMenu.icon.active)
                                        .asBitmap()    //强制为静态图片(避免加载GIF时比较耗费内存)
                                        .format(DecodeFormat.PREFER_ARGB_8888)  //设置为高清(默认是低清的)
                                        .centerCrop()
                                        .into(imageView);
                            } else {
                                setViewBg2(imageView, appBottomMenu, true);
                            }
                        } else {
                            setViewBg2(imageView, appBottomMenu, true);
                        }
                    }
                }
            } else {
                // Every tab other than index returns to the unselected look with tag false,
                // whether or not it was selected before.
                View view = appBottomMenuMap2.get(menuIndex);
                view.setTag(false);
                ImageView imageView = view.findViewById(R.id.main_bottom_iv);
                //设置默认图标
                if (appBottomMenu.icon != null) {
                    if (!TextUtils.isEmpty(appBottomMenu.icon.defaultUrl) && !"null".equals(appBottomMenu.icon.defaultUrl)) {
                        Glide.with(context)
                                .load(appBottomMenu.icon.defaultUrl)
                                .asBitmap()    //强制为静态图片(避免加载GIF时比较耗费内存)
                                .format(DecodeFormat.PREFER_ARGB_8888)  //设置为高清(默认是低清的)
                                .centerCrop()
                                .into(imageView);
                    } else {
                        setViewBg2(imageView, appBottomMenu, false);
                    }
                } else {
                    setViewBg2(imageView, appBottomMenu, false);
                }
            }
        }
    }

    /**
     * Picks a bundled icon by the entry's function string, using the checked variant when isTrue
     * and the unchecked one otherwise. The case groups are the same as in initFragment. "collect"
     * and any unlisted function use the home icons. Each call decodes the drawable into a new
     * Bitmap.
     */
    private void setViewBg2(ImageView imageView, APPBottomMenu appBottomMenu, boolean isTrue) {
        switch (appBottomMenu.function) {
            case "home":
            case "首页":
            case "member":
            case "会员":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_check));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_uncheck));
                }
                break;
            case "my":
            case "profile":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_check));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_uncheck));
                }
                break;
            case "share":
            case "分享":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_check));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_uncheck));
                }
                break;
            case "购物车":
            case "repayment":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buy_cart_true));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buy_cart_false));
                }
                break;
            case "商城":
            case "store":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.store_true));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.store_false));
                }
                break;
            case "分类":
            case "classify":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.classify_true));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.classify_false));
                }
                break;
            case "collect":
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_check));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_uncheck));
                }
                break;
            // For "111" and "11" the image is left as it is. initFragment creates no fragment for
            // these functions, so onClick ignores taps on such tabs.
            case "111":
            case "11":
                break;
            default:
                if (isTrue) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_check));
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_uncheck));
                }
                break;
        }
    }

    /**
     * When a launched screen returns with request code 111 and result code 222, index 0 is marked
     * selected in the switcher and its fragment is shown. changeFragment returns early if slot 0
     * is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 222) {
            changeUi(0);
            changeFragment(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MainActivityNew.this);
    }

    /**
     * 首页各种菜单
     */
    private void initMenu() {
        SPUtils.getString(context, "appMenu", "");
        // the cached menu is not used; the menu is always requested from the server
        String appMenu = "";
        if (TextUtils.isEmpty(appMenu)) {
            // Sends the menu request with the project's HTTP client. The callbacks below continue
            // the startup, so the tabs are built only after the response arrives.
            MyHttpClient.Get(context)
                    .url(Tools.url + "/app/menu")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception error, int id) {
                            // A request failure only shows a toast: no tabs are built and no
                            // fallback activity is started, so the screen has no bottom menu.
                            ToastUtils.showToast(MainActivityNew.this, "当前网络异常，请检查网络设置");
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            Log.i("dddd", "app/menu : " + response);
                            // ResponseUtil.Resolve receives the raw body and reports through
                            // onIsOK with a JSON object or through onFailure with a message text.
                            // The menu is parsed only in onIsOK.
                            ResponseUtil.Resolve(MainActivityNew.this, response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject jsonData) {
                                    // The "data" object holds one key per menu section. Its text
                                    // form is saved under "appMenu" unless it is empty or "null",
                                    // and it overwrites any value stored earlier.
                                    JSONObject data = jsonData.getJSONObject("data");
                                    if (data != null) {
                                        if (!TextUtils.isEmpty(data.toString())) {
                                            if (!"null".equals(data.toString())) {
                                                SPUtils.putString(MainActivityNew.this, "appMenu", data.toString());
                                            }
                                        }
                                    }
                                    // Sections are parsed in the order data.keys() yields them.
                                    // This order matters for homeCenterMenus: "content" and a
                                    // position-3 group under "mainHomeMenu" each assign a new list
                                    // to that field, so the one parsed later wins. Keys other than
                                    // the four handled here are only logged.
                                    Iterator iterator = data.keys();
                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        Log.i("KEY", "KEY:" + key);
                                        if ("mainBottomMenu".equals(key)) {
                                            // initAppBottomMenu catches its own exceptions, so a
                                            // bad entry leaves in this list the entries added
                                            // before it.
                                            appBottomMenus = new ArrayList();
                                            //app主页底部菜单
                                            initAppBottomMenu(data, key, appBottomMenus);
                                        } else if ("content".equals(key)) {
                                            homeCenterMenus = new ArrayList();
                                            //首页中间菜单
                                            initHomeCenterMenu(data, key, homeCenterMenus);
                                        } else if ("mainHomeMenu".equals(key)) {
                                            homeTopMenus = new ArrayList();
                                            //首页顶部菜单
                                            initHomeTobMenu(data, key, homeTopMenus);
                                        } else if ("profileData".equals(key)) {
                                            myViewMenus = new ArrayList();
                                            //我的
                                            initMyViewMenu(data, key, myViewMenus);
                                        }
                                    }
                                    // Fragments are built only when at least one bottom entry was
                                    // parsed. A missing "mainBottomMenu" key leaves the field null
                                    // and an empty section leaves the list empty; both cases lead
                                    // to MainActivity.
                                    if (appBottomMenus != null && appBottomMenus.size() > 0) {
                                        initFragment();
                                    } else {
                                        //返回原始版
                                        Intent intent = new Intent();
                                        intent.setClass(context, MainActivity.class);
                                        // setFlags sets CLEAR_TOP, and addFlags adds CLEAR_TASK
                                        // and NEW_TASK to it, so MainActivity starts as the root
                                        // of a cleared task. finish() then ends this instance.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(String resultInfo) {
                                    ToastUtils.showToast(MainActivityNew.this, resultInfo);
                                }
                            });
                        }
                    });
        } else {
            // Parses a stored menu string synchronously, with the same key dispatch and the same
            // fallback to MainActivity as the response path, and without saving it again.
            JSONObject data = JSONObject.fromObject(appMenu);

            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Log.i("KEY", "KEY:" + key);
                if ("mainBottomMenu".equals(key)) {
                    appBottomMenus = new ArrayList();
                    //app主页底部菜单
                    initAppBottomMenu(data, key, appBottomMenus);
                } else if ("content".equals(key)) {
                    homeCenterMenus = new ArrayList();
                    //首页中间菜单
                    initHomeCenterMenu(data, key, homeCenterMenus);
                } else if ("mainHomeMenu".equals(key)) {
                    homeTopMenus = new ArrayList();
                    //首页顶部菜单
                    initHomeTobMenu(data, key, homeTopMenus);
                } else if ("profileData".equals(key)) {
                    myViewMenus = new ArrayList();
                    //我的
                    initMyViewMenu(data, key, myViewMenus);
                }
            }
            if (appBottomMenus != null && appBottomMenus.size() > 0) {
                initFragment();
            } else {
                //返回原始版
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 首页中间菜单
     *
     * @param data
     * @param key
     */
    private void initHomeCenterMenu(JSONObject data, String key, List list) {
        // Reads the section as a JSON array of groups. From each group object only its "items"
        // array is read, and each non-empty item becomes an APPBottomMenu appended to list, across
        // all groups in order. Icons keep only the "default" URL. A section value that is not an
        // array adds nothing. Unlike in initAppBottomMenu, exceptions here are not caught and
        // leave this method.
        Object objJsonObject2 = new JSONTokener(data.getString(key)).nextValue();
        Log.i("listArray", "listArray:" + objJsonObject2);
        if (objJsonObject2 != null && objJsonObject2 instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) objJsonObject2;
            Log.e("JSONArray", "JSONArray:" + jsonArray);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    Iterator iterator2 = jsonObject.keys();
                    while (iterator2.hasNext()) {
                        String key2 = (String) iterator2.next();
                        Log.e("KEY2", "key2:" + key2);
                        // Every "items" key in a group is parsed; the group's other keys are only
                        // logged.
                        if ("items".equals(key2)) {
                            Object objJsonObject4 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                            Log.e("listArray2", "listArray2:" + objJsonObject4);
                            if (objJsonObject4 != null && objJsonObject4 instanceof JSONArray) {
                                JSONArray jsonArray2 = (JSONArray) objJsonObject4;
                                Log.e("jsonArray2", "jsonArray2:" + jsonArray2);
                                for (int m = 0; m < jsonArray2.size(); m++) {
                                    JSONObject jsonObject4 = jsonArray2.getJSONObject(m);
                                    // Items that are null, print as "null" or have no keys are
                                    // skipped.
                                    if (jsonObject4 != null && !"null".equals(jsonObject4.toString()) && jsonObject4.size() > 0) {
                                        APPBottomMenu appBottomMenu = new APPBottomMenu();
                                        appBottomMenu.id = jsonObject4.optInt("id");
                                        appBottomMenu.label = jsonObject4.optString("label");
                                        appBottomMenu.alt = jsonObject4.optString("alt");
                                        JSONObject jsonObject5 = jsonObject4.optJSONObject("icon");
                                        // The icon object is used only when present and non-empty,
                                        // and its "default" URL is read with getString. Otherwise
                                        // icon stays null.
                                        if (jsonObject5 != null && !"null".equals(jsonObject5) && jsonObject5.size() > 0) {
                                            APPBottomMenu.IconBean iconBean = new APPBottomMenu.IconBean();
                                            iconBean.defaultUrl = jsonObject5.getString("default");
                                            appBottomMenu.icon = iconBean;
                                        }
                                        appBottomMenu.function = jsonObject4.optString("function");
                                        appBottomMenu.route = jsonObject4.optString("route");
                                        // The params value is read as text with getString and
                                        // parsed again by JSONTokener, so it can come back as an
                                        // object, an array or a scalar. Everything from here to
                                        // list.add sits inside the check on this value, so an item
                                        // is added only when that check passes.
                                        Object objParams = new JSONTokener(jsonObject4.getString("params")).nextValue();
                                        Log.i("paramsObject", "paramsObject:" + objParams);
                                        if (objParams != null && !"null".equals(objParams)) {
                                            // An array of params is accepted, but nothing is read
                                            // from it; the item is still added with params left
                                            // null.
                                            if (objParams instanceof JSONArray) {

                                            } else if (objParams instanceof JSONObject) {

                                                JSONObject paramsJson = (JSONObject) objParams;
                                                if (paramsJson != null && !"null".equals(paramsJson) && paramsJson.size() > 0) {

                                                    Iterator iterator3 = paramsJson.keys();
                                                    while (iterator3.hasNext()) {
                                                        String key3 = (String) iterator3.next();
                                                        Log.i("paramskey", "key3:" + key3);
                                                        // A ParamsBean is created for the first key and
                                                        // reused for the rest, so all keys of the item fill
                                                        // the same bean.
                                                        APPBottomMenu.ParamsBean paramsBean = appBottomMenu.params != null ? appBottomMenu.params : new APPBottomMenu.ParamsBean();
                                                        switch (key3) {
                                                            case "orderType":
                                                                paramsBean.orderType = paramsJson.optString(key3);
                                                                break;
                                                            case "url":
                                                                paramsBean.url = paramsJson.optString(key3);
                                                                break;
                                                            case "showTitle":
                                                                paramsBean.showTitle = paramsJson.optString(key3);
                                                                break;
                                                            case "payment":
                                                                paramsBean.payment = paramsJson.optString(key3);
                                                                break;
                                                            case "columns":
                                                                paramsBean.columns = paramsJson.optString(key3);
                                                                break;
                                                            default:
                                                                // Every key without its own field lands in other, so
                                                                // with several such keys the last one iterated wins.
                                                                // For params {"url":"a","x":"1","y":"2"} iterated in
                                                                // that order, url is "a" and other is "2".
                                                                paramsBean.other = paramsJson.optString(key3);
                                                                break;
                                                        }
                                                        appBottomMenu.params = paramsBean;
                                                    }
                                                }
                                            }
                                            // Reached after the params handling; a scalar params
                                            // value also gets here, and the item is added with
                                            // params null.
                                            appBottomMenu.position = jsonObject4.optInt("position");
                                            appBottomMenu.location = jsonObject4.optString("location");
                                            appBottomMenu.editable = jsonObject4.optBoolean("editable");
                                            list.add(appBottomMenu);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 首页顶部菜单
     *
     * @param data
     * @param key
     */
    private void initHomeTobMenu(JSONObject data, String key, List list) {
        // Parses items the same way as initHomeCenterMenu, but picks a target list for each group.
        // Each group starts with list as its target. A "position" key whose value tokenizes as the
        // Integer 3 replaces homeCenterMenus with a new list and makes that list the target. Items
        // then go to the target, and the loop over the group's keys stops at "items". Example:
        // groups [{"position":3,"items":[A]}, {"items":[B]}] give homeCenterMenus [A] and list
        // [B].
        Object objJsonObject2 = new JSONTokener(data.getString(key)).nextValue();
        Log.i("listArray", "listArray:" + objJsonObject2);
        if (objJsonObject2 != null && objJsonObject2 instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) objJsonObject2;
            Log.e("JSONArray", "JSONArray:" + jsonArray);
            List mappingList = list;
            for (int i = 0; i < jsonArray.size(); i++) {
                // Reset for each group, so a position-3 redirect applies only to the group in
                // which it was found.
                mappingList = list;
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    Iterator iterator2 = jsonObject.keys();
                    while (iterator2.hasNext()) {
                        String key2 = (String) iterator2.next();
                        Log.e("KEY2", "key2:" + key2);

                        // The redirect works only if "position" is iterated before "items",
                        // because of the break after "items". For example,
                        // {"items":[A],"position":3} puts A into list.
                        if ("position".equals(key2)) {
                            Object objJsonObject4 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                            if (objJsonObject4 != null && objJsonObject4 instanceof Integer) {
                                int position = (Integer) objJsonObject4;
                                Log.e("listArray2", "listArray2:" + objJsonObject4);
                                // Every position-3 group assigns a new list, so homeCenterMenus
                                // keeps only the items of the last such group.
                                if (position == 3) {
                                    mappingList = homeCenterMenus = new ArrayList();
                                }
                            }
                        }

                        if ("items".equals(key2)) {
                            Object objJsonObject4 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                            Log.e("listArray2", "listArray2:" + objJsonObject4);
                            if (objJsonObject4 != null && objJsonObject4 instanceof JSONArray) {
                                JSONArray jsonArray2 = (JSONArray) objJsonObject4;
                                Log.e("jsonArray2", "jsonArray2:" + jsonArray2);
                                for (int m = 0; m < jsonArray2.size(); m++) {
                                    JSONObject jsonObject4 = jsonArray2.getJSONObject(m);
                                    if (jsonObject4 != null && !"null".equals(jsonObject4.toString()) && jsonObject4.size() > 0) {
                                        APPBottomMenu appBottomMenu = new APPBottomMenu();
                                        appBottomMenu.id = jsonObject4.optInt("id");
                                        appBottomMenu.label = jsonObject4.optString("label");
                                        appBottomMenu.alt = jsonObject4.optString("alt");
                                        JSONObject jsonObject5 = jsonObject4.optJSONObject("icon");
                                        if (jsonObject5 != null && !"null".equals(jsonObject5) && jsonObject5.size() > 0) {
                                            APPBottomMenu.IconBean iconBean = new APPBottomMenu.IconBean();
                                            iconBean.defaultUrl = jsonObject5.getString("default");
                                            appBottomMenu.icon = iconBean;
                                        }
                                        appBottomMenu.function = jsonObject4.optString("function");
                                        appBottomMenu.route = jsonObject4.optString("route");
                                        Object objParams = new JSONTokener(jsonObject4.getString("params")).nextValue();
                                        Log.i("paramsObject", "paramsObject:" + objParams);
                                        if (objParams != null && !"null".equals(objParams)) {
                                            if (objParams instanceof JSONArray) {

                                            } else if (objParams instanceof JSONObject) {

                                                JSONObject paramsJson = (JSONObject) objParams;
                                                if (paramsJson != null && !"null".equals(paramsJson) && paramsJson.size() > 0) {

                                                    Iterator iterator3 = paramsJson.keys();
                                                    while (iterator3.hasNext()) {
                                                        String key3 = (String) iterator3.next();
                                                        Log.i("paramskey", "key3:" + key3);
                                                        APPBottomMenu.ParamsBean paramsBean = appBottomMenu.params != null ? appBottomMenu.params : new APPBottomMenu.ParamsBean();
                                                        switch (key3) {
                                                            case "orderType":
                                                                paramsBean.orderType = paramsJson.optString(key3);
                                                                break;
                                                            case "url":
                                                                paramsBean.url = paramsJson.optString(key3);
                                                                break;
                                                            case "showTitle":
                                                                paramsBean.showTitle = paramsJson.optString(key3);
                                                                break;
                                                            case "payment":
                                                                paramsBean.payment = paramsJson.optString(key3);
                                                                break;
                                                            case "columns":
                                                                paramsBean.columns = paramsJson.optString(key3);
                                                                break;
                                                            default:
                                                                paramsBean.other = paramsJson.optString(key3);
                                                                break;
                                                        }
                                                        appBottomMenu.params = paramsBean;
                                                    }
                                                }
                                            }
                                            appBottomMenu.position = jsonObject4.optInt("position");
                                            appBottomMenu.location = jsonObject4.optString("location");
                                            appBottomMenu.editable = jsonObject4.optBoolean("editable");
                                            // mappingList is either the caller's list, which
                                            // initMenu also stores in homeTopMenus, or the new
                                            // homeCenterMenus list.
                                            mappingList.add(appBottomMenu);
                                        }
                                    }
                                }
                            }
                            // keys after "items" are not looked at
                            break;
                        }
                    }
                }


            }


        }
    }

    /**
     * 初始化 Fragment
     */
    private void initFragment() {
        // Walks appBottomMenus in order. For each entry i it adds a fragment or a null placeholder
        // to mFragments, and an inflated tab view to mBottomSwitcher and to appBottomMenuMap2
        // under key i. It then makes this activity the click listener of every switcher child and
        // selects child 0 through onClick. Callers check that appBottomMenus is non-empty before
        // calling it.
        for (int i = 0; i < appBottomMenus.size(); i++) {
            APPBottomMenu appBottomMenu = (APPBottomMenu) appBottomMenus.get(i);
            String function = appBottomMenu.function;
            String label = appBottomMenu.label;
            // Each fragment receives the entry's label in its arguments under "label".
            Bundle data = new Bundle();
            data.putString("label", label);
            // Both the English and Chinese function names map to the same fragment type. If the
            // function is unrecognised, null is added to mFragments below, and a bottom view is
            // still created.
            switch (function) {
                case "home":
                case "首页":
                case "member":
                case "会员":
                    Fragment fragment = new HomeFragment();
                    //通过bundle发送消息
                    fragment.setArguments(data);
                    mFragments.add(fragment);
                    break;
                case "share":
                case "分享":
                    Fragment fragment2 = new ShareBigMoneyFragment();
                    fragment2.setArguments(data);
                    mFragments.add(fragment2);
                    break;
                case "购物车":
                case "repayment":
                    Fragment fragment3 = new BuyCartFragment();
                    fragment3.setArguments(data);
                    mFragments.add(fragment3);
                    break;
                case "商城":
                case "store":
                    Fragment fragment4 = new StoreFragment();
                    fragment4.setArguments(data);
                    mFragments.add(fragment4);
                    break;
                case "分类":
                case "classify":
                    Fragment fragment5 = new ClassifyFragment();
                    fragment5.setArguments(data);
                    mFragments.add(fragment5);
                    break;
                case "my":
                case "profile":
                    Fragment fragment6 = new MyFragmentNew();
                    fragment6.setArguments(data);
                    mFragments.add(fragment6);
                    break;
                case "collect":
                    Fragment fragment7 = new MemberFragment();
                    fragment7.setArguments(data);
                    mFragments.add(fragment7);
                    break;
                case "111":
                case "11":
                    break;
            }
            // Pads the slot with null when the switch added nothing, which keeps mFragments.size()
            // equal to i + 1. Example: functions ["home","11","my"] give HomeFragment at 0, null
            // at 1 and MyFragmentNew at 2, matching the three tab views.
            if (mFragments.size() <= i) {
                mFragments.add(null);
            }

            // A view is inflated for every menu entry, even when its function added no fragment
            // (for example "111" or "11"). The map key i is the menu index, which is also the
            // fragment index.
            View view = LayoutInflater.from(this).inflate(R.layout.main_bottom_menu, mBottomSwitcher, false);
            //设置文字
            TextView textView = view.findViewById(R.id.main_bottom_tv);
            //设置图片
            ImageView imageView = view.findViewById(R.id.main_bottom_iv);
            // Every tab starts with tag false, which setViewBg later unboxes. No icon is set at
            // inflation, so icons appear only when setViewBg first runs.
            view.setTag(false);
            appBottomMenuMap2.put(i, view);
            textView.setText(label);
            mBottomSwitcher.addView(view);

        }

        // Every child of the switcher gets this activity as its listener, and onClick maps a child
        // to a fragment by its position, so the switcher must contain only the views added above,
        // in order.
        int childCount = mBottomSwitcher.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mBottomSwitcher.getChildAt(i);
            view.setOnClickListener(this);
        }
        // Selects the first tab as if it were tapped. If entry 0 has no fragment, the click is
        // ignored, so no page is shown and no icons are set until the user taps another tab.
        onClick(mBottomSwitcher.getChildAt(0));

    }

    /**
     * 初始化 底部菜单
     *
     * @param data
     * @param key
     */
    private void initAppBottomMenu(JSONObject data, String key, List list) {
        // Parses the bottom section like the other sections, but also reads the "active" icon URL
        // used for the selected tab. It catches any exception, logs it and keeps the entries added
        // before the failure. Params keys other than "orderType" and "url" go to other.
        try {
            Object objJsonObject2 = new JSONTokener(data.getString(key)).nextValue();
            Log.i("listArray", "listArray:" + objJsonObject2);
            if (objJsonObject2 != null && objJsonObject2 instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) objJsonObject2;
                Log.e("JSONArray", "JSONArray:" + jsonArray);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Iterator iterator2 = jsonObject.keys();
                        while (iterator2.hasNext()) {
                            String key2 = (String) iterator2.next();
                            Log.e("KEY2", "key2:" + key2);
                            if ("items".equals(key2)) {
                                Object objJsonObject4 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                                Log.e("listArray2", "listArray2:" + objJsonObject4);
                                if (objJsonObject4 != null && objJsonObject4 instanceof JSONArray) {
                                    JSONArray jsonArray2 = (JSONArray) objJsonObject4;
                                    Log.e("jsonArray2", "jsonArray2:" + jsonArray2);
                                    for (int m = 0; m < jsonArray2.size(); m++) {
                                        JSONObject jsonObject4 = jsonArray2.getJSONObject(m);
                                        if (jsonObject4 != null && !"null".equals(jsonObject4.toString()) && jsonObject4.size() > 0) {
                                            APPBottomMenu appBottomMenu = new APPBottomMenu();
                                            appBottomMenu.id = jsonObject4.optInt("id");
                                            appBottomMenu.label = jsonObject4.optString("label");
                                            appBottomMenu.alt = jsonObject4.optString("alt");
                                            JSONObject jsonObject5 = jsonObject4.optJSONObject("icon");
                                            if (jsonObject5 != null && !"null".equals(jsonObject5) && jsonObject5.size() > 0) {
                                                APPBottomMenu.IconBean iconBean = new APPBottomMenu.IconBean();
                                                iconBean.defaultUrl = jsonObject5.getString("default");
                                                // getString throws when "active" is missing, so the
                                                // catch below stops parsing the whole section at
                                                // this entry, and the entry is not added.
                                                iconBean.active = jsonObject5.getString("active");
                                                appBottomMenu.icon = iconBean;
                                            }
                                            // optString returns "" for a missing function, so the
                                            // switch on it in initFragment never receives null;
                                            // such an entry falls through to a null fragment slot.
                                            appBottomMenu.function = jsonObject4.optString("function");
                                            appBottomMenu.route = jsonObject4.optString("route");
                                            Object objParams = new JSONTokener(jsonObject4.getString("params")).nextValue();
                                            Log.i("paramsObject", "paramsObject:" + objParams);
                                            if (objParams != null && !"null".equals(objParams)) {
                                                if (objParams instanceof JSONArray) {

                                                } else if (objParams instanceof JSONObject) {

                                                    JSONObject paramsJson = (JSONObject) objParams;
                                                    if (paramsJson != null && !"null".equals(paramsJson) && paramsJson.size() > 0) {

                                                        Iterator iterator3 = paramsJson.keys();
                                                        while (iterator3.hasNext()) {
                                                            String key3 = (String) iterator3.next();
                                                            Log.i("paramskey", "key3:" + key3);
                                                            APPBottomMenu.ParamsBean paramsBean = appBottomMenu.params != null ? appBottomMenu.params : new APPBottomMenu.ParamsBean();
                                                            switch (key3) {
                                                                case "orderType":
                                                                    paramsBean.orderType = paramsJson.optString(key3);
                                                                    break;
                                                                case "url":
                                                                    paramsBean.url = paramsJson.optString(key3);
                                                                    break;
                                                                // This switch has no cases for showTitle, payment or
                                                                // columns, so they also land in other.
                                                                default:
                                                                    paramsBean.other = paramsJson.optString(key3);
                                                                    break;
                                                            }
                                                            appBottomMenu.params = paramsBean;
                                                        }
                                                    }
                                                }
                                                appBottomMenu.position = jsonObject4.optInt("position");
                                                appBottomMenu.location = jsonObject4.optString("location");
                                                appBottomMenu.editable = jsonObject4.optBoolean("editable");
                                                // An entry's position in this list becomes both its
                                                // tab index and its mFragments index.
                                                list.add(appBottomMenu);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first exception, and list keeps what was added before it.
            // initMenu then decides between tabs and the fallback from the list size alone.
            Log.e("Exception", "Exception:" + e.toString());
        }
    }

    /**
     * 初始化 我的菜单
     *
     * @param data
     * @param key
     */
    private void initMyViewMenu(JSONObject data, String key, List list) {
        // Parses "profileData" into list with the same steps as initHomeCenterMenu: groups, their
        // "items" arrays, and items with a default icon URL only. Params have cases only for
        // "orderType" and "url", with the rest going to other. Exceptions are not caught here.
        Object objJsonObject2 = new JSONTokener(data.getString(key)).nextValue();
        Log.i("listArray", "listArray:" + objJsonObject2);
        if (objJsonObject2 != null && objJsonObject2 instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) objJsonObject2;
            Log.e("JSONArray", "JSONArray:" + jsonArray);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    Iterator iterator2 = jsonObject.keys();
                    while (iterator2.hasNext()) {
                        String key2 = (String) iterator2.next();
                        Log.e("KEY2", "key2:" + key2);
                        if ("items".equals(key2)) {
                            Object objJsonObject4 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                            Log.e("listArray2", "listArray2:" + objJsonObject4);
                            if (objJsonObject4 != null && objJsonObject4 instanceof JSONArray) {
                                JSONArray jsonArray2 = (JSONArray) objJsonObject4;
                                Log.e("jsonArray2", "jsonArray2:" + jsonArray2);
                                for (int m = 0; m < jsonArray2.size(); m++) {
                                    JSONObject jsonObject4 = jsonArray2.getJSONObject(m);
                                    if (jsonObject4 != null && !"null".equals(jsonObject4.toString()) && jsonObject4.size() > 0) {
                                        APPBottomMenu appBottomMenu = new APPBottomMenu();
                                        appBottomMenu.id = jsonObject4.optInt("id");
                                        appBottomMenu.label = jsonObject4.optString("label");
                                        appBottomMenu.alt = jsonObject4.optString("alt");
                                        JSONObject jsonObject5 = jsonObject4.optJSONObject("icon");
                                        if (jsonObject5 != null && !"null".equals(jsonObject5) && jsonObject5.size() > 0) {
                                            APPBottomMenu.IconBean iconBean = new APPBottomMenu.IconBean();
                                            iconBean.defaultUrl = jsonObject5.getString("default");
                                            appBottomMenu.icon = iconBean;
                                        }
                                        appBottomMenu.function = jsonObject4.optString("function");
                                        appBottomMenu.route = jsonObject4.optString("route");
                                        Object objParams = new JSONTokener(jsonObject4.getString("params")).nextValue();
                                        Log.i("paramsObject", "paramsObject:" + objParams);
                                        if (objParams != null && !"null".equals(objParams)) {
                                            if (objParams instanceof JSONArray) {

                                            } else if (objParams instanceof JSONObject) {

                                                JSONObject paramsJson = (JSONObject) objParams;
                                                if (paramsJson != null && !"null".equals(paramsJson) && paramsJson.size() > 0) {

                                                    Iterator iterator3 = paramsJson.keys();
                                                    while (iterator3.hasNext()) {
                                                        String key3 = (String) iterator3.next();
                                                        Log.i("paramskey", "key3:" + key3);
                                                        APPBottomMenu.ParamsBean paramsBean = appBottomMenu.params != null ? appBottomMenu.params : new APPBottomMenu.ParamsBean();
                                                        switch (key3) {
                                                            case "orderType":
                                                                paramsBean.orderType = paramsJson.optString(key3);
                                                                break;
                                                            case "url":
                                                                paramsBean.url = paramsJson.optString(key3);
                                                                break;
                                                            default:
                                                                paramsBean.other = paramsJson.optString(key3);
                                                                break;
                                                        }
                                                        appBottomMenu.params = paramsBean;
                                                    }
                                                }
                                            }
                                            // As in the other parsers, these fields and the add
                                            // are reached only through the params check above.
                                            appBottomMenu.position = jsonObject4.optInt("position");
                                            appBottomMenu.location = jsonObject4.optString("location");
                                            appBottomMenu.editable = jsonObject4.optBoolean("editable");
                                            list.add(appBottomMenu);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies the enabled flag to view and, depth first, to every descendant, so the text and
     * image children of a tab share its state.
     */
    private void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                setEnabled(child, enabled);
            }
        }
    }
}
