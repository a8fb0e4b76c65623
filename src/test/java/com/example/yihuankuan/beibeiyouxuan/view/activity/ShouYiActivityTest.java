package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShouYiActivityTest {

    private String earner, sub;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        earner = AgentTeam.signUp(AgentTeam.TOP);
        sub = AgentTeam.signUp(earner);
        AgentTeam.activateVip(sub);                     // the earner's stage-1 share of 99 yuan: 29.70
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(earner));
    }

    /** The earnings screen as the home and "my" pages start it, once its totals and rows have come. */
    static ShouYiActivity open() throws Exception {
        ShouYiActivity activity = Robolectric.buildActivity(ShouYiActivity.class).setup().get();
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.count_available)).length() > 0
                && ((RecyclerView) activity.findViewById(R.id.shouyi_recycler)).getAdapter().getItemCount() > 0);
        AgentTeam.settle();
        return activity;
    }

    @Test
    public void showsTheEarningsByStageAndTheRowsOfAStage() throws Exception {
        ShouYiActivity activity = open();
        assertEquals("29.70", ((TextView) activity.findViewById(R.id.count_total)).getText().toString());
        assertEquals("29.70", ((TextView) activity.findViewById(R.id.count_available)).getText().toString());
        assertEquals("29.70", ((TextView) activity.findViewById(R.id.yet_tixian_money)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.shouyi_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals(3, list.getAdapter().getItemCount());
        View stage1 = list.getChildAt(0);
        assertEquals("一级收入", ((TextView) stage1.findViewById(R.id.level)).getText().toString());
        assertEquals("29.70", ((TextView) stage1.findViewById(R.id.profit)).getText().toString());
        assertEquals("99.00", ((TextView) stage1.findViewById(R.id.amount)).getText().toString());

        stage1.findViewById(R.id.linear).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("一级收益明细", next.getStringExtra("title"));
        ClientInfoAcitivity detail = ClientInfoAcitivityTest.open(next);
        View row = ClientInfoAcitivityTest.row(detail, 0);
        assertEquals(sub, ((TextView) row.findViewById(R.id.contribute_phone)).getText().toString());
        assertEquals("￥29.70", ((TextView) row.findViewById(R.id.contribute_money)).getText().toString());
        assertEquals("会员升级", ((TextView) row.findViewById(R.id.trade_type)).getText().toString());
        assertEquals("￥99.00", ((TextView) row.findViewById(R.id.trade_money)).getText().toString());
    }
}
