/*
 * Finds plugins in other installed packages that share this shared user id and keeps them up to
 * date. The constructor registers a package add/remove receiver and then scans once; every change
 * results in an onRefreshPlugins call with the live mPlugins list. A plugin is an activity whose
 * meta-data carries PluginUtil.KEY_PLUGIN_TYPE; the host's own package is always skipped.
 * Orientation changes and release are passed on to each plugin instance that loaded; release also
 * nulls mPackageMgr, which makes the receiver ignore later broadcasts.
 */
package com.tallalix.pluginmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PluginManager {
	private static final String TAG = "[TALLALIX]PluginManager";

	private Context mContext;
	private PackageManager mPackageMgr;
	private PluginListener mListener;
	private String mShareUserId;
    private List<Plugin> mPlugins = new ArrayList<Plugin>();

	public PluginManager(Context context, PluginListener listener) {
	    mContext = context;
	    mListener = listener;
		mPackageMgr = mContext.getPackageManager();

		try {
			mShareUserId = "com.tallalix.camera.shareduserid";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// register the broadCastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Registered before scanPlugins runs, so installs that happen while the scan is in
        // progress still reach the receiver.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);

        scanPlugins();
	}

	public void notifyOrientationChanged(int orientation) {
        for (Plugin plugin : mPlugins) {
            if (plugin.getInstance() != null) {
                plugin.getInstance().notifyOrientationChanged(orientation);
            }
        }
    }

	/**
	 * Call this once after construction: unregisterReceiver throws if the receiver is not
	 * registered.
	 */
	public void release() {
	    mContext.unregisterReceiver(mBroadcastReceiver);
	    for (Plugin plugin : mPlugins) {
            if (plugin.getInstance() != null) {
                plugin.getInstance().release();
            }
        }
	    // The receiver checks this field, so it does nothing once release has run.
	    mPackageMgr = null;
	}

	/**
	 * Standalone lookup that instantiates the activities of matching packages one by one and
	 * returns the first instance whose class directly implements an interface with the given fully
	 * qualified name, or null. Unlike scanPlugins, it does not look at meta-data.
	 */
	@Deprecated
	public static Object createPluginObject(Context context, String plugin) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = null;
		String shareId = "";
		try {
			installedPackages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			shareId = "com.tallalix.camera.shareduserid";
		} catch (Exception e) {
			return null;
		}
		for (PackageInfo info : installedPackages) {
			if (shareId.equals(info.sharedUserId)) {
				if (context.getPackageName().equals(info.packageName)) {
					continue;
				}
				Log.i(TAG, "package name = " + info.packageName);
				PackageInfo packageInfo = null;
				try {
					packageInfo = pm.getPackageInfo(info.packageName,
							PackageManager.GET_ACTIVITIES);
				} catch (Exception e) {
					continue;
				}
				// a package without activities brings no plugins
				if (packageInfo.activities == null) {
					continue;
				}
				for (ActivityInfo activityInfo : packageInfo.activities) {
					ClassLoader cl = new PathClassLoader(
							activityInfo.applicationInfo.sourceDir,
							context.getClassLoader());
					try {
						Log.i(TAG, "activity name = " + activityInfo.name);
						Constructor<?> con = cl.loadClass(activityInfo.name)
								.getConstructor(
										new Class[] { Context.class,
												String.class });
						Object o = con.newInstance(new Object[] { context,
								info.packageName });
						// getInterfaces lists only the interfaces the class itself declares, so a
						// class that only inherits the named interface from a superclass is not
						// matched.
						Class[] interfaces = o.getClass().getInterfaces();
						for (Class superInterface : interfaces) {
							Log.i(TAG, "superName = " + superInterface.getName());
							if (plugin.equals(superInterface.getName())) {
								return o;
							}
						}
					} catch (Exception e) {
						// A class that cannot be loaded or constructed is skipped, and the search
						// moves on to the next activity.
						continue;
					}
				}
			}
		}
		return null;
	}

	private void scanPlugins() {
		List<PackageInfo> installedPackages = null;
		try {
			installedPackages = mPackageMgr.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			// When listing packages fails, the previous list is kept and the listener is not
			// called.
			return;
		}
		// A rescan rebuilds the list from scratch.
		mPlugins.clear();
		for (PackageInfo info : installedPackages) {
			if (mShareUserId.equals(info.sharedUserId)) {
				if (mContext.getPackageName().equals(info.packageName)) {
					continue;
				}
				Log.i(TAG, "package name = " + info.packageName);

				PackageInfo pkgInfo = null;
				try {
				    pkgInfo = mPackageMgr.getPackageInfo(info.packageName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
				} catch (Exception e) {
					continue;
				}
				if (pkgInfo != null && pkgInfo.activities != null) {
                    for (ActivityInfo activityInfo : pkgInfo.activities) {
                        Plugin plugin = new Plugin(mContext,
                                info.packageName, activityInfo);
                        // Activities without the plugin type meta-data are dropped, even if their
                        // object was created.
                        if (plugin.getType() != null) {
                            mPlugins.add(plugin);
                        }
                    }
                }
			}
		}
		// On a full scan, the whole list is reported as added; the listener receives mPlugins
		// itself, which later broadcasts change.
		if (mListener != null) mListener.onRefreshPlugins(mPlugins, mPlugins, null);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive(): action = " + action);
            if (mPackageMgr == null)
                return;
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // For data such as "package:com.example", this yields "com.example".
                String packageName = intent.getData().getSchemeSpecificPart();
                Log.i(TAG, "onReceive(): packageName = " + packageName);
                if (packageName == null || packageName.length() == 0) { return; }
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // new plugin installed.
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = mPackageMgr.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Log.i(TAG, "onReceive(): packageInfo.sharedUserId = " + packageInfo.sharedUserId);
                    // Only packages with the same shared user id count, and isEmpty also covers a
                    // package with no shared user id.
                    if (!TextUtils.isEmpty(packageInfo.sharedUserId) &&
                            packageInfo.sharedUserId.equals(mShareUserId)) {
                        if (!mContext.getPackageName().equals(packageName)) {
                            // a package without activities brings no plugins
                            if (packageInfo.activities == null) {
                                return;
                            }
                            List<Plugin> addedPlugins = new ArrayList<Plugin>(packageInfo.activities.length);
                            for (ActivityInfo activityInfo : packageInfo.activities) {
                                Plugin newPlugin = new Plugin(mContext, packageName, activityInfo);
                                // As in scanPlugins, only activities with the plugin type meta-data are kept.
                                if (newPlugin.getType() != null) {
                                    mPlugins.add(newPlugin);
                                    addedPlugins.add(newPlugin);
                                }
                            }
                            // Called even when no activity had the type key, with an empty added
                            // list.
                            if (mListener != null) mListener.onRefreshPlugins(mPlugins, addedPlugins, null);
                        }
                    }
                } else {
                    // plugin uninstalled, remove it from plugins
                    List<Plugin> removedPlugins = new ArrayList<Plugin>(mPlugins.size());
                    // The iterator's remove is used so entries can be dropped while the list is
                    // being walked; every plugin from the uninstalled package is removed.
                    Iterator<Plugin> iter = mPlugins.iterator();
                    Log.i(TAG, "onReceive(): plugins size = " + mPlugins.size());
                    while (iter.hasNext()) {
                        Plugin plugin = iter.next();
                        if (packageName.equals(plugin.getPackageName())) {
                            removedPlugins.add(plugin);
                            iter.remove();
                        }
                    }
                    Log.i(TAG, "onReceive(): after removed, plugins size = " + mPlugins.size());
                    // The listener is called even when nothing matched, with an empty removed
                    // list. On an app update, Android sends a removal broadcast before the add
                    // broadcast, so the package's plugins are dropped and then rebuilt.
                    if (mListener != null)  mListener.onRefreshPlugins(mPlugins, null, removedPlugins);
                }
            }
        }
    };

}
