package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareBigMoneyActivityNewTest {

    private static final String LINK = "http://127.0.0.1:18080/files/register.html?referral=abc";

    /** Opens the page as the home tab's "分享邀请" does and picks an entry of its share dialog. */
    private static ShareBigMoneyActivityNew pick(int position) {
        ShareBigMoneyActivityNew activity = Robolectric.buildActivity(ShareBigMoneyActivityNew.class).setup().get();
        activity.findViewById(R.id.iv_goto_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.getWindow().findViewById(R.id.share_gridView);
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void inviteLinkSharedToWechatAndCopied() {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "generalize", LINK);
        pick(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        ShareBigMoneyActivityNew activity = pick(2);
        assertEquals("已成功复制链接", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareWithoutLinkFails() {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "generalize", "");
        pick(1);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesDialogWithoutSharing() {
        ShareBigMoneyActivityNew activity = Robolectric.buildActivity(ShareBigMoneyActivityNew.class).setup().get();
        activity.findViewById(R.id.iv_goto_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.share_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterButtonOpensPreviewWithoutDialog() {
        ShareBigMoneyActivityNew activity = Robolectric.buildActivity(ShareBigMoneyActivityNew.class).setup().get();
        activity.findViewById(R.id.iv_goto_bigmoney).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreView.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isShowDialog", true));
    }
}
