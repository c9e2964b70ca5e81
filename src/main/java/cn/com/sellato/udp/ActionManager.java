package cn.com.sellato.udp;

import java.io.IOException;

import javax.swing.JTextPane;

import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * Text commands to one card over UDP, one datagram each way.
 */
public class ActionManager {

	protected final String ip;

	protected JTextPane showMsg;

	private UdpClient client;

	public ActionManager(String ip) {
		this.ip = ip;
	}

	/**
	 * Created on first use and reused; close drops it, so the next command makes a new one.
	 */
	private UdpClient client() throws IOException {
		if (client == null) {
			client = new UdpClient(ip, 2000);
			client.setPort(String.valueOf(SNMPMyConstants.UDP_PORT));
		}
		return client;
	}

	/** Sends a command that has no reply. */
	public synchronized void send(String cmd) throws IOException {
		client().send(cmd);
	}

	/** Sends a command and returns the card's trimmed reply; IOException when none comes. */
	public synchronized String executeCommand(String cmd) throws IOException {
		try {
			// Send and receive run under one lock, so concurrent callers cannot take each other's
			// replies.
			client().send(cmd);
			return client.receive().trim();
		} catch (IOException e) {
			// Reported only when a pane is set, then rethrown so the caller still sees the
			// failure.
			if (showMsg != null)
				ShowMsgPane.showMsg(showMsg, "[" + ip + "] " + cmd + ": label.message11", true);
			throw e;
		}
	}

	public synchronized void close() {
		if (client != null)
			client.disconnect();
		client = null;
	}
}
