/*
 * Declares the host camera operations open to plugins: bar visibility and colour, dialogs,
 * commands, host context, GL root, swiping, orientation, the API 1 Camera, UI-thread execution,
 * picture size and onShutter. CameraInterfaceManage holds the implementation passed to
 * setCameraExt.
 */
package com.tallalix.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;

import com.tallalix.camera.data.Size;

public interface ICameraExt {
    public void setTopBarBackgroudcolor(int color);

    public void setTopBarVisible(int visible);

    public void setBottomBarVisible(int visible);

    public AlertDialog.Builder getAlertDialog();

    public void sendCommand(int command);

    public Context getHostContext();

    public Object getGLRoot();

    public void setSwipingEnabled(boolean enabled);

    public int getOrientation();

    public Camera getApi1Camera();

    public void runOnUiThread(Runnable runnable);

    public Size getPictureSize();

    public int getOrientationCompensation();

    public void onShutter();
}
