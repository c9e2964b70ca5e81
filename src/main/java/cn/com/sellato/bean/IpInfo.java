/*
 * Plain holder for one card's network settings: its address, MAC, mask, gateway and whether DHCP
 * is on. SearchAction fills it from a card's replies, while SearchAction.setIpInfo and the SSH
 * setStaticIP read the address, mask and gateway back into a command.
 */
package cn.com.sellato.bean;

/**
 * A card's address settings as read from or sent to the card.
 */
public class IpInfo {

	private String ipAddress;

	private String macAddress;

	private String mask;

	private String gateway;

	/**
	 * SearchAction sets this to true only when the card's dhcp value is exactly "1".
	 */
	private boolean dhcp;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public boolean isDhcp() {
		return dhcp;
	}

	public void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}
}
