package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindSaveCardActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private BindSaveCardActivity open(String token, Intent intent) {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        return Robolectric.buildActivity(BindSaveCardActivity.class, intent).setup().get();
    }

    private void fill(BindSaveCardActivity activity, String cardNo, String mobile) {
        ((EditText) activity.findViewById(R.id.et_card_no)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
    }

    private static JSONArray cards(String token) throws Exception {
        return new JSONObject(StandIn.call("GET", "/card/list", null, token)).getJSONArray("data");
    }

    @Test
    public void bindsFirstDebitCard() throws Exception {
        String token = CardsSetUp.verifiedMember("孙七");
        BindSaveCardActivity activity = open(token, new Intent(RuntimeEnvironment.getApplication(), BindSaveCardActivity.class));
        EditText cardNo = activity.findViewById(R.id.et_card_no);
        cardNo.requestFocus();
        fill(activity, "6222020000000000001", "13800000000");
        activity.findViewById(R.id.et_mobile).requestFocus();
        TextView bank = activity.findViewById(R.id.tv_bank_name);
        StandIn.await(() -> bank.getText().toString().equals("工商银行"));

        activity.findViewById(R.id.bt_commit).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getBoolean(activity, "haveCard", false));
        JSONObject card = cards(token).getJSONObject(0);
        assertEquals("DEPOSIT", card.getString("type"));
        assertTrue(card.getBoolean("isDefault"));
    }

    @Test
    public void replacesTheDebitCardPassedByTheWallet() throws Exception {
        String token = CardsSetUp.verifiedMember("孙七");
        CardsSetUp.bindDeposit(token, "6222020000000000001");
        JSONObject old = cards(token).getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSaveCardActivity.class);
        intent.putExtra("save_card_mask", old.getString("mask"));
        intent.putExtra("save_card_name", old.getString("bankName"));
        intent.putExtra("save_card_id", old.getString("card_id"));
        BindSaveCardActivity activity = open(token, intent);
        assertEquals("更换储蓄卡", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("当前储蓄卡：工商银行（尾号0001）", ((TextView) activity.findViewById(R.id.tv_old_card)).getText().toString());

        fill(activity, "6228480000000000002", "13800000000");
        activity.findViewById(R.id.bt_commit).performClick();
        StandIn.await(activity::isFinishing);
        JSONArray now = cards(token);
        assertEquals(1, now.length());
        assertEquals("0002", now.getJSONObject(0).getString("mask"));
    }

    @Test
    public void refusesMissingNumberShortMobileAndCreditCard() throws Exception {
        BindSaveCardActivity activity = open(CardsSetUp.verifiedMember("孙七"),
                new Intent(RuntimeEnvironment.getApplication(), BindSaveCardActivity.class));
        activity.findViewById(R.id.bt_commit).performClick();
        assertEquals("请填写卡号", ShadowToast.getTextOfLatestToast());
        fill(activity, "6222020000000000001", "1380000");
        activity.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(activity, "6253300000000000003", "13800000000");
        activity.findViewById(R.id.bt_commit).performClick();
        StandIn.await(() -> "请绑定储蓄卡".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
