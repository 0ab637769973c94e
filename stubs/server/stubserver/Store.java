// Stands in for the backend's database: the one in-memory state shared by all beans, plus the seed
// data read from seed.json. Rows are maps keyed by the app's model field names, values are strings
// (or lists/maps of them); every id comes from one counter, so ids are unique across tables.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Store {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** seed.json: top-level key -> parsed JSON (maps, lists, strings). */
	public final Map<String, Object> seed;
	/** Tables by name ("users", "groups", ...): id -> row, in insertion order. */
	public final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
	private long lastId = 1000;

	Store(Path seedFile) throws IOException {
		seed = new Gson().fromJson(Files.readString(seedFile), new TypeToken<Map<String, Object>>() {}.getType());
	}

	public String nextId() {
		return String.valueOf(++lastId);
	}

	public Map<String, Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	/** Adds a row to table with a new id stored under idKey, plus kv = key, value, ... */
	public Map<String, Object> add(String table, String idKey, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<>();
		String id = nextId();
		row.put(idKey, id);
		for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
		table(table).put(id, row);
		return row;
	}

	/** The row of table with this id, or null. */
	public Map<String, Object> get(String table, String id) {
		return table(table).get(id);
	}

	/** The rows of table whose values equal kv = key, value, ... (in insertion order). */
	public List<Map<String, Object>> find(String table, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<>();
		rows:
		for (Map<String, Object> row : table(table).values()) {
			for (int i = 0; i < kv.length; i += 2) if (!Objects.equals(row.get(kv[i]), kv[i + 1])) continue rows;
			out.add(row);
		}
		return out;
	}

	/** The first row find returns, or null. */
	public Map<String, Object> first(String table, Object... kv) {
		List<Map<String, Object>> rows = find(table, kv);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** A top-level list of seed.json, or an empty list. */
	public List<Map<String, Object>> seedList(String key) {
		return list(seed, key);
	}

	/** The list of rows under key of row (null counts as no row), or an empty list. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
	}

	/** A row value as text; missing counts as "". */
	public static String str(Map<String, Object> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? "" : v.toString();
	}

	/** A new map holding these keys of row (missing ones as ""): a model-shaped result. */
	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) out.put(k, row.get(k) == null ? "" : row.get(k));
		return out;
	}

	public static String now() {
		return LocalDateTime.now().format(DATE);
	}
}
