/*
 * Shows a full-screen, swipeable gallery of images whose URLs come from the server's
 * /material/images endpoint, with a QR code of the stored "generalize" value drawn on every page.
 * A share dialog opens on start unless the caller passes false for "isShowDialog"; it also opens
 * from a button or a long press on a page. From it the user can send a screenshot of the pager to
 * WeChat friends or Moments through ShareSDK, copy the "generalize" link, or save the screenshot
 * to external storage on a worker thread. The activity and its pager adapter share one urllist,
 * and index follows the visible page, so sharing acts on what is on screen. Screenshots always
 * come from captureScreenWindow, which reads the ViewPager's drawing cache.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareDialog;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Most fields are written by callbacks on the main thread, while saveImage runs on a worker thread
 * and reads the bitmap and mWeiboDialog fields set just before that thread starts.
 */
public class PicturePreView extends Activity {

    private ViewPager viewPager;
    private PicPagerAdapter adapter;
    /**
     * The adapter is given this same list instance, so URLs appended in initData reach the pager
     * once notifyDataSetChanged runs; the order follows the server's groups and then their items.
     */
    private ArrayList<String> urllist = new ArrayList<>();
    private TextView pic_cunt;
    /**
     * Zero-based and set only by onPageSelected; showShare, showShare2, showShare3 and
     * saveImageLoacl read urllist.get(index), so it must be below urllist.size() when they run.
     */
    private int index = 0;//当前图片在urllist中的位置
    private PicDeleteDailog dailog;
    private boolean isSave;
    private ShareDialog shareDialog;//分享的dialog
    /**
     * Filled by captureScreenWindow just before a save thread starts; saveImage writes it out and
     * recycles it, and onDestroy recycles whatever is still held.
     */
    private Bitmap bitmap;//要保存的bitmap对象
    /**
     * Loading dialog opened before a save starts; the finishing paths of saveImage close it again
     * on the UI thread.
     */
    private Dialog mWeiboDialog;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_pre);

        // initView must run first, so the adapter and the counter exist before the network
        // callback from initData updates them.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so the share dialog appears as soon as the screen opens unless the
            // caller passes false explicitly.
            boolean isShowDialog = intent.getBooleanExtra("isShowDialog", true);
            if (isShowDialog) {
                share();
            }
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //如果剪贴板中有内容，则getPrimaryClip返回该剪贴板中最上面的，如果没有，则返回null
        ClipData primaryClip = clipboard.getPrimaryClip();
        // The clipboard is only read for logging here; nothing from it is stored or shown.
        if (primaryClip != null) {
            //clipData的数量是不固定的
            int count = primaryClip.getItemCount();
            for (int i = 0; i < count; i++) {
                //得到剪贴板中具体的数据
                ClipData.Item clipItem = primaryClip.getItemAt(i);

                //clipboard的label是当初调用ClipData.newPlainText传入的
                CharSequence label = primaryClip.getDescription().getLabel();

                CharSequence text = clipItem.getText();
                Log.i(TAG, "label:" + label);
                Log.i(TAG, "text:" + text);
            }
        }

        // The dialog's buttons later reach this instance through the dailog field to dismiss it.
        dailog = new PicDeleteDailog(this);
        viewPager = findViewById(R.id.pic_viewpager);
        // The list is still empty at this point, so the pager starts with no pages.
        adapter = new PicPagerAdapter(urllist, this);
        viewPager.setAdapter(adapter);
        pic_cunt = findViewById(R.id.pic_count);
        // With the empty list this shows "0/0" until initData rewrites it after loading.
        pic_cunt.setText(index + "/" + urllist.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Position is zero-based while the counter is one-based: the third page of five
                // shows "3/5".
                pic_cunt.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reopens the same share dialog that may have appeared on start.
        findViewById(R.id.imageview2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void initData() {
        MyHttpClient.Get(this).url(Tools.url + "/material/images")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(PicturePreView.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "material/images : " + response);
                // ResponseUtil.Resolve decides success; onIsOK gets the whole JSON object, whose
                // "data" array holds groups, each carrying an "items" array.
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        JSONArray data = object.getJSONArray("data");

                        // Flattens every group into one list, keeping only each item's "image":
                        // two groups of 3 and 2 items give 5 URLs in that order.
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject group = data.getJSONObject(i);

                            String tag = group.optString("tag", "");

                            JSONArray items = group.optJSONArray("items");
                            for (int j = 0; j < items.size(); j++) {

                                JSONObject item = items.optJSONObject(j);
                                String name = item.optString("name", "");
                                String image = item.optString("image", "");
                                boolean disabled = item.optBoolean("disabled");

                                urllist.add(image);

                            }
                        }

                        // After a first load with five URLs and no swipe yet, index is 0 and the
                        // counter reads "1/5".
                        pic_cunt.setText((index + 1) + "/" + urllist.size());
                        // Required so the pager asks the adapter for its new count and builds
                        // pages for the URLs just added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        });
    }

    //保存图片
    private void saveImage() {
        //定义文件保存的本地路径
        String filepath = Environment.getExternalStorageDirectory().getPath() + "/beibeiguanjia";
        //创建文件名，每次保存图片都是不同的文件名
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmsss");
        String date = format.format(new Date(System.currentTimeMillis()));
        File folder = new File(filepath);
        // mkdir creates only this one folder under the external storage root and its result is not
        // checked; if the folder is missing, opening the stream below throws and the catch reports
        // failure.
        if (!folder.exists()) {//如果文件不存在，就创建文件夹
            folder.mkdir();
        }
        filepath = filepath + "/" + date + ".jpg";
        File file;
        FileOutputStream fileOutputStream = null;
        try {
            file = new File(filepath);
            fileOutputStream = new FileOutputStream(file);
            // A null bitmap means captureScreenWindow caught an exception while taking the
            // screenshot.
            if (bitmap == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(PicturePreView.this, "截屏失败");
                    }
                });
                fileOutputStream.close();
            } else {
                // JPEG at quality 100, the highest setting, so this file is not size-limited like
                // the shared images from compressImage.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);//将Bitmap对象写入规定的文件中
                fileOutputStream.flush();
                //记得关闭流
                fileOutputStream.close();
                //回收bitmap
                bitmap.recycle();

                // Copied into a final local so the Runnable below can capture it.
                final String finalFilepath = filepath;
                // saveImage runs on a worker thread, so closing the dialog and showing the toast
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(PicturePreView.this, "图片保存成功");
                        //保存图片后发送广播通知更新数据库
                        Uri uri = Uri.fromFile(new File(finalFilepath));
                        // The media-scan broadcast makes the new file appear in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });

            }
        } catch (Exception e) {
            // Any exception, including a failure to open the output file, closes the loading
            // dialog and reports a failed save.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(PicturePreView.this, "图片保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Downloads the image at the current index straight into a timestamped JPEG in the same folder
     * as saveImage, copying the HTTP body 1 KB at a time; it does blocking network I/O, so it has
     * to run off the main thread.
     */
    private void saveImageLoacl() {
        //定义文件保存的本地路径
        String filepath = Environment.getExternalStorageDirectory().getPath() + "/beibeiguanjia";
        //创建文件名，每次保存图片都是不同的文件名
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmsss");
        String date = format.format(new Date(System.currentTimeMillis()));
        File folder = new File(filepath);
        if (!folder.exists()) {//如果文件不存在，就创建文件夹
            folder.mkdir();
        }
        filepath = filepath + "/" + date + ".jpg";

        FileOutputStream fos = null;
        InputStream is = null;
        try {
            //1:创建文件输出流
            fos = new FileOutputStream(new File(filepath));

            String url = urllist.get(index);


            URL mUrl = new URL(url);
            //2:根据URL打开连接
            HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("GET");
            // 5000 ms limits on connecting and on each read; a timeout throws an IOException and
            // lands in the catch below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            //3：建立连接
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only a 200 response is copied; any other status leaves the file created above empty.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len = 0;
                //4：边读边写（边从网络中读图片，边写到文件中）
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Either stream may still be open when the exception hit, so each is closed separately
            // and its own close failure is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(PicturePreView.this, "图片保存失败");
                }
            });
        }

        final String finalFilepath = filepath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(PicturePreView.this, "图片保存成功");
                //保存图片后发送广播通知更新数据库
                Uri uri = Uri.fromFile(new File(finalFilepath));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        });

    }

    /**
     * Pages forward their raw touch events to this detector; a double tap closes the activity,
     * while single taps keep the default handling.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            finish();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    });

    /**
     * Adapter over the shared URL list; every page shows the image, three labels in a custom font
     * and a QR code.
     */
    private class PicPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> list;

        public PicPagerAdapter(ArrayList<String> list, Context context) {
            this.list = list;
            this.context = context;
        }


        /**
         * Removes the URL at the given position and refreshes; because getItemPosition returns
         * POSITION_NONE, the pager rebuilds its pages and no stale page stays on screen.
         */
        public void PicRemoveView(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every existing page is gone after
            // notifyDataSetChanged, so visible pages are recreated; this is what lets a list that
            // grew from zero show its pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches page and key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(PicturePreView.this).inflate(R.layout.picture_pre_itme, container, false);

            // The font is loaded from assets again for every page that is built.
            Typeface mTypeface = Typeface.createFromAsset(getAssets(),"songti.TTF");

            TextView saoma = page.findViewById(R.id.saoma);
            TextView zhuce = page.findViewById(R.id.zhuce);
            TextView xinyong = page.findViewById(R.id.xinyong);
            saoma.setTypeface(mTypeface);
            zhuce.setTypeface(mTypeface);
            xinyong.setTypeface(mTypeface);


            ImageView imageView = page.findViewById(R.id.share_image);
            // Glide loads the URL in the background and sets it on the ImageView when ready.
            Glide.with(context).load(list.get(position)).into(imageView);

            ImageView image_zxing = page.findViewById(R.id.image_zxing);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beibei_icon);
            // Same "generalize" preference used by compressImage and both copy-link actions; the
            // empty default is still encoded into a code.
            String generalize = SPUtils.getString(PicturePreView.this, "generalize", "");
            // The QR code is drawn in black with the app icon as its centre logo, rebuilt for each
            // page.
            Bitmap bitmap = new QREncode.Builder(PicturePreView.this)
                    .setColor(getResources().getColor(R.color.black))
                    .setContents(generalize)
                    .setLogoBitmap(logoBitmap).build().encodeAsBitmap();
            image_zxing.setImageBitmap(bitmap);


            page.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The detector's result is returned, so the event counts as handled only when
                    // the detector consumes it.
                    return gestureDetector.onTouchEvent(event);
                }
            });

            page.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    share();
                    // Returning false leaves the long press unconsumed after opening the share
                    // dialog.
                    return false;
                }
            });
            // The page must be added to the container before it is returned, as ViewPager expects.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }
    }

    /**
     * Full-width dialog pinned to the bottom edge, with share, save and cancel buttons.
     */
    private class PicDeleteDailog extends Dialog {

        PicDeleteDailog(@NonNull Context context) {
            super(context, R.style.PicDialog);
            initView(context);
        }

        public PicDeleteDailog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            initView(context);
        }

        private void initView(Context context) {
            // When the dialog has no window, all setup including the content view is skipped.
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Zero padding plus MATCH_PARENT width lets the dialog span the whole screen
                // width.
                decorView.setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.AnimationPreview);

                setContentView(R.layout.pic_pre_dailog);

                findViewById(R.id.shard_friends).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShare();
                        // dailog is the activity field holding this same dialog, so this dismisses
                        // it after opening the share panel.
                        dailog.dismiss();
                    }
                });

                findViewById(R.id.pic_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSave = true;
                        // The screenshot and save start from the dismiss listener, so they run
                        // only after this dialog has closed.
                        dailog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                bitmap = captureScreenWindow();
                                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(PicturePreView.this, "请稍候...");
                                // File writing happens on a new thread; saveImage posts its
                                // results back to the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveImage();
                                    }
                                }).start();


                                isSave = false;
                            }
                        });
                        dailog.dismiss();
                    }
                });

                findViewById(R.id.pic_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dailog.dismiss();
                    }
                });
            }
        }

    }

    /**
     * Receives ShareSDK results for the direct shares made by showShare3; each callback logs its
     * arguments and shows a short toast.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        /**
         *取消分享时回调
         */
        public void onCancel(Platform arg0, int arg1) {
            Log.i(TAG, "onCancel（）i" + arg1);
            Toast.makeText(PicturePreView.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享发生错误时回调
         */
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            Log.i(TAG, " onError i:" + arg1);
            Log.i(TAG, "onError throwable:" + arg2.toString());
            Log.i(TAG, "onError throwable:" + arg2.getMessage());
            Toast.makeText(PicturePreView.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享成功时回调
         */
        public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete i:" + action);
            Log.i(TAG, "onComplete hashMap:" + hashMap.toString());

            Toast.makeText(PicturePreView.this, "分享成功", Toast.LENGTH_SHORT).show();
        }
    };

    //三方分享
    private void showShare() {
        // Builds ShareSDK's one-key share panel for the current image with fixed title and text,
        // an extra copy-link entry and per-platform adjustments.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("贝贝管家");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("贝贝管家");
        // Checked before urllist.get(index), which needs a non-empty list; with no images the
        // panel is never shown.
        if (urllist.size() == 0) {
            ToastUtils.showToast(PicturePreView.this, "暂无分享内容");
            return;
        }
        oks.setImageUrl(urllist.get(index));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_link);
        // The extra panel entry copies the "generalize" value to the clipboard, like the link item
        // in share().
        oks.setCustomerLogo(bitmap, "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", SPUtils.getString(PicturePreView.this, "generalize", ""));
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showToast(PicturePreView.this, "已成功复制链接");
            }
        });


        // 按平台改写分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs when the user picks a target: QZone loses its title and title URL, Weibo
                // gets fixed text and no URL, and both WeChat targets send a fresh screenshot
                // instead of the image URL.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("分享文本 http://www.baidu.com");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(captureScreenWindow());
                }

                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(captureScreenWindow());
                }
            }
        });
        // 启动分享GUI
        oks.show(PicturePreView.this);
    }

    /**
     * Shares straight to the named ShareSDK platform without a panel; the thumbnail URL, bitmap
     * and path are set only when present, so showShare3, passing null for all but the bitmap,
     * sends just the bitmap.
     */
    private void shareToWechat(String name, int shareType,
                               String title, String text, String webPageUrl,
                               String thumpedUrl, Bitmap thumbBitmap,
                               String thumbImage, PlatformActionListener listener) {
        //微信分享
        Platform.ShareParams params = new Platform.ShareParams();
        //分享类型
        params.setShareType(shareType);
        //标题
        params.setTitle(title);
        //描述文本
        params.setText(text);
        //分享访问URL
        params.setUrl(webPageUrl);
        //标题缩略图连接
        if (!TextUtils.isEmpty(thumpedUrl))
            params.setImageUrl(thumpedUrl);

        //缩略图
        if (thumbBitmap != null)
            params.setImageData(thumbBitmap);

        //缩略图图片地址
        if (!TextUtils.isEmpty(thumbImage))
            params.setImagePath(thumbImage);

        // The platform is looked up by name, such as Wechat.NAME or WechatMoments.NAME.
        Platform wechat = ShareSDK.getPlatform(name);
        wechat.share(params);
        if (listener != null)
            wechat.setPlatformActionListener(listener);
        else
            wechat.setPlatformActionListener(null);
    }

    //分享
    private void showShare2(int target) {
        // Sends a screenshot directly to WeChat friends when target is 0, otherwise to Moments,
        // with the webpage share type.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("贝贝管家");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("贝贝管家");
        // Same empty-list guard as showShare, so no platform call is made without images.
        if (urllist.size() == 0) {
            ToastUtils.showToast(PicturePreView.this, "暂无分享内容");
            return;
        }
        oks.setImageUrl(urllist.get(index));
        Platform platform = null;
        Platform.ShareParams sp = null;
        if (target == 0) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setImageData(captureScreenWindow());
            platform.share(sp);
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setImageData(captureScreenWindow());
            platform.share(sp);
        }


        // 按平台改写分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("分享文本 http://www.baidu.com");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(captureScreenWindow());
                }

                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(captureScreenWindow());
                }

            }
        });
    }

    //分享截屏图片，target 为0分享给微信好友，否则分享到朋友圈
    private void showShare3(int target) {
        // Without any images nothing is shared and only a toast is shown.
        if (urllist.size() == 0) {
            ToastUtils.showToast(PicturePreView.this, "暂无分享内容");
            return;
        }

        // The URL is used here only to log its length; the shared content is the screenshot.
        String imageUrl = urllist.get(index);
        Log.i(TAG, "imageUrl:" + imageUrl.length());

        // target 0 is WeChat friends, any other value Moments; the screenshot is shrunk by
        // compressImage first, which falls back to the QR code if capture returned null.
        if (target == 0) {
            //分享图片给好友
            shareToWechat(Wechat.NAME, Platform.SHARE_IMAGE, "贝贝管家", "贝贝管家",
                    null, null, compressImage(captureScreenWindow()), null, shareListener);

        } else {
            //分享图片给朋友圈
            shareToWechat(WechatMoments.NAME, Platform.SHARE_IMAGE, "贝贝管家", "贝贝管家",
                    null, null, compressImage(captureScreenWindow()), null, shareListener);
        }
    }

    /**
     * Returns a copy of the ViewPager's drawing cache at the pager's full width and height, or
     * null if anything throws; the page counter is hidden while the copy is taken and shown again
     * afterwards.
     */
    public Bitmap captureScreenWindow() {
        Bitmap bmp;
        try {
            pic_cunt.setVisibility(View.GONE);
            View v = viewPager;
            v.buildDrawingCache();
            //启用DrawingCache并创建位图
            v.setDrawingCacheEnabled(true);

            // createBitmap copies the cache, so the result stays valid after destroyDrawingCache
            // below.
            bmp = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getWidth(), v.getHeight());

            // Freeing the cache makes the next capture draw the pager again instead of reusing an
            // old image.
            v.destroyDrawingCache();
            pic_cunt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    /**
     * Creates a new ShareDialog each time and wires its cancel and item listeners; the field is
     * cleared on every dismiss so an old dialog is never reused.
     */
    private void share() {
        shareDialog = new ShareDialog(PicturePreView.this);
        //点击取消按钮
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
            }
        });
        //设置每一个点击事件：微信、朋友圈、复制链接、保存图片
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position从零开始
                HashMap map = (HashMap) parent.getItemAtPosition(position);
                // Items are matched by their "ItemText" value against string resources, so the
                // dialog's labels must equal these resources exactly.
                if (map.get("ItemText").equals(getResources().getString(R.string.wechat))) {
                    showShare3(0);
                } else if (map.get("ItemText").equals(getResources().getString(R.string.wechatmoments))) {
                    showShare3(1);
                } else if (map.get("ItemText").equals(getResources().getString(R.string.link))) {
                    //获取剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", SPUtils.getString(PicturePreView.this, "generalize", ""));
                    // 将ClipData内容放到系统剪贴板里。
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.showToast(PicturePreView.this, "已成功复制链接");
                } else if (map.get("ItemText").equals(getResources().getString(R.string.save_imag_to_picture))) {

                    // Same save flow as the bottom dialog's save button, but started at once
                    // without waiting for a dismiss.
                    bitmap = captureScreenWindow();


                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(PicturePreView.this, "请稍候...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveImage();
                        }
                    }).start();

                } else {
                    // Any other item only shows its own text.
                    Toast.makeText(PicturePreView.this, "您点中了" + map.get("ItemText"), Toast.LENGTH_LONG).show();
                }
                // Runs after every item, so the dialog always closes once a choice is handled.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
            }
        });
    }

    //压缩bitmap，为空时压缩推广二维码
    public Bitmap compressImage(Bitmap image) {
        // With null input, a QR code of the "generalize" value is built and compressed instead;
        // that recursive call gets a non-null bitmap, so it recurses once at most.
        if (image == null) {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beibei_icon);
            String generalize = SPUtils.getString(PicturePreView.this, "generalize", "");
            Bitmap bitmap = new QREncode.Builder(PicturePreView.this)
                    .setColor(getResources().getColor(R.color.black))
                    .setContents(generalize)
                    .setLogoBitmap(logoBitmap).build().encodeAsBitmap();
            return compressImage(bitmap);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        Log.i(TAG, "length：" + baos.toByteArray().length);
        int options = 100;
        // Integer division means the loop runs while the JPEG is at least 101 KB: 250,000 bytes
        // gives 244 and recompresses, while 103,423 bytes gives 100 and stops. Quality steps down
        // 90, 80, … 0.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            options -= 10;//每次都减少10
            // Once options falls below 0 the buffer is left empty after the reset, its length of 0
            // ends the loop, and decoding below gets no bytes.
            if (options >= 0) image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            Log.i(TAG, "length：" + baos.toByteArray().length);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The compressed bytes are decoded into a new bitmap; BitmapFactory returns null when the
        // data cannot be decoded, such as an empty buffer.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last captured bitmap when the activity goes away.
        if (bitmap != null)
            bitmap.recycle();
    }
}
