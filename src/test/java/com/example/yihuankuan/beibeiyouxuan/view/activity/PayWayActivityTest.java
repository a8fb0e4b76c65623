package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: collect from one's own credit card (PayWayActivity, FillOptionsActivity, pay by SMS code). */
@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {

    private static Intent nextStarted(Activity activity, Class<?> expected) throws Exception {
        PlanMember.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void submit(Activity activity) {
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tijiao).performClick();
    }

    @Test
    public void collectWithAreaOptionAndSmsCode() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        member.uploadPhoto();
        member.readyFor("shoukuanbao");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class).putExtra("card_id", member.cardId);
        PayWayActivity activity = Robolectric.buildActivity(PayWayActivity.class, start).setup().get();
        TextView mask = activity.findViewById(R.id.bank_number_last);
        PlanMember.await(() -> mask.getText().length() == 4);

        EditText money = activity.findViewById(R.id.et_money);
        money.setText("5");
        submit(activity);
        PlanMember.await(() -> "最低金额为10元，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("30000");
        submit(activity);
        PlanMember.await(() -> "最高金额为20000元，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("9.5");
        submit(activity);
        PlanMember.await(() -> "最低金额为10元，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        money.setText("1000");
        TextView arrives = activity.findViewById(R.id.daozhang_money);
        String actual = new org.json.JSONObject(StandIn.call("POST", "/collect/assess", "card_id=" + member.cardId + "&money=1000",
                member.token)).getJSONObject("data").getString("actual");
        PlanMember.await(() -> actual.contentEquals(arrives.getText()));
        submit(activity);
        Intent fill = nextStarted(activity, FillOptionsActivity.class);
        assertEquals("collect", fill.getStringExtra("type"));

        FillOptionsActivity options = Robolectric.buildActivity(FillOptionsActivity.class, fill).setup().get();
        LinearLayout fields = options.findViewById(R.id.get_fill_lin);
        EditText area = fields.getChildAt(0).findViewById(R.id.itme_input);
        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        StandIn.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("上海市上海市", area.getText().toString());
        options.findViewById(R.id.bt_confirm).performClick();
        Intent sms = nextStarted(options, PaySmsActivity.class);
        assertEquals("sk", sms.getStringExtra("type"));

        PaySmsActivity pay = Robolectric.buildActivity(PaySmsActivity.class, sms).setup().get();
        String code = StandIn.logged("SMS", member.phone);
        EditText codeField = pay.findViewById(R.id.et_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        pay.findViewById(R.id.bt_register).performClick();
        PlanMember.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeField.setText(code);
        pay.findViewById(R.id.bt_register).performClick();
        PlanMember.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(pay, GetOrderActivity.class);
        assertTrue(StandIn.call("GET", "/order/collects?status=progress&page=0", null, member.token).contains("1000.00"));
    }

    @Test
    public void collectionChannelAsksForPhotoBeforeRegistering() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChannelBaojian.class)
                .putExtra("data", new org.json.JSONObject(StandIn.call("POST", "/channel/merchant-info", "channel=shoukuanbao",
                        member.token)).getJSONObject("data").getJSONArray("options").toString())
                .putExtra("channel", "shoukuanbao").putExtra("card_id", member.cardId)
                .putExtra("card_name", "招商银行").putExtra("mask", "1234");
        ChannelBaojian activity = Robolectric.buildActivity(ChannelBaojian.class, start).setup().get();
        LinearLayout fields = activity.findViewById(R.id.attribute_linear);
        activity.findViewById(R.id.comfirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(0).findViewById(R.id.itme_input)).setText("张三");
        ((EditText) fields.getChildAt(1).findViewById(R.id.itme_input)).setText("110101199003071234");
        fields.getChildAt(2).findViewById(R.id.selector_leibie).performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        activity.findViewById(R.id.comfirm).performClick();
        Intent upload = nextStarted(activity, UploadFileActivity.class);
        assertEquals(0x300, upload.getIntExtra("requestCode", 0));
        assertEquals("请先上传身份证正面照片", ShadowToast.getTextOfLatestToast());
    }
}
