/*
 * Runs the live camera preview screen. On create it binds views, registers for EventBus string
 * events and as the camera manager's live listener, and, when Wi-Fi is up and the camera
 * connected, builds a GL renderer on the surface and resets display mode and resolution to their
 * defaults. Buttons either set flags on the renderer for photos, screenshots and recording, or
 * open popups for display mode, settings, resolution and language, which store choices in shared
 * preferences. Record results from the camera arrive in on_record, are reposted as strings and
 * handled on the main thread by onDataEvent, which drives a 500 ms clock showing elapsed recording
 * time. Resume and pause start and stop frame parsing, and destroy releases the renderer, decoder
 * and sounds.
 */
package com.zenvevan.mjxgo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.duduhuo.custoast.CusToast;

import com.android.opengles.GLFrameRenderer;
import com.android.opengles.GLFrameSurface;
import com.app.decode.VideoDecode;
import com.zenvevan.eventbus.VideoPlayEvents;
import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.mInterface.IshowPopCallBack;
import com.zenvevan.mInterface.new_live_ui_listerner;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;
import com.zenvevan.utils.VibratorUtil;
import com.zenvevan.utils.WifiStateReceiver;
import com.zenvevan.view.PopMode;
import com.zenvevan.view.PopSet;
import com.zhy.autolayout.config.UseLandscape;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends BaseActivity implements UseLandscape,
        IshowPopCallBack, new_live_ui_listerner {
    @BindView(R.id.videoplay)
    FrameLayout mVideoplay;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.glsurface)
    GLFrameSurface mGlsurface;
    @BindView(R.id.screenshot)
    ImageView mScreenshot;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.mode)
    ImageView mMode;
    @BindView(R.id.set)
    ImageView mSet;
    @BindView(R.id.file)
    ImageView mFile;
    @BindView(R.id.record)
    ImageView mRecord;
    @BindView(R.id.takephoto)
    ImageView mTakephoto;
    @BindView(R.id.bottom_layout)
    RelativeLayout mbottomlayout;
    @BindView(R.id.connect_progress)
    ProgressBar mConnectProgress;
    /**
     * Assigned only in onCreate when Wi-Fi and the camera connection are both present; otherwise
     * it stays null, which onDestroy checks for.
     */
    private GLFrameRenderer mFrameRender;
    private Context mContext;
    private PopSet mPopSet;
    private SoundPool soundPool;
    /**
     * The ID returned by SoundPool.load, passed to play for photo, screenshot and record start.
     */
    private int shutterSound;
    /**
     * Rebuilt on every mode-button click; itemsOnClick restyles the buttons of whichever instance
     * was created last.
     */
    private PopMode menuWindow;
    private PopupWindow popResolution, popLanguge;
    private VideoPlayEvents events;
    private static final String TAG = "videoplay";
    /**
     * Preference keys: MODE holds 1 to 6, RESOLUTION 1 or 2, and LANGUAGE 0 to 2, as written by
     * the handlers below.
     */
    public static final String MODE = "mode";

    public static final String PLAYER_MODE = "PlayerMode";
    public static final String RESOLUTION = "resolution";
    public static final String LANGUAGE = "language";
    public static final String PHONE_OR_SD = "phone_or_sd";
    /**
     * Taken from MyApplication.newcamera when the activity is constructed, so a later reassignment
     * of that static is not seen through this field.
     */
    private CameraManage new_manage = MyApplication.newcamera;
    /**
     * Strings posted on the bus and matched by onDataEvent with equals, so only their text
     * matters.
     */
    private String RECORD_OK = "record_ok";
    private String RECORD_ERROR = "record_error";
    private String UPDATETIME = "updateTime";
    private String HIDE = "hide";
    private String SHOW = "show";
    /**
     * Screen size read once at construction; popup sizes and offsets are fractions of these.
     */
    private int screenWidth = MyApplication.width;
    private int screenHeight = MyApplication.height;
    //录制时间计时
    private long RecordTime = 0, OldTimeS = 0;
    /**
     * Recording clock; a new one is made on each RECORD_OK.
     */
    private Timer timer;
    /**
     * Zero-padded clock text written by the timer thread and read by onDataEvent on the main
     * thread.
     */
    private String seconds, minutes;
    /**
     * onDataEvent shows or hides the connection spinner when either of these strings is posted.
     */
    public static String CONNECTED = "connected", DISCONNECTED = "disconnected";
    /**
     * Set by a start-record click; cleared by the stop click, by onPause and by RECORD_ERROR.
     */
    private boolean isRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v(TAG, "-----oncreat-------", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; from here on onDataEvent receives posted strings.
        EventBus.getDefault().register(this);
        mContext = this;
        // This activity receives on_record and on_video until onDestroy passes null.
        new_manage.set_live_listener(this);
        events = new VideoPlayEvents();
        // With Wi-Fi up but the camera not yet connected, neither the renderer nor the spinner is
        // touched here.
        if (WifiStateReceiver.isWifiConnected(this)) {
            if (new_manage.connect_status) {
                Log.e(TAG, "--------OnCreat-------->>>>");
                mGlsurface.setVisibility(View.VISIBLE);
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                mFrameRender = new GLFrameRenderer(mContext, mGlsurface, dm);
                mGlsurface.setRenderer(mFrameRender);
                // decodetype decides whether VideoDecode is given this renderer.
                if (MyApplication.decodetype) {
                    VideoDecode.getInstance().init(mFrameRender);
                }
                // These are the same values the orgpicture choice in itemsOnClick sets, matching
                // the stored MODE 1 below.
                mFrameRender.displayMode = 0;
                mFrameRender.eyeMode = 0;
                mFrameRender.vDegrees = 0;
                mFrameRender.hDegrees = 0;
                SharedPreferencesUtils.setParam(this, MODE, 1);
                //set orgconfig
                MyApplication.newcamera.setResolution(1);
                SharedPreferencesUtils.setParam(this, RESOLUTION, 1);
            }
        } else {
            // Without Wi-Fi the spinner stays visible until a CONNECTED event hides it.
            mConnectProgress.setVisibility(View.VISIBLE);
            CusToast.showToast(R.string.tips_3);
        }
        // At most three sounds play at once, on the system audio stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 5);
        shutterSound = soundPool.load(this, R.raw.photo_m, 1);
        // Must run after bind: setting a new listener on the record button replaces the one bind
        // installed, so record clicks reach the handler in clickevents, not onClick.
        clickevents();
    }

    private void clickevents() {
        mTakephoto.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // bSnapshot is set for photo, screenshot and record start alike; isTakePhoto,
                // isbSnapshot or isRecord tells the renderer which of the three was asked for.
                mFrameRender.bSnapshot = true;
                mFrameRender.isTakePhoto = true;
                Ipcameral.sdcarGeneralPhoto(1);
                // Full volume on both channels, priority 0, no loop, normal playback rate.
                soundPool.play(shutterSound, 1, 1, 0, 0, 1);
                VibratorUtil.Vibrate(VideoPlayActivity.this, 100);//震动0.1s
            }
        });
        mScreenshot.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                mFrameRender.bSnapshot = true;
                // Same flag pair with isbSnapshot, and unlike the photo button no request is sent
                // to Ipcameral.
                mFrameRender.isbSnapshot = true;
                soundPool.play(shutterSound, 1, 1, 0, 0, 1);
                VibratorUtil.Vibrate(VideoPlayActivity.this, 100);//震动0.1s
            }
        });
        mRecord.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // isRecord flips at the click, before the camera answers; on_record reports the
                // outcome later, and RECORD_ERROR turns the flag back off.
                if (MyApplication.newcamera.connect_status) {
                    if (!isRecord) {
                        isRecord = true;
                        MyApplication.newcamera.startRecord();
                        mFrameRender.bSnapshot = true;
                        mFrameRender.isRecord = true;
                        soundPool.play(shutterSound, 1, 1, 0, 0, 1);
                    } else {
                        isRecord = false;
                        // Nothing here changes the button image or the clock; those change only in
                        // onDataEvent.
                        MyApplication.newcamera.stopRecord();
                    }

                } else {
                    CusToast.showToast(R.string.tips_2);
                }
            }
        });
    }

    /**
     * back finishes, mode and set open popups, file opens the file list; every other ID,
     * bottom_layout included, falls to default and does nothing.
     */
    @OnClick({R.id.back, R.id.mode, R.id.set, R.id.file, R.id.record, R.id.bottom_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mode:
                showModePop();
                break;
            case R.id.set:
                showSetPop();
                break;
            case R.id.file:
                startActivity(new Intent(this, FileActivity.class));
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        final String items[] = {"SDCARD", "PHONE"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item index 0 opens the file list with PHONE_OR_SD false, index 1 with it true.
                if (which == 0) {
                    Log.e(TAG, "enter sd");
                    Intent sdintent = new Intent(VideoPlayActivity.this, FileActivity.class);
                    sdintent.putExtra(PHONE_OR_SD, false);
                    startActivity(sdintent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                } else if (which == 1) {
                    Log.e(TAG, "enter phone");
                    Intent phintent = new Intent(VideoPlayActivity.this, FileActivity.class);
                    phintent.putExtra(PHONE_OR_SD, true);
                    startActivity(phintent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                }
            }
        });
        builder.create().show();
    }

    //  =========模式选择按钮=============
    private void showModePop() {
        // The field is replaced on every call, so itemsOnClick restyles the popup shown most
        // recently.
        menuWindow = new PopMode(this, itemsOnClick, false);
        mMode.setBackgroundResource(R.mipmap.modebtn_sel);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //标志这影藏的时候 icon 为正常
                mMode.setBackgroundResource(R.mipmap.modebtn_nor);
            }
        });
        int[] location = new int[2];
        mMode.getLocationOnScreen(location);
        // Places the popup so its bottom edge meets the button's top: a button at y 900 and a
        // popup 300 tall gives a top at y 600.
        menuWindow.showAtLocation(mMode, Gravity.NO_GRAVITY, location[0], location[1] - menuWindow.getHeight());
    }

    //  =========设置按钮=============
    private void showSetPop() {
        mPopSet = new PopSet(this);
        // Lets the settings popup call callShow, where 0 opens resolution and 1 opens language.
        mPopSet.registerPoplisenner(this);
        mSet.setBackgroundResource(R.mipmap.setbtn_sel);
        mPopSet.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //标志这影藏的时候 icon 为正常
                mSet.setBackgroundResource(R.mipmap.setbtn_nor);
            }
        });

        int[] location = new int[2];
        mSet.getLocationOnScreen(location);
        mPopSet.showAtLocation(mSet, Gravity.NO_GRAVITY, location[0], location[1] - mPopSet.getHeight());
    }

    //  =========分辨率=============
    private void showResolutionPop() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_popresolution, null);
        // On a 1920×1080 screen this is 220×185 pixels, after the casts drop the fractions.
        popResolution = new PopupWindow(contentView, (int) (0.115 * screenWidth), (int) (0.172 * screenHeight), true);
        Button vgabtn = contentView.findViewById(R.id.fluent);
        Button hdbtn = contentView.findViewById(R.id.highdefinition);
        //show cur resolution from sp
        int resolution = (int) SharedPreferencesUtils.getParam(this, RESOLUTION, 1);
        Log.e(TAG, " var :" + resolution);
        if (resolution == 1) {
            vgabtn.setBackgroundResource(R.mipmap.popbg_sel);
            hdbtn.setBackgroundResource(R.mipmap.popbg2_nor_);
        } else if (resolution == 2) {
            vgabtn.setBackgroundResource(R.mipmap.popbg_nor);
            hdbtn.setBackgroundResource(R.mipmap.popbg2_sel);
        }
        vgabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.newcamera.setResolution(1);
                SharedPreferencesUtils.setParam(VideoPlayActivity.this, RESOLUTION, 1);
                vgabtn.setBackgroundResource(R.mipmap.popbg_sel);
                hdbtn.setBackgroundResource(R.mipmap.popbg2_nor_);
            }
        });
        hdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored value 2 maps to camera resolution 3, while fluent stores 1 and also sends
                // 1.
                SharedPreferencesUtils.setParam(VideoPlayActivity.this, RESOLUTION, 2);
                MyApplication.newcamera.setResolution(3);
                vgabtn.setBackgroundResource(R.mipmap.popbg_nor);
                hdbtn.setBackgroundResource(R.mipmap.popbg2_sel);
            }
        });

        // Closing this popup also closes the settings popup it was opened from; mPopSet is set
        // because only the settings popup, through callShow, opens this one.
        popResolution.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popResolution.isShowing()) {
                    popResolution.dismiss();
                }
                if (mPopSet.isShowing()) {
                    mPopSet.dismiss();
                }
            }
        });
        // Position 3 puts it one resolution-popup width to the right of the settings button and
        // one and a half of its heights above the button's top.
        showPopLocation(popResolution, mSet, 3);
        getResolutionSp(contentView);
    }

    //get resolution sp
    private void getResolutionSp(View popView) {
        // Only the selected button is restyled; the other keeps its current background.
        int resolutionSp = (int) SharedPreferencesUtils.getParam(this, RESOLUTION, 1);
        if (resolutionSp == 1) {
            popView.findViewById(R.id.fluent).setBackgroundResource(R.mipmap.popbg_sel);
        } else if (resolutionSp == 2) {
            popView.findViewById(R.id.highdefinition).setBackgroundResource(R.mipmap.popbg2_sel);
        }
    }

    //get languge sp
    private void getLangugeSp(View popView) {
        // Unset means 2; 0, 1 and 2 select the ch, en and auto buttons.
        int LangugeSp = (int) SharedPreferencesUtils.getParam(this, LANGUAGE, 2);
        if (LangugeSp == 0) {
            popView.findViewById(R.id.ch).setBackgroundResource(R.mipmap.popbg_sel);
        } else if (LangugeSp == 1) {
            popView.findViewById(R.id.en).setBackgroundResource(R.mipmap.btnbg_sel);
        } else if (LangugeSp == 2) {
            popView.findViewById(R.id.auto).setBackgroundResource(R.mipmap.popbg2_sel);
        }
    }


    //  =========语言=============
    private void showLangugePop() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_poplanguge, null);
        // On a 1920×1080 screen this is 228×219 pixels.
        PopupWindow popLanguge = new PopupWindow(contentView,
                (int) (0.119 * screenWidth), (int) (0.203 * screenHeight), true);
        contentView.findViewById(R.id.ch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save sp
                SharedPreferencesUtils.setParam(VideoPlayActivity.this, LANGUAGE, 0);
                // The choice is saved first, then announced. onDataEvent here has no branch for
                // MSGFLAG, so only other subscribers react.
                EventBus.getDefault().post(MyApplication.MSGFLAG);
            }
        });
        contentView.findViewById(R.id.en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.setParam(VideoPlayActivity.this, LANGUAGE, 1);
                EventBus.getDefault().post(MyApplication.MSGFLAG);
            }
        });
        contentView.findViewById(R.id.auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set default & save
                SharedPreferencesUtils.setParam(VideoPlayActivity.this, LANGUAGE, 2);
                EventBus.getDefault().post(MyApplication.MSGFLAG);
            }

        });
        // As with resolution, closing this popup closes the settings popup as well.
        popLanguge.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popLanguge.isShowing()) {
                    popLanguge.dismiss();
                }
                if (mPopSet.isShowing()) {
                    mPopSet.dismiss();
                }
            }
        });
        // Position 2 puts it 0.115 of the screen width right of the settings button, with its
        // bottom edge at the button's top.
        showPopLocation(popLanguge, mSet, 2);
        getLangugeSp(contentView);
    }

    private void showPopLocation(PopupWindow pop, View root, int mlocation) {
        pop.setTouchable(true);
        // Returning false sends every touch on to the popup's normal handling.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Color 0 is fully transparent, so only the inflated layout is seen.
        ColorDrawable dw = new ColorDrawable(0);
        pop.setBackgroundDrawable(dw);
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        // 0 is above root at its left edge, 1 drops down below root, 2 and 3 are shifted right;
        // any other value sets up touch and background but never shows the popup.
        if (mlocation == 0) {//左上对齐
            pop.showAtLocation(root, Gravity.NO_GRAVITY,
                    location[0], location[1] - pop.getHeight());
        } else if (mlocation == 1) {
            pop.showAsDropDown(root);
        } else if (mlocation == 2) {
            pop.showAtLocation(root, Gravity.NO_GRAVITY, (int) (location[0] + 0.115 * MyApplication.width), location[1] - pop.getHeight());

        } else if (mlocation == 3) {
            // Example at 1920×1080 with the button at (1000, 900) and a 185-pixel popup: x = 1000
            // + 220.8 → 1220, y = 900 − 185 − 92.88 = 622.12 → 622.
            pop.showAtLocation(root, Gravity.NO_GRAVITY, (int) (location[0] + 0.115 * MyApplication.width), (int) (location[1] - pop.getHeight() - 0.172 * MyApplication.height / 2));
        }
    }


    // 模式条目点击
    // a new mode was choose ,store it to sp and
    // setting to it
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Each case stores its mode number, sets renderer fields, then marks its own button
        // selected and the other five normal. vr, foursplit, sixsplit and cylinder set only some
        // fields, so the rest keep the previous mode's values; cylinder, for instance, changes
        // displayMode alone.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.orgpicture://模式1
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 1);
                    mFrameRender.displayMode = 0;
                    mFrameRender.eyeMode = 0;
                    mFrameRender.vDegrees = 0;
                    mFrameRender.hDegrees = 0;
                    // Only mode 1 resets depth, to the value Ipcameral gives for the renderer's
                    // hWin.
                    mFrameRender.depth = Ipcameral.getMaxZDepth(mFrameRender.hWin);
                    mFrameRender.isExpand = false;
                    mFrameRender.isDoubleClick = false;
                    menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_sel);
                    menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
                    break;
                case R.id.deploy://模式2
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 2);
                    mFrameRender.displayMode = 0;
                    mFrameRender.eyeMode = 0;
                    mFrameRender.vDegrees = 0;
                    mFrameRender.hDegrees = 0;
                    // Mode 2 differs from mode 1 only in turning both flags on and not resetting
                    // depth.
                    mFrameRender.isDoubleClick = true;
                    mFrameRender.isExpand = true;
                    menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
                    menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_sel);
                    menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
                    break;
                case R.id.vr://模式3
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 3);
                    mFrameRender.displayMode = 0;
                    mFrameRender.eyeMode = 3;
                    // vDegrees comes from Ipcameral for the current hWin; hDegrees keeps its old
                    // value.
                    mFrameRender.vDegrees = Ipcameral.getMaxVDegress(mFrameRender.hWin);
                    menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
                    menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_sel);
                    menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
                    break;
                case R.id.foursplit://模式4
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 4);
                    mFrameRender.displayMode = 0;
                    mFrameRender.eyeMode = 2;
                    menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
                    menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_sel);
                    menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
                    break;
                case R.id.sixsplit://模式5
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 5);
                    mFrameRender.displayMode = 0;
                    mFrameRender.eyeMode = 2;
                    menuWindow.mOrgpicture.setBackgroundResource(R.mipmap.popbg_nor);
                    menuWindow.mDeploy.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mVr.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mFoursplit.setBackgroundResource(R.mipmap.btnbg_nor);
                    menuWindow.mSixsplit.setBackgroundResource(R.mipmap.btnbg_sel);
                    menuWindow.mCylinder.setBackgroundResource(R.mipmap.popbg2_nor_);
                    break;
                case R.id.cylinder:
                    SharedPreferencesUtils.setParam(VideoPlayActivity.this, MODE, 6);
                    mFrameRender.displayMode = 5;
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
    ///langguge and resolution pop one
    @Override
    public void callShow(int type) {
        // Any type other than 0 or 1 is ignored.
        if (type == 0) {
            showResolutionPop();
        } else if (1 == type) {
            showLangugePop();
        }

    }

    @Override
    protected void onResume() {
        LogUtil.v(TAG, "-----onResume-------", true);
        super.onResume();
        // Frame parsing starts 1.5 s after resume, unless the screen has paused by then, on a
        // separate thread so the sleep does not block the main thread.
        if (new_manage.connect_status) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                        if (!MyApplication.ISPLAYER) {
                            Ipcameral.startFrameParse();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Cleared on the main thread right after the thread starts; the thread reads it 1.5 s
        // later and sees false unless onPause has set it again.
        MyApplication.ISPLAYER = false;
        if (mGlsurface != null) {
            // Paired with unRigisterListener in onPause.
            mGlsurface.rigisterListener();
        }
    }

    @Override
    protected void onPause() {
        LogUtil.v(TAG, "-----onPause-------", true);
        super.onPause();
        // Set before stopping the parser so a delayed start still pending from onResume skips
        // startFrameParse.
        MyApplication.ISPLAYER = true;
        Ipcameral.stopFrameParse();
        if (mGlsurface != null) {
            mGlsurface.unRigisterListener();
        }
        // Clearing the flag makes the next record click start a new recording.
        if (isRecord) {
            isRecord = false;
            new_manage.stopRecord();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.v(TAG, "-----onDestroy-------", true);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //stop record
        new_manage.stopRecord();
        new_manage.set_live_listener(null);
        // Frees the loaded shutter sound along with the pool.
        soundPool.release();
        // The decoder was bound in onCreate only where the renderer was built.
        if (mFrameRender != null) {
            mFrameRender.release();
            if (MyApplication.decodetype) {
                VideoDecode.getInstance().unInit();
            }
        }
    }

    /**
     * Delivered on the main thread whatever thread posted, so the timer thread and camera
     * callbacks reach views through here. Every String posted on the default bus arrives here,
     * including MSGFLAG, which matches no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(String event) {
        LogUtil.e(TAG, "recevie events---->", false);
        if (event.equals(CONNECTED)) {
            //hide
            mConnectProgress.setVisibility(View.GONE);
        } else if (event.equals(DISCONNECTED)) {
            mConnectProgress.setVisibility(View.VISIBLE);
        } else if (event.equals(RECORD_OK)) {
            Log.e(TAG, "------event record-------------->");
            mRecord.setBackgroundResource(R.mipmap.recordbtn_sel);
            mRecordTime.setVisibility(View.VISIBLE);
            // Stopping first keeps a single clock running if RECORD_OK arrives twice.
            StopTimerTask();
            StartTimerTask();
        } else if (event.equals(RECORD_ERROR)) {
            Log.e(TAG, "------event stop record-------------->");
            // Resetting the flag lets the next record click start a new recording.
            isRecord = false;
            StopTimerTask();
            mRecordTime.setVisibility(View.GONE);
            mRecordTime.setText("00:00");
            mRecord.setBackgroundResource(R.mipmap.recordbtn_nor);
        } else if (event.equals(UPDATETIME)) {
            // Shows the minutes and seconds last written by the timer thread.
            mRecordTime.setText(minutes + ":" + seconds);
        } else if (event.equals(MyApplication.V_HIDETITLE)) {
        } else if (event.equals(MyApplication.V_SHOWTITLE)) {
        }
    }

    /**
     * 录制时钟
     */
    private void StartTimerTask() {
        // Elapsed time is worked out from the wall clock on each tick rather than counted, so late
        // ticks do not drift.
        seconds = null;
        minutes = null;
        RecordTime = 0;
        OldTimeS = System.currentTimeMillis();
        timer = new Timer();
        // First run at once, then every 500 ms, so each second's text is posted about twice.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                long NewTimeS = System.currentTimeMillis();
                // Example: 3,725,000 ms elapsed gives 3725 s, hour 1, minutes (3725 − 3600) / 60 =
                // 2, seconds 5, shown as 02:05; the hour is worked out but never shown.
                RecordTime = (NewTimeS - OldTimeS) / 1000;
                long RChour = RecordTime / 3600;
                long RCmin = (RecordTime - RChour * 3600) / 60;
                long RCsec = RecordTime % 60;
                RecordTime++;
                minutes = RCmin + "";
                seconds = RCsec + "";
                //开始运行
                if (RCsec < 10) {
                    seconds = "0" + RCsec;
                }
                if (RCmin < 10) {
                    minutes = "0" + RCmin;
                }
                EventBus.getDefault().post(UPDATETIME);
            }
        }, 0, 500);
    }

    //关闭计时器
    private void StopTimerTask() {
        // A cancelled Timer cannot be scheduled again, which is why StartTimerTask always creates
        // a new one.
        if (timer != null) {
            timer.cancel();
        }

    }


    @Override
    public void on_record(int result) {
        Log.e(TAG, "result :" + result);
        // A result of 1 or more counts as success, 0 or below as error; reposting it as a string
        // moves the handling onto the main thread through onDataEvent.
        if (result >= 1) {
            EventBus.getDefault().post(RECORD_OK);
        } else {
            EventBus.getDefault().post(RECORD_ERROR);
        }
    }

    /**
     * Video state callbacks are ignored.
     */
    @Override
    public void on_video(int state) {

    }


}
