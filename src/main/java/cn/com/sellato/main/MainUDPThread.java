package cn.com.sellato.main;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Holds 127.0.0.1:LOCK_PORT while the program runs, so that a second copy cannot; ACTIVE brings
 * the window to the front and CLOSE ends the listener.
 */
public class MainUDPThread implements Runnable {

	public static final int LOCK_PORT = 41221;

	public static final String CLOSE = "CLOSE";

	public static final String ACTIVE = "ACTIVE";

	private final DatagramSocket socket;

	private SNMPMainJFrame frame;

	/** Throws when another copy holds the port. */
	public MainUDPThread() throws SocketException {
		// Binding the port is the single-instance lock; it stays held until run ends.
		socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", LOCK_PORT));
	}

	public void setMainFrame(SNMPMainJFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(new byte[256], 256);
				socket.receive(packet);
				// Decodes only the received length, so leftover buffer bytes are ignored.
				String cmd = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
				if (CLOSE.equals(cmd))
					break;
				if (ACTIVE.equals(cmd) && frame != null)
					SwingUtilities.invokeLater(() -> {
						frame.setExtendedState(JFrame.NORMAL);
						frame.setVisible(true);
						frame.toFront();
					});
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing frees the lock port, so another copy can start after CLOSE.
			socket.close();
		}
	}
}
