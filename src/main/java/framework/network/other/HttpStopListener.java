/*
 * Empty marker interface passed to IRequest.stop; it declares no callbacks.
 */
package framework.network.other;

public interface HttpStopListener {
}
