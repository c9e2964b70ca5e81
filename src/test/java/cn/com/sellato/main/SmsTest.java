/*
 * Checks the SMS tab against a modem process that serves a serial port at a file path and logs
 * what it is sent. Saved settings are read back through the model. Test messages go out in text
 * mode and, from the tab's button, in PDU mode, and fail for a port that does not exist.
 */
package cn.com.sellato.main;

import static cn.com.sellato.main.Dialogs.field;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.view.panel.SMSPanel;
import standin.Modem;

/** The SMS tab: its settings and the test message through the modem stand-in. */
public class SmsTest {

	private static File link = new File("sms-test-modem");

	/**
	 * The log is read after each send to see the AT commands and messages the modem received.
	 */
	private static File log = new File("sms-test-modem.log");

	private static Process modem;

	private static SNMPMainJFrame frame;

	private static SMSPanel panel;

	@BeforeClass
	public static void start() throws Exception {
		// The modem runs for the whole class and is destroyed after the last test.
		modem = Modem.start(link, log);
		frame = new SNMPMainJFrame();
		panel = field(frame, "smsPanel");
	}

	@AfterClass
	public static void stop() {
		modem.destroy();
	}

	@Test
	public void settingsAreSavedAndReadBack() throws Exception {
		((JComboBox<?>) field(panel, "comPort")).setSelectedItem(link.getPath());
		((JComboBox<?>) field(panel, "baud")).setSelectedItem("19200");
		((JTextField) field(panel, "mobileNums")).setText("+15550001,+15550002");
		((JCheckBox) field(panel, "usePDU")).setSelected(true);
		((JButton) field(panel, "save")).doClick();
		// The baud rate is stored and read back as the bit field.
		SmsInfo read = frame._snmpModel.getSmsInfo();
		assertEquals(link.getPath(), read.getComPort());
		assertEquals("19200", read.getBit());
		assertEquals("+15550001,+15550002", read.getMobileNums());
		assertTrue(read.isUsePDU());
	}

	@Test
	public void testMessageInTextAndPduModeAndFailureForAMissingPort() throws Exception {
		SmsInfo info = new SmsInfo();
		info.setComPort(link.getPath());
		info.setBit("9600");
		info.setMobileNums("+15550001,0612345678");
		info.setMsgLen("70");
		frame._snmpModel.updateSmsInfo(info);
		// testSms answers with the word success or failure; without usePDU the modem is put in
		// text mode, AT+CMGF=1.
		assertEquals("success", frame._snmpModel.testSms(info));
		String logged = new String(Files.readAllBytes(log.toPath()));
		assertTrue(logged, logged.contains("AT+CMGF=1"));
		assertTrue(logged, logged.contains("SMS to 0612345678: send test success"));

		((JComboBox<?>) field(panel, "comPort")).setSelectedItem(link.getPath());
		((JTextField) field(panel, "mobileNums")).setText("+15550003");
		((JCheckBox) field(panel, "usePDU")).setSelected(true);
		((JButton) field(panel, "test")).doClick();
		logged = new String(Files.readAllBytes(log.toPath()));
		// Ticking usePDU makes the tab's test button switch the modem to PDU mode, AT+CMGF=0.
		assertTrue(logged, logged.contains("AT+CMGF=0"));
		assertTrue(logged, logged.contains("SMS to +15550003: send test success"));
		assertTrue(frame.showMsg.getText().contains("Success"));

		info.setComPort("/dev/no-such-modem");
		assertEquals("failure", frame._snmpModel.testSms(info));
	}
}
