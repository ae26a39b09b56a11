package com.tormetia.loadout.oracle.model;

import java.io.Serializable;

public class ItemObject implements Serializable {

	private String itemName;
	private String itemModelName;
	private int itemRarity;

	/**
	 * The rarity is one of the Constant.RARITY_ values; RARITY_BASE (-1) marks a base item.
	 */
	public ItemObject(String itemName, String itemModelName, int itemRarity) {
		this.itemName = itemName;
		this.itemModelName = itemModelName;
		this.itemRarity = itemRarity;
	}

	public String getItemName() {

		return itemName;
	}

	public String getItemModelName() {

		return itemModelName;
	}

	public int getItemRarity() {

		return itemRarity;
	}
}
