/*
 * Runs a customer-service chat screen backed by a local message table, a TCP connection and a few
 * HTTP calls. On creation it shows the newest ten stored rows. It sends an ILNK packet when the
 * value stored under key 72034819 (later sent as talkid) is empty. Typed text and uploaded images
 * go out as IQST packets: each is saved as a history row first, then written to the socket, and
 * shown at once as pending. A VanishProgressBarEvent later marks it sent or failed by package id.
 * Server replies reach the Receive callbacks or handleMessage, and each appends items to the list
 * behind the ChatAdapter.
 */
package cn.ixmevan.kf.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixmevan.kf.Interface.EmoticonClickListener;
import cn.ixmevan.kf.Interface.wuSanReceive;
import cn.ixmevan.kf.R;
import cn.ixmevan.kf.adapter.ChatAdapter;
import cn.ixmevan.kf.entity.BaseItemEntity;
import cn.ixmevan.kf.entity.ChatMessageHistory;
import cn.ixmevan.kf.entity.ChatMessageHistoryDao;
import cn.ixmevan.kf.entity.Constants;
import cn.ixmevan.kf.entity.EmojiBean;
import cn.ixmevan.kf.entity.EmoticonEntity;
import cn.ixmevan.kf.entity.IVOT;
import cn.ixmevan.kf.entity.ImgBean;
import cn.ixmevan.kf.entity.ImgItemLeft;
import cn.ixmevan.kf.entity.ImgItemRight;
import cn.ixmevan.kf.entity.ItemType;
import cn.ixmevan.kf.entity.SystemInfoItem;
import cn.ixmevan.kf.entity.TextItemLeft;
import cn.ixmevan.kf.entity.TextItemRight;
import cn.ixmevan.kf.entity.TimeStampItem;
import cn.ixmevan.kf.entity.TypeImage;
import cn.ixmevan.kf.response.ResponseILOK;
import cn.ixmevan.kf.response.ResponseIQST;
import cn.ixmevan.kf.response.ResponseISWH;
import cn.ixmevan.kf.response.ResponseIULN;
import cn.ixmevan.kf.response.ResponseIVOT;
import cn.ixmevan.kf.response.ResponseIWAIT;
import cn.ixmevan.kf.response.ResponseJQST;
import cn.ixmevan.kf.response.ResponseNO;
import cn.ixmevan.kf.service.ILNK;
import cn.ixmevan.kf.service.IQST;
import cn.ixmevan.kf.service.MessageDispatchHandler;
import cn.ixmevan.kf.service.MessageManager;
import cn.ixmevan.kf.service.TcpClient;
import cn.ixmevan.kf.service.TcpMessage;
import cn.ixmevan.kf.util.AESUtils;
import cn.ixmevan.kf.util.CommonPopupWindow;
import cn.ixmevan.kf.util.ConfigerManagner;
import cn.ixmevan.kf.util.DaoManager;
import cn.ixmevan.kf.util.Filestool;
import cn.ixmevan.kf.util.IDUtil;
import cn.ixmevan.kf.util.SimpleCommonUtils;
import cn.ixmevan.kf.util.SystemBarHelper;
import cn.ixmevan.kf.util.TimeTool;
import cn.ixmevan.kf.view.EmoticonsEditText;
import cn.ixmevan.kf.view.FuncLayout;
import cn.ixmevan.kf.view.ImgShowDialog;
import cn.ixmevan.kf.view.KeyBoardViewGroup;
import cn.ixmevan.kf.view.PhotoListDialog;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so image messages routed to mHandler with what 1 land in
 * handleMessage. It is also the function-panel listener for the keyboard bar, so the list scrolls
 * when that panel opens.
 */
public class chatActivity extends BaseActivity implements Handler.Callback, FuncLayout.OnFuncKeyBoardListener {

    public static final int IMAGE_COMPLETE = 2;

    private final static int PIC_RIGHT = 1000;

    /**
     * Request code passed when asking for storage read and write permission before the photo
     * picker can open.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 3;

    private final static int UPDATA_PIC = 2000;
    /*定义表情，拍照布局*/
    private KeyBoardViewGroup ekbar;
    /*定义列表布局*/
    private RecyclerView lv_chat;
    /*定义ToolBar布局*/
    private Toolbar toolbar;

    /**
     * Customer name from the "cust_name" extra, sent unescaped in the guest API query string.
     */
    private String Cuest_name;

    /**
     * Customer id from the "cust_id" extra; it goes both into the guest API query and into the
     * ILNK packet as u_stat_id.
     */
    private String Cust_id;

    private String photoaPath = "";

    /**
     * Set afresh on each photo-button click. It is sent as package_id of the image IQST and tags
     * the pending ImgItemRight, so the later delivery event can find that bubble. Being static, it
     * is shared by every instance of this screen.
     */
    private static String PackageID = "";

    private Bitmap bitmap;

    /**
     * Kept so GoToPinJia can refuse to open a second rating popup while one is showing.
     */
    private CommonPopupWindow PpopupWindow;

