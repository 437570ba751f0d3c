// Stand-in for Bukkit's YAML configuration: the top-level keys of a config.yml.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

public class YamlConfiguration extends LinkedHashMap<String, Object> {

	public boolean contains(String path) {
		return containsKey(path);
	}

	public void set(String path, Object value) {
		put(path, value);
	}

	public long getLong(String path) {
		return ((Number) get(path)).longValue();
	}

	public boolean getBoolean(String path) {
		return (Boolean) get(path);
	}
}
