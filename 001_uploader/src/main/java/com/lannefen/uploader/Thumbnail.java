/*
 * Applet that shows one image file as a thumbnail. init builds the panel on the event thread. The
 * property setters change settings and then refresh, recolour or rotate as needed. The static
 * helpers read the applet parameters, load the named file and start the click and init-complete
 * notifications. The applet listens to its ImageFile and repaints on each of its events, and
 * destroy detaches from it.
 */
package com.lannefen.uploader;

import java.io.File;
import java.security.AccessController;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.config.ThumbnailSettings;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.ThumbnailPanel;
import com.lannefen.uploader.util.CommonUtils;

public final class Thumbnail extends JApplet implements ItemListener {
	static final long serialVersionUID = 1L;

	/**
	 * Passed to every ImageFile that loadFile creates.
	 */
	final UploaderContext context;
	final ThumbnailSettings settings;

	/**
	 * Assigned during init and set to null in destroy, so updateBackground and loadFile need init
	 * to have run first.
	 */
	ThumbnailPanel thumbnailPanel;
	
	public Thumbnail() {
		this.settings = new ThumbnailSettings();
		this.context = new UploaderContext();
	}
	
	// Applet initializing
	public final void init() {
		CommonUtils.printLog(ProductInfo.componentName + " version: " + ProductInfo.version + ".0");

		try {
			// invokeAndWait holds init until the initializer has finished on the event thread. Its
			// failures are only printed and init still returns.
			SwingUtilities.invokeAndWait(
					new ThumbnailPanelInitializer(this));
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	final void updateBackground() {
		thumbnailPanel.setBackground(settings.backgroundColor.getColor());
	}
	
	private void refreshThumbnail() {
		new ThumbnailRefresher(this).refresh(context);
	}

	// Common fields
	ImageFile imageFile = null;
	
	/**
	 * Stays "" until readParameters stores the "control_id" parameter, which is null if the page
	 * omits it.
	 */
	String controlId = "";
	
	// Applet destroying
	public final void destroy() {
		// The listener is detached first so no repaint arrives after the panel is removed.
		if (imageFile != null) {
			imageFile.removeListener(this);
			imageFile = null;
		}
		
		// clear thumbnail panel
		thumbnailPanel.setImageFile(null);
		thumbnailPanel.clear();

		getContentPane().remove(thumbnailPanel);
		thumbnailPanel = null;

		System.gc();
		super.destroy();
	}

	// ItemListener implementation
	public final void onItemLoaded(FileItem f) {
		repaint();
	}

	public final void onItemChanged(FileItem f) {
		repaint();
	}

	public final void onFileLoaded(ImageFile f) {
		repaint();
	}

	// Exposed properties
	public final String getParentControlName() {
		return settings.parentControlName.getValue();
	}
	
	public final void setParentControlName(String value) {
		// A refresh runs only when the value changes; value must not be null.
		if (!value.equals(settings.parentControlName.getValue())) {
			settings.parentControlName.setValue(value) ;
			refreshThumbnail();
		}
	}

	public final String getBackgroundColor() {
		return settings.backgroundColor.getValue();
	}
	
	/**
	 * Unlike the other setters, this one applies the colour even when it is unchanged.
	 */
	public final void setBackgroundColor(String value) {
		settings.backgroundColor.setValue(value);
		updateBackground();
	}

	public final String getGuid() {
		return settings.guid.getValue();
	}

	public final void setGuid(String value) {
		if (!value.equals(settings.guid.getValue())) {
			settings.guid.setValue(value) ;
			refreshThumbnail();
		}
	}

	public final void setFileName(String value) {
		try {
			// ApplyOwner runs with the applet's own privileges; any failure is printed and not
			// rethrown.
			AccessController.doPrivileged(new ApplyOwner(this, value));
		}
		catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	public final void setAngle(int value) {
		// Rotation reaches the current file only; with none loaded, loadFile applies the stored
		// angle later.
		if (value != settings.angle.getValue()) {
			settings.angle.setValue(value);
			
			if (imageFile != null)
				imageFile.setRotation(settings.angle.getValue());
		}
	}

	public final String getInitCompleteListener() {
		return settings.initCompleteListener.getValue();
	}
	
	public final void setInitCompleteListener(String value) {
		settings.initCompleteListener.setValue(value);
	}

	public final String getClickListener() {
		return settings.clickListener.getValue();
	}

	public final void setClickListener(String value) {
		settings.clickListener.setValue(value) ;
	}

	// Starts the click notification only when a click listener is set
	static void notifyClick(Thumbnail thumbnail) {
		if (!CommonUtils.isNullOrEmpty(thumbnail.settings.clickListener.getValue())) {
			new ClickNotifier(thumbnail).start();
		}
	}

	// Reads the applet parameters into the settings
	static void readParameters(Thumbnail thumbnail, ThumbnailSettings settings) {
		// The angle is given as text through setText; the other parameters are stored as given.
		thumbnail.controlId = thumbnail.getParameter("control_id");
		settings.guid.setValue(thumbnail.getParameter("Guid"));
		settings.fileName.setValue(thumbnail.getParameter("FileName"));
		settings.angle.setText(thumbnail.getParameter("Angle"));
		settings.backgroundColor.setValue(thumbnail.getParameter("BackgroundColor"));
		settings.parentControlName.setValue(thumbnail.getParameter("ParentControlName"));
		settings.initCompleteListener.setValue(thumbnail.getParameter("InitCompleteListener"));
		settings.clickListener.setValue(thumbnail.getParameter("ClickListener"));
	}

	// Loads the file named in the settings, or releases the current one if the file is missing
	static void loadFile(Thumbnail thumbnail) {
		File file = new File(thumbnail.settings.fileName.getValue());
		// The old file's listener is removed before replacement so it no longer triggers repaints.
		// The new file gets the current angle before the applet starts listening. The panel is
		// always updated, with null when the file is missing.
		if (file.exists()) {
			if (thumbnail.imageFile != null)
				thumbnail.imageFile.removeListener(thumbnail);
			thumbnail.imageFile = new ImageFile(file, thumbnail.context, true);
			thumbnail.imageFile.setRotation(thumbnail.settings.angle.getValue());
			thumbnail.imageFile.addListener(thumbnail);
		} else if (thumbnail.imageFile != null) {
			thumbnail.imageFile.removeListener(thumbnail);
			thumbnail.imageFile = null;
		}
		thumbnail.thumbnailPanel.setImageFile(thumbnail.imageFile);
	}

	// Starts the init-complete notification only when a listener is set
	static void notifyInitComplete(Thumbnail thumbnail) {
		if (!CommonUtils.isNullOrEmpty(thumbnail.settings.initCompleteListener.getValue())) {
			new InitCompleteNotifier(thumbnail).start();
		}
	}
}
