package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperateStateActivityTest {

    @Test
    public void aRejectedMerchantResubmitsWithTheLastApplicationFilledIn() throws Exception {
        MerchantMember.create(8);
        // HomeFragment's 商家入驻 for merchant_status 8
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperateStateActivity.class)
                .putExtra("title", "商户入驻失败").putExtra("type", "shoppingunitstate_fail");
        OperateStateActivity state = Robolectric.buildActivity(OperateStateActivity.class, intent).setup().get();
        assertEquals("资料提交失败", ((TextView) state.findViewById(R.id.tv_state)).getText().toString());
        state.findViewById(R.id.ll_resubmit).performClick();
        assertTrue(state.isFinishing());
        Intent next = shadowOf(state).getNextStartedActivity();
        assertEquals(ShoppingunitActivity.class.getName(), next.getComponent().getClassName());

        ShoppingunitActivity form = Robolectric.buildActivity(ShoppingunitActivity.class, next).setup().get();
        StandIn.await(() -> form.getmFragments().get(0).getView() != null);
        TextView name = (TextView) form.getmFragments().get(0).getView().findViewById(R.id.et_input_merchant_name);
        assertEquals("测试商户", name.getText().toString());
        assertEquals("川菜", ((TextView) form.getmFragments().get(0).getView().findViewById(R.id.tv_business_trade_type))
                .getText().toString());
    }
}
