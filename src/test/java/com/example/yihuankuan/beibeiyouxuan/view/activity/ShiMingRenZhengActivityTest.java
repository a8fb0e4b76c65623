package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShiMingRenZhengActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private ShiMingRenZhengActivity open(String token) throws Exception {
        SPUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "token", token);
        ShiMingRenZhengActivity activity = Robolectric.buildActivity(ShiMingRenZhengActivity.class).setup().get();
        StandIn.await(() -> !SPUtils.getString(activity, "auth_status", "").isEmpty()
                && SPUtils.getBoolean(activity, "haveCard", true) == SPUtils.getBoolean(activity, "haveCard", false));
        return activity;
    }

    @Test
    public void newMemberSeesNothingDoneAndStartsStepOne() throws Exception {
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        ShiMingRenZhengActivity activity = open(token);
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.shiming_progressBar)).getProgress());
        assertEquals("未提交", ((TextView) activity.findViewById(R.id.txt_view_sf_rz)).getText().toString());
        assertFalse(SPUtils.getBoolean(activity, Tools.RZ, true));
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_sf_rz).getVisibility());

        activity.findViewById(R.id.bing_card).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.sfz_rz).performClick();
        assertEquals(IDCardAttestation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedMemberGoesOnToBindDebitCardThenIsDone() throws Exception {
        String token = CardsSetUp.verifiedMember("张三");
        ShiMingRenZhengActivity activity = open(token);
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.shiming_progressBar)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view_sf_rz).getVisibility());
        assertEquals("张三", SPUtils.getString(activity, Tools.realName, ""));
        activity.findViewById(R.id.sfz_rz).performClick();
        assertEquals("您已认证", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bing_card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindSaveCardActivity.class.getName(), next.getComponent().getClassName());

        CardsSetUp.bindDeposit(token, "6222020000000000001");
        SPUtils.putString(activity, "auth_status", "");
        ShiMingRenZhengActivity again = open(token);
        StandIn.await(() -> SPUtils.getBoolean(again, "haveCard", false));
        assertEquals(100, ((ProgressBar) again.findViewById(R.id.shiming_progressBar)).getProgress());
        assertEquals(View.VISIBLE, again.findViewById(R.id.image_view_cd_rz).getVisibility());
    }
}
