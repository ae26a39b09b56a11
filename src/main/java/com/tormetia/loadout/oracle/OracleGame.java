/*
 * Renders, under libGDX, a fixed base body plus one swappable model per part, each taken from its
 * PartObject's selected item, all lowered by Y_COORDINATE and lit only by white ambient light.
 * create queues every model on an AssetManager; render pumps that loader each frame, builds all
 * instances once the queue empties, and from then on serves swap requests that other code raises
 * in doLoadPart. Per-part state lives in parallel arrays indexed by the part's position in
 * partObject, and loadPartInProgress keeps a part from being swapped twice at once. The optional
 * OnLoadingListener hears the start and end of each load.
 */
package com.tormetia.loadout.oracle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.utils.Array;
import com.tormetia.loadout.oracle.model.PartObject;

import java.util.ArrayList;

public class OracleGame implements ApplicationListener {

    public static final String TAG = "Game";
    public static final float Y_COORDINATE = -100.f;

    // fixed base body
    public static final String modelBaseString = "base_body.g3db";
    private Model model;
    private ModelInstance modelInstanceBase;

    /**
     * Number of parts, fixed at construction; every per-part array has this length.
     */
    int size;
    // variable parts
    private Model[] modelPart;
    private ModelInstance[] modelInstancePart;
    private String[] loadedPart;
    public boolean[] partEnable;

    /**
     * Set for every part in create, so swap requests are ignored until doneLoading clears them.
     */
    public boolean[] loadPartInProgress;
    /**
     * Written from outside the render thread (the activity sets it) and polled in render, which
     * turns it into an onLoadPart call.
     */
    public boolean[] doLoadPart;
    public int[] partIndex;

    public ArrayList<PartObject> partObject;

    public PerspectiveCamera cam;
    public CameraInputController camController;
    public ModelBatch modelBatch;
    public Array<ModelInstance> instances = new Array<ModelInstance>();
    public Environment environment;
    public AssetManager assets;
    /**
     * True only between create and doneLoading; it tells render whether an empty loader queue
     * means the first batch or a single part swap has finished.
     */
    public boolean loading;
    public boolean enableRender;

    private OnLoadingListener onLoadingListener;


    public OracleGame(ArrayList<PartObject> partObject, OnLoadingListener onLoadingListener) {
        this.partObject = partObject;
        this.onLoadingListener = onLoadingListener;

        // The size is taken once, so parts added to the list later get no slot.
        size = partObject.size();

        modelPart = new Model[size];
        modelInstancePart = new ModelInstance[size];
        loadedPart = new String[size];
        partEnable = new boolean[size];
        loadPartInProgress = new boolean[size];
        doLoadPart = new boolean[size];
        partIndex = new int[size];

    }

