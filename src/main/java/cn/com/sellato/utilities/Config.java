package cn.com.sellato.utilities;

import java.io.IOException;
import java.util.Properties;

/**
 * The general settings in config/config.properties.
 */
public class Config {

	static final String FILE = "config.properties";

	/** The value, or "" when the key is absent. */
	public static String getString(String key) {
		// Reads the file on every call, so edits made on disk are seen without a restart.
		return PropertiesUtils.load(FILE).getProperty(key, "");
	}

	public static boolean getBoolean(String key) {
		// Only "true", in any case, gives true; absent keys give false.
		return Boolean.parseBoolean(getString(key).trim());
	}

	/** Stores the value and saves the file at once. */
	public static void setString(String key, String value) throws IOException {
		// Load, change, save: the whole file is rewritten and any comments in it are dropped.
		Properties props = PropertiesUtils.load(FILE);
		props.setProperty(key, value);
		PropertiesUtils.save(FILE, props);
	}
}
