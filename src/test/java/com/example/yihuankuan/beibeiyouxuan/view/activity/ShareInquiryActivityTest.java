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

@RunWith(RobolectricTestRunner.class)
public class ShareInquiryActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private ShareInquiryActivity open(String phone, int level) throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(phone));
        return Robolectric.buildActivity(ShareInquiryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareInquiryActivity.class).putExtra("shareMoney", level))
                .setup().get();
    }

    @Test
    public void listsProfitOfEachFriendLevel() throws Exception {
        String referrer = StandIn.signUp(AgentTeam.PASSWORD);
        String friend = AgentTeam.signUp(referrer);
        AgentTeam.activateVip(friend);

        ShareInquiryActivity a = open(referrer, 1);
        RecyclerView list = a.findViewById(R.id.lisivew);
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("贡献账户：" + friend, ((TextView) row.findViewById(R.id.mobile_phone)).getText().toString());
        assertEquals("¥+99.00/29.70", ((TextView) row.findViewById(R.id.textview_money)).getText().toString());
        assertEquals("交易类型：会员升级", ((TextView) row.findViewById(R.id.channel)).getText().toString());

        ShareInquiryActivity second = open(referrer, 2);
        StandIn.await(() -> second.findViewById(R.id.imageview).getVisibility() == View.VISIBLE);
    }
}
