/*
 * Callbacks reporting a download's start, progress counts and final result code.
 */
package com.lansabex.mobiledesk.MDInstaller.manager.install;

public interface DownloadListener {
	void onDestroy(int downloadResult);
	void onStart();
	void onProgress(int nowPosition, int totalSize, int totalCount);
}
