/*
 * Wraps one activity entry of a plugin package. The constructor reads the type from the activity's
 * meta-data, loads the activity's class from the package's APK, instantiates it as a BasePlugin
 * and then reads its label. When loading fails, getInstance and getName return null; when the
 * meta-data lacks the type key, getType returns null.
 */
package com.tallalix.pluginmanager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;

public class Plugin {
	private static final String TAG = "[TALLALIX_DBG]" + Plugin.class.getSimpleName();

	private Context mHostContext;
	private BasePlugin mInstance;
	private ActivityInfo mActivityInfo;
	private String mType;
	private String mName;
	private String mPackageName;

	public Plugin(Context hostContext, String pkgName, ActivityInfo activityInfo) {
		mHostContext = hostContext;
		mActivityInfo = activityInfo;
		mPackageName = pkgName;
		initialize();
	}

    public final BasePlugin getInstance() {
        return mInstance;
    }

    public final String getType() {
        return mType;
    }

    public final String getName() {
        return mName;
    }

    public final String getPackageName() {
        return mPackageName;
    }

	/**
	 * The object is created even when the type is null, so every activity of a scanned package is
	 * instantiated; PluginManager later drops the untyped ones.
	 */
	private void initialize() {
        // find plugin type
        Bundle metaDatas = mActivityInfo.metaData;
        if (metaDatas != null) {
            mType = metaDatas.getString(PluginUtil.KEY_PLUGIN_TYPE);
        }
        // create plugin object
        createPluginObject();
        // get plugin label

        if (mInstance != null) {
            // labelRes is a resource id in the plugin package, so it is read through the plugin's
            // context; an activity without a label of its own takes its application's.
            mName = mActivityInfo.loadLabel(mInstance.mContext.getPackageManager()).toString();
            Log.i(TAG, "initialize(): plugin name = " + mName);
        }
    }

	private void createPluginObject() {

        Log.i(TAG, "createPluginObject(): Enter ");
        // Loader over the plugin APK, with the host's loader as parent, so a class the host
        // already has, such as BasePlugin, resolves to the host's copy and the cast below matches.
        ClassLoader cl = new PathClassLoader(mActivityInfo.applicationInfo.sourceDir,  mHostContext.getClassLoader());
        try {
            // The activity's class name is the plugin class, and it must have a public (Context,
            // String) constructor.
            Constructor<?> con = cl.loadClass(mActivityInfo.name).getConstructor(new Class[] {Context.class, String.class});
            mInstance = (BasePlugin) con.newInstance(new Object[] {mHostContext, mPackageName});
        } catch (Exception e) {
            // Any failure, including a class that is not a BasePlugin, is only logged; mInstance
            // stays null and initialize then skips the name.
            Log.i(TAG, "createPluginObject(): error! " + e.getMessage());
            e.printStackTrace();
        }

    }
}
