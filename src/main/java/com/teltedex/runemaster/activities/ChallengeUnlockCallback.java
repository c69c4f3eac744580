/*
 * Purchase callback for the featured listing. On success it sets GameProgress.hintsEnabled and
 * opens ChallMenu through the button listener's menu; a failed purchase changes nothing.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.GameProgress;
import com.swarmconnect.SwarmStoreListing;

final class ChallengeUnlockCallback extends SwarmStoreListing.ItemPurchaseCB {
	
	private ChallengeButtonListener owner;

	ChallengeUnlockCallback(ChallengeButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void purchaseFailed(int reason) {}

	@Override
	public final void purchaseSuccess() {
		GameProgress.hintsEnabled = true;
		owner.menu.launch(ChallMenu.class);
	}
}
