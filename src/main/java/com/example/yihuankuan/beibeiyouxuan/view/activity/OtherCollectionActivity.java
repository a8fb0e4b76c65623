/*
 * Shows a payment-collection QR code for a merchant and lets the user save it as an image.
 * onCreate reads the merchant's flags and credentials from SPUtils preferences. When the merchant
 * is approved and all credentials are present, getOreder builds a key-sorted parameter map, signs
 * it with QrPaySignUtil, posts it as JSON to QrPayApiConfig.qrApiUrl, and passes the returned
 * code_url to genQrCode. Order numbers and nonces come from getRandom, which rejects repeats by
 * checking generatedNumbers; initView loads that list and findIndex from preferences, and
 * onDestroy writes them back. The save button snapshots the code layout into a bitmap and writes
 * it as a JPEG on a worker thread.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessInfo;
import com.fennonor.pay.config.QrPayApiConfig;
import com.fennonor.pay.util.QrPaySignUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One onClick switch serves the save, record and back views. initView must run before getOreder,
 * because it fills type, collectMoney and generatedNumbers, which that method and getRandom read.
 */
public class OtherCollectionActivity extends Activity implements View.OnClickListener {
    private ImageView image_zxing;
    /**
     * Both come from intent extras in initView. type picks the screen style and is sent as
     * pay_type; collectMoney is a decimal yuan string that is shown after the currency sign and
     * converted to cents before sending.
     */
    private String type, collectMoney;
    private TextView tv_money_symbol;
    /**
     * Set only in the approved-merchant branch of onCreate; onClick treats an empty value as "no
     * merchant" and blocks opening the records screen.
     */
    private String merchantId;//商户号
    private ImageView iv_cache;
    private EditText et_input_monety;
    /**
     * Holds the nonce from the most recent getOreder call; the same value goes into the signed
     * map.
     */
    private String nonce;
    /**
     * The 13-digit order number from getRandom, sent in the signed request.
     */
    private String out_order_no;
    private LinearLayout ll_cache_image;
    /**
     * Loading dialog opened at the start of getOreder and closed in every network callback branch.
     */
    private Dialog mWeiboDialog;
    String logTag = getClass().getSimpleName();

    /**
     * Chooses between three outcomes by the stored merchant flag and status. Only the approved
     * path with complete credentials starts a network request.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int sdk_int = Build.VERSION.SDK_INT;
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_other_receipt_code);
        // Runs before the merchant checks so that type, collectMoney and the generated-number list
        // exist when getOreder is called.
        initView();
        boolean merchant = SPUtils.getBoolean(this, "merchant", false);

        if (merchant) {
            // A status of 4 shows a "review in progress" toast and keeps the screen open. A status
            // of 1 proceeds. Any other value, including the default 0, goes to the failure screen.
            int isExamine = SPUtils.getInt(this, "merchant_status", 0);
            if (isExamine == 4) {
                ToastFactory.getInstance(this).makeTextShow("商户入驻审核中，请稍等", Toast.LENGTH_LONG);
            } else if (isExamine == 1) {

                int memberId = SPUtils.getInt(this, "member_id", 0);
                merchantId = SPUtils.getString(this, "merchant_id", "");
                String storeId = SPUtils.getString(this, "store_id", "");
                String pay_key = SPUtils.getString(this, "pay_key", "");
                String pay_secret = SPUtils.getString(this, "pay_secret", "");
                // All five values must be present. If any is missing, nothing is requested and no
                // message is shown, so the QR image stays blank.
                if (memberId != 0 && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(pay_key) && !TextUtils.isEmpty(pay_secret)) {
                    getOreder(type, collectMoney, merchantId, storeId, pay_key, pay_secret);
                }
            } else {
                Intent intent = new Intent(this, OperateStateActivity.class);
                intent.putExtra("title", "商户入驻失败");
                intent.putExtra("type", "shoppingunitstate_fail");
                startActivity(intent);
                // Finishing keeps the back button from returning to a screen that cannot show a
                // code.
                finish();
            }
        } else {
            // With no merchant record, only a toast is shown and the screen stays open without a
            // code.
            ToastFactory.getInstance(this).makeTextShow("请先添加商户入驻信息", Toast.LENGTH_LONG);

        }

    }

    /**
     * The position where findRandom starts its duplicate search. It is moved to the index of the
     * last match and is persisted across sessions in onDestroy.
     */
    private int findIndex;
    /**
     * Every number getRandom has accepted. It is rebuilt from a stored set, so entries restored
     * from the last session follow the set's iteration order.
     */
    List<String> generatedNumbers;

