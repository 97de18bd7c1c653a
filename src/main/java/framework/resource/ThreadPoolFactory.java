/*
 * Holds one fixed pool of five threads, made when the class loads; extra tasks wait in its queue.
 */
package framework.resource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that every request shares.
 */
public class ThreadPoolFactory {

	private static final int POOL_SIZE = 5;

	private static final ExecutorService DEFAULT = Executors.newFixedThreadPool(POOL_SIZE);

	public static ExecutorService defaultInstance() {
		return DEFAULT;
	}

}
