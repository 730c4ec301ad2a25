/*
 * Adapts a Spring CacheManager to Shiro's CacheManager so that Shiro caches live in Spring caches.
 * The Spring manager must be set through the setter before the first getCache call. Each call
 * wraps the Spring cache of that name in a new SpringCacheWrapper. Single-key operations go
 * through the Spring Cache API, while size, keys and values read the underlying native cache
 * directly.
 */
package com.fentanix.shiro;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;

/**
 * 以Spring的CacheManager作为shiro的缓存
 */
public class CacheManagerWrapper implements CacheManager {

    private org.springframework.cache.CacheManager cacheManager;

    public void setCacheManager(org.springframework.cache.CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public <K, V> Cache<K, V> getCache(String name) throws CacheException {
        return new SpringCacheWrapper<>(cacheManager.getCache(name));
    }

    /**
     * size/keys/values 读取原生缓存, 需原生缓存为Map (Spring默认的ConcurrentMapCache)
     */
    @SuppressWarnings("unchecked")
    static class SpringCacheWrapper<K, V> implements Cache<K, V> {
        private final org.springframework.cache.Cache springCache;

        SpringCacheWrapper(org.springframework.cache.Cache springCache) {
            this.springCache = springCache;
        }

        @Override
        public V get(K key) throws CacheException {
            org.springframework.cache.Cache.ValueWrapper value = springCache.get(key);
            // A stored null and a missing key both come back as null, since only the wrapper's
            // content is unwrapped.
            return value == null ? null : (V) value.get();
        }

        @Override
        public V put(K key, V value) throws CacheException {
            // put and remove read the old value first so they can return it as Shiro's interface
            // expects; the read and the write are two separate cache calls.
            V previous = get(key);
            springCache.put(key, value);
            return previous;
        }

        @Override
        public V remove(K key) throws CacheException {
            V previous = get(key);
            springCache.evict(key);
            return previous;
        }

        @Override
        public void clear() throws CacheException {
            springCache.clear();
        }

        @Override
        public int size() {
            return nativeMap().size();
        }

        @Override
        public Set<K> keys() {
            return nativeMap().keySet();
        }

        @Override
        public Collection<V> values() {
            return nativeMap().values();
        }

        private Map<K, V> nativeMap() {
            // The cast throws ClassCastException when the native cache is not a Map; the key set
            // and values handed out come straight from that map.
            return (Map<K, V>) springCache.getNativeCache();
        }
    }
}
