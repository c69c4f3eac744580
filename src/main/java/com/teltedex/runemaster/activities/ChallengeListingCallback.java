/*
 * Receives the featured store listing that LoginListener requests after login and stores it in
 * GameProgress.featuredListing, where ChallengeButtonListener reads it to start a purchase.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.GameProgress;
import com.swarmconnect.SwarmStore;
import com.swarmconnect.SwarmStoreListing;

final class ChallengeListingCallback extends SwarmStore.GotStoreListingCB {
	
	private LoginListener owner;
	
	ChallengeListingCallback(LoginListener owner) {
		this.owner = owner;
	}

	@Override
	public final void gotStoreListing(SwarmStoreListing featuredListing) {
		GameProgress.featuredListing = featuredListing;
	}
	
}
