/*
 * Checks PluginManager against packages installed with CameraHostExample.install: the scan at
 * construction, package-added and package-removed broadcasts, orientation and release fan-out, and
 * createPluginObject. start builds a manager whose listener appends one Call per invocation, so
 * calls.size() counts listener calls and each test reads the lists of one particular call.
 * describe turns plugins into sorted "package type" rows, so the checks hold whatever order the
 * manager lists plugins in.
 */
package com.tallalix.pluginmanager;

import static com.tallalix.example.CameraHostExample.SHARED_USER_ID;
import static com.tallalix.example.CameraHostExample.broadcast;
import static com.tallalix.example.CameraHostExample.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tallalix.camera.IPluginModuleEntry;
import com.tallalix.example.ExamplePlugin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private static final String MODULE = PluginUtil.CAMERA_MODULE_PLUGIN;

    /** One listener call, its lists copied as they were then. */
    private record Call(List<Plugin> plugins, List<Plugin> added, List<Plugin> removed) { }

    private final Context host = RuntimeEnvironment.getApplication();
    private final List<Call> calls = new ArrayList<Call>();

    private PluginManager start() {
        return new PluginManager(host, (plugins, added, removed) ->
                calls.add(new Call(copy(plugins), copy(added), copy(removed))));
    }

    private static List<Plugin> copy(List<Plugin> plugins) {
        return plugins == null ? null : new ArrayList<Plugin>(plugins);
    }

    private static List<String> describe(List<Plugin> plugins) {
        List<String> rows = new ArrayList<String>();
        for (Plugin plugin : plugins) {
            rows.add(plugin.getPackageName() + " " + plugin.getType());
        }
        // A null comparator sorts the rows in their natural order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void scanAtStartReportsEachTypedActivityOfSharedPackages() {
        // plugin.a has one typed and one untyped activity, and plugin.other has another shared
        // user id, so only plugin.a's module and plugin.b's test plugin are expected.
        install(host, "plugin.a", SHARED_USER_ID, MODULE, null);
        install(host, "plugin.b", SHARED_USER_ID, PluginUtil.TEST_PLUGIN);
        install(host, "plugin.other", "another.shareduserid", MODULE);
        // An activity without a label of its own takes its application's.
        PackageInfo b = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo("plugin.b");
        b.activities[0].labelRes = 0;
        b.applicationInfo.labelRes = android.R.string.ok;

        start();

        // A single call, made by the constructor's scan before any broadcast.
        assertEquals(1, calls.size());
        Call scan = calls.get(0);
        assertEquals(List.of("plugin.a " + MODULE, "plugin.b " + PluginUtil.TEST_PLUGIN), describe(scan.plugins()));
        for (Plugin plugin : scan.plugins()) {
            assertEquals(host.getString(android.R.string.ok), plugin.getName());
            assertEquals(plugin.getPackageName(), plugin.getInstance().getContext().getPackageName());
            assertTrue(plugin.getInstance() instanceof ExamplePlugin);
        }
        // On the first scan every plugin found counts as added, and removed is null rather than
        // empty.
        assertEquals(scan.plugins(), scan.added());
        assertNull(scan.removed());
    }

    @Test
    public void packageAddedAppendsItsPluginsOnlyForTheSharedUserId() {
        install(host, "plugin.a", SHARED_USER_ID, MODULE);
        start();

        install(host, "plugin.b", SHARED_USER_ID, MODULE, null);
        broadcast(host, Intent.ACTION_PACKAGE_ADDED, "plugin.b");

        assertEquals(2, calls.size());
        Call added = calls.get(1);
        assertEquals(List.of("plugin.a " + MODULE, "plugin.b " + MODULE), describe(added.plugins()));
        assertEquals(List.of("plugin.b " + MODULE), describe(added.added()));
        // The added plugin is the same object that was appended to the full list, not a second
        // instance.
        assertSame(added.plugins().get(1), added.added().get(0));
        assertNull(added.removed());

        install(host, "plugin.other", "another.shareduserid", MODULE);
        broadcast(host, Intent.ACTION_PACKAGE_ADDED, "plugin.other");
        // Still two calls: a package with another shared user id triggers no listener call at all.
        assertEquals(2, calls.size());
    }

    @Test
    public void packageRemovedDropsEveryPluginOfThatPackage() {
        // plugin.a holds two plugins, so a single removal broadcast has to drop both of them.
        install(host, "plugin.a", SHARED_USER_ID, MODULE, PluginUtil.TEST_PLUGIN);
        install(host, "plugin.b", SHARED_USER_ID, MODULE);
        start();

        // The package leaves the package manager before the broadcast arrives.
        shadowOf(host.getPackageManager()).removePackage("plugin.a");
        broadcast(host, Intent.ACTION_PACKAGE_REMOVED, "plugin.a");

        assertEquals(2, calls.size());
        Call removed = calls.get(1);
        assertEquals(List.of("plugin.b " + MODULE), describe(removed.plugins()));
        assertEquals(List.of("plugin.a " + MODULE, "plugin.a " + PluginUtil.TEST_PLUGIN), describe(removed.removed()));
        assertNull(removed.added());
    }

    @Test
    public void orientationReachesEveryLoadedPlugin() {
        install(host, "plugin.a", SHARED_USER_ID, MODULE, PluginUtil.TEST_PLUGIN);
        install(host, "plugin.b", SHARED_USER_ID, MODULE);
        PluginManager manager = start();

        manager.notifyOrientationChanged(90);

        // Three plugins: two from plugin.a and one from plugin.b, each its own instance and each
        // given 90.
        assertEquals(3, calls.get(0).plugins().size());
        for (Plugin plugin : calls.get(0).plugins()) {
            assertEquals(90, ((ExamplePlugin) plugin.getInstance()).orientation);
        }
    }

    @Test
    public void releaseReleasesEveryPluginAndStopsFollowingPackages() {
        install(host, "plugin.a", SHARED_USER_ID, MODULE, PluginUtil.TEST_PLUGIN);
        PluginManager manager = start();

        manager.release();

        for (Plugin plugin : calls.get(0).plugins()) {
            assertTrue(((ExamplePlugin) plugin.getInstance()).released);
        }
        // After release neither the added nor the removed broadcast reaches the listener, so only
        // the scan's call remains.
        install(host, "plugin.b", SHARED_USER_ID, MODULE);
        broadcast(host, Intent.ACTION_PACKAGE_ADDED, "plugin.b");
        broadcast(host, Intent.ACTION_PACKAGE_REMOVED, "plugin.a");
        assertEquals(1, calls.size());
    }

    @Test
    public void createPluginObjectFindsTheClassDeclaringTheInterface() {
        // plugin.empty has no activities, so it offers no class to the lookup.
        install(host, "plugin.empty", SHARED_USER_ID);
        install(host, "plugin.a", SHARED_USER_ID, MODULE);

        Object module = PluginManager.createPluginObject(host, IPluginModuleEntry.class.getName());

        assertTrue(module instanceof ExamplePlugin);
        assertEquals("plugin.a", ((ExamplePlugin) module).getContext().getPackageName());
        // No installed class declares PluginListener, so the lookup returns null instead of
        // throwing.
        assertNull(PluginManager.createPluginObject(host, PluginListener.class.getName()));
    }
}
