/*
 * Fetches nearby entries for a city, stores them in the local NearbyTable, and shows every stored
 * entry sorted by straight-line distance from a given map point. loadNearby picks first load or
 * update by whether a first_nearby value is saved, sends is_first and citycode, and on a non-empty
 * response saves the first row's updatetime under first_nearby. A second Observable then writes
 * the rows, reads back the whole table, fills in each distance and sorts, all on the io scheduler,
 * and hands the list to the main thread. An empty list, an API error, a failed write and an error
 * in that background step each end in showEmpty.
 */
package com.ellevio.www.android.nearby.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ellevio.www.android.activity.publish.Map.MapBean;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.nearby.NearbyBean;
import com.ellevio.www.android.frame.db.dao.NearbyTable;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.nearby.view.NearbyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class NearbyPresenter extends ApiRequest<NearbyView>{
    /**
     * mapPoint and nearbyPoint are overwritten by each computeDistance call and hold only the last
     * pair measured.
     */
    DPoint mapPoint;
    DPoint nearbyPoint;
    /**
     * Start time of the latest sort, used only for the timing log.
     */
    long sortStartTime;
    /**
     * The first_nearby value read at the start of loadNearby. Empty means no earlier non-empty
     * load, and the background step reads it to choose insert over update.
     */
    private String cachedFirstUpdate;

    public NearbyPresenter(Context context, NearbyView view) {
        super(context, view);
        putApiInfo("Write","nearbyList");
    }

    /**
     * Parses the entry's latitude and longitude strings, so a value that does not parse throws,
     * and stores the line distance from the map point in the entry's distance field.
     */
    private void computeDistance(MapBean map,NearbyBean nearbyBean){
        mapPoint = new DPoint(map.latitude, map.longitude);
        nearbyPoint = new DPoint(Double.valueOf(nearbyBean.latitude), Double.valueOf(nearbyBean.longitude));
        nearbyBean.distance = CoordinateConverter.calculateLineDistance(mapPoint,nearbyPoint);
    }

    public void loadNearby(final MapBean mapBean){
        // This is read before the request is sent, so the value saved by this response does not
        // change the insert-or-update choice made for it. is_first is 1 when nothing is saved and
        // 0 otherwise.
        cachedFirstUpdate = SpUtils.getString(context,"first_nearby","");
        if (TextUtils.isEmpty(cachedFirstUpdate)){
            putParam("is_first",1);
        }else {
            putParam("is_first",0);
        }
        putParam("citycode",mapBean.cityCode);
        ApiClient.getInstance().getNearbyList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<NearbyBean>>>() {
                    // onStart calls neither the base nor showProgress, so no progress indicator
                    // opens for this load.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(WrapperBean<ListWrapperBean<NearbyBean>> listWrapperBeanWrapperBean) {
                        if (listWrapperBeanWrapperBean.data.list != null && listWrapperBeanWrapperBean.data.list.size() != 0){
                            // The first row's updatetime, turned into a string, is saved as the
                            // marker that makes later loads use update.
                            SpUtils.putString(NearbyPresenter.this.context,"first_nearby",listWrapperBeanWrapperBean.data.list.get(0).updatetime+"");
                            // store the fetched rows, then reload all of them sorted by distance off the main thread
                            rx.Observable.just(listWrapperBeanWrapperBean.data.list).map(new Func1<List<NearbyBean>, ArrayList<NearbyBean>>() {
                                @Override
                                public ArrayList<NearbyBean> call(List<NearbyBean> nearbyBeans) {
                                    if (TextUtils.isEmpty(cachedFirstUpdate)){
                                        for (int i=0;i<nearbyBeans.size();i++){
                                            // A single failed insert or update stops the loop and
                                            // returns null, which the subscriber below turns into
                                            // showEmpty.
                                            if (!NearbyTable.getInstance().insert(nearbyBeans.get(i)))
                                                return null;
                                        }
                                    }else {
                                        for (int i=0;i<nearbyBeans.size();i++){
                                            if (!NearbyTable.getInstance().update(nearbyBeans.get(i)))
                                                return null;
                                        }
                                    }

                                    // The whole table is read back, not only this response's rows,
                                    // so entries stored by earlier loads are measured and shown as
                                    // well.
                                    ArrayList<NearbyBean> nearbyBeanArrayList = NearbyTable.getInstance().queryAll();
                                    for (int i=0;i<nearbyBeanArrayList.size();i++){
                                        computeDistance(mapBean, nearbyBeanArrayList.get(i));
                                    }

                                    sortStartTime = System.currentTimeMillis();
                                    Collections.sort(nearbyBeanArrayList, new Comparator<NearbyBean>() {
                                        @Override
                                        public int compare(NearbyBean o1, NearbyBean o2) {
                                            // Ascending order puts the nearest entry first. Every
                                            // entry in the list had its distance set by the loop
                                            // above.
                                            return o1.distance.compareTo(o2.distance);
                                        }
                                    });
                                    // Logs the list size and how many milliseconds the sort took.
                                    Log.d("time---",nearbyBeanArrayList.size()+"---"+(System.currentTimeMillis() - sortStartTime));
                                    return nearbyBeanArrayList;
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ArrayList<NearbyBean>>() {
                                        @Override
                                        public void call(ArrayList<NearbyBean> nearbyBeanArrayList) {
                                            if (nearbyBeanArrayList != null){
                                                view.showNearby(nearbyBeanArrayList);
                                            }else {
                                                view.showEmpty();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // A row that cannot be stored or measured shows empty,
                                            // as a failed insert or update does.
                                            view.showEmpty();
                                        }
                                    });
                        }else{
                            // A response with a null or empty list shows empty without touching
                            // the table or first_nearby.
                            view.showEmpty();
                        }

                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // API errors skip the base handling and only show the empty state.
                        view.showEmpty();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
