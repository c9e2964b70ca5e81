package cn.com.sellato.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * One datagram socket that sends UTF-8 text to host:port and reads one datagram back.
 */
public class UdpClient {

	private final DatagramSocket socket;

	private final String host;

	/**
	 * Zero until setPort is called, so setPort must come before send.
	 */
	private int port;

	public UdpClient(String host, int timeoutMs) throws SocketException {
		this.host = host;
		socket = new DatagramSocket();
		// The timeout applies to receive() only.
		socket.setSoTimeout(timeoutMs);
	}

	public void setPort(String port) {
		// Surrounding blanks are allowed; any other non-number throws NumberFormatException.
		this.port = Integer.parseInt(port.trim());
	}

	public void send(String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		// The host name is resolved again on every send.
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
	}

	/** The next datagram as text; SocketTimeoutException when none comes in time. */
	public String receive() throws IOException {
		// Replies longer than 4096 bytes are cut short.
		DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	public void disconnect() {
		socket.close();
	}
}
