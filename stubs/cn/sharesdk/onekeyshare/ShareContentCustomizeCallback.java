// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback (not served here): adjusts the share for the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
