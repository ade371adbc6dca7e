/*
 * The setup hooks depend on each other: initViews creates the presenter and adapter, bindListeners
 * finds the views and attaches that adapter, initData sets click listeners on those views, and
 * processData fills the grid, submits exchange type 1 and runs the step check. The step check
 * shares stepDao, lastSteps and todaySteps with onSensorChanged and updateCount. Either today's
 * row already exists and is compared with yesterday's, or a one-shot step-counter reading creates
 * it. This fragment is handed to the presenter as its IntegralCountCallback, and step gains are
 * submitted as exchange type 4.
 */
package com.ellevio.www.android.activity.main;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.integral.presenter.IntegralPresenter;
import com.ellevio.www.android.integral.view.IntegralCountCallback;
import com.ellevio.www.android.activity.add.PictureAddActivity;
import com.ellevio.www.android.activity.add.TextAddActivity;
import com.ellevio.www.android.activity.award.AwardCreateActivity;
import com.ellevio.www.android.activity.fileset.FileSetListActivity;
import com.ellevio.www.android.activity.fileset.adapter.FileSetAdapter;
import com.ellevio.www.android.activity.imageEdit.ImageSelectActivity;
import com.ellevio.www.android.activity.integral.StepService;
import com.ellevio.www.android.activity.publish.scan.ScanActivity;
import com.ellevio.www.android.activity.qr.CreateQRTextActivity;
import com.ellevio.www.android.camera.TakePhoteActivity;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.bean.StepBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.db.dao.StepTable;
import com.ellevio.www.android.frame.picker.AlbumPopup;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Home tab. It holds creation shortcuts, a grid of recent file sets, and a daily step check that
 * reports step gains through IntegralPresenter.
 */
