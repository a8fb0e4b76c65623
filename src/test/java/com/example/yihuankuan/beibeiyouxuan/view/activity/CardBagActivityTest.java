package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.CustomDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardBagActivityTest {

    private String token;
    private String creditId;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        token = CardsSetUp.verifiedMember("周八");
        CardsSetUp.bindDeposit(token, "6222020000000000001");
        creditId = new JSONObject(CardsSetUp.addCredit(token, "6253300000000000003", "5", "23"))
                .getJSONObject("data").getString("card_id");
    }

    private CardBagActivity open() throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        CardBagActivity activity = Robolectric.buildActivity(CardBagActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.card_recycler);
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDebitCardOnTopAndCreditCardsBelowWithTheirEditScreens() throws Exception {
        CardBagActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.card_recycler);
        View head = list.getChildAt(0);
        View row = list.getChildAt(1);
        assertEquals("0001", text(head, R.id.card_mask));
        assertEquals("工商银行", text(head, R.id.card_name));
        assertEquals("0003", text(row, R.id.card_mask));
        assertEquals("账单日5号", text(row, R.id.bill_date));
        assertEquals("还款日23号", text(row, R.id.due_date));

        head.findViewById(R.id.card_bag_revise).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindSaveCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("0001", bind.getStringExtra("save_card_mask"));

        row.findViewById(R.id.card_bag_revise).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddIdCardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("alter", edit.getStringExtra("type"));
        assertEquals(creditId, edit.getStringExtra("bank_card_id"));
        assertEquals("0328", edit.getStringExtra("bank_expire"));
    }

    @Test
    public void deletesCreditCardAfterConfirming() throws Exception {
        CardBagActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.card_recycler);
        list.getChildAt(1).findViewById(R.id.simple_adapter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        StandIn.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new JSONObject(StandIn.call("GET", "/card/list", null, token)).getJSONArray("data").length());
    }
}
