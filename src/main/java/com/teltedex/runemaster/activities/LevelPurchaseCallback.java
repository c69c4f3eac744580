/*
 * Purchase callback for the sale listing. On success it sets GameProgress.tutorialEnabled, which
 * opens every level from 15 on, and then starts the clicked level; a failure is ignored.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.GameProgress;
import com.swarmconnect.SwarmStoreListing;

final class LevelPurchaseCallback extends SwarmStoreListing.ItemPurchaseCB {
	
	private LevelClickListener owner;
	private final int levelIndex;

	LevelPurchaseCallback(LevelClickListener owner, int levelIndex) {
		this.owner = owner;
		this.levelIndex = levelIndex;
	}

	@Override
	public final void purchaseFailed(int reason) {}

	@Override
	public final void purchaseSuccess() {
		GameProgress.tutorialEnabled = true;
		LevelSelectMenu.startLevel(owner.menu, levelIndex);
	}
}
