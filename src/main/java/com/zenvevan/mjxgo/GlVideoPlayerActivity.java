/*
 * Plays a local video file full screen through the Ipcameral player and draws its frames with a
 * PlayerRenderer on the PlayerGl surface. It shows the file's name, the elapsed and total time,
 * and a seek bar. onCreate binds the views, registers on the default EventBus and resets the
 * renderer's static view settings. When the file exists, onCreate also starts playback and a
 * polling timer. Each timer tick reads the play progress, moves the seek bar and posts
 * CURRENVIDEOTIME, which eventTime handles on the main thread by showing currentTime. isChanging,
 * set while paused or while the bar is dragged, holds those updates back.
 */
package com.zenvevan.mjxgo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.gl.PlayerGl;
import com.android.gl.PlayerRenderer;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;
import com.zenvevan.utils.ToastUtils;
import com.zenvevan.utils.ViewAnimationUtils;
import com.zenvevan.view.PopMode;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlVideoPlayerActivity extends AppCompatActivity {
	private static final String TAG = "VideoPlayer";
	public static final int PLAYEND = 99;
	/**
	 * Names the intent extra that carries the file path read in onCreate; callers put the path
	 * under this same key.
	 */
	public static String VIDEO_URL = "";
	/**
	 * Set only when the path names an existing file; onDestroy stops the player only then, so
	 * nothing is stopped that onCreate never started.
	 */
	private boolean isexsited = false;
	@BindView(R.id.reviewvideoback_btn)
	ImageView mReviewvideobackBtn;
	@BindView(R.id.reviewvideonames)
	TextView mReviewvideonames;
	@BindView(R.id.mode)
	ImageView mMode;
	@BindView(R.id.reviewvideo_top_layout)
	RelativeLayout mReviewvideoTopLayout;
	@BindView(R.id.reviewplay_btn)
	ImageView mReviewplayBtn;
	@BindView(R.id.reviewplay_time)
	TextView mReviewplayTime;
	@BindView(R.id.reviewtotal_time)
	TextView mReviewtotalTime;
	@BindView(R.id.reviewseekbar)
	SeekBar mReviewseekbar;
	@BindView(R.id.reviewvideo_bottom_layout)
	RelativeLayout mReviewvideoBottomLayout;
	@BindView(R.id.reviewvideolayout)
	FrameLayout mReviewvideolayout;
	@BindView(R.id.glsurface)
	PlayerGl mGlsurface;
	private int progress = 0;
	/**
	 * True while the activity is paused or the bar is being dragged; the timer task skips all its
	 * work then, so it does not move the thumb under the user's finger.
	 */
	private boolean isChanging = false;
	/**
	 * Progress captured when playback was paused or a drag began; the timer posts only when a new
	 * value differs from it, and the first tick compares against the starting -1.
	 */
	private int currentProgress = -1;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Mirrors the play button: true with the video_btn_on image, false after the user paused with
	 * video_btn_down.
	 */
	private boolean isplay = true;
	private boolean isHide = false;
	private PopMode menuWindow;
	@BindView(R.id.palyer_snapshot)
	ImageView mPalyerSnapshot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager
				.LayoutParams.FLAG_KEEP_SCREEN_ON);    // 保持常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    //全屏显示
		setContentView(R.layout.activity_gl_video_player);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();


		// The renderer gets the display metrics and the surface; it is created before setRenderer
		// and released in onDestroy.
		mFrameRender = new PlayerRenderer(this, mGlsurface, dm);
		mGlsurface.setRenderer(mFrameRender);
		// Renderer settings are static, so they carry over from any earlier screen. They are reset
		// here to the values the first item of the mode menu sets, and the saved mode is set to 1
		// to match.
		PlayerRenderer.displayMode = 0;
		PlayerRenderer.eyeMode = 0;
		PlayerRenderer.vDegrees = 0.0f;/* 竖直方向的角度 */
		PlayerRenderer.hDegrees = 0.0f;/* 水平方向角度 */
		SharedPreferencesUtils.setParam(this, VideoPlayActivity.PLAYER_MODE, 1);
		mReviewseekbar.setOnSeekBarChangeListener(new MySeekbar());
		String path = getIntent().getStringExtra(VIDEO_URL);
		if (path == null) {
			ToastUtils.showToast(this, "invalidete path");
		} else {
			// Text after the last slash, so "/videos/a.mp4" gives "a.mp4"; a path with no slash
			// has lastIndexOf -1 and is shown whole.
			String filename = path.substring(path.lastIndexOf("/") + 1);
			mReviewvideonames.setText(filename);
			File video = new File(path);
			if (video.exists()) {
				isexsited = true;
				Ipcameral.getInstance().Onplay(path, 1, 0, null);
				// Read right after Onplay and kept in toatletime, both for the label and for seek
				// positions in onStopTrackingTouch; the label casts it to int, dropping any
				// fraction.
				toatletime = Ipcameral.duration();
				mReviewtotalTime.setText(getTotalDuration((int) toatletime));
				// The timer starts only for an existing file, so with a missing file the bar and
				// the elapsed time never move.
				startTimer();
			}
			if (mGlsurface != null) {
				mGlsurface.rigisterListener();
			}
			LogUtil.i(TAG, "oncreat", true);
		}
	}

	private PlayerRenderer mFrameRender;

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "Resume", true);
		// A pause chosen with the play button outlasts leaving the screen.
		if (isplay) {
			Ipcameral.getInstance().OnRePlay();
		}
		// Lets timer ticks update the bar again after onPause held them back.
		isChanging = false;
		mPalyerSnapshot.setOnClickListener(new OnClickFastListener() {
			@Override
			public void onFastClick(View v) {
				// Only raises a static flag on the renderer; the handler does no other work.
				PlayerRenderer.bSnapshot = true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Freezes timer updates and records the progress at the pause, so the first tick after
		// resuming compares against it.
		isChanging = true;
		currentProgress = (int) (Ipcameral.getPlayProgress() * 100);
		Ipcameral.getInstance().OnPause();
		// Leaving for good: frames stop reaching this renderer before the screen below resumes.
		if (isFinishing()) {
			Ipcameral.getInstance().registYuvDataCallBack(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mGlsurface != null) {
			mGlsurface.unRigisterListener();
		}
		stopTimer();
		mFrameRender.release();
		if (isexsited) {
			Ipcameral.getInstance().OnStop();
		}
		LogUtil.i(TAG, "Destroy", true);
	}

	/**
	 * Leaves the same way as the back button in the top bar, with the same slide-down animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
	}

	/**
	 * Set once in onCreate from Ipcameral.duration(); it stays 0.0 if the file did not exist, so
	 * any seek then asks for position 0.
	 */
	private double toatletime;

	public void startTimer() {

		// Cancels any earlier timer first, so calling this twice leaves only one task running.
		stopTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs every 100 ms on the Timer's own thread, not on the main thread.
				if (!isChanging) {
					// The player's value times 100, truncated, so 0.456 gives 45; nothing is
					// posted while it still equals the value captured at the last pause or drag
					// start.
					progress = (int) (Ipcameral.getPlayProgress() * 100);
					if (progress != currentProgress) {
						mReviewseekbar.setProgress(progress);
						// currentTime is written here on the timer thread and read by eventTime on
						// the main thread once the post arrives.
						currentTime = getTotalDuration((int) Ipcameral.currentTime());
						EventBus.getDefault().post(GlVideoPlayerActivity.CURRENVIDEOTIME);
					}
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 100);
	}

	/**
	 * Does nothing unless both the timer and its task exist; after cancelling, both are cleared so
	 * startTimer can build fresh ones.
	 */
	private void stopTimer() {

		if (mTimer != null && mTimerTask != null) {
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer = null;
			mTimerTask = null;
		}
	}

	private String currentTime;

	/**
	 * Formats seconds as mm:ss by range: 7 gives 00:07; 75 gives m=1 and remainder 15, so 01:15;
	 * 605 gives m=10 and remainder 5, so 10:05. Minutes get a leading zero only below ten.
	 */
	public String getTotalDuration(int time) {
		if (time < 60) {// 小于1分钟
			if (time < 10 && time >= 0) {
				return "00:0" + time;
			} else if (time >= 10) {
				return "00:" + time;
			}
		} else if (time >= 60 && time < 600) { // 大于等于1分钟但小于10分钟
			int m = time / 60;
			if ((time - m * 60) < 10) {
				return "0" + m + ":0" + (time - m * 60);
			} else if ((time - m * 60) >= 10) {
				return "0" + m + ":" + (time - m * 60);
			}
		} else if (time >= 600 && time < 3600) {//大于10分钟
			int m = time / 60;
			if ((time - m * 60) < 10) {
				return m + ":0" + (time - m * 60);
			} else if ((time - m * 60) >= 10) {
				return m + ":" + (time - m * 60);
			}
		}
		// Reached for negative values and for 3600 or more, which all show as 00:00.
		return "00:00";
	}

	/**
	 * Six views route here, but only the back, mode and play buttons have cases; clicks on the
	 * surface and on the two bars fall to default and do nothing.
	 */
	@OnClick({R.id.glsurface, R.id.reviewvideoback_btn, R.id.mode, R.id.reviewvideo_top_layout, R.id.reviewvideo_bottom_layout, R.id.reviewplay_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reviewvideoback_btn:
				finish();
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
				break;
			case R.id.mode:
				showModePop();
				break;
			case R.id.reviewplay_btn:
				// isplay tracks this button; onResume and the end of a seek replay only while it is set.
				if (isplay) {
					isplay = false;
					mReviewplayBtn.setImageResource(R.mipmap.video_btn_down);
					Ipcameral.getInstance().OnPause();
				} else {
					isplay = true;
					mReviewplayBtn.setImageResource(R.mipmap.video_btn_on);
					Ipcameral.getInstance().OnRePlay();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Integer events handled by eventTime; of these, this class posts only CURRENVIDEOTIME itself.
	 */
	private final static int HIDE = 101;
	private final static int SHOW = 102;
	private final static int CURRENVIDEOTIME = 103;

	/**
	 * Runs on the main thread, so posts from the timer thread can touch views here. As a
	 * subscriber to Integer on the default bus it receives every Integer posted there and ignores
	 * values other than these three.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventTime(Integer event) {
		if (event.equals(HIDE)) {
			Log.e(TAG, "----------------hide-----------------");
			ViewAnimationUtils.invisibleViewByAlpha(mReviewvideoBottomLayout, 500, false, ViewAnimationUtils.animationListener);
			ViewAnimationUtils.invisibleViewByAlpha(mReviewvideoTopLayout, 500, false, ViewAnimationUtils.animationListener);
		} else if (event.equals(SHOW)) {
			Log.e(TAG, "----------------show-----------------");
			ViewAnimationUtils.visibleViewByAlpha(mReviewvideoBottomLayout, 500, false, ViewAnimationUtils.animationListener);
			ViewAnimationUtils.visibleViewByAlpha(mReviewvideoTopLayout, 500, false, ViewAnimationUtils.animationListener);
		} else if (event.equals(CURRENVIDEOTIME)) {
			mReviewplayTime.setText(currentTime);
		}
	}

	/**
	 * Hears both user drags and the timer's setProgress calls, since onProgressChanged fires for
	 * both.
	 */
	class MySeekbar implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			LogUtil.e(TAG, "---------->onprogresschange :" + progress, true);
			// Every change is stored, so the value left when the drag ends becomes the seek
			// target.
			newCurrentProgress = progress;
			// Any value of PLAYEND or more closes the screen, whether it comes from a drag or from a
			// timer update near the end.
			if (newCurrentProgress >= PLAYEND) {
				GlVideoPlayerActivity.this.finish();
				GlVideoPlayerActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.e(TAG, "---------->onprogressStart :", true);
			// Pauses playback for the drag, and isChanging stops the timer from overwriting the
			// thumb meanwhile.
			isChanging = true;
			currentProgress = (int) (Ipcameral.getPlayProgress() * 100);
			Ipcameral.getInstance().OnPause();
			Log.e(TAG, "拖动开始进度：" + currentProgress);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.e(TAG, "---------->onprogressEnd :", true);
			Log.e(TAG, "拖动结束进度：" + newCurrentProgress);
			// The target is the same fraction of the total duration: with a total of 200 and the
			// bar at 30, this gives 200 × 0.30 = 60.0.
			double seektime = (toatletime * (newCurrentProgress / 100.0));
			Log.e(TAG, "seek to ;" + seektime);
			Ipcameral.getInstance().seekTime(seektime);
			if (isplay) {
				Ipcameral.getInstance().OnRePlay();
			}
			// Cleared last, after the seek and any replay, so the next tick reads the new
			// position.
			isChanging = false;
		}
	}

	/**
	 * Written by onProgressChanged and read by onStopTrackingTouch.
	 */
	private int newCurrentProgress;


	private void showModePop() {
		// A new popup is built on each press; the mode button keeps its selected image until the
		// dismiss listener restores it.
		menuWindow = new PopMode(GlVideoPlayerActivity.this, itemsOnClick, true);
		mMode.setBackgroundResource(R.mipmap.modebtn_sel);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mMode.setBackgroundResource(R.mipmap.modebtn_nor);
			}
		});
		if (!menuWindow.isShowing()) {
			// Shown under the mode button, shifted down by 20.
			menuWindow.showAsDropDown(mMode, 0, 20);
		}
	}

	/**
	 * Each item saves its mode number, 1 to 6 in menu order, writes the renderer's static fields
	 * and highlights only its own button. The first and last items use popbg and popbg2 images,
	 * and the others use btnbg.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.orgpicture:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 1);
					PlayerRenderer.displayMode = 0;
					PlayerRenderer.eyeMode = 0;
					PlayerRenderer.vDegrees = 0.0f;/* 竖直方向的角度 */
					PlayerRenderer.hDegrees = 0.0f;/* 水平方向角度 */
					// Depth and the expand and double-click flags are reset here and set again in
					// deploy; the other items leave them as they are.
					PlayerRenderer.depth = Ipcameral.getMaxZDepth(PlayerRenderer.hWin);
					PlayerRenderer.isExpand = false;
					PlayerRenderer.isDoubleClick = false;
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_sel);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
					break;
				case R.id.deploy:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 2);
					PlayerRenderer.displayMode = 0;
					PlayerRenderer.eyeMode = 0;
					PlayerRenderer.vDegrees = 0.0f;/* 竖直方向的角度 */
					PlayerRenderer.hDegrees = 0.0f;/* 水平方向角度 */
					PlayerRenderer.isDoubleClick = true;
					PlayerRenderer.isExpand = true;
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_sel);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
					break;
				case R.id.vr:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 3);
					PlayerRenderer.displayMode = 0;
					PlayerRenderer.eyeMode = 3;
					// Takes the vertical angle from the player for PlayerRenderer.hWin instead of
					// 0 and leaves hDegrees unchanged.
					PlayerRenderer.vDegrees = Ipcameral.getMaxVDegress(PlayerRenderer.hWin);/* 竖直方向的角度 */
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_sel);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
					break;
				case R.id.foursplit:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 4);
					// foursplit and sixsplit write the same renderer fields; they differ only in
					// the saved mode number and the highlighted button.
					PlayerRenderer.displayMode = 0;
					PlayerRenderer.eyeMode = 2;
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_sel);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
					break;
				case R.id.sixsplit:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 5);
					PlayerRenderer.displayMode = 0;
					PlayerRenderer.eyeMode = 2;
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_sel);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
					break;
				case R.id.cylinder:
					SharedPreferencesUtils.setParam(GlVideoPlayerActivity.this, VideoPlayActivity.PLAYER_MODE, 6);
					// Only displayMode changes, so eyeMode and the angles keep the values of the
					// previously chosen item.
					PlayerRenderer.displayMode = 5;
					menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
					menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
					menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_sel);
					break;
			}
		}
	};
}
