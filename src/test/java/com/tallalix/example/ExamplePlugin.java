/*
 * A camera module plugin for the tests. It reports module 7, "Negative", shows a label with the
 * host's picture size, and blends a frame by inverting each byte. It records orientation and
 * release callbacks in public fields that the tests read. The host hooks are read from
 * CameraInterfaceManage.cameraExt when the panel is shown, so they must be set before that.
 */
package com.tallalix.example;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallalix.camera.BasePluginImpl;
import com.tallalix.camera.CameraInterfaceManage;
import com.tallalix.camera.ICameraExt;
import com.tallalix.camera.IPluginModuleEntry;
import com.tallalix.camera.data.Size;

/**
 * A camera module plugin, as another APK would ship it. It declares IPluginModuleEntry itself,
 * since PluginManager.createPluginObject looks only at a class's own interfaces.
 */
public class ExamplePlugin extends BasePluginImpl implements IPluginModuleEntry {
    /** What the plugin last got from the host, -1 before any orientation. */
    public int orientation = -1;
    /**
     * Becomes true once onRelease runs; PluginManagerTest checks it after release.
     */
    public boolean released;

    /**
     * Takes the host context and a package name; getContext then gives that package's context, as
     * PluginManagerTest checks.
     */
    public ExamplePlugin(Context hostContext, String packageName) {
        super(hostContext, packageName);
    }

    @Override
    public int getModuleID() {
        return 7;
    }

    @Override
    public String getModuleTitle() {
        return "Negative";
    }

    @Override
    public void showPanel(ViewGroup panelContainer) {
        ICameraExt camera = CameraInterfaceManage.cameraExt;
        Size size = camera.getPictureSize();
        TextView label = new TextView(getContext());
        label.setText(getModuleTitle() + " at " + size.width + "x" + size.height);
        panelContainer.addView(label);
        // Hides the host's top bar while this panel is shown.
        camera.setTopBarVisible(View.GONE);
    }

    @Override
    public byte[] blendOutput(byte[] frame) {
        // The inversion works on a clone, so the caller's frame is left unchanged; for example 0
        // becomes -1 and 3 becomes -4.
        byte[] negative = frame.clone();
        for (int i = 0; i < negative.length; i++) {
            negative[i] = (byte) ~negative[i];
        }
        return negative;
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        System.out.println("plugin " + getContext().getPackageName() + ": orientation " + orientation);
        this.orientation = orientation;
    }

    @Override
    protected void onRelease() {
        System.out.println("plugin " + getContext().getPackageName() + ": released");
        released = true;
    }
}
