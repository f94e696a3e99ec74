/*
 * Checks that BasePlugin's context is a context for its own package when that package is
 * installed, and the host context itself when the package is missing.
 */
package com.tallalix.pluginmanager;

import static com.tallalix.example.CameraHostExample.SHARED_USER_ID;
import static com.tallalix.example.CameraHostExample.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePluginTest {
    @Test
    public void contextIsThePluginPackagesOrFallsBackToTheHost() {
        Context host = RuntimeEnvironment.getApplication();
        install(host, "plugin.a", SHARED_USER_ID, PluginUtil.CAMERA_MODULE_PLUGIN);

        assertEquals("plugin.a", new BasePlugin(host, "plugin.a").getContext().getPackageName());
        // assertSame checks that the very host object comes back, not another context standing for
        // it.
        assertSame(host, new BasePlugin(host, "plugin.missing").getContext());
    }
}
