/*
 * Shows a bottom-anchored, full-width dialog that previews one picked photo. When the upload area
 * is tapped, it records the photo path against the view that opened it, passes that view and path
 * to a ConfirmItmeListener, then closes. The four-argument constructor stores its arguments and
 * calls init, which builds the whole content view; onCreate then only sizes the window.
 * uploadPhoto checks that the photo exists, shrinks it through compressedPicFile, getBitmapFormUri
 * and compressImage, posts it with fixed form fields to the merchant create endpoint, and reports
 * the result by toast on the UI thread.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SystemUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShoppingunitOperatehintDialog extends Dialog {

    /**
     * Each of these path fields is assigned photoPath by the upload-area click handler when the
     * view that opened the dialog has the matching id.
     */
    private String businessLicensePhotoUrl;
    private String licenceUrl;
    private String bankFrontUrl;
    private String bankBackUrl;
    private String photoUrl;
    private String photoUrl2;
    private String photoUrl3;
    private String photoUrl4;
    /**
     * Used for the Glide preview, for toasts, for the content resolver that reads the image and
     * for runOnUiThread, so it must be non-null whenever init or uploadPhoto runs.
     */
    private Activity activity;
    /**
     * The view whose id selects the target field in the click handler; it is also passed back to
     * the listener.
     */
    private View onclickView;
    private TextView textView;
    /**
     * Local path of the picked image: Glide previews it, the listener receives it and uploadPhoto
     * opens it as a File.
     */
    private String photoPath;
    private String title;
    private ConfirmItmeListener listener;
    /**
     * Read once at construction from SPUtils under "token", defaulting to "", and sent later as
     * the X-Api-Key header.
     */
    private String token;

    /**
     * Must be set before the upload area is tapped; with no listener, the tap still records the
     * path and dismisses the dialog but reports nothing.
     */
    public void setListener(ConfirmItmeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a bare dialog: init is not run, so there is no content view, and activity, photoPath
     * and onclickView stay null.
     */
    public ShoppingunitOperatehintDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * init runs here, before onCreate, so the content view is already set when the dialog is first
     * shown; onclickView must be non-null because the click handler reads its id.
     */
    public ShoppingunitOperatehintDialog(Activity activity, String photoPath, String title, View onclickView) {

        super(activity, R.style.CustomDialogStyle);
        this.token = SPUtils.getString(activity, "token", "");
        Logutil("photoPath:" + photoPath);
        this.activity = activity;
        this.photoPath = photoPath;
        this.title = title;
        this.onclickView = onclickView;

        init();
    }

    /**
     * Inflates the layout, fills the title and preview, and wires the two clickable areas;
     * setContentView comes last, after every child view has been configured.
     */
    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.shoppingunit_operatehint_dialog, null);

        RelativeLayout relativeLayout = contentView.findViewById(R.id.rl_upload_photo);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ImageView imageView = contentView.findViewById(R.id.iv_photo);
        ImageView imageView2 = contentView.findViewById(R.id.iv_photo2);
        // Glide loads the photoPath string directly, so a plain file path is enough for the
        // preview.
        Glide.with(activity).load(photoPath).into(imageView);
        //所选择的照片
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id of the view that opened the dialog, not the tapped view, picks the field;
                // an id matching no case stores nothing but is still reported to the listener.
                switch (onclickView.getId()) {
                    case R.id.ll_take_picture://店门头照
                        photoUrl = photoPath;
                        break;
                    case R.id.ll_take_picture2://营业执照
                        photoUrl2 = photoPath;
                        break;
                    case R.id.ll_take_picture3://法人身份证（人像面）
                        photoUrl3 = photoPath;
                        break;
                    case R.id.ll_take_picture4://法人身份证（国徽面）
                        photoUrl4 = photoPath;
                        break;
                    case R.id.ll_take_picture5://结算账户为对公户则为开户许可证
                        photoPath = photoPath;
                        break;
                    case R.id.ll_take_picture6://结算账户为个人户则为银行卡照片（输入银行卡号处）
                        photoPath = photoPath;
                        break;
                    case R.id.ll_take_picture_bank_back:
                        bankBackUrl = photoPath;
                        break;
                    case R.id.ll_take_picture_bank_front:
                        bankFrontUrl= photoPath;
                        break;
                    case R.id.iv_business_license_photo:
                        businessLicensePhotoUrl = photoPath;
                        break;
                    case R.id.iv_licence_opening_accounts_photo:
                        licenceUrl = photoPath;
                        break;
                }
                // The listener is called before dismiss, while the dialog is still showing, and
                // receives photoPath unchanged.
                if (listener != null) {
                    listener.OnItimeClick(onclickView, photoPath);
                }
                dismiss();
            }
        });

        // With cancelable off, neither the back key nor an outside tap closes the dialog, so the
        // user leaves only through the upload area or the rell view.
        setCancelable(false);

        textView = contentView.findViewById(R.id.text_tianjia);

        // Closes the dialog without notifying the listener, so nothing is recorded or reported.
        contentView.findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
    }

    /**
     * Runs when the dialog is first shown; the CustomDialogStyle theme comes from the constructor,
     * and only the window placement is adjusted here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full width with height wrapping the content, anchored to the bottom edge by the gravity
        // set above.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

    }


    /**
     * Callback for a confirmed photo: view is the view that opened the dialog, and url is its
     * photoPath.
     */
    public interface ConfirmItmeListener {
        public void OnItimeClick(View view, String url);
    }


    /**
     * Logs at info level, tagged with the runtime class's simple name.
     */
    private void Logutil(String str) {
        Log.i(getClass().getSimpleName(), str);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sends nothing when photoPath names no existing file; otherwise one compressed image is
     * attached seven times under different part names.
     */
    private void uploadPhoto() {

        // The loading dialog is created first so that every exit path closes it: a missing file, a
        // network failure, an accepted response and a rejected response.
        final Dialog dialog = WeiboDialogUtils.createLoadingDialog(activity, "请稍候...");
        /**
         * 1、创建OkHttpClient
         * 2、通过Post发送
         */

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(150, TimeUnit.SECONDS); //设置写入超时时间


        // A new client is built on each call, with a 100-second connect timeout and a 150-second
        // write timeout.
        OkHttpClient okHttpClient = builder.build();

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", "sample")
                .addFormDataPart("industry", "互联网")
                .addFormDataPart("merchant_contact", "测试联系人")
                .addFormDataPart("merchant_mobile", "13800000000")
                .addFormDataPart("license", "LICENSE0")
                .addFormDataPart("email", "merchant@mail.example")
                .addFormDataPart("region", "湖北武汉")
                .addFormDataPart("address", "测试地址")
                .addFormDataPart("account_idno", "000000000000000000")
                .addFormDataPart("account_type", "1")
                .addFormDataPart("account_name", "测试联系人")
                .addFormDataPart("account", "1111")
                .addFormDataPart("account_card", "0000000000000")
                .addFormDataPart("account_bank", "1")
                .addFormDataPart("bank_branch", "1")
                .addFormDataPart("account_alipay", "0000000000");

        //判断文件是否存在
        File file = new File(photoPath);

        // new File never returns null, so the existence check alone decides; a missing file ends
        // the upload with a toast.
        if (file != null && !file.exists()) {
            ToastUtils.showToast(activity, "文件不存在");
            WeiboDialogUtils.closeDialog(dialog);
            return;
        }

        Log.e("dddd", "文件地址 : " + file.getAbsolutePath());
        // The result is either a re-encoded copy in the external storage root or, when decoding
        // fails, the original file.
        file = compressedPicFile(file.getAbsolutePath());
        // Every image part shares the same compressed file and file name and is declared as
        // image/jpg.
        bodyBuilder.addFormDataPart("business", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("cardback", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("cardface", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("door", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("desk", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("indoorone", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        bodyBuilder.addFormDataPart("indoortwo", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));

        MultipartBody multipartBody = bodyBuilder.build();

        // The partner header comes from Tools.PARTNER, and the user agent is assembled from the
        // device model, OS version, network state and default language.
        Request request = new Request.Builder()
                .url(Tools.url + "/merchant/create")
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", token)
                .addHeader("User-Agent", "Mozilla/5.0 (android; " + SystemUtil.getSystemModel() + ") Mobile/" + SystemUtil.getSystemVersion() +
                        " xiaobeiyoupin/3.00 NetType/" + MyHttpClient.getNetworkState(activity) + " Language/" + Locale.getDefault().getLanguage())
                .post(multipartBody)
                .build();

        // enqueue runs the callbacks on an OkHttp worker thread, so each toast and dialog close is
        // posted back through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection, timeout and other I/O failures; nothing is retried.
                Log.i("dddd", "onFailure : " + e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(activity, "联网失败，请检查手机网络");
                        WeiboDialogUtils.closeDialog(dialog);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body can only be read once, so it is kept in a local for both the log and the
                // parser.
                final String body = response.body().string();
                Log.i("dddd", "成功 : " + body);
                // ResponseUtil.Resolve routes the body either to onIsOK with the parsed JSONObject
                // or to onFailure with a message; both paths hop back to the UI thread.
                ResponseUtil.Resolve(activity, body, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(final JSONObject object) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the server's msg field is shown as the toast text.
                                final String msg = object.getString("msg");
                                ToastUtils.showToast(activity, msg);
                                WeiboDialogUtils.closeDialog(dialog);

                                switch (onclickView.getId()) {
                                    case R.id.ll_take_picture://店门头照
                                        break;
                                    case R.id.ll_take_picture2://营业执照
                                        break;
                                    case R.id.ll_take_picture3://法人身份证（人像面）
                                        break;
                                    case R.id.ll_take_picture4://法人身份证（国徽面）
                                        break;
                                    case R.id.ll_take_picture5://结算账户为对公户则为开户许可证
                                        break;
                                    case R.id.ll_take_picture6://结算账户为个人户则为银行卡照片（输入银行卡号处）
                                        break;
                                }

                            }
                        });
                    }
                    @Override
                    public void onFailure(final String msg) {
                        //提示错误信息
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(activity, msg);
                                WeiboDialogUtils.closeDialog(dialog);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Writes a downsampled, quality-reduced JPEG copy of the image and returns it; a null bitmap
     * or an IOException yields the original file instead.
     */
    private File compressedPicFile(String fileAbsolutePath) {
        File file = new File(fileAbsolutePath);
        Uri uri = Uri.fromFile(file);
        Bitmap bitmap = null;
        File compressedFile = null;
        try {
            bitmap = getBitmapFormUri(activity, uri);
            if (bitmap == null) {
                return file;
            }

            // The copy keeps the source file name in the external storage root, so a source
            // already in that directory is overwritten in place.
            compressedFile = new File(Environment.getExternalStorageDirectory(), file.getName());
            FileOutputStream fileOutputStream = new FileOutputStream(compressedFile);
            // The bitmap from getBitmapFormUri is encoded again at quality 95, so the 100 KB bound
            // in compressImage applies only to its intermediate bytes, not to this file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            compressedFile = file;
        }
        // This returns the original file when reading or writing throws an IOException. The caller
        // uses the result without checking it.
        return compressedFile;
    }

    /**
     * Decodes in two passes, one for the dimensions and one for the pixels at a reduced sample
     * size, then passes the result through compressImage.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // This pass fills only outWidth and outHeight and allocates no pixel memory.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // With inJustDecodeBounds, a stream that can't be decoded leaves outWidth and outHeight at
        // -1. In that case this method returns null, and compressedPicFile keeps the original
        // file.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // The limits assume portrait orientation: 480 bounds a landscape or square width, and 800
        // bounds a portrait height.
        float maxHeight = 800f;//这里设置高度为800f
        float maxWidth = 480f;//这里设置宽度为480f
        int sampleSize = 1;
        // The sample factor comes from the longer side only, truncated to an int. For example,
        // 2000x1000 gives 2000/480 = 4.16, so the factor is 4. A square image is scaled by the
        // width branch.
        if (originalWidth >= originalHeight && originalWidth > maxWidth) {
            sampleSize = (int) (originalWidth / maxWidth);
        } else if (originalWidth < originalHeight && originalHeight > maxHeight) {
            // A portrait image of 1000x3000 gives 3000/800 = 3.75, so the factor is 3.
            sampleSize = (int) (originalHeight / maxHeight);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at 2,
        // turning 1000x3000 into 500x1500, which stays above the 800 limit.
        bitmapOptions.inSampleSize = sampleSize;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first stream was consumed and closed by the bounds pass, so the image is opened
        // again for the pixel decode.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);
    }

    /**
     * Returns a bitmap with the same dimensions as the input, decoded from JPEG bytes whose size
     * was pushed toward 100 KB by lowering the quality.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first encode only measures the size; when it is already 100 KB or less, the loop is
        // skipped and these bytes are used as they are.
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//质量压缩
        int quality = 50;

        // Each pass re-encodes the original bitmap at the current quality, so the results never
        // stack. The first pass is at 50, the same as the encode above, and quality only falls 10
        // per pass after that. For example, an image still over 100 KB runs at 50, 40, 30, 20, 10,
        // 0. The loop then stops, because Bitmap.compress rejects a quality outside 0..100 with an
        // IllegalArgumentException.
        while ((baos.toByteArray().length / 1024) > 100 && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        // Decoding the compressed bytes gives a new bitmap that carries the JPEG artifacts; the
        // input bitmap is left unchanged.
        ByteArrayInputStream compressedStream = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(compressedStream, null, null);
    }
}
