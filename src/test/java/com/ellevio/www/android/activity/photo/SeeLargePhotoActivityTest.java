/*
 * Checks that tapping a picture in the first day's group of the collected-picture list opens the
 * large-photo pager on that day's pictures at the tapped index. The list comes from
 * CollectListPictureActivityTest.openPictureSet, and the nested day list is reached through
 * CollectionData.row.
 */
package com.ellevio.www.android.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectListPictureActivity;
import com.ellevio.www.android.activity.fileset.CollectListPictureActivityTest;
import com.ellevio.www.android.activity.fileset.CollectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeeLargePhotoActivityTest {

    @Test
    public void aTappedPictureOpensTheDayGroupAtItsPosition() throws Exception {
        CollectListPictureActivity list = CollectListPictureActivityTest.openPictureSet();
        RecyclerView groups = list.findViewById(R.id.recycler);
        RecyclerView firstDay = CollectionData.row(groups, 0).findViewById(R.id.recycler);

        // Position 1 is the second picture of the first day; the pager must hold just that day's
        // two pictures and open at index 1, not at an index in the whole set.
        firstDay.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        SeeLargePhotoActivity photo = Robolectric.buildActivity(SeeLargePhotoActivity.class, intent).setup().get();
        ViewPager pager = photo.findViewById(R.id.view_pager);

        assertEquals(SeeLargePhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
