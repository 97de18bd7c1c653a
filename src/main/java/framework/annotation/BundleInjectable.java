/*
 * Contract for an object that supplies one value through getValue.
 */
package framework.annotation;

public interface BundleInjectable {
	public Object getValue();
}
