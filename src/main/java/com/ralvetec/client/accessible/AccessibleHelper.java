package com.ralvetec.client.accessible;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ralvetec.client.core.CrawlerSdk;
import com.ralvetec.client.core.DeviceInfo;
import com.ralvetec.client.core.ReportData;
import com.ralvetec.client.event.EventTracker;
import com.ralvetec.client.event.EventType;
import com.ralvetec.client.net.HttpClient;
import com.ralvetec.client.dfp.android.env.check.regex.RegexParser;
import com.ralvetec.client.dfp.android.env.check.process.ProcessInfo;
import com.ralvetec.client.dfp.android.MoxieFingerprintManager;
import com.ralvetec.client.dfp.android.utilities.codec.HexUtil;
import com.ralvetec.client.parser.HostParser;
import com.ralvetec.client.encrypt.Encrypt;
import com.ralvetec.client.host.entity.HostResponse;
import com.ralvetec.client.host.entity.HostResult;
import com.ralvetec.client.util.Base64Util;
import com.ralvetec.client.util.ContentReader;
import com.ralvetec.client.util.Logger;
import com.ralvetec.client.model.SiteConfig;
import com.ralvetec.client.model.TaskCreateResult;
import com.ralvetec.client.model.TaskRequest;
import com.ralvetec.client.model.TaskResult;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessibleHelper {
    private long delay = 0L;
    int state = 0;
    Timer delayTimer;
    private String activityName;
    private String urlScheme;
    private String type;
    private List regexes;

    /**
     * Falls back to 160 if the display metrics cannot be read.
     */
    public static int getDensityDpi(Context context){
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.densityDpi;
        }catch (Exception e){
            return 160;
        }
    }

    /**
     * Missing sections leave the matching ReportData fields untouched; exception_info values are
     * all read as strings.
     */
    public static ReportData parseReport(JSONObject jsonObject){
        ReportData report= new ReportData() ;
        try {

            if (jsonObject.has("device_info")){
                JSONObject deviceInfo=jsonObject.getJSONObject("device_info");
                DeviceInfo info=new DeviceInfo();
                info.latitude=deviceInfo.optString("mxLatitude");
                info.longitude=deviceInfo.optString("mxLongitude");
                info.deviceString=deviceInfo.optString("mxDeviceString");
                info.curCity=deviceInfo.optString("mxCurCity");
                info.osVersion=deviceInfo.optString("mxOSVersion");
                info.appName=deviceInfo.optString("mxAppName");
                info.phoneName=deviceInfo.optString("mxPhoneName");
                info.osType=deviceInfo.optString("mxOSType");
                info.ip=deviceInfo.optString("mxIPStr");
                info.sdkVersion=deviceInfo.optString("mxSDKVersion");
                deviceInfo.optString("mxCurProvince");
                info.networkStatus=deviceInfo.optString("NetworkStatus");
                info.appBuild=deviceInfo.optString("mxAppBuild");
                info.userAgent=deviceInfo.optString("mxSystem_User_agent");
                info.appBuild=deviceInfo.optString("mxAppBuild");
                info.uuid=deviceInfo.optString("mxUUIDStr");
                info.model=deviceInfo.optString("mxModel");
                info.bundleIdentifier=deviceInfo.optString("mxBundleIdentifier");
                info.appVersion=deviceInfo.optString("mxAppVersion");
                info.phoneNo=deviceInfo.optString("mxPhoneNo");
                report.deviceInfo=info;
            }
            if (jsonObject.has("exception_info")){
                JSONObject exceptionObject=jsonObject.getJSONObject("exception_info");
                Iterator<String> iterator=exceptionObject.keys();
                Map<String,String> map=new HashMap<>();
                while(iterator.hasNext()){
                    String key=iterator.next();
                    map.put(key,exceptionObject.optString(key));
                }
                report.exceptionInfo=map;
            }
            report.time=jsonObject.optString("time");
            report.type=jsonObject.optString("type");
        }catch (Exception e){
            String defaultError = CrawlerSdk.DEFAULT_ERROR;
        }
        return report;
    }

    public final String getUrlScheme() {
        return this.urlScheme;
    }

    public final void startDelayedAction(DelayCallback delayCallback) {
        // Only an action with a positive delay that is still in state 0 starts the timer; state 1
        // marks the delay as running.
        if (this.delay > 0L && this.state == 0) {
            Logger.log("AccessibleCrawlerAction", "开始延迟：" + this.delay);
            this.state = 1;
            // A timer is created once per action, so a second call never schedules a second task.
            if (this.delayTimer == null) {
                this.delayTimer = new Timer();
                this.delayTimer.schedule(new DelayedTask(this, delayCallback), this.delay);
            }
        }

    }

    public final String getActivityName() {
        return this.activityName;
    }

    public final String getType() {
        return this.type;
    }

    public final List getRegexes() {
        return this.regexes;
    }

    public final int getState() {
        return this.state;
    }

    private static CrawlerSdk sdk;

    public static TaskCreateResult createTask(TaskRequest request){
        TaskCreateResult taskCreateResult=new TaskCreateResult();
        try {

            // A caller-supplied body takes precedence; the JSON is built from the request fields
            // only when none is set.
            String json = TextUtils.isEmpty(request.getRequestBody()) ? buildTaskJson(request) : request.getRequestBody();
            EventTracker.track(EventType.EVENT_SET_REQUEST_BODY, json);
            String accountType = request.getType().toLowerCase();
            HashMap<String,String> customApi=com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getCustomApi();
            String url = com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("task.url") + "/{task_type}/v1/tasks";
            if (customApi!=null&&customApi.containsKey("create_task_url")&&!TextUtils.isEmpty(customApi.get("create_task_url"))){
                url=customApi.get("create_task_url");
            }
            // Email and QQ accounts go to the email endpoint; every other type, including bank,
            // goes to the gateway endpoint.
            url = url.replace("{task_type}", "email".equalsIgnoreCase(accountType) || "qq".equalsIgnoreCase(accountType) ? "email" : "gateway");

            new StringBuilder("json=").append(json);
            new StringBuilder("url=").append(url);
            String jsonEncrypt = Encrypt.getInstance().encyptBody(json);
            new StringBuilder("jsonEncrypt=").append(jsonEncrypt);
            // An empty encryption result makes the request fall back to the plain JSON body.
            json = TextUtils.isEmpty(jsonEncrypt) ? json : jsonEncrypt;
            taskCreateResult = parseCreateResponse(HttpClient.getInstance().post(url, json.getBytes(), buildHeaders(true)));

        }catch (Exception e){
            Logger.error("ImportCrawlApi#createTask", e);
            // Any failure, including a null request type, yields null rather than an empty result.
            return null;
        }

        return taskCreateResult;
    }

    public static TaskResult postRequest(String url, Map params)throws Exception{
        return parseTaskResult(HttpClient.getInstance().post(url, params));
    }

    @Nullable
    public static File getCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            appCacheDir = context.getExternalCacheDir();
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            return null;
        } else {
            File resultDir = appCacheDir;
            if (cacheDir != null) {
                resultDir = new File(appCacheDir.getAbsolutePath() + File.separator + cacheDir);
                if (!resultDir.exists() || !resultDir.isDirectory()) {
                    if (!resultDir.mkdirs()) {
                        resultDir = null;
                    }
                }
            }

            return resultDir;
        }
    }

    public static String getPrefString(Context context, String prefFileName, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Returns the lowercase or uppercase hex digest as HexUtil formats it, or an empty string on
     * any failure.
     */
    public static String hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secret_key);
            return HexUtil.toHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Encrypts text with an RSA public key given as a Base64 X.509 blob and returns the Base64
     * ciphertext; crypto and encoding failures propagate to the caller.
     */
    public static String rsaEncrypt(String text, String key,String encode) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String result = null;
        ByteArrayOutputStream out = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Util.decode(key));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            InputStream in = new ByteArrayInputStream(text.getBytes(encode));
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[128];
            int bufLength;
            // The plaintext is encrypted in chunks of at most 128 bytes, each with its own
            // doFinal, and the ciphertext blocks are joined in order before Base64 encoding.
            while ((bufLength = in.read(buf)) != -1) {
                byte[] chunk = new byte[bufLength];
                // A full read can use the buffer as is; a shorter final read is copied into an
                // exact-length array so no stale bytes from the previous chunk are encrypted.
                if (128 == bufLength) {
                    chunk = buf;
                } else {
                    for (int i = 0; i < bufLength; i++) {
                        chunk[i] = buf[i];
                    }
                }
                out.write(cipher.doFinal(chunk));
            }
            result = new String(Base64Util.encode(out.toByteArray()));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Each value must be a List of strings; items are joined as "a; b; " with a trailing
     * separator, and null keys are skipped.
     */
    public static String mapToJson(Map paramMap) {
        JSONObject jsonObject = new JSONObject();
        if (paramMap != null) {
            try {
                Iterator keyIterator = paramMap.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    if (key != null) {
                        StringBuilder sb = new StringBuilder();

                        String item;
                        for (Iterator itemIterator = ((List) paramMap.get(key)).iterator(); itemIterator.hasNext(); sb.append(item).append("; ")) {
                            item = (String) itemIterator.next();
                        }

                        jsonObject.put(key, sb.toString());
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return jsonObject.toString();
    }

    /**
     * The X-Moxie-Sep device header is only added to JSON requests; the fingerprint header is
     * always sent, empty when no fingerprint exists.
     */
    private static HashMap buildHeaders(boolean isJsonRequest) {
        HashMap headers = new HashMap();
        if (isJsonRequest) {
            headers.put("X-Moxie-Sep", com.ralvetec.client.async.DeviceInfo.getInstance().getDeviceInfoJson());
        }

        headers.put("Authorization", "apikey " + com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getApiKey());
        String fingerPrint = MoxieFingerprintManager.getInstance().getFingerPrint();
        headers.put("X-FP-UID", TextUtils.isEmpty(fingerPrint) ? "" : fingerPrint);
        return headers;
    }

    /**
     * An empty string or malformed JSON gives an empty list; a JSON error midway keeps the actions
     * parsed before it.
     */
    public static List parseActionList(String actionListJsonStr) {
        List newActions = new ArrayList();
        if (!TextUtils.isEmpty(actionListJsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(actionListJsonStr);
                int size = jsonArray.length();

                for (int i = 0; i < size; ++i) {
                    AccessibleHelper action = parseAction(jsonArray.getJSONObject(i));
                    if (action != null) {
                        newActions.add(action);
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return newActions;
    }

    /**
     * Returns null for null input; absent device or exception info is written as an empty object
     * so both keys always appear.
     */
    public static JSONObject reportToJson(ReportData data){
        if (data==null)return null;
        JSONObject object= new JSONObject();
        try {
            JSONObject deviceInfoJson=new JSONObject();
            if (data.deviceInfo!=null){
                deviceInfoJson.put("mxLongitude",data.deviceInfo.longitude);
                deviceInfoJson.put("mxLatitude",data.deviceInfo.latitude);
                deviceInfoJson.put("mxAppVersion",data.deviceInfo.appVersion);
                deviceInfoJson.put("mxBundleIdentifier",data.deviceInfo.bundleIdentifier);
                deviceInfoJson.put("mxModel",data.deviceInfo.model);
                deviceInfoJson.put("mxUUIDStr",data.deviceInfo.uuid);
                deviceInfoJson.put("mxSystem_User_agent",data.deviceInfo.userAgent);
                deviceInfoJson.put("mxAppBuild",data.deviceInfo.appBuild);
                deviceInfoJson.put("NetworkStatus",data.deviceInfo.networkStatus);
                deviceInfoJson.put("mxCurProvince",data.deviceInfo.curProvince);
                deviceInfoJson.put("mxSDKVersion",data.deviceInfo.sdkVersion);
                deviceInfoJson.put("mxIPStr",data.deviceInfo.ip);
                deviceInfoJson.put("mxOSType",data.deviceInfo.osType);
                deviceInfoJson.put("mxOSVersion",data.deviceInfo.osVersion);
                deviceInfoJson.put("mxAppName",data.deviceInfo.appName);
                deviceInfoJson.put("mxCurCity",data.deviceInfo.curCity);
                deviceInfoJson.put("mxDeviceString",data.deviceInfo.deviceString);
                deviceInfoJson.put("mxPhoneName",data.deviceInfo.phoneName);
                deviceInfoJson.put("mxPhoneNo",data.deviceInfo.phoneNo);
            }
            JSONObject exceptionJson=new JSONObject();
            if (data.exceptionInfo!=null) {
                for (String key:data.exceptionInfo.keySet()){
                    exceptionJson.put(key,data.exceptionInfo.get(key));
                }
            }
            object.put("device_info",deviceInfoJson);
            object.put("exception_info",exceptionJson);
            object.put("time",data.time);
            object.put("type",data.type);
        }catch (Exception e){
            Logger.log("JSONReportBuilder", e);
        }
        return object;
    }

    /**
     * Null jsonObject is replaced by a new one; an empty key, a null value, an empty string or an
     * unsupported value type leaves it unchanged.
     */
    public static JSONObject putJsonValue(JSONObject jsonObject,String key,Object value){
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (TextUtils.isEmpty(key)||value==null)return jsonObject;
            if (value instanceof Map) {
                jsonObject.put(key, new JSONObject((Map)value));
            } else if (value instanceof String) {
                if (TextUtils.isEmpty((String)value)) return jsonObject;
                jsonObject.put(key, value);
            } else if (value instanceof JSONObject) {
                jsonObject.put(key, value);
            }
        }catch (JSONException e){
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * 同步cookie
     *
     * @param context
     * @param cookies
     */
    public static synchronized void syncCookies(Context context, SiteConfig site, List cookies) {
        // Nothing is written unless the site asks for cookie sync and there is at least one
        // cookie.
        if (site.needCookieSync && (cookies != null && cookies.size() > 0)) {
            CookieSyncManager cookieSyncManager = null;

            cookieSyncManager = CookieSyncManager.createInstance(context);
            Iterator<String> iter = cookies.iterator();
            while (iter.hasNext()) {
                String cookie = iter.next();
                List<HttpCookie> cookieList = HttpCookie.parse(cookie);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                if (cookieList != null) {
                    for (HttpCookie httpCookie : cookieList) {
                        if (!TextUtils.isEmpty(httpCookie.toString())) {
                            // A cookie without its own domain falls back to the site domain; if
                            // both are empty the cookie is skipped.
                            if (!TextUtils.isEmpty(httpCookie.getDomain())) {
                                cookieManager.setCookie(httpCookie.getDomain(), httpCookie.toString());
                            } else if (!TextUtils.isEmpty(site.domain)) {
                                cookieManager.setCookie(site.domain, httpCookie.toString());
                            }
                        }
                    }
                }
            }
            // sync() pushes the written cookies to persistent storage.
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
        }
    }

    /**
     * 初始化任务
     *
     * @param context
     * @param isDebug
     */
    public static void init(Context context, boolean isDebug) {
        if (sdk==null){
            // The application context is kept so the static SDK does not hold an Activity.
            sdk = new CrawlerSdk(context.getApplicationContext(), isDebug);
            sdk.initialize();
        }
    }

    /**
     * 关闭流
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable){
        if (closeable!=null){
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log("Closeable",e);
            }
        }
    }

    /**
     * 合并json内容
     * @param jsonObject1
     * @param jsonObject2
     */
    public static void mergeJson(JSONObject jsonObject1,JSONObject jsonObject2){
        // Keys from the second object overwrite equal keys in the first; the second object is not
        // changed.
        if (jsonObject1==null||jsonObject2==null)return ;
        try {
            Iterator<String> iterator=jsonObject2.keys();
            while (iterator.hasNext()){
                String key=iterator.next();
                jsonObject1.put(key,jsonObject2.get(key));
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除文件
     * @param file
     * @return
     */
    private static boolean deleteFile(File file){
        // The directory contents are removed first because File.delete fails on a non-empty
        // directory.
        if (!clearDirectory(file, false))return false;

        return file != null ? file.delete() : true;
    }

    /**
     * 清空文件夹内的文件
     * @param file
     * @param clearFile
     * @return
     */
    public static boolean clearDirectory(File file,boolean clearFile){
        // A null or non-directory argument counts as success, so deleteFile can then delete a
        // plain file.
        if (file == null || !file.isDirectory())
            return true;

        String[] children = file.list();
        for (int i = 0; i < children.length; i++) {
            File child = new File(file, children[i]);
            if (!deleteFile(child)) {
                return false;
            }
        }

        // With clearFile false the directory itself is kept and only its contents are removed.
        return clearFile ? deleteFile(file) : true;
    }

    /**
     * @param cacheFileMap
     * @param zipFilePath
     * @return
     * @throws IOException
     */
    public static boolean zipFiles(Map cacheFileMap, String zipFilePath) throws IOException {
        // Returns false if writing any entry fails; I/O errors on opening or closing the file are
        // thrown instead.
        boolean result = true;
        OutputStream os = new BufferedOutputStream(new FileOutputStream(zipFilePath));
        ZipOutputStream zos = new ZipOutputStream(os);
        try {
            if (cacheFileMap != null) {
                for (String fileName : (Set<String>) cacheFileMap.keySet()) {
                    byte[] content = (byte[]) cacheFileMap.get(fileName);
                    if (content != null) {
                        try {
                            zos.putNextEntry(new ZipEntry(fileName));
                            zos.write(content, 0, content.length);
                        } catch (ZipException e) {
                            // A ZipException on an entry, such as a duplicate name, is retried
                            // once under a timestamp-prefixed name.
                            zos.putNextEntry(new ZipEntry(System.currentTimeMillis() + "_" + fileName));
                            zos.write(content, 0, content.length);
                            Logger.error("ZipFail1", e);
                        }
                    }
                }
                zos.flush();
            }
        } catch (Exception e) {
            result = false;
            ThrowableExtension.printStackTrace(e);
            Logger.error("ZipFail", e);
        } finally {
            // Closing writes the zip central directory, so the file is only complete after this
            // runs.
            zos.close();
        }
        return result;
    }

    private static float getDensity(Context context) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.density;
        } catch (Exception e) {
            return 160;
        }
    }

    public static int dpToPx(Context context, int value) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.0 gives 20.5,
        // truncated to 20 px.
        return (int) (value * getDensity(context) + 0.5f);
    }

    /**
     * Returns null if any required field (activity_name, url_scheme, type, regexs) is missing;
     * parseActionList then skips that entry.
     */
    private static AccessibleHelper parseAction(JSONObject jsonObject) {
        AccessibleHelper action = null;

        try {
            action = new AccessibleHelper();
            action.activityName = jsonObject.getString("activity_name");
            action.urlScheme = jsonObject.getString("url_scheme");
            action.type = jsonObject.getString("type");
            // A missing or non-positive delay puts the action straight into state 2, so
            // startDelayedAction does nothing for it.
            action.delay = jsonObject.optLong("delay", 0L);
            if (action.delay <= 0L) {
                action.state = 2;
            }

            List regexes = new ArrayList();
            JSONArray jsonRegexes = jsonObject.getJSONArray("regexs");
            int regexesSize = jsonRegexes.length();

            for (int i = 0; i < regexesSize; ++i) {
                // Regex groups that RegexParser cannot parse are dropped instead of failing the
                // whole action.
                List regex = RegexParser.parse(jsonRegexes.getJSONArray(i));
                if (regex != null) {
                    regexes.add(regex);
                }
            }

            action.regexes = regexes;
            return action;
        } catch (Exception e) {
            return null;
        }
    }

    public static TaskResult queryTaskStatus(String taskId, String accountType) {
        String resp = null;
        try {
            String url = com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("task.url") + "/{task_type}/v1/tasks/{task_id}/status";
            HashMap<String,String> customApi = com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getCustomApi();
            if (customApi != null && customApi.containsKey("task_status_url") && !TextUtils.isEmpty(customApi.get("task_status_url"))) {
                url = customApi.get("task_status_url");
            }
            // Unlike task creation, the task type here is the lowercased account type itself for
            // email and qq.
            url = "email".equalsIgnoreCase(accountType) || "qq".equalsIgnoreCase(accountType)
                    ? url.replace("{task_id}", taskId).replace("{task_type}", accountType.toLowerCase()) :
                    url.replace("{task_id}", taskId).replace("{task_type}", "gateway");
            resp = HttpClient.getInstance().get(url, buildHeaders(false));
            return parseTaskResult(resp);
        } catch (Exception e) {
            // Network and parse failures both yield null, so null cannot tell "no response" from
            // "bad response".
            return null;
        }
    }

    /**
     * Fields that throw partway leave a partially filled object, which is still returned as a
     * string.
     */
    private static String buildTaskJson(TaskRequest request) {
        JSONObject jsonArgument;
        JSONObject jsonParam;
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", request.getUserId());
            data.put("type", request.getType());
            data.put("subtype", request.getSubtype());
            jsonArgument = new JSONObject();
            jsonArgument.put("username", request.getUsername());
            jsonArgument.put("cookie", "");
            jsonArgument.put("idp_pass", request.getIdpPass());
            if(!TextUtils.isEmpty(request.getUserAgent())){
                jsonArgument.put("useragent", request.getUserAgent());
            }
            jsonArgument.put("password", request.getPassword());
            // The cookie field starts empty and only carries the request cookie when the cookie
            // flag is 1.
            if(request.getCookieFlag() == 1){
                jsonArgument.put("cookie", request.getCookie());
            }
            // Login target, login type and HTML source are only sent for the bank type, matched
            // case-insensitively.
            if(request.getType().toUpperCase().equalsIgnoreCase("BANK")){
                jsonArgument.put("login_target", request.getLoginTarget());
                jsonArgument.put("login_type", request.getLoginType());
                jsonArgument.put("html_source", request.getHtmlSource());
            }
            jsonParam = new JSONObject();
            jsonParam.put("arguments", jsonArgument);
            jsonParam.put("origin", "0");
            jsonParam.put("phase", "CRAWL");
            data.put("param", jsonParam);
            JSONObject locatonObj = new JSONObject();
            locatonObj.put("ip", "");
            locatonObj.put("city", "");
            locatonObj.put("province", "");
            locatonObj.put("lat", com.ralvetec.client.async.DeviceInfo.getInstance().getToken());
            locatonObj.put("lon", com.ralvetec.client.async.DeviceInfo.getInstance().getChannel());
            locatonObj.put("idcard", com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getIdcard());
            locatonObj.put("name", com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getName());
            locatonObj.put("phone", com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getPhone());
            data.put("context", locatonObj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return data.toString();
    }

    /**
     * 删除缓存文件夹内容
     * @param context
     * @param cacheDir
     */
    public static void deleteCacheDir(Context context,String cacheDir){
        try {
            File appCacheDir = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)){
                appCacheDir = context.getExternalCacheDir();
            }
            if (appCacheDir==null)
                appCacheDir = context.getCacheDir();
            if (appCacheDir==null)
                return;
            if (cacheDir!=null) {
                File resultDir = new File(appCacheDir.getAbsolutePath() + File.separator + cacheDir);
                clearDirectory(resultDir, true);
            }
        }catch (Exception e){
            com.ralvetec.client.util.Logger.error("delCacheDirFail",e);
        }
    }
    /**
     * 设置sharePrefrence的值
     *
     * @param context
     * @param prefFileName
     * @param key
     * @param value
     */
    public static void putPrefString(Context context, String prefFileName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the value is on disk.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 验证 token
     */
    public static boolean isStillValid(String token) {
        boolean result = false;
        try {
            long tokenTime = Long.parseLong(token);
            // Valid only if the token, read as epoch milliseconds, lies more than 15 minutes
            // (900000 ms) in the future; a non-numeric, zero or negative token gives false.
            if (tokenTime > 0 && tokenTime - 1000 * 60 * 15 > System.currentTimeMillis()) {
                result = true;
            }
        } catch (Exception e) {}

        return result;
    }

    public static HostResult buildHostResult(String url, String type){
        HostResult hostResult = new HostResult();
        hostResult.setHostName(url);
        String content = ContentReader.read(url, type);
        new StringBuilder("content=").append(content).append(" hostName=").append(url).append(" type=").append(type);
        // An empty response returns a result holding only the host name.
        if (TextUtils.isEmpty(content)) {
            return hostResult;
        }
        try {
            HostResponse hostResponse = HostParser.parse(content);
            if (hostResponse != null) {
                hostResult.setStatus(hostResponse.data.getStatus());
                hostResult.setMessage(hostResponse.data.getMessage());
                hostResult.setPhase(hostResponse.data.getPhase());
                hostResult.setLoginUrl(hostResponse.data.getLoginUrl());
                hostResult.setTaskType(com.ralvetec.client.async.DeviceInfo.getInstance().getMxParam().getTaskType());
                hostResult.setTaskId(hostResponse.data.getTaskId());
                hostResult.setTaskId(hostResponse.data.getRemoteTaskId());
                hostResult.setTaskType(hostResponse.data.getAccountType());
                hostResult.setResults(hostResponse.getResults());
                // A flag other than the string "1" is false; a null flag throws and stops filling
                // the remaining fields.
                hostResult.setFlag(hostResponse.data.getFlag().equals("1"));
                hostResult.setTaskType(hostResponse.data.getSubType());
            }
        }catch (Exception e){
            e.getMessage();
        }

        return hostResult;
    }

    /**
     * A null response gives null, as does invalid JSON; a missing "code" is treated as 200.
     */
    private static TaskResult parseTaskResult(String responseString) {
        TaskResult taskResult = null;
        if (responseString == null) {
            return taskResult;
        }

        try {
            taskResult = new TaskResult();
            JSONObject json = new JSONObject(responseString);

            if (json.has("code")) {
                taskResult.setCode(json.getInt("code"));
            } else {
                taskResult.setCode(200);
            }

            if (json.has("description")) {
                taskResult.setDescription(json.getString("description"));
            }

            if (json.has("phase")) {
                taskResult.setPhase(json.getString("phase"));
            }

            if (json.has("phase_status")) {
                taskResult.setPhaseStatus(json.getString("phase_status"));
            }

            if (json.has("progress")) {
                taskResult.setProgress(json.getInt("progress"));
            }

            if (json.has("finished")) {
                taskResult.setFinished(json.getBoolean("finished") ? 1 : 0);
            }

            if (json.has("task_id")) {
                taskResult.setTaskId(json.getString("task_id"));
            }

            if (json.has("wait_seconds")) {
                taskResult.setWaitSeconds(json.getLong("wait_seconds"));
            }

            // The input block is optional; if any of its fields is missing, the fields read before
            // the failure stay set and the rest of the result is kept.
            if (json.has("input") && !TextUtils.isEmpty(json.getString("input"))) {
                try {
                    JSONObject inputJson = json.getJSONObject("input");
                    taskResult.setInputParamName(inputJson.getString("param_name"));
                    taskResult.setInputType(inputJson.getString("type"));
                    taskResult.setInputValue(inputJson.getString("value"));
                    taskResult.setInputWaitSeconds(inputJson.getLong("wait_seconds"));
                    // For SMS input the b64val field, when present, replaces the plain value.
                    if ("sms".equals(inputJson.getString("type"))) {
                        if (inputJson.has("b64val")) {
                            taskResult.setInputValue(inputJson.getString("b64val"));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        return taskResult;
    }

    /**
     * Never returns null; unparseable JSON leaves only the raw response set.
     */
    private static TaskCreateResult parseCreateResponse(String responseString) {
        TaskCreateResult taskCreateResult = new TaskCreateResult();

        // The raw text is stored before parsing so it is kept even if the JSON is invalid.
        try {
            taskCreateResult.setRawJson(responseString);
            JSONObject json = new JSONObject(responseString);
            if (json.has("email_id")) {
                taskCreateResult.setEmailId(json.getString("email_id"));
            }

            if (json.has("task_id")) {
                taskCreateResult.setTaskId(json.getString("task_id"));
            }
            if (json.has("mapping_id")){
                taskCreateResult.setMappingId(json.getString("mapping_id"));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return taskCreateResult;
    }
    /**
     * Throws until init has run, so init must come before get, start or stop.
     */
    public static CrawlerSdk getSdk(){
        if (sdk==null){
            throw new IllegalStateException("Please invoke MoxieSDK.init() in Application.onCreate() first");
        }else {
            return sdk;
        }
    }

    /**
     * 启动自动爬虫
     */
    public static void startSdk(){
        if (sdk==null){
            throw new IllegalStateException("Please invoke MoxieSDK.init() in Application.onCreate() first");
        }else {
            sdk.start();
        }
    }

    /**
     * 停止自动爬虫
     */
    public static void stopSdk(){
        if (sdk==null){
            throw new IllegalStateException("Please invoke MoxieSDK.init() in Application.onCreate() first");
        }else {
            sdk.stop();
        }
    }

    public static List listProcesses() {
        List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
        // Only numeric /proc entries are process IDs; processes that exit or cannot be read while
        // listing are skipped.
        for (File file: new File("/proc").listFiles()) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException ignore) {
                    continue;
                }
                try {
                    processes.add(new ProcessInfo(pid));
                } catch (ProcessInfo.ProcessReadException | IOException ignore) {
                }
            }
        }
        return processes;
    }

    public interface DelayCallback {
        void onDelayFinished();
    }
}
