/*
 * Displays video frames on a GLSurfaceView by drawing them through Ipcameral window and buffer
 * handles, in single or multi-view layouts, and animates the view angles from fling and
 * double-click gestures. Frames from Ipcameral arrive on yuvDataCallBack, which copies them into
 * yuvQueue and sets bUpdated. onDrawFrame then uploads one queued frame to hBuffer and draws it in
 * the layout picked by displayMode and eyeMode. On the handler's thread, requestRender runs every
 * 15 ms to decay fling velocities into hDegrees, vDegrees or hOffset, and scaleView steps the
 * double-click zoom. onSurfaceChanged must run before drawing, because it creates hBuffer and
 * hWin. Most of the view state is public static, so every instance and outside code share it.
 */
package com.android.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import cc.duduhuo.custoast.CusToast;

import com.android.opengles.GLFrameRenderer;
import com.app.decode.VideoDecode;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.mjxgo.MyApplication;
import com.zenvevan.mjxgo.R;
import com.zenvevan.mjxgo.VideoPlayActivity;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements both frame callback interfaces, but the context constructor registers only one of
 * them, chosen by MyApplication.decodetype.
 */
public class PlayerRenderer implements GLSurfaceView.Renderer, VideoDecode.YUVDataCallBackInterface,Ipcameral.YUvDataCallBack
{
    /**
     * Created lazily by getInstance through the no-arg constructor, which registers no frame
     * callback and never starts the requestRender loop.
     */
    private static PlayerRenderer instance;
    private static final String TAG = "GLFrameRenderer";
    public static final boolean isDebugMode = false;
    /**
     * Divides scrollStep, so each fling tick turns an angle by scrollStep / 1000 * 50 degrees: a
     * step of 100 gives 5 degrees.
     */
    private static final float H_OFFSET_BASE = 1000;
    /**
     * Starting step used by setvelocityX and setvelocityY when the fling speed is 3000 or less.
     */
    private static final float STEP_BASE_SLOW = 100;
    /**
     * Starting step used when the absolute fling speed is above 3000.
     */
    private static final float STEP_BASE_FAST = 200;
    /**
     * Taken off scrollStep on each 15 ms tick. From 100 the steps run 100, 95, … 5, which moves an
     * angle by 52.5 degrees in total; the tick after that sees step 0 and zeroes the velocity.
     */
    private static final float STEP_OFFSET = 5;
    /**
     * Overwritten from shared preferences on each eyeMode 2 draw, with 4 as the default. A value
     * of 4 selects the four hEyeDegrees views and 5 selects the six hEyeDegrees2 views. Any other
     * value draws nothing in that mode.
     */
    public static int SixOrFour = 0;
    private static final int DISPLAY_TYPE_YUV = 0;
    private static final int DISPLAY_TYPE_RGB = 1;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mDrawWidth;
    public static int mDrawHeight;
    public static RGBRes[] mRgbRes = new RGBRes[24];
    public static int rgbResIndex = 0;
    /**
     * Values 0 and 6 draw with eyeLookAt and the degree fields. Every other value draws with
     * expandLookAt and hOffset, and makes requestRender force eyeMode to 0.
     */
    public static int displayMode = DISPLAY_TYPE_YUV;
    /**
     * Consumed by the next onDrawFrame, which clears it before reading the pixels back.
     */
    public static boolean bSnapshot = false;

    /**
     * scaleView clamps vDegrees between getMaxVDegress(hWin) and 0, and depth between
     * getMaxZDepth(hWin) and 0.
     */
    public static float vDegrees = 0;
    public static float hDegrees = 0;
    public static float depth = 0;
    public static float hOffset = 0;

    /**
     * Fling velocities, reduced toward zero by scrollStep on each requestRender tick. The sign
     * picks which way the angle moves.
     */
    public static float velocityX = 0;
    public static float velocityY = 0;
    /**
     * Shared by both axes, so the later of setvelocityX and setvelocityY sets the step for both.
     */
    public static float scrollStep = 0;

    public static int modeOffset = 0;
    /**
     * 0 is one view, 1 is four quadrants 90 degrees apart, 2 is four or six views with their own
     * angles, and 3 is two side-by-side halves.
     */
    public static int eyeMode = 0;

