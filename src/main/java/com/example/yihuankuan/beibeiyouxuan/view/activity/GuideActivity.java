/*
 * Runs the launch screen: it checks the server for a newer release, caches remote configuration,
 * and then routes the user on. onCreate consumes the first-launch flag, reads the saved token, and
 * fires two independent requests. The config response only writes values into SPUtils. The release
 * response fills force, download and versionCode, then calls checkVersion. That either shows an
 * update dialog or starts jumpTask, which sends first-time users to Guide2Activity, users with a
 * token to MainActivity, and others to LoginActivity. The upgrade path downloads the APK with a
 * progress dialog, checks its signer, launches the installer and clears the token.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.CommonProgressDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class GuideActivity extends AppCompatActivity {
    /**
     * Countdown in seconds. jumpTask sleeps one second and decrements it, so starting at 1 it
     * navigates on its first run: 1, sleep, 0, 0 < 1, navigate.
     */
    private int recLen=1;
    /**
     * True only on the first launch, because onCreate overwrites the stored flag with false right
     * after reading it.
     */
    boolean isFirst=false;
    String token;
    public JSONObject object;
    /**
     * force, download and versionCode are written only by the release response. checkVersion must
     * not run before that response has filled them.
     */
    private String force;
    private String download;
    private String url;
    private String versionCode;
    private String androidLowestVersion;
    private String updateContent;
    private String androidVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The read must come before the write on the next line, or isFirst would always be false.
        isFirst = SPUtils.getBoolean(this, "IS_FIRST", true);
        SPUtils.putBoolean(this, "IS_FIRST", false);
        // The token is read once here. jumpTask uses this value even if SPUtils changes
        // afterwards.
        token = SPUtils.getString(this, Tools.token, "");
        // Both requests run in parallel. Only the release request leads to navigation. If it fails
        // or returns a non-"0" code, only a toast is shown and jumpTask is not started.
        getVervion();

        initConfig();

    }

    /**
     * Fetches /partner/config and stores agreement links, service URLs, the service phone and the
     * captcha flag in SPUtils under Tools keys for other screens. A network error shows a toast.
     * ResponseUtil.Resolve decides whether onIsOK or onFailure runs, and onFailure does nothing.
     */
    private void initConfig() {
        MyHttpClient.Get(this)
                .url(Tools.url+"/partner/config")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(GuideActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","/partner/config : "+response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {


                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                // captcha defaults to true when the key is absent. The string
                                // fields default to empty strings, and merchant_agreement,
                                // auth_agreement and vip_agreement use optString's own default.
                                boolean captcha = data.optBoolean("captcha",true);
                                Log.i("GuideActivity", "captcha:"+captcha);
                                String serviceCall = data.optString("serviceCall","");
                                String registerProtocol = data.optString("registerProtocol","");
                                String loanUrl = data.optString("loanUrl","");
                                String getCardUrl = data.optString("getCardUrl","");
                                String referralRegister = data.optString("referralRegister","");
                                String withdrawMinimum = data.optString("withdrawMinimum");
                                String withdrawFee = data.optString("withdrawFee");

                                /**
                                 * 商家入驻协议
                                 */
                                String merchant_agreement = data.optString("merchant_agreement");
                                /**
                                 * 服务授权协议
                                 */
                                String auth_agreement = data.optString("auth_agreement");
                                /**
                                 * vip入驻协议
                                 */
                                String vip_agreement =data.optString("vip_agreement");
                                SPUtils.putString(GuideActivity.this,Tools.merchant_agreement,merchant_agreement);
                                SPUtils.putString(GuideActivity.this,Tools.auth_agreement,auth_agreement);
                                SPUtils.putString(GuideActivity.this,Tools.vip_agreement,vip_agreement);

                                SPUtils.putString(GuideActivity.this,Tools.DKSQ,loanUrl);
                                SPUtils.putString(GuideActivity.this,Tools.WSSK,getCardUrl);
                                SPUtils.putString(GuideActivity.this,Tools.TJMS,referralRegister);
                                SPUtils.putString(GuideActivity.this,Tools.ZCXY,registerProtocol);
                                SPUtils.putString(GuideActivity.this,Tools.SERVICECALL,serviceCall);
                                SPUtils.putBoolean(GuideActivity.this,Tools.CAPTCHA,captcha);
                                Log.i("GuideActivity", "isCap:"+ SPUtils.getBoolean(GuideActivity.this, Tools.CAPTCHA,true));
                                String bank = data.optString("bankInternetAddress","");
                                SPUtils.putString(GuideActivity.this,"bankInternetAddress",bank);
                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }
                });
    }




    /**
     * Runs on a plain background thread started by startJumpTask, by the empty-release branch of
     * getVervion, or by the dialog's ignore button. Each start spawns a new thread that decrements
     * recLen again.
     */
    Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            SystemClock.sleep(1000);
            recLen--;


            if (recLen < 1) {
                // First launch wins over the token check. A first-time user always sees
                // Guide2Activity, even with a saved token.
                if (isFirst){
                    startActivity(new Intent(GuideActivity.this,Guide2Activity.class));
                }else {
                    Log.i("GuideActivity",token);
                    if (!token.isEmpty()) {
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    }
                }
                // Finishing removes the launch screen from the back stack whichever target was
                // chosen.
                finish();
            }
        }
    };

    private void startJumpTask(){
        new Thread(jumpTask).start();
    }
    /**
     * Decides between updating and continuing. An empty download URL skips the update. Otherwise
     * the installed code from Tools.getVersionCode is compared with the server's versionCode: with
     * app 5 and server "6" an update dialog appears, with app 6 and server "6" jumpTask starts.
     */
    private void checkVersion(){


        if (!download.isEmpty()){
            url = download;
            int appcode = Tools.getVersionCode(this);
            // Integer.parseInt throws NumberFormatException for a non-numeric versionCode. The "0"
            // default from the response parses to 0, so the app is never older.
            int webcode = Integer.parseInt(versionCode);
            Log.i("dddd", appcode +"     "+ webcode);
            if (appcode < webcode) {
                //弹框提示升级
                if (force.equals("0") || force.equals("false")){
                    showDialogUpdate();
                }else {
                    mustDialogUpdate();
                }
            } else {
                startJumpTask();
            }
        }else {
            startJumpTask();
        }
    }

    /**
     * Returns the installed versionCode as a double, and throws NameNotFoundException if the
     * package lookup fails.
     */
    private double getVersionCode() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        Log.e("TAG", "版本号" + packInfo.versionCode);
        Log.e("TAG", "版本名" + packInfo.versionName);
        return packInfo.versionCode;
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws. The name
     * is also written to SPUtils.
     */
    private String getVersionName() {

        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        String versionName = "";
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            Log.e("TAG", "版本号" + packInfo.versionCode);
            Log.e("TAG", "版本名" + packInfo.versionName);
            versionName = packInfo.versionName;
            SPUtils.putString(GuideActivity.this, "", packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null without any network access when external storage is not mounted. Otherwise it
     * streams the URL into a new file named with the current milliseconds followed by updata.apk
     * in the storage root. It reads 1024-byte chunks and reports the running byte total to pd,
     * whose maximum is the response's content length (-1 when the server does not send one).
     */
    public static File getFileFromServer(String path, CommonProgressDialog pd) throws IOException {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            is = conn.getInputStream();
            long now =System.currentTimeMillis();
            File file = new File(Environment.getExternalStorageDirectory(), now+"updata.apk");
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                //获取当前下载量
                pd.setProgress(total);
            }
            // The explicit closes flush the file before it is returned. The finally block closes
            // again and disconnects on both success and exception, and closeQuietly swallows any
            // IOException from that second close.
            fos.close();
            bis.close();
            is.close();
            return file;
            } finally {
                closeQuietly(fos);
                closeQuietly(bis);
                closeQuietly(is);
                conn.disconnect();
            }
        }
        else{
            return null;
        }
    }

    /**
     * Null-safe close that ignores IOException, so cleanup in a finally block cannot replace the
     * original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns false when the archive cannot be parsed, names a different package, or carries no
     * signatures. Otherwise Arrays.equals requires the archive's and the installed app's signature
     * arrays to match element by element, including count and order.
     */
    private boolean hasSameSigner(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk(File file) {
        // A null file, meaning no mounted storage, just returns. A file that fails the signer
        // check is deleted before returning, so it cannot be installed later.
        if (file == null || !hasSameSigner(file)) {
            Log.e("TAG", "apk signature mismatch");
            if (file != null) {
                file.delete();
            }
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        startActivity(intent);
        // Clearing the saved token means the next launch without a first-run flag goes to
        // LoginActivity.
        SPUtils.putString(GuideActivity.this,Tools.token,"");
    }

    /**
     * Shows a non-cancelable horizontal progress dialog, then on a new thread downloads the APK,
     * waits three seconds, dismisses the dialog and hands the file to installApk. Any exception
     * only dismisses the dialog, so nothing navigates afterwards.
     */
    private void loadNewVersionProgress() {

        final CommonProgressDialog progressDialog = new CommonProgressDialog(this);

        progressDialog.setCancelable(false);
        //给下载对话框增加进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        new Thread(){

            @Override

            public void run() {
                try {
                    File file = getFileFromServer(url, progressDialog);
                    Log.i("dddd","file : "+file);
                    sleep(3000);
                    progressDialog.dismiss(); //结束掉进度条对话框
                    installApk(file);

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }.start();
    }


    /**
     * Fetches /app/release. A missing code defaults to "502", so the response falls into the toast
     * branch with msg or its default text.
     */
    private void getVervion() {

        MyHttpClient.Get(this)
                .url(Tools.url+"/app/release")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(GuideActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","app : "+response);
                        JSONObject object=JSONObject.fromObject(response);
                        String code=object.optString("code","502");
                        String msg=object.optString("msg","网络异常");
                            if (code.equals("0")) {
                                JSONArray data=object.getJSONArray("data");

                                // An empty release list means there is nothing to compare, so
                                // navigation starts directly and checkVersion is skipped.
                                if (data.size()==0)
                                {
                                    new Thread(jumpTask).start();
                                    return;
                                }
                                // Only the first element of data is treated as the current
                                // release.
                                JSONObject release = data.getJSONObject(0);
                                force = release.optString("force", "false");
                                download = release.optString("download", "");
                                versionCode = release.optString("versionCode", "0");
                                String downAppUrl = release.optString("downAppUrl", "0");
                                // download and downAppUrl are persisted for other screens before
                                // checkVersion runs.
                                SPUtils.putString(GuideActivity.this,"downAppUrl",downAppUrl);
                                SPUtils.putString(GuideActivity.this, "download", download);
                                checkVersion();
                            }else {
                                ToastUtils.showToast(GuideActivity.this,msg);
                            }

                    }
                });

    }

    /**
     * 必须升级 ，取消时不会跳转页面
     */
    private void mustDialogUpdate(){
        // The fixed text replaces updateContent on every call. Only the upgrade button is wired
        // here, so nothing in this method ever calls startJumpTask.
        updateContent = "优化使用体验更人性化";
        final UpdateVersionDialog dialog =
                new UpdateVersionDialog(GuideActivity.this, "no", updateContent);
        dialog.show();
        dialog.setHintText("版本更新啦!");
        dialog.setRightButton("升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewVersionProgress();
            }
        });
    }
    /**
     * 显示升级信息 取消离开当前页面
     */
    private void showDialogUpdate() {
        // The ignore button starts jumpTask and closes the dialog. The upgrade button starts the
        // download and leaves the dialog open.
        updateContent = "优化使用体验更人性化";
        final UpdateVersionDialog dialog =
                new UpdateVersionDialog(GuideActivity.this, "yes", updateContent);
        dialog.show();
        dialog.setHintText("版本更新啦!");

        dialog.setLeftButton("忽略", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startJumpTask();
                dialog.dismiss();
            }

        });
        dialog.setRightButton("升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewVersionProgress();
            }
        });
    }
}
