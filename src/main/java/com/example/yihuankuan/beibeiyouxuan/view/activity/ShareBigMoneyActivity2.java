/*
 * Shows a share-to-earn page whose title bar starts visible, hides on large scroll steps and is
 * forced shown or hidden when the scroll view reports reaching its top or bottom. Its buttons
 * either open PicturePreView or raise a ShareDialog whose items, matched by label, share a webpage
 * to WeChat or WeChat Moments or copy a link. Every action reads the same stored generalize link
 * through SPUtils. The dialog sits in one field that share() replaces on each tap and that onPause
 * dismisses and clears, so nothing outlives the paused page.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.SmartScrollView;

import java.util.HashMap;

/**
 * Desc:
 *      分享页面
 */
public class ShareBigMoneyActivity2 extends Activity implements View.OnClickListener {

    /**
     * Tag taken from the runtime class's simple name, used only for the scroll logging below.
     */
    private String TAG = getClass().getSimpleName();
    private LinearLayout ll_title_root;
    private LinearLayout ll_share_bigmoney;
    /**
     * Holds the most recent dialog built by share(); it is null before the first share tap and
     * again after onPause.
     */
    private ShareDialog shareDialog;
    private boolean isGone = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_bigmoney);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_goto_share).setOnClickListener(this);
        findViewById(R.id.iv_goto_bigmoney).setOnClickListener(this);
        //滚动时显示或隐藏标题栏
        ll_title_root = (LinearLayout) findViewById(R.id.ll_title_root);
        // Here the bar starts visible, so the page opens with its title shown before any
        // scrolling.
        ll_title_root.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("分享赚大钱");
        ll_share_bigmoney = (LinearLayout) findViewById(R.id.ll_share_bigmoney);

        SmartScrollView scrollview = (SmartScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollListener(new SmartScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The section's Y position is only logged; the visibility choice below does not
                // use it, and the null check keeps the log from failing if the view is absent.
                int ll_share_bigmoneyY = ll_share_bigmoney != null ? (int) ll_share_bigmoney.getY() : 0;
                Log.i(TAG, "t:" + t);
                Log.i(TAG, "ll_share_bigmoneyY:" + ll_share_bigmoneyY);
                Log.i(TAG, "oldt:" + oldt);
                // This is the step since the previous callback, positive when scrolling down and
                // negative when scrolling up; Math.abs below treats both directions alike.
                int scrollY = t - oldt;
                Log.i(TAG, "scrollY:" + scrollY);
                Log.i(TAG, "height:" + ll_title_root.getHeight());
                // The threshold is a fixed 20 px, not the bar's height: t=400 after oldt=390 gives
                // a step of 10 and shows the bar, while t=400 after oldt=340 gives 60 and hides
                // it.
                if (Math.abs(scrollY) <= 20) {
                    ll_title_root.setVisibility(View.VISIBLE);
                } else {
                    ll_title_root.setVisibility(View.GONE);
                }
            }
        });

        // The edge callbacks set visibility without any step test: reaching the bottom hides the
        // bar and reaching the top shows it, whatever the size of the last step.
        scrollview.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                ll_title_root.setVisibility(View.GONE);
            }

            @Override
            public void onScrolledToTop() {
                ll_title_root.setVisibility(View.VISIBLE);
            }
        });


        findViewById(R.id.ll_fanhui).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes the three views registered in initView by id; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.iv_goto_bigmoney:
                // Opens the preview with isShowDialog set to false, then finishes so that going
                // back from the preview does not return to this page.
                Intent intent = new Intent(this, PicturePreView.class);
                intent.putExtra("isShowDialog", false);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_goto_share:
                share();
                break;
        }
    }

    /**
     * Builds a fresh dialog on every tap and overwrites the field, so the cancel and item
     * listeners below always dismiss the newest instance.
     */
    private void share() {
        shareDialog = new ShareDialog(this, 3);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDialog.dismiss();
            }
        });

        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Each adapter item is a map whose ItemText entry picks the branch; an item
                // without that key makes the equals calls throw NullPointerException.
                HashMap<String, Object> item = (HashMap<String, Object>) arg0
                        .getItemAtPosition(arg2);
                if (item.get("ItemText").equals("微信")) {
                    showShare();
                } else if (item.get("ItemText").equals("微信朋友圈")) {
                    ShareWechatMom();
                } else if (item.get("ItemText").equals("复制链接")) {
                    // Copies the same stored generalize link that the share methods send, as a
                    // plain-text clip, then confirms with a toast.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", SPUtils.getString(ShareBigMoneyActivity2.this, "generalize", "")));
                    ToastUtils.showToast(ShareBigMoneyActivity2.this, "已成功复制链接");
                } else if (item.get("ItemText").equals("保存到相册")) {

                } else {
                    Toast.makeText(ShareBigMoneyActivity2.this, "您点中了" + item.get("ItemText"), Toast.LENGTH_LONG).show();
                }
                // Dismissal runs after every branch, including unmatched labels that only show a
                // toast naming the item.
                shareDialog.dismiss();
            }
        });
    }


    private void ShareWechatMom() {
        // Builds a webpage share for Moments: the link comes from the stored generalize value, the
        // title and text are fixed, and the member logo is decoded to a bitmap for the thumbnail.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(getString(R.string.app_name));
        sp.setUrl(SPUtils.getString(ShareBigMoneyActivity2.this, "generalize", ""));
        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");
        // The platform object comes from ShareSDK by name; its listener is attached before share()
        // so that success, error and cancel each reach this activity as a toast.
        Platform wxp = ShareSDK.getPlatform(WechatMoments.NAME);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.member_logo);
        sp.setImageData(bitmap);
        //设置分享事件回调
        wxp.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享取消");
            }
        });

        //执行图文分享
        wxp.share(sp);

    }


    private void showShare() {
        // Sends the same webpage payload as ShareWechatMom, but to the WeChat friends platform;
        // generalize is read once into a local, so the logged link and the shared link are the
        // same value.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        String generalize = SPUtils.getString(ShareBigMoneyActivity2.this, "generalize", "");
        Log.i("dddd", "shared : "+generalize);
        sp.setUrl(generalize);
        sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
        sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.member_logo);
        sp.setImageData(bitmap);

        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(ShareBigMoneyActivity2.this, "分享取消");
            }
        });

        //执行图文分享
        wechat.share(sp);
    }

    @Override
    protected void onPause() {
        // Dismissing on pause keeps the dialog from outliving the visible page, and nulling the
        // field makes a repeated pause skip it; the next share tap builds a new dialog.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        super.onPause();
    }
}
