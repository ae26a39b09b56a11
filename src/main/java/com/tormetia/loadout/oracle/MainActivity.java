/*
 * Hosts the 3D model view and the part and item picker lists as stacked fragments in one
 * container, and relays a picked item to the render loop. The options menu opens the part list; a
 * part click swaps it for that part's item list, and an item click pops both entries and flags
 * that part for reload in the game held by ModelFragment. The flag is only read by the game's
 * render pass, so this class never touches the 3D scene directly. Back with an empty back stack
 * exits the process, except while the initial model load is running.
 */
package com.tormetia.loadout.oracle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.tormetia.loadout.oracle.fragment.ItemListFragment;
import com.tormetia.loadout.oracle.fragment.ModelFragment;
import com.tormetia.loadout.oracle.fragment.PartListFragment;
import com.tormetia.loadout.oracle.listener.ItemObjectClickListener;
import com.tormetia.loadout.oracle.listener.PartObjectClickListener;
import com.tormetia.loadout.oracle.manager.ModelManager;

public class MainActivity extends ActionBarActivity implements AndroidFragmentApplication.Callbacks, PartObjectClickListener, ItemObjectClickListener {

    protected static final String TAG = "MainActivity";

    ModelFragment modelFragment;
    PartListFragment partListFragment;
    ItemListFragment itemListFragment;

    ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();

        // init list model object data once: the shared list, with the picks in it, outlives a
        // recreation
        if (ModelManager.getInstance().getListPartObject().isEmpty())
            ModelManager.getInstance().initListPartObject(this);

        setContentView(R.layout.main);

        // On recreation the fragment manager restores the model fragment itself, and
        // onAttachFragment picks it up, so adding one here would stack a second copy.
        if (savedInstanceState == null) {
            modelFragment = new ModelFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, modelFragment).commit();
        }

    }

    /**
     * Also called for the fragments that the fragment manager restores on recreation, so the
     * fields and listeners point at them again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ModelFragment)
            modelFragment = (ModelFragment) fragment;
        else if (fragment instanceof PartListFragment) {
            partListFragment = (PartListFragment) fragment;
            partListFragment.setItemClickListener(this);
        } else if (fragment instanceof ItemListFragment)
            ((ItemListFragment) fragment).setItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_items:
                onClickMenuItems();
                return true;
            case R.id.action_rate:
                String appPackageName = getPackageName();
                // Tries the store app's market scheme first and falls back to the web page when no
                // activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; nothing is done here.
     */
    @Override
    public void exit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no fragment entries means only the model view is showing, so Back leaves the
        // app; with one entry, the pop that super performs returns to the model view, so the title
        // goes back to the app name.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount <= 0) {

                // Returning false here reports the key as not handled and skips exitApplication
                // while the first model batch is still loading.
                if (modelFragment.game.loading)
                    return false;

                exitApplication();
            } else if (backStackEntryCount <= 1)
                actionBar.setTitle(getString(R.string.app_name));
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks libGDX to shut its application down, then ends the whole process with System.exit(0),
     * so no further lifecycle callbacks of this activity are relied on.
     */
    private void exitApplication() {
        if (modelFragment.game != null){
            modelFragment.game.exitApplication();
        }

        System.exit(0);

    }

    /**
     * Added rather than replaced, so the model fragment stays underneath, and put on the back
     * stack so Back removes the list again.
     */
    private void onClickMenuItems() {
        partListFragment = new PartListFragment();
        partListFragment.setItemClickListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, partListFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Removes the part list and adds the item list in one back stack entry, leaving two entries in
     * total; the part index travels to the item list under the "ITEM_KEY" argument.
     */
    @Override
    public void onPartObjectClick(int part) {
        ItemListFragment itemListFragment = new ItemListFragment();
        itemListFragment.setItemClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putInt("ITEM_KEY", part);
        itemListFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(partListFragment);
        ft.add(R.id.container, itemListFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Two pops unwind the item-list entry and then the part-list entry, landing back on the model
     * view.
     */
    @Override
    public void onItemObjectClick(int part, int item) {
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();

        // Only raises a flag; the game's render pass, running on the GL thread, consumes it on its
        // next frame and starts the swap.
        modelFragment.game.doLoadPart[part] = true;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

}