    @Override
    public void create() {
        // init var
        for (int i = 0; i < size; i++) {
            loadPartInProgress[i] = true;
            partEnable[i] = false;
        }
        enableRender = true;

        modelBatch = new ModelBatch();

        environment = new Environment();

        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f, 1f, 1f, 1.f));

        cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(1f, 15f, 150f);
        cam.lookAt(0, 0, 0);
        cam.near = 10f;
        cam.far = 700f;
        cam.update();

        // Installed as the input processor so touch drags and pinches move the camera around the
        // model; pinchZoomFactor scales the pinch zoom.
        camController = new CameraInputController(cam);
        camController.pinchZoomFactor = 80.0f;
        Gdx.input.setInputProcessor(camController);

        assets = new AssetManager();
        // load only queues the assets; nothing is read until render calls assets.update.
        assets.load(modelBaseString, Model.class);

        for (int i = 0; i < size; i++) {
            loadedPart[i] = partObject.get(i).getSelectedItem().getItemModelName();
            assets.load(loadedPart[i], Model.class);
        }

        onStartedLoading();

        loading = true;

        for (int i = 0; i < size; i++) {
            doLoadPart[i] = false;
        }

    }

    /**
     * Builds the base instance first, so it always sits at index 0 of instances, then appends one
     * instance per part in list order. The blending attribute on each part's first material lets
     * alpha in its textures show through.
     */
    private void doneLoading() {

        model = assets.get(modelBaseString, Model.class);
        modelInstanceBase = new ModelInstance(model);
        modelInstanceBase.transform.translate(0.f, Y_COORDINATE, 0.f);
        instances.add(modelInstanceBase);

        for (int i = 0; i < size; i++) {
            modelPart[i] = assets.get(loadedPart[i], Model.class);
            modelInstancePart[i] = new ModelInstance(modelPart[i]);
            modelInstancePart[i].transform.translate(0.f, Y_COORDINATE, 0.f);
            modelInstancePart[i].materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
            instances.add(modelInstancePart[i]);
        }

        onFinishedLoading();

        loading = false;

        for (int i = 0; i < size; i++) {
            loadPartInProgress[i] = false;
        }

    }

    @Override
    public void render() {

        // update returns true once the queue is empty; every part flagged by onLoadPart then
        // receives its new instance.
        if (assets.update()) {
            if (loading)
                doneLoading();
            else {
                for (int i = 0; i < size; i++) {
                    if (partEnable[i])
                        loadPart(i);
                }
            }
        }

        // At most one swap request is started per frame, and that frame is not drawn because of
        // the early return.
        for (int i = 0; i < size; i++) {
            if (doLoadPart[i]) {
                doLoadPart[i] = false;
                onLoadPart(partIndex[i], i);
                partIndex[i] = -1;

                return;
            }
        }

        // Cleared by pause and during a swap, so no frame is drawn while parts are being removed
        // and reloaded.
        if (enableRender) {
            camController.update();

            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            Gdx.gl.glClearColor(0.247f, 0.247f, 0.247f, 1);

            modelBatch.begin(cam);
            modelBatch.render(instances, environment);
            modelBatch.end();
        }

    }

    @Override
    public void dispose() {

        // Disposing the asset manager also frees every model it loaded, which the instances depend
        // on, so instances is cleared first.
        modelBatch.dispose();
        instances.clear();
        assets.dispose();

        modelPart = null;
        modelInstancePart = null;
        loadedPart = null;
        partEnable = null;
        loadPartInProgress = null;
        doLoadPart = null;
        partIndex = null;

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        enableRender = false;
    }

    @Override
    public void resume() {
        enableRender = true;
    }

    /**
     * Ignored while the part is still loading. Otherwise it hides the old instance, unloads its
     * asset and queues the part's currently selected item; partEnable tells render to finish the
     * job in loadPart once the queue empties. The replacement is appended to the end of instances,
     * so part order in that list is not stable.
     */
    public void onLoadPart(int item, int part) {
        if (!loadPartInProgress[part]) {
            loadPartInProgress[part] = true;
            enableRender = false;

            onStartedLoading();

            partIndex[part] = getIndexOfPart(part);

            if (partIndex[part] == -1)
                partIndex[part] = 0;
            else {
                // remove from instances
                instances.removeIndex(partIndex[part]);

                modelInstancePart[part] = null;
                modelPart[part] = null;

                assets.unload(loadedPart[part]);

                loadedPart[part] = partObject.get(part).getSelectedItem().getItemModelName();
                assets.load(loadedPart[part], Model.class);
                partEnable[part] = true;

            }
        }

    }

    /**
     * Builds the instance the same way doneLoading does, then clears the swap flags and turns
     * rendering back on.
     */
    private void loadPart(int part) {
        modelPart[part] = assets.get(loadedPart[part], Model.class);
        modelInstancePart[part] = new ModelInstance(modelPart[part]);
        modelInstancePart[part].transform.translate(0.f, Y_COORDINATE, 0.f);
        modelInstancePart[part].materials.get(0).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        instances.add(modelInstancePart[part]);

        partEnable[part] = false;
        enableRender = true;
        loadPartInProgress[part] = false;

        onFinishedLoading();
    }

    /**
     * Linear search, needed because swaps reorder instances; returns -1 when the part's instance
     * is not in the list.
     */
    public int getIndexOfPart(int part) {
        for (int i = 0; i < instances.size; ++i) {
            if (modelInstancePart[part].equals(instances.get(i)))
                return i;
        }

        return -1;

    }

    /**
     * Both notify methods do nothing when no listener was supplied.
     */
    public void onStartedLoading() {
        if (onLoadingListener != null) {
            onLoadingListener.onStartedLoading();
        }
    }

    public void onFinishedLoading() {
        if (onLoadingListener != null) {
            onLoadingListener.onFinishedLoading();
        }
    }

    public void exitApplication() {
        Gdx.app.exit();
    }

}
