/*
 * Drives the nearby list and its map screen under Robolectric, using the server and tables that
 * setUp prepares. Each test first gives the location manager a simulated fix with a city code in
 * its extras. It then builds NearbyActivity, waits for the RecyclerView to fill, and checks row
 * order and distance text through the row and text helpers. Tapping a row starts MapActivity with
 * the place's coordinates. The map tests build that activity from the started intent and press its
 * right title button, either with no navigation package installed or with one.
 */
package com.ellevio.www.android.activity.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.db.DbInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab 2 "nearby": the places of the fix's city nearest first, then the walking route to one. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Before
    public void setUp() {
        // Runs before locate so that the server and tables already exist when a test builds its
        // activity.
        TestSupport.server();
        DbInitializer.getInstance().createAllTables();
        // A fix in Beijing (city code 010), about 430 m west of the seeded 社区便利店.
        locate(39.9087, 116.4550, "010");
    }

    private static void locate(double latitude, double longitude, String citycode) {
        // The city code travels in the fix's extras under "citycode" beside the coordinates; each
        // call gives the shadow manager a new GPS fix, which is how the second test moves the user
        // to another city.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Bundle extras = new Bundle();
        extras.putString("citycode", citycode);
        fix.setExtras(extras);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView has no children until it is measured and laid out, so a 1080 by 1920 pass
        // is forced before reading child i; i counts laid-out children, which match adapter
        // positions only while the list sits at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCitysPlacesNearestFirstAndRoutesToOne() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
        RecyclerView list = nearby.findViewById(R.id.recycler);
        // Three rows are the places of city 010; the second test shows the Shanghai fix yields
        // five instead.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("社区便利店", text(row(list, 0), R.id.tv_name));
        // A place under a kilometre shows whole metres, about 430 m here, so three digits starting
        // with 4; the farther row is checked for kilometres with one decimal.
        assertTrue(text(row(list, 0), R.id.tv_distance).matches("4\\d\\dm"));
        assertEquals("街角咖啡店", text(row(list, 1), R.id.tv_name));
        assertTrue(text(row(list, 1), R.id.tv_distance).matches("\\d\\.\\dkm"));
        assertEquals("城市书店", text(row(list, 2), R.id.tv_name));

        row(list, 0).performClick();
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // The store lies due east of the fix, so the route's end latitude equals the fix's
        // 39.9087; the 1e-9 tolerance only absorbs double rounding.
        assertEquals(39.9087, next.getDoubleExtra("end_latitude", 0), 1e-9);

        MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        MapView mapView = map.findViewById(R.id.map);
        // The test waits until the map holds exactly one overlay before using the title button.
        TestSupport.waitFor(() -> mapView.getMap().getOverlays().size() == 1);

        // No map app on this host: the chooser has nothing to offer.
        map.getRightLayout().performClick();
        // With neither map app reported by the package manager, the right button ends in this
        // toast instead of a chooser.
        assertEquals("请下载百度地图或者高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterLoadInAnotherCityShowsThatCitysPlaces() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) nearby.findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);
        // The first screen is finished once its three Beijing rows have loaded, so the Shanghai
        // load below comes from a fresh activity.
        nearby.finish();

        // the user is in Shanghai now (city code 021), beside the seeded 江边茶馆
        locate(31.2400, 121.4890, "021");
        NearbyActivity again = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
        RecyclerView list = again.findViewById(R.id.recycler);
        // Five rows for city 021 against three for 010 shows the list follows the latest fix's
        // city code; the place beside the fix sorts first.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("江边茶馆", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void routesInTheInstalledBaiduMapToThePlace() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
        RecyclerView list = nearby.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(nearby).getNextStartedActivity()).setup().get();

        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // list the app as installed, which turns the right button's toast into a chooser popup.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(map.getPackageManager()).installPackage(baidu);
        map.getRightLayout().performClick();
        // The chooser is a PopupWindow, found through the application's shadow rather than the
        // activity's.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = chooser.getContentView().findViewById(R.id.recycler);
        // a double tap on 百度地图 before the chooser closes
        row(items, 0).performClick();
        row(items, 0).performClick();
        // The first started intent carries a route URI whose destination holds the place's
        // coordinates.
        String route = shadowOf(map).getNextStartedActivity().getDataString();
        assertTrue(route, route.contains("destination=latlng:39.90"));
        // The second tap must start an intent with the identical URI, so a double tap routes to
        // the same place twice.
        assertEquals(route, shadowOf(map).getNextStartedActivity().getDataString());
    }
}
