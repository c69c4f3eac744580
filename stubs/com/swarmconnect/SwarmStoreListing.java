package com.swarmconnect;

import android.content.Context;

/**
 * Plain stand-in for the outside store's listing. Nothing is paid here, so every purchase fails
 * unless a test sets purchasesSucceed itself; a purchase that succeeds puts the item in the
 * player's inventory.
 */
public final class SwarmStoreListing {
	public static boolean purchasesSucceed = false;

	private static final int NOT_PAID = 1;

	public final int id;

	SwarmStoreListing(int id) {
		this.id = id;
	}

	public void purchase(Context context, ItemPurchaseCB callback) {
		if (purchasesSucceed && Swarm.user != null) {
			Swarm.user.inventory.items.add(id);
			callback.purchaseSuccess();
		} else {
			callback.purchaseFailed(NOT_PAID);
		}
	}

	public static abstract class ItemPurchaseCB {
		public abstract void purchaseFailed(int reason);
		public abstract void purchaseSuccess();
	}
}
