package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.AgreeProtocolDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IDCardAttestationTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The device's media store: the app targets SDK 28, so Android scans the camera's output file through it.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info);
    }

    /** Stand-in for the device's media store: scanning a file answers its own Uri. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private IDCardAttestation open() throws Exception {
        return open(StandIn.login(StandIn.signUp("123456"), "123456"));
    }

    private IDCardAttestation open(String token) throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        return Robolectric.buildActivity(IDCardAttestation.class).setup().get();
    }

    /** Taps a thumbnail; the camera writes its photo where the app asked and returns RESULT_OK. */
    private void takePhoto(IDCardAttestation activity, int thumbnail) throws Exception {
        activity.findViewById(thumbnail).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    private void fill(IDCardAttestation activity, String name, String idno) {
        ((EditText) activity.findViewById(R.id.id_au_name)).setText(name);
        ((EditText) activity.findViewById(R.id.id_au_number)).setText(idno);
    }

    @Test
    public void submitsNameNumberAndThreePhotosAfterAgreeing() throws Exception {
        IDCardAttestation activity = open();
        fill(activity, "李四", StandIn.idno());
        takePhoto(activity, R.id.image_rz_ture);
        takePhoto(activity, R.id.image_rz_false);
        takePhoto(activity, R.id.image_rz_people);
        activity.findViewById(R.id.bt_bangding).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreeProtocolDialog);
        dialog.findViewById(R.id.ll_agree_protocol).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getBoolean(activity, "agreeAuthProtocol", false));
    }

    @Test
    public void missingInputsAreNamedOneAtATime() throws Exception {
        IDCardAttestation activity = open();
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("请填写您的名字", ShadowToast.getTextOfLatestToast());
        fill(activity, "李四", "");
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("请填写您的身份证号码", ShadowToast.getTextOfLatestToast());
        fill(activity, "李四", StandIn.idno());
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("请您上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        takePhoto(activity, R.id.image_rz_ture);
        // a cancelled capture fills no slot
        activity.findViewById(R.id.image_rz_false).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("请您上传身份证背面照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSubmissionKeepsTheFormWithoutAskingConsentAgain() throws Exception {
        IDCardAttestation activity = open(CardsSetUp.verifiedMember("王五"));
        SPUtils.putBoolean(activity, "agreeAuthProtocol", true);
        fill(activity, "李四", StandIn.idno());
        takePhoto(activity, R.id.image_rz_ture);
        takePhoto(activity, R.id.image_rz_false);
        takePhoto(activity, R.id.image_rz_people);
        activity.findViewById(R.id.bt_bangding).performClick();
        StandIn.await(() -> "您已通过实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreeProtocolDialog);
        assertFalse(activity.isFinishing());
    }
}
