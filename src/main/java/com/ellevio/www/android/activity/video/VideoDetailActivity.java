/*
 * Plays one video of the home feed. initViews looks the item up in the static
 * VideoFragment.videoList by the index in the requestContent extra, so that list must still hold
 * the items the caller indexed. It fills the bar title, the title and the description, then
 * attaches a MediaController and starts playback from the item's url.
 */
package com.ellevio.www.android.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.VideoFragment;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.home.VideoBean;

/**
 * Plays the video at position "requestContent" of VideoFragment.videoList, under its title and
 * description.
 */
public class VideoDetailActivity extends BaseActivity {

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing requestContent extra gives index 0, the first video in the list.
        VideoBean video = VideoFragment.videoList.get(getIntent().getIntExtra("requestContent", 0));
        setTitleText(video.title);
        ((TextView) findViewById(R.id.tv_title)).setText(video.title);
        ((TextView) findViewById(R.id.tv_desc)).setText(video.desc);
        VideoView videoView = findViewById(R.id.video_view);
        // The MediaController supplies play, pause and seek controls anchored to the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(video.url));
        videoView.start();
    }
}
