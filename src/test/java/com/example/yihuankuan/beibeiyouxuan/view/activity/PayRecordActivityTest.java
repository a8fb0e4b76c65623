package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;
import com.fennonor.pay.util.QrPaySignUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {

    /** An order of the merchant on the QR-pay stand-in (set-up, signed as the app signs): returns its code_url. */
    private static String order(String payType, int cents) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("mer_id", SPUtils.getString(app, "merchant_id", ""));
        map.put("out_order_no", String.valueOf(System.nanoTime()));
        map.put("amount", String.valueOf(cents));
        map.put("pay_type", payType);
        map.put("sign", QrPaySignUtil.createSign(map, SPUtils.getString(app, "pay_key", ""), SPUtils.getString(app, "pay_secret", "")));
        HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.getSetting("qrpay.url") + "/qrpay/order/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8));
        String answer = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(answer).getJSONObject("data").getString("code_url");
    }

    /** The amount the first row shows, or null while the list is empty. */
    private static String firstAmount(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_pay_money)).getText().toString();
    }

    /** Picks the month in the month picker and confirms it. */
    private static void pickMonth(PayRecordActivity activity, Calendar month) {
        activity.findViewById(R.id.ll_switch_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup columns = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) columns.getChildAt(0)).setValue(month.get(Calendar.YEAR) - 1900);
        ((NumberPicker) columns.getChildAt(1)).setValue(month.get(Calendar.MONTH));
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** A finger's pull on the list: down (dy > 0) refreshes, up (dy < 0) loads more; then the indicator's 2 s pass. */
    private static void pull(View refresh, int dy) {
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void morePagesFollowTheFirstAfterStartRefreshAndMonthPick() throws Exception {
        MerchantMember.create(1);
        for (int i = 1; i <= 11; i++) {   // a page holds 10
            order("weixin", i * 100);
        }
        PayRecordActivity activity = Robolectric.buildActivity(PayRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRecordActivity.class).putExtra("pay_type", "weixin"))
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View refresh = activity.findViewById(R.id.refreshLayout);
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
        pull(refresh, -400);
        StandIn.await(() -> list.getAdapter().getItemCount() == 11);
        pull(refresh, 400);
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
        pull(refresh, -400);
        StandIn.await(() -> list.getAdapter().getItemCount() == 11);
        pickMonth(activity, Calendar.getInstance());   // the same month again: from its first page
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void recordsFollowThePayTypeAndTheMonth() throws Exception {
        MerchantMember.create(1);
        MerchantMember.open(order("weixin", 1250));
        order("alipay", 800);
        // as OtherCollectionActivity's 收款记录 starts it from the WeChat screen
        PayRecordActivity activity = Robolectric.buildActivity(PayRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRecordActivity.class).putExtra("pay_type", "weixin"))
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        StandIn.await(() -> firstAmount(list) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+12.50", firstAmount(list));

        activity.findViewById(R.id.ll_switch_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.rl_checked_zfb).performClick();
        types.findViewById(R.id.tv_submit).performClick();
        assertEquals("支付宝", ((TextView) activity.findViewById(R.id.tv_pay_type)).getText().toString());
        StandIn.await(() -> "8.00".equals(firstAmount(list)));
        assertEquals(1, list.getAdapter().getItemCount());
        // the month before: nothing
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        pickMonth(activity, before);
        StandIn.await(() -> activity.findViewById(R.id.sv_other_state).getVisibility() == View.VISIBLE);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(before.getTime()),
                ((TextView) activity.findViewById(R.id.tv_pay_time)).getText().toString());
    }
}
