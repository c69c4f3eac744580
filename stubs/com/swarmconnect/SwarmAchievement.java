package com.swarmconnect;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the outside achievements service: it holds no achievements unless a test
 * adds some to held, and every unlock succeeds.
 */
public final class SwarmAchievement {
	public static final List<SwarmAchievement> held = new ArrayList<SwarmAchievement>();

	public int id;
	public boolean hidden;
	public boolean unlocked;

	public static void getAchievementsList(GotAchievementsListCB callback) {
		callback.gotList(new ArrayList<SwarmAchievement>(held));
	}

	public void unlock(AchievementUnlockedCB callback) {
		callback.achievementUnlocked(true);
	}

	public static abstract class GotAchievementsListCB {
		public abstract void gotList(List<SwarmAchievement> list);
	}

	public static abstract class AchievementUnlockedCB {
		public abstract void achievementUnlocked(boolean success);
	}
}
