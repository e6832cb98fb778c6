package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The live view's GL surface (OpenGL ES 2). rigisterListener joins the touch gestures to the
 * renderer that the screen set: a fling pans or turns the picture, a double tap zooms, and a touch
 * in split mode picks the view under the finger.
 */
public class GLFrameSurface extends GLSurfaceView {

	protected Renderer mRenderer;
	private GestureDetector mGestureDetector;

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		mRenderer = renderer;
	}

	public void rigisterListener() {
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				fling(velocityX, velocityY);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				doubleTap();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				singleTap();
				return true;
			}
		});
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					touch(event.getX(), event.getY());
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	public void unRigisterListener() {
		setOnTouchListener(null);
		mGestureDetector = null;
	}

	protected void fling(float velocityX, float velocityY) {
		GLFrameRenderer renderer = (GLFrameRenderer) mRenderer;
		renderer.setvelocityX(velocityX);
		renderer.setvelocityY(velocityY);
	}

	protected void doubleTap() {
		GLFrameRenderer.isDoubleClick = true;
	}

	protected void singleTap() {
	}

	protected void touch(float x, float y) {
		if (GLFrameRenderer.eyeMode == 2) {
			GLFrameRenderer.curIndex = viewIndex(x, y, GLFrameRenderer.SixOrFour == 5);
		}
	}

	/**
	 * The split view under (x, y), numbered as onDrawFrame lays them out: four views row by row,
	 * six views column by column. The draw area is the renderer's (a centred square in portrait)
	 * and GL counts rows from the bottom.
	 */
	protected int viewIndex(float x, float y, boolean six) {
		int drawW = getWidth();
		int drawH = getWidth() < getHeight() ? getWidth() : getHeight();
		int cols = six ? 3 : 2;
		int col = (int) (x * cols / drawW);
		int row = (int) ((drawH - (y - (getHeight() - drawH) / 2)) * 2 / drawH);
		col = Math.max(0, Math.min(cols - 1, col));
		row = Math.max(0, Math.min(1, row));
		return six ? col * 2 + row : row * 2 + col;
	}
}
