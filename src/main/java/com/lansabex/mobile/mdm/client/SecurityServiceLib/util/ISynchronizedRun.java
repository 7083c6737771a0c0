/*
 * Work that InterruptThread performs first when its thread runs.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

interface ISynchronizedRun {
	void synchronizedRun();
}
