/*
 * Lists places near the device. afterInit starts a one-shot location fix; on success it stores the
 * position and asks NearbyPresenter to load nearby places, which come back through showNearby or
 * showEmpty as the NearbyView. Tapping a row opens MapActivity with the stored start point and
 * that place's coordinates and cleaned name. A separate button logs the straight-line distance
 * from a fixed point to coordinates typed into two fields.
 */
package com.ellevio.www.android.activity.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.nearby.adapter.NearbyAdapter;
import com.ellevio.www.android.activity.publish.Map.LocationHelper;
import com.ellevio.www.android.activity.publish.Map.MapBean;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.nearby.NearbyBean;
import com.ellevio.www.android.nearby.presenter.NearbyPresenter;
import com.ellevio.www.android.nearby.view.NearbyView;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;

public class NearbyActivity extends BaseActivity implements NearbyView {
    /**
     * Typed latitude and longitude read by the distance button.
     */
    EditText latitudeInput;
    EditText longitudeInput;
    private LoadMoreRecyclerView recyclerView;
    private NearbyAdapter nearbyAdapter;
    private NearbyPresenter nearbyPresenter;
    private LocationHelper locationHelper;
    /**
     * Device position from the successful fix; set before the presenter is asked to load, and
     * passed to MapActivity as the route start.
     */
    private MapBean startPoint;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        locationHelper = LocationHelper.getInstance();
        // The adapter starts with a null list; its contents are filled in by showNearby.
        nearbyAdapter = new NearbyAdapter(this, null);
        nearbyPresenter = new NearbyPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(nearbyAdapter);
        latitudeInput = findViewById(R.id.et_s);
        longitudeInput = findViewById(R.id.et_e);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the distance from a fixed point to the typed coordinates. A field without
                // decimal text is caught and nothing is measured.
                try {
                    Log.d("city name===>", CoordinateConverter.calculateLineDistance(new DPoint(31.292234,121.437495), new DPoint(Double.valueOf(latitudeInput.getText().toString()), Double.valueOf(longitudeInput.getText().toString())))+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(NearbyActivity.this, MapActivity.class);
                intent.putExtra("start_point", startPoint);
                // Coordinates are kept as text on the bean and parsed here. The end name has line
                // breaks removed in the same order as the row display uses: CRLF first, then lone
                // LF and CR.
                intent.putExtra("end_latitude", Double.valueOf(((NearbyBean) nearbyAdapter.getData().get(position)).latitude));
                intent.putExtra("end_longitude", Double.valueOf(((NearbyBean) nearbyAdapter.getData().get(position)).longitude));
                intent.putExtra("end_name", ((NearbyBean) nearbyAdapter.getData().get(position)).name.replace("\r\n", "").replace("\n", "").replace("\r", ""));

                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // The loading dialog stays up until either the fix fails or the presenter answers through
        // showNearby or showEmpty.
        showLoading();
        // A single fix is enough; the callback sets startPoint before loading, so a later row tap
        // has a route start.
        locationHelper.setOnceLocation(true);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onResult(boolean success, MapBean mapBean) {
                if (success) {
                    startPoint = mapBean;
                    nearbyPresenter.loadNearby(mapBean);
                } else {
                    dismissProgressDialog();
                }
            }
        });
        locationHelper.start();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public void showNearby(ArrayList<NearbyBean> info) {
        dismissProgressDialog();
        // The list is cleared and refilled in place, so each load replaces earlier results rather
        // than adding to them.
        nearbyAdapter.getData().clear();
        nearbyAdapter.getData().addAll(info);
        nearbyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates when the screen is destroyed; the null check covers a destroy
        // before initData ran.
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }
}
