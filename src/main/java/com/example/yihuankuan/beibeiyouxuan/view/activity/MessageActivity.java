/*
 * Lists the user's messages under three tabs, fetching them page by page from the message index
 * endpoint and showing them in a RecyclerView whose rows swipe open to a delete button. Tab
 * clicks, pull-to-refresh, load-more and onStart each reset or advance page and msgtype and clear
 * msgList where needed, then call getData. getData appends the parsed MessageBean rows and
 * refreshes the adapter. A slider view under the tabs is sized to the selected tab's text and
 * animated between tabs; the two animation helpers share lastView, left and right. Tapping a row
 * opens MessagaeDetailsActivity and marks the message read, and deleting a row removes it locally
 * and asks the server to delete it.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.bean.MessageBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.SwipeItemLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;


    /**
     * The adapter reads msgList directly, so every change to the list must be followed by a notify
     * call on this adapter.
     */
    MessageAdater adapter = new MessageAdater();
    private ArrayList<MessageBean> msgList = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private RefreshLayout refreshLayout;

    /**
     * Index of the tab selected at start. It is never assigned here, so it stays 0 and the first
     * tab, which matches msgtype notice, starts selected.
     */
    private int type;
    /**
     * Left and right edges of the tab measured most recently, written by both startAnimator and
     * initSildView.
     */
    private int left;
    private int right;
    private View sildView;
    /**
     * The tab the slider currently sits under; its left edge is the start point of the next slide
     * animation.
     */
    private View lastView;
    private SwipeItemLayout swipeItemLayout;

    /**
     * Tab TextViews in display order. Index i matches the value passed to changeTextBar and must
     * line up with the msgtype that onClick sets for that tab.
     */
    private List<TextView> list = new ArrayList<>();
    /**
     * Zero-based page number sent to the server. It is reset to 0 on refresh and on a tab change,
     * and incremented on load-more.
     */
    private int page = 0;

    /**
     * Server-side message type of the tab being shown. It starts as notice to match tab index 0.
     */
    private String msgtype = "notice";
    private String notice = "notice";//消息
    private String announcement = "announcement";//公告
    private String todo = "todo";//待办

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        sildView = findViewById(R.id.view_slide);
        list.add((TextView) findViewById(R.id.order_bar_1));
        list.add((TextView) findViewById(R.id.order_bar_2));
        list.add((TextView) findViewById(R.id.order_bar_3));
        // These calls run only after all three tabs are in list, because changeTextBar returns
        // early on an empty list and initSildView needs list.get(type).
        changeTextBar(type);
        initSildView(list.get(type));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh starts over at page 0 with an empty list. finishRefresh(2000) closes the
        // header after a fixed delay, not when the response arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                msgList.clear();
                adapter.notifyDataSetChanged();
                getData(msgtype, page);
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more asks for the next page and appends it to msgList without clearing. The
                // footer is also closed after a fixed 2000 ms.
                page++;
                getData(msgtype, page);
                refreshlayout.finishLoadMore(2000);
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));


    }

    /**
     * Each time the screen becomes visible, including on return from the details screen, the list
     * is cleared and re-fetched from page 0 with the current msgtype.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 0;
        msgList.clear();
        adapter.notifyDataSetChanged();
        getData(msgtype, page);
    }


    /**
     * Resizes the slider to the clicked tab's text width and slides it from under lastView to the
     * centre of the clicked tab. Example: a tab with left 200, right 400 and text width 60 gives
     * center = 100 - 30 = 70 and finishX = 270. startX must be computed before lastView is
     * replaced at the end.
     */
    private void startAnimator(View view) {
        left = view.getLeft();
        right = view.getRight();
        int width = (int) getTextWidth(((TextView) view).getText().toString().trim());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sildView.getLayoutParams();
        layoutParams.width = width;
        sildView.setLayoutParams(layoutParams);
        int center = (right - left) / 2 - width / 2;
        float startX = center + lastView.getLeft();
        float finishX = center + left;
        SileAnimator(sildView, startX, finishX);

        lastView = view;
    }

    /**
     * Places the slider under the first tab. getLeft and getRight return 0 until layout has run,
     * so the work waits for the first global layout, and the listener is removed so it runs only
     * once.
     */
    private void initSildView(final View view) {
        lastView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                left = view.getLeft();
                right = view.getRight();
                int width = (int) getTextWidth(((TextView) view).getText().toString().trim());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sildView.getLayoutParams();
                layoutParams.width = width;
                sildView.setLayoutParams(layoutParams);
                // Here lastView is the same view, so startX equals finishX, and the 1 ms animation
                // only sets the slider's position without visible motion.
                int center = (right - left) / 2 - width / 2;
                float startX = center + lastView.getLeft();
                float finishX = center + left;
                ObjectAnimator animator = ObjectAnimator.ofFloat(sildView, "translationX", startX, finishX);
                animator.setDuration(1);
                animator.start();
            }
        });
    }

    private void SileAnimator(View view, float startX, float finishX) {
        Log.i("dddd", startX + "      " + finishX);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startX, finishX);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Measures str at 15 sp, scaling the size by scaledDensity; with scaledDensity 2 the paint
     * uses 30 px. It does not use the tab's own paint, so the width fits the tab text only if the
     * tabs are also drawn at 15 sp.
     */
    public float getTextWidth(String text) {
        TextPaint paint = new TextPaint();
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(15 * scaledDensity);
        return paint.measureText(text);
    }

    /**
     * Disables the selected tab, so clicking the active tab does nothing, and enables the others.
     * Every tab gets this activity as its click listener.
     */
    private void changeTextBar(int type) {
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TextView textView = list.get(i);
            if (i == type) {
                textView.setEnabled(false);
                textView.setOnClickListener(this);
            } else {
                textView.setEnabled(true);
                textView.setOnClickListener(this);
            }
        }

    }

    /**
     * Requests one page of messages of the given type and appends them to msgList. It never clears
     * the list, so callers clear it first when starting over. A network error shows a toast, and a
     * failed load-more page is requested again on the next load-more.
     */
    private void getData(final String type, final int page) {
        MyHttpClient.Get(this)
                .url(Tools.url + "/message/index")
                .addParams("type", type)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (page > 0 && page == MessageActivity.this.page && type.equals(msgtype)) {
                    MessageActivity.this.page--;
                }
                ToastUtils.showToast(MessageActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "message/index : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject json) {
                        if (!type.equals(msgtype)) {
                            return;
                        }
                        // Expects data.items in the response. Each item becomes a MessageBean, and
                        // the raw created seconds are kept in time for the details screen.
                        JSONArray items = json.getJSONObject("data").optJSONArray("items");
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject object = items.optJSONObject(i);
                            MessageBean bean = new MessageBean();
                            String title = object.optString("title");
                            String content = object.optString("content");
                            String msg_id = object.optString("msg_id");
                            // created defaults to "0" when it is absent. The raw value is stored
                            // in created first, so if parsing below fails, the unformatted string
                            // stays as the display value.
                            String created = object.optString("created", "0");
                            int read = object.optInt("read");
                            bean.setTitle(title);
                            bean.setContent(content);
                            bean.setMsg_id(msg_id);
                            bean.setTime(created);
                            bean.setRead(read);
                            bean.setCreated(created);

                            try {
                                long createdSeconds = Long.parseLong(created);
                                long now = System.currentTimeMillis();
                                Log.i("dddd", createdSeconds + "   ll  " + now);
                                Date date = new Date(createdSeconds * 1000);
                                Date nowDate = new Date(now);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");

                                String createdDay = simpleDateFormat.format(date);
                                String today = simpleDateFormat.format(nowDate);
                                Log.i("dddd", createdDay + "   tt  " + today);

                                // Both moments are formatted as yy/MM/dd. Equal strings mean the
                                // message is from today, so only HH:mm is shown; otherwise the
                                // date is shown.
                                if (createdDay.equals(today)) {
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                                    bean.setCreated(simpleDateFormat1.format(date));
                                } else {
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yy/MM/dd");
                                    bean.setCreated(simpleDateFormat1.format(date));
                                }
                            } catch (Exception e) {
                                Log.i("dddd", "转换异常");
                            }

                            msgList.add(bean);
                        }
                        // Notified once after the whole page is appended, so the new rows appear
                        // in server order after the existing ones.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        if (page > 0 && page == MessageActivity.this.page && type.equals(msgtype)) {
                            MessageActivity.this.page--;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The back bar closes the screen and posts a pay_success EventBean on the default EventBus for
     * any subscriber.
     */
    @OnClick(R.id.ll_fanhui)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                EventBus.getDefault().post(new EventBean("pay_success"));
                break;
        }
    }

    /**
     * Each tab clears the list at once so old rows disappear before the new request. It then
     * updates the enabled states and the slider and loads page 0 of its message type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_bar_1:
                msgList.clear();
                adapter.notifyDataSetChanged();
                changeTextBar(0);
                startAnimator(view);
                page = 0;
                msgtype = notice;
                getData(msgtype, page);
                break;
            case R.id.order_bar_2:
                msgList.clear();
                adapter.notifyDataSetChanged();
                changeTextBar(1);
                startAnimator(view);
                page = 0;
                msgtype = announcement;
                getData(msgtype, page);
                break;
            case R.id.order_bar_3:
                msgList.clear();
                adapter.notifyDataSetChanged();
                changeTextBar(2);
                startAnimator(view);
                page = 0;
                msgtype = todo;
                getData(msgtype, page);
                break;
        }
    }


    /**
     * Adapter over msgList; each row is bound from the list entry at its position.
     */
    class MessageAdater extends RecyclerView.Adapter<MessageViewHolder> {

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_itme, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, final int position) {
            final MessageBean bean = msgList.get(position);
            // Holders are recycled, so a row left swiped open is closed before it is rebound.
            holder.swipeLayout.close();
            // read 0 shows the unread icon; any other value shows the read icon.
            if (bean.getRead() == 0) {
                holder.isReadIcon.setImageResource(R.drawable.new_message_pic);
            } else {
                holder.isReadIcon.setImageResource(R.drawable.new_message_pic_fa);
            }
            holder.titleView.setText(bean.getTitle());
            holder.contentView.setText(bean.getContent());
            holder.timeView.setText(bean.getCreated());
            // Delete removes the row locally and refreshes before sending the server request.
            // Neither request callback changes the list afterwards.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    msgList.remove(position);
                    MessageAdater.this.notifyDataSetChanged();
                    deleteMessage(bean.getMsg_id());

                }
            });
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the current msgtype to the label shown as the details title, or an
                    // empty string if none matches. The raw seconds value goes in time so the
                    // details screen formats it itself, and the read request is sent after that
                    // screen is started.
                    Intent intent = new Intent(MessageActivity.this, MessagaeDetailsActivity.class);
                    String type = "";
                    if (msgtype.equals(notice)) {
                        type = "消息";
                    } else if (msgtype.equals(announcement)) {
                        type = "公告";
                    } else if (msgtype.equals(todo)) {
                        type = "待办";
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("time", bean.getTime());
                    intent.putExtra("content", bean.getContent());
                    startActivity(intent);
                    readMessage(bean.getMsg_id());
                }
            });

        }

        @Override
        public int getItemCount() {
            return msgList.size();
        }
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * layout again.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView isReadIcon;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        SwipeItemLayout swipeLayout;
        Button deleteButton;
        LinearLayout mainLayout;

        public MessageViewHolder(View view) {
            super(view);
            isReadIcon = (ImageView) view.findViewById(R.id.msg_is_read);
            titleView = (TextView) view.findViewById(R.id.msg_title);
            contentView = (TextView) view.findViewById(R.id.msg_content);
            timeView = (TextView) view.findViewById(R.id.time);
            swipeLayout = (SwipeItemLayout) view.findViewById(R.id.SwipeItemLayout);
            deleteButton = (Button) view.findViewById(R.id.delete);
            mainLayout = (LinearLayout) view.findViewById(R.id.main);

        }
    }

    /**
     * Posts msg_id to the delete endpoint. Only a network error has a visible effect, as a toast.
     */
    private void deleteMessage(String msgid) {
        MyHttpClient.Post(this)
                .url(Tools.url + "/message/delete")
                .addParams("msg_id", msgid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(MessageActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/message/delete : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onIsOK(JSONObject json) {

                            }
                        });

                    }
                });
    }

    /**
     * Posts msg_id to the read endpoint. As with deleteMessage, only a network error is shown.
     */
    private void readMessage(String msgid) {
        MyHttpClient.Post(this)
                .url(Tools.url + "/message/read")
                .addParams("msg_id", msgid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(MessageActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "message/read : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onIsOK(JSONObject json) {

                            }
                        });

                    }
                });
    }

}
