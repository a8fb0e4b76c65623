package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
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
public class JpushMessageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private JpushMessageActivity open(String token, String message) {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JpushMessageActivity.class);
        intent.putExtra("message_result", message);
        return Robolectric.buildActivity(JpushMessageActivity.class, intent).setup().get();
    }

    @Test
    public void failedVerificationShowsReasonAndLeadsBackToVerification() throws Exception {
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        StandIn.authenticate(token, "赵六", "12345");
        JpushMessageActivity activity = open(token, "您的实名认证失败");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_shiming2).getVisibility());
        TextView reason = activity.findViewById(R.id.textview2);
        StandIn.await(() -> reason.getText().toString().equals("身份证号码格式有误"));

        activity.findViewById(R.id.ll_login_out1).performClick();
        assertEquals(ShiMingRenZhengActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passedVerificationShowsSuccessAndGoesHome() throws Exception {
        JpushMessageActivity activity = open(CardsSetUp.verifiedMember("赵六"), "恭喜您，实名认证成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_shiming1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.re_shiming2).getVisibility());
        activity.findViewById(R.id.ll_login_out).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
