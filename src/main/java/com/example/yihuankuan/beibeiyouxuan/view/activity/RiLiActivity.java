/*
 * Lets the user pick repayment dates on a month calendar limited to today through 17 days ahead,
 * and returns the picks as one comma-joined string. onCreate reads two day offsets from the
 * launching Intent and sets up the calendar's range, its multi-select mode and its decorators. It
 * then starts two AsyncTasks that work out one marked day each from those offsets and add a
 * decorator for it. Tapping a date moves the shared OneDayDecorator to that day. The confirm
 * button formats the selected dates as yyyy-MM-dd, posts them as a sticky EventBus event under
 * "huankuan_riqi", and then finishes the activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.weight.EventDecorator;
import com.example.yihuankuan.beibeiyouxuan.weight.EventDecoratorTwo;
import com.example.yihuankuan.beibeiyouxuan.weight.MySelectorDecorator;
import com.example.yihuankuan.beibeiyouxuan.weight.OneDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections.map.HashedMap;
import org.greenrobot.eventbus.EventBus;

public class RiLiActivity extends AppCompatActivity implements OnDateSelectedListener {

    /**
     * Day offsets from today, read in onCreate and only used by the background tasks: ApiSimulator
     * steps by riqi and ApiSimulatorTwo by riqi2. Both are 0 when the extra is missing, which
     * leaves no marked day.
     */
    private int riqi;
    private int riqi2;
    private MaterialCalendarView calendarView;
    public ArrayList<Map<String, String>> list = new ArrayList();

    /**
     * The same instance is registered in onCreate and moved in onDateSelected, so only one day at
     * a time gets its highlight.
     */
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this,false);
        setContentView(R.layout.activity_ri_li);
        Intent intent = getIntent();
        // The extra names are crossed: riqi takes "riqi2" and riqi2 takes "riqi".
        riqi = intent.getIntExtra("riqi2",0);
        riqi2 = intent.getIntExtra("riqi",0);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        Calendar latest = Calendar.getInstance();
        // Today plus 17 days becomes the latest selectable date, so dates can be picked from today
        // through the 17th day ahead.
        latest.add(Calendar.DATE,17);
        Date maxDate = latest.getTime();
        calendarView.setSelectedDate(new Date());
        calendarView.setOnDateChangedListener(this);
        // The range is changed through state().edit() and takes effect only when commit() is
        // called.
        calendarView.state().edit()
                .setMinimumDate(new Date())
                .setMaximumDate(maxDate)
                .commit();
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        calendarView.addDecorators(
                new MySelectorDecorator(this),
                oneDayDecorator
        );
        // Each task runs on its own new single-thread executor, so the two can finish in either
        // order. Each adds its decorator on the UI thread in onPostExecute.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();
        ExecutorService executorTwo = Executors.newSingleThreadExecutor();
        new ApiSimulatorTwo().executeOnExecutor(executorTwo);
        executorTwo.shutdown();
        findViewById(R.id.textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                List<CalendarDay> selectedDates = calendarView.getSelectedDates();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Map<String, String> map = new HashedMap();

                Log.d("FUHEUFHEFcalendar", selectedDates + ";;;;;;");

                // The same map is added to list once per selected date. With three dates, list
                // holds three references to one map, and that map has the keys map0, map1 and
                // map2.
                for (int i = 0; i < selectedDates.size(); i++) {
                    map.put("map" + i, simpleDateFormat.format(selectedDates.get(i).getDate()));
                    list.add(map);
                }
                String joinedDates = "";
                // Entry i is read through the key "map"+i, so each step returns a different date
                // even though every entry is the same map. The result is "d0,d1,d2," with a
                // trailing comma.
                for (int i = 0; i < list.size(); i++) {

                    joinedDates += list.get(i).get("map" + i).replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "")+",";
                }
                Log.d("xxxxxx", joinedDates);
                // Drops the trailing comma. Both branches post a sticky event, so a subscriber
                // that registers after this activity finishes still gets the dates, or "" when
                // none were picked.
                if (!joinedDates.isEmpty()){
                    String dates = joinedDates.substring(0, joinedDates.length()-1);
                    Log.d("rili",dates);
                    EventBus.getDefault().postSticky(new EventBean("huankuan_riqi", dates));
                }else {
                    EventBus.getDefault().postSticky(new EventBean("huankuan_riqi", ""));
                }


                finish();


            }
        });

    }

    private class ApiSimulatorTwo extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            addEventDecorator(calendarDays);
        }

        /**
         * Runs on the UI thread after doInBackground. It skips the decorator when the activity is
         * already finishing.
         */
        protected void addEventDecorator(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (isFinishing()) {
                return;
            }
            calendarView.addDecorator(new EventDecoratorTwo(calendarDays, RiLiActivity.this));
        }

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            Calendar calendar = Calendar.getInstance();
            ArrayList<CalendarDay> dates = new ArrayList<>();

            // The loop runs twice and takes each day before stepping forward. Pass 0 is today,
            // which the day-of-month check always drops, and pass 1 is today+riqi2. On the 10th
            // with riqi2=5, only the 15th is returned. With an offset of 0, or one that lands on
            // the same day-of-month, the list is empty.
            for (int i = 0; i < 2; i++) {
                CalendarDay day = CalendarDay.from(calendar);
                calendar.add(Calendar.DATE, riqi2);
                int dayOfMonth = day.getDate().getDate();
                Log.d("wfybsccscsc", dayOfMonth + "");
                if (dayOfMonth != new Date().getDate()) {
                    dates.add(day);
                }
            }
            return dates;
        }
    }


    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            addEventDecorator(calendarDays);
        }

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            Calendar calendar = Calendar.getInstance();
            ArrayList<CalendarDay> dates = new ArrayList<>();

            // Same two-pass stepping as ApiSimulatorTwo, but using riqi. At most one day,
            // today+riqi, survives the filter, and it is drawn with EventDecorator.
            for (int i = 0; i < 2; i++) {
                CalendarDay day = CalendarDay.from(calendar);
                calendar.add(Calendar.DATE, riqi);
                int dayOfMonth = day.getDate().getDate();
                Log.d("wfybsccscsc", dayOfMonth + "");
                if (dayOfMonth != new Date().getDate()) {
                    dates.add(day);
                }

            }
            return dates;
        }

        protected void addEventDecorator(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (isFinishing()) {
                return;
            }
            calendarView.addDecorator(new EventDecorator(calendarDays, RiLiActivity.this));
        }
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Moves the single highlight to the day just tapped, whether it was selected or
        // deselected. invalidateDecorators is needed so the calendar runs its decorators again and
        // redraws.
        oneDayDecorator.setDate(date.getDate());
        widget.invalidateDecorators();
    }


}
