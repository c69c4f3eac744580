/*
 * Stores each non-hidden achievement from the received list into CloudSync.achievements by id; a
 * null list changes nothing, and a repeated id replaces the earlier entry.
 */
package com.teltedex.runemaster.achievement;

import com.swarmconnect.SwarmAchievement;

import java.util.List;

/**
 * Collects the achievements that are not hidden.
 */
final class AchievementListCallback extends SwarmAchievement.GotAchievementsListCB {
    @Override
    public final void gotList(List<SwarmAchievement> list) {
        if (list != null) {
			for(SwarmAchievement achievement : list) {
                if (achievement.hidden) continue;
                CloudSync.achievements.put(achievement.id, achievement);
			}
        }
    }
}
