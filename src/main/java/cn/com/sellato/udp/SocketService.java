/*
 * Collects the answers to multicast search frames. run() opens the shared static socket on the
 * local reply port and loops forever, parsing each valid reply into an SNMPInfo that it appends to
 * the shared list under the list's lock. search() sends through that same socket, so the thread
 * must be started first. search() empties the list before sending, and getFound() returns a copy.
 */
package cn.com.sellato.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.apache.log4j.Logger;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.main.MulticastLoginThread;
import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * Listens on SOCKET_PORT for the replies to multicast search frames and keeps each card found.
 */
public class SocketService extends Thread {

	private static Logger logger = Logger.getLogger(SocketService.class);

	private static DatagramSocket socket;

	private static final List<SNMPInfo> found = new ArrayList<SNMPInfo>();

	public SocketService() {
		setDaemon(true);
	}

	/** Forgets the cards found before and sends a search frame to the multicast address. */
	public static void search() throws IOException {
		synchronized (found) {
			found.clear();
		}
		byte[] frame = MulticastLoginThread.frame(1, null, "");
		socket.send(new DatagramPacket(frame, frame.length,
				InetAddress.getByName(SNMPConfig.getString("multicastaddress")), SNMPMyConstants.MULTICAST_PORT));
	}

	/** The cards that answered the last search. */
	public static List<SNMPInfo> getFound() {
		synchronized (found) {
			// A copy, so callers can iterate while the listener keeps adding.
			return new ArrayList<SNMPInfo>(found);
		}
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket(SNMPMyConstants.SOCKET_PORT);
			while (true) {
				// A fresh buffer is used for each datagram; any bytes beyond 1024 are dropped by
				// the socket.
				DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
				socket.receive(packet);
				byte[] data = packet.getData();
				String text = new String(data, 0, packet.getLength(), StandardCharsets.US_ASCII);
				// Replies are ignored when they are shorter than 17 bytes, lack the SNMC prefix,
				// have byte 4 other than 1, or lack OK at offsets 15 and 16.
				if (packet.getLength() < 17 || !text.startsWith("SNMC") || data[4] != 1 || !"OK".equals(text.substring(15, 17)))
					continue;
				// ip;mask;gateway;dns;dhcp;companyid;shortname;newsnmp
				String[] items = text.substring(17).split(";", -1);
				if (items.length < 8)
					continue;
				// Bytes 5 to 10 become six colon-separated hex pairs, 17 characters in all.
				SNMPInfo info = new SNMPInfo(items[0], HexFormat.ofDelimiter(":").formatHex(data, 5, 11), null, null, null,
						items[5], items[6], items[4], "1");
				info.setNetmask(items[1]);
				info.setGateway(items[2]);
				info.setDNS(items[3]);
				info.setNewSnmp("1".equals(items[7]));
				synchronized (found) {
					found.add(info);
				}
			}
		} catch (IOException e) {
			logger.error("multicast replies on port " + SNMPMyConstants.SOCKET_PORT + ": " + e.getMessage());
		}
	}
}
