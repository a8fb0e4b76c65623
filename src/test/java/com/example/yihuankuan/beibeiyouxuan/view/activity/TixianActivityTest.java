package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.WithdrawSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TixianActivityTest {

    private String earner;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        earner = AgentTeam.signUp(AgentTeam.TOP);
        AgentTeam.activateVip(AgentTeam.signUp(earner));       // 29.70 to withdraw
        AgentTeam.setPaymentPassword(earner, "135790");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(earner));
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), Tools.RZ, true);
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "haveCard", true);
    }

    /** From the earnings screen's withdraw button, with the balance it passes on. */
    private TixianActivity open() throws Exception {
        ShouYiActivity shouYi = ShouYiActivityTest.open();
        shouYi.findViewById(R.id.tixian).performClick();
        Intent next = shadowOf(shouYi).getNextStartedActivity();
        TixianActivity activity = Robolectric.buildActivity(TixianActivity.class, next).setup().get();
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.lowset_money)).length() > 0);
        AgentTeam.settle();
        return activity;
    }

    private PopupWindow ask(TixianActivity activity, String money) throws Exception {
        ((TextView) activity.findViewById(R.id.et_money)).setText(money);
        activity.findViewById(R.id.bt_post_tixian).performClick();
        AgentTeam.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void type(PopupWindow popup, String password) throws Exception {
        GridView keys = popup.getContentView().findViewById(R.id.gv_keybord);
        for (char c : password.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog
                || ShadowToast.getTextOfLatestToast() != null);
        AgentTeam.settle();
    }

    @Test
    public void withdrawsAndTheBalanceDrops() throws Exception {
        TixianActivity activity = open();
        assertEquals("可提现金额：29.70", ((TextView) activity.findViewById(R.id.all_money)).getText().toString());
        assertEquals("10", ((TextView) activity.findViewById(R.id.lowset_money)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.lowset_fee)).getText().toString());
        PopupWindow popup = ask(activity, "20");
        assertTrue(popup.isShowing());
        type(popup, "135790");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawSuccessDialog);
        assertEquals("恭喜您，提款成功！", ((TextView) dialog.findViewById(R.id.tv_common_dialog_hint)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("9.70", ((TextView) ShouYiActivityTest.open().findViewById(R.id.count_available)).getText().toString());
    }

    @Test
    public void refusesAmountsBelowTheMinimumOrAboveTheBalance() throws Exception {
        TixianActivity activity = open();
        assertNull(ask(activity, "5"));
        assertEquals("提现金额不能低于10元", ShadowToast.getTextOfLatestToast());
        assertNull(ask(activity, "30"));
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPaymentPasswordWithdrawsNothing() throws Exception {
        TixianActivity activity = open();
        PopupWindow popup = ask(activity, "20");
        type(popup, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
        assertFalse(activity.isFinishing());
        assertEquals("29.70", AgentTeam.available(earner));
    }

    @Test
    public void withoutAPaymentPasswordOpensItsSetting() throws Exception {
        String other = AgentTeam.signUp(AgentTeam.TOP);
        AgentTeam.activateVip(AgentTeam.signUp(other));
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(other));
        TixianActivity activity = open();
        assertNull(ask(activity, "20"));
        assertEquals(ResetPayPasswrodActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
