package xdbackend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A JSON object under construction. {@link #with} turns scalars into strings, as the client reads them. */
final class Obj extends LinkedHashMap<String, Object> {

	Obj with(String key, Object value) {
		if (value == null) {
			put(key, "");
		} else if (value instanceof Map || value instanceof List) {
			put(key, value);
		} else {
			put(key, String.valueOf(value));
		}
		return this;
	}

	/** Puts the value as it is, so a number stays a JSON number (for readers that call getInt/getDouble). */
	Obj raw(String key, Object value) {
		put(key, value);
		return this;
	}
}
