/*
 * Receives each parsed package name and URL; done is true only for the last one.
 */
package com.lansabex.mobiledesk.MDInstaller.utils;

public interface ParseListener {
	void onParsed(String packageName, String url, boolean done);
}
