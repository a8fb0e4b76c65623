package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.AccountInfoFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BusinessInfoFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.PlacePhotoFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingunitActivityTest {

    private String phone;
    private String token;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        phone = StandIn.signUp("123456");
        token = StandIn.login(phone, "123456");
    }

    private ShoppingunitActivity open(boolean merchant, int status) {
        SPUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "agreeProtocol", false);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShoppingunitActivity.class)
                .putExtra("merchant", merchant).putExtra("merchant_status", status);
        return Robolectric.buildActivity(ShoppingunitActivity.class, intent).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static boolean networkIdle() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
    }

    /** Walks the picker the host started: taps row `row` on each screen it opens, confirms on the last, hands the result back. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity host, int row) throws Exception {
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started)
                .setup().get();
        View content = screen.findViewById(R.id.ll_business_trade_type_content);
        final ViewGroup rows = (ViewGroup) (content != null ? content : screen.findViewById(R.id.ll_bank_content));
        StandIn.await(() -> rows.getChildCount() > row && networkIdle());
        rows.getChildAt(row).performClick();
        if (shadowOf(screen).peekNextStartedActivity() != null) {
            pick(screen, row);
        }
        if (!screen.isFinishing()) {
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).getId() == R.id.tv_title_right) {
                    root.getChildAt(i).performClick(); // the title bar's 确定 (rows hold views of the same id)
                }
            }
        }
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps a photo slot, picks a JPEG (or, with image false, a file that isn't one) from the album (the camera's file:// output can't be handed on, see report) and keeps it. */
    private static void photo(ShoppingunitActivity activity, View slot, boolean image) throws Exception {
        slot.performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        select.findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        java.io.File file = new java.io.File(activity.getExternalFilesDir("image"), "album_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image) Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write("not an image".getBytes());
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_upload_photo).performClick();
    }

    private static void choose(View trigger, int index) {
        trigger.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that isn't an image decodes to no bitmap
    public void applyingSubmitsTheMerchantAndShowsItsState() throws Exception {
        ShoppingunitActivity activity = open(false, 0);
        BusinessInfoFragment business = (BusinessInfoFragment) activity.getmFragments().get(0);
        View b = business.getView();
        type(b, R.id.et_input_merchant_name, "测试商户");
        type(b, R.id.et_input_merchant_nickname, "测试店");
        type(b, R.id.et_input_business_contant, "张三");
        type(b, R.id.et_input_business_phone, phone);
        type(b, R.id.et_business_license_number, "91440101MA5ABCDE1X");
        type(b, R.id.et_input_email, "shop@example.com");
        type(b, R.id.et_input_datail_address, "天河路1号");
        type(b, R.id.et_input_service_call, "020-12345678");
        type(b, R.id.et_business_time, "2020.01.01-2030.01.01");
        type(b, R.id.et_business_addreess, "天河路1号");
        b.findViewById(R.id.ll_select_business_trade_type).performClick();
        pick(activity, 0);
        assertEquals("川菜", ((TextView) b.findViewById(R.id.tv_business_trade_type)).getText().toString());
        b.findViewById(R.id.ll_select_location).performClick();
        pick(activity, 0);
        assertTrue(((TextView) b.findViewById(R.id.tv_location)).getText().toString().startsWith("广东省广州市"));
        photo(activity, b.findViewById(R.id.iv_business_license_photo), true);
        b.findViewById(R.id.ll_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_agree_protocol).performClick();

        AccountInfoFragment account = (AccountInfoFragment) activity.getmFragments().get(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View a = account.getView();
        assertTrue(ShadowToast.getTextOfLatestToast(), account.isVisible());
        choose(a.findViewById(R.id.ll_select_account_type), 1);
        assertEquals("对私", account.getTv_account_type().getText().toString());
        choose(a.findViewById(R.id.ll_select_end_time), 0);
        type(a, R.id.et_input_idcard_number, "440101199001011234");
        type(a, R.id.et_input_person_name, "张三");
        type(a, R.id.et_input_idcard_time, "2020.01.01-2040.01.01");
        type(a, R.id.et_input_zfb_account, phone);
        type(a, R.id.et_input_account_name, "张三");
        type(a, R.id.et_input_bank_number, "6222020200000000001");
        type(a, R.id.et_input_bank_phone, phone);
        a.findViewById(R.id.ll_select_bank).performClick();
        pick(activity, 0);
        assertEquals("中国工商银行广州市分行营业部", ((TextView) a.findViewById(R.id.tv_input_bank_name)).getText().toString());
        a.findViewById(R.id.ll_select_bank_address).performClick();
        pick(activity, 0);
        photo(activity, a.findViewById(R.id.ll_take_picture_bank_front), true);
        photo(activity, a.findViewById(R.id.ll_take_picture_bank_back), true);
        a.findViewById(R.id.ll_next).performClick();

        PlacePhotoFragment place = (PlacePhotoFragment) activity.getmFragments().get(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View p = place.getView();
        assertTrue(ShadowToast.getTextOfLatestToast(), place.isVisible());
        p.findViewById(R.id.ll_confirm).performClick();
        assertEquals("请完善照片信息", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.ll_take_picture, R.id.ll_take_picture2, R.id.ll_take_picture3,
                R.id.ll_take_picture4, R.id.ll_take_picture5, R.id.ll_take_picture6}) {
            photo(activity, p.findViewById(id), id != R.id.ll_take_picture);
        }
        p.findViewById(R.id.ll_confirm).performClick();
        assertEquals("图片压缩失败", ShadowToast.getTextOfLatestToast());
        assertTrue(p.findViewById(R.id.ll_confirm).isEnabled());
        photo(activity, p.findViewById(R.id.ll_take_picture), true);
        p.findViewById(R.id.ll_confirm).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperateStateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shoppingunitstate_success", next.getStringExtra("type"));
        String info = StandIn.call("GET", "/member/info", null, token);
        assertTrue(info, new org.json.JSONObject(info).getJSONObject("data").getJSONObject("merchant").getInt("status") == 4);
    }
}
