package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: create a repayment plan (HuanKuanActivity / PerfectHKFragment, dates from RiLiActivity). */
@RunWith(RobolectricTestRunner.class)
public class HuanKuanActivityTest {

    private PlanMember member;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        member = PlanMember.create("123456", false);
    }

    private HuanKuanActivity open(String bill) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuanKuanActivity.class)
                .putExtra("bill_amount", bill).putExtra("card_id", member.cardId)
                .putExtra("type", "payment").putExtra("title", "快捷还款");
        HuanKuanActivity activity = Robolectric.buildActivity(HuanKuanActivity.class, intent).setup().get();
        TextView mask = activity.findViewById(R.id.bank_number_last);
        PlanMember.await(() -> mask.getText().length() == 4);
        return activity;
    }

    @Test
    public void datesFromCalendarMakeScheduleAndOpenDetails() throws Exception {
        HuanKuanActivity activity = open("3000");
        activity.findViewById(R.id.iv_riqi).performClick();
        Intent calendarIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RiLiActivity.class.getName(), calendarIntent.getComponent().getClassName());

        RiLiActivity rili = Robolectric.buildActivity(RiLiActivity.class, calendarIntent).setup().get();
        MaterialCalendarView calendarView = rili.findViewById(R.id.calendarView);
        Calendar day = Calendar.getInstance();
        calendarView.clearSelection();
        day.add(Calendar.DATE, 1);
        String first = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        calendarView.setDateSelected(CalendarDay.from(day), true);
        day.add(Calendar.DATE, 1);
        String second = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        calendarView.setDateSelected(CalendarDay.from(day), true);
        rili.findViewById(R.id.textview).performClick();
        assertTrue(rili.isFinishing());

        EditText dates = activity.findViewById(R.id.et_zhangdanri);
        assertEquals(first.substring(8) + "," + second.substring(8), dates.getText().toString());
        TextView show = activity.findViewById(R.id.tv_show);
        PlanMember.await(() -> show.getText().toString().contains("已选2天还款") && !show.getText().toString().contains("预留0元"));

        ((EditText) activity.findViewById(R.id.et_money)).setText("2000");
        activity.findViewById(R.id.bt_bangding).performClick();
        PlanMember.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first + "," + second, next.getStringExtra("planned"));
        assertEquals("3000", next.getStringExtra("bill_money"));
        assertEquals(member.cardId, next.getStringExtra("card_id"));

        // the picked dates stay (sticky) for the next plan screen
        HuanKuanActivity again = open("3000");
        assertEquals(first.substring(8) + "," + second.substring(8),
                ((EditText) again.findViewById(R.id.et_zhangdanri)).getText().toString());
    }

    @Test
    public void amountChecksStopThePlan() throws Exception {
        HuanKuanActivity activity = open("150");
        // the bill amount handed over with the card gets its suggestion without any typing
        TextView show = activity.findViewById(R.id.tv_show);
        PlanMember.await(() -> !show.getText().toString().contains("预留0.00元") && !show.getText().toString().contains("预留0元"));
        String first = show.getText().toString();
        ((EditText) activity.findViewById(R.id.et_money)).setText("100");
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("金额不能小于200", ShadowToast.getTextOfLatestToast());

        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
        ((EditText) activity.findViewById(R.id.et_jine)).setText("3000");
        activity.findViewById(R.id.et_jine).requestFocus();
        activity.findViewById(R.id.et_money).requestFocus();
        PlanMember.await(() -> !show.getText().toString().equals(first));
        activity.findViewById(R.id.bt_bangding).performClick();
        assertEquals("金额不能小于建议金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