    // four eye look degrees
    public static float[] hEyeDegrees = {0, 90, 180, 270};
    // six eye look degrees
    public static float[] hEyeDegrees2 = {0, 45, 90, 135, 180, 225, 270};
    /**
     * Picks which per-view angle a fling changes while eyeMode is 2.
     */
    public static int curIndex = 0;
    /**
     * Consumed by requestRender, and only in the modes where it starts a scaleView animation.
     */
    public static boolean isDoubleClick = false;
    public static boolean isExpand = false;
    public static boolean isZoomIn = false;

    /**
     * window handle
     */
    public static int hWin = 0;
    /**
     * bind buffer handle
     */
    public static int hBuffer = 0;

    /**
     * mix mode window handle
     */
    public static int[] hWinMixMode = new int[4];
    /**
     * mix mode buffer handle
     */
    public static int[] hBufferMixMode = new int[4];
    public static boolean bMixMode = false;
    public static int ctrlIndex = 0;

    public static boolean resChanged = false;

    public class RGBRes {
        public int width;
        public int height;
        public byte[] rgb;
    }

    private GLSurfaceView mTargetSurface;
    private int mVideoWidth, mVideoHeight;
    /**
     * Plane buffers allocated by update(int, int): for 640x480, y is 307200 bytes and u and v are
     * 76800 each.
     */
    private byte[] y;
    private byte[] u;
    private byte[] v;
    private boolean bSurfaceCreate = false;
    /**
     * Set by onSurfaceChanged and cleared by update(int, int), so the next size callback rechecks
     * the plane sizes.
     */
    private boolean bSurfaceChanged = false;
    private int lastShowMode = -1;
    private Handler mHandler = null;
    private int drawCount = 0;
    private byte[] frameBuf = null;
    /**
     * Volatile because the callback thread writes it and the GL thread reads and clears it.
     */
    private volatile boolean bUpdated = false;
    /**
     * Centered draw rectangle computed in onSurfaceChanged and used by every viewport call and by
     * the snapshot.
     */
    private int view_h, view_w, view_x, view_y;

    private float lastVDegrees = -1;
    private float lastHDegrees = -1;
    private float lastDepth = -1;
    private float lastHOffset = -1;

    /**
     * Moves the zoom one step per run and posts itself again every 15 ms until depth reaches its
     * bound. Zooming in moves depth by 1/50 of its range per step, about 50 steps. Zooming out
     * moves 4/50 per step, reaching the bound in 13 steps.
     */
    Runnable scaleView = new Runnable()
    {
        @Override
        public void run() {
            // double click to zoom in|out
            float vDegreesStep = Math.abs(Ipcameral.getMaxVDegress(hWin) / 50);
            float depthStep = Math.abs(Ipcameral.getMaxZDepth(hWin) / 50);
            // Zero, so the zoom never changes hDegrees.
            float hDegreesStep = 0.0f;
            // Zooming in moves vDegrees toward its getMaxVDegress bound and depth toward 0.
            // Zooming out moves both the other way.
            if (isZoomIn) {
                vDegrees -= vDegreesStep;
                hDegrees += hDegreesStep;
                depth += depthStep;

            } else {
                float double_zoom_out_scale = 4;
                vDegrees += double_zoom_out_scale * vDegreesStep;
                hDegrees -= double_zoom_out_scale * hDegreesStep;
                depth -= double_zoom_out_scale * depthStep;
            }

            // Clamp to the range, so one oversized step, such as the fourfold zoom-out step,
            // cannot overshoot.
            if (vDegrees < Ipcameral.getMaxVDegress(hWin)) {
                vDegrees = Ipcameral.getMaxVDegress(hWin);
            } else if (vDegrees > 0) {
                vDegrees = 0;
            }

            if (depth < Ipcameral.getMaxZDepth(hWin)) {
                depth = Ipcameral.getMaxZDepth(hWin);
            } else if (depth > 0) {
                depth = 0;
            }

            // Stops on depth only: vDegrees may reach its bound earlier and then just stay
            // clamped.
            if ((isZoomIn && depth != 0) || (!isZoomIn && depth != Ipcameral.getMaxZDepth(hWin))) {
                mHandler.postDelayed(scaleView, 15);
            }
        }
    };

