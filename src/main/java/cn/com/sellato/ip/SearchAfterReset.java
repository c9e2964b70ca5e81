package cn.com.sellato.ip;

import java.io.IOException;

import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SearchAction;

/**
 * Waits for the reset card to answer again, then puts it back in the table.
 */
public class SearchAfterReset extends Thread {

	private final SnmpModel model;

	public SearchAfterReset(SnmpModel model) {
		this.model = model;
	}

	/** Polls the card for a minute at most; true once it answers. */
	static boolean waitFor(String ip) {
		for (int i = 0; i < 30; i++) {
			SearchAction action = new SearchAction(ip);
			try {
				// Sleeps before each try, so the first ask comes a second after the start.
				Thread.sleep(1000);
				action.getMac();
				return true;
			} catch (IOException e) {
				// not back yet
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure; run still calls afterScanSetEnable.
				return false;
			} finally {
				action.close();
			}
		}
		return false;
	}

	@Override
	public void run() {
		String ip = model.getLocalIP();
		if (waitFor(ip))
			model.addTableip(ip);
		// Runs whether or not the card came back.
		model.afterScanSetEnable();
	}
}
