package com.tallalix.camera;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.tallalix.camera.data.PictureSizeInfo;

/**
 * Contract a camera plugin module implements. The host lists the module by id, icon and title,
 * shows or hides its panel in a given container, and passes captured frames through blendOutput.
 * If isInterceptCapture returns true, the plugin takes over the shot. BasePluginImpl gives no-op
 * defaults for every method.
 */
public interface IPluginModuleEntry {

	/**
	*Get the module's id
	*parama  none
	*return  The module's id
	*/
	public int getModuleID();

	/**
	*Get the module's package name
	*parama  none
	*return  The module's package name
	*/
	public String getPkgName();

	/**
	*Get the module's icon used by showing on module Select panel
	*parama  none
	*return  The module's icon
	*/
	public Drawable getModuleIcon();

	/**
	*Get the module's title used by showing on module Select panel
	*parama  none
	*return  The Module's title
	*/
	public String getModuleTitle();

	/**
	*Show the module's plugin fragment that provided by plugin module client
	*parama  panelContainer the window that used to show plugin panel container
	*return  none
	*/
	public void showPanel(ViewGroup panelContainer);
	/**
	*Just hide the module's plugin fragment that provided by plugin module client
	*parama  none
	*return  none
	*/
	public void hidePanel();
	/**
	*switch the module's plugin fragment that provided by plugin module client
	*parama	panelContainer the window that used to show plugin panel container
	*return  none
	*/
	public void switchPanel(ViewGroup panelContainer);

	/**
	*take picture interface that used by module
	*parama  frame the picture data
	*return  the blend info of frame
	*/
	public byte[] blendOutput(byte[] frame);

	/**
	*save media interface that used by module
	*parama  mediaUri the mediaUri got from the media provider interface
	*return   none
	*/
	public void mediaSaved(Uri mediaUri);

	/**
	*get the plugin shot's picture width height
	*parama	none
	*return  width & height
	*/
	public PictureSizeInfo getPictureSizeInfo();


	/**
	*Is plugin take over shot thread
	*parama	none
	*return  true or false
	*/
	public boolean isInterceptCapture();


	/**
	*Set the visibility for plugin
	*parama	vis
	*return  none
	*/
	public void setVisible(int vis);

}