    /**
     * Runs on the handler's thread each 15 ms. It normalizes the mode flags, turns a pending
     * double click into a scaleView animation and applies one tick of fling decay.
     */
    Runnable requestRender = new Runnable() {
        @Override
        public void run() {
            if (displayMode != DISPLAY_TYPE_YUV &&
                    6 != displayMode) {
                eyeMode = 0;
            }

            // An unexpanded single view never zooms, so isZoomIn is reset to false.
            if (displayMode == DISPLAY_TYPE_YUV && eyeMode == 0 && !isExpand) {
                isZoomIn = false;
            }

            if (isDoubleClick &&
                    ((displayMode == DISPLAY_TYPE_YUV && eyeMode == 0 && isExpand)
                            || 6 == displayMode)) {
                isDoubleClick = false;
                // When depth sits at the zoomed-out bound, set in onSurfaceChanged, the double
                // click zooms in; otherwise it zooms out. In display mode 6 without isExpand,
                // isZoomIn keeps its last value.
                if (isExpand) {
                    if (depth != Ipcameral.getMaxZDepth(hWin)) {
                        isZoomIn = false;
                    } else {
                        isZoomIn = true;
                    }
                }
                mHandler.post(scaleView);
            }

            // handle left to right fling action , calc degrees
            if (velocityX > 0) {
                velocityX -= scrollStep;
                // Stops the fling once it would cross zero or the step falls below 5. The angle
                // below still moves by this tick's step.
                if ((velocityX < 0) || (((scrollStep / H_OFFSET_BASE) < 0.005f))) {
                    velocityX = 0;
                }
                if (displayMode == DISPLAY_TYPE_YUV
                        || 6 == displayMode) {
                    if (eyeMode == 0
                            || 1 == eyeMode) {
                        // In eyeMode 2 only the selected view's own angle moves, and with the
                        // opposite sign to hDegrees.
                        hDegrees -= (scrollStep / H_OFFSET_BASE) * 50;
                    } else if (2 == eyeMode) {

                        if (SixOrFour == 4) {
                            hEyeDegrees[curIndex] += (scrollStep / H_OFFSET_BASE) * 50;
                        } else if (SixOrFour == 5) {
                            hEyeDegrees2[curIndex] += (scrollStep / H_OFFSET_BASE) * 50;
                        }


                    }
                } else {
                    // Other display modes pan hOffset instead, for example by 0.1 per tick at step
                    // 100.
                    hOffset -= scrollStep / H_OFFSET_BASE;
                }
            }
            else if (velocityX < 0) {
                velocityX += scrollStep;
                if ((velocityX > 0) || ((scrollStep / H_OFFSET_BASE) < 0.005f)) {
                    velocityX = 0;
                }
                if (displayMode == DISPLAY_TYPE_YUV
                        || 6 == displayMode) {
                    if (eyeMode == 0
                            || 1 == eyeMode) {
                        hDegrees += (scrollStep / H_OFFSET_BASE) * 50;
                    } else if (2 == eyeMode) {
                        if (SixOrFour == 4) {
                            hEyeDegrees[curIndex] -= (scrollStep / H_OFFSET_BASE) * 50;
                        } else if (SixOrFour == 5) {
                            hEyeDegrees2[curIndex] -= (scrollStep / H_OFFSET_BASE) * 50;
                        }
                    }
                } else {
                    hOffset += scrollStep / H_OFFSET_BASE;
                }
            }
            // handle up to down fling action , calc degrees
            if (velocityY > 0) {
                velocityY -= scrollStep;
                if ((velocityY < 0) || ((scrollStep / H_OFFSET_BASE) < 0.005f)) {
                    velocityY = 0;
                }
                // Vertical flings tilt vDegrees. In expand modes they pan the same hOffset as
                // horizontal flings.
                if (displayMode == DISPLAY_TYPE_YUV || 6 == displayMode) {
                    vDegrees -= (scrollStep / H_OFFSET_BASE) * 50;
                } else {
                    hOffset -= scrollStep / H_OFFSET_BASE;
                }
            }
            else if (velocityY < 0) {
                velocityY += scrollStep;
                if ((velocityY > 0) || ((scrollStep / H_OFFSET_BASE) < 0.005f)) {
                    velocityY = 0;
                }
                if (displayMode == DISPLAY_TYPE_YUV || 6 == displayMode) {
                    vDegrees += (scrollStep / H_OFFSET_BASE) * 50;
                } else {
                    hOffset += scrollStep / H_OFFSET_BASE;
                }
            }

            // Steps start at 100 or 200 and fall by 5, so they land exactly on 0 and stay there
            // until the next fling.
            if (scrollStep > 0)
                scrollStep -= STEP_OFFSET;

            // This runnable reschedules itself every 15 ms until release(), so fling decay runs
            // even when no frames arrive.
            mHandler.postDelayed(requestRender, 15);
        }
    };

