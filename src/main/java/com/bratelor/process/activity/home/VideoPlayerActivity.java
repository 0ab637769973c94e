/*
 * Plays one video full screen from the path in the intent extra "data", and closes itself when the
 * path is empty, when playback ends or on an error. readyForView reads the path and sets up the
 * window before findIds hands the path to the SurfaceVideoView, so that order is needed.
 * onPrepared starts playback and sizes the view to the screen. onPause and onResume share
 * mNeedResume so that only a video that was playing is resumed. Play-state changes toggle the play
 * icon and title bar, and taps on the video toggle pause.
 */
package com.bratelor.process.activity.home;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratelor.process.R;
import com.bratelor.process.activity.BaseActivity;
import com.bratelor.process.widgets.CommonTitleBar;
import com.bratelor.process.widgets.SurfaceVideoView;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.StringUtils;

/**播放器
 */
public class VideoPlayerActivity extends BaseActivity implements SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener, MediaPlayer.OnCompletionListener {

    private String mPath;
    private View mPlayerStatus;
    private View mLoading;
    /**
     * True only when onPause stopped a playing video, so onResume restarts only in that case.
     */
    private boolean mNeedResume;
    private SurfaceVideoView mVideoView;

    public VideoPlayerActivity() {
        super(R.layout.act_video);
    }

    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            // A player released while the screen was away is reopened; otherwise playback simply
            // continues.
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    public void readyForView() {
        super.readyForView();

        // Full screen with the screen kept on, so dimming does not interrupt playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        enterLightsOutMode();

        if (getIntent() != null && getIntent().getExtras() != null)
            mPath = (String) getIntent().getExtras().getSerializable("data");

        // A missing or empty path closes the screen, since there is nothing to play.
        if (StringUtils.isEmpty(mPath)) {
            finish();
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mVideoView = (SurfaceVideoView) findViewById(R.id.mSurfaceView);
        mPlayerStatus = findViewById(R.id.im_play);
        mLoading = findViewById(R.id.vp_process);

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        // mPath must already be set here by readyForView.
        mVideoView.setVideoPath(mPath);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // Screen size in pixels, kept in viewW and viewH for the fit done in onPrepared.
        viewW = outMetrics.widthPixels;
        viewH = outMetrics.heightPixels;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
        mLoading.setVisibility(View.GONE);

        System.err.println("s" + mVideoView.getVideoHeight() + " " + mVideoView.getVideoWidth());
        int w = mVideoView.getVideoWidth();
        int h = mVideoView.getVideoHeight();
        // Fit the video to the screen while keeping its aspect ratio; a clip that reports no size
        // (0x0, such as audio only) keeps the layout's size.
        if (w > h) {
            // Wider than tall: width fills the screen and height scales, e.g. a 1920x1080 video on
            // a 1080-wide screen gives height 1080*1080/1920 = 607, truncated by integer division.
            mVideoView.getLayoutParams().height = viewW * h / w;
            mVideoView.getLayoutParams().width = viewW;
        } else if (h > 0) {
            mVideoView.getLayoutParams().height = viewH;
            // Tall or square: height fills the screen and width scales, e.g. a 720x1280 video on a
            // 1920-tall screen gives width 1920*720/1280 = 1080.
            mVideoView.getLayoutParams().width = viewH * w / h;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys are also passed to the video view, then still go on to default
                // handling.
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    int viewW, viewH;//设备参数

    @Override
    public void onStateChanged(boolean isPlaying) {
        // The play icon and title bar show only while paused and hide during playback.
        mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);

        if (isPlaying) {
            mTitle.hideTitle();
        } else {
            mTitle.showTitle();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The toast is skipped when the screen is already closing; the screen is closed either
        // way.
        if (!isFinishing()) {
            showToast("播放失败");
        }
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSurfaceView: {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                break;
            }
        }
    }

    public void enterLightsOutMode() {
        Window window = getWindow();


        WindowManager.LayoutParams params = window.getAttributes();

        // Low-profile mode dims the system bars rather than hiding them.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;

        window.setAttributes(params);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closing on completion means playback never loops or stays on the last frame.
        finish();
    }

    @Override
    @TargetApi(16)
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // The background is removed once the first frame draws, so it no longer covers the
                // video; setBackground needs API 16, so older devices use setBackgroundDrawable.
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Playback pauses while buffering and restarts when buffering ends, unless the
                // screen is closing.
                if (!isFinishing()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
        }
        return false;
    }
}
