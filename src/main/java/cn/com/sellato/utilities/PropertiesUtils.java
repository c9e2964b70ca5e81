package cn.com.sellato.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The settings files under config/ in the working directory, and the beans kept in
 * config/config.properties under the keys SimpleClassName.field.
 */
public class PropertiesUtils {

	/**
	 * Each file is copied from /config/ on the classpath on first use.
	 */
	private static final String[] FILES = { "snmp.properties", "config.properties" };

	/** Creates config/ and copies each default settings file from the classpath when it is missing. */
	public static void initProperties() {
		for (String name : FILES) {
			File file = new File("config", name);
			if (file.exists())
				continue;
			file.getParentFile().mkdirs();
			try (InputStream in = PropertiesUtils.class.getResourceAsStream("/config/" + name)) {
				// Files.copy refuses an existing target; the exists() check above keeps the copy
				// to missing files.
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static Properties load(String name) {
		// Every load restores a deleted file from the defaults first.
		initProperties();
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File("config", name))) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	static void save(String name, Properties props) throws IOException {
		// Replaces the file's contents with props.
		try (OutputStream out = new FileOutputStream(new File("config", name))) {
			props.store(out, null);
		}
	}

	/** Fills each String and boolean field of the bean from Config. */
	public static void wrapProperties(Object bean) throws Exception {
		Properties props = load(Config.FILE);
		for (Field field : bean.getClass().getDeclaredFields()) {
			// Static fields, such as serialVersionUID, are not settings.
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			// Key example: field comPort of SmsInfo becomes "SmsInfo.comPort". An absent key gives
			// "" or false.
			String value = props.getProperty(bean.getClass().getSimpleName() + "." + field.getName(), "");
			if (field.getType() == boolean.class)
				field.setBoolean(bean, Boolean.parseBoolean(value.trim()));
			else if (field.getType() == String.class)
				field.set(bean, value);
		}
	}

	/** Writes each String and boolean field of the bean back into Config and saves it. */
	public static void updateProperties(Object bean) throws Exception {
		Properties props = load(Config.FILE);
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			Object value = field.get(bean);
			// Every non-static field is written with toString, not only String and boolean ones;
			// null is written as "".
			props.setProperty(bean.getClass().getSimpleName() + "." + field.getName(), value == null ? "" : value.toString());
		}
		save(Config.FILE, props);
	}
}
