/*
 * Timer task that Eggine.pause schedules one second ahead; when it runs, it calls onTimeout on
 * whatever activity the engine then holds, if any.
 */
package com.teltedex.eggine;

import android.util.Log;

import java.util.TimerTask;

final class ExitTask extends TimerTask {
	private Eggine engine;
	private final EggineActivity activity;
	

	ExitTask(Eggine engine,EggineActivity activity) {
		this.engine = engine;
		this.activity = activity;
	}

	@Override
	public final void run() {
	
		if(engine.activity != null) {
			Log.i("Eggine","Exiting due to activity: " + activity);
			engine.activity.onTimeout();
		}
	}
}
