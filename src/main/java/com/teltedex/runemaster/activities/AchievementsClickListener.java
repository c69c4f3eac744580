/*
 * Opens the Swarm achievements screen when the user is logged in. Otherwise it opens the Swarm
 * login screen, or first starts Swarm with the main menu's login listener if Swarm is not yet
 * initialised.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

import com.swarmconnect.Swarm;

final class AchievementsClickListener implements View.OnClickListener {
	
	private MainMenu menu;

	AchievementsClickListener(MainMenu menu) {
		this.menu = menu; 
	}
	
	@Override
	public final void onClick(View v) {
		if (Swarm.isLoggedIn()) {
			Swarm.showAchievements();
		} else if (Swarm.isInitialized()) {
			Swarm.showLogin();
		} else {
			Swarm.init(menu, 0, "YOUR_SWARM_APP_KEY", menu.swarmLoginListener);
		}
	}

}
