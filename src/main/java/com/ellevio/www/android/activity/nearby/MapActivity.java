/*
 * Draws a walking route on an AMap map from a start point to a destination given in the intent,
 * and turns the title bar's right-hand text into a button that hands the destination to
 * MapNavigator. initData reads the extras and sets up that button, and initViews creates the
 * MapView. afterInit then gets the map and starts an asynchronous walk search, and
 * onWalkRouteSearched stores the result and draws the first path.
 */
package com.ellevio.www.android.activity.nearby;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.publish.Map.MapBean;
import com.ellevio.www.android.activity.publish.Map.MapNavigator;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;

public class MapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {


    private MapView mapView;

    AMap aMap;
    /**
     * Start of the route; when null no search runs and the map shows no route.
     */
    MapBean startPoint;
    double endLongitude;
    double endLatitude;
    String endName;
    LinearLayout actionBar;
    RouteSearch routeSearch;
    /**
     * Last successful walk result, read by showRouteInfo to draw the overlay.
     */
    WalkRouteResult routeResult;


    // starts an asynchronous walking route search from the start point to the destination
    private void searchWalkRoute() {
        if (startPoint != null) {
            LatLonPoint start = new LatLonPoint(
                    startPoint.latitude, startPoint.longitude);

            LatLonPoint end = new LatLonPoint(
                    endLatitude, endLongitude);

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);

            RouteSearch.WalkRouteQuery newWalk = new RouteSearch.WalkRouteQuery(fromAndTo);
            // The result arrives later in onWalkRouteSearched through the listener set in
            // afterInit, so routeSearch must exist before this is called.
            routeSearch.calculateWalkRouteAsyn(newWalk);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }


    private void showRouteInfo() {
        if (routeResult != null && routeResult.getPaths() != null) {
            if (routeResult.getPaths().size() > 0) {
                // Only the first returned path is drawn, and zoomToSpan moves the camera so the
                // whole route fits.
                WalkPath walkRouteItem = routeResult.getPaths().get(0);
                WalkRouteOverlay walkOverlay = new WalkRouteOverlay(this, aMap, walkRouteItem, routeResult.getStartPos(), routeResult.getTargetPos());
                walkOverlay.removeFromMap();
                walkOverlay.addToMap();
                walkOverlay.zoomToSpan();
                int dis = (int) walkRouteItem.getDistance();
                int dur = (int) walkRouteItem.getDuration();
            } else if (routeResult.getPaths() == null) {

            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

        // The map is cleared before the result is checked, so a failed or empty search leaves a
        // map with no route on it.
        aMap.clear();
        // Only code 1000 is taken as success; any other code is shown as-is in a toast.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    routeResult = result;
                    showRouteInfo();
                } else if (result != null && result.getPaths() == null) {

                }

            }
        } else {
            ToastUtils.show("" + rCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }


    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mapView = findViewById(R.id.map);
        // The MapView gets its onCreate with the saved state here, before afterInit reads the map
        // from it.
        mapView.onCreate(savedInstanceState);

    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // actionBar is assigned in initData, so this listener relies on initData having run first.
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MapNavigator navigator = new MapNavigator();
                navigator.setDestination(endLatitude, endLongitude);
                navigator.setDestName(endName);
                navigator.navigate(MapActivity.this);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // routeSearch is created and given its listener before searchWalkRoute runs, so the
        // asynchronous result has somewhere to go.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        searchWalkRoute();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        startPoint = (MapBean) getIntent().getSerializableExtra("start_point");
        // Missing coordinates default to 0, so a caller must pass both end values to get a
        // meaningful route.
        endLongitude = getIntent().getDoubleExtra("end_longitude", 0);
        endLatitude = getIntent().getDoubleExtra("end_latitude", 0);
        endName = getIntent().getStringExtra("end_name");

        // The first child of the right-hand title layout is made visible and given its label and
        // the main blue colour, becoming the navigate button.
        actionBar = getRightLayout();
        TextView tv = (TextView) actionBar.getChildAt(0);
        tv.setVisibility(View.VISIBLE);
        tv.setText("导航");
        tv.setTextColor(getResources().getColor(R.color.main_blue));
    }

    /**
     * This and the following lifecycle methods pass each call on to the MapView, which needs them
     * to manage its rendering and saved state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


}
