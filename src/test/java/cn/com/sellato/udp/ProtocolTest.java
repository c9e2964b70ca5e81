/*
 * Talks to the cards directly through SearchAction, UpgradeFile, ActionManager, SSH commands,
 * multicast login and the multicast search of SocketService, then checks the replies and the state
 * left on the cards. The cards are started again before each test.
 */
package cn.com.sellato.udp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.Test;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.main.MulticastLoginThread;
import cn.com.sellato.ssh.SendSSHCommand;
import standin.Cards;

public class ProtocolTest {

	private Cards cards;

	@Before
	public void startCards() throws Exception {
		cards = Cards.start();
	}

	@Test
	public void ipInfoIsReadAndSettingsApplied() throws Exception {
		SearchAction action = new SearchAction("127.0.0.11");
		IpInfo info = action.searchIPInfo();
		assertEquals("00:11:22:33:44:01", info.getMacAddress());
		assertEquals("127.0.0.11", info.getIpAddress());
		assertEquals("255.0.0.0", info.getMask());
		assertFalse(info.isDhcp());
		assertFalse(action.isNewSNMP());
		// Trap address slot 2 is set, then read back with a raw get command.
		assertTrue(action.setTrapIP("127.0.0.99", 2));
		assertEquals("127.0.0.99", action.executeCommand("get trapip2"));
		assertEquals(info.getMacAddress(), action.searchIPInfo2().getMacAddress());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertFalse(new SearchAction("127.0.0.11").checkPassword("wrong"));
		assertTrue(new SearchAction("127.0.0.11").checkPassword("12345678"));
		// createTempFile puts random digits between prefix and suffix, so the name still begins
		// UPS1_ and ends _B500.bin.
		File firmware = File.createTempFile("UPS1_", "_B500.bin");
		Files.write(firmware.toPath(), new byte[100]);
		// UpgradeFile reads its password from this static field, so each upload test sets it
		// first.
		UpgradeFile.password = "wrong";
		JTextPane pane = new JTextPane();
		assertFalse(new UpgradeFile("127.0.0.11", firmware.getPath(), pane).upload());
		assertTrue(pane.getText().contains("Wrong password."));
	}

	@Test
	public void uploadChangesTheVersion() throws Exception {
		File firmware = File.createTempFile("UPS1_", "_B500.bin");
		Files.write(firmware.toPath(), new byte[5000]);
		UpgradeFile.password = "12345678";
		assertTrue(new UpgradeFile("127.0.0.11", firmware.getPath(), new JTextPane()).upload());
		// After the upload the card reports the version named in the file.
		assertEquals("B500", new ActionManager("127.0.0.11").executeCommand("get version"));
	}

	@Test
	public void sshSettingOnTheNewCard() throws Exception {
		assertTrue(new SearchAction("127.0.0.12").isNewSNMP());
		assertFalse(SendSSHCommand.isNewSnmpVersion("127.0.0.12", "wrong"));
		assertTrue(SendSSHCommand.setDNS("127.0.0.12", "12345678", "127.0.0.8,127.0.0.9"));
		assertEquals("127.0.0.8,127.0.0.9", cards.card(1).get("dns"));
	}

	@Test
	public void multicastLoginRepliesOkOrRefuses() throws Exception {
		MulticastLoginThread login = new MulticastLoginThread("00:11:22:33:44:03", "12345678");
		login.start();
		login.join();
		assertTrue(login.isCompleted());
		// Hex characters 30 to 33 are reply bytes 15 and 16, which differ between an accepted and
		// a refused password.
		assertEquals("4f4b", login.getResultList().substring(30, 34));
		MulticastLoginThread refused = new MulticastLoginThread("00:11:22:33:44:03", "wrong");
		refused.start();
		refused.join();
		assertEquals("4552", refused.getResultList().substring(30, 34));
	}

	@Test
	public void multicastSearchFindsTheThirdCard() throws Exception {
		new SocketService().start();
		// The service gets 300 ms to start listening before the search, and replies get one
		// second.
		Thread.sleep(300);
		SocketService.search();
		Thread.sleep(1000);
		List<SNMPInfo> found = SocketService.getFound();
		SNMPInfo third = found.stream().filter(i -> i.getIpAddress().equals("127.0.1.13")).findFirst().get();
		assertEquals("00:11:22:33:44:03", third.getMacAddress());
		assertEquals("1", third.getMulticast());
		assertEquals("255.0.0.0", third.getNetmask());
		assertFalse(third.isNewSnmp());
	}
}
