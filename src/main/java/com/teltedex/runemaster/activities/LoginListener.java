/*
 * Reacts to a Swarm login by syncing cloud progress, then requesting the user's inventory and two
 * store listings. Each reply arrives in its own callback, which writes GameProgress; the inventory
 * callback also refreshes the activity held here.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.achievement.CloudSync;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmStore;
import com.swarmconnect.delegates.SwarmLoginListener;

final class LoginListener implements SwarmLoginListener {
	
	final RMBaseActivity activity;

	LoginListener(RMBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void userLoggedIn(SwarmActiveUser user) {
		CloudSync.onUserLoggedIn();
		
		Swarm.user.getInventory(new InventoryCallback(this));
		SwarmStore.getListingById(76, new ChallengeListingCallback(this));
		SwarmStore.getListingById(77, new ItemListingCallback(this));
	}
	
	/**
	 * Logout, cancel and start events are ignored, so flags set by earlier callbacks keep their
	 * values.
	 */
	@Override
	public final void userLoggedOut() {}
	@Override
	public final void loginCanceled() {}
	@Override
	public final void loginStarted() {}
}
