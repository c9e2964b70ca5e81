package cn.com.sellato.bean;

/**
 * A card's password, kept per MAC address in the SNMPPWD table.
 */
public class SNMPPwd {

	/**
	 * Used as the row key. Nothing here trims it or changes its case.
	 */
	private String macAddress;

	private String password;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
