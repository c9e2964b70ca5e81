package cn.com.sellato.utilities;

import java.io.IOException;
import java.util.Properties;

/**
 * The SNMP settings in config/snmp.properties: upsTreeIpAddress, trapport, CustomerName and
 * multicastaddress.
 */
public class SNMPConfig {

	private static final String FILE = "snmp.properties";

	/** The value, or "" when the key is absent. */
	public static String getString(String key) {
		// Reads the file on every call.
		return PropertiesUtils.load(FILE).getProperty(key, "");
	}

	/** Stores the value and saves the file at once. */
	public static void setString(String key, String value) throws IOException {
		Properties props = PropertiesUtils.load(FILE);
		props.setProperty(key, value);
		// Rewrites the whole of snmp.properties.
		PropertiesUtils.save(FILE, props);
	}

	/** The customer settings live in the same file; "" when absent. */
	public static String getCustomer(String key) {
		// Same lookup as getString.
		return getString(key);
	}
}
