/*
 * String constants shared by the plugin code; KEY_PLUGIN_TYPE names the activity meta-data entry
 * that becomes a Plugin's type.
 */
package com.tallalix.pluginmanager;

public class PluginUtil {
    public static final String KEY_PLUGIN_TYPE = "com.tallalix.plugin.type";
    public static final String TEST_PLUGIN = "com.tallalix.plugin.test";

    public static final String CAMERA_MODULE_PLUGIN = "com.tallalix.plugin.camera.module"; 
}
