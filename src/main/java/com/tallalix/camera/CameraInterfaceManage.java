/*
 * Lazily created singleton holding an ICameraExt; setCameraExt on the instance writes a static
 * field, so any class can read the value through CameraInterfaceManage.cameraExt.
 */
package com.tallalix.camera;

public class CameraInterfaceManage {
    private static CameraInterfaceManage instance = null;

    public static ICameraExt cameraExt;

    private CameraInterfaceManage() {
    }

    public static CameraInterfaceManage getInstance() {
        if (instance == null) {
            instance = new CameraInterfaceManage();
        }
        return instance;
    }

    public void setCameraExt(ICameraExt cameraExtImpl) {
        cameraExt = cameraExtImpl;
    }
}
