/*
 * Runs synchronizedRun, then Thread.run; interrupt only sets a flag for subclasses to poll and
 * does not wake blocked calls.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

public abstract class InterruptThread extends Thread implements ISynchronizedRun {
	boolean interrupted = false;

	public void run() {
		synchronizedRun();
		super.run();
	}

	public synchronized void interrupt() {
		interrupted = true;
	}
	
	public synchronized boolean isInterrupted(){
		return interrupted;
	}
}
