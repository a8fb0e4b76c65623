/*
 * Uploads a document photo the payment channel asks for (code 101112 on the shoukuanbao channel)
 * and is also the "我的分享" menu target. The user picks an image from the gallery; it is copied
 * into the cache, previewed, and posted as the multipart part "file" to /channel/upload with the
 * same headers as the other uploads. On success the screen finishes with the "requestCode" extra
 * as its result code, because the callers compare resultCode with the code they started it with
 * and then retry their order.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;

import net.sf.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileActivity extends BaseActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 1;
    private ImageView iv_photo;
    /**
     * The picked image, copied into the cache; null until the user picks one.
     */
    private File file;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        findViewById(R.id.bt_upload).setOnClickListener(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo://选择图片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, PICK_IMAGE);
                } catch (Exception e) {
                    ToastUtils.showToast(this, "没有可用的相册");
                }
                break;
            case R.id.bt_upload:
                upload();
                break;
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File picked = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        if (!copy(data.getData(), picked)) {
            ToastUtils.showToast(this, "图片读取失败");
            return;
        }
        if (file != null) {
            file.delete();
        }
        file = picked;
        iv_photo.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private boolean copy(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.i("dddd", "copy : " + e);
            return false;
        }
    }

    private void upload() {
        if (file == null) {
            ToastUtils.showToast(this, "请选择要上传的图片");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file))
                .build();
        Request request = new Request.Builder()
                .url(Tools.url + "/channel/upload")
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", SPUtils.getString(this, Tools.token, ""))
                .addHeader("User-Agent", MyHttpClient.userAgent(this))
                .post(requestBody)
                .build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(UploadFileActivity.this, "联网失败，请检查手机网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                Log.i("dddd", "channel/upload : " + responseText);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(UploadFileActivity.this, responseText, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                ToastUtils.showToast(UploadFileActivity.this, "上传成功");
                                setResult(getIntent().getIntExtra("requestCode", 0));
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(UploadFileActivity.this, msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (file != null) {
            file.delete();
        }
    }
}
