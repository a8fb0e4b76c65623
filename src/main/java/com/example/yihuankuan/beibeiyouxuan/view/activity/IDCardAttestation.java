/*
 * Collects a person's name, ID number and three ID photos (card front, card back, card held by the
 * person), then uploads them for identity verification. Each thumbnail starts the camera app,
 * which writes into a timestamped file under the app's external "image" directory.
 * onActivityResult then shows that file and stores its path in the slot chosen by the tapped view.
 * The submit button validates every input and asks once for protocol consent. It then shrinks each
 * photo into the cache directory and posts everything as a multipart form, deleting the temporary
 * copies once the request ends.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SystemUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.AgreeProtocolDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Screen state lives in fields shared between click listeners, the camera result callback and the
 * OkHttp callbacks, so the order tap → initPhotoUrl → onActivityResult must hold for a photo slot
 * to be filled.
 */
public class IDCardAttestation extends BaseActivity {
    private EditText rz_name;
    private EditText rz_number;
    private ImageView rz_ture;
    private ImageView rz_false;
    private ImageView rz_people;
    /**
     * One builder is kept and reused, so each alertText call overwrites the title, message and
     * buttons set by the previous call.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Set by a thumbnail's click listener just before the camera starts; onActivityResult reads
     * its id to decide which of the three slots the new photo fills.
     */
    private View onClickView;
    private Dialog mWeiboDialog;

    private String name;
    private String IdNumber;

    /**
     * Path of the capture in progress; written by initPhotoUrl before the camera starts and read
     * back in onActivityResult, so it always refers to the latest launch.
     */
    private String picAddPath;

    /**
     * The three photo paths start empty, and the submit button treats empty or null as "not yet
     * taken".
     */
    private String id_card_img01 = "";//正面照
    private String id_card_img02 = "";//反面照
    private String id_card_img03 = "";//手持照

    private String authKey = "YOUR_AUTH_KEY";

    private String urlNotify = Tools.url + "/udcredit/notify/uid/";

    /**
     * Rebuilt on every submission from the stored UID plus the current time, so repeated
     * submissions get distinct ids.
     */
    private String partner_order_id;

    private boolean hasGotToken = false;

    /**
     * Request code passed to startActivityForResult; results carrying any other code are ignored.
     */
    private static final int SHOOT_RESULT_CODE = 101;

    /**
     * Session token read once in onCreate and sent as the X-Api-Key header of the upload.
     */
    private String token;

