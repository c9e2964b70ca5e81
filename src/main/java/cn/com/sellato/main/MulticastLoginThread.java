package cn.com.sellato.main;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.apache.log4j.Logger;

import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * Sends one login frame to a card outside the scanned subnets and keeps its reply as lowercase
 * hex. A frame is "SNMC", the command byte, the card's MAC (all 0xFF to search), four zero bytes
 * and the ASCII payload; the reply has the same header, then "OK" or "ER".
 */
public class MulticastLoginThread extends Thread {

	private static Logger logger = Logger.getLogger(MulticastLoginThread.class);

	private final byte[] frame;

	private volatile String resultList;

	private volatile boolean completed;

	public MulticastLoginThread(String mac, String password) {
		this(2, mac, password);
	}

	protected MulticastLoginThread(int command, String mac, String payload) {
		frame = frame(command, mac, payload);
	}

	/**
	 * Bytes 0-3 SNMC, 4 command, 5-10 MAC, 11-14 zero, payload from 15. Example: payload "abc"
	 * gives 18 bytes.
	 */
	public static byte[] frame(int command, String mac, String payload) {
		// With US_ASCII, a character outside ASCII becomes '?'.
		byte[] body = payload.getBytes(StandardCharsets.US_ASCII);
		byte[] frame = new byte[15 + body.length];
		System.arraycopy("SNMC".getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 4);
		// The cast keeps the low 8 bits; 2 is login, 3 is MulticastSetThread's set.
		frame[4] = (byte) command;
		// Parsed lowercased with ':' between bytes. An unparsable MAC throws
		// IllegalArgumentException from the constructor.
		byte[] macBytes = mac == null ? new byte[] { -1, -1, -1, -1, -1, -1 }
				: HexFormat.ofDelimiter(":").parseHex(mac.trim().toLowerCase());
		System.arraycopy(macBytes, 0, frame, 5, 6);
		System.arraycopy(body, 0, frame, 15, body.length);
		return frame;
	}

	@Override
	public void run() {
		try (DatagramSocket socket = new DatagramSocket()) {
			// Waits three seconds for one reply; only the first datagram is kept.
			socket.setSoTimeout(3000);
			socket.send(new DatagramPacket(frame, frame.length,
					InetAddress.getByName(SNMPConfig.getString("multicastaddress")), SNMPMyConstants.MULTICAST_PORT));
			DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
			socket.receive(reply);
			// Hex of exactly the received bytes. Example: bytes 0x0A 0xFF give "0aff".
			resultList = HexFormat.of().formatHex(reply.getData(), 0, reply.getLength());
		} catch (IOException | IllegalArgumentException e) {
			logger.info("no multicast reply: " + e.getMessage());
		}
		// Written after resultList on both paths, so a caller that sees completed also sees the
		// final result.
		completed = true;
	}

	/** The reply in lowercase hex, or null when none came. */
	public String getResultList() {
		return resultList;
	}

	public boolean isCompleted() {
		return completed;
	}
}
