package framework.network;

import framework.network.other.HttpAsyncListener;
import framework.network.other.HttpStopListener;

public interface IRequest<P, T> {

	/*
	 *
	 * start execute request
	 */
	public void excute(API<P, T> api, HttpAsyncListener<T> asyncl);

	/**
	 * Runs the request with the implementation's own API rather than one passed in.
	 */
	public void excute(HttpAsyncListener<T> asyncl);

	/**
	 * 
	 * Force stop HTTP request
	 */
	public void stop(HttpStopListener stopl);

	/**
	 * 
	 * Force stop All HTTP request
	 */
	public void stopAll();
}
