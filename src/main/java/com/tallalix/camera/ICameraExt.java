package com.tallalix.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;

import com.tallalix.camera.data.Size;

/**
 * Hooks the host camera gives a plugin module to drive its bars, dialogs, orientation and camera
 * device.
 */
public abstract interface ICameraExt {
    public abstract void setTopBarBackgroudcolor(int color);

    public abstract void setTopBarVisible(int visible);

    public abstract void setBottomBarVisible(int visible);

    public abstract AlertDialog.Builder getAlertDialog();

    public abstract void sendCommand(int command);

    public abstract Context getHostContext();

    public abstract Object getGLRoot();

    public abstract void setSwipingEnabled(boolean paramBoolean);

    public abstract int getOrientation();

    /**
     * Returns the legacy android.hardware.Camera object.
     */
    public abstract Camera getApi1Camera();

    public abstract void runOnUiThread(Runnable runable);

    public abstract Size getPictureSize();

    public abstract int getOrientationCompensation();

    public abstract void onShutter();
}
