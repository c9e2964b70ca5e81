/*
 * Derives operating system flags once, at class load, by lowercasing the os.name property and
 * checking its prefix; a missing property becomes an empty string, so every flag is then false.
 */
package cn.com.voltronic.util;

/**
 * Operating system flags read once from the os.name system property.
 */
public class Constants {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("windows");

	public static final boolean IS_OS_MAC = OS_NAME.startsWith("mac");

	public static final boolean IS_OS_MAC_OSX = OS_NAME.startsWith("mac os x");

	public static final boolean IS_OS_LINUX = OS_NAME.startsWith("linux");

	public static final boolean IS_OS_SOLARIS = OS_NAME.startsWith("solaris") || OS_NAME.startsWith("sunos");
}
