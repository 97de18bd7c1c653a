/*
 * Binds the base listener's failure type to ErrorObject and adds no methods.
 */
package framework.network.other;

public interface HttpListener<T> extends BaseHttpAsyncListener<T, ErrorObject> {

}
