package cn.com.sellato.utilities;

import java.io.File;

public class SNMPMyConstants {

	/** Window icon, relative to the working directory. */
	public static final String SNMP_IMAGE_PATH = "console" + File.separator + "images" + File.separator + "snmp.png";

	/** UDP port on which a card takes text commands. */
	public static final int UDP_PORT = 41234;

	/** UDP port on which cards take multicast frames. */
	public static final int MULTICAST_PORT = 41235;

	/** Local UDP port of SocketService, where multicast search replies arrive. */
	public static final int SOCKET_PORT = 41236;

	/** User name of the SSH login on new cards. */
	public static final String SSH_USER = "admin";
}