    /**
     * The five star views of the rating popup, rebound each time the popup's layout is inflated.
     */
    private ImageView lv_1, lv_2, lv_3, lv_4, lv_5;

    private ChatMessageHistoryDao chatMessageDao;

    /**
     * First page of history, queried newest-first and then reversed in place so initdata renders
     * it oldest-first.
     */
    private List<ChatMessageHistory> chatMessages;

    /**
     * Every history row paged in so far. Only its size is read, as the offset of the next
     * pull-to-refresh query, so it must grow by exactly the rows each page returns.
     */
    private List<ChatMessageHistory> loadedHistory;

    /**
     * One IQST reused for all text sends; every field is overwritten before each send.
     */
    private IQST iqst = new IQST();

    private MessageDispatchHandler messageDispatchHandler = new MessageDispatchHandler();

    private ChatAdapter adapter;

    /**
     * Created in initviews with this activity as callback; exposed through getmHandler.
     */
    private Handler mHandler;

    /**
     * showtime holds the time of the last TimeStampItem emitted. Starting at 0 makes the first
     * message always get a time stamp, since any real epoch time is far more than five minutes
     * from 0.
     */
    private long time = Calendar.getInstance().getTimeInMillis(), showtime = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list handed to ChatAdapter. initdata fills it before the first layout, and onRefresh
     * inserts into it directly and then notifies the adapter of the inserted range.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private String path = "";

