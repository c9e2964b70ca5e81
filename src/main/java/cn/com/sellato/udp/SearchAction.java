/*
 * Wraps one card's UDP commands on top of ActionManager's send-and-reply. Reads return the card's
 * trimmed reply or build an IpInfo from it, and each setter sends one command and succeeds only
 * when the reply is "OK", ignoring case. A missing reply raises IOException, and the output pane
 * logs it first when setShowMsg was called.
 */
package cn.com.sellato.udp;

import java.io.IOException;

import javax.swing.JTextPane;

import cn.com.sellato.bean.IpInfo;

/**
 * The card commands that the model and the main window use.
 */
public class SearchAction extends ActionManager {

	/**
	 * Holds the MAC from the last getMac or searchIPInfo, or whatever setMac stored.
	 */
	private String mac;

	public SearchAction(String ip) {
		super(ip);
	}

	public void setShowMsg(JTextPane showMsg) {
		this.showMsg = showMsg;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMac() throws IOException {
		mac = executeCommand("get mac");
		return mac;
	}

	private boolean isOK(String cmd) throws IOException {
		return "OK".equalsIgnoreCase(executeCommand(cmd));
	}

	/** One command: the reply is mac;dhcp;ip;mask;gateway. */
	public IpInfo searchIPInfo() throws IOException {
		// The -1 limit keeps trailing empty fields, so "x;1;;;" still yields five items and passes
		// the length check.
		String[] items = executeCommand("get ipinfo").split(";", -1);
		// A short reply such as "x;1;ip", which gives three items, is rejected before any field is
		// read.
		if (items.length < 5)
			throw new IOException("bad ipinfo reply from " + ip);
		mac = items[0];
		return ipInfo(items[0], items[1], items[2], items[3], items[4]);
	}

	/** One command for each value. */
	public IpInfo searchIPInfo2() throws IOException {
		// Makes five round trips in argument order, MAC first. Any one that fails aborts with
		// IOException, and no IpInfo is returned.
		return ipInfo(getMac(), executeCommand("get dhcp"), executeCommand("get ip"), executeCommand("get mask"),
				executeCommand("get gateway"));
	}

	private IpInfo ipInfo(String mac, String dhcp, String ip, String mask, String gateway) {
		IpInfo info = new IpInfo();
		info.setMacAddress(mac);
		// Only the exact reply "1" means DHCP is on; "0", "on" or anything else counts as off.
		info.setDhcp("1".equals(dhcp));
		info.setIpAddress(ip);
		info.setMask(mask);
		info.setGateway(gateway);
		return info;
	}

	/** True for cards that are configured over SSH. */
	public boolean isNewSNMP() throws IOException {
		return "1".equals(executeCommand("get newsnmp"));
	}

	public boolean checkPassword(String password) throws IOException {
		return isOK("password " + password);
	}

	public boolean setDhcp(boolean dhcp) throws IOException {
		return isOK("set dhcp " + (dhcp ? "1" : "0"));
	}

	/** The card answers, then moves to the new address. */
	public boolean setIpInfo(String localIP, IpInfo info) throws IOException {
		return isOK("set ip " + info.getIpAddress() + " " + info.getMask() + " " + info.getGateway());
	}

	public boolean setDNS(String dns) throws IOException {
		return isOK("set dns " + dns);
	}

	public boolean setUseSNMPV3(String value) throws IOException {
		return isOK("set snmpv3 " + value);
	}

	public boolean setUseSystemTime(String time) throws IOException {
		return isOK("set time " + time);
	}

	/**
	 * The index is joined to the keyword, so index 1 sends "set trapip1" followed by the address.
	 */
	public boolean setTrapIP(String trapIp, int index) throws IOException {
		return isOK("set trapip" + index + " " + trapIp);
	}

	public boolean setTrapPort(String port) throws IOException {
		return isOK("set trapport " + port);
	}

	/** "0" while the card waits for go, "1" when it runs. */
	public String getStatus(String ip) throws IOException {
		return executeCommand("get status");
	}

	public boolean changeMac(String mac) throws IOException {
		return isOK("set mac " + mac);
	}
}
