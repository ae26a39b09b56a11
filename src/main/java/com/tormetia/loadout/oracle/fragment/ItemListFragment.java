/*
 * Shows the items of one part, picked by the "ITEM_KEY" argument as an index into ModelManager's
 * shared part list. Each row is built from HTML: the item name, a line break, then the rarity text
 * from Utility. A tap first records the choice on that same PartObject and then reports the part
 * and item positions to the listener. setItemClickListener has to be called before the first tap,
 * because onListItemClick uses the listener without a null check.
 */
package com.tormetia.loadout.oracle.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormetia.loadout.oracle.Utility;
import com.tormetia.loadout.oracle.listener.ItemObjectClickListener;
import com.tormetia.loadout.oracle.manager.ModelManager;
import com.tormetia.loadout.oracle.model.ItemObject;
import com.tormetia.loadout.oracle.model.PartObject;

import java.util.ArrayList;

/**
 * Lists the items of the part at position "ITEM_KEY", each with its name and its coloured rarity.
 */
public class ItemListFragment extends ListFragment {

    private ItemObjectClickListener itemClickListener;
    private int positionPart;
    private PartObject partObject;

    public void setItemClickListener(ItemObjectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt gives 0 when the key is absent, so a missing argument shows the first
        // part.
        positionPart = getArguments().getInt("ITEM_KEY");
        partObject = ModelManager.getInstance().getListPartObject().get(positionPart);

        ArrayList<Spanned> items = new ArrayList<Spanned>();
        // Rows keep the order of getItemObjectArray, so a row's list position is the same as its
        // index in that array.
        for (ItemObject itemObject : partObject.getItemObjectArray())
            items.add(Html.fromHtml(itemObject.getItemName() + "<br>"
                    + Utility.getStringFormatRarity(getActivity(), itemObject.getItemRarity())));
        setListAdapter(new ArrayAdapter<Spanned>(getActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The selection is stored before the listener runs, so whatever the listener triggers
        // already sees the new item.
        partObject.setSelectedItem(position);
        itemClickListener.onItemObjectClick(positionPart, position);
    }
}
