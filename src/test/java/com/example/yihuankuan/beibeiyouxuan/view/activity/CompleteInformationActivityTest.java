package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompleteInformationActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void completesCardAndCloses() throws Exception {
        PlanMember member = PlanMember.create(null, false);
        String cardNo = "6225760000" + member.phone.substring(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteInformationActivity.class)
                .putExtra("bank_name", "招商银行").putExtra("mobile_phone", member.phone).putExtra("main", "")
                .putExtra("realname", "张三").putExtra("bank_card_number", cardNo);
        CompleteInformationActivity a = Robolectric.buildActivity(CompleteInformationActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_cvv)).setText("456");
        ((EditText) a.findViewById(R.id.et_youxiaoqi)).setText("0731");
        ((EditText) a.findViewById(R.id.et_zhangdanri)).setText("5");
        a.findViewById(R.id.bt_register).performClick();
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes the next click once the looper has run
        ((EditText) a.findViewById(R.id.et_huankuanri)).setText("25");
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals("信息已完善", ShadowToast.getTextOfLatestToast());
        JSONArray cards = new org.json.JSONObject(StandIn.call("GET", "/card/list", null, member.token)).getJSONArray("data");
        assertEquals("0731", cards.getJSONObject(cards.length() - 1).getString("expire"));
    }
}
