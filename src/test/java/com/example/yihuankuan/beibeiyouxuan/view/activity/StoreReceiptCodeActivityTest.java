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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved code is a snapshot of the drawn panel
public class StoreReceiptCodeActivityTest {

    @Test
    public void theStoreCodeIsShownAndSaved() throws Exception {
        MerchantMember.create(1);
        // as CollectionActivity / HomeFragment start it
        StoreReceiptCodeActivity activity = Robolectric.buildActivity(StoreReceiptCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreReceiptCodeActivity.class)).setup().get();
        ImageView qr = (ImageView) activity.findViewById(R.id.image_zxing);
        StandIn.await(() -> qr.getDrawable() != null);
        String url = MerchantMember.qrText(qr);
        String merId = SPUtils.getString(activity, "merchant_id", "");
        String storeId = SPUtils.getString(activity, "store_id", "");
        assertEquals(MyApplication.getSetting("qrpay.url") + "/qrpay/store/" + merId + "/" + storeId, url);
        assertTrue(MerchantMember.open(url).contains("向商户 " + merId));

        activity.findViewById(R.id.tv_title_right).performClick();
        StandIn.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
