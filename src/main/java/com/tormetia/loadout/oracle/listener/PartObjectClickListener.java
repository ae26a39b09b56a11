/*
 * Callback for a part click, given that part's position in the list.
 */
package com.tormetia.loadout.oracle.listener;

public interface PartObjectClickListener {
	public void onPartObjectClick(int position);
}
