/*
 * Holds settings as string keys mapped to string values, either empty or copied entry by entry
 * from another map, and answers each typed read by parsing the stored string.
 */
package com.lorrato.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * String-valued settings; the typed getters parse them on every read, and give null (getInt 0)
 * for a missing key.
 */
public class SLSDKParams {
	private Map values = new HashMap();

	public SLSDKParams() {
	}

	/**
	 * Entries are copied into a new map, so later changes to source do not show here; a non-String
	 * key or value throws ClassCastException.
	 */
	public SLSDKParams(Map source) {
		this();
		if (source != null)
			for (Object key : source.keySet()) {
				this.put((String)key, (String)source.get(key));
			}
	}

	public boolean contains(String key) {
		return this.values.containsKey(key);
	}

	public Boolean getBoolean(String key) {
		String value = (String)this.values.get(key);
		// Only "true", case ignored, reads as true; any other text reads as false.
		return value == null ? null : Boolean.valueOf(Boolean.parseBoolean(value));
	}

	public Byte getByte(String key) {
		String value = (String)this.values.get(key);
		// Out-of-range or non-numeric text throws NumberFormatException; for example, "200" does
		// not fit in a byte.
		return value == null ? null : Byte.valueOf(Byte.parseByte(value));
	}

	public Double getDouble(String key) {
		String value = (String)this.values.get(key);
		return value == null ? null : Double.valueOf(Double.parseDouble(value));
	}

	public Float getFloat(String key) {
		String value = (String)this.values.get(key);
		return value == null ? null : Float.valueOf(Float.parseFloat(value));
	}

	/**
	 * A missing key or a null value gives 0.
	 */
	public int getInt(String key) {
		String value = (String)this.values.get(key);
		// Non-numeric text such as "12a" throws NumberFormatException rather than giving 0.
		return value == null ? 0 : Integer.parseInt(value);
	}

	public Long getLong(String key) {
		String value = (String)this.values.get(key);
		return value == null ? null : Long.valueOf(Long.parseLong(value));
	}

	public Short getShort(String key) {
		String value = (String)this.values.get(key);
		return value == null ? null : Short.valueOf(Short.parseShort(value));
	}

	public String getString(String key) {
		// A present key whose value is null returns null, not "".
		return this.values.containsKey(key) ? (String)this.values.get(key) : "";
	}

	public void put(String key, String value) {
		this.values.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The order follows HashMap iteration and is not fixed; each entry becomes one "key=value"
		// line.
		for (Object key : this.values.keySet()) {
			builder
				.append(key)
				.append("=")
				.append((String)this.values.get(key))
				.append("\n");
		}

		return builder.toString();
	}
}