    /**
     * Order matters here. initviews must run first to create mHandler and the refresh listener.
     * initRecyclerView must bind the adapter to list before initdata fills it, because
     * scrollToBottom reads the RecyclerView's adapter. The Receive callbacks are attached only
     * after the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ekbar = findViewById(R.id.ek_bar);
        SystemBarHelper.setStatusBarDarkMode(this);
        Intent intent = getIntent();
        Cust_id = intent.getStringExtra("cust_id");
        Cuest_name = intent.getStringExtra("cust_name");
        loadedHistory = new ArrayList<>();
        chatMessageDao = DaoManager.instance(this).getDaoSession().getChatMessageHistoryDao();
        lv_chat = findViewById(R.id.list_view_chatfriend);
        chatMessages = new ArrayList<>();
        initviews();
        // Opens a server-side session only when no value is stored under key 72034819; otherwise
        // the existing one is reused.
        BuildILOK();
        initEmoticonsKeyBoardBar();
        initRecyclerView();
        messageDispatchHandler.setWuSanReceive(new Receive());
        messageDispatchHandler.setHandler(this);
        // First page: rows whose company matches the stored company or whose guest matches the
        // stored GuestID, newest first, at most ten.
        chatMessages = chatMessageDao.queryBuilder().whereOr(ChatMessageHistoryDao.Properties.Company_id.eq(ConfigerManagner.getInstance(this).getString("company")), ChatMessageHistoryDao.Properties.Guest_id.eq(ConfigerManagner.getInstance(this).getString("GuestID"))).orderDesc(ChatMessageHistoryDao.Properties.Time).offset(0).limit(10).list();
        // Copied before the in-place reverse, so loadedHistory stays newest-first while
        // chatMessages becomes oldest-first; only its size is used later.
        loadedHistory.addAll(chatMessages);
        Collections.reverse(chatMessages);
//        初始化界面显示数据
        initdata();
    }

    /*接收数据库数据*/
    private void initdata() {
        // Turns each stored row into an adapter item. Rows whose guest id equals the stored
        // GuestID are the user's own and go on the right. Type "2" rows hold TypeImage JSON and
        // become image bubbles. Type "4" rows from others become system notices. Everything else
        // is plain text.
        if (chatMessages == null)
            return;
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessageHistory history = chatMessages.get(i);
            if (ConfigerManagner.getInstance(this).getString("GuestID").equals(history.getGuest_id())) {
                // Image rows get no time stamp; only text and system rows call addTime.
                if (history.getType().equals("2")) {
                    TypeImage typeImage = new Gson().fromJson(history.getMsg(), TypeImage.class);
                    // The stored isSent flag decides whether the bubble still shows as pending.
                    ImgItemRight imgItemRight = new ImgItemRight(typeImage, history.getMsg(), "哈哈哈", history.getIsSent(), "", false);
                    list.add(imgItemRight);
                } else {
                    addTime(list, history.getTime());
                    // Carries the stored isError flag, so a message that failed earlier still
                    // shows its error mark after reopening.
                    TextItemRight textItemRight = new TextItemRight(history.getMsg(), "哈哈啊", "", history.getIsSent(), "", history.getIsError());
                    list.add(textItemRight);
                }
            } else {
                if (history.getType().equals("2")) {
                    TypeImage typeImage = new Gson().fromJson(history.getMsg(), TypeImage.class);
                    ImgItemLeft imgItemLeft = new ImgItemLeft(typeImage, history.getMsg(), "哈哈哈", history.getGuest_id());
                    list.add(imgItemLeft);
                } else {
                    if (history.getType().equals("4")) {
                        addTime(list, history.getTime());
                        SystemInfoItem systemInfoItem = new SystemInfoItem(history.getMsg(), history.getTime() + "");
                        list.add(systemInfoItem);
                    } else {
                        addTime(list, history.getTime());
                        TextItemLeft textItemLeft = new TextItemLeft(history.getMsg(), "", history.getGuest_id());
                        list.add(textItemLeft);
                    }
                }
            }
            // Runs once per row, each call posting its own scroll; only the last one matters,
            // since each scrolls to the current last item.
            scrollToBottom();
        }
    }

    /**
     * Exposes the callback-bound handler created in initviews to code holding a reference to this
     * activity.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The VanishProgressBarEvent subscriber only receives events between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only when the config value under key 72034819 is empty. It fires a GET to the guest API
     * on a background thread, whose response is only logged. It also writes an ILNK packet to the
     * TCP client right away, without waiting for that GET.
     */
    private void BuildILOK() {
        if (ConfigerManagner.getInstance(this).getString("72034819").equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Host comes from the stored "alias" setting; the company, customer id,
                    // customer name and GuestID are joined into the query string as they are.
                    Request request = new Request.Builder().url("http://" + ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("alias") + "/kfapi_guest.php?company_id=" + ConfigerManagner.getInstance(chatActivity.this).getString("company") + "&u_cust_id=" + Cust_id + "&u_cust_name=" + Cuest_name + "&guest_id=" + ConfigerManagner.getInstance(chatActivity.this).getString("GuestID")).get().build();
                    OkHttpClient okHttpClient = new OkHttpClient();
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        Log.i("responseMessage", response.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            ILNK ilnk = new ILNK();
            ilnk.setCmd("ILNK");
            ilnk.setGuest_id(ConfigerManagner.getInstance(this).getString("GuestID"));
            ilnk.setKf_list(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("kf_people"));
            ilnk.setCompany_id(ConfigerManagner.getInstance(this).getString("company"));
            // style_id is always "1" here, and the customer id from the intent travels as
            // u_stat_id.
            ilnk.setStyle_id("1");
            ilnk.setU_stat_id(Cust_id);
            TcpClient.writeAndFlush(MessageManager.buildMessage(new Gson().toJson(ilnk)));
        }
    }

    /*初始化界面*/
    private void initviews() {
        // Builds the handler only once. onCreate runs on the main thread, which already has a
        // Looper, so in that case the else branch binds the handler to it. The first branch
        // prepares a Looper for a thread without one but still binds to the main Looper.
        if (mHandler == null) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
                mHandler = new Handler(Looper.getMainLooper(), this);
            } else {
                mHandler = new Handler(this);
            }
        }
        toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("正与客服聊天");
        initToolbar(toolbar, null, true);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Offsets by the rows already loaded, so each pull fetches the next ten
                        // older rows under the same filter and order as onCreate. With 10 loaded
                        // the query skips 10 and returns rows 11 to 20. An empty result inserts
                        // nothing and simply stops the spinner.
                        List<ChatMessageHistory> list = chatMessageDao.queryBuilder().whereOr(ChatMessageHistoryDao.Properties.Company_id.eq(ConfigerManagner.getInstance(chatActivity.this).getString("company")), ChatMessageHistoryDao.Properties.Guest_id.eq(ConfigerManagner.getInstance(chatActivity.this).getString("GuestID"))).orderDesc(ChatMessageHistoryDao.Properties.Time).offset(loadedHistory.size()).limit(10).list();
                        // Prepended so loadedHistory stays newest-first and its size stays equal
                        // to the number of rows fetched.
                        loadedHistory.addAll(0, list);
                        // Reversed to oldest-first so the block reads top-down in time before
                        // being placed above the current items.
                        Collections.reverse(list);
                        List<MultiItemEntity> olderItems = OnFresh(list);
                        chatActivity.this.list.addAll(0, olderItems);
                        // A range insert at position 0 keeps the existing items bound and only
                        // adds the older block above them.
                        adapter.notifyItemRangeInserted(0, olderItems.size());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Same row-to-item mapping as initdata, but builds a new list for prepending and does not
     * scroll. It shares showtime with live messages, so the first older row is compared against
     * the most recent stamp already shown. For example, with showtime at 12:00, a row from 09:00
     * gets its own stamp because the gap exceeds five minutes.
     */
    private List<MultiItemEntity> OnFresh(List<ChatMessageHistory> chatMessages) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessageHistory history = chatMessages.get(i);
            if (ConfigerManagner.getInstance(this).getString("GuestID").equals(history.getGuest_id())) {
                if (history.getType().equals("2")) {
                    TypeImage typeImage = new Gson().fromJson(history.getMsg(), TypeImage.class);
                    ImgItemRight imgItemRight = new ImgItemRight(typeImage, history.getMsg(), "哈哈哈", history.getIsSent(), "", false);
                    list.add(imgItemRight);
                } else {
                    addTime(list, history.getTime());
                    TextItemRight textItemRight = new TextItemRight(history.getMsg(), "哈哈啊", "", history.getIsSent(), "", history.getIsError());
                    list.add(textItemRight);
                }
            } else {
                if (history.getType().equals("2")) {
                    TypeImage typeImage = new Gson().fromJson(history.getMsg(), TypeImage.class);
                    ImgItemLeft imgItemLeft = new ImgItemLeft(typeImage, history.getMsg(), "哈哈哈", history.getGuest_id());
                    list.add(imgItemLeft);
                } else {
                    if (history.getType().equals("4")) {
                        addTime(list, history.getTime());
                        SystemInfoItem systemInfoItem = new SystemInfoItem(history.getMsg(), history.getTime() + "");
                        list.add(systemInfoItem);
                    } else {
                        addTime(list, history.getTime());
                        TextItemLeft textItemLeft = new TextItemLeft(history.getMsg(), "", history.getGuest_id());
                        list.add(textItemLeft);
                    }
                }
            }
        }
        return list;
    }

    /*初始化RecycleView适配器*/
    private void initRecyclerView() {
        // A default vertical LinearLayoutManager, so items stack top to bottom with the newest at
        // the end.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lv_chat.setLayoutManager(manager);
        adapter = new ChatAdapter(this, list);
        lv_chat.setAdapter(adapter);
        lv_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a drag on the list collapses the keyboard bar and any open emoticon
                    // or function panel.
                    ekbar.reset();
                }
            }
        });
        // Only image items react to taps: left and right bubbles each open a full-screen dialog
        // with the TypeImage original URL. Other item types are ignored.
        adapter.setClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, MultiItemEntity entity) {
                if (entity.getItemType() == ItemType.IMG_LEFT) {
                    ImgShowDialog imgShowDialog = new ImgShowDialog(chatActivity.this);
                    imgShowDialog.setImgpath(((ImgItemLeft) entity).getTypeImage().getImage_original_url());
                    imgShowDialog.show();
                } else if (entity.getItemType() == ItemType.IMG_RIGHT) {
                    ImgShowDialog imgShowDialog = new ImgShowDialog(chatActivity.this);
                    imgShowDialog.setImgpath(((ImgItemRight) entity).getTypeImage().getImage_original_url());
                    imgShowDialog.show();
                }
            }
        });
    }

    /*初始化键盘工具适配器*/
    private void initEmoticonsKeyBoardBar() {
        // Sets up the emoticon-aware edit text and emoticon pages. A size change of the input,
        // such as growing to a new line, scrolls the chat to the bottom so the last message stays
        // visible.
        SimpleCommonUtils.initEmoticonsEditText(ekbar.getEtChat());
        ekbar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekbar.addOnFuncKeyBoardListener(this);
        ekbar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekbar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSendBtnClick(ekbar.getEtChat().getText().toString());
                // The input is cleared after sending even if OnSendBtnClick skipped an empty
                // message.
                ekbar.getEtChat().setText("");
            }
        });
        //        发送图片
        ekbar.getIvPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new package id is taken on every click, before any checks, so it is fresh for
                // the image about to be picked.
                PackageID = IDUtil.getPackageID();
                /*判断SD卡可用状态*/
                String state = Environment.getExternalStorageState();
                // Leaves with a toast when external storage is not mounted; nothing is asked of
                // the user for permissions in that case.
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(chatActivity.this, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    /*判断获取读写权限*/
                    if (ContextCompat.checkSelfPermission(chatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(chatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // The picker is limited to one photo, yet the result loop below handles
                        // any count.
                        PhotoListDialog photoListDialog = new PhotoListDialog(chatActivity.this, chatActivity.this);
                        photoListDialog.setMAX_COUNT(1);
                        photoListDialog.show();
                        photoListDialog.setOnChoicePhotoListener(new PhotoListDialog.OnChoicePhotoListener() {
                            @Override
                            public void onResult(List<ImgBean> result) {
                                // For each chosen file, size and pixel dimensions are read
                                // locally, the upload runs on its own thread, and a pending
                                // right-side bubble is shown straight away with the local path.
                                for (int i = 0; i < result.size(); i++) {
                                    String path = result.get(i).getPath();
                                    final File imageFile = new File(path);
                                    String imageSize = "";
                                    try {
                                        // A failure while measuring the file leaves the size as an
                                        // empty string rather than stopping the send.
                                        imageSize = String.valueOf(Filestool.getFileSize(new File(path)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Dimensions come from a bounds-only decode; an unreadable
                                    // file gives -1 for both.
                                    int[] imageWidthHeight = getImageWidthHeight(path);
                                    String imageWidth = String.valueOf(imageWidthHeight[0]);
                                    String imageHeight = String.valueOf(imageWidthHeight[1]);
                                    // This TypeImage carries the local path and is what gets
                                    // stored in the history row, so reopened history shows the
                                    // local copy.
                                    final TypeImage typeImage = new TypeImage(path, imageWidth, imageHeight, imageSize);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                            // The file is posted as PNG media under the form field
                                            // "file", with type "img".
                                            if (imageFile != null) {
                                                builder.addFormDataPart("file", imageFile.getName(), RequestBody.create(Filestool.MEDIA_TYPE_PNG, imageFile));
                                            }
                                            builder.addFormDataPart("type", "img");
                                            // The sign field is the AES encryption, under a fixed
                                            // key string, of "img" followed by the current
                                            // millisecond time.
                                            builder.addFormDataPart("sign", AESUtils.encrypt("YOUR_SIGN_KEY", "img" + Calendar.getInstance().getTimeInMillis()));
                                            MultipartBody requestBody = builder.build();
                                            // The upload host is read from the "chat.http"
                                            // application setting.
                                            Request request = new Request.Builder().url(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.http") + "/fastdfs_upload.php").post(requestBody).build();
                                            try {
                                                Response response = new OkHttpClient.Builder().build().newCall(request).execute();
                                                Log.i("---data", "data");
                                                String data = response.body().string();
                                                Log.i("----data", data);
                                                JSONObject jsonData = new JSONObject(data);
                                                String retCode = jsonData.getString("retCode");
                                                // Only retCode "1" counts as success; any other code
                                                // shows the failure toast on the UI thread. A
                                                // network or JSON error is only printed, so the
                                                // bubble stays pending.
                                                if (retCode.equals("1")) {
                                                    String imageUrl = jsonData.getString("data");
                                                    IQST iqst = new IQST();
                                                    iqst.setTalkid(ConfigerManagner.getInstance(chatActivity.this).getString("72034819"));
                                                    iqst.setCmd("IQST");
                                                    iqst.setGuest_id(ConfigerManagner.getInstance(chatActivity.this).getString("GuestID"));
                                                    iqst.setId6d(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"));
                                                    iqst.setCompany_id(ConfigerManagner.getInstance(chatActivity.this).getString("company"));
                                                    // The server URL is wrapped in [IMG]...[/IMG] so the
                                                    // message body marks it as an image reference.
                                                    iqst.setMsg("[IMG]" + imageUrl + "[/IMG]");
                                                    iqst.setPackage_id(PackageID);
                                                    ChatMessageHistory chatMessageHistory = new ChatMessageHistory();
                                                    chatMessageHistory.setGuest_id(ConfigerManagner.getInstance(chatActivity.this).getString("GuestID"));
                                                    chatMessageHistory.setCompany_id(ConfigerManagner.getInstance(chatActivity.this).getString("company"));
                                                    // The row stores the TypeImage JSON with type "2",
                                                    // matching what initdata and OnFresh parse back into
                                                    // image bubbles.
                                                    chatMessageHistory.setMsg(new Gson().toJson(typeImage));
                                                    chatMessageHistory.setType("2");
                                                    chatMessageHistory.setIsSent(false);
                                                    chatMessageHistory.setTime(Calendar.getInstance().getTimeInMillis());
                                                    // The insert comes before the send so the generated
                                                    // row id can ride along in the TCP message.
                                                    long historyId = chatMessageDao.insert(chatMessageHistory);
                                                    // Package id and row id go out together, so the
                                                    // later delivery event can match the pending bubble
                                                    // by the same PackageID it was tagged with below.
                                                    TcpClient.writeAndFlush(MessageManager.buildTypeMessage(new Gson().toJson(iqst), historyId, iqst.getPackage_id()));
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(chatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    // Added before the upload finishes, tagged with PackageID and
                                    // shown unsent, so the user sees the image immediately while
                                    // delivery is pending.
                                    ImgItemRight imgItemRight = new ImgItemRight(typeImage, path, "", false, PackageID, false);
                                    adapter.addData(imgItemRight);
                                    scrollToBottom();
                                }
                            }
                        });
                    } else {
                        // Asks for both storage permissions when either is missing. The picker
                        // does not open on this tap, so the user has to tap again after granting.
                        ActivityCompat.requestPermissions(chatActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
                    }
                }
            }
        });
    }

    /*表情点击与删除*/
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        // Handles emoticon-panel taps. The delete key removes from the input through
        // SimpleCommonUtils. A normal emoji or emoticon has its text inserted at the cursor. Null
        // objects and empty content are ignored.
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekbar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {

                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // getSelectionStart gives the cursor position, so the emoticon goes in where
                    // the user is typing rather than at the end.
                    int index = ekbar.getEtChat().getSelectionStart();
                    Editable editable = ekbar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    /**
     * Empty text is ignored. The message is built once only to get a header package id. That id is
     * copied into the IQST body, the history row is inserted to get its id, and the message is
     * rebuilt with both ids before writing. The pending bubble is tagged with the sent header's
     * package id so the delivery event can find it.
     */
    private void OnSendBtnClick(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The talkid is whatever is currently stored under key 72034819; it is read fresh on
            // each send.
            iqst.setTalkid(ConfigerManagner.getInstance(this).getString("72034819"));
            iqst.setCmd("IQST");
            iqst.setGuest_id(ConfigerManagner.getInstance(this).getString("GuestID"));
            String id6d = ConfigerManagner.getInstance(this).getString("id6d");
            iqst.setId6d(id6d);
            iqst.setCompany_id(ConfigerManagner.getInstance(this).getString("company"));
            iqst.setMsg(msg);
            TcpMessage tcpMessage = MessageManager.buildMessage(new Gson().toJson(iqst));
            String packageId = tcpMessage.getHeader().getPackageId();
            iqst.setPackage_id(packageId);
            ChatMessageHistory chatMessageHistory = new ChatMessageHistory();
            chatMessageHistory.setGuest_id(ConfigerManagner.getInstance(this).getString("GuestID"));
            chatMessageHistory.setCompany_id(ConfigerManagner.getInstance(this).getString("company"));
            chatMessageHistory.setMsg(msg);
            chatMessageHistory.setType("1");
            chatMessageHistory.setIsSent(false);
            chatMessageHistory.setTime(Calendar.getInstance().getTimeInMillis());
            // Stored as type "1" and unsent, so reopening the screen shows it pending until the
            // stored flag is updated elsewhere.
            long historyId = chatMessageDao.insert(chatMessageHistory);
            TcpMessage sentMessage = MessageManager.buildTypeMessage(new Gson().toJson(iqst), historyId, iqst.getPackage_id());
            TcpClient.writeAndFlush(sentMessage);
            long nowtime = Calendar.getInstance().getTimeInMillis();
            // A stamp is added only if more than five minutes have passed since the last one
            // shown.
            addTime(nowtime);
            adapter.addData(new TextItemRight(msg, "", "", false, sentMessage.getHeader().getPackageId(), false));
            scrollToBottom();
        }
    }

    @Override
    public void OnFuncPop(int height) {
        // Keeps the newest message visible when the emoticon or function panel opens and shrinks
        // the list.
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {
    }

    /**
     * Turns server packets delivered through MessageDispatchHandler into chat items. Each callback
     * appends to the adapter and scrolls to the bottom.
     */
    private class Receive extends wuSanReceive {
        @Override
        public void receiveIqstMsg(final ResponseIQST iqst) {
            Log.i("---responseIQST", iqst.toString());
            // Text replies go left with their text passed through Filestool.replaceChar. Replies
            // whose cmd is "IMG" add nothing here; left image bubbles are built in handleMessage
            // from messages with what 1.
            if (!iqst.getCmd().equals("IMG")) {
                addTime(Calendar.getInstance().getTimeInMillis());
                adapter.addData(new TextItemLeft(Filestool.replaceChar(iqst.getMsg(), true), "", iqst.getId6d()));
            }
            scrollToBottom();
        }

        @Override
        public void receiveIokMsg(final ResponseILOK iokMsg) {
            Calendar calendar = Calendar.getInstance();
            addTime(calendar.getTimeInMillis());
            // Shown when the server confirms the session, with a fresh time stamp if five minutes
            // have passed.
            adapter.addData(new SystemInfoItem("系统提示:建立对话成功", Calendar.getInstance().getTimeInMillis() + ""));
            scrollToBottom();
        }

        @Override
        public void receiveIwaitMsg(final ResponseIWAIT iwait) {
            // Queue notice for when every agent is busy; it is shown but not stored.
            adapter.addData(new TextItemLeft("抱歉，当前客服已满，请排队,但是你可以通过发消息留言", "哈哈哈", "系统"));
            scrollToBottom();
        }

        @Override
        public void receiveIunMsg(final ResponseIULN iulnMsg) {
            // Clears the value under key 72034819 when the session ends, so IQST and IVOT packets
            // sent later carry no talk id.
            ConfigerManagner.getInstance(chatActivity.this).setString("72034819", null);
            addTime(Calendar.getInstance().getTimeInMillis());
            adapter.addData(new SystemInfoItem("系统提示：对话已结束", Calendar.getInstance().getTimeInMillis() + ""));
            scrollToBottom();
        }

        @Override
        public void receiveIswhMsg(final ResponseISWH iswh) {
            // Announces the agent, identified by id6d, now serving the session.
            adapter.addData(new TextItemLeft("您好,您的会话由" + iswh.getId6d() + "客服与您交流", "哈哈", "系统"));
            scrollToBottom();
        }

        @Override
        public void receiveJqstMsg(final ResponseJQST jqst) {
            adapter.addData(new TextItemLeft(jqst.getMsg(), "哈哈", jqst.getId6d()));
            scrollToBottom();
        }

        @Override
        public void receiveNoMsg(final ResponseNO noMsg) {
            adapter.addData(new TextItemLeft("抱歉，当前没有客服在线，但是你可以留言给客服", "哈哈哈", "系统"));
            // Unlike the other notices, this one is also saved as a history row so it appears
            // again when the screen is reopened.
            chatMessageDao.insert(new ChatMessageHistory(null, ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"), "72034819", "1", "抱歉，当前没有客服在线，但是你可以留言给客服", Calendar.getInstance().getTimeInMillis(), false, true));
            scrollToBottom();
        }

        @Override
        public void receiveIvotMsg(final ResponseIVOT responseIVOT) {
            responseIVOT.getId6d();
            // When no rating has been recorded under "Talk_Pin", the user is asked whether to
            // rate. Declining only closes the dialog. Once a rating has succeeded, later requests
            // are answered at once with an IVOT of state "3".
            if (ConfigerManagner.getInstance(chatActivity.this).getString("Talk_Pin").equals("")) {
                new AlertDialog.Builder(new ContextThemeWrapper(chatActivity.this, android.R.style.Theme_Holo_Light_Dialog)).setTitle("客服请求您评分").setMessage("邀请您给他评分").setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoToPinJia();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                IVOT ivot = new IVOT();
                ivot.setCmd("IVOT");
                ivot.setCompany_id(ConfigerManagner.getInstance(chatActivity.this).getString("company"));
                ivot.setGuest_id(ConfigerManagner.getInstance(chatActivity.this).getString("GuestID"));
                ivot.setId6d(ConfigerManagner.getInstance(chatActivity.this).getString("id6d"));
                ivot.setState("3");
                ivot.setTalkid(ConfigerManagner.getInstance(chatActivity.this).getString("72034819"));
                TcpClient.writeAndFlush(MessageManager.buildMessage(new Gson().toJson(ivot)));
            }
        }
    }

    /**
     * Appends a stamp only when more than 300000 ms, five minutes, separate nowtime from the last
     * stamp shown. With showtime at 10:00:00, a message at 10:04:59 gets none and one at 10:05:01
     * gets one and moves showtime there. The gap is absolute, so older times count too.
     */
    private boolean addTime(long nowtime) {
        if (Math.abs(nowtime - showtime) > 300000) {
            adapter.addData(new TimeStampItem(TimeTool.getDetailTime(String.valueOf(nowtime))));
            showtime = nowtime;
            return true;
        }
        return false;
    }

    /**
     * Same five-minute rule, but it appends to a caller's list instead of the adapter, for
     * building history pages; it still moves the shared showtime.
     */
    private void addTime(List<MultiItemEntity> list, long nowtime) {
        if (Math.abs(nowtime - showtime) > 300000) {
            list.add(new TimeStampItem(TimeTool.getDetailTime(String.valueOf(nowtime))));
            showtime = nowtime;
        }
    }

    /**
     * requestLayout then post makes the scroll run after pending layout, so the item count
     * includes items just added and the view lands on the real last item.
     */
    private void scrollToBottom() {
        lv_chat.requestLayout();
        lv_chat.post(new Runnable() {
            @Override
            public void run() {
                lv_chat.scrollToPosition(lv_chat.getAdapter().getItemCount() - 1);
            }
        });
    }

    /**
     * Opens the full-screen rating popup below the toolbar, unless one is already showing. Tapping
     * star n fills stars 1 to n and sets the status label. Submitting posts the label and note
     * over HTTP.
     */
    private void GoToPinJia() {
        if (PpopupWindow != null && PpopupWindow.isShowing()) {
            return;
        }
        PpopupWindow = new CommonPopupWindow.Builder(chatActivity.this).setView(R.layout.view_pop_pingjia).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
            @Override
            public void getChildView(View view, int layoutResId) {
                final TextView statusView = view.findViewById(R.id.tv_status);
                final EditText text = view.findViewById(R.id.pingjia_msg);
                Button button = view.findViewById(R.id.btn_commit);
                lv_1 = view.findViewById(R.id.iv_1);
                lv_2 = view.findViewById(R.id.iv_2);
                lv_3 = view.findViewById(R.id.iv_3);
                lv_4 = view.findViewById(R.id.iv_4);
                lv_5 = view.findViewById(R.id.iv_5);
                lv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text set here is what gets submitted as the vote, so the five
                        // labels are the only vote values this popup sends.
                        statusView.setText("恶劣");
                        lv_1.setImageResource(R.mipmap.star1xuan);
                        lv_2.setImageResource(R.mipmap.starwei);
                        lv_3.setImageResource(R.mipmap.starwei);
                        lv_4.setImageResource(R.mipmap.starwei);
                        lv_5.setImageResource(R.mipmap.starwei);
                    }
                });
                lv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.setText("较差");
                        lv_1.setImageResource(R.mipmap.star1xuan);
                        lv_2.setImageResource(R.mipmap.star1xuan);
                        lv_3.setImageResource(R.mipmap.starwei);
                        lv_4.setImageResource(R.mipmap.starwei);
                        lv_5.setImageResource(R.mipmap.starwei);
                    }
                });
                lv_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.setText("一般");
                        lv_1.setImageResource(R.mipmap.star1xuan);
                        lv_2.setImageResource(R.mipmap.star1xuan);
                        lv_3.setImageResource(R.mipmap.star1xuan);
                        lv_4.setImageResource(R.mipmap.starwei);
                        lv_5.setImageResource(R.mipmap.starwei);
                    }
                });
                lv_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.setText("较好");
                        lv_1.setImageResource(R.mipmap.star1xuan);
                        lv_2.setImageResource(R.mipmap.star1xuan);
                        lv_3.setImageResource(R.mipmap.star1xuan);
                        lv_4.setImageResource(R.mipmap.star1xuan);
                        lv_5.setImageResource(R.mipmap.starwei);
                    }
                });
                lv_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.setText("满意");
                        lv_1.setImageResource(R.mipmap.star1xuan);
                        lv_2.setImageResource(R.mipmap.star1xuan);
                        lv_3.setImageResource(R.mipmap.star1xuan);
                        lv_4.setImageResource(R.mipmap.star1xuan);
                        lv_5.setImageResource(R.mipmap.star1xuan);
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured on the UI thread before the worker starts. If no star was
                        // tapped, the vote is whatever text the layout's status view starts with.
                        final String msg = text.getText().toString().trim();
                        final String pinjia = statusView.getText().toString().trim();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final OkHttpClient okHttpClient = new OkHttpClient();
                                String companyid = ConfigerManagner.getInstance(chatActivity.this).getString("company");
                                long time = Calendar.getInstance().getTimeInMillis();
                                // Signed by AES-encrypting company id, GuestID and current millis
                                // together under a fixed key string, the same scheme as the image
                                // upload but with different input.
                                String sign = AESUtils.encrypt("YOUR_SIGN_KEY", companyid + ConfigerManagner.getInstance(chatActivity.this).getString("GuestID") + time);
                                FormBody formBody = new FormBody.Builder().add("company_id", companyid).add("id6d", ConfigerManagner.getInstance(chatActivity.this).getString("id6d")).add("guest_id", ConfigerManagner.getInstance(chatActivity.this).getString("GuestID")).add("temp_id", ConfigerManagner.getInstance(chatActivity.this).getString("72034819")).add("vote", pinjia).add("note", msg).add("sign", sign).build();
                                Request request = new Request.Builder().post(formBody).url(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.http") + "/impl/apiVote.php").build();
                                Call call = okHttpClient.newCall(request);
                                try {
                                    Response response = call.execute();
                                    String body = response.body().string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        String data = jsonObject.getString("data"); //评价结果
                                        // Only a "data" value of "success" counts. Any other
                                        // reply, or a network or JSON error, does nothing visible,
                                        // since the popup is already closed.
                                        if (data.equals("success")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    IVOT ivot = new IVOT();
                                                    ivot.setCmd("IVOT");
                                                    ivot.setCompany_id(ConfigerManagner.getInstance(chatActivity.this).getString("company"));
                                                    ivot.setGuest_id(ConfigerManagner.getInstance(chatActivity.this).getString("GuestID"));
                                                    ivot.setId6d(ConfigerManagner.getInstance(chatActivity.this).getString("id6d"));
                                                    // On success it tells the agent over TCP with state
                                                    // "1". It then stores "Talk_Pin" as "1", so later
                                                    // IVOT requests skip the dialog and answer with
                                                    // state "3".
                                                    ivot.setState("1");
                                                    ivot.setTalkid(ConfigerManagner.getInstance(chatActivity.this).getString("72034819"));
                                                    TcpClient.writeAndFlush(MessageManager.buildMessage(new Gson().toJson(ivot)));
                                                    ConfigerManagner.getInstance(chatActivity.this).setString("Talk_Pin", "1");
                                                    Toast.makeText(chatActivity.this, "评价成功!", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Dismissed as soon as the request starts, without waiting for its result.
                        PpopupWindow.dismiss();
                    }
                });
            }
        }).setBackGroundLevel(0.5f).setOutsideTouchable(true).create();
        PpopupWindow.showAsDropDown(toolbar);
    }

    /**
     * Runs on the main thread to mark a pending bubble sent or failed. It scans from the end
     * because the newest, most likely pending, items are there, and stops at the first packet id
     * match. An error sets the error flag and clears sent. The payload 1 asks the adapter for a
     * partial rebind of that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVanishProgressBarEvent(MessageDispatchHandler.VanishProgressBarEvent event) {
        for (int size = list.size() - 1; size >= 0; size--) {
            if (((BaseItemEntity) list.get(size)).getPacketID().equals(event.packetID)) {
                if (event.isError) {
                    ((BaseItemEntity) list.get(size)).setError(event.isError);
                    ((BaseItemEntity) list.get(size)).setSent(false);
                } else {
                    ((BaseItemEntity) list.get(size)).setSent(true);
                }
                adapter.notifyItemChanged(size, 1);
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with what 1 carry a ResponseIQST whose msg is TypeImage JSON and become left
        // image bubbles. Returning false lets the Handler's own handleMessage run as well.
        if (msg.what == 1) {
            ResponseIQST iqst = (ResponseIQST) msg.obj;
            TypeImage typeImage = new Gson().fromJson(iqst.getMsg(), TypeImage.class);
            ImgItemLeft imgItemLeft = new ImgItemLeft(typeImage, typeImage.getImage_original_url(), "", iqst.getId6d());
            adapter.addData(imgItemLeft);
            scrollToBottom();
        }
        return false;
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the image header into outWidth and
     * outHeight without allocating pixels. Both stay -1 if the file cannot be decoded.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return new int[]{options.outWidth, options.outHeight};
    }
}
