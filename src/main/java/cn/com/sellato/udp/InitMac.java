/*
 * Queries each address in turn with its own short-lived SearchAction. It prints one line per
 * address, either the MAC or the translated no-reply message, and a silent card does not stop the
 * rest.
 */
package cn.com.sellato.udp;

import java.io.IOException;
import java.util.List;

import javax.swing.JTextPane;

import cn.com.sellato.componet.ShowMsgPane;

/**
 * Asks each address for its MAC and writes "ip: mac" to the output pane.
 */
public class InitMac implements Runnable {

	private final List<String> ips;

	private final JTextPane showMsg;

	public InitMac(List<String> ips, JTextPane showMsg) {
		this.ips = ips;
		this.showMsg = showMsg;
	}

	@Override
	public void run() {
		for (String ip : ips) {
			SearchAction action = new SearchAction(ip);
			try {
				ShowMsgPane.showMsg(showMsg, ip + ": " + action.getMac(), false);
			} catch (IOException e) {
				ShowMsgPane.showMsg(showMsg, ip + ": label.message11", false);
			} finally {
				// Closing after each address releases that card's client before the next one is
				// created.
				action.close();
			}
		}
	}
}
