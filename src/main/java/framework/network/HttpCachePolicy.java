/*
 * Four cache policies a request can choose; Request defaults to NeverUseCache.
 */
package framework.network;

public enum HttpCachePolicy {
    
 Cache_Policy_NeverUseCache,
 Cache_Policy_AlwaysUseCache,
 Cache_Policy_UseCacheWhenFailed,
 Cache_Policy_UseCacheWhenExpired

};
