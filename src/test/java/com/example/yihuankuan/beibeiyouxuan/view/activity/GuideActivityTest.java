package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.CommonProgressDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // SPUtils keeps one preferences object for the whole run: start each test as a first run
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_FIRST", true);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
    }

    private static String next(GuideActivity activity) throws Exception {
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGuidePagesWhoseLastOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(Guide2Activity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        Guide2Activity pages = Robolectric.buildActivity(Guide2Activity.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        StandIn.await(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        Intent login = shadowOf(pages).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenMainWithSavedTokenElseLogin() throws Exception {
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "IS_FIRST", false);
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(GuideActivity.class).setup().get()));
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "t");
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(GuideActivity.class).setup().get()));
    }

    @Test
    public void newerReleaseOffersUpdateThatIgnoreSkipsAndUpgradeDownloads() throws Exception {
        // the installed app is older than the stand-in's release
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());

        update.findViewById(R.id.btn_common_dialog_double_right).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        CommonProgressDialog progress = (CommonProgressDialog) ShadowDialog.getLatestDialog();
        StandIn.await(() -> progress.getMax() > 0 && progress.getProgress() == progress.getMax());

        update.findViewById(R.id.btn_common_dialog_double_left).performClick();
        assertEquals(Guide2Activity.class.getName(), next(guide));
    }
}
