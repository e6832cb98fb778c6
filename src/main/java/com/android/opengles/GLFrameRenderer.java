/*
 * Shows live camera video through the native Ipcameral drawing calls, and turns touch state held
 * in static fields into view angles, offsets and zoom. Decoded frames reach yuvDataCallBack, are
 * copied into a two-slot queue and raise bUpdated; onDrawFrame, on the GL thread, takes one queued
 * frame per draw when decodetype is false, uploads it to the native buffer bound to the window,
 * then draws one, two, four or six viewports chosen by displayMode and eyeMode. A Handler loop
 * started in the constructor runs requestRender every 15 ms to decay fling velocities into angle
 * or offset changes and to start the scaleView zoom animation. onSurfaceChanged must run before
 * drawing, because it registers the frame callback and creates the hBuffer and hWin handles that
 * onDrawFrame uses. Setting bSnapshot makes the next draw read the pixels back and save them on a
 * separate thread.
 */
package com.android.opengles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import cc.duduhuo.custoast.CusToast;

import com.app.decode.VideoDecode;
import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.mjxgo.MyApplication;
import com.zenvevan.mjxgo.R;
import com.zenvevan.mjxgo.VideoPlayActivity;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * GLES Renderer
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer ,VideoDecode.YUVDataCallBackInterface,Ipcameral.YUvDataCallBack{

	private static final String TAG = "GLFrameRenderer";
	public static final boolean isDebugMode = false;

	// screen size
	public static int mScreenWidth;
	public static int mScreenHeight;
	// draw size
	public static  int mDrawWidth, mDrawHeight;

	private int mVideoWidth;
	private int mVideoHeight;

	private static final int DISPLAY_TYPE_YUV = 0;
	private static final int DISPLAY_TYPE_RGB = 1;
	/**
	 * Value 0 and value 6 both take the spherical path in onDrawFrame and the angle path in
	 * requestRender; every other value draws a single expanded view that is panned with hOffset.
	 */
	public static int displayMode = DISPLAY_TYPE_YUV;
	private boolean bSurfaceCreate = false;
	private boolean bSurfaceChanged = false;
	/**
	 * Set elsewhere to request a capture; onDrawFrame clears it on the next drawn frame and reads
	 * the pixels then.
	 */
	public static boolean bSnapshot = false;
	public static float vDegrees = 0.0f;
	public static float hDegrees = 0.0f;
	public static float depth = 0.0f;
	public static float hOffset = 0.0f;
	public static float velocityX = 0.0f;
	public static float velocityY = 0.0f;
	public static float scrollStep = 0.0f;
	private static final float STEP_BASE_FAST = 200.0f;
	private static final float STEP_BASE_SLOW = 100.0f;
	private static final float STEP_OFFSET = 5.0f;
	private static final float H_OFFSET_BASE = 1000.0f;
	public static int modeOffset = 0;
	public static int eyeMode = 0;
	/**
	 * Starting yaw for each quarter view in eye mode 2 with the four-view layout, 90 degrees
	 * apart; a horizontal fling changes only the entry at curIndex.
	 */
	public static float[] hEyeDegrees = new float[4] ;
	static {
		hEyeDegrees[0] = 0.0f;
		hEyeDegrees[1] = 90.0f;
		hEyeDegrees[2] = 180.0f;
		hEyeDegrees[3] = 270.0f;
	}
	/**
	 * Yaws 45 degrees apart for the six-view layout; the draw loop reads indexes 0 to 5.
	 */
	public static float[] hEyeDegrees2 = new float[7] ;
	static {
		hEyeDegrees2[0] = 0.0f;
		hEyeDegrees2[1] = 45.0f;
		hEyeDegrees2[2] = 90.0f;
		hEyeDegrees2[3] = 135.0f;
		hEyeDegrees2[4] = 180.0f;
		hEyeDegrees2[5] = 225.0f;
		hEyeDegrees2[6] = 270.0f;
	}
	// split layout for eye mode 2: 4 or 5 (six views)
	public static int SixOrFour;
	/**
	 * Selects which split view a horizontal fling rotates in eye mode 2.
	 */
	public static int curIndex = 0;
	/**
	 * Consumed by requestRender, which clears it and starts scaleView when the current mode allows
	 * zooming.
	 */
	public static boolean isDoubleClick = false;
	public static boolean isExpand = false;
	/**
	 * Direction of the scaleView animation: true moves depth toward 0, false moves it toward the
	 * window's maximum Z depth.
	 */
	public static boolean isZoomIn = false;
	private int view_w;
	private int view_h;
	private int view_x;
	private int view_y;
	/**
	 * Native handles from Ipcameral; 0 means none has been created yet, which onSurfaceChanged
	 * checks before destroying or recreating.
	 */
	public static int hWin = 0;
	public static int hBuffer = 0;
	public static int[] hWinMixMode = new int[4];
	public static int[] hBufferMixMode = new int[4];
	public static boolean bMixMode = false;
	public static int ctrlIndex = 0;
	public static boolean resChanged = false;
	static{
		hWinMixMode[0] = 0;
		hWinMixMode[1] = 0;
		hWinMixMode[2] = 0;
		hWinMixMode[3] = 0;
		hBufferMixMode[0] = 0;
		hBufferMixMode[1] = 0;
		hBufferMixMode[2] = 0;
		hBufferMixMode[3] = 0;
	}
	private GLSurfaceView mTargetSurface;
	private int lastShowMode = -1;
	private Handler mHandler = null;
	private int drawCount = 0;

	private static GLFrameRenderer instance = null;

	private byte[] yPlane;
	private byte[] uPlane;
	private byte[] vPlane;
	private SnapshotThread mSnapshotThread;
	/**
	 * Written by the frame callback thread and read by the GL thread, hence volatile.
	 */
	private volatile boolean bUpdated = false;

	private float lastVDegrees = -1.0f;
	private float lastHDegrees = -1.0f;
	private float lastDepth    = -1.0f;
	private float lastHOffset  = -1.0f;
	private Context mContext;
	/**
	 * Builds a renderer with no context, surface or handler; getInstance uses this form.
	 */
	public GLFrameRenderer() {}
	/**
	 * Tell the snapshot thread in onDrawFrame which outputs to write; each one is cleared once it
	 * has been handled.
	 */
	public static boolean isRecord = false;
	public static boolean isTakePhoto = false;
	public static boolean isbSnapshot = false;
	/**
	 * Posting requestRender here starts the 15 ms input loop before any surface exists; it keeps
	 * running until release removes it.
	 */
	public GLFrameRenderer(Context context, GLSurfaceView surface, DisplayMetrics dm) {
		mContext = context;
		mTargetSurface = surface;
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mHandler = new Handler();
		mHandler.post(requestRender);
		mSnapshotThread = new SnapshotThread();
	}

	/** Ends the requestRender loop when the screen that holds this renderer is destroyed. */
	public void release() {
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Creates the shared instance lazily with the no-argument constructor, so that instance has no
	 * handler and does not run the input loop.
	 */
	public static GLFrameRenderer getInstance() {
		if(instance == null) {
			instance = new GLFrameRenderer();
		}
		return instance;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		LogUtil.v(TAG, "GLFrameRenderer :: onSurfaceCreated", true);
		LogUtil.v(TAG, "GLFrameRenderer :: buildProgram done", true);

		// reset display mode flag
		bSurfaceCreate = true;
 		displayMode = DISPLAY_TYPE_YUV;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		LogUtil.v(TAG, "GLFrameRenderer :: onSurfaceChanged()("+width+","+height+")", true);

		if(MyApplication.decodetype)
			VideoDecode.getInstance().setyuvDatalistenner(this);
		else
			Ipcameral.getInstance().registYuvDataCallBack(this);

		// init screen width & height, drawing width & height
		mScreenWidth = width;
		mScreenHeight = height;
		// Portrait surfaces get a square draw area centred vertically: for 1080×1920, draw size is
		// 1080×1080, view_x is 0 and view_y is (1920−1080)/2 = 420. Landscape surfaces use the
		// full area with a zero offset.
		if ( mScreenWidth < mScreenHeight )
			mDrawWidth = mDrawHeight = mScreenWidth;
		else {
			mDrawWidth = mScreenWidth;
			mDrawHeight = mScreenHeight;
		}
		bSurfaceChanged = true;
		view_x = (mScreenWidth - mDrawWidth)/2;
		view_y = (mScreenHeight - mDrawHeight)/2;
		view_w = mDrawWidth;
		view_h = mDrawHeight;
		Ipcameral.init(mDrawWidth, mDrawHeight);
		// The buffer is recreated on every surface change, and the window is always rebound to the
		// new buffer, so draws never use a stale buffer handle.
		if(GLFrameRenderer.hBuffer != 0)
			Ipcameral.destroyBuffer(hBuffer);
		GLFrameRenderer.hBuffer = Ipcameral.createBuffer(0);
		if(GLFrameRenderer.hWin == 0){
			GLFrameRenderer.hWin = Ipcameral.createWindow(GLFrameRenderer.displayMode);
			Ipcameral.fhunbind(GLFrameRenderer.hWin);
			Ipcameral.fhbind(GLFrameRenderer.hWin, GLFrameRenderer.hBuffer);
		}
		else{
			Ipcameral.fhunbind(GLFrameRenderer.hWin);
			Ipcameral.destroyWindow(GLFrameRenderer.hWin);
			GLFrameRenderer.hWin = Ipcameral.createWindow(GLFrameRenderer.displayMode);
			Ipcameral.fhbind(GLFrameRenderer.hWin, GLFrameRenderer.hBuffer);
		}
		// Starts fully zoomed out; scaleView and requestRender treat this value as the far limit.
		depth = Ipcameral.getMaxZDepth(GLFrameRenderer.hWin);
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// Nothing is drawn until the camera is connected and at least one frame has arrived, so
		// the previous contents stay on screen.
		if(!MyApplication.newcamera.connect_status)
			return;
		if(!IsRecvData)
			return;
		synchronized (this) {
			// recreate the window when the display mode changed
			if(displayMode!=Ipcameral.getDisplayMode(hWin)) {
				Ipcameral.fhunbind(hWin);
				Ipcameral.destroyWindow(hWin);
				hWin = Ipcameral.createWindow(displayMode);
				Ipcameral.fhbind(hWin, hBuffer);
			}
			Ipcameral.setStandardCircle(hWin, 0, 0, 0);
			// Only the Ipcameral path is polled here; when decodetype is true the flag is left as
			// it is.
			if(bUpdated){
				if (!MyApplication.decodetype) {

					// poll returns null when the queue is empty. Returning here skips the clear
					// and draw for this frame and leaves bUpdated set, so the next frame polls
					// again. It stays set while frames wait, so each draw takes the next one.
					yuv420Data q= yuvQueue.poll();

					if(q == null)
						return;
					Ipcameral.update(hBuffer,q.yuv,q.width,q.height);
					bUpdated = !yuvQueue.isEmpty();
				}
			}
			Ipcameral.clear();

			// Modes other than 0 and 6 draw one expanded view panned by hOffset. Modes 0 and 6
			// draw through eyeLookAt with a layout chosen by eyeMode.
			if(displayMode != DISPLAY_TYPE_YUV && 6 !=displayMode) {
				Ipcameral.viewport(view_x, view_y, view_w, view_h);
				Ipcameral.expandLookAt(hWin, hOffset);
				Ipcameral.draw(hWin);
			}else{
				if(eyeMode == 0){
					Ipcameral.viewport(view_x, view_y, view_w, view_h);
					Ipcameral.eyeLookAt(hWin, vDegrees, hDegrees, depth);
					Ipcameral.draw(hWin);
				}else if(1 == eyeMode){
					// Four quarter views, each turned 90 degrees further than the last from
					// hDegrees, all at the window's maximum vertical angle and depth 0.
					int[] x = {view_x, view_x+view_w/2, view_x, view_x+view_w/2};
					int[] y = {view_y, view_y, view_y+view_h/2, view_y+view_h/2};
					for ( int i=0 ; i<4 ; i++ ) {
						Ipcameral.viewport(x[i], y[i], view_w/2, view_h/2);
						Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hDegrees+90*i, 0);
						Ipcameral.draw(hWin);
					}
				}else if(2 == eyeMode){

					// Reads the saved layout choice on every frame, default 4, so a change takes
					// effect on the next draw.
					SixOrFour = (int)SharedPreferencesUtils.getParam(mContext,VideoPlayActivity.MODE,4);
					if(SixOrFour==4){
						int[] x = {view_x, view_x + view_w / 2, view_x, view_x + view_w / 2};
						int[] y = {view_y, view_y, view_y + view_h / 2, view_y + view_h / 2};
						for (int i = 0; i < 4; i++) {

							Ipcameral.viewport(x[i], y[i], view_w / 2, view_h / 2);
							Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hEyeDegrees[i], 0.0f);
							Ipcameral.draw(hWin);

						}
					}else if(SixOrFour==5){
						// Three columns by two rows, each view_w/3 wide and view_h/2 tall, filled
						// column by column. With view_x 0 and view_w 1080, the columns start at x
						// 0, 360 and 720.
						int[] x = {view_x, view_x, view_x + view_w / 3, view_x + view_w / 3, (view_x + view_w) * 2 / 3, (view_x + view_w) * 2 / 3, view_w + view_x, view_x + view_w};
						int[] y = {view_y, view_y + view_h / 2, view_y, view_y + view_h / 2, view_y, view_y + view_h / 2, view_y, view_y + view_h / 2};
						for (int i = 0; i < 6; i++) {
							Ipcameral.viewport(x[i], y[i], view_w / 3, view_h / 2);
							Ipcameral.eyeLookAt(hWin, Ipcameral.getMaxVDegress(hWin), hEyeDegrees2[i], 0.0f);
							Ipcameral.draw(hWin);
						}
					}
				}else if(3 == eyeMode){
					// Two side-by-side half-width views with the same angles at depth 0.
					int[] x = {view_x, view_x+view_w/2};
					int[] y = {view_y, view_y};
					for ( int i=0 ; i<2 ; i++ ) {
						Ipcameral.viewport(x[i], y[i], view_w/2, view_h);
						Ipcameral.eyeLookAt(hWin, vDegrees, hDegrees, 0);
						lastVDegrees = vDegrees;
						lastHDegrees = hDegrees;
						Ipcameral.draw(hWin);
					}
				}
			}
			if ( bSnapshot ) {
				bSnapshot = false;
				Log.e(TAG, "开始截屏");
				// Pixels are read while the frame is still current, then converted on a new thread
				// so encoding and file writes stay off the GL thread.
				frameBuf = Ipcameral.snapshot(view_x, view_y, view_w, view_h);

				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (this) {
							Log.e(TAG, "3");
							ByteBuffer btBuf = ByteBuffer.wrap(frameBuf);
							btBuf.order(ByteOrder.LITTLE_ENDIAN);
							btBuf.rewind();

							// The buffer is interpreted as view_w×view_h ARGB_8888 and turned 180
							// degrees before saving. One bitmap may serve photo, snapshot and
							// record cover in the same pass.
							Bitmap bmp = Bitmap.createBitmap(view_w, view_h, Bitmap.Config.ARGB_8888);
							bmp.copyPixelsFromBuffer(btBuf);
							Bitmap bitmap = rotate(bmp, 180);

							if(isTakePhoto){
								isTakePhoto = false;
								FileManageSys.savePicture(mContext, bitmap, 2);
								MyApplication.currentActivity().runOnUiThread(new Runnable() {
									public void run() {
										CusToast.showToast(R.string.save_pic);
									}
								});
								Log.e(TAG, "保存完成");

							}

							if(isbSnapshot){
								isbSnapshot=false;
								FileManageSys.savePicture(mContext,bitmap,1);
								MyApplication.currentActivity().runOnUiThread(new Runnable() {
									public void run() {
										CusToast.showToast(R.string.save_pic);
									}
								});
								Log.e(TAG, "保存完成");
							}
							if(isRecord){
								isRecord = false;
								Log.e(TAG, "得到缩略图");
								FileManageSys.write_bitmap( FileManageSys.get_record_path(), MyApplication.context,  bitmap,CameraManage.record_cover);
							}
							bitmap.recycle();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Rotates about the bitmap's centre. When a new bitmap is produced, the input is recycled and
	 * must not be used by the caller afterwards; on OutOfMemoryError, or for 0 degrees or null
	 * input, the input comes back unchanged.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		return b;
	}
	/**
	 * Zoom animation stepping 1/50 of the window's vertical-angle and depth ranges every 15 ms.
	 * The clamps keep vDegrees in [max V degrees, 0] and depth in [max Z depth, 0]. Zooming in
	 * takes about 50 ticks; zooming out moves four times faster, about 13 ticks. hDegreesStep is
	 * 0, so the horizontal angle is left as it is.
	 */
	Runnable scaleView = new Runnable() {
		@Override
		public void run() {
			float vDegreesStep = Math.abs(Ipcameral.getMaxVDegress(hWin) / 50.0f);
			float depthStep = Math.abs(Ipcameral.getMaxZDepth(hWin) / 50.0f);
			float hDegreesStep = 0;
			if(isZoomIn) {
				vDegrees -= vDegreesStep;
				hDegrees += hDegreesStep;
				depth += depthStep;
			}else{
				vDegrees += vDegreesStep*4;
				hDegrees -= hDegreesStep*4;
				depth -= depthStep*4;
			}
				if(vDegrees < Ipcameral.getMaxVDegress(hWin)){
					vDegrees = Ipcameral.getMaxVDegress(hWin);
				}else if(vDegrees > 0.0f){
					vDegrees = 0.0f;
				}
				if(depth < Ipcameral.getMaxZDepth(hWin)){
					depth = Ipcameral.getMaxZDepth(hWin);
				}else if(depth > 0.0f) {
					depth = 0.0f;
				}
			// Reposts itself until depth reaches the target end: 0 when zooming in, the maximum
			// depth when zooming out.
			if(!isZoomIn){
				if(depth == Ipcameral.getMaxZDepth(hWin))
					return;
			}else {
				if(depth == 0.0)
					return;
			}

			mHandler.postDelayed(scaleView, 15);
		}
	};

	/**
	 * Runs every 15 ms on the handler. Each pass lowers the fling velocity by scrollStep and moves
	 * the view by scrollStep/1000: as an offset in expanded modes, or as scrollStep/20 degrees in
	 * angle modes. For a fast fling the steps are 200, 195 and so on down to 0, at most 205
	 * degrees in total, and the velocity is zeroed once it changes sign.
	 */
	Runnable requestRender = new Runnable() {
		@Override
		public void run() {
			if(displayMode != DISPLAY_TYPE_YUV && 6!=displayMode) {
				eyeMode = 0;
			}
			if(displayMode == DISPLAY_TYPE_YUV && eyeMode == 0){
				if(!isExpand)
					isZoomIn = false;
			}
			// Double-click zoom applies only to the expanded single view in mode 0, or to any
			// layout in mode 6. It zooms in when fully out and zooms out otherwise.
			if(isDoubleClick && (displayMode == DISPLAY_TYPE_YUV && eyeMode == 0 && isExpand || 6 == displayMode))
			{
				isDoubleClick = false;
				if(isExpand){
					if(depth != Ipcameral.getMaxZDepth(hWin))
						isZoomIn = false;
					else
						isZoomIn = true;
				}
				mHandler.post(scaleView);
			}
			if(velocityX > 0.0f) {
				velocityX -= scrollStep;
				if(velocityX < 0.0f || scrollStep/H_OFFSET_BASE < 0.005f)
					velocityX = 0.0f;
				if(displayMode != DISPLAY_TYPE_YUV && 6!= displayMode)
					hOffset -= scrollStep/H_OFFSET_BASE;
				else if(eyeMode !=0 && 1!=eyeMode) {
					if(2 == eyeMode){
						if(SixOrFour==4){
							hEyeDegrees[curIndex] -= scrollStep / H_OFFSET_BASE * 50.0f;
						}else if(SixOrFour==5){
							hEyeDegrees2[curIndex] -= scrollStep / H_OFFSET_BASE * 50.0f;
						}
					}
				}
				else
					hDegrees -= scrollStep/H_OFFSET_BASE * 50.0f;
			}else if(velocityX < 0.0f) {
				velocityX += scrollStep;
				if(velocityX > 0.0f || scrollStep/H_OFFSET_BASE < 0.005f)
					velocityX = 0.0f;
				if(displayMode != DISPLAY_TYPE_YUV && 6!= displayMode)
					hOffset += scrollStep/H_OFFSET_BASE;
				else if(eyeMode != 0 && 1!=eyeMode) {
					if(2 == eyeMode){
						if(SixOrFour==4){
							hEyeDegrees[curIndex] += (scrollStep / H_OFFSET_BASE) * 50.0f;
						}else if(SixOrFour==5){
							hEyeDegrees2[curIndex] += scrollStep / H_OFFSET_BASE * 50.0f;
						}
					}
				}
				else
					hDegrees += (scrollStep/H_OFFSET_BASE) * 50.0f;
			}
			if(velocityY > 0.0f) {
				velocityY -= scrollStep;
				if(velocityY < 0.0f || scrollStep/H_OFFSET_BASE < 0.005f)
					velocityY = 0.0f;
				// Vertical flings tilt the view in angle modes but pan hOffset, just like
				// horizontal flings, in expanded modes.
				if(displayMode == DISPLAY_TYPE_YUV || 6 == displayMode)
					vDegrees -= (scrollStep/H_OFFSET_BASE) * 50.0f;
				else
					hOffset -= scrollStep/H_OFFSET_BASE;
			}else if(velocityY < 0.0f) {
				velocityY += scrollStep;
				if(velocityY > 0.0f || scrollStep/H_OFFSET_BASE < 0.005f)
					velocityY = 0.0f;
				if(displayMode == DISPLAY_TYPE_YUV || 6 == displayMode)
					vDegrees += (scrollStep/H_OFFSET_BASE) * 50.0f;
				else
					hOffset += scrollStep/H_OFFSET_BASE;
			}
			// scrollStep is shared by both axes and starts at a multiple of 5, so it reaches
			// exactly 0 and stops there.
			if(scrollStep > 0.0f)
				scrollStep -= STEP_OFFSET;

			mHandler.postDelayed(requestRender, 15);
		}
	};
	/**
	 * Flings faster than 3000 use a step of 200 instead of 100, which both moves the view farther
	 * and ends the fling sooner. Calling either setter replaces the shared step.
	 */
	public void setvelocityX(float velocityX) {
		this.velocityX = velocityX;
		if(Math.abs(velocityX) > 3000.0f)
			scrollStep = STEP_BASE_FAST;
		else
			scrollStep = STEP_BASE_SLOW;
	}
	public void setvelocityY(float velocityY) {
		this.velocityY = velocityY;
		if(Math.abs(velocityY) > 3000.0f)
			scrollStep = STEP_BASE_FAST;
		else
			scrollStep = STEP_BASE_SLOW;
	}
	private byte[] frameBuf = null;

	/**
	 * Copies only after update(w, h) has allocated the planes. Each input must fit its plane: Y up
	 * to w×h bytes, U and V up to a quarter of that.
	 */
	public void update(byte[] ydata, byte[] udata, byte[] vdata) {
		synchronized(this) {

			if ( yPlane != null ) {

				System.arraycopy(ydata, 0, yPlane, 0, ydata.length);
				System.arraycopy(udata, 0, uPlane, 0, udata.length);
				System.arraycopy(vdata, 0, vPlane, 0, vdata.length);
			}
		}
	}
	/**
	 * Reallocates planes only when the size really changes. A surface change with the same size
	 * just clears bSurfaceChanged, and sizes of 0 or less allocate nothing. For 640×480 the Y
	 * plane is 307200 bytes and U and V are 76800 bytes each.
	 */
	public void update(int w , int h){ //video w,h
		if ( w != mVideoWidth || h != mVideoHeight || bSurfaceChanged ) {

			bSurfaceChanged = false;

			if ( w > 0 && h > 0 ) {

				if(w == mVideoWidth && h == mVideoHeight)
					return;
				mVideoWidth = w;
				mVideoHeight = h;
				int yarraySize = w*h;
				int uvarraySize = yarraySize/4;
				synchronized(this) {
					yPlane = new byte[yarraySize];
					uPlane = new byte[uvarraySize];
					vPlane = new byte[uvarraySize];
				}
			}
		}
	}
	public void yuvDataCallBack(int w, int h, int type, byte[] frame) {

		// Set first so onDrawFrame stops returning early once any frame has arrived.
		IsRecvData = true;

		// The queued frame gets its own array, so it never shares storage with the caller's
		// buffer.
		byte[] data = new byte[frame.length];
		System.arraycopy(frame, 0, data, 0, frame.length);
		yuv420Data myuv = new yuv420Data();
		myuv.width = w;
		myuv.height = h;
		myuv.frametype = type;
		myuv.yuv = data;
		// keep only the newest frames: drop the oldest when full
		if(!yuvQueue.offer(myuv)) {
			yuvQueue.poll();
			yuvQueue.offer(myuv);
		}
		// set once the frame is queued, so the draw that clears it sees that frame
		bUpdated = true;
	}

	/**
	 * Flips the RGBA rows of frameBuf vertically, row i to row view_h−1−i with a stride of
	 * view_w×4 bytes, and writes the result as a quality-90 JPEG named by the current time in
	 * milliseconds.
	 */
	class SnapshotThread implements Runnable{
		private boolean isShoting = false;
		public void start() {
			new Thread(this).start();
		}
		public boolean isShoting() {
			return isShoting;
		}
		public void run() {
			synchronized (this) {
				Log.e(TAG, "进入截图线程");
				// flip the RGBA rows vertically
				byte[] outBuffer = new byte[frameBuf.length];
				for ( int i=0 ; i<view_h ; i++ ) {
					int offset1 = i*view_w*4;
					int offset2 = (view_h - i - 1)*view_w*4;
					for ( int j=0 ; j<view_w*4 ; j++ )
						outBuffer[offset2+j] = frameBuf[offset1+j];
				}
				ByteBuffer btBuf = ByteBuffer.wrap(outBuffer);
				btBuf.order(ByteOrder.LITTLE_ENDIAN);
				btBuf.rewind();

				String tmpfile = FileManageSys.get_snapshot_path() + "/" + System.currentTimeMillis() + ".jpg";
				BufferedOutputStream bos = null;
				try {
					try {
						bos = new BufferedOutputStream(new FileOutputStream(tmpfile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Bitmap bmp = Bitmap.createBitmap(view_w, view_h, Bitmap.Config.ARGB_8888);
					bmp.copyPixelsFromBuffer(btBuf);
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
					bmp.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
							Log.e(TAG, "------------保存成功------------->>>>");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}

	/**
	 * Holds at most two frames between the callback thread, which adds to it, and the GL thread,
	 * which removes from it, so display lags the decoder by no more than two frames.
	 */
	final BlockingQueue<yuv420Data> yuvQueue = new LinkedBlockingQueue<yuv420Data>(2 );
	public class  yuv420Data{
		public byte[] yuv;
		public int width;
		public int height;
		public int frametype;
	}
	public boolean IsRecvData = false;
}
