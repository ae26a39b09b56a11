/*
 * Callback pair fired when model loading begins and when it completes.
 */
package com.tormetia.loadout.oracle;

public interface OnLoadingListener {
    void onStartedLoading();

    void onFinishedLoading();
}
