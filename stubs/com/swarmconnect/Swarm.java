package com.swarmconnect;

import android.app.Activity;
import android.util.Log;

import com.swarmconnect.delegates.SwarmLoginListener;

/**
 * Plain stand-in for the outside sign-in, store and achievements service, which is not rebuilt
 * here: init and showLogin log a local player in through the listener given to init.
 */
public final class Swarm {
	public static SwarmActiveUser user;

	private static SwarmLoginListener loginListener;

	public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
		loginListener = listener;
		showLogin();
	}

	public static boolean isInitialized() {
		return loginListener != null;
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	/**
	 * Logs in a fixed player named Player at once; the real call shows a login screen.
	 */
	public static void showLogin() {
		loginListener.loginStarted();
		user = new SwarmActiveUser("Player");
		loginListener.userLoggedIn(user);
	}

	public static void showAchievements() {
		Log.i("Swarm", "Achievements of " + user.username + ": " + SwarmAchievement.held.size());
	}
}
