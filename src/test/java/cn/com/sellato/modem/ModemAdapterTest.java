/*
 * Sends through ModemAdapter to a modem process serving a serial port at a file path, then checks
 * its log for each message. It also checks the PDU encoding and failure on a missing port.
 */
package cn.com.sellato.modem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Modem;

public class ModemAdapterTest {

	private static File link = new File("modem-adapter-test");

	private static File log = new File("modem-adapter-test.log");

	private static Process modem;

	@BeforeClass
	public static void startModem() throws Exception {
		modem = Modem.start(link, log);
	}

	@AfterClass
	public static void stopModem() {
		modem.destroy();
	}

	@Test
	public void textModeSendsEveryNumber() throws Exception {
		String[] numbers = { "+15551234567", "0612345678" };
		assertTrue(new ModemAdapter(link.getPath(), 9600, numbers, "send test success").startSendForAT());
		String logged = new String(Files.readAllBytes(log.toPath()));
		assertTrue(logged, logged.contains("SMS to +15551234567: send test success"));
		assertTrue(logged, logged.contains("SMS to 0612345678: send test success"));
	}

	@Test
	public void pduModeEncodesNumberAndText() throws Exception {
		// The number 15551234567 appears as 0B (eleven digits) and international type 91, then as
		// swapped digit pairs padded with F, 5155214365F7; the three characters follow as 03 and
		// packed 7-bit text.
		assertEquals("0011000B915155214365F70000AA03C1F110",
				ModemAdapter.pdu("+15551234567", "AcC"));
		assertTrue(new ModemAdapter(link.getPath(), 9600, new String[] { "12345" }, "PDU works, 1 2 3!").startSendForPDU());
		String logged = new String(Files.readAllBytes(log.toPath()));
		assertTrue(logged, logged.contains("AT+CMGF=0"));
		assertTrue(logged, logged.contains("SMS to 12345: PDU works, 1 2 3!"));
	}

	@Test
	public void missingPortFails() {
		// A port that cannot be opened makes the send return false.
		assertFalse(new ModemAdapter("/dev/no-such-modem", 9600, new String[] { "1" }, "x").startSendForAT());
	}
}
