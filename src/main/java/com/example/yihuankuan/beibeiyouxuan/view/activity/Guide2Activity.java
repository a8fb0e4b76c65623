/*
 * Shows three full-screen guide images in a swipeable pager and leads to the login screen from the
 * last one. onCreate builds one ImageView per drawable up front. The adapter then only attaches
 * and detaches those cached views by position. Reaching the third page arms a tap handler on its
 * image that opens LoginActivity and finishes this activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;

public class Guide2Activity extends AppCompatActivity {

    private ViewPager viewpager;
    /**
     * Holds one view per entry of guideImages, in the same order, so an adapter position indexes
     * straight into this list and no page view is ever created later.
     */
    List<ImageView> imageViews=new ArrayList<ImageView>();
    /**
     * getCount returns the length of this array. The page-change handler hard-codes index 2, so it
     * assumes the third entry is the last page.
     */
    int[] guideImages=new int[]{R.drawable.guide1, R.drawable
            .guide2, R.drawable.guide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        for (int i=0;i<guideImages.length;i++){
            ImageView imageView=new ImageView(this);
            // FIT_XY stretches each drawable to fill the pager bounds without keeping its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guideImages[i]);
            imageViews.add(imageView);
        }
        PagerAdapter adapter=new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            // Removes the cached view for this position from the pager but keeps it in imageViews,
            // so instantiateItem can add the same instance back when the user swipes back.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                ImageView imageView=new ImageView(Guide2Activity.this);

                ((ViewPager) container).removeView(imageViews.get(position));
            }

            // Returns the view itself as the page key. isViewFromObject relies on that by
            // comparing identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                ((ViewPager)container).addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }
        };
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The click listener is attached only after page index 2 has been selected. A tap
                // on that image before the user swipes there does nothing. Finishing after
                // starting LoginActivity keeps Back from returning to the guide.
                if (position==2){
                    imageViews.get(2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Guide2Activity.this,LoginActivity.class));
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

}
