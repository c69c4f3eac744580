package com.swarmconnect;

/**
 * Plain stand-in for the outside sign-in service's player; its inventory holds what it bought.
 */
public final class SwarmActiveUser {
	public String username;

	final SwarmUserInventory inventory = new SwarmUserInventory();

	SwarmActiveUser(String username) {
		this.username = username;
	}

	/**
	 * Fixed at false; the real user reports whether it is a guest.
	 */
	public boolean isGuestAccount() {
		return false;
	}

	public void getInventory(GotInventoryCB callback) {
		callback.gotInventory(inventory);
	}

	public static abstract class GotInventoryCB {
		public abstract void gotInventory(SwarmUserInventory inventory);
	}
}
