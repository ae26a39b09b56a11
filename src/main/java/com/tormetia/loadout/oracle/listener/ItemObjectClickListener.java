/*
 * Callback for an item click, given the part's position and the item's position within it.
 */
package com.tormetia.loadout.oracle.listener;

public interface ItemObjectClickListener {
	public void onItemObjectClick(int position_part, int position_item);
}