    /**
     * Holds at most 15 frames. yuvDataCallBack drops the oldest frame to make room.
     */
    final BlockingQueue<yuv420Data> yuvQueue = new LinkedBlockingQueue<yuv420Data>(15);

    public PlayerRenderer()
    {
    }

    private Context mContext;

    /**
     * Registers this renderer with one frame source and starts the requestRender loop. The Handler
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    public PlayerRenderer(Context context, GLSurfaceView surface, DisplayMetrics dm) {
        mContext = context;
        mTargetSurface = surface;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        if(MyApplication.decodetype)
        {
            VideoDecode.getInstance().setyuvDatalistenner(this);
        }
        else {
            Ipcameral.getInstance().registYuvDataCallBack(this);
        }
        mHandler = new Handler();
        mHandler.post(requestRender);

    }

    /** Ends the fling loop when the screen that holds this renderer is destroyed. */
    public void release() {
        // Removes every pending post, the scaleView zoom steps as well as the fling loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static PlayerRenderer getInstance(){
        if(instance == null)
        {
            instance = new PlayerRenderer();
        }
        return instance;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        LogUtil.v(TAG, "GLFrameRenderer :: onSurfaceCreated", true);

        LogUtil.v(TAG, "GLFrameRenderer :: buildProgram done", true);
        bSurfaceCreate = true;
        // Resets to the default mode, so the first draw builds a mode 0 window.
        displayMode = DISPLAY_TYPE_YUV;
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        LogUtil.v(TAG, "GLFrameRenderer :: onSurfaceChanged()(" + width + "," + height + ")", true);
        mScreenWidth = width;
        mScreenHeight = height;
        // A portrait surface gets a square draw area as wide as the screen, centered vertically:
        // 1080x1920 gives 1080x1080 at view_y 420. A landscape surface uses all of it.
        if (mScreenWidth < mScreenHeight) {
            mDrawWidth = mScreenWidth;
            mDrawHeight = mScreenWidth;
        }
        else {
            mDrawWidth = mScreenWidth;
            mDrawHeight = mScreenHeight;
        }

        bSurfaceChanged = true;

        view_x = (mScreenWidth - mDrawWidth) / 2;
        view_y = (mScreenHeight - mDrawHeight) / 2;
        view_w = mDrawWidth;
        view_h = mDrawHeight;
        // Runs on each resize: init first, then the old buffer is destroyed and a new one created.
        // An hBuffer of 0 means none exists yet.
        Ipcameral.init(mDrawWidth, mDrawHeight);
        // destroy old buffer
        if (hBuffer != 0)
            Ipcameral.destroyBuffer(hBuffer);
        hBuffer = Ipcameral.createBuffer(0);

        // The first call creates the window. Later calls destroy the old window and rebuild it for
        // the current displayMode, always binding the fresh hBuffer.
        if (hWin == 0) {
            hWin = Ipcameral.createWindow(displayMode);
            Ipcameral.fhunbind(hWin);
            Ipcameral.fhbind(hWin, hBuffer);
        } else {
            // unbind buffer resource from old window
            Ipcameral.fhunbind(hWin);
            // destroy old window
            Ipcameral.destroyWindow(hWin);
            // create new window
            hWin = Ipcameral.createWindow(displayMode);
            // bind new buffer to new window
            Ipcameral.fhbind(hWin, hBuffer);
        }

        // foucs create window update depth
        depth = Ipcameral.getMaxZDepth(hWin);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Shares the monitor with both update overloads, so plane reallocation never overlaps a
        // draw.
        synchronized (this) {
            // A displayMode change made on another thread takes effect here on the GL thread: the
            // window is rebuilt and bound to the existing hBuffer.
            if (displayMode != Ipcameral.getDisplayMode(hWin)) {
                // unbind buffer resource from old window
                Ipcameral.fhunbind(hWin);
                // destroy old window
                Ipcameral.destroyWindow(hWin);
                // create new window
                hWin = Ipcameral.createWindow(displayMode);
                // bind new buffer to new window
                Ipcameral.fhbind(hWin, hBuffer);

            }

            Ipcameral.setStandardCircle(hWin, 0.0f, 0.0f , 0.0f);
            // Queued frames are uploaded only on the Ipcameral path. With the VideoDecode source,
            // the frame already in hBuffer is drawn again.
            if (bUpdated) {
                if (!MyApplication.decodetype)
                {
                    yuv420Data q = yuvQueue.poll();
                    // If the flag is set but the queue is empty, this call returns before clearing
                    // or drawing anything, and bUpdated stays set so the next call tries again.
                    // It stays set while frames wait, so each draw takes the next one.
                    if (q == null) {
                        return;
                    }
                    Ipcameral.update(hBuffer, q.yuv, q.width, q.height);
                    // Stays true while frames remain queued, so later draws keep taking one each.
                    bUpdated = !yuvQueue.isEmpty();
                }

            }



            Ipcameral.clear();
            if (displayMode != DISPLAY_TYPE_YUV &&
                    6 != displayMode) {
                Ipcameral.viewport(view_x, view_y, view_w, view_h);

                Ipcameral.expandLookAt(hWin, hOffset);
                Ipcameral.draw(hWin);
            }
            else {
                if (eyeMode == 0) {
                    Ipcameral.viewport(view_x, view_y, view_w, view_h);

                    Ipcameral.eyeLookAt(hWin, vDegrees, hDegrees, depth);
                    Ipcameral.draw(hWin);
                } else if (1 == eyeMode) {
                    // Quadrant origins: for a 1080x1080 view at (0,0), the four 540x540 viewports
                    // sit at (0,0), (540,0), (0,540) and (540,540), looking at hDegrees plus 0,
                    // 90, 180 and 270.
                    int[] x = {view_x, view_x + view_w / 2, view_x, view_x + view_w / 2};
                    int[] y = {view_y, view_y, view_y + view_h / 2, view_y + view_h / 2};
                    for (int i =0; i < 4; i++) {
                        Ipcameral.viewport(x[i], y[i], view_w / 2, view_h / 2);
                        Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hDegrees + i * 90, 0.0f);
                        Ipcameral.draw(hWin);
                    }
                }
                else if (2 == eyeMode) {

                    SixOrFour = (Integer) SharedPreferencesUtils.getParam(mContext, VideoPlayActivity.PLAYER_MODE, 4);
                    if(SixOrFour == 4) {
                        int[] x = {view_x, view_x + view_w / 2, view_x, view_x + view_w / 2};
                        int[] y = {view_y, view_y, view_y + view_h / 2, view_y + view_h / 2};
                        for (int i =0; i < 4; i++) {
                            Ipcameral.viewport(x[i], y[i], view_w / 2, view_h / 2);
                            Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hEyeDegrees[i], 0.0f);
                            Ipcameral.draw(hWin);
                        }
                    }
                    else if(SixOrFour == 5){
                        // Three columns by two rows, each view_w/3 by view_h/2. With view_x 0 and
                        // view_w 1080, the columns start at 0, 360 and 720. The loop reads the
                        // first six entries.
                        int[] x = {view_x, view_x, view_x + view_w / 3, view_x + view_w / 3, (view_x + view_w) * 2 /3 , (view_x + view_w) * 2 /3, view_w + view_x, view_x + view_w};
                        int[] y = {view_y, view_y + view_h / 2, view_y, view_y + view_h / 2, view_y, view_y + view_h / 2, view_y, view_y + view_h / 2};
                        /*Define an array to save the perspective drawn's upper left x and y coordinates and the width and height of the perspective*/
                        for (int i =0; i < 6; i++) {
                            Ipcameral.viewport(x[i], y[i], view_w / 3, view_h / 2);
                            Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hEyeDegrees2[i], 0.0f);
                            Ipcameral.draw(hWin);

                        }


                    }

                }
                else if (3 == eyeMode) {
                    // Two half-width viewports drawn with the same angles at depth 0.
                    int[] x = {view_x, view_x + view_w / 2};
                    int[] y = {view_y, view_y};
                    for (int i =0; i < 2; i++) {
                        Ipcameral.viewport(x[i], y[i], view_w / 2, view_h);
                        Ipcameral.eyeLookAt(hWin, vDegrees, hDegrees, 0.0f);
                        lastVDegrees = vDegrees;
                        lastHDegrees = hDegrees;
                        Ipcameral.draw(hWin);
                    }
                }
            }


            if (bSnapshot) {
                bSnapshot = false;
                Log.e(TAG, "开始截屏");
                // Reads the pixels on the GL thread while the frame is current. Conversion and
                // saving happen on a separate thread.
                frameBuf = Ipcameral.snapshot(view_x, view_y, view_w, view_h);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (this) {
                            ByteBuffer btBuf = ByteBuffer.wrap(frameBuf);
                            btBuf.order(ByteOrder.LITTLE_ENDIAN);
                            btBuf.rewind();
                            // copyPixelsFromBuffer needs view_w * view_h * 4 bytes in the buffer
                            // for ARGB_8888.
                            final Bitmap bmp = Bitmap.createBitmap(view_w, view_h, Bitmap.Config.ARGB_8888);
                            bmp.copyPixelsFromBuffer(btBuf);
                            final Bitmap bitmap = GLFrameRenderer.rotate(bmp, 180);


                            FileManageSys.savePicture(mContext, bitmap, 1);

                            // The toast must be shown on the UI thread, so it is posted to the
                            // current activity.
                            MyApplication.currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CusToast.showToast(R.string.save_pic);
                                }
                            });

                            Log.e(TAG, "保存完成");
                            bitmap.recycle();
                        }
                    }
                }).start();

            }
        }
    }


    /**
     * Picks the starting step from the speed: 4000 gives 200 and 2000 gives 100.
     */
    public void setvelocityX(float fvelocityX) {
        velocityX = fvelocityX;
        if (Math.abs(fvelocityX) > 3000) {
            scrollStep = STEP_BASE_FAST;
        }else {
            scrollStep = STEP_BASE_SLOW;
        }
    }

    public void setvelocityY(float fvelocityY) {
        velocityY = fvelocityY;

        if (Math.abs(fvelocityY) > 3000) {
            scrollStep = STEP_BASE_FAST;
        }else {
            scrollStep = STEP_BASE_SLOW;
        }
    }

    @Override
    public void update(byte[] ydata, byte[] udata, byte[] vdata)
    {
        // Copies only after update(int, int) has allocated the planes. Each source array must fit
        // its plane.
        synchronized (this) {
            if (null != y) {
                System.arraycopy(ydata, 0, y, 0, ydata.length);
                System.arraycopy(udata, 0, u, 0, udata.length);
                System.arraycopy(vdata, 0, v, 0, vdata.length);
            }
        }
    }

    /**
     * Reallocates the planes only when the size really changes. Non-positive sizes leave the old
     * planes in place.
     */
    @Override
    public void update(int w, int h)
    {
        // 这部分要做同步
        if (w != mVideoWidth || h != mVideoHeight || bSurfaceChanged)
        {
            bSurfaceChanged = false;
            if (w > 0 && h > 0)
            {
                if (w != mVideoWidth || h != mVideoHeight)
                {
                    mVideoWidth = w;
                    mVideoHeight = h;
                    int yarraySize = mVideoWidth * mVideoHeight;
                    int uvarraySize = yarraySize / 4;
                    synchronized (this)
                    {
                        y = new byte[yarraySize];
                        u = new byte[uvarraySize];
                        v = new byte[uvarraySize];
                    }
                }
            }
        }
    }



    @Override
    public void yuvDataCallBack(int w, int h, int type,byte[] yuvBytes)
    {
        // Copies the bytes so the queued frame does not depend on the caller's array after this
        // returns.
        byte[] data = new byte[yuvBytes.length];
        System.arraycopy(yuvBytes, 0, data, 0, yuvBytes.length);
        yuv420Data myuv = new yuv420Data();
        myuv.width = w;
        myuv.height = h;
        myuv.frametype = type;
        myuv.yuv = data;
        // A full queue refuses the frame, so the oldest frame is polled out and the new one
        // offered again.
        if (!yuvQueue.offer(myuv))  //往队列中添加数据，如果成功就返回true，如果不成功就返回false。
        {
            yuvQueue.poll();
            yuvQueue.offer(myuv);
        }
        // Set once the frame is queued, so the draw that clears it sees that frame.
        bUpdated = true;
    }
    /**
     * One decoded frame with its size and type, as queued for onDrawFrame.
     */
    public class yuv420Data
    {
        public byte[] yuv;
        public int width;
        public int height;
        public int frametype;
    }
}
