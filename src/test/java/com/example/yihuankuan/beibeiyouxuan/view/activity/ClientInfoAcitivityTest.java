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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoAcitivityTest {

    private String member, sub, subsub;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        String agent = AgentTeam.signUp(AgentTeam.TOP);
        AgentTeam.makeAgent(agent, "2");
        member = AgentTeam.signUp(agent);
        sub = AgentTeam.signUp(member);
        subsub = AgentTeam.signUp(sub);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(agent));
    }

    /** Opens the screen as MycommunityActivity (or the screen itself) does; the first answer comes before the list's first layout pass. */
    static ClientInfoAcitivity open(Intent intent) throws Exception {
        ActivityController<ClientInfoAcitivity> controller = Robolectric.buildActivity(ClientInfoAcitivity.class, intent).create();
        StandIn.awaitQueued();
        ClientInfoAcitivity activity = controller.start().resume().visible().get();
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
        AgentTeam.settle();
        return activity;
    }

    static View row(ClientInfoAcitivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(position);
    }

    @Test
    public void showsAMembersReferralsAndTheirOwnOneLevelDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientInfoAcitivity.class);
        intent.putExtra("member_id", AgentTeam.info(member).getString("member_id"));
        intent.putExtra("type", "tui_guang");
        intent.putExtra("title", "二级商户");
        ClientInfoAcitivity activity = open(intent);
        assertEquals("二级商户", ((TextView) activity.findViewById(R.id.shanghu_tital)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        View row = row(activity, 0);
        assertEquals(sub, ((TextView) row.findViewById(R.id.cty_tx_phone)).getText().toString());
        assertEquals("1人", ((TextView) row.findViewById(R.id.cty_tx_count)).getText().toString());
        assertEquals("未认证", ((TextView) row.findViewById(R.id.cty_tx_name)).getText().toString());
        assertEquals("普通会员", ((TextView) row.findViewById(R.id.cty_tx_level)).getText().toString());

        row.findViewById(R.id.cty_linear).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentTeam.info(sub).getString("member_id"), next.getStringExtra("member_id"));
        assertTrue(next.getBooleanExtra("last", false));
        ClientInfoAcitivity last = open(next);
        assertEquals("三级商户", ((TextView) last.findViewById(R.id.shanghu_tital)).getText().toString());
        View lastRow = row(last, 0);
        assertEquals(subsub, ((TextView) lastRow.findViewById(R.id.cty_tx_phone)).getText().toString());
        assertEquals(View.GONE, lastRow.findViewById(R.id.cty_tx_count).getVisibility());
        lastRow.findViewById(R.id.cty_linear).performClick();
        assertEquals("亲，已经到底了！", ShadowToast.getTextOfLatestToast());
    }
}