    private void initView() {
        HashSet<String> emptySet = new HashSet<>();
        // An empty set is passed as the default for a missing key; both branches then leave a
        // fresh, modifiable ArrayList that getRandom can append to.
        Set<String> randomSet = SPUtils.getStringSet(this, "randomSet", emptySet);
        findIndex = SPUtils.getInt(this, "findIndex", 0);
        if (randomSet.size() == 0) {

            generatedNumbers = new ArrayList<>(  );
        } else {
            generatedNumbers = new ArrayList<>(  );
            // The entries are copied into a list because findRandom scans by index from findIndex.
            generatedNumbers.addAll( 0,randomSet );
        }
        ll_cache_image = (LinearLayout) findViewById(R.id.ll_cache_image);
        iv_cache = (ImageView) findViewById(R.id.iv_cache);
        TextView tv_save_image = (TextView) findViewById(R.id.tv_save_image);
        LinearLayout ll_save_image = (LinearLayout) findViewById(R.id.ll_save_image);
        TextView tv_scanner = (TextView) findViewById(R.id.tv_scanner);
        ImageView iv_pay_logo = (ImageView) findViewById(R.id.iv_pay_logo);
        image_zxing = (ImageView) findViewById(R.id.image_zxing);
        TextView tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        TextView tv_collect_record = (TextView) findViewById(R.id.tv_collect_record);
        LinearLayout ll_collect_record = (LinearLayout) findViewById(R.id.ll_collect_record);
        LinearLayout ll_pay_platform = (LinearLayout) findViewById(R.id.ll_pay_platform);
        ll_save_image.setOnClickListener(this);
        ll_collect_record.setOnClickListener(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            collectMoney = intent.getStringExtra("collectMoney");
            type = intent.getStringExtra("type");
            String title = intent.getStringExtra("title");
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(title);
            tv_pay_money.setText("￥" + collectMoney);
            // "weixin" keeps the layout's default look. "alipay" switches to the blue drawables
            // and colour. Any other value, including a missing type, gets the red style.
            if (!"weixin".equals(type)) {
                if ("alipay".equals(type)) {
                    ll_pay_platform.setBackground(getResources().getDrawable(R.drawable.other_zfb_pay_bg));
                    tv_scanner.setText("支付宝扫一扫，向我付钱");
                    iv_pay_logo.setBackground(getResources().getDrawable(R.drawable.zfb_pay_logo));
                    ll_save_image.setBackground(getResources().getDrawable(R.drawable.ll_sava_image_zfb_bg));
                    tv_collect_record.setTextColor(getResources().getColor(R.color.blue));
                    ll_collect_record.setBackground(getResources().getDrawable(R.drawable.ll_collect_zfb_bg));
                } else {
                    ll_pay_platform.setBackground(getResources().getDrawable(R.drawable.other_ysf_pay_bg));
                    tv_scanner.setText("云闪付一扫，向我付钱");
                    iv_pay_logo.setBackground(getResources().getDrawable(R.drawable.ysf_pay_logo));
                    ll_save_image.setBackground(getResources().getDrawable(R.drawable.ll_sava_image_ysf_bg));
                    tv_collect_record.setTextColor(getResources().getColor(R.color.red1));
                    ll_collect_record.setBackground(getResources().getDrawable(R.drawable.ll_collect_ysf_bg));
                }
            }
        }
    }

