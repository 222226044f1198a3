package io.rong.imkit.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM kit (not served): a cache by key.
 */
public class RongCache<K, V> {
	private final Map<K, V> values = new HashMap<K, V>();

	public synchronized V get(K key) {
		return values.get(key);
	}

	public synchronized void put(K key, V value) {
		values.put(key, value);
	}
}
