/*
 * Hosts whichever AdOverlayController class the intent names and passes every lifecycle step to
 * it. onCreate builds the controller by reflection, so every later callback depends on it being
 * set. For start, resume, pause, stop and destroy, the controller's onBefore hook decides whether
 * the platform step runs, and its onAfter hook runs either way. Back and finish reach the platform
 * only when the controller returns true.
 */
package com.gan.videoadsdk;

import android.app.Activity;
import android.os.Bundle;

import ad.overlay.AdOverlayController;

/**
 * Hosts the AdOverlayController named by the intent's "contentClass" extra and hands it each step
 * of the activity's life.
 */
public class GANPlayer extends Activity {

	private AdOverlayController controller;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The class needs a public constructor that takes exactly a GANPlayer. A null extra,
			// an unknown class, a missing constructor or a class that is not an
			// AdOverlayController each land in the IllegalStateException below.
			controller = (AdOverlayController) Class.forName(getIntent().getStringExtra("contentClass"))
					.getConstructor(GANPlayer.class).newInstance(this);
		} catch (final Exception e) {
			throw new IllegalStateException("no overlay controller", e);
		}
		controller.onCreate(getIntent(), savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after super, so the controller adds its state to a bundle the platform has already
		// filled.
		controller.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		if (controller.onBeforeStart()) {
			super.onStart();
		}
		controller.onAfterStart();
	}

	@Override
	protected void onResume() {
		if (controller.onBeforeResume()) {
			super.onResume();
		}
		controller.onAfterResume();
	}

	@Override
	protected void onPause() {
		if (controller.onBeforePause()) {
			super.onPause();
		}
		controller.onAfterPause();
	}

	@Override
	protected void onStop() {
		if (controller.onBeforeStop()) {
			super.onStop();
		}
		controller.onAfterStop();
	}

	@Override
	protected void onDestroy() {
		if (controller.onBeforeDestroy()) {
			super.onDestroy();
		}
		controller.onAfterDestroy();
	}

	@Override
	public void onBackPressed() {
		if (controller.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		if (controller.finish()) {
			super.finish();
		}
	}
}
