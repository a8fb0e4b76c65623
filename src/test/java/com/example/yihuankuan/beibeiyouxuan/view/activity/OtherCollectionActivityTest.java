package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved code is a snapshot of the drawn panel
public class OtherCollectionActivityTest {

    /** As AcceptpaymentsActivity.startNewView starts it. */
    private static OtherCollectionActivity open(String type, String title, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCollectionActivity.class)
                .putExtra("title", title).putExtra("type", type).putExtra("collectMoney", money);
        return Robolectric.buildActivity(OtherCollectionActivity.class, intent).setup().get();
    }

    @Test
    public void theQrOfTheSignedOrderIsPaidSavedAndLeadsToTheRecords() throws Exception {
        MerchantMember.create(1);
        OtherCollectionActivity activity = open("weixin", "微信收款", "12.5");
        ImageView qr = (ImageView) activity.findViewById(R.id.image_zxing);
        StandIn.await(() -> qr.getDrawable() != null);
        String url = MerchantMember.qrText(qr);
        assertTrue(url, url.startsWith(MyApplication.getSetting("qrpay.url") + "/qrpay/pay/"));
        assertTrue(MerchantMember.open(url).contains("支付成功：12.50 元"));

        activity.findViewById(R.id.ll_save_image).performClick();
        StandIn.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.ll_collect_record).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("weixin", next.getStringExtra("pay_type"));
    }

    @Test
    public void aBadSignatureIsRefused() throws Exception {
        MerchantMember.create(1);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "pay_secret", "0123456789abcdef0123456789abcdef");
        OtherCollectionActivity activity = open("alipay", "支付宝收款", "8");
        StandIn.await(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ImageView) activity.findViewById(R.id.image_zxing)).getDrawable());
    }

    @Test
    public void aMerchantNotApprovedGetsNoCode() throws Exception {
        MerchantMember.create(4);
        OtherCollectionActivity reviewing = open("unionpay", "云闪付收款", "8");
        assertEquals("商户入驻审核中，请稍等", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) reviewing.findViewById(R.id.image_zxing)).getDrawable());

        MerchantMember.create(8);
        OtherCollectionActivity rejected = open("unionpay", "云闪付收款", "8");
        assertTrue(rejected.isFinishing());
        Intent next = shadowOf(rejected).getNextStartedActivity();
        assertEquals(OperateStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shoppingunitstate_fail", next.getStringExtra("type"));
    }
}
