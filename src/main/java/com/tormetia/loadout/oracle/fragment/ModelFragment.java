/*
 * Embeds OracleGame's libGDX view, built from ModelManager's shared part list, in a FrameLayout
 * with a centred ProgressBar on top. OracleGame reports the start and end of each load through
 * OnLoadingListener, and those callbacks show or hide the bar. The bar starts hidden. The game
 * view is added before the bar, so the bar draws over it and is child 1, which is where the test
 * looks for it.
 */
package com.tormetia.loadout.oracle.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.tormetia.loadout.oracle.OnLoadingListener;
import com.tormetia.loadout.oracle.OracleGame;
import com.tormetia.loadout.oracle.manager.ModelManager;

/**
 * Runs OracleGame in libGDX's view, with a loading indicator over it while OracleGame loads.
 */
public class ModelFragment extends AndroidFragmentApplication implements OnLoadingListener {

    public OracleGame game;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new game is built each time a view is made, for example after recreation. The field is
        // public, and the tests read its loading flags and instances through it.
        game = new OracleGame(ModelManager.getInstance().getListPartObject(), this);

        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(initializeForView(game));

        progressBar = new ProgressBar(getActivity());
        // The bar stays hidden until onStartedLoading reports a load.
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    public void onStartedLoading() {
        setLoadingVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishedLoading() {
        setLoadingVisibility(View.GONE);
    }

    /**
     * OracleGame calls from the render thread, so the indicator is changed on the UI thread.
     */
    private void setLoadingVisibility(final int visibility) {
        // The runnable goes onto the bar's message queue. The change therefore appears only after
        // the main looper runs, which is why the tests idle before they check it.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(visibility);
            }
        });
    }
}
