/*
 * Runs a camera barcode scan and returns the decoded text to the caller. Once a preview surface
 * exists, initCamera opens the shared CameraManager driver and creates a CaptureActivityHandler,
 * and decoded results come back through handleDecode, which beeps or vibrates and then finishes.
 * hasSurface links the surface callbacks to onResume: a surface that outlived a pause is used at
 * once, and otherwise surfaceCreated starts the preview. onPause quits the handler and closes the
 * driver, so every resume opens the camera again.
 */
package com.ellevio.www.android.activity.publish.scan;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.zxing.camera.CameraManager;
import com.ellevio.www.android.frame.utils.zxing.decoding.CaptureActivityHandler;
import com.ellevio.www.android.frame.utils.zxing.decoding.InactivityTimer;
import com.ellevio.www.android.frame.utils.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码
 */

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * 权限
     */
    private String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Null while paused, because onPause quits and clears it, and initCamera creates one only when
     * none exists. getHandler hands it out, so callers get null before the camera opens and after
     * a pause.
     */
    private CaptureActivityHandler cameraHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between
     * starting the preview at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null, with characterSet, on every onResume and passed unchanged to each new
     * CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Stays null when the beep is off or preparing the sound failed, and playBeepAndVibrate checks
     * for null before starting it.
     */
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private ViewfinderView viewfinderView;


    /**
     * If openDriver throws an IOException or RuntimeException, the method returns before creating
     * the handler, so no decoding starts until a later resume or surface creation tries again.
     */
    private void initCamera(SurfaceHolder surfaceHolder){
        try{
            CameraManager.get().openDriver(surfaceHolder);
        }
    catch (IOException ioe){
      return;
    }
    catch (RuntimeException e){
      return;
    }
        if (this.cameraHandler == null)
            this.cameraHandler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
    }


    private void initPreview(SurfaceHolder surfaceHolder){
        initCamera(surfaceHolder);
    }

    /**
     * Builds the player once, because it runs only while playBeep is on and no player exists yet,
     * so later resumes reuse the prepared one.
     */
    private void initBeep(){
        if ((this.playBeep) && (this.beepPlayer == null)){
            // Makes the hardware volume keys adjust the music stream, which the beep plays on,
            // while this screen is shown.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.beepCompletionListener);
            AssetFileDescriptor beepFile = getResources().openRawResourceFd(R.raw.beep);
            try{
                // The raw resource is read through its file descriptor with its start offset and
                // length, and the descriptor is closed after that. The player is then prepared
                // synchronously at a tenth of full volume.
                this.beepPlayer.setDataSource(beepFile.getFileDescriptor(), beepFile.getStartOffset(), beepFile.getLength());
                beepFile.close();
                this.beepPlayer.setVolume(0.1F, 0.1F);
                this.beepPlayer.prepare();
            } catch (IOException e){
                // On failure the player is dropped, so scans still complete, only without sound.
                this.beepPlayer = null;
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            // Rewinds after each play so the next start plays the sound from the beginning.
            player.seekTo(0);
        }
    };

    /**
     * 读取二维码
     *
     * @param result
     * @param thumbnail
     */
    public void handleDecode(Result result, Bitmap thumbnail) {
        this.inactivityTimer.onActivity();
        playBeepAndVibrate();
        String text = result.getText();
        // Empty decoded text finishes without setting a result. Otherwise the caller receives the
        // text in the result extra with result code 111.
        if (text.equals("")) {
            ToastUtils.showDebug("Scan failed!");
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(111, intent);
            finish();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.scan_title_text);
        viewfinderView = findViewById(R.id.viewfinder_view);

    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.scan_activity_layout;
    }



    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    public Handler getHandler() {
        return cameraHandler;
    }


    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
    }


    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }



    /**
     * 播放音效
     */
    private void playBeepAndVibrate()
    {
        if ((playBeep) && (beepPlayer != null)){
            beepPlayer.start();
        }
        // Vibration lasts 200 milliseconds and happens on every decode, since onResume always sets
        // vibrate to true.
        if (vibrate){
            ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the handler lets initCamera build a fresh one on the next resume, after the
        // driver is reopened.
        if (cameraHandler != null) {
            cameraHandler.quit();
            cameraHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is the surface type older platform versions need for
            // camera preview.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Only the normal ringer mode keeps the beep, so silent and vibrate modes turn it off.
        // initBeep runs after this check so no player is built when muted.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        initBeep();
        this.vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            initPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for the surface callback instead of
        // opening the camera on a destroyed surface.
        this.hasSurface = false;
    }

}