    /**
     * Directory of the camera captures; stays null until the first photo is requested, which is
     * how onDestroy knows whether anything needs deleting.
     */
    private String cachePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_au);
        // Read before initView so the token is ready by the time the submit button can be pressed.
        token = SPUtils.getString(IDCardAttestation.this, Tools.token, "");
        initView();
        if (savedInstanceState != null) {
            picAddPath = savedInstanceState.getString("picAddPath");
            cachePath = savedInstanceState.getString("cachePath");
            int clickedId = savedInstanceState.getInt("clickedViewId", View.NO_ID);
            if (clickedId != View.NO_ID) {
                onClickView = findViewById(clickedId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picAddPath", picAddPath);
        outState.putString("cachePath", cachePath);
        outState.putInt("clickedViewId", onClickView != null ? onClickView.getId() : View.NO_ID);
    }

    private void test() {
        compressedPicFile(id_card_img02);
    }

    private void initView() {
        alertDialog = new AlertDialog.Builder(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in screen order and stop at the first missing input, so the user sees one
        // toast naming the first gap.
        findViewById(R.id.bt_bangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rz_name.getText().toString().isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation.this, "请填写您的名字");
                    return;
                }
                if (rz_number.getText().toString().isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation.this, "请填写您的身份证号码");
                    return;
                }
                if (id_card_img01 == null || id_card_img01.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation.this, "请您上传身份证正面照片");
                    return;
                }
                if (id_card_img02 == null || id_card_img02.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation.this, "请您上传身份证背面照片");
                    return;
                }
                if (id_card_img03 == null || id_card_img03.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation.this, "请您上传手持身份证照片");
                    return;
                }

                // Consent is remembered in preferences: after the first agreement, later
                // submissions go straight to sendInfo. Declining closes the dialog and submits
                // nothing.
                if (!SPUtils.getBoolean(IDCardAttestation.this, "agreeAuthProtocol", false)) {
                    Spanned protocol = Html.fromHtml(SPUtils.getString(IDCardAttestation.this, Tools.auth_agreement, ""));
                    AgreeProtocolDialog agreeProtocolDialog = new AgreeProtocolDialog(IDCardAttestation.this, protocol);
                    agreeProtocolDialog.show();
                    agreeProtocolDialog.setOnClickListen(new AgreeProtocolDialog.OnClickListen() {
                        @Override
                        public void onClick(View view, boolean isAgree) {
                            if (isAgree) {
                                SPUtils.putBoolean(IDCardAttestation.this, "agreeAuthProtocol", true);
                                // The flag is stored before uploading, so consent holds even if
                                // this upload fails.
                                sendInfo();
                            }
                        }
                    });
                } else {
                    sendInfo();
                }
            }
        });

        // These lookups come after the submit listener is attached, but that listener only reads
        // the fields once clicked, and by then they are assigned.
        rz_name = findViewById(R.id.id_au_name);
        rz_number = findViewById(R.id.id_au_number);
        rz_ture = findViewById(R.id.image_rz_ture);
        rz_false = findViewById(R.id.image_rz_false);
        rz_people = findViewById(R.id.image_rz_people);

        // All three thumbnails share initPhotoUrl and differ only in the view they record for
        // onActivityResult.
        rz_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView = rz_ture;
                initPhotoUrl();
            }
        });
        rz_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView = rz_false;
                initPhotoUrl();
            }
        });
        rz_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView = rz_people;
                initPhotoUrl();
            }
        });
    }

    private void initPhotoUrl() {
        // Files here belong to the app and need no storage permission. onDestroy empties this
        // directory.
        cachePath = getExternalFilesDir("image").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is a timestamp down to seconds; two captures within the same second would reuse
        // one file name and overwrite it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        picAddPath = cachePath + "/" + date + ".jpg";
        // EXTRA_OUTPUT makes the camera write the full image to picAddPath instead of returning a
        // thumbnail in the result Intent, which is why the data argument of onActivityResult is
        // never read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picAddPath)));
        startActivityForResult(intent,SHOOT_RESULT_CODE);
    }

    /**
     * Runs when the camera returns; a cancelled capture (resultCode not RESULT_OK) leaves every
     * slot and thumbnail unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOOT_RESULT_CODE && resultCode == RESULT_OK) {
            if (onClickView != null) {
                // A thumbnail is matched by view id, so the case labels must stay in step with the
                // three ids set up in initView.
                switch (onClickView.getId()) {
                    case R.id.image_rz_ture:
                        Glide.with(IDCardAttestation.this).load(picAddPath).into(rz_ture);
                        id_card_img01 = picAddPath;
                        break;
                    case R.id.image_rz_false:
                        Glide.with(IDCardAttestation.this).load(picAddPath).into(rz_false);
                        id_card_img02 = picAddPath;
                        break;
                    case R.id.image_rz_people:
                        Glide.with(IDCardAttestation.this).load(picAddPath).into(rz_people);
                        id_card_img03 = picAddPath;
                        break;
                }
            } else {
                // With no recorded thumbnail, the capture goes into the handheld slot.
                Glide.with(IDCardAttestation.this).load(picAddPath).into(rz_people);
                id_card_img03 = picAddPath;
            }
        }
    }

    /**
     * Deletes the camera captures before the Activity goes away. The compressed upload copies in
     * getCacheDir are removed separately by the request callbacks.
     */
    @Override
    protected void onDestroy() {
        if (cachePath != null && !cachePath.isEmpty()) {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists() && cacheFile.isDirectory()) {
                File[] files = cacheFile.listFiles();
                // Only files directly inside the directory are deleted; the directory itself is
                // kept for the next capture.
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
        super.onDestroy();
    }

    private String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String result;
        if (cursor == null) {
            result = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    private void startRenzheng() {
        String uid = SPUtils.getString(IDCardAttestation.this, Tools.UID, "" + System.currentTimeMillis());
        partner_order_id = uid + System.currentTimeMillis();
        urlNotify += uid;
        //创建AuthBuilder，并传入相关参数
        new AuthBuilder(partner_order_id, authKey, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String s) {
                Log.i("dddd", "result : " + s);
                JSONObject json = JSONObject.fromObject(s);
                String ret_code = json.optString("ret_code", "");
                String ret_msg = json.optString("ret_msg", "");
                if (ret_code.equals("000000")) {
                    //认证成功
                    String id_name = json.optString("id_name", "");//姓名，可能为空
                    String id_no = json.optString("id_no", "");//身份证号码，可能为空

                    String addr_card = json.optString("addr_card", "");//地址，可能为空
                    name = id_name;
                    IdNumber = id_no;
                    if (!TextUtils.isEmpty(IdNumber)) {
                        SPUtils.putString(IDCardAttestation.this, Tools.IDCARD, IdNumber);
                    }

                    String text = "姓名：" + "\n" + name + "\n" + "身份证号码：" + "\n" + IdNumber;
                    alertText("请确认信息：", text);

                    String outOrderId = json.optString("outOrderId", "");//商户订单号
                    String url_frontcard = json.optString("url_frontcard", "");//身份证正面照下载链接
                    String url_backcard = json.optString("url_backcard", "");//身份证反面照下载链接
                    Glide.get(IDCardAttestation.this).clearMemory();
                    Glide.with(IDCardAttestation.this).load(url_frontcard).asBitmap().error(R.drawable.id_photo_ture).into(rz_ture);
                    Glide.with(IDCardAttestation.this).load(url_backcard).asBitmap().error(R.drawable.id_photo_false).into(rz_false);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                FutureTarget<File> future = Glide.with(IDCardAttestation.this).load(url_frontcard).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                File cacheFile = future.get();
                                id_card_img01 = cacheFile.getAbsolutePath();
                                FutureTarget<File> future1 = Glide.with(IDCardAttestation.this).load(url_backcard).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                File cacheFile1 = future1.get();
                                id_card_img02 = cacheFile1.getAbsolutePath();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                } else {
                    //认证失败
                    ToastUtils.showToast(IDCardAttestation.this, ret_msg);
                }
            }
        })
                .faceAuth(this);
    }

    //提交身份证认证信息(post)
    private void sendInfo() {
        //注意唯一使用时间戳标记
        partner_order_id = SPUtils.getString(IDCardAttestation.this, Tools.UID, "" + System.currentTimeMillis()) + System.currentTimeMillis();
        // The loading dialog is opened first and is closed on a compression failure or from the
        // request callbacks on the UI thread.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(IDCardAttestation.this, "请稍候...");
        // No read timeout is set, so OkHttp's default applies while waiting for the server's
        // reply.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();

        // Compression runs synchronously on the UI thread. Each call decodes a full photo, so the
        // screen may stall briefly on large captures.
        final File id_card_file01 = compressedPicFile(id_card_img01);
        final File id_card_file02 = compressedPicFile(id_card_img02);
        final File id_card_file03 = compressedPicFile(id_card_img03);
        // compressedPicFile returns null when decoding the source fails, which makes the whole
        // submission stop here with a toast.
        if (id_card_file01 == null || id_card_file02 == null || id_card_file03 == null) {
            if (id_card_file01 != null) id_card_file01.delete();
            if (id_card_file02 != null) id_card_file02.delete();
            if (id_card_file03 != null) id_card_file03.delete();
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(IDCardAttestation.this, "图片压缩失败");
            return;
        }
        // Field names and the image/jpg type are what the endpoint receives. Name and ID number
        // are trimmed, while the photo parts are read from the compressed cache files.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("idimgface", id_card_file01.getName(), RequestBody.create(MediaType.parse("image/jpg"), id_card_file01))
                .addFormDataPart("idimgverso", id_card_file02.getName(), RequestBody.create(MediaType.parse("image/jpg"), id_card_file02))
                .addFormDataPart("idimgwithme", id_card_file03.getName(), RequestBody.create(MediaType.parse("image/jpg"), id_card_file03))
                .addFormDataPart("partner_order_id", partner_order_id)
                .addFormDataPart("name", rz_name.getText().toString().trim() + "")
                .addFormDataPart("idno", rz_number.getText().toString().trim() + "")
                .build();
        // The partner id, stored token, device model, OS version and network state are sent as
        // headers on every submission.
        Request request = new Request.Builder()
                .url(Tools.url + "/member/authentication")
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", token)
                .addHeader("User-Agent", "Mozilla/5.0 (android; " + SystemUtil.getSystemModel() + ") Mobile/" + SystemUtil.getSystemVersion() + " beibeiguanjia/3.00 NetType/" + MyHttpClient.getNetworkState(this) + " Language/" + Locale.getDefault().getLanguage())
                .post(requestBody)
                .build();
        // enqueue runs the call on OkHttp's worker threads, so both callbacks hop to the UI thread
        // with runOnUiThread before touching toasts, dialogs or finish().
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("dddd", "onFailure : " + e);

                // The temporary compressed files are deleted on failure as well as on success, so
                // the cache does not grow with repeated attempts.
                id_card_file01.delete();
                id_card_file02.delete();
                id_card_file03.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(IDCardAttestation.this, "联网失败，请检查手机网络");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully here on the worker thread, because a body string can only
                // be consumed once and the UI runnable needs the text.
                final String responseText = response.body().string();
                Log.i("dddd", "member/authentication : " + responseText);

                id_card_file01.delete();
                id_card_file02.delete();
                id_card_file03.delete();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // ResponseUtil decides success or failure from the response text. Only
                        // onIsOK closes the screen; a reported error leaves the form filled in for
                        // another try.
                        ResponseUtil.Resolve(responseText, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                ToastUtils.showToast(IDCardAttestation.this, "提交成功");
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                finish();
                            }

                            @Override
                            public void onFailure(String errStr) {
                                ToastUtils.showToast(IDCardAttestation.this, errStr);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Posts itself to the UI thread, so it can be called from callbacks on other threads.
     * Confirming copies the name and IdNumber fields into the two inputs; cancelling leaves them
     * unchanged.
     */
    private void alertText(String title, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rz_name.setText(name);
                                rz_number.setText(IdNumber);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showToast(IDCardAttestation.this, "已取消");
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 质量压缩
     * @param bitmap
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        // Encodes at JPEG quality 50 and checks the size in whole kilobytes by integer division,
        // so anything up to 103,423 bytes counts as 100 KB and passes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//质量压缩50
        int quality = 50;
        // quality is decremented after use, so the first pass re-encodes at 50 again and later
        // passes use 40, 30, 20 and so on until the output is at most 100 KB, or quality 0 has been
        // tried.
        while ( (baos.toByteArray().length / 1024) > 100 && quality >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -=10;
        }
        // Returns a new Bitmap decoded from the compressed bytes, carrying the JPEG loss. The
        // input bitmap is left as it was.
        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return newBitmap;
    }

    /**
     * 按照图片分辨率缩放
     * 将图片在内存里面的转换挨着像素的百分比，压缩的是图片的分辨率
     * @param activity
     * @param photoUri
     * @return
     * @throws IOException
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri photoUri) throws IOException {
        // The stream is opened twice: first to read only the dimensions, then again for the real
        // decode, because the first decode consumes the stream.
        InputStream input = activity.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A width or height of -1 means the bounds could not be read (not a decodable image), and
        // the method returns null with no second decode.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // The targets are 480 wide for landscape and 800 high for portrait. Only the longer side
        // is checked, since one ratio scales both sides.
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: a 4000×3000 landscape photo gives be = (int)(4000/480) = 8, and a 3000×4000
        // portrait gives (int)(4000/800) = 5. A square photo is scaled by the width branch.
        if (originalWidth >= originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Integer truncation cannot give 0 here, since each branch requires the side to exceed its
        // target, but the guard keeps inSampleSize at least 1.
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two. The portrait example's 5
        // becomes 4, so 3000×4000 decodes at 750×1000, while the landscape 8 gives 500×375.
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = activity.getContentResolver().openInputStream(photoUri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        if (bitmap == null)
            return null;

        // Resolution is reduced first, then quality, so the size loop in compressImage works on a
        // much smaller bitmap.
        return compressImage(bitmap);// 再进行质量压缩
    }

    /**
     * 照个图压缩成File
     *
     * @return
     */
    private File compressedPicFile(String path) {
        Bitmap realImage;
        // The path is turned into a file Uri so getBitmapFormUri can open it through the
        // ContentResolver.
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        File compressedFile = null;
        try {
            realImage = getBitmapFormUri(this, uri);
            if (realImage == null) {
                return null;
            }
            // The output keeps the source file's name but goes into getCacheDir, so it never
            // overwrites the camera capture in the external directory.
            compressedFile = new File(getCacheDir(), file.getName());
            FileOutputStream out = new FileOutputStream(compressedFile);
            // The bitmap already carries compressImage's loss. Re-encoding at 95 writes it back to
            // disk without shrinking it much further.
            realImage.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            compressedFile = null;
        }
        // Null when reading or writing throws IOException or no bitmap comes back; otherwise it
        // points at the written cache file, which the caller must delete.
        return compressedFile;
    }
}
