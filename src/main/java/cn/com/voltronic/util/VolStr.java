package cn.com.voltronic.util;

/**
 * String checks for addresses typed by the user.
 */
public class VolStr {

	/**
	 * The alternatives cap each octet at 255 and reject leading zeros: 0 and 250 match, but 256
	 * and 01 do not.
	 */
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

	/** Four octets 0-255, for example 192.168.1.20. */
	public static boolean isIP(String s) {
		// The whole trimmed string must match, so surrounding spaces pass and a fifth octet fails.
		return s != null && s.trim().matches(OCTET + "(\\." + OCTET + "){3}");
	}

	/** Three octets 0-255, a subnet prefix such as 192.168.1. */
	public static boolean isIPSect(String s) {
		return s != null && s.trim().matches(OCTET + "(\\." + OCTET + "){2}");
	}
}
