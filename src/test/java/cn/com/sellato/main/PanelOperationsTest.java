/*
 * Runs the model operations behind the base info, IP setting, upgrade and system management tabs
 * against the cards, and checks each result on the card, in the database or in the model's
 * password list. The frame is made once. Before each test the cards are started again, the two
 * 127.0.0 cards are scanned into the frame's list, and each listed card gets the password
 * 12345678, so no login is needed unless a test clears the list. Dialogs are answered through the
 * Dialogs helper.
 */
package cn.com.sellato.main;

import static cn.com.sellato.main.Dialogs.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.db.SNMPDeviceDao;
import cn.com.sellato.db.SNMPPwdDao;
import cn.com.sellato.ip.SearchIP;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UpgradeFile;
import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.view.panel.IPSettingPanel;
import standin.Cards;

/** The operations of the base info, IP setting, upgrade and system management tabs. */
public class PanelOperationsTest {

	private static SNMPMainJFrame frame;

	private static SnmpModel model;

	private Cards cards;

	@BeforeClass
	public static void window() {
		frame = new SNMPMainJFrame();
		model = frame._snmpModel;
	}

	/** A scan, then the card at ip selected and its stored password given. */
	@Before
	public void scan() throws Exception {
		cards = Cards.start();
		// run is called directly, so the scan has finished before passwords are filled in for
		// every address it listed.
		new SearchIP(Arrays.asList("127.0.0.11", "127.0.0.12"), model, false).run();
		model._passwordList.clear();
		for (String ip : frame.ipStrList)
			model._passwordList.put(ip, "12345678");
	}

	/**
	 * Builds the IpInfo that submitIpInfo takes: DHCP flag, address, mask, gateway and MAC.
	 */
	private static IpInfo address(boolean dhcp, String ip, String mask, String gateway, String mac) {
		IpInfo info = new IpInfo();
		info.setDhcp(dhcp);
		info.setIpAddress(ip);
		info.setMask(mask);
		info.setGateway(gateway);
		info.setMacAddress(mac);
		return info;
	}

	@Test
	public void baseInfoIsSavedOnTheCardAndInTheDeviceRow() {
		model.setLocalIP("127.0.0.11");
		SNMPInfo info = new SNMPInfo("127.0.0.11", "00:11:22:33:44:01", "UPS room", "floor 2", "main", "C777", "ROOM", "0", "0");
		assertTrue(model.setBaseInfo(Arrays.asList("127.0.0.11"), info));
		// setBaseInfo writes to the card; updateSnmpInfo stores the device row, which is read back
		// below by MAC.
		model.updateSnmpInfo(info);
		assertEquals("C777", cards.card(0).get("companyid"));
		assertEquals("ROOM", cards.card(0).get("shortname"));
		assertEquals("floor 2", new SNMPDeviceDao().getSNMPInfoByMac("00:11:22:33:44:01").getAddress());
	}

	@Test
	public void staticAddressMovesTheCardAndItsPasswordButNotOutsideTheMask() throws Exception {
		model.setLocalIP("127.0.0.11");
		SNMPInfo unchanged = new SNMPInfo();
		unchanged.setDhcpStatus("0");
		assertFalse(model.submitIpInfo(address(false, "127.0.0.21", "255.255.255.0", "127.0.1.1", "00:11:22:33:44:01"), unchanged));
		assertTrue(IPSettingPanel.errorMaskLable.isVisible());
		assertEquals("127.0.0.11", cards.card(0).get("ip"));

		assertTrue(model.submitIpInfo(address(false, "127.0.0.21", "255.0.0.0", "127.0.0.1", "00:11:22:33:44:01"), unchanged));
		assertFalse(IPSettingPanel.errorMaskLable.isVisible());
		assertEquals("12345678", model._passwordList.get("127.0.0.21"));
		assertFalse(model._passwordList.containsKey("127.0.0.11"));
		// Gives the card time to take the new address before it is searched there.
		Thread.sleep(600);
		assertEquals("00:11:22:33:44:01", new SearchAction("127.0.0.21").getMac());
	}

