package framework.cache;

import framework.storage.dir.DirType;
import framework.storage.dir.DirectoryManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Response bodies kept as files in the HTTP directory, one per key (the request's RequestURL
 * text), named by the key's MD5.
 */
public class CacheManager {

	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	public String getCachePath(String key) {
		return new File(DirectoryManager.getInstance().getDir(DirType.HTTP), md5(key)).getPath();
	}

	/**
	 * @return the cached bytes, or null when nothing is kept under the key
	 */
	public byte[] getCache(String key) {
		File file = new File(getCachePath(key));
		if (!file.isFile()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void putCache(String key, byte[] data) {
		write(new File(getCachePath(key)), data);
	}

	/**
	 * Writes the file whole or not at all: the bytes go to a temporary file that then takes its
	 * name, so a reader never sees half of it.
	 */
	public static void write(File file, byte[] data) {
		File temp = new File(file.getPath() + ".tmp");
		try (FileOutputStream out = new FileOutputStream(temp)) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		temp.renameTo(file);
	}

	private static String md5(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return String.format("%032x", new BigInteger(1, digest.digest(key.getBytes())));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}

}
