package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiXianRecordActivityTest {

    @Test
    public void listsTheWithdrawals() throws Exception {
        StandIn.start();
        String earner = AgentTeam.signUp(AgentTeam.TOP);
        AgentTeam.activateVip(AgentTeam.signUp(earner));
        AgentTeam.setPaymentPassword(earner, "135790");
        String token = AgentTeam.token(earner);
        StandIn.call("POST", "/withdraw/create", "money=12.5&password=135790", token);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);

        ShouYiActivity shouYi = ShouYiActivityTest.open();
        shouYi.findViewById(R.id.tixian_record).performClick();
        Intent next = shadowOf(shouYi).getNextStartedActivity();
        TiXianRecordActivity activity = Robolectric.buildActivity(TiXianRecordActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        AgentTeam.settle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("12.50", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals("处理中", ((TextView) row.findViewById(R.id.zhuangtai)).getText().toString());
        assertEquals(10, ((TextView) row.findViewById(R.id.time)).getText().toString().indexOf(' '));
    }
}
