package cn.com.sellato.arp;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;

import org.junit.Test;

public class ARPTest {

	@Test
	public void arpRequestFrameForALoopbackAddress() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Thread arp = new Thread(() -> {
				try {
					ARP.arp(InetAddress.getByName("127.0.0.5"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			arp.setDaemon(true);
			arp.start();
			// Polls every 100 ms for about five seconds at most; the daemon thread keeps a stuck
			// send from holding the JVM open.
			for (int i = 0; i < 50 && !printed.toString().contains("frame "); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(console);
		}
		String frame = printed.toString().trim().replace("frame ", "");
		// 84 hex digits are 42 bytes, a 14-byte Ethernet header and a 28-byte ARP body; the sender
		// MAC must equal the source, and the target is broadcast plus 7f000005, which is
		// 127.0.0.5.
		assertEquals(84, frame.length());
		assertEquals("ffffffffffff", frame.substring(0, 12));
		assertEquals("0806" + "0001" + "0800" + "06" + "04" + "0001", frame.substring(24, 44));
		assertEquals(frame.substring(12, 24), frame.substring(44, 56));
		assertEquals("ffffffffffff" + "7f000005", frame.substring(64));
	}
}
