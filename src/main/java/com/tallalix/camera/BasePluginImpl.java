/*
 * Default implementation of IPluginModuleEntry on top of BasePlugin, where each entry method does
 * nothing or returns 0, null or false, so a subclass overrides only what it uses. Both
 * constructors pass their arguments straight to BasePlugin.
 */
package com.tallalix.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.tallalix.camera.data.PictureSizeInfo;
import com.tallalix.pluginmanager.BasePlugin;

public class BasePluginImpl extends BasePlugin implements IPluginModuleEntry{

	public BasePluginImpl() {
	    super();
	}

	/**
	 * Constructors are not inherited, so each subclass that Plugin loads needs its own public
	 * (Context, String) constructor for getConstructor to find.
	 */
	public BasePluginImpl(Context hostContext, String packageName) {
	    super(hostContext, packageName);
	}

	@Override
	public int getModuleID() {
	    return 0;
	}

	@Override
	public String getPkgName() {
	    return null;
	}

	@Override
	public Drawable getModuleIcon() {
	    return null;
	}

	@Override
	public String getModuleTitle() {
	    return null;
	}

	@Override
	public void showPanel(ViewGroup panelContainer) {
	}

	@Override
	public void hidePanel() {

	}

	@Override
	public void switchPanel(ViewGroup panelContainer) {
	}

	@Override
	public byte[] blendOutput(byte[] data) {
	    return null;
	}

	@Override
	public void mediaSaved(Uri uri) {

	}

	@Override
	public PictureSizeInfo getPictureSizeInfo() {
	    return null;
	}

	@Override
	public boolean isInterceptCapture() {
	    return false;
	}

	@Override
	public void setVisible(int visibility) {

	}

}
