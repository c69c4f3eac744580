package com.teltedex.runemaster.achievement;

import android.util.SparseArray;

import com.swarmconnect.SwarmAchievement;

/**
 * Utility class for statically synchronizing Achievements
 */
public final class CloudSync {
	/** The cached achievement list, provided by Swarm Servers */
	public static SparseArray<SwarmAchievement> achievements = new SparseArray<SwarmAchievement>();

	/** Called once a player has logged in: loads the achievements. */
	public static void onUserLoggedIn() {
		loadAchievements();
	}

	/** Calling this will initiate a sync with server */
	public static void loadAchievements() {
		SwarmAchievement.getAchievementsList(new AchievementListCallback());
	} 
	
	/**
	 * Does nothing if the id is not in the cached list, for example before it is loaded, or if it
	 * is already unlocked.
	 */
	public static void unlockAchievement(int achievementId) {
		SwarmAchievement achievement;
		
		if ((achievement = achievements.get(achievementId)) != null) {
			if (!achievement.unlocked) {
				achievement.unlock(new AchievementUnlockCallback(achievement));
			}
		}
	}
}
