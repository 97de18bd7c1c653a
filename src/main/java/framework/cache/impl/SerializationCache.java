package framework.cache.impl;

import framework.cache.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Java-serialized values kept as files in one directory, one file per key, so they survive a
 * restart.
 */
public class SerializationCache<T> {

	/**
	 * One thread for every cache, so the writes of a key land in the order they were asked.
	 */
	private static final Executor WRITER = Executors.newSingleThreadExecutor();

	private File dir;

	public SerializationCache(File dir) {
		this.dir = dir;
	}

	/**
	 * @return the value kept under the key, or null when there is none or it cannot be read
	 */
	@SuppressWarnings("unchecked")
	public T get(String key) {
		File file = new File(dir, key);
		if (!file.isFile()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (T) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The value is serialized at once, so the caller may change it while the file is written in
	 * the background. Writes run in order of the calls.
	 */
	public void asyncPut(final String key, T value) {
		final byte[] data;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			data = bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		WRITER.execute(new Runnable() {
			@Override
			public void run() {
				CacheManager.write(new File(dir, key), data);
			}
		});
	}

}
