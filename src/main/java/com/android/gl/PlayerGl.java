package com.android.gl;

import android.content.Context;
import android.util.AttributeSet;

import com.android.opengles.GLFrameSurface;
import com.zenvevan.mjxgo.MyApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * The player's GL surface: the live view's gestures, driving PlayerRenderer, and a single tap that
 * hides and shows the player's bars in turn.
 */
public class PlayerGl extends GLFrameSurface {

	private boolean isHide = false;

	public PlayerGl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void fling(float velocityX, float velocityY) {
		PlayerRenderer renderer = (PlayerRenderer) mRenderer;
		renderer.setvelocityX(velocityX);
		renderer.setvelocityY(velocityY);
	}

	@Override
	protected void doubleTap() {
		PlayerRenderer.isDoubleClick = true;
	}

	@Override
	protected void singleTap() {
		isHide = !isHide;
		EventBus.getDefault().post(isHide ? MyApplication.HIDETITLE : MyApplication.SHOWTITLE);
	}

	@Override
	protected void touch(float x, float y) {
		if (PlayerRenderer.eyeMode == 2) {
			PlayerRenderer.curIndex = viewIndex(x, y, PlayerRenderer.SixOrFour == 5);
		}
	}
}
