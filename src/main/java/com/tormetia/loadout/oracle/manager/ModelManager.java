/*
 * Builds and holds the list of wearable parts (head, back, armor, weapon), each with its own item
 * list and a randomly chosen selected item. getInstance lazily creates one shared manager.
 * initListPartObject must be called with a Context before getListPartObject returns anything
 * useful, since the constructor only creates an empty list.
 */
package com.tormetia.loadout.oracle.manager;

import android.content.Context;

import com.tormetia.loadout.oracle.Constant;
import com.tormetia.loadout.oracle.R;
import com.tormetia.loadout.oracle.model.ItemObject;
import com.tormetia.loadout.oracle.model.PartObject;

import java.util.ArrayList;
import java.util.Random;

public class ModelManager {
	
	/**
	 * Created on the first getInstance call; the constructor is public, so other instances can
	 * still be made directly.
	 */
	private static ModelManager INSTANCE = null;
	private ArrayList<PartObject> listPartObject;
	
	public static ModelManager getInstance() {
		if (INSTANCE == null) 
			INSTANCE = new ModelManager();
		return INSTANCE;
	}
	
	public ModelManager() {
		
		listPartObject = new ArrayList<PartObject>();
	}
	
	/**
	 * Appends to the existing list rather than replacing it, so a second call yields eight parts
	 * instead of four.
	 */
	public void initListPartObject(Context context) {
		
		ArrayList<ItemObject> headArray = new ArrayList<ItemObject>();
		// Item labels come from string resources; each part currently starts with a single
		// base-rarity item.
		headArray.add(new ItemObject("Base " + context.getString(R.string.DOTA_WearableType_Head), "base_head.g3db", Constant.RARITY_BASE));
		ArrayList<ItemObject> backArray = new ArrayList<ItemObject>();
		backArray.add(new ItemObject("Base " + context.getString(R.string.DOTA_WearableType_Back), "base_back.g3db", Constant.RARITY_BASE));
		ArrayList<ItemObject> armorArray = new ArrayList<ItemObject>();
		armorArray.add(new ItemObject("Base " + context.getString(R.string.DOTA_WearableType_Armor), "base_armor.g3db", Constant.RARITY_BASE));
		ArrayList<ItemObject> weaponArray = new ArrayList<ItemObject>();
		weaponArray.add(new ItemObject("Base " + context.getString(R.string.DOTA_WearableType_Weapon), "base_weapon.g3db", Constant.RARITY_BASE));
		
		PartObject head = new PartObject(context.getString(R.string.DOTA_WearableType_Head), headArray);
		PartObject back = new PartObject(context.getString(R.string.DOTA_WearableType_Back), backArray);
		PartObject armor = new PartObject(context.getString(R.string.DOTA_WearableType_Armor), armorArray);
		PartObject weapon = new PartObject(context.getString(R.string.DOTA_WearableType_Weapon), weaponArray);
		// nextInt(size) returns 0 to size-1, so with one item per part every selection is 0; an
		// empty item list would make nextInt throw.
		Random rand = new Random();
		head.setSelectedItem(rand.nextInt(head.getItemObjectSize()));
		back.setSelectedItem(rand.nextInt(back.getItemObjectSize()));
		armor.setSelectedItem(rand.nextInt(armor.getItemObjectSize()));
		weapon.setSelectedItem(rand.nextInt(weapon.getItemObjectSize()));
		
		// Insertion order fixes the list indexes: head 0, back 1, armor 2, weapon 3.
		listPartObject.add(head);
		listPartObject.add(back);
		listPartObject.add(armor);
		listPartObject.add(weapon);
	}
	
	/**
	 * Returns the live list, so changes made by callers alter the manager's state.
	 */
	public ArrayList<PartObject> getListPartObject() {

		return listPartObject;
	}
}