    /**
     * Builds and sends one signed order request, then fills the QR image when the server replies.
     * Each call draws a new order number and nonce, so calling it again creates a separate order.
     */
    private void getOreder(String pay_type,
                           final String collectMoney,
                           final String mer_id,
                           String store_id,
                           final String pay_key,
                           final String pay_secret) {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        String orderNo = "";
        // getRandom returns an empty string when the drawn number was already handed out, so each
        // loop redraws until it gets a fresh one.
        do {
            orderNo = getRandom();
        } while (TextUtils.isEmpty(orderNo));
        out_order_no = orderNo;
        String nonce = "";
        do {
            nonce = getRandom();
        } while (TextUtils.isEmpty(nonce));
        this.nonce = nonce;

        final JSONObject json = new JSONObject();
        TreeMap<String, String> map = new TreeMap<>();
        HashMap<String, String> parameters = new HashMap<String, String>();
        String response = new String();
        // The transaction time in milliseconds since the epoch, as a decimal string.
        final String tran_time = String.valueOf((new Date().getTime()));
        Double moneyValue = Double.valueOf( collectMoney );

        // Converts yuan to cents: "12.34" gives 12.34 × 100 = 1234. intValue drops any fraction,
        // so "0.005" gives 0.5, which becomes 0. A non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        int amount = BigDecimal.valueOf( Double.valueOf( collectMoney ) ).multiply( BigDecimal.valueOf( 100 ) ).intValue();
        Log.i( logTag, "collectMoney:" + collectMoney );
        Log.i( logTag, "aDouble:" + moneyValue );
        Log.i( logTag, "amount:" + amount );
        // A TreeMap keeps its keys in ascending order (amount, biz_type, ext, good_info, …), so
        // createSign receives the entries in that order.
        map.put( "pay_type", pay_type );
        map.put( "mer_id", mer_id );
        map.put( "store_id", store_id );
        map.put( "version", "v1" );
        map.put( "amount", amount + "" );
        map.put( "out_order_no", out_order_no );
        map.put( "tran_time", tran_time );
        map.put( "good_info", "good_info" );
        map.put( "out_order_no", out_order_no );
        map.put( "biz_type", "16" );
        map.put( "nonce", nonce );
        map.put( "notify_url", "" );
        map.put( "ext", "" );
        // sign is present with an empty value while the signature is computed, then it is replaced
        // by the computed signature.
        map.put( "sign", "" );
        final String sign = QrPaySignUtil.createSign( map, pay_key, pay_secret );
        map.put( "sign", sign );
        map.remove( "pay_key" );
        Log.i( logTag, "sign:" + sign );
        // Every map entry, including the final sign, becomes a field of the JSON request body.
        json.putAll( map );
        Log.i( logTag, "json:" + json );
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse( "application/json" );
        RequestBody body = RequestBody.create( mediaType, String.valueOf( json ) );

        Request request = new Request.Builder()
                .url( QrPayApiConfig.qrApiUrl )
                .post( body )
                .build();

        Call call = client.newCall( request );
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread. That is why
        // every dialog and toast update below goes through runOnUiThread.
        call.enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (OtherCollectionActivity.this == null) return;
                OtherCollectionActivity.this.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast( OtherCollectionActivity.this, "当前网络异常，请检查网络设置" );
                        WeiboDialogUtils.closeDialog( mWeiboDialog );
                    }
                } );
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {

                // Reads the whole response body into a string; the body can be read only once.
                final String responseText = response.body().string();
                Log.i( logTag, "string:" + responseText );

                // ResponseUtil.Resolve2 decides between success and failure from the reply text.
                // onIsOK receives the parsed object, and onFailure receives a message to show.
                ResponseUtil.Resolve2( OtherCollectionActivity.this, responseText, new ResponseUtil.ResponseCaback() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onIsOK(final JSONObject result) {
                        if (OtherCollectionActivity.this == null) return;
                        OtherCollectionActivity.this.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                WeiboDialogUtils.closeDialog( mWeiboDialog );
                                // The fields are read from the nested "data" object of the reply.
                                JSONObject data = result.getJSONObject( "data" );
                                String merchant_no = data.getString( "merchant_no" );
                                String version = data.getString( "version" );
                                String amount = data.getString( "amount" );
                                String order_no = data.getString( "order_no" );
                                String tran_serial = data.getString( "tran_serial" );
                                String code_url = data.getString( "code_url" );
                                String pay_url = data.getString( "pay_url" );
                                String prepay_id = data.getString( "prepay_id" );
                                String rtn_code = data.getString( "rtn_code" );
                                String ext1 = data.getString( "ext1" );
                                String sign = data.getString( "sign" );
                                // Only code_url decides the outcome: when it is non-empty it is
                                // drawn as the QR code; otherwise a toast asks the user to contact
                                // support.
                                if (!TextUtils.isEmpty( code_url )) {
                                    genQrCode( code_url, pay_url );
                                } else {
                                    ToastFactory.getInstance( OtherCollectionActivity.this ).makeTextShow( "暂无收款码，请联系客服", Toast.LENGTH_LONG );
                                }
                            }
                        } );

                    }

                    @Override
                    public void onFailure(final String message) {
                        OtherCollectionActivity.this.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                WeiboDialogUtils.closeDialog( mWeiboDialog );
                                ToastUtils.showToast( OtherCollectionActivity.this, message );
                            }
                        } );
                    }
                } );
            }
        } );
    }


    /**
     * Dispatches on the clicked view's id. The save branch starts a thread and returns before the
     * file is written.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_save_image:
                // The layout's drawing cache is built, then copied into a new bitmap of the view's
                // current width and height. The cache can then be destroyed without losing the
                // copy.
                ll_cache_image.buildDrawingCache();
                ll_cache_image.setDrawingCacheEnabled( true );
                Bitmap drawingCache = Bitmap.createBitmap( ll_cache_image.getDrawingCache(), 0, 0, ll_cache_image.getWidth(), ll_cache_image.getHeight() );
                ll_cache_image.destroyDrawingCache();
                Log.i( logTag, "drawingCache:" + drawingCache );
                if (drawingCache != null) {
                    // Shows the captured bitmap in iv_cache as a preview.
                    iv_cache.setImageBitmap( drawingCache );
                }
                final Dialog dialog = WeiboDialogUtils.createLoadingDialog( this, "请稍候..." );
                final Bitmap finalDrawingCache = drawingCache != null ? drawingCache.copy( Bitmap.Config.ARGB_8888, false ) : null;
                // saveImage runs on a plain thread so file writing stays off the main thread; it
                // closes the dialog itself through runOnUiThread.
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        saveImage( finalDrawingCache, dialog );
                    }
                } ).start();
                break;
            case R.id.ll_collect_record:
                // merchantId is filled only for approved merchants in onCreate; in every other
                // case this branch shows a "merchant does not exist" toast.
                if (TextUtils.isEmpty( merchantId )) {
                    ToastFactory.getInstance( this ).makeTextShow( "商户不存在", Toast.LENGTH_LONG );
                } else {

                    Intent intent = new Intent( this, PayRecordActivity.class );
                    // Passes the current payment type on to the records screen.
                    intent.putExtra( "pay_type", type );
                    startActivity( intent );
                }
                break;
            case R.id.ll_fanhui:
                finish();
                break;
        }

    }


    /***
     * 保存图片到指定的sd卡
     *
     * @param bitmap
     *            要保存的图片
     */
    private void saveImage(final Bitmap bitmap, final Dialog dialog) {
        // 获取文件路径
        String root = Environment.getExternalStorageDirectory().getPath();
        // Saves into a single folder under the external storage root. mkdir creates only this last
        // level of the path.
        String dir = root + "/beibeiguanjia";
        final String path;
        // The "sss" field writes the seconds zero-padded to three digits, for example 9 seconds
        // becomes "009". Two saves in the same second get the same file name, and FileOutputStream
        // truncates the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmsss" );
        String date = formatter.format( new Date( System.currentTimeMillis() ) );
        path = date;
        File folder = new File( dir );
        if (!folder.exists())
            folder.mkdir();
        final String filepath = dir + "/" + path + ".jpg";
        File file = new File( filepath );
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream( file );
            if (bitmap == null) {
                ToastUtils.showToast( this, "截屏失败" );
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        WeiboDialogUtils.closeDialog( dialog );
                        ToastUtils.showToast( OtherCollectionActivity.this, "图片保存失败" );
                    }
                } );

                return;
            }
            // Writes the bitmap as a JPEG at quality 100, the highest setting.
            bitmap.compress( Bitmap.CompressFormat.JPEG, 100, fOut );

            fOut.flush();
            fOut.close();
            bitmap.recycle();
            // 保存完成后通知
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    WeiboDialogUtils.closeDialog( dialog );
                    ToastUtils.showToast( OtherCollectionActivity.this, "图片保存成功" );
                    // Asks the media scanner to index the new file so that gallery apps list it.
                    Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( new File( filepath ) ) );
                    sendBroadcast( intent );
                }
            } );

        } catch (Exception e) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    WeiboDialogUtils.closeDialog( dialog );
                    ToastUtils.showToast( OtherCollectionActivity.this, "图片保存失败" );
                }
            } );

            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Passing null key and trust managers to init makes the context use the platform defaults. The
     * method returns null if any step throws.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance( "SSL" );
            // 使用系统默认的证书校验
            sc.init( null, null, new SecureRandom() );
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }


    /**
     * Builds a 13-character string of decimal digits, each from 0 to 9, so leading zeros are kept
     * and there are 10^13 possible values. It returns an empty string when the value is already
     * recorded, and callers loop until they get a non-empty result.
     */
    public String getRandom() {
        Random rnd = new SecureRandom();
        String number = "";
        for (int i = 0; i < 13; i++) {
            number += rnd.nextInt( 10 );
        }
        // The duplicate check starts at findIndex, not at zero; each new value is appended to the
        // end of the list.
        if (!findRandom( number, generatedNumbers, findIndex )) {
            //如果该number无重复，就将该number添加到数组
            generatedNumbers.add( number );
        } else {
            return "";
        }
        return number;
    }

    /**
     * Scans the list linearly from startPoint to the end. On a match it stores the match position
     * in findIndex, so later searches begin there. When startPoint is at or past the list size,
     * the loop never runs and the result is false.
     */
    private boolean findRandom(String number, List<String> numbers, int startPoint) {
        // 从startPoint开始遍历查找该值
        for (int i = startPoint; i < numbers.size(); i++) {
            if (numbers.get( i ).equals( number )) {
                findIndex = i;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Putting the list into a HashSet drops any duplicates and its order before the numbers
        // are stored under "randomSet".
        Set<String> numberSet = new HashSet<>();
        numberSet.addAll( generatedNumbers );
        SPUtils.putStringSet( this,"randomSet", numberSet );
        // findIndex is stored beside the set so the next initView resumes searching from the same
        // position.
        SPUtils.putInt( this,"findIndex", findIndex);
        generatedNumbers.clear();
        numberSet.clear();
    }

    /**
     * Encodes url as a black QR bitmap with zero margin and the URI result type, then shows it in
     * the image_zxing view.
     */
    private void genQrCode(String url, String payUrl) {
        ImageView imageZxing = (ImageView) this.findViewById( R.id.image_zxing );
        Bitmap bitmap = new QREncode.Builder( this )
                .setColor( getResources().getColor( R.color.black ) )
                .setParsedResultType( ParsedResultType.URI )
                .setContents( url ).setMargin( 0 )
                .build()
                .encodeAsBitmap();
        imageZxing.setImageBitmap( bitmap );
    }

    /**
     * Fetches the merchant list from Tools.url plus "/merchant/index" and uses only the last entry
     * of the "data" array. When that entry has a merchant_id, its member and merchant ids are
     * written to preferences.
     */
    private void initData() {
        MyHttpClient.Get( this )
                .url( Tools.url + "/merchant/index" )
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast( OtherCollectionActivity.this, "当前网络异常，请检查网络设置" );
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i( "dddd", "info : " + s );
                        ResponseUtil.Resolve( OtherCollectionActivity.this, s, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject info) {
                                JSONArray merchants = info.getJSONArray( "data" );
                                if (merchants != null) {
                                    if (merchants.size() > 0) {
                                        // The last array element is taken as the current merchant
                                        // record; an empty or missing array leaves everything
                                        // unchanged.
                                        JSONObject json = (JSONObject) merchants.get( merchants.size() - 1 );
                                        BusinessInfo businessInfo = new BusinessInfo();
                                        businessInfo.id = (json.optInt( "id" ));
                                        businessInfo.member_id = (json.optInt( "member_id" ));
                                        businessInfo.merchant_id = json.optString( "merchant_id" );
                                        businessInfo.pay_key = json.optString( "pay_key" );
                                        businessInfo.pay_secret = json.optString( "pay_secret" );
                                        // businessInfo.member_id + "" always yields a digit
                                        // string, so in practice only an empty merchant_id enters
                                        // this branch.
                                        if (TextUtils.isEmpty( businessInfo.merchant_id ) || TextUtils.isEmpty( businessInfo.member_id + "" )) {

                                            //商户信息不完整时按入驻状态跳转
                                            if (businessInfo.status == 0) {
                                                Intent intent = new Intent( OtherCollectionActivity.this, OperateStateActivity.class );
                                                intent.putExtra( "title", "商户入驻成功" );
                                                intent.putExtra( "type", "shoppingunitstate_success" );
                                                startActivity( intent );
                                            } else if (businessInfo.status == 1) {
                                                Intent intent = new Intent( OtherCollectionActivity.this, OperateStateActivity.class );
                                                intent.putExtra( "title", "商户入驻失败" );
                                                intent.putExtra( "type", "shoppingunitstate_fail" );
                                                startActivity( intent );
                                            }
                                        } else {
                                            // Stores the ids under the keys that onCreate reads
                                            // ("member_id" and "merchant_id") when it decides
                                            // whether to request a code.
                                            SPUtils.putInt( OtherCollectionActivity.this, "member_id", businessInfo.member_id );
                                            SPUtils.putString( OtherCollectionActivity.this, "merchant_id", businessInfo.merchant_id );
                                            int member_id = businessInfo.member_id;
                                            String merchant_id = businessInfo.merchant_id;
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast( OtherCollectionActivity.this, message );
                            }
                        } );
                    }
                } );

    }


}
