/*
 * Backs a ViewPager with an endless carousel of images from the given urls, each page being an
 * ImageView loaded by Glide. Touches on a page drive the handler supplied by the caller, and what
 * its message 0 does is up to that caller. Pages are added to the container in instantiateItem and
 * removed in destroyItem.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MyPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] urls;
    private Handler handler;
    public MyPagerAdapter(Context context, String[] urls,Handler handler) {
        this.handler=handler;
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE pages lets the pager keep scrolling, and positions wrap onto
        // urls by modulo. For example, with 3 urls position 7 shows urls[1]; an empty array would
        // make the modulo throw ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // suffices.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is created per page and shows the url of its place in the cycle.
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(urls[position % urls.length]).into(imageView);
        // Clear pending handler messages while touched; post message 0 again 2s after release or cancel
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A null token removes every pending callback and message on this handler.
                        handler.removeCallbacksAndMessages(null);
                        Log.i("MainActivity", "down....");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("MainActivity", "cancel....");
                        handler.sendEmptyMessageDelayed(0, 2000);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("MainActivity", "up....");
                        handler.sendEmptyMessageDelayed(0, 2000);
                        break;
                }
                // Returning true consumes DOWN, which keeps the later UP or CANCEL of the same
                // gesture coming to this listener.
                return true;
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View )object);
    }


}
