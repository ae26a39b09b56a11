/*
 * Lists the part names in the order of ModelManager's shared list, so a tapped position is an
 * index into the same list that ItemListFragment reads. The listener has to be set before any tap.
 */
package com.tormetia.loadout.oracle.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormetia.loadout.oracle.listener.PartObjectClickListener;
import com.tormetia.loadout.oracle.manager.ModelManager;
import com.tormetia.loadout.oracle.model.PartObject;

import java.util.ArrayList;

/**
 * Lists the parts by name, in ModelManager's order.
 */
public class PartListFragment extends ListFragment {

    private PartObjectClickListener itemClickListener;

    public void setItemClickListener(PartObjectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> names = new ArrayList<String>();
        // The names are copied once in onCreate; later changes to the list do not reach this
        // adapter.
        for (PartObject partObject : ModelManager.getInstance().getListPartObject())
            names.add(partObject.getName());
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Both position and id are ignored apart from position, which is passed on unchanged as
        // the part index.
        itemClickListener.onPartObjectClick(position);
    }
}
