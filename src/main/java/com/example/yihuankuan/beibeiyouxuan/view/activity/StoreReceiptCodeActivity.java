/*
 * Shows the store's payment QR code once the stored merchant onboarding state allows it, and lets
 * the user save the code panel as a JPEG. initView reads the "merchant" flag and "merchant_status"
 * from SPUtils. Only status 1, with a nonzero member_id and non-empty merchant_id and store_id,
 * leads to getOreder. getOreder asks QrPayApiConfig.qrUrl for a codeUrl and hands it to genQrCode,
 * which fills image_zxing. The title-bar right button snapshots ll_cache_image on the UI thread,
 * then saveImage writes the file on a worker thread and reports back through runOnUiThread,
 * closing the loading dialog on every path.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessInfo;
import com.fennonor.pay.config.QrPayApiConfig;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class StoreReceiptCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Panel whose drawing cache is captured when saving. It is assigned in initView, so onClick
     * relies on onCreate having run initView first.
     */
    private LinearLayout ll_cache_image;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_store_receipt_code);
        // initView both wires the views and may start the QR request, so the request fires once
        // per creation of this activity.
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        ll_cache_image = findViewById(R.id.ll_cache_image);
        ((TextView) findViewById(R.id.tv_title)).setText("店铺收款码");
        findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title_right).setOnClickListener(this);
        // When the "merchant" flag was never stored, the default false lands here. The user gets
        // only a toast, no request is made and the activity stays open with an empty code image.
        if(!SPUtils.getBoolean(this, "merchant",false)){
            ToastFactory.getInstance(this).makeTextShow("请先添加商户入驻信息",Toast.LENGTH_LONG);
        }else {
            // A missing value defaults to 0, which is neither 4 nor 1. The else branch then sends
            // the user to the failure screen. For example, status 0 opens OperateStateActivity
            // with type "shoppingunitstate_fail".
            int status =SPUtils.getInt(this,"merchant_status",0);
            /*
            * 审核状态：1成功，4审核中，其余视为审核失败
            * */
            if (status == 4){
                ToastFactory.getInstance(this).makeTextShow("商户入驻审核中，请稍等",Toast.LENGTH_LONG);
            }else if (status ==1) {
                int member_id = SPUtils.getInt(this,"member_id",0);
                String merchant_id = SPUtils.getString(this,"merchant_id","");
                String  store_id = SPUtils.getString(this,"store_id","");
                // All three stored ids must be present. If any is missing, nothing happens and no
                // message is shown.
                if (member_id != 0 && !TextUtils.isEmpty(merchant_id) && !TextUtils.isEmpty(store_id)){
                    getOreder(merchant_id,store_id);
                }
            }else{
                Intent intent = new Intent(this, OperateStateActivity.class);
                intent.putExtra("title", "商户入驻失败");
                intent.putExtra("type", "shoppingunitstate_fail");
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so leaving the failure
                // screen does not return to an empty code page.
                finish();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.tv_title_right:
                // 启用控件的绘图缓存
                ll_cache_image.buildDrawingCache();
                // 允许当前窗口保存缓存信息
                ll_cache_image.setDrawingCacheEnabled(true);
                // The snapshot uses the view's current width and height. Both must be positive, so
                // the panel has to be laid out before the button is pressed.
                Bitmap drawingCache = Bitmap.createBitmap(ll_cache_image.getDrawingCache(), 0, 0, ll_cache_image.getWidth(), ll_cache_image.getHeight());
                // The cache is released only after createBitmap has read from it. Moving this call
                // above the previous line would leave nothing to read.
                ll_cache_image.destroyDrawingCache();
                Log.i(getClass().getSimpleName(), "drawingCache:" + drawingCache);
                /**
                 * 生成位图  调用保存位图的方法
                 */
                Dialog dialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
                // File creation and JPEG compression run off the UI thread. Any UI change they
                // make must go back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        saveImage(drawingCache, dialog);

                    }
                }).start();

                break;
        }

    }

    // 将字符串转换成Bitmap类型
    public Bitmap setCode(String content, int width, int height) {
        Bitmap bitmap;
        HashMap hints = new HashMap<>();
        // 字符转码格式设置
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 容错率设置   H最大  L最小
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // 空白边框设置
        hints.put(EncodeHintType.MARGIN, 0);
        // 生成二维码矩阵信息   这里的width height 是生成二维码的宽高
        QRCodeWriter writer = new QRCodeWriter();

        // 生成二维码
        try {
            // The hints set UTF-8 text, the highest error-correction level H and a zero quiet
            // zone, so the code fills the whole requested size.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 生成颜色矩阵信息
            int[] intPixels = new int[width * height];
            // The matrix is walked row by row and flattened as y * width + x. With width 200,
            // module (x=3, y=2) goes to index 2*200+3 = 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 0 is black and -1 is 0xFFFFFFFF, white. RGB_565 has no alpha channel, so
                        // the zero alpha of 0 does not make the pixel transparent.
                        intPixels[y * width + x] = 0;
                    } else {
                        intPixels[y * width + x] = -1;
                    }
                }
            }
            // 返回Bitmap
            bitmap = Bitmap.createBitmap(intPixels, 0, width, width, height, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

 /**
  * Writes the bitmap to a timestamp-named .jpg in a "beibeiguanjia" folder under the external
  * storage root. It then recycles the bitmap and tells the media scanner about the file. It runs
  * on a worker thread, so the bitmap must not be used by the caller afterwards.
  */
 private void saveImage(Bitmap bitmap, Dialog dialog) {

     SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmsss");
     String date = format.format(new Date(System.currentTimeMillis()));

     String sdcardPath = Environment.getExternalStorageDirectory().getPath();
     String path = sdcardPath + "/beibeiguanjia";
     File file = new File(path);
     if (!file.exists()) {
         // mkdir creates only this last folder level. That is enough because its parent is the
         // storage root.
         file.mkdir();
     }
     String name = path + "/" + date + ".jpg";
     try {
         File imageFile = new File(name);
         FileOutputStream outputStream = new FileOutputStream(imageFile);
         if (bitmap == null) {
             outputStream.close();
             ToastUtils.showToast(StoreReceiptCodeActivity.this, "截屏失败");
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     WeiboDialogUtils.closeDialog(dialog);
                     ToastUtils.showToast(StoreReceiptCodeActivity.this, "图片保存失败");

                 }
             });
         } else {
             // Quality 100 is the highest JPEG setting. The stream is flushed and closed before
             // the bitmap is recycled, so the encoder has finished with its pixels.
             try {
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                 outputStream.flush();
             } finally {
                 outputStream.close();
             }
             bitmap.recycle();

             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     WeiboDialogUtils.closeDialog(dialog);
                     ToastUtils.showToast(StoreReceiptCodeActivity.this, "图片保存成功");
                     // The scan broadcast asks the system media scanner to index the new file, so
                     // it shows up in gallery apps without a rescan.
                     Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(name)));
                     sendBroadcast(intent);
                 }
             });
         }

     } catch (Exception e) {
         runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 WeiboDialogUtils.closeDialog(dialog);
                 ToastUtils.showToast(StoreReceiptCodeActivity.this, "图片保存失败");

             }
         });

         e.printStackTrace();
     }
 }

    /**
     * Sends merId and storeId as query parameters through MyHttpClient.Get2 to
     * QrPayApiConfig.qrUrl. ResponseUtil.Resolve3 decides between onIsOK with the parsed object
     * and onFailure with a message. On success the code URL is read from data.codeUrl.
     */
    private void getOreder(String merchant_id,String store_id){
        MyHttpClient.Get2(this)
                .addParams("merId",merchant_id)
                .addParams("storeId",store_id)
                .url(QrPayApiConfig.qrUrl)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(StoreReceiptCodeActivity.this !=null){
                            ToastUtils.showToast(StoreReceiptCodeActivity.this,"当前网络异常，请检查网络设置");
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","qrUrl: "+response);
                        ResponseUtil.Resolve3(StoreReceiptCodeActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                if(StoreReceiptCodeActivity.this !=null){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null && !TextUtils.isEmpty(data.toString())){
                                        String codeUrl = data.getString("codeUrl");
                                        String merId = data.getString("merId");
                                        // An empty codeUrl leaves the image unset and only asks
                                        // the user to contact support.
                                        if (TextUtils.isEmpty(codeUrl)){
                                            ToastFactory.getInstance(StoreReceiptCodeActivity.this).makeTextShow("暂无收款码，请联系客服",Toast.LENGTH_LONG);
                                        }else {
                                            genQrCode(codeUrl);
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String message) {
                                if(StoreReceiptCodeActivity.this !=null){
                                    ToastUtils.showToast(StoreReceiptCodeActivity.this,message);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Renders codeUrl as a black QR code with no margin through QREncode, tagged as a URI result,
     * and shows it in image_zxing. It touches views, so it must be called on the UI thread.
     */
    private void genQrCode(String codeUrl){
        ImageView iv =  findViewById(R.id.image_zxing);
        QREncode qrEncode = new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setParsedResultType(ParsedResultType.URI)
                .setContents(codeUrl)
                .setMargin(0)
                .build();
        Bitmap qrEncodePhoto = qrEncode.encodeAsBitmap();
        iv.setImageBitmap(qrEncodePhoto);
    }


    /**
     * Fetches the merchant list from Tools.url + "/merchant/index" and uses its last entry as the
     * current record.
     */
    private void initData() {
        MyHttpClient.Get(this).url(Tools.url + "/merchant/index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(StoreReceiptCodeActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "info : " + response);
                ResponseUtil.Resolve(StoreReceiptCodeActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        JSONArray dataJson = jsonObject.getJSONArray("data");
                        if (dataJson != null && dataJson.size() > 0) {
                            // The last array element is taken. With three records, index 2 is
                            // used.
                            JSONObject data = (JSONObject) dataJson.get(dataJson.size() - 1);
                            BusinessInfo businessInfo = new BusinessInfo();
                            businessInfo.id = data.optInt("id");
                            businessInfo.member_id = data.optInt("member_id");
                            businessInfo.merchant_id = data.optString("merchant_id");
                            businessInfo.pay_key = data.optString("pay_key");
                            businessInfo.pay_secret = data.optString("pay_secret");
                            // member_id+"" is never empty (a missing id becomes "0" through
                            // optInt), so in practice this test depends only on merchant_id.
                            if (!TextUtils.isEmpty(businessInfo.merchant_id) &&!TextUtils.isEmpty(businessInfo.member_id+"")){
                                SPUtils.putInt(StoreReceiptCodeActivity.this,"member_id",businessInfo.member_id);
                                SPUtils.putString(StoreReceiptCodeActivity.this,"merchant_id",businessInfo.merchant_id);
                                // The values are saved to preferences first, so a later initView
                                // can find them. Then member_id is sent as merId and merchant_id
                                // as storeId.
                                int merchantId =  businessInfo.member_id;
                                String storeId =  businessInfo.merchant_id;
                                getOreder(merchantId+"",storeId);
                            }else {
                                if (businessInfo.status == 0) {
                                    Intent intent = new Intent(StoreReceiptCodeActivity.this, OperateStateActivity.class);
                                    intent.putExtra("title", "商户入驻成功");
                                    intent.putExtra("type", "shoppingunitstate_success");
                                    startActivity(intent);
                                } else if (businessInfo.status == 1) {
                                    Intent intent = new Intent(StoreReceiptCodeActivity.this, OperateStateActivity.class);
                                    intent.putExtra("title", "商户入驻失败");
                                    intent.putExtra("type", "shoppingunitstate_fail");
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(StoreReceiptCodeActivity.this, message);
                    }
                });
            }
        });
    }
}
