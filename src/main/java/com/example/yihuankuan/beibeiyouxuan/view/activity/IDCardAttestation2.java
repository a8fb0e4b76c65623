/*
 * Collects a user's name, ID number and three camera photos (card front, card back, and the user
 * holding the card), then uploads them together as one multipart form to the server's member
 * authentication endpoint. Tapping a photo view records that view in onClickView and starts the
 * camera, which writes to a timestamped file in the app's external "image" directory.
 * onActivityResult then uses the recorded view's id to show the photo and keep its path in the
 * matching id_card_img field. The submit button checks all five inputs, and sendInfo shrinks each
 * photo through compressedPicFile and posts them while a loading dialog is shown. A face-auth
 * flow, startRenzheng, can fill in the name, number and card images from its result, and onDestroy
 * empties the photo directory.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SystemUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;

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

public class IDCardAttestation2 extends BaseActivity {
    /**
     * Each id_card_img field holds a local file path, and the empty string means no photo has been
     * taken yet; the submit check tests both null and empty because the background download in
     * startRenzheng also writes the first two fields.
     */
    private String id_card_img01 = "";
    private String id_card_img02 = "";
    private String id_card_img03 = "";

    private EditText rz_name;
    private EditText rz_number;
    private ImageView rz_ture, rz_false, rz_people;
    /**
     * picAddPath is the output file of the most recent camera launch: it is set before the camera
     * starts and read back in onActivityResult, so only one capture can be pending at a time.
     * cachePath is kept so that onDestroy knows which directory to clear.
     */
    private String picAddPath, cachePath;
    private static final int SHOOT_RESULT_CODE = 101;
    private String token;
    /**
     * Holds the photo view that started the current capture; it stays null until one of the three
     * views is tapped.
     */
    private View onClickView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_id_au);

        TextView tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份证认证");
        tv_title_left.setText("返回");
        // Read once here and sent later as the X-Api-Key header in sendInfo; it is the empty
        // string when nothing is stored.
        token = SPUtils.getString(this, Tools.token, "");

        initView();

        if (savedInstanceState != null) {
            picAddPath = savedInstanceState.getString("picAddPath");
            cachePath = savedInstanceState.getString("cachePath");
            int clickedId = savedInstanceState.getInt("onClickViewId", View.NO_ID);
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
        if (onClickView != null) {
            outState.putInt("onClickViewId", onClickView.getId());
        }
    }

    private void test() {
        compressedPicFile(id_card_img02);
    }

    private void initView() {
        // Created up front because alertText reuses this single builder whenever a face-auth
        // result arrives.
        alertDialog = new AlertDialog.Builder(this);

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.bt_bangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order (name, number, front, back, in-hand) and stop at the
                // first missing input, so each tap shows at most one toast.
                if (rz_name.getText().toString().isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation2.this, "请填写您的名字");
                    return;
                }
                if (rz_number.getText().toString().isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation2.this, "请填写您的身份证号码");
                    return;
                }

                if (id_card_img01 == null || id_card_img01.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation2.this, "请您上传身份证正面照片");
                    return;
                }

                if (id_card_img02 == null || id_card_img02.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation2.this, "请您上传身份证背面照片");
                    return;
                }

                if (id_card_img03 == null || id_card_img03.isEmpty()) {
                    ToastUtils.showToast(IDCardAttestation2.this, "请您上传手持身份证照片");
                    return;
                }



                sendInfo();
            }
        });

        // These lookups come after the submit listener is registered, which works because that
        // listener reads rz_name and rz_number only when it is clicked.
        rz_name = (EditText) findViewById(R.id.id_au_name);
        rz_number = (EditText) findViewById(R.id.id_au_number);

        rz_ture = (ImageView) findViewById(R.id.image_rz_ture);
        rz_false = (ImageView) findViewById(R.id.image_rz_false);
        rz_people = (ImageView) findViewById(R.id.image_rz_people);


        // All three photo views share one camera flow and differ only in the view they record
        // before calling initPhoto.
        rz_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView = rz_ture;
                initPhoto();
            }
        });

        rz_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickView = rz_false;
                initPhoto();
            }
        });


        rz_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView = rz_people;
                initPhoto();

            }
        });

    }

    //身份证正反面和本人认证
    private void initPhoto() {
        // Returns the app-specific external directory named "image"; every capture goes here, so
        // onDestroy can delete them all in one pass.
        cachePath = getExternalFilesDir("image").getPath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The pattern has three 's' letters, so the seconds are zero-padded to three digits; for
        // example, 9 seconds becomes "009".
        String time = new SimpleDateFormat("yyyyMMddHHmmsss").format(new Date(System.currentTimeMillis()));
        picAddPath = cachePath + "/" + time + ".jpg";
        // EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
        // returning a thumbnail, which is why onActivityResult ignores the data intent and reads
        // picAddPath.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picAddPath)));
        startActivityForResult(intent, SHOOT_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == SHOOT_RESULT_CODE) {

            // A cancelled capture leaves the field and the view unchanged, so any earlier photo
            // for that slot is kept.
            if (resultCode == RESULT_OK && onClickView != null && picAddPath != null) {

                // Sends the new photo to the slot whose view started the capture: front to
                // id_card_img01, back to id_card_img02, in-hand to id_card_img03.
                switch (onClickView.getId()) {
                    case R.id.image_rz_ture:
                        Glide.with(this).load(picAddPath).into(rz_ture);
                        id_card_img01 = picAddPath;
                        break;
                    case R.id.image_rz_false:
                        Glide.with(this).load(picAddPath).into(rz_false);
                        id_card_img02 = picAddPath;
                        break;
                    case R.id.image_rz_people:
                        Glide.with(this).load(picAddPath).into(rz_people);
                        id_card_img03 = picAddPath;
                        break;
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Deletes each file directly inside the capture directory, but not its subdirectories,
        // before the activity is torn down.
        if (cachePath != null && !cachePath.isEmpty()) {
            File file = new File(cachePath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }

        super.onDestroy();

    }

    /**
     * Looks up the file path stored in the MediaStore DATA column for a content URI, and falls
     * back to the URI's own path when the resolver returns no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            //此处不可少，否则报游标异常
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return path;
        }
    }

    private String partner_order_id;
    private String IdNumber;
    private String name;
    private boolean hasGotToken = false;
    private String authKey = "YOUR_AUTH_KEY";
    private String urlNotify = Tools.url + "/udcredit/notify/uid/";

    /**
     * Starts face authentication under a new partner order id and handles its JSON result: on
     * success it stores the ID number, asks the user to confirm the name and number, shows the
     * card images, and downloads them so they can be submitted.
     */
    private void startRenzheng() {


        // When no UID is stored, the default is the current time in milliseconds as text. The
        // order id is the UID followed by the time; for example, UID "42" at 1000 ms gives
        // "421000".
        String uid = SPUtils.getString(this, Tools.UID, System.currentTimeMillis() + "");
        partner_order_id = uid + System.currentTimeMillis();

        urlNotify = urlNotify + uid;

        new AuthBuilder(partner_order_id, authKey, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String arg0) {
                Log.i("dddd", "result : " + arg0);

                // The result arrives as JSON text; ret_code "000000" is treated as success, and
                // any other code shows ret_msg as a toast.
                JSONObject jsonObject = JSONObject.fromObject(arg0);

                String ret_code = jsonObject.optString("ret_code", "");

                String ret_msg = jsonObject.optString("ret_msg", "");

                if (ret_code.equals("000000")) {

                    //通过验证
                    //实名
                    String id_name = jsonObject.optString("id_name", "");

                    //身份证号
                    String id_no = jsonObject.optString("id_no", "");

                    ///地址
                    String addr_card = jsonObject.optString("addr_card", "");

                    String outOrderId = jsonObject.optString("outOrderId", "");

                    //卡正面url
                    String url_frontcard = jsonObject.optString("url_frontcard", "");

                    //卡背面url
                    String url_backcard = jsonObject.optString("url_backcard", "");

                    // Stored in fields rather than locals because the dialog's positive button in
                    // alertText copies them into the input fields later.
                    name = id_name;
                    IdNumber = id_no;

                    // The ID number is written to shared preferences under Tools.IDCARD only when
                    // it is non-empty, so a blank result never overwrites a stored one.
                    if (!TextUtils.isEmpty(IdNumber)) {
                        SPUtils.putString(IDCardAttestation2.this, Tools.IDCARD, IdNumber);
                    }

                    StringBuffer sb = new StringBuffer();
                    sb.append("姓名：\n" + name + "\n");
                    sb.append("身份证号码：\n" + IdNumber);

                    String message = sb.toString();

                    // alertText posts its work to the UI thread, so it can be called from this
                    // callback whatever thread the callback runs on.
                    alertText("请确认信息：", message);

                    // Drops Glide's in-memory cache before the returned card images are loaded
                    // into the views.
                    Glide.get(IDCardAttestation2.this).clearMemory();

                    // If a URL fails to load, the view shows the default front or back placeholder
                    // drawable instead.
                    Glide.with(IDCardAttestation2.this).load(url_frontcard).asBitmap().error(R.drawable.id_photo_ture).into(rz_ture);
                    Glide.with(IDCardAttestation2.this).load(url_backcard).asBitmap().error(R.drawable.id_photo_false).into(rz_false);

                    // 下载身份证正反面图片，供提交时使用
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            try {
                                // downloadOnly(...).get() blocks until the file is in Glide's disk
                                // cache, which is why this runs on its own thread. The returned
                                // paths replace the camera paths for front and back only; the
                                // in-hand photo still comes from the camera. If the first download
                                // throws, the second is never attempted.
                                File id01 = Glide.with(IDCardAttestation2.this).load(url_frontcard).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                id_card_img01 = id01.getAbsolutePath();

                                File id02 = Glide.with(IDCardAttestation2.this).load(url_backcard).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                id_card_img02 = id02.getAbsolutePath();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }


                        }
                    }.start();

                } else {

                    ToastUtils.showToast(IDCardAttestation2.this, ret_msg);

                    return;
                }

            }

        }).faceAuth(this);


    }


    /**
     * 认证
     */
    private void sendInfo() {
        // The loading dialog is closed in each network callback below, on the UI thread.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");


        // A new client is built for each submission, with long connect (100 s) and write (150 s)
        // timeouts for the three-image upload.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();

        //已经做了压缩处理
        final File frontFile = compressedPicFile(id_card_img01);
        final File reverseFile = compressedPicFile(id_card_img02);
        final File inHandFile = compressedPicFile(id_card_img03);
        // All three photos must produce a file; if any of them returns null, nothing is sent.
        if (frontFile == null || reverseFile == null || inHandFile == null) {
            ToastUtils.showToast(this, "图片压缩失败");
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            return;
        }


        // A new order id is made for every submission, using the same UID-plus-milliseconds scheme
        // as startRenzheng.
        partner_order_id = SPUtils.getString(this, Tools.UID, "" + System.currentTimeMillis()) + System.currentTimeMillis();


        // Form parts: idimgface is the card front, idimgverso the back, and idimgwithme the
        // in-hand photo; name and idno are sent trimmed.
        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("idimgface", frontFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), frontFile))
                .addFormDataPart("idimgverso", reverseFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), reverseFile))
                .addFormDataPart("idimgwithme", inHandFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), inHandFile))
                .addFormDataPart("partner_order_id", partner_order_id)
                .addFormDataPart("name", "" + rz_name.getText().toString().trim())
                .addFormDataPart("idno", "" + rz_number.getText().toString().trim())
                .build();


        // The User-Agent is built from the device model, the system version, the network state and
        // the locale language, alongside the partner and token headers.
        Request request = new Request.Builder()
                .url(Tools.url + "/member/authentication")
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", token)
                .addHeader("User-Agent", "Mozilla/5.0" + " (android; " +
                        SystemUtil.getSystemModel() + ") Mobile/" + SystemUtil.getSystemVersion() + " beibeiguanjia/3.00 NetType/"
                        + MyHttpClient.getNetworkState(this) + " Language/" + Locale.getDefault().getLanguage())
                .post(fileBody)
                .build();


        Call call = okHttpClient.newCall(request);

        // enqueue returns at once; OkHttp calls both callbacks on a background thread, so every UI
        // change is posted through runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("dddd", "onFailure : " + e);
                // Only the compressed copies are deleted; the original captures stay in cachePath
                // until onDestroy.
                frontFile.delete();
                reverseFile.delete();
                inHandFile.delete();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(IDCardAttestation2.this, "联网失败，请检查手机网络");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, and only the resulting string is
                // passed to the UI-thread runnable.
                final String responseText = response.body().string();

                Log.i("dddd", "member/authentication : " + responseText);

                frontFile.delete();
                reverseFile.delete();
                inHandFile.delete();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ResponseUtil.Resolve picks the callback: onIsOK closes the screen after
                        // a success toast, while onFailure shows the server's message and keeps
                        // the screen open so the user can retry.
                        ResponseUtil.Resolve(responseText, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject response) {
                                ToastUtils.showToast(IDCardAttestation2.this, "提交成功");

                                WeiboDialogUtils.closeDialog(mWeiboDialog);

                                finish();
                            }

                            @Override
                            public void onFailure(String failureMessage) {
                                ToastUtils.showToast(IDCardAttestation2.this, failureMessage);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });


            }
        });

    }

    private Dialog mWeiboDialog;

    private AlertDialog.Builder alertDialog;

    /**
     * Shows a confirm dialog on the UI thread. Confirming copies the name and IdNumber fields into
     * the two inputs, and cancelling only shows a toast.
     */
    private void alertText(final String title, final String message) {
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
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastUtils.showToast(IDCardAttestation2.this, "已取消");
                                    }
                                }
                        ).show();
            }
        });

    }


    //图片质量压缩
    public static Bitmap compressImage(Bitmap image) {
        // Encodes at quality 50, then loops while the JPEG is over 100 KB, using integer division.
        // Each pass re-encodes at options and then lowers it by 10, so the first pass repeats 50
        // and later passes use 40, 30 and so on. For example, 180 KB at 50 leads to 50, then 40,
        // until the size is 100 KB or less, or quality 0 has been tried.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 50;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩   这里100单位是kb
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the final bytes gives a bitmap that carries the quality loss; its pixel size in
        // memory stays the same as the input.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    //file按照指定分辨率压缩
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        // Decodes twice. The first pass reads only the bounds, so no pixels are allocated, and the
        // stream is then closed and reopened because that pass consumed it.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A width or height of -1 means the data could not be decoded, and the method returns
        // null.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据计算即可
        int be = 1;//be=1表示不缩放
        // Scales from the longer side. A 4000x3000 landscape image gives (int)(4000/480) = 8, and
        // a 3000x4000 portrait gives (int)(4000/800) = 5. A square image is scaled by the width
        // branch. The decoder rounds inSampleSize down to a power of two, so 5 acts as 4.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        if (bitmap == null)
            return null;

        // After the resolution reduction, the bitmap goes through compressImage's quality loop.
        return compressImage(bitmap);//再进行质量压缩
    }


    /**
     * Reduces the image at path and writes it as a JPEG at quality 95 into the app's internal
     * cache directory, using the source file's name. It returns null when the image cannot be
     * read or written, and sendInfo treats null as a compression failure.
     */
    private File compressedPicFile(String path) {

        File sourceFile = new File(path);
        Uri uri = Uri.fromFile(sourceFile);
        File file = null;

        try {
            Bitmap bitmap = getBitmapFormUri(IDCardAttestation2.this, uri);
            if (bitmap == null) {
                return null;
            }
            file = new File(getCacheDir(), sourceFile.getName());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }


        return file;
    }

}
