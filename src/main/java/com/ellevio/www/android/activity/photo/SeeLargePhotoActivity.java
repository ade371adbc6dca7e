/*
 * Shows full-size pictures in a ViewPager. The list passed as the serializable extra pics feeds a
 * CollectPhotoAdapter, and the pager opens on the index passed as position.
 */
package com.ellevio.www.android.activity.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.photo.adapter.CollectPhotoAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;

import java.util.List;

/**
 * Pages through the pictures of one date group ("pics"), starting at the tapped one ("position").
 */
public class SeeLargePhotoActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Lets the base activity run its own setup before the pager is filled.
        super.initViews(savedInstanceState);
        List pics = (List) getIntent().getSerializableExtra("pics");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new CollectPhotoAdapter(this, pics));
        // Called after setAdapter so the requested page exists. A missing position extra opens the
        // first picture.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_see_large_photo;
    }
}
