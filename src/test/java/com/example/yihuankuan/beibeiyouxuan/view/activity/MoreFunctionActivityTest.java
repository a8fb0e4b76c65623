package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFunctionActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        token = StandIn.member();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        MoreFunctionActivity activity = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        activity.findViewById(R.id.out_login).performClick();
        confirm();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getString(activity, "token", ""));
        assertTrue(StandIn.call("GET", "/member/info", null, token).contains("40401"));
    }

    @Test
    public void clearCacheSaysSoAndOpensLogin() throws Exception {
        MoreFunctionActivity activity = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        activity.findViewById(R.id.clear_cache).performClick();
        confirm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentFromSettings() throws Exception {
        MoreFunctionActivity settings = Robolectric.buildActivity(MoreFunctionActivity.class).setup().get();
        settings.findViewById(R.id.suggest_back).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ProductSuggestActivity activity = Robolectric.buildActivity(ProductSuggestActivity.class, next).setup().get();
        activity.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("希望增加夜间模式");
        activity.findViewById(R.id.bt_commit).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
