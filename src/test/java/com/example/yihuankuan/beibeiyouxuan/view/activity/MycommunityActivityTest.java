package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.AlterProxyLevelDailog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MycommunityActivityTest {

    private String agent, member, sub;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        agent = AgentTeam.signUp(AgentTeam.TOP);          // a 金牌代理 (grade 2) of the top agent
        AgentTeam.makeAgent(agent, "2");
        member = AgentTeam.signUp(agent);
        sub = AgentTeam.signUp(member);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(agent));
    }

    private MycommunityActivity open() throws Exception {
        ActivityController<MycommunityActivity> controller = Robolectric.buildActivity(MycommunityActivity.class).create();
        // the first answer waits in the queue before the list's first layout pass
        StandIn.awaitQueued();
        MycommunityActivity activity = controller.start().resume().visible().get();
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.all_people)).length() > 0
                && ((RecyclerView) activity.findViewById(R.id.my_community_recycler)).getAdapter().getItemCount() > 1);
        AgentTeam.settle();
        return activity;
    }

    private static View row(MycommunityActivity activity) {
        RecyclerView list = activity.findViewById(R.id.my_community_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void showsTheTeamAndOpensAMembersOwnReferrals() throws Exception {
        MycommunityActivity activity = open();
        assertEquals("2", ((TextView) activity.findViewById(R.id.all_people)).getText().toString());
        assertEquals("0人", ((TextView) activity.findViewById(R.id.all_rz_people)).getText().toString());
        assertEquals("1人", ((TextView) activity.findViewById(R.id.new_add_people)).getText().toString());
        View row = row(activity);
        assertEquals(member, ((TextView) row.findViewById(R.id.cty_tx_phone)).getText().toString());
        assertEquals("1人", ((TextView) row.findViewById(R.id.cty_tx_count)).getText().toString());
        assertEquals("普通会员", ((TextView) row.findViewById(R.id.cty_tx_level)).getText().toString());

        row.findViewById(R.id.cty_linear).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientInfoAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AgentTeam.info(member).getString("member_id"), next.getStringExtra("member_id"));
        assertEquals("tui_guang", next.getStringExtra("type"));
    }

    @Test
    public void agentSetsAMembersAgentLevel() throws Exception {
        MycommunityActivity activity = open();
        row(activity).findViewById(R.id.cty_img_level_allot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlterProxyLevelDailog);
        ViewGroup choices = dialog.findViewById(R.id.alter_proxy_linear);
        assertEquals(1, choices.getChildCount());          // a plain member: the grades below the agent's own, above the base
        View choice = choices.getChildAt(0);
        assertEquals("代理", ((TextView) choice.findViewById(R.id.proxy_name)).getText().toString());
        choice.performClick();
        StandIn.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        AgentTeam.settle();
        assertEquals("代理", ((TextView) row(activity).findViewById(R.id.cty_tx_level)).getText().toString());
        // an agent below the caller: its rights can be switched off, or its grade set back to the base
        row(activity).findViewById(R.id.cty_img_level_allot).performClick();
        ViewGroup again = ShadowDialog.getLatestDialog().findViewById(R.id.alter_proxy_linear);
        assertEquals(3, again.getChildCount());
        assertEquals("关闭代理权限", ((TextView) again.getChildAt(0).findViewById(R.id.proxy_name)).getText().toString());
        assertEquals("普通会员", ((TextView) again.getChildAt(2).findViewById(R.id.proxy_name)).getText().toString());
    }

    @Test
    public void enterSearchesOnceForTheTypedPhone() throws Exception {
        MycommunityActivity activity = open();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText(member);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AgentTeam.settle();
        RecyclerView list = activity.findViewById(R.id.my_community_recycler);
        assertEquals(2, list.getAdapter().getItemCount());   // the member found, once, and the footer
    }

    @Test
    public void aMemberWhoIsNoAgentCannotSetLevels() throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", AgentTeam.token(member));
        MycommunityActivity activity = open();
        View row = row(activity);
        assertEquals(sub, ((TextView) row.findViewById(R.id.cty_tx_phone)).getText().toString());
        row.findViewById(R.id.cty_img_level_allot).performClick();
        assertEquals("您没有权限设置该用户", ShadowToast.getTextOfLatestToast());
    }
}
