package com.swarmconnect;

/**
 * Plain stand-in for the outside store: it answers each listing request with a listing of that id.
 */
public final class SwarmStore {
	public static void getListingById(int id, GotStoreListingCB callback) {
		callback.gotStoreListing(new SwarmStoreListing(id));
	}

	public static abstract class GotStoreListingCB {
		public abstract void gotStoreListing(SwarmStoreListing listing);
	}
}
