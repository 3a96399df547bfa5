/*
 * Builds endless linear rotation animations that pivot on the centre of the animated view: a full
 * turn clockwise, a full turn anticlockwise and a half turn. Each cycle lasts 700 ms.
 */
package com.belvetor.tfshop.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtil {

	public static Animation getClockwiseRoundAnim() {
		LinearInterpolator lin = new LinearInterpolator();
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(700);
		// A repeat count of -1 equals Animation.INFINITE, so the rotation continues until it is
		// cancelled or cleared.
		rotate.setRepeatCount(-1);
		rotate.setInterpolator(lin);
		return rotate;
	}

	public static Animation getAnticlockwiseRoundAnim() {
		LinearInterpolator lin = new LinearInterpolator();
		RotateAnimation rotate = new RotateAnimation(0, -360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(700);
		rotate.setRepeatCount(-1);
		rotate.setInterpolator(lin);
		return rotate;
	}

	public static Animation getClockwiseHalfRoundAnim() {
		LinearInterpolator lin = new LinearInterpolator();
		RotateAnimation rotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(700);
		rotate.setRepeatCount(-1);
		rotate.setInterpolator(lin);
		// Fill-after keeps the final transformation applied once the animation stops, instead of
		// resetting the view to 0 degrees.
		rotate.setFillAfter(true);
		return rotate;
	}
}
