/*
 * Daemon thread that ticks a label once a second. go starts false, so setGo(true) must come before
 * start() or run() ends at once. setGo(false) stops it after the current sleep.
 */
package cn.com.sellato.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Writes the current time into a label every second while go is set.
 */
public class Clock extends Thread {

	private final JLabel label;

	private volatile boolean go;

	public Clock(Date date, JLabel label) {
		this.label = label;
		label.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
		setDaemon(true);
	}

	public void setGo(boolean go) {
		this.go = go;
	}

	@Override
	public void run() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		while (go) {
			final String now = format.format(new Date());
			// The text is set on the Swing event thread, since this loop runs on its own thread.
			SwingUtilities.invokeLater(() -> label.setText(now));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
