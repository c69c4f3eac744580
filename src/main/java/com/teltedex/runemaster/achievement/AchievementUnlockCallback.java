/*
 * Keeps the achievement given at construction and writes the unlock result into its unlocked
 * field, so a failed unlock sets it to false.
 */
package com.teltedex.runemaster.achievement;

import com.swarmconnect.SwarmAchievement;

/**
 * Stores the unlock result on the achievement.
 */
final class AchievementUnlockCallback extends SwarmAchievement.AchievementUnlockedCB {
    private final SwarmAchievement achievement;

    AchievementUnlockCallback(SwarmAchievement achievement) {
        this.achievement = achievement;
    }

    @Override
    public final void achievementUnlocked(boolean success)
    {
        achievement.unlocked = success;
    }
}
