package cn.com.sellato.main;

/**
 * Sends one set frame (payload dhcp;ip;mask;gateway;dns) to a card outside the scanned subnets.
 */
public class MulticastSetThread extends MulticastLoginThread {

	public MulticastSetThread(String mac, String dhcp, String ip, String mask, String gateway, String dns) {
		// Fields are joined with ';' in this order, so no field may contain ';'.
		super(3, mac, dhcp + ";" + ip + ";" + mask + ";" + gateway + ";" + dns);
	}
}
