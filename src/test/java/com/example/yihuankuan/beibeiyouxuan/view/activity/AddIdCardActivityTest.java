package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddIdCardActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        token = CardsSetUp.verifiedMember("吴九");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.putString(RuntimeEnvironment.getApplication(), Tools.realName, "吴九");
    }

    /** A tap on a bound view; idling re-arms ButterKnife's guard against double taps. */
    private static void click(AddIdCardActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field, turns the picker's columns to the given rows and confirms. */
    private static void pick(AddIdCardActivity activity, int field, int... rows) {
        click(activity, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = StandIn.views(picker.getWindow().getDecorView(), View.class);
        int column = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(rows[column++]);
            }
        }
        assertEquals(rows.length, column);
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    private static String text(AddIdCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject card(String token) throws Exception {
        return new JSONObject(StandIn.call("GET", "/card/list", null, token)).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void addsCreditCardWithDetectedBankAndPickedDates() throws Exception {
        AddIdCardActivity activity = Robolectric.buildActivity(AddIdCardActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.et_bank_number);
        number.requestFocus();
        number.setText("6225 7600 0000 0004");
        activity.findViewById(R.id.et_cvv2).requestFocus();
        StandIn.await(() -> text(activity, R.id.et_bank_name).equals("招商银行"));

        ((EditText) activity.findViewById(R.id.et_cvv2)).setText("321");
        ((EditText) activity.findViewById(R.id.et_mobile_phone)).setText("13900000000");
        pick(activity, R.id.et_youxiaoqi, 2, 8);   // March 2027
        pick(activity, R.id.et_zhangdanri, 9);
        pick(activity, R.id.et_huankuanri, 26);
        assertEquals("0327", text(activity, R.id.et_youxiaoqi));
        assertEquals("10", text(activity, R.id.et_zhangdanri));
        assertEquals("27", text(activity, R.id.et_huankuanri));

        click(activity, R.id.bt_bangding);
        StandIn.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject card = card(token);
        assertEquals("CREDIT", card.getString("type"));
        assertEquals("0004", card.getString("mask"));
        assertEquals("0327", card.getString("expire"));
        assertEquals("10", card.getString("bill_date"));
        assertEquals("27", card.getString("due_date"));
    }

    @Test
    public void unreadableNumberOrMissingFieldsAreRefused() throws Exception {
        AddIdCardActivity activity = Robolectric.buildActivity(AddIdCardActivity.class).setup().get();
        click(activity, R.id.bt_bangding);
        assertEquals("银行卡号为空", ShadowToast.getTextOfLatestToast());

        EditText number = activity.findViewById(R.id.et_bank_number);
        number.requestFocus();
        number.setText("1234");
        activity.findViewById(R.id.et_cvv2).requestFocus();
        StandIn.await(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        click(activity, R.id.bt_bangding);
        assertEquals("该卡信息暂未录入，请联系客服为您解决", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_bank_name)).setText("招商银行");
        click(activity, R.id.bt_bangding);
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editsCardAndReturnsToWallet() throws Exception {
        String id = new JSONObject(CardsSetUp.addCredit(token, "6253300000000000003", "5", "23"))
                .getJSONObject("data").getString("card_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIdCardActivity.class);
        intent.putExtra("bank_card_last_number", "0003");
        intent.putExtra("type", "alter");
        intent.putExtra("bank_card_id", id);
        intent.putExtra("bank_name", "工商银行");
        intent.putExtra("bank_bill_date", "5");
        intent.putExtra("bank_due_date", "23");
        intent.putExtra("bank_expire", "0328");
        intent.putExtra("mobile", "13800000000");
        AddIdCardActivity activity = Robolectric.buildActivity(AddIdCardActivity.class, intent).setup().get();
        assertEquals("更新卡信息", text(activity, R.id.tv_title));
        assertEquals("***", text(activity, R.id.et_cvv2));

        pick(activity, R.id.et_huankuanri, 24);
        click(activity, R.id.bt_bangding);
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardBagActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JSONObject card = card(token);
        assertEquals("25", card.getString("due_date"));
        assertEquals("5", card.getString("bill_date"));
    }
}