	@Test
	public void dhcpIsSetOverSshOnTheNewCard() {
		model.setLocalIP("127.0.0.12");
		SNMPInfo dhcp = new SNMPInfo();
		dhcp.setDhcpStatus("1");
		assertTrue(model.submitIpInfo(address(true, "127.0.0.12", "255.0.0.0", "127.0.0.1", "00:11:22:33:44:02"), dhcp));
		assertEquals("1", cards.card(1).get("dhcp"));
		assertTrue(frame.showMsg.getText().contains("Operation succeeded."));
	}

	@Test
	public void multicastCardGetsANewAddress() throws Exception {
		model.setLocalIP("127.0.1.13");
		SNMPInfo old = model.init("127.0.1.13");
		assertTrue(model.submitIpInfo(address(false, "127.0.1.23", "255.0.0.0", "127.0.0.1", "00:11:22:33:44:03"), old));
		Thread.sleep(600);
		assertEquals("127.0.1.23", cards.card(2).get("ip"));
		assertEquals("12345678", model._passwordList.get("127.0.1.23"));
	}

	@Test
	public void dnsIsSet() throws Exception {
		model.setLocalIP("127.0.0.11");
		assertTrue(model.setDNS("00:11:22:33:44:01", "127.0.0.11", "255.0.0.0", "127.0.0.1", "127.0.0.5,127.0.0.6"));
		assertEquals("127.0.0.5,127.0.0.6", cards.card(0).get("dns"));
	}

	@Test
	public void dnsStaysAfterAWrongPasswordAndCancel() throws Exception {
		model.setLocalIP("127.0.0.11");
		model._passwordList.clear();
		// With no stored password, the typed wrong one is refused and the second prompt is
		// cancelled, so the card keeps its starting DNS.
		answer("wrong", "OK", null, "Cancel");
		assertFalse(model.setDNS("00:11:22:33:44:01", "127.0.0.11", "255.0.0.0", "127.0.0.1", "127.0.0.51,127.0.0.52"));
		assertEquals("127.0.0.1,127.0.0.2", cards.card(0).get("dns"));
	}

	@Test
	public void multicastDnsIsSentOnlyAfterLoginAndKeepsDhcp() throws Exception {
		// DHCP is switched on at the card first so the test can see that the DNS change leaves it
		// on.
		new SearchAction("127.0.1.13").executeCommand("set dhcp 1");
		new SearchIP(Arrays.asList("127.0.0.11"), model, false).run();
		model.setLocalIP("127.0.1.13");
		model._passwordList.clear();
		// With no stored password, cancelling the login prompt stops the DNS change before it
		// reaches the card.
		answer(null, "Cancel");
		assertFalse(model.setDNS("00:11:22:33:44:03", "127.0.1.13", "255.0.0.0", "127.0.0.1", "127.0.0.51,127.0.0.52"));
		assertEquals("127.0.0.1,127.0.0.2", cards.card(2).get("dns"));
		model._passwordList.put("127.0.1.13", "12345678");
		assertTrue(model.setDNS("00:11:22:33:44:03", "127.0.1.13", "255.0.0.0", "127.0.0.1", "127.0.0.5,127.0.0.6"));
		assertEquals("127.0.0.5,127.0.0.6", cards.card(2).get("dns"));
		assertEquals("1", cards.card(2).get("dhcp"));
	}

	@Test
	public void typedPasswordIsKeptOnlyWhenTheSelectedCardTakesIt() throws Exception {
		model.setLocalIP("127.0.0.11");
		// The card's password is changed outside the model, so the typed 12345678 no longer
		// matches; login fails and nothing is stored for the address.
		new SearchAction("127.0.0.11").executeCommand("set password other");
		model._passwordList.clear();
		answer("12345678", "OK");
		assertFalse(model.showLoginView(false));
		assertFalse(model._passwordList.containsKey("127.0.0.11"));
	}

	@Test
	public void snmpv3IsSetOnlyAfterLogin() throws Exception {
		model.setLocalIP("127.0.0.11");
		assertTrue(model.setUseSNMPV3("127.0.0.11", "1"));
		assertEquals("1", cards.card(0).get("snmpv3"));
		model._passwordList.clear();
		answer(null, "Cancel");
		assertFalse(model.setUseSNMPV3("127.0.0.11", "0"));
		assertEquals("1", cards.card(0).get("snmpv3"));
	}

