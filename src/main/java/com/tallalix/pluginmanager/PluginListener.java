/*
 * Callback from PluginManager with the current plugin list, plus the plugins just added or
 * removed, either of which may be null.
 */
package com.tallalix.pluginmanager;

import java.util.List;

public interface PluginListener {
	public void onRefreshPlugins(List<Plugin> plugins, List<Plugin> added, List<Plugin> removed);
}
