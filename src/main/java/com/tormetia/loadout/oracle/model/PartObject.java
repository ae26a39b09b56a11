/*
 * A named wearable slot holding its candidate items and the index of the currently chosen one,
 * which the getters resolve against the item list.
 */
package com.tormetia.loadout.oracle.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PartObject implements Serializable {

	private String name;
	private int selectedItem;
	private ArrayList<ItemObject> itemObjectArray;
	
	public PartObject(String name, ArrayList<ItemObject> itemObjectArray) {
		this.name = name;
		this.itemObjectArray = itemObjectArray;
		// Defaults to the first item in the list.
		this.selectedItem = 0;
	}
	
	public String getName() {

		return name;
	}
	
	/**
	 * No range check here; a bad index throws IndexOutOfBoundsException only later, in
	 * getSelectedItem or getSelectedItemName.
	 */
	public void setSelectedItem(int position) {
		
		selectedItem = position;
	}
	
	public ItemObject getSelectedItem() {
		
		return itemObjectArray.get(selectedItem);
	}
	
	public String getSelectedItemName() {
		
		return itemObjectArray.get(selectedItem).getItemName();
	}
	
	public ArrayList<ItemObject> getItemObjectArray() {

		return itemObjectArray;
	}
	
	public int getItemObjectSize() {
		return itemObjectArray.size();
	}
}
