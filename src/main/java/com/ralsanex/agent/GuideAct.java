/*
 * Shows a first-run guide of five inflated pages in a ViewPager. initViewList builds the pages
 * before the adapter is attached, because the adapter reads viewList for its count and items.
 * Tapping the fifth page stores a true flag in preferences, then opens MainMenuActivity and
 * finishes the guide.
 */
package com.ralsanex.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.common.util.Utils;
import com.ralsanex.realtors.R;

import java.util.ArrayList;

public class GuideAct extends Activity {

    private ViewPager viewPager;

    private ArrayList<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        initViewList();

        viewPager.setAdapter(pagerAdapter);
    }

    private void initViewList() {
        viewList = new ArrayList<View>();
        viewList.add(View.inflate(this, R.layout.index_activity1, null));
        viewList.add(View.inflate(this, R.layout.index_activity2, null));
        viewList.add(View.inflate(this, R.layout.index_activity3, null));
        viewList.add(View.inflate(this, R.layout.index_activity4, null));
        View lastView = View.inflate(this, R.layout.index_activity5, null);
        viewList.add(lastView);
        lastView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the preference file name and the key are built from the version code. A
                // different version code therefore gives a different name and key, and a mark
                // written under another code does not match.
                String flag = "dfd" + Utils.getVersionCode(getApplicationContext());
                SharedPreferences preferences = getSharedPreferences(flag, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(flag, true);
                editor.commit();
                Intent intent = new Intent(GuideAct.this, MainMenuActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing Back in the menu
                // does not return here.
                finish();
            }
        });
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page View itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is added at child index 0 and returned as its own key. destroyItem
            // removes that same view, so pages are reused rather than inflated again.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }
    };
}
