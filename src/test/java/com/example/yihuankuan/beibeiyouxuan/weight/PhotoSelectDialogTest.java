package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShoppingunitActivity;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BusinessInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectDialogTest {

    @Test
    public void theCameraWritesThroughAContentUriAndTheShotReachesTheForm() throws Exception {
        StandIn.start();
        String phone = StandIn.signUp("123456");
        StandIn.loggedIn(phone);
        // HomeFragment's 商家入驻 for a member who is no merchant yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingunitActivity.class)
                .putExtra("merchant", false).putExtra("merchant_status", 0);
        ShoppingunitActivity activity = Robolectric.buildActivity(ShoppingunitActivity.class, intent).setup().get();
        BusinessInfoFragment business = (BusinessInfoFragment) activity.getmFragments().get(0);
        business.getView().findViewById(R.id.iv_business_license_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();

        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        File shot = new File(business.getDailog().getPicAddPath());
        assertEquals("/image/" + shot.getName(), output.getPath());
        // the camera app: writes the shot where the uri points (the file it stands for), answers RESULT_OK with no data
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_upload_photo));
    }
}
