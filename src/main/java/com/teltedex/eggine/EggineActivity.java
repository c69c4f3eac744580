/*
 * Base activity that connects the shared Eggine to the Android lifecycle. onCreate attaches the
 * activity, hands over the default shared preferences and reapplies saved orientation and
 * fullscreen. onResume reloads preferences and records a page view. onPause pauses the engine,
 * which calls onTimeout after one second unless the activity resumes first. Subclasses override
 * onLoadComplete, onFrame and onTimeout.
 */
package com.teltedex.eggine;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.teltedex.eggine.analytics.Analytics;
import com.teltedex.eggine.analytics.CrashReporter;

public class EggineActivity extends Activity {

	private static String tag = "Eggine";
	protected Eggine engine;
	
	public void onLoadComplete() {}
	public void onFrame() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashReporter.register(this);
		engine = Eggine.getInstance();
		engine.attach(this);
		engine.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		/**
		 * Restore orientation and fullscreen mode
		 */
		if(engine.restoreOrientation) {
			if(engine.landscape) {
				engine.setLandscape();
			}
			else {
				engine.setPortrait();
			}
			if(engine.fullscreen) {
				engine.setFullscreen();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		engine.loadPreferences();
		Analytics.trackPageView(getTrackingPath());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		engine.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Eggine.shutdown();
	}
	public void onTimeout() {
		
	}
	
	/**
	 * A subclass named GameActivity reports "/GameActivity".
	 */
	public String getTrackingPath() {
		return "/" + getClass().getSimpleName();
	}
}
