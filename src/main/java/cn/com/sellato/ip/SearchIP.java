/*
 * Runs one network scan off the event thread and hands the result to the model. Unicast replies
 * fill snmpList, which becomes the model's address list and the source of its table rows.
 * Multicast finds are then added only when their MAC is not already in that table. Finally the
 * model re-enables its controls, and the output pane reports the row count.
 */
package cn.com.sellato.ip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SocketService;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * Scans the given addresses: "get mac" to each from one socket, replies collected for two
 * seconds, then a multicast search for cards outside them; the model's table gets both.
 */
public class SearchIP extends Thread {

	private static Logger logger = Logger.getLogger(SearchIP.class);

	private final List<String> ips;

	private final SnmpModel model;

	/**
	 * When true, the scan first waits for the model's local address to answer again, for up to
	 * about a minute, and continues whatever the outcome.
	 */
	private final boolean afterReset;

	/**
	 * Addresses are added only when not yet present, so a card that answers twice, or one already
	 * seeded by the caller, appears once.
	 */
	private final List<String> snmpList = new ArrayList<String>();

	public SearchIP(List<String> ips, SnmpModel model, boolean afterReset) {
		this.ips = ips;
		this.model = model;
		this.afterReset = afterReset;
	}

	/** The addresses found; callers may seed it with cards known already. */
	public List<String> getSnmpList() {
		return snmpList;
	}

	@Override
	public void run() {
		if (afterReset)
			SearchAfterReset.waitFor(model.getLocalIP());
		byte[] cmd = "get mac".getBytes(StandardCharsets.UTF_8);
		try (DatagramSocket socket = new DatagramSocket()) {
			// The short timeout only lets the loop check its two-second deadline again; a timeout
			// here is not an error.
			socket.setSoTimeout(200);
			for (String ip : ips)
				socket.send(new DatagramPacket(cmd, cmd.length, InetAddress.getByName(ip), SNMPMyConstants.UDP_PORT));
			// Any datagram received within two seconds after the last send counts as a card at its
			// sender's address.
			long end = System.currentTimeMillis() + 2000;
			while (System.currentTimeMillis() < end) {
				DatagramPacket reply = new DatagramPacket(new byte[256], 256);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					continue;
				}
				String ip = reply.getAddress().getHostAddress();
				if (!snmpList.contains(ip))
					snmpList.add(ip);
			}
		} catch (IOException e) {
			// A send or socket failure ends the unicast part early, but the multicast search and
			// the table update still run with whatever was found.
			logger.error("scan", e);
		}
		List<SNMPInfo> multicast = new ArrayList<SNMPInfo>();
		try {
			SocketService.search();
			// The pause gives multicast replies time to arrive before the found list is read.
			Thread.sleep(1500);
			multicast = SocketService.getFound();
		} catch (Exception e) {
			logger.error("multicast search", e);
		}
		model.setIpList(snmpList);
		List<SNMPInfo> table = model.getTableData(snmpList);
		for (SNMPInfo card : multicast)
			if (table.stream().noneMatch(info -> card.getMacAddress().equalsIgnoreCase(info.getMacAddress())))
				table.add(card);
		model.setTableData(table);
		model.afterScanSetEnable();
		// The '@' form makes getString append the row count after the translated text.
		ShowMsgPane.showMsg(model._showMsg, "label.scanfinished@ " + table.size(), true);
	}
}
