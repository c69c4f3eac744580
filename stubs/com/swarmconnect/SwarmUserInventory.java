package com.swarmconnect;

import java.util.HashSet;

/**
 * Plain stand-in for the outside store's inventory: the ids of the items a player bought.
 */
public final class SwarmUserInventory {
	final HashSet<Integer> items = new HashSet<Integer>();

	public boolean containsItem(int itemId) {
		return items.contains(itemId);
	}
}