public class ActionFragment extends BaseFragment implements
        SensorEventListener, View.OnClickListener, IntegralCountCallback {
    private LinearLayout textLayout, pictureLayout, scanLayout, awardLayout, qrLayout,editImageLayout;
    private TextView moreText;
    private LoadMoreRecyclerView recycler;

    /**
     * Created only when today has no step row, and used for a single step-counter reading.
     */
    private SensorManager sensorManager;
    private StepTable stepDao;
    /**
     * Yesterday's stored row, or null when none exists; null means there is no baseline, and then
     * no step gain is submitted.
     */
    private StepBean lastSteps;
    /**
     * Today's stored row, set by checkTodaySteps or re-read after onSensorChanged inserts it, and
     * read by updateCount.
     */
    private StepBean todaySteps;
    private FileSetAdapter fileSetAdapter;

    private IntegralPresenter integralPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_action;
    }

    private void loadData() {
        // Loads at most 12 file sets (the limit is passed as the string "12") and replaces the
        // adapter's list contents in place, so the adapter keeps the same list object.
        ArrayList<FileSetBean> data = FolderSetTable.getInstance().queryWithLimit("12", null);
        fileSetAdapter.getData().clear();
        fileSetAdapter.getData().addAll(data);
        fileSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCount(int exchangeType) {
        // Only type 4, the step submission sent by this class, updates today's stored row. It
        // needs stepDao and todaySteps, which exist only once checkTodaySteps has run.
        if (exchangeType == 4) {
            if (stepDao != null && todaySteps != null) {
                try {
                    stepDao.updateStep(todaySteps.ids, todaySteps.step, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares the stored step values for today and yesterday. When today has no row yet, the
     * sensor is read once to create it. StepService starts once today's row holds the counter, so
     * that it counts on from the stored value.
     */
    private void checkTodaySteps() {
        long now = System.currentTimeMillis();
        stepDao = StepTable.getInstance();
        try {
            // 1000*60*60*24 is 86,400,000 ms, well within int range, and moves the clock back one
            // day so the formatted date is yesterday's key.
            lastSteps = stepDao.queryByRecordTime(DateUtils.normalizeMillis(now - 1000 * 60 * 60 * 24,"yyyy-MM-dd"));
            todaySteps = stepDao.queryByRecordTime(DateUtils.normalizeMillis(now,"yyyy-MM-dd"));
            if (todaySteps == null) {
                // No row for today yet: the sensor is read once, and onSensorChanged inserts the
                // row and then starts StepService.
                registerStepSensor();
            } else {
                getContext().startService(new Intent(getContext(), StepService.class));
                // A submission needs a row for yesterday, a today row whose isRecord is false, and
                // at least 1000 steps today.
                if (lastSteps != null && !todaySteps.isRecord) {
                    if (todaySteps.step >= 1000) {
                        if (lastSteps != null) {
                            // E.g. yesterday 3,500 and today 5,000 submits 1,500; today 4,000
                            // submits nothing, since a gain of 500 is not over 1000; today 1,200
                            // against yesterday 5,000 is lower, so the whole 1,200 is submitted.
                            if (todaySteps.step - lastSteps.step > 1000) {
                                integralPresenter.setSteps(todaySteps.step
                                        - lastSteps.step);
                                integralPresenter
                                        .submitExchange(4);
                            } else if (todaySteps.step < lastSteps.step) {
                                integralPresenter.setSteps(todaySteps.step);
                                integralPresenter
                                        .submitExchange(4);
                            }
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops any earlier manager reference and gets a fresh one. The listener is only registered on
     * KitKat (API 19) and later, where TYPE_STEP_COUNTER exists, so older devices never create
     * today's row here.
     */
    private void registerStepSensor() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager) getContext().getSystemService(
                Context.SENSOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerSensorListener();
        }
    }

    @Override
    protected void initViews() {
        // Both objects must exist before bindListeners, which attaches fileSetAdapter to the grid,
        // and before processData, which uses the presenter.
        integralPresenter = new IntegralPresenter(getContext(), this);
        fileSetAdapter = new FileSetAdapter(getContext(), null);
    }

    @Override
    protected void bindListeners() {
        textLayout = (LinearLayout) findView(R.id.ll_text);
        pictureLayout = (LinearLayout) findView(R.id.ll_picture);
        scanLayout = (LinearLayout) findView(R.id.ll_scan);
        awardLayout = (LinearLayout) findView(R.id.ll_award);
        qrLayout = (LinearLayout) findView(R.id.ll_qr);
        editImageLayout = (LinearLayout) findView(R.id.ll_edit_image);
        moreText = (TextView) findView(R.id.tv_more);
        recycler = (LoadMoreRecyclerView)findView(R.id.recycler);
        // Four columns of file-set cards.
        recycler.setLayoutManager(new GridLayoutManager(getContext(),4));
        recycler.setAdapter(fileSetAdapter);
    }

    @Override
    protected void initData() {
        textLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        awardLayout.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        editImageLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected void processData() {
        loadData();
        // Exchange type 1 is sent on every processData run, ahead of the step check; updateCount
        // does nothing for type 1.
        integralPresenter.setTypeParam(1);
        integralPresenter.submitExchange(1);
        checkTodaySteps();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_award:
                startActivity(new Intent(getContext(),
                        AwardCreateActivity.class));
                break;
            case R.id.ll_edit_image:
                // Popup with two entries: position 0 opens ImageSelectActivity directly, and the
                // other picks an album picture through PictureAddActivity, whose result arrives in
                // onActivityResult.
                AlbumPopup popup = new AlbumPopup(getActivity());
                popup.setItems("收藏夹","相册")
                        .setListener(new AlbumPopup.OnAlbumItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    Intent it = new Intent(getContext(), ImageSelectActivity.class);
                                    startActivity(it);
                                } else {
                                    Intent intent = new Intent(getContext(), PictureAddActivity.class);
                                    intent.putExtra("back_data", true);
                                    intent.putExtra("picture_source_album", true);
                                    startActivityForResult(intent, 1000);
                                }
                            }
                        }).initAndShow();
                break;
            case R.id.ll_picture:
                startActivity(new Intent(getContext(), TakePhoteActivity.class));
                break;
            case R.id.ll_qr:
                startActivity(new Intent(getContext(), CreateQRTextActivity.class));
                break;
            case R.id.ll_scan:
                // Uses request code 1000, like the album pick; onActivityResult checks only the
                // result code, not the request code.
                startActivityForResult(new Intent(getContext(), ScanActivity.class), 1000);
                break;
            case R.id.ll_text:
                startActivity(new Intent(getContext(), TextAddActivity.class));
                break;
            case R.id.tv_more:
                startActivity(new Intent(getContext(), FileSetListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // TYPE_STEP_COUNTER reports the steps since the last reboot as a float in values[0], cast
        // here to int.
        int count = (int) event.values[0];
        try {
            // Without yesterday's row the raw count is stored and nothing is submitted.
            if (lastSteps == null) {
                stepDao.insertStep(count);
            } else {
                // With yesterday at 3,000: a count of 4,500 stores 4,500 and submits 1,500; a
                // count of 3,500 stores yesterday's 3,000, since the gain is not over 1000; a
                // count of 1,200 is not higher but reaches 1000, so it is stored and submitted
                // whole; a count of 500 stores 0.
                if (count > lastSteps.step || count >= 1000) {

                    if (count > lastSteps.step) {
                        if (count - lastSteps.step > 1000) {
                            stepDao.insertStep(count);
                            integralPresenter.setSteps(count - lastSteps.step);
                            integralPresenter
                                    .submitExchange(4);

                        } else {
                            stepDao.insertStep(lastSteps.step);
                        }
                    } else {
                        stepDao.insertStep(count);
                        integralPresenter.setSteps(count);
                        integralPresenter.submitExchange(4);
                    }
                } else {
                    stepDao.insertStep(0);
                }
            }
            // Re-read so updateCount has today's row to update.
            todaySteps = stepDao.queryByRecordTime(DateUtils.normalizeMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs even after a ParseException, so the listener handles a single event before
        // StepService is started.
        sensorManager.unregisterListener(this);
        getContext().startService(new Intent(getContext(), StepService.class));
    }

    /**
     * Without a step-counter sensor nothing is registered, so onSensorChanged never runs and no
     * row for today is created from here.
     */
    private void registerSensorListener() {
        Sensor defaultSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (defaultSensor != null) {
            sensorManager.registerListener(this, defaultSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11111 is handled, whatever the request. The ImageBean comes from the
        // back_data extra, and its url is passed on with a new output path: AppConfig.lxImgDir,
        // then "/", then the current millis, then ".png".
        if (resultCode == 11111) {
            ImageBean bean = (ImageBean) data.getSerializableExtra("back_data");
            EditImageActivity.a(getActivity(), bean.url,
                    AppConfig.lxImgDir + "/" + System.currentTimeMillis()
                            + ".png", 9, bean);
        }
    }
}
