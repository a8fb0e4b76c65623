package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PicturePreViewTest {

    private static final String LINK = "http://127.0.0.1:18080/files/register.html?referral=abc";

    @Before
    public void setUp() throws Exception {
        StandIn.member();
        SPUtils.putString(RuntimeEnvironment.getApplication(), "generalize", LINK);
    }

    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridView) dialog.getWindow().findViewById(R.id.share_gridView)).performItemClick(null, position, position);
    }

    /** As the share-to-earn page opens it: no dialog at first, the poster pages with the member's QR. */
    @Test
    public void posterPagesShareAndCopy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreView.class).putExtra("isShowDialog", false);
        PicturePreView activity = Robolectric.buildActivity(PicturePreView.class, intent).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.pic_count);
        StandIn.await(() -> count.getText().toString().equals("1/3"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pic_viewpager);
        ImageView qr = (ImageView) pager.getChildAt(0).findViewById(R.id.image_zxing);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        activity.findViewById(R.id.imageview2).performClick();
        pick(0);
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.imageview2).performClick();
        pick(2);
        assertEquals("已成功复制链接", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void savedToGallery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreView.class).putExtra("isShowDialog", false);
        PicturePreView activity = Robolectric.buildActivity(PicturePreView.class, intent).setup().get();
        StandIn.await(() -> ((TextView) activity.findViewById(R.id.pic_count)).getText().toString().equals("1/3"));
        activity.findViewById(R.id.imageview2).performClick();
        pick(3);
        StandIn.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