	@Test
	public void uploadChangesTheVersionButNotToTheSameOne() throws Exception {
		model.setLocalIP("127.0.0.11");
		SearchAction action = new SearchAction("127.0.0.11");
		// processPwd succeeds with the stored password. processVersion refuses one file name and
		// accepts the other, and the upload then sets the card's version to the B501 in the name.
		assertTrue(model.processPwd(action));
		assertFalse(model.processVersion(action, "UPS1_B413.bin"));
		File firmware = new File("UPS1_B501.bin");
		Files.write(firmware.toPath(), new byte[2000]);
		assertTrue(model.processVersion(action, firmware.getName()));
		assertTrue(new UpgradeFile("127.0.0.11", firmware.getPath(), frame.showMsg).upload());
		assertEquals("B501", cards.card(0).get("version"));
	}

	@Test
	public void passwordChangeIsStoredAndBadOnesRefused() throws Exception {
		select(frame, "127.0.0.11");
		JPasswordField old = field(frame.systemManager, "oldPassword");
		JPasswordField next = field(frame.systemManager, "newPassword");
		JPasswordField confirm = field(frame.systemManager, "confirmPassword");
		JButton apply = field(frame.systemManager, "bt_password");
		old.setText("12345678");
		next.setText("abc123");
		confirm.setText("abc124");
		// A confirmation that differs and then a 16-character password are each refused with a
		// message answered by OK, and the card keeps 12345678.
		answer(null, "OK");
		apply.doClick();
		next.setText("abcdefghijklmnop");
		confirm.setText("abcdefghijklmnop");
		answer(null, "OK");
		apply.doClick();
		assertEquals("12345678", cards.card(0).get("password"));

		next.setText("abc123");
		confirm.setText("abc123");
		// A valid change reaches the card, the password row for its MAC and the model's list.
		apply.doClick();
		assertEquals("abc123", cards.card(0).get("password"));
		assertEquals("abc123", new SNMPPwdDao().getPwdByMacAddress("00:11:22:33:44:01"));
		assertEquals("abc123", model._passwordList.get("127.0.0.11"));
	}

	@Test
	public void defaultsAreRestored() throws Exception {
		model.setLocalIP("127.0.0.11");
		new SearchAction("127.0.0.11").executeCommand("set shortname CHANGED");
		assertTrue(model.setDefault(new Object[] { "127.0.0.11" }));
		Thread.sleep(100);
		assertEquals("UPS", cards.card(0).get("shortname"));
	}

	@Test
	public void trapsAreSetAndABadPortRefused() throws Exception {
		model.setLocalIP("127.0.0.12");
		model.setTrapIP(Arrays.asList("127.0.0.12"), "127.0.0.7", "127.0.0.8");
		assertEquals("127.0.0.7", cards.card(1).get("trapip1"));
		assertEquals("127.0.0.8", cards.card(1).get("trapip2"));
		model.setLocalIP("127.0.0.11");
		model.setTrapPort(Arrays.asList("127.0.0.11"), "1162");
		assertEquals("1162", cards.card(0).get("trapport"));
		assertEquals("1162", model.getTrapPort());
		// setTrapPort also changed the stored trap port, so 162 is put back for other tests.
		SNMPConfig.setString("trapport", "162");
		// Non-digits, empty text and values above 65535 are refused.
		assertFalse(SnmpModel.isPort("70000"));
		assertFalse(SnmpModel.isPort("16a"));
		assertFalse(SnmpModel.isPort(""));
		assertTrue(SnmpModel.isPort("65535"));
	}

	@Test
	public void portRunsTo65535() {
		assertTrue(SnmpModel.isPort("65535"));
		assertFalse(SnmpModel.isPort("65536"));
		// Eleven digits overflow an int and still count as no port.
		assertFalse(SnmpModel.isPort("99999999999"));
	}

	@Test
	public void communityIsStoredForTheMac() throws Exception {
		select(frame, "127.0.0.12");
		((JTextField) field(frame.systemManager, "community")).setText("private2");
		((JButton) field(frame.systemManager, "bt_community")).doClick();
		// The community typed for the selected card is stored under that card's MAC.
		assertEquals("private2", model.getSnmpCommunityStr("00:11:22:33:44:02"));
	}
}
