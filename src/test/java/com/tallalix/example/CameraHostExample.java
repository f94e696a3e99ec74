/*
 * Runs a whole camera session against PluginManager under Robolectric and prints each step.
 * install registers a fake plugin package with the shadow package manager, broadcast delivers
 * package-added and package-removed intents on the main looper, and cameraHooks gives
 * CameraInterfaceManage a proxy ICameraExt that prints every call. run installs one package and
 * sets the hooks before building the manager. It then shows each camera module's panel and blended
 * frame from the list the listener last stored, and finally rotates, adds and removes packages and
 * releases. Step 2 relies on the manager calling the listener while it is being constructed,
 * because that call is what fills current.
 */
package com.tallalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallalix.camera.CameraInterfaceManage;
import com.tallalix.camera.ICameraExt;
import com.tallalix.camera.IPluginModuleEntry;
import com.tallalix.camera.data.Size;
import com.tallalix.pluginmanager.Plugin;
import com.tallalix.pluginmanager.PluginManager;
import com.tallalix.pluginmanager.PluginUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the camera app under Robolectric, the Android host here:
 * mvn -B -q test -Dtest=CameraHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHostExample {
    /**
     * Every package these examples install uses this id; PluginManagerTest shows that packages
     * with another shared user id are left out of the scan and of added broadcasts.
     */
    public static final String SHARED_USER_ID = "com.tallalix.camera.shareduserid";

    /**
     * Replaced on each listener call rather than changed in place; it starts empty, so step 2 does
     * nothing if the listener is never called.
     */
    private List<Plugin> current = new ArrayList<Plugin>();

    @Test
    public void run() {
        Context camera = RuntimeEnvironment.getApplication();

        // 1. A plugin package is installed, the camera hands in its hooks and starts the manager.
        install(camera, "com.tallalix.plugin.negative", SHARED_USER_ID, PluginUtil.CAMERA_MODULE_PLUGIN);
        // Set before any module is shown, because ExamplePlugin.showPanel reads
        // CameraInterfaceManage.cameraExt and calls getPictureSize on it.
        CameraInterfaceManage.getInstance().setCameraExt(cameraHooks());
        // The listener gets the full list together with what was added and removed; either of
        // those two may be null, which packages() passes through.
        PluginManager manager = new PluginManager(camera, (plugins, added, removed) -> {
            System.out.println("camera: plugins refreshed, added " + packages(added) + ", removed " + packages(removed));
            for (Plugin plugin : plugins) {
                System.out.println("  " + plugin.getName() + " | " + plugin.getType() + " | " + plugin.getPackageName());
            }
            // Copied so that step 2 iterates a list of its own rather than the one the manager
            // passed in.
            current = new ArrayList<Plugin>(plugins);
        });

        // 2. Each camera module is listed, shows its panel and blends a frame.
        for (Plugin plugin : current) {
            // Plugins of any other type are skipped, so the module cast below is only tried on
            // camera modules.
            if (!PluginUtil.CAMERA_MODULE_PLUGIN.equals(plugin.getType())) {
                continue;
            }
            IPluginModuleEntry module = (IPluginModuleEntry) plugin.getInstance();
            System.out.println("camera: module " + module.getModuleID() + " \"" + module.getModuleTitle() + "\"");
            FrameLayout panel = new FrameLayout(camera);
            module.showPanel(panel);
            // showPanel adds its TextView as the panel's first child, which is why child 0 is read
            // as a TextView.
            System.out.println("camera: panel shows \"" + ((TextView) panel.getChildAt(0)).getText() + "\"");
            byte[] frame = {0, 1, 2, 3};
            // ExamplePlugin inverts every byte, so {0, 1, 2, 3} prints as {-1, -2, -3, -4}.
            System.out.println("camera: blendOutput " + Arrays.toString(frame) + " -> " + Arrays.toString(module.blendOutput(frame)));
            module.hidePanel();
            System.out.println("camera: panel hidden");
        }

        // 3. The device turns, a second plugin comes, the first goes, and the camera closes.
        manager.notifyOrientationChanged(90);
        install(camera, "com.tallalix.plugin.second", SHARED_USER_ID, PluginUtil.CAMERA_MODULE_PLUGIN);
        broadcast(camera, Intent.ACTION_PACKAGE_ADDED, "com.tallalix.plugin.second");
        // The package leaves the package manager before its removal broadcast, the same order
        // PluginManagerTest uses.
        shadowOf(camera.getPackageManager()).removePackage("com.tallalix.plugin.negative");
        broadcast(camera, Intent.ACTION_PACKAGE_REMOVED, "com.tallalix.plugin.negative");
        // After release each plugin has had onRelease, and later package broadcasts no longer
        // reach the listener.
        manager.release();
        System.out.println("camera: manager released");
    }

    /**
     * Stands in for Android's package installer: one package with an ExamplePlugin activity for
     * each type given, and no type meta-data where the type is null.
     */
    public static void install(Context context, String packageName, String sharedUserId, String... types) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.sharedUserId = sharedUserId;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        // One activity for each type; with no types the package has no activities, which
        // createPluginObjectFindsTheClassDeclaringTheInterface relies on.
        info.activities = new ActivityInfo[types.length];
        for (int i = 0; i < types.length; i++) {
            ActivityInfo activity = new ActivityInfo();
            activity.name = ExamplePlugin.class.getName();
            activity.packageName = packageName;
            activity.applicationInfo = info.applicationInfo;
            // A label resource on every activity, which the manager reports as the plugin's name.
            activity.labelRes = android.R.string.ok;
            // A null type leaves metaData unset, so that activity carries no plugin type and the
            // scan skips it.
            if (types[i] != null) {
                activity.metaData = new Bundle();
                activity.metaData.putString(PluginUtil.KEY_PLUGIN_TYPE, types[i]);
            }
            info.activities[i] = activity;
        }
        // Installing sends no broadcast, so when a manager is already running the caller follows
        // this with broadcast().
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Sends a package broadcast as the system would, and lets the main looper deliver it. */
    public static void broadcast(Context context, String action, String packageName) {
        System.out.println("system: " + action + " " + packageName);
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Until the main looper is idled the receiver has not run, and the caller's checks would
        // see no change.
        ShadowLooper.idleMainLooper();
    }

    /** The camera's hooks in their smallest form: the calls a plugin makes are printed. */
    private static ICameraExt cameraHooks() {
        // A dynamic proxy implements every ICameraExt method at once, so hook methods can be added
        // to the interface without touching this code.
        return (ICameraExt) Proxy.newProxyInstance(ICameraExt.class.getClassLoader(), new Class<?>[] {ICameraExt.class},
                (proxy, method, args) -> {
                    System.out.println("camera hooks: " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                    // Only getPictureSize returns a value, the 4000x3000 size that ExamplePlugin
                    // writes into its panel label; every other call returns null.
                    return method.getName().equals("getPictureSize") ? new Size(4000, 3000) : null;
                });
    }

    private static List<String> packages(List<Plugin> plugins) {
        // The listener may pass null for a side of the change, so null goes back out and prints as
        // null.
        if (plugins == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (Plugin plugin : plugins) {
            names.add(plugin.getPackageName());
        }
        return names;
    }
}
