/*
 * Base class that the plugin manager instantiates by reflection, even though it extends Activity.
 * It keeps the host context plus a context for the plugin's own package, and exposes
 * notifyOrientationChanged and release as public entry points that forward to protected hooks for
 * subclasses to override.
 */
package com.tallalix.pluginmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class BasePlugin extends Activity {
    private static final String TAG = "[TALLALIX_DBG]" + BasePlugin.class.getSimpleName();

    protected Context mHostContext;
    protected Context mContext;

    /**
     * Leaves both contexts null; only the two-argument constructor sets them.
     */
    public BasePlugin() { }

    public BasePlugin(Context hostContext, String packageName) {
        mHostContext = hostContext;
        try{
            Log.i(TAG, "construct: packageName = " + packageName);
            // Builds a context over the plugin package's code and resources; if that package is
            // not found, the host context is used instead, so mContext is non-null whenever
            // hostContext is.
            mContext = mHostContext.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

        }catch(PackageManager.NameNotFoundException nnfe){
            mContext = mHostContext;
        }

    }

    public Context getContext() {
        return mContext;
    }

    public void notifyOrientationChanged(int orientation) {
        onOrientationChanged(orientation);
    }

    public void release() {
        onRelease();
    }

    protected void onRelease() { }

    protected void onOrientationChanged(int orientation) { }

}
