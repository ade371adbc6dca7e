/*
 * Receives a list of NearbyBean items to display, or a call to show the empty case.
 */
package com.ellevio.www.android.nearby.view;

import com.ellevio.www.android.frame.bean.nearby.NearbyBean;

import java.util.ArrayList;

public interface NearbyView {
    void showNearby(ArrayList<NearbyBean> nearbyBeans);
    void showEmpty();
}
