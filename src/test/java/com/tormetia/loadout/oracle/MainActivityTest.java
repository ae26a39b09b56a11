/*
 * Drives MainActivity under Robolectric through the model view, the parts and items lists, back
 * navigation, recreation and the rate menu. The DeviceGLSurfaceView stub runs OracleGame on its
 * own render thread, so the tests do not check results straight away. They poll with waitFor,
 * which idles the main looper between checks, and catch mid-load state with whileLoading, which
 * holds the AssetManager's lock. Each test starts from an empty part list and a freshly set-up
 * activity, and tears the activity down afterwards.
 */
package com.tormetia.loadout.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.tormetia.loadout.oracle.fragment.ItemListFragment;
import com.tormetia.loadout.oracle.fragment.PartListFragment;
import com.tormetia.loadout.oracle.manager.ModelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Diffuse colours of the placeholder models: base, head, back, armor, weapon.
    private static final int[] COLOURS = {0xcc9e75ff, 0xf2d833ff, 0x3366e5ff, 0xd83333ff, 0x33bf4cff};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // ModelManager is a process-wide singleton, so without this parts from an earlier test
        // would still be in the list.
        ModelManager.getInstance().getListPartObject().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroying the activity detaches the view, which ends the stub render thread's draw
        // loop.
        controller.pause().stop().destroy();
    }

    @Test
    public void startLoadsTheBaseAndEachPartBehindTheIndicator() throws Exception {
        assertSame(activity.modelFragment, top());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        OracleGame game = activity.modelFragment.game;

        // The bar must be visible at some moment while the first load is still running.
        whileLoading(() -> game.loading, () -> assertEquals(View.VISIBLE, indicator().getVisibility()));
        waitFor(() -> !game.loading && indicator().getVisibility() == View.GONE);

        // There are five instances: the base model plus one per part, in the order of COLOURS.
        assertEquals(5, game.instances.size);
        for (int i = 0; i < 5; i++) assertEquals(COLOURS[i], colour(game.instances.get(i)));
    }

    @Test
    public void backIsRefusedWhileTheFirstLoadRuns() throws Exception {
        OracleGame game = activity.modelFragment.game;
        // Back is pressed while the load is held open, and the activity must not start finishing.
        whileLoading(() -> game.loading, () -> {
            pressBack();
            assertFalse(activity.isFinishing());
        });
    }

    @Test
    public void pauseStopsDrawingAndResumeStartsItAgain() throws Exception {
        OracleGame game = activity.modelFragment.game;
        waitForFirstLoad(game);

        controller.pause();
        // enableRender changes off the main thread, so it is polled rather than checked once.
        waitFor(() -> !game.enableRender);
        controller.resume();
        waitFor(() -> game.enableRender);
    }

    @Test
    public void itemsListsThePartsByName() {
        openParts();
        ListFragment parts = (ListFragment) top();
        assertTrue(parts instanceof PartListFragment);
        // These names must match the order of the parts list.
        String[] names = {"Head", "Back", "Armor", "Weapon"};
        assertEquals(names.length, parts.getListAdapter().getCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], parts.getListAdapter().getItem(i));
    }

    @Test
    public void partTapListsThatPartsItemsWithColouredRarity() {
        openParts();
        // Position 3 is the Weapon part, which has a single base item.
        tap(3);

        ListFragment items = (ListFragment) top();
        assertTrue(items instanceof ItemListFragment);
        assertEquals(1, items.getListAdapter().getCount());
        Spanned item = (Spanned) items.getListAdapter().getItem(0);
        assertEquals("Base Weapon\nBase", item.toString());
        ForegroundColorSpan[] spans = item.getSpans(0, item.length(), ForegroundColorSpan.class);
        // The colour comes from the rarity markup. spans[0] throws if there is no span.
        assertEquals(0xFFB0C3D9, spans[0].getForegroundColor());
    }

    @Test
    public void itemTapReturnsToTheModelAndSwapsThatPartOnly() throws Exception {
        OracleGame game = activity.modelFragment.game;
        waitForFirstLoad(game);
        // These are kept by identity, to tell which instances survive the swap.
        ModelInstance[] before = game.instances.toArray(ModelInstance.class);

        openParts();
        tap(3);
        // The swap starts on the next frame; the lists go once the main looper runs.
        ((ListFragment) top()).getListView().performItemClick(null, 0, 0);
        // Index 3 of loadPartInProgress is the Weapon part; its model is instance 4, after the
        // base at 0.
        whileLoading(() -> game.loadPartInProgress[3], () -> assertEquals(View.VISIBLE, indicator().getVisibility()));
        waitFor(() -> !game.loadPartInProgress[3] && indicator().getVisibility() == View.GONE);

        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(activity.modelFragment, top());

        assertEquals(5, game.instances.size);
        // Passing true to contains compares by identity, so the base, head, back and armor
        // instances must be the very same objects.
        for (int i = 0; i < 4; i++) assertTrue(game.instances.contains(before[i], true));
        assertFalse(game.instances.contains(before[4], true));
        // The replacement is the same base weapon again, so its colour matches the original one.
        assertEquals(COLOURS[4], colour(game.instances.get(4)));
    }

    @Test
    public void recreationKeepsThePartsAndTheListsAndTheSwapWork() throws Exception {
        openParts();
        // The activity is recreated on the parts list, and again on the items list. Each list has
        // to keep working, and the model has to come back after each recreation.
        controller.recreate();
        activity = controller.get();
        tap(3);
        controller.recreate();
        activity = controller.get();
        OracleGame game = activity.modelFragment.game;
        waitForFirstLoad(game);
        ModelInstance weapon = game.instances.get(4);

        tap(0);
        assertSame(activity.modelFragment, top());
        waitFor(() -> !game.instances.contains(weapon, true));
        openParts();
        // Still four parts after two recreations, so recreation must not add parts a second time.
        assertEquals(4, ((ListFragment) top()).getListAdapter().getCount());
    }

    @Test
    public void backStepsFromItemsToPartsToTheModel() {
        openParts();
        // This opens Back's items, which puts two entries on the back stack to step through.
        tap(1);
        pressBack();
        assertTrue(top() instanceof PartListFragment);
        pressBack();
        assertSame(activity.modelFragment, top());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rateOpensTheStoreAppElseTheStoreWebPage() {
        String id = "?id=" + activity.getPackageName();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details" + id));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + id));
        // With this set, starting an intent that nothing resolves fails. So the first click can
        // only reach the web page, and the second must prefer the store app once one resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, handler("browser"));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, handler("store"));
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static ResolveInfo handler(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View indicator() {
        // Child 1 is the ProgressBar, because ModelFragment adds it after the game view.
        return ((ViewGroup) activity.modelFragment.getView()).getChildAt(1);
    }

    private static int colour(ModelInstance instance) {
        // rgba8888 packs the diffuse colour of the first material as RGBA, the same layout as
        // COLOURS.
        return Color.rgba8888(((ColorAttribute) instance.materials.get(0).get(ColorAttribute.Diffuse)).color);
    }

    private void openParts() {
        shadowOf(activity).clickMenuItem(R.id.action_items);
        idle();
    }

    private void tap(int position) {
        ((ListFragment) top()).getListView().performItemClick(null, position, position);
        idle();
    }

    private void pressBack() {
        // Both the down and the up event are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void idle() {
        // This runs queued main-looper work, such as posted visibility changes and pending
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 20 seconds; the sleep between checks leaves the render thread
        // time to run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** loading is false also before create() runs, so wait for the flags that create() sets to clear. */
    private static void waitForFirstLoad(OracleGame game) throws InterruptedException {
        waitFor(() -> game.assets != null && !game.loading && !game.loadPartInProgress[3]);
    }

    /**
     * Runs check once loading has started and while it still runs: holding the AssetManager keeps
     * the render thread from finishing the load meanwhile.
     */
    private void whileLoading(BooleanSupplier started, Runnable check) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // assets is null until OracleGame's create() has run on the render thread, so the loop
            // keeps retrying.
            AssetManager assets = activity.modelFragment.game.assets;
            if (assets != null) {
                synchronized (assets) {
                    // Both must hold: the flag shows the load was started, and the unfinished
                    // AssetManager shows it has not yet ended.
                    if (started.getAsBoolean() && !assets.isFinished()) {
                        idle();
                        check.run();
                        return;
                    }
                }
            }
            assertTrue("the load was not seen running", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }
}
