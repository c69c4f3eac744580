/*
 * Reads the logged-in user's Swarm inventory. Owning item 76 sets the hints flag and owning item
 * 75 sets the tutorial flag, and then the activity that started the login redraws its view.
 */
package com.teltedex.runemaster.activities;

import com.teltedex.runemaster.GameProgress;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmUserInventory;

final class InventoryCallback extends SwarmActiveUser.GotInventoryCB {

	private LoginListener owner;
	
	InventoryCallback(LoginListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void gotInventory(SwarmUserInventory inv) {
		GameProgress.hintsEnabled = inv.containsItem(76);
		GameProgress.tutorialEnabled = inv.containsItem(75);
		// Runs after both flags are set, so the refreshed view reflects them.
		owner.activity.refreshView();
	}
}
