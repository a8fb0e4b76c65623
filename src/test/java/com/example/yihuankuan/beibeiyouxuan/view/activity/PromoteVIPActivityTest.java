package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.AgreeProtocolDialog;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upgrade to VIP: VipInformationActivity -> AgreeProtocolDialog -> UpgradeDialog -> PromoteVIPActivity. */
@RunWith(RobolectricTestRunner.class)
public class PromoteVIPActivityTest {

    private static final int ONLINE = 0, CODE = 1;

    private String member;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        member = AgentTeam.signUp(AgentTeam.TOP);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(member));
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "agreeVipProtocol", false);
    }

    /** The home page's "会员升级": agree to the protocol, pick a way in the upgrade dialog. */
    private PromoteVIPActivity open(int way) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipInformationActivity.class);
        intent.putExtra("isVip", false);
        intent.putExtra("isView", false);
        VipInformationActivity vip = Robolectric.buildActivity(VipInformationActivity.class, intent).setup().get();
        AgentTeam.settle();
        vip.findViewById(R.id.money4).performClick();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof AgreeProtocolDialog);
        protocol.findViewById(R.id.ll_agree_protocol).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("立即升级", ((TextView) upgrade.getWindow().findViewById(R.id.tv_title)).getText().toString());
        ((GridView) upgrade.getWindow().findViewById(R.id.share_gridView)).performItemClick(null, way, way);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals("99", next.getStringExtra("vip_price"));
        PromoteVIPActivity activity = Robolectric.buildActivity(PromoteVIPActivity.class, next).setup().get();
        assertEquals("￥99", ((TextView) activity.findViewById(R.id.money)).getText().toString());
        return activity;
    }

    private void activate(PromoteVIPActivity activity) throws Exception {
        activity.findViewById(R.id.bt_zhifu_two).performClick();
        AgentTeam.settle();
    }

    private String level() throws Exception {
        return AgentTeam.info(member).toString();
    }

    @Test
    public void upgradesWithAnActivationCode() throws Exception {
        PromoteVIPActivity activity = open(CODE);
        ((TextView) activity.findViewById(R.id.jihuoma)).setText(StandIn.logged("CODE", "VIP"));
        activate(activity);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(level(), level().contains("VIP会员"));
    }

    @Test
    public void refusesAnEmptyOrUnknownCode() throws Exception {
        PromoteVIPActivity activity = open(CODE);
        activity.findViewById(R.id.bt_zhifu_two).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        AgentTeam.settle();                                     // the button takes clicks again
        ((TextView) activity.findViewById(R.id.jihuoma)).setText("NOSUCHCODE");
        activate(activity);
        assertEquals("激活码无效或已使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upgradesWithAScannedCode() throws Exception {
        PromoteVIPActivity activity = open(CODE);
        activity.findViewById(R.id.image_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CamreaActivity.class.getName(), scan.intent.getComponent().getClassName());
        ActivityController<CamreaActivity> camera = Robolectric.buildActivity(CamreaActivity.class, scan.intent).setup();
        String code = StandIn.logged("CODE", "VIP");
        ((ScannerView) camera.get().findViewById(R.id.image_code)).handOverDecodedText(code);
        assertTrue(camera.get().isFinishing());
        shadowOf(activity).receiveResult(scan.intent, shadowOf(camera.get()).getResultCode(),
                shadowOf(camera.get()).getResultIntent());
        assertEquals(code, ((TextView) activity.findViewById(R.id.jihuoma)).getText().toString());
        activate(activity);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedLinkIsNoCode() throws Exception {
        CamreaActivity camera = Robolectric.buildActivity(CamreaActivity.class).setup().get();
        ((ScannerView) camera.findViewById(R.id.image_code)).handOverDecodedText("http://example.com/x");
        assertEquals("请重新扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getResultIntent());
    }

    @Test
    public void onlinePaymentStaysUnpaid() throws Exception {
        PromoteVIPActivity activity = open(ONLINE);
        activity.findViewById(R.id.bt_zhifu_one).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        WeChatAndAlipayActivity pay = Robolectric.buildActivity(WeChatAndAlipayActivity.class, next).setup().get();
        assertEquals("支付金额：99元", ((TextView) pay.findViewById(R.id.tv_vip_price)).getText().toString());
        pay.findViewById(R.id.bt_wechat_pay).performClick();
        assertEquals("在线支付暂不可用，未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(level(), level().contains("普通会员"));
    }
}
