package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

/**
 * Plain stand-in for the outside sign-in service's login callbacks.
 */
public interface SwarmLoginListener {
	void loginStarted();
	void loginCanceled();
	void userLoggedIn(SwarmActiveUser user);
	void userLoggedOut();
}
