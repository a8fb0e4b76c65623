// Stand-in for ShareSDK's Platform (not served here): a sharing target that takes the share and answers on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action reported with a share's outcome. */
    private static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The share is taken as sent: onComplete follows on the main thread with what was shared (the
     * listener in place by then gets it). Like WeChat, a web page without its link or an image share
     * without an image is refused: onError follows instead.
     */
    public void share(ShareParams params) {
        final HashMap<String, Object> res = new HashMap<>(params == null ? new HashMap<String, Object>() : params.values);
        res.put("platform", name);
        Object type = res.get("shareType");
        final String missing = Integer.valueOf(SHARE_WEBPAGE).equals(type) && isEmpty(res.get("url")) ? "url"
                : Integer.valueOf(SHARE_IMAGE).equals(type) && res.get("imageData") == null
                && isEmpty(res.get("imagePath")) && isEmpty(res.get("imageUrl")) ? "image" : null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (missing != null) listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("no " + missing + " to share"));
                else listener.onComplete(Platform.this, ACTION_SHARE, res);
            }
        });
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        private void put(String key, Object value) {
            if (value == null) values.remove(key);
            else values.put(key, value);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            put("imageData", imageData);
        }
    }
}
