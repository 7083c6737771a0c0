/*
 * Checks whether an active network is connected, and packs strings for sending by deflating them
 * and Base64-encoding the result.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.zip.Deflater;

import org.apache.http.util.ByteArrayBuffer;

public class NetworkUtils {
	public static boolean isConnectivityAvailable() {
		ConnectivityManager manager = (ConnectivityManager) ContextStore
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = manager.getActiveNetworkInfo();
		// False when there is no active network at all.
		return (activeInfo != null && activeInfo.isConnected());
	}

	public static String compress(String input) {
		Deflater compressor = new Deflater();

		byte[] inputData = input.getBytes();
		compressor.setInput(inputData);
		byte[] outputData = new byte[input.length() + 500];

		compressor.finish();
		int compressedDataLength = compressor.deflate(outputData);
		compressor.end();
		// Copies only the compressed bytes, so the encoded text carries no unused buffer tail.
		ByteArrayBuffer buff = new ByteArrayBuffer(compressedDataLength);
		buff.append(outputData, 0, compressedDataLength);
		byte[] result = buff.toByteArray();
		return new String(ConvertUtils.encodeBase64(result));
	}
}
