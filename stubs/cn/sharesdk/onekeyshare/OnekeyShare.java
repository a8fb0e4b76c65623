// Stand-in for ShareSDK's OnekeyShare panel (not served here): a list dialog of the WeChat targets and the extra entries.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private String title, titleUrl, text, imageUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private final List<String> customLabels = new ArrayList<>();
    private final List<View.OnClickListener> customClicks = new ArrayList<>();

    /** There is no sign-in here, so nothing to switch off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** An extra entry of the panel; its logo is not drawn in this list. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener onClick) {
        customLabels.add(label);
        customClicks.add(onClick);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        final String[] platforms = {Wechat.NAME, WechatMoments.NAME};
        List<String> items = new ArrayList<>();
        items.add("微信好友");
        items.add("微信朋友圈");
        items.addAll(customLabels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < platforms.length) {
                            share(ShareSDK.getPlatform(platforms[which]));
                        } else {
                            View.OnClickListener l = customClicks.get(which - platforms.length);
                            if (l != null) l.onClick(null);
                        }
                    }
                })
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        if (customizeCallback != null) customizeCallback.onShare(platform, sp);
        platform.share(sp);
    }
}
