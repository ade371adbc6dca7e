/*
 * Shows a full-screen camera preview with a row of aspect-ratio buttons, marks the chosen crop
 * with bars above and below the preview, and passes the shot on to CameraCollectActivity. Each
 * ratio button stores a mode in heightMode and a Size from PictureSizeHelper. applyCrop then
 * resizes the preview, the root layout, the two bars and the round overlay from that Size. The
 * accelerometer listener runs only between onResume and onPause, and it calls autoFocus when the
 * phone moves. takePhoto shows the progress dialog and asks CameraPreview for a picture.
 * onPictureTaken writes the bytes through ImageSaver, forwards heightMode, dismisses the dialog
 * and closes this screen.
 */
package com.ellevio.www.android.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CameraCollectActivity;
import com.ellevio.www.android.camera.util.ImageSaver;
import com.ellevio.www.android.camera.cropper.RoundView;
import com.ellevio.www.android.camera.cropper.util.PictureSizeHelper;
import com.ellevio.www.android.camera.cropper.util.Size;
import com.ellevio.www.android.frame.utils.ScreenUtils;

public class TakePhoteActivity extends Activity implements SensorEventListener,CameraPreview.OnCameraStatusListener{

    CameraPreview cameraPreview;
    RelativeLayout takePhotoLayout;
    RelativeLayout rootLayout;
    private RoundView roundView;
    private View topView;
    private View bottomView;

    private ProgressDialog progressDialog;

    /**
     * Crop mode sent on as the height_mode extra. The values 0 to 5 match the cases that
     * ImageSaver.cropAndSave handles, where 5 selects its round crop.
     */
    private int heightMode;
    Size cropSize;
    /**
     * Height of a 4:3 preview for the current crop width, set by applyCrop. barHeight is half of
     * the amount by which that height exceeds the crop height.
     */
    int previewHeight;
    int barHeight;


    private SensorManager sensorManager;
    private Sensor accelerometer;

    /**
     * Previous accelerometer reading on each axis, compared with every new event in
     * onSensorChanged.
     */
    private float lastX = 0f;
    private float lastY = 0f;
    private float lastZ = 0f;

    /**
     * Stays false until the first event arrives, so the first reading is compared with itself and
     * cannot trigger a focus.
     */
    private boolean hasLastSample = false;


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_phote);


        cameraPreview = findViewById(R.id.cameraPreview);
        FocusView focusView = findViewById(R.id.view_focus);

        takePhotoLayout =  findViewById(R.id.take_photo_layout);
        rootLayout =  findViewById(R.id.rl_z);

        cameraPreview.setFocusView(focusView);
        cameraPreview.setOnCameraStatusListener(this);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        progressDialog = new ProgressDialog(this);

        initViews();
        // Starts in mode 0, so the bars and the preview size are laid out before the user picks a
        // ratio.
        resetCrop();
    }

    private void initViews() {
        roundView = findViewById(R.id.roundView);
        topView = findViewById(R.id.top_view);
        bottomView = findViewById(R.id.bottom_view);

        findViewById(R.id.scale_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCrop();
            }
        });
        findViewById(R.id.scale_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightMode = 1;
                cropSize = PictureSizeHelper.getSizeForRatioIndex(TakePhoteActivity.this, 1);
                applyCrop(cropSize);
            }
        });
        findViewById(R.id.scale_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightMode = 2;
                cropSize = PictureSizeHelper.getSizeForRatioIndex(TakePhoteActivity.this, 2);
                applyCrop(cropSize);
            }
        });
        findViewById(R.id.scale_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightMode = 3;
                cropSize = PictureSizeHelper.getSizeForRatioIndex(TakePhoteActivity.this, 3);
                applyCrop(cropSize);
            }
        });
        findViewById(R.id.scale_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightMode = 4;
                cropSize = PictureSizeHelper.getSizeForRatioIndex(TakePhoteActivity.this, 4);
                applyCrop(cropSize);
            }
        });
        // Mode 5 reuses the Size for ratio index 2. It differs from scale_3 only in the mode it
        // forwards and in making applyCrop show the round overlay.
        findViewById(R.id.scale_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightMode = 5;
                cropSize = PictureSizeHelper.getSizeForRatioIndex(TakePhoteActivity.this, 2);
                applyCrop(cropSize);
            }
        });
    }

    /**
     * Example: a Size of 1080 by 1080 gives previewHeight 1440 and barHeight (1440 - 1080) / 2 =
     * 180, so each bar covers 180 pixels and leaves a 1080 square between them.
     */
    private void applyCrop(Size size) {
        previewHeight = size.width*4/3;
        barHeight = (previewHeight - size.height) / 2;

         RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) cameraPreview.getLayoutParams();
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();

        // A crop exactly as tall as the screen makes the preview and root fill the screen height;
        // any other crop sizes both to the 4:3 height of its width.
        if (size.height != (int) ScreenUtils.getScreenHeight()) {
            cameraParams.height = size.width * 4 / 3;
            rootLayoutParams.height = size.width * 4 / 3;
        } else {
            cameraParams.height = (int) ScreenUtils.getScreenHeight();
            rootLayoutParams.height = (int) ScreenUtils.getScreenHeight();
        }
        cameraPreview.setLayoutParams(cameraParams);
        rootLayout.setLayoutParams(rootLayoutParams);
        // Hidden first, so every mode except 5 leaves the round overlay off.
        roundView.setVisibility(View.GONE);
        switch (heightMode) {
            case 5:
                roundView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roundView.getLayoutParams();
                layoutParams.height = (int)ScreenUtils.getScreenWidth();
                roundView.setLayoutParams(layoutParams);
                break;
        }

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        topParams.height = barHeight;
        topView.setLayoutParams(topParams);
        bottomParams.height = barHeight;
        bottomView.setLayoutParams(bottomParams);
    }

    private void resetCrop() {
        heightMode = 0;
        cropSize = PictureSizeHelper.getSizeForRatioIndex(this, 0);
        applyCrop(cropSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so readings arrive only while this screen is in
        // the foreground.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPictureTaken(byte[] data) {

        // The raw bytes go to a file through ImageSaver rather than into the Intent, so only the
        // mode travels as an extra.
        ImageSaver.writeCameraData(data, "");

        Intent intent = new Intent(this, CameraCollectActivity.class);
        intent.putExtra("height_mode", heightMode);
        startActivity(intent);
        // Closes the dialog that takePhoto opened before the capture.
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];
        if (!hasLastSample) {
            lastX = ax;
            lastY = ay;
            lastZ = az;
            hasLastSample = true;
        }
        float dx = Math.abs(lastX - ax);
        float dy = Math.abs(lastY - ay);
        float dz = Math.abs(lastZ - az);
        // A change above 0.8 on any axis since the last event counts as movement. For example, x
        // going from 0.1 to 1.0 gives dx 0.9 and requests a focus.
        if (dx > .8 || dy > .8 || dz > .8) {
            //手机在移动中
            cameraPreview.autoFocus();
        }
        // Updated on every event, so the threshold compares consecutive readings rather than a
        // fixed rest position.
        lastX = ax;
        lastY = ay;
        lastZ = az;
    }

    /**
     * Takes a View so it can be bound as a click handler; the dialog it shows stays up until
     * onPictureTaken dismisses it.
     */
    public void takePhoto(View view) {
        if (cameraPreview != null) {
            progressDialog.show();

            cameraPreview.takePicture();

        }
    }

    public void close(View view) {
        finish();
    }
}
