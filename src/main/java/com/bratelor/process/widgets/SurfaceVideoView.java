/*
 * A SurfaceView that plays one video path through a MediaPlayer tied to its surface. openVideo
 * needs both a path and a live surface, so setVideoPath called before the surface exists only
 * records the path, and surfaceCreated opens it later. surfaceDestroyed releases the player.
 * start, pause and isPlaying act only after the asynchronous preparation has finished, and the
 * play-state listener hears only real changes.
 */
package com.bratelor.process.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 用MediaPlayer在SurfaceView上播放视频。Surface创建后才打开播放器，Surface销毁时释放播放器。
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private String mPath;
	/**
	 * Set by the prepared callback and cleared by release; start and isPlaying check it before
	 * they touch the player.
	 */
	private boolean mPrepared;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private OnPlayStateListener mOnPlayStateListener;

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	/** 重新打开已释放的播放器 */
	public void reOpen() {
		openVideo();
	}

	private void openVideo() {
		// Without a path or a surface nothing happens; surfaceCreated calls this again once the
		// surface exists.
		if (mPath == null || mSurfaceHolder == null) {
			return;
		}
		// Any earlier player is dropped first, so at most one exists after each call.
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The outer prepared listener is read when the callback fires, so it may be set
				// after opening. The three listeners below are copied now and reach only players
				// opened later.
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		try {
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setDataSource(mPath);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A failure while configuring is reported to the error listener as MEDIA_ERROR_UNKNOWN
			// with extra 0, and the player stays unprepared.
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public boolean isRelease() {
		return mMediaPlayer == null;
	}

	public void start() {
		// Nothing happens before preparation or while already playing, so the listener hears only
		// real starts.
		if (mPrepared && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			if (mOnPlayStateListener != null) {
				mOnPlayStateListener.onStateChanged(true);
			}
		}
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
			if (mOnPlayStateListener != null) {
				mOnPlayStateListener.onStateChanged(false);
			}
		}
	}

	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public void release() {
		if (mMediaPlayer != null) {
			// Nulling the field makes isRelease true and getVideoWidth and getVideoHeight return 0
			// until the next open.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	public void setVolume(float volume) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	/** 系统媒体音量，0~1 */
	public static float getSystemVolumn(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The float cast keeps the ratio fractional: level 9 of 15 gives 0.6, not 0.
		return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public int getVideoWidth() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
	}

	/** 音量键：让播放音量跟随系统媒体音量 */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Only the two volume keys matter; the player then follows the new system media level.
			setVolume(getSystemVolumn(context));
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		// A new surface reopens a released player; a live player only moves its output to the new
		// holder.
		if (mMediaPlayer == null) {
			openVideo();
		} else {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		release();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		mOnPlayStateListener = l;
	}

	public interface OnPlayStateListener {
		void onStateChanged(boolean isPlaying);
	}
}
