// A small working replacement for the Leonids particle library, which no registry here serves: own
// code with only the members the app calls. Particles are drawn on one view added over the
// activity's content and moved on by a TimeAnimator, so no thread of its own runs.
package com.plattysoft.leonids;

import android.animation.TimeAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

	private final ViewGroup mParent;
	private final Drawable mDrawable;
	private final int mMaxParticles;
	private final long mTimeToLive;
	private final Random mRandom = new Random();
	private final List<Particle> mParticles = new ArrayList<Particle>();
	private final Rect mArea = new Rect();
	// Speeds are in px per ms, accelerations in px per ms squared, rotation speed in degrees a second.
	private float mAccelerationX, mAccelerationY;
	private float mMinRotation, mMaxRotation, mRotationSpeed;
	private float mMinSpeedX, mMaxSpeedX, mMinSpeedY, mMaxSpeedY;
	private long mFadeOut;
	private Interpolator mFadeInterpolator;
	private TimeAnimator mAnimator;
	private View mDrawingView;
	private long mNow;
	private float mPending;

	public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
		mParent = (ViewGroup) activity.findViewById(android.R.id.content);
		mDrawable = activity.getDrawable(drawableResId);
		int w = mDrawable.getIntrinsicWidth(), h = mDrawable.getIntrinsicHeight();
		mDrawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		mMaxParticles = maxParticles;
		mTimeToLive = timeToLive;
	}

	/** Angle in degrees: 0 points right, 90 down. */
	public ParticleSystem setAcceleration(float acceleration, int angle) {
		mAccelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
		mAccelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
		return this;
	}

	public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
		mMinRotation = minAngle;
		mMaxRotation = maxAngle;
		return this;
	}

	public ParticleSystem setRotationSpeed(float rotationSpeed) {
		mRotationSpeed = rotationSpeed;
		return this;
	}

	public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
		mMinSpeedX = minX;
		mMaxSpeedX = maxX;
		mMinSpeedY = minY;
		mMaxSpeedY = maxY;
		return this;
	}

	public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
		mFadeOut = milliseconds;
		mFadeInterpolator = interpolator;
		return this;
	}

	/**
	 * Emits particlesPerSecond from the emitter's area: a TOP, BOTTOM, LEFT or RIGHT gravity narrows
	 * it to that edge, and with none of them the whole area is used.
	 */
	public void emitWithGravity(View emitter, int gravity, final int particlesPerSecond) {
		int[] at = new int[2], origin = new int[2];
		emitter.getLocationInWindow(at);
		mParent.getLocationInWindow(origin);
		int left = at[0] - origin[0], top = at[1] - origin[1];
		mArea.set(left, top, left + emitter.getWidth(), top + emitter.getHeight());
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (vertical == Gravity.TOP) mArea.bottom = mArea.top;
		if (vertical == Gravity.BOTTOM) mArea.top = mArea.bottom;
		if (horizontal == Gravity.LEFT) mArea.right = mArea.left;
		if (horizontal == Gravity.RIGHT) mArea.left = mArea.right;

		mDrawingView = new View(mParent.getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				for (Particle particle : mParticles) {
					particle.draw(canvas);
				}
			}
		};
		mParent.addView(mDrawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mAnimator = new TimeAnimator();
		mAnimator.setTimeListener(new TimeAnimator.TimeListener() {
			@Override
			public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
				mNow = totalTime;
				Iterator<Particle> it = mParticles.iterator();
				while (it.hasNext()) {
					if (mNow - it.next().mBorn >= mTimeToLive) it.remove();
				}
				mPending += deltaTime * particlesPerSecond / 1000f;
				for (; mPending >= 1; mPending--) {
					if (mParticles.size() < mMaxParticles) mParticles.add(new Particle());
				}
				mDrawingView.invalidate();
			}
		});
		mAnimator.start();
	}

	/** Stops emitting and removes the particles from the screen. */
	public void cancel() {
		if (mAnimator != null) mAnimator.cancel();
		if (mDrawingView != null) mParent.removeView(mDrawingView);
		mParticles.clear();
	}

	private float between(float min, float max) {
		return min + mRandom.nextFloat() * (max - min);
	}

	private class Particle {
		final long mBorn = mNow;
		final float mX = between(mArea.left, mArea.right), mY = between(mArea.top, mArea.bottom);
		final float mSpeedX = between(mMinSpeedX, mMaxSpeedX), mSpeedY = between(mMinSpeedY, mMaxSpeedY);
		final float mRotation = between(mMinRotation, mMaxRotation);

		void draw(Canvas canvas) {
			float t = mNow - mBorn;
			long fadeStart = mTimeToLive - mFadeOut;
			int alpha = 255;
			if (mFadeOut > 0 && t > fadeStart) {
				alpha = (int) (255 * (1 - mFadeInterpolator.getInterpolation((t - fadeStart) / mFadeOut)));
			}
			canvas.save();
			canvas.translate(mX + mSpeedX * t + mAccelerationX * t * t / 2,
					mY + mSpeedY * t + mAccelerationY * t * t / 2);
			canvas.rotate(mRotation + mRotationSpeed * t / 1000);
			mDrawable.setAlpha(alpha);
			mDrawable.draw(canvas);
			canvas.restore();
		}
	}
}
