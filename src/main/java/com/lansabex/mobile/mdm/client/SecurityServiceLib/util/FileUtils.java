/*
 * Wraps file and stream I/O: opening streams, copying one stream into another with optional
 * progress callbacks, reading or writing whole contents, zipping, unzipping, recursive copy and
 * delete, and locating the app's files directory. setBlob, setString, getBlob and getString close
 * the stream they are given, while setOutputToInputStream closes neither, which lets unzipFiles
 * reuse it for each entry of one ZipInputStream. Zip, unzip and copy log failures instead of
 * throwing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.util.ByteArrayBuffer;

public class FileUtils {

	/**
	 * Receives progress from setOutputToInputStream: first (0, 0), then the chunk size and running
	 * total after each read, and finally (total, total).
	 */
	public interface IFileTransferStatus {
		void read(long readBytes, long totalReadBytes);
	}

	public static boolean isExists(String filename) {
		return FileUtils.isExists(new File(filename));
	}

	public static boolean isExists(File file) {
		return file.exists();
	}

	public static RandomAccessFile getRandomAccessFile(String filename, String mode) throws FileNotFoundException {

		return new RandomAccessFile(filename, mode);
	}

	public static RandomAccessFile getRandomAccessFile(File file, String mode) throws FileNotFoundException {

		return new RandomAccessFile(file, mode);
	}

	public static OutputStream getOutputStream(String filename) throws FileNotFoundException {
		return getOutputStream(new File(filename));
	}

	public static OutputStream getOutputStream(File file) throws FileNotFoundException {
		return getOutputStream(file, false);
	}

	public static OutputStream getOutputStream(File file, boolean append) throws FileNotFoundException {
		return new FileOutputStream(file, append);
	}

	/**
	 * Closing the buffer also closes os, so the caller's stream cannot be written afterwards.
	 */
	public static void setBlob(OutputStream os, byte[] blob) throws IOException {

		BufferedOutputStream bos = new BufferedOutputStream(os, Constants.BUFSIZE);

		bos.write(blob);

		bos.close();
	}

	public static void setString(OutputStream os, String data) throws IOException {

		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os), Constants.BUFSIZE);

		bw.write(data);

		bw.close();
	}

	public static boolean setOutputToInputStream(OutputStream os, InputStream is) throws IOException {
		return setOutputToInputStream(os, is, null);
	}

	/**
	 * Copies until end of input and returns true only if at least one byte moved, so an empty
	 * source gives false.
	 */
	public static boolean setOutputToInputStream(OutputStream os, InputStream is, IFileTransferStatus fts)
			throws IOException {

		boolean copied = false;

		byte[] buffer = new byte[Constants.BUFSIZE];
		int count;
		int total = 0;

		if (fts != null)
			fts.read(0, 0);

		while (true) {
			count = is.read(buffer);

			if (count == -1)
				break;

			os.write(buffer, 0, count);

			total += count;

			if (fts != null)
				fts.read(count, total);
		}

		if (fts != null)
			fts.read(total, total);

		if (total > 0)
			copied = true;

		return copied;
	}

	public static InputStream getInputStream(String filename) throws FileNotFoundException {
		return getInputStream(new File(filename));
	}

	public static InputStream getInputStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

	public static byte[] getBlob(InputStream is) throws IOException {

		BufferedInputStream bis = new BufferedInputStream(is, Constants.BUFSIZE);

		ByteArrayBuffer byteBuffer = new ByteArrayBuffer(Constants.BUFSIZE);

		byte[] tempBuffer = new byte[Constants.BUFSIZE];

		int count;

		while (true) {
			count = bis.read(tempBuffer);

			if (count == -1)
				break;

			byteBuffer.append(tempBuffer, 0, count);
		}

		bis.close();

		return byteBuffer.toByteArray();
	}

	/**
	 * Reads line by line in the platform charset and appends "\n" after each line, so "a\r\nb"
	 * comes back as "a\nb\n" with endings unified and a final newline added.
	 */
	public static String getString(InputStream is) throws IOException {

		BufferedReader br = new BufferedReader(new InputStreamReader(is), Constants.BUFSIZE);

		StringBuilder stringBuffer = new StringBuilder();

		String tempBuffer;

		while (true) {

			tempBuffer = br.readLine();

			if (tempBuffer == null)
				break;

			stringBuffer.append(tempBuffer + "\n");
		}

		br.close();

		return stringBuffer.toString();
	}

	public static String inputStreamToString(InputStream is) throws IOException {

		BufferedReader br = new BufferedReader(new InputStreamReader(is), Constants.BUFSIZE);

		StringBuilder stringBuffer = new StringBuilder();

		String tempBuffer;

		while (true) {

			tempBuffer = br.readLine();

			if (tempBuffer == null)
				break;

			stringBuffer.append(tempBuffer + "\n");
		}

		br.close();

		return stringBuffer.toString();
	}

	public static void saveStringToFile(String filename, String data) throws IOException {
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename)), Constants.BUFSIZE);
		bw.write(data);
		bw.close();
	}

	/**
	 * Extracts each entry beside the zip file, in its parent directory, and returns true only when
	 * every entry was written. Parent folders are not created, so an entry inside a missing
	 * subfolder fails the call; a failure stops at that entry and keeps the files already written.
	 */
	public static boolean unzipFiles(File file) {

		boolean result = false;

		try {

			CheckedInputStream checksum = new CheckedInputStream(new FileInputStream(file), new Adler32());
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(checksum));
			ZipEntry entry = null;

			while ((entry = zin.getNextEntry()) != null) {

				String entryPath = new StringBuilder(String.valueOf(file.getParent())).append(File.separator)
						.append(entry.getName()).toString();

				// Rejects names such as "../x" that resolve outside the parent; the exception
				// lands in the catch and makes the result false.
				if (!isInsideDirectory(new File(String.valueOf(file.getParent())), new File(entryPath)))
					throw new IOException("Zip entry outside of target directory: " + entry.getName());

				OutputStream fos = new FileOutputStream(entryPath);

				FileUtils.setOutputToInputStream(fos, zin);

				zin.closeEntry();
				fos.close();
			}

			zin.close();

			result = true;

		} catch (Throwable e) {
			LogUtils.error(null, e);
		}

		return result;
	}

	private static boolean isInsideDirectory(File directory, File target) throws IOException {
		String base = directory.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator keeps a sibling like "/data/app2" from passing as inside
		// "/data/app", after canonical paths have resolved ".." and links.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	public static boolean zipFiles(File file, File[] filelist) {

		boolean result = false;

		BufferedInputStream origin = null;

		try {

			CheckedOutputStream checksum = new CheckedOutputStream(new FileOutputStream(file), new Adler32());
			ZipOutputStream zipdest = new ZipOutputStream(new BufferedOutputStream(checksum));

			byte data[] = new byte[Constants.BUFSIZE];

			for (int i = 0; i < filelist.length; i++) {

				origin = new BufferedInputStream(new FileInputStream(filelist[i]), Constants.BUFSIZE);

				// Entries use only the file name, so folder structure is lost and two files with
				// the same name make putNextEntry throw, which returns false.
				ZipEntry entry = new ZipEntry(filelist[i].getName());

				zipdest.putNextEntry(entry);

				int count;

				while ((count = origin.read(data, 0, Constants.BUFSIZE)) != -1) {

					zipdest.write(data, 0, count);
				}

				origin.close();
			}

			zipdest.close();

			result = true;

		} catch (Throwable e) {
			LogUtils.error(null, e);
		}

		return result;
	}

	/**
	 * Recurses through the tree; mkdir creates one level only, so the target's parent must exist.
	 * Copy errors are logged per file and not reported.
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation) {

		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists())
				targetLocation.mkdir();
			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
			}
		} else {
			copyFile(sourceLocation, targetLocation);
		}
	}

	public static void copyFile(File sourceLocation, File targetLocation) {

		InputStream in = null;
		OutputStream out = null;

		try {

			in = new FileInputStream(sourceLocation);
			out = new FileOutputStream(targetLocation);

			// Transfer bytes from in to out
			byte[] buf = new byte[Constants.BUFSIZE];

			int len;

			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

		} catch (Throwable e) {
			LogUtils.error(null, e);
		} finally {
			// Each close has its own try so a failure closing one stream still lets the other
			// close.
			try {
				in.close();
			} catch (Throwable e) {
				LogUtils.error(null, e);
			}
			try {
				out.close();
			} catch (Throwable e) {
				LogUtils.error(null, e);
			}
		}
	}

	/**
	 * Deletes contents depth-first and then path itself, returning only whether path was removed;
	 * a plain file also works, since listFiles gives null, and a missing path returns false.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
		}

		return (path.delete());
	}

	/**
	 * A missing file counts as deleted and returns true.
	 */
	public static boolean deleteFile(File path) {
		if (path.exists()) {
			return path.delete();
		} else {
			return true;
		}
	}

	/**
	 * Returns the app's internal files directory from ContextStore's context, creating it if
	 * needed, or null when it is unavailable or cannot be made.
	 */
	public static File getDownloadDirectory() {
		File download_directory = null;
		File path = ContextStore.getContext().getFilesDir();
		if (path != null) {
			File diretory = new File(path.toString());
			if (diretory.exists() == true || diretory.mkdir() == true) {
				download_directory = diretory;
			}
		}
		return download_directory;
	}
}
