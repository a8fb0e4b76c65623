package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: review the schedule and start the plan (channel register, card bind by SMS, pay by payment password). */
@RunWith(RobolectricTestRunner.class)
public class RepayDetailsActivityTest {

    private RepayDetailsActivity open(PlanMember member) throws Exception {
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepayDetailsActivity.class)
                .putExtra("card_id", member.cardId).putExtra("bill_money", "3000").putExtra("reserve", "2000")
                .putExtra("mask", member.phone.substring(7)).putExtra("planned", "").putExtra("card_name", "招商银行");
        RepayDetailsActivity activity = Robolectric.buildActivity(RepayDetailsActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_bishu);
        PlanMember.await(() -> count.getText().length() > 0);
        return activity;
    }

    private Intent nextStarted(Activity activity, Class<?> expected) throws Exception {
        PlanMember.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(GridView keys, String digits) {
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void registerBindAndPayStartsThePlan() throws Exception {
        PlanMember member = PlanMember.create("135790", false);
        RepayDetailsActivity activity = open(member);
        // the first spend's expense kind is changed through LeiBieDialog
        View schedule = activity.findViewById(R.id.repay_recycler);
        schedule.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        schedule.layout(0, 0, 1080, 1920);
        TextView kind = schedule.findViewById(R.id.consume_type);
        kind.performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_leibie)).performItemClick(null, 4, 4);
        assertEquals("数码电器", kind.getText().toString());
        activity.findViewById(R.id.tv_letgo).performClick();

        Intent register = nextStarted(activity, ChannelBaojian.class);
        ChannelBaojian baojian = Robolectric.buildActivity(ChannelBaojian.class, register).setup().get();
        LinearLayout fields = baojian.findViewById(R.id.attribute_linear);
        ((EditText) fields.getChildAt(0).findViewById(R.id.itme_input)).setText("张三");
        ((EditText) fields.getChildAt(1).findViewById(R.id.itme_input)).setText("110101199003071234");
        baojian.findViewById(R.id.comfirm).performClick();
        PlanMember.await(baojian::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(baojian).getResultCode());
        shadowOf(activity).receiveResult(register, Activity.RESULT_OK, null);

        Intent bind = nextStarted(activity, ChannelBindCard.class);
        ChannelBindCard bindCard = Robolectric.buildActivity(ChannelBindCard.class, bind).setup().get();
        EditText code = bindCard.findViewById(R.id.et_code);
        code.setText("000000".equals(StandIn.logged("SMS", member.phone)) ? "111111" : "000000");
        bindCard.findViewById(R.id.comfirm).performClick();
        PlanMember.await(() -> "绑卡失败，请重新验证".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(StandIn.logged("SMS", member.phone));
        bindCard.findViewById(R.id.comfirm).performClick();
        PlanMember.await(bindCard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bindCard).getResultCode());
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);

        PlanMember.await(() -> PlanMember.shown(R.id.virtualKeyboardView) != null);
        GridView keys = PlanMember.shown(R.id.virtualKeyboardView).findViewById(R.id.gv_keybord);
        type(keys, "111111");
        PlanMember.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(null, 11, 11);
        }
        type(keys, "135790");
        PlanMember.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(activity, RetOrderActivity.class);
        String running = StandIn.call("GET", "/order/repayments?status=progress&page=0", null, member.token);
        String orderId = new org.json.JSONObject(running).getJSONArray("data").getJSONObject(0).getString("order_id");
        assertTrue(StandIn.call("GET", "/order/item?order_id=" + orderId, null, member.token).contains("数码电器"));
    }

    @Test
    public void regenerateWhileScrollingReloadsTheSchedule() throws Exception {
        PlanMember member = PlanMember.create("135790", false);
        RepayDetailsActivity activity = open(member);
        // a short list area: the rows below it come in as the user scrolls
        RecyclerView schedule = activity.findViewById(R.id.repay_recycler);
        schedule.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        schedule.layout(0, 0, 1080, 200);
        int rows = schedule.getAdapter().getItemCount();
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tv_chongxin).performClick();
        // before the new schedule comes back the user scrolls the list and taps pay
        schedule.scrollBy(0, 3000);
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tv_letgo).performClick();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        PlanMember.await(() -> schedule.getAdapter().getItemCount() == rows);
        schedule.scrollBy(0, -3000);
        schedule.layout(0, 0, 1080, 200);
        assertTrue(schedule.findViewById(R.id.itme_rqi) != null);
    }

    @Test
    public void noPaymentPasswordOpensReset() throws Exception {
        PlanMember member = PlanMember.create(null, false);
        member.readyFor("daihuan");
        RepayDetailsActivity activity = open(member);
        activity.findViewById(R.id.tv_letgo).performClick();
        nextStarted(activity, ResetPayPasswrodActivity.class);
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
    }
}
