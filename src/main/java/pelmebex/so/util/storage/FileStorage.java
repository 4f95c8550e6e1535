/*
 * Maps names to files in a folder named by folderName on external storage, and reads and writes
 * whole files as byte arrays. getRootPath is the gate: it returns null when storage isn't mounted,
 * and getFile and saveFile pass that on as null. Reads and writes catch every exception and report
 * failure as null or false.
 */
package pelmebex.so.util.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.os.Environment;

// 程序在存储卡上的文件夹
public final class FileStorage {
	/**
	 * Mutable; changing it redirects every later getRootPath call.
	 */
	public static String folderName = "pelmebex";

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isStorageReady() {
		return isExternalStorageAvailable();
	}

	// 程序文件夹的路径,存储卡不可用时为null
	public static String getRootPath() {
		if (!isExternalStorageAvailable()) {
			return null;
		}
		File root = new File(Environment.getExternalStorageDirectory(), folderName);
		// mkdirs creates missing parents and does nothing when the folder exists; its result is
		// not checked.
		root.mkdirs();
		return root.getAbsolutePath();
	}

	public static File getFile(String name) {
		String root = getRootPath();
		return root == null ? null : new File(root, name);
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static byte[] read(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				// A length of -1 turns progress reporting off.
				return readStream(in, -1, null);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	// 读取全部数据,知道长度时报告进度
	public static byte[] readStream(InputStream in, int length, ProgressListener listener) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			// Progress is cumulative: with length 10000, reads of 4096, 4096 and 1808 bytes report
			// 4096, 8192 and 10000.
			if (listener != null && length > 0) {
				listener.updateProgress(out.size(), length);
			}
		}
		return out.toByteArray();
	}

	public static boolean writeFile(String path, byte[] data) {
		try {
			// Without append mode, any existing content of the file is replaced.
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 保存到程序文件夹,返回文件的完整路径
	public static String saveFile(String name, byte[] data) {
		File file = getFile(name);
		// The path is returned only after a successful write.
		return file != null && writeFile(file.getAbsolutePath(), data) ? file.getAbsolutePath() : null;
	}

	public static void write(String name, byte[] data) {
		saveFile(name, data);
	}
}
