package com.lannefen.uploader.events;

import com.lannefen.uploader.util.LicenseValidator;

/** A part of the panel (folder tree, folder pane) that follows the panel to the folder it navigates to. */
public interface BaseListener {
	public void onNavigate(LicenseValidator path);
}
