/*
 * Stores the store listing that LoginListener requests as listing 77 in GameProgress.saleListing,
 * which LevelClickListener uses to sell access to levels from 15 on.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.GameProgress;
import com.swarmconnect.SwarmStore;
import com.swarmconnect.SwarmStoreListing;

final class ItemListingCallback extends SwarmStore.GotStoreListingCB {

	private LoginListener owner;
	
	ItemListingCallback(LoginListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void gotStoreListing(SwarmStoreListing saleListing) {
		GameProgress.saleListing = saleListing;
	}
}
