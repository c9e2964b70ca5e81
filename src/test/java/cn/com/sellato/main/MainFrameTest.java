package cn.com.sellato.main;

import static cn.com.sellato.main.Dialogs.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import cn.com.sellato.componet.AAJTabbedPane;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.utilities.SNMPConfig;
import standin.Cards;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainFrameTest {

	private static Cards cards;

	private static SNMPMainJFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		cards = Cards.start();
		frame = new SNMPMainJFrame();
		frame.runSNMPService();
		// Waits up to 15 seconds for the scan to list all three cards before any test runs.
		waitUntil(() -> frame.ipStrList.size() == 3);
	}

	private static JMenuItem menuItem(int menu, String text) {
		for (java.awt.Component item : frame.getJMenuBar().getMenu(menu).getMenuComponents())
			if (text.equals(((JMenuItem) item).getText()))
				return (JMenuItem) item;
		return null;
	}

	@Test
	public void a_scanListsTheCardsWithTheMulticastOneMarked() {
		assertEquals(Arrays.asList("127.0.0.11", "127.0.0.12", "127.0.1.13"), frame.ipStrList);
		assertEquals("00:11:22:33:44:03", SNMPMainJFrame.jTable1.getValueAt(2, 1));
		assertEquals("1", frame._snmpModel.init("127.0.1.13").getMulticast());
		assertEquals("0", frame._snmpModel.init("127.0.0.11").getMulticast());
	}

	@Test
	public void b_subnetsAreAddedRefusedDeletedImportedAndExported() throws Exception {
		// Each answer call pairs typed text with a button: here the subnet is typed and OK
		// pressed, then Yes is pressed on the confirmation. Subnets are stored joined by ';'.
		answer("127.0.2", "OK", null, "Yes");
		SNMPMainJFrame.addIP_bt.doClick();
		assertEquals("127.0.0;127.0.2", SNMPConfig.getString("upsTreeIpAddress"));

		// An invalid entry gets OK on the error message and leaves the stored list as it was.
		answer("not an address", "OK", null, "OK");
		SNMPMainJFrame.addIP_bt.doClick();
		assertEquals("127.0.0;127.0.2", SNMPConfig.getString("upsTreeIpAddress"));

		JList<?> ipList = field(frame, "ipList");
		ipList.setSelectedIndex(1);
		ipList.dispatchEvent(new MouseEvent(ipList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 25, 1, false));
		answer(null, "Yes");
		SNMPMainJFrame.delIP_bt.doClick();
		assertEquals("127.0.0", SNMPConfig.getString("upsTreeIpAddress"));

		File subnets = new File("subnets.txt");
		Files.write(subnets.toPath(), "127.0.3;\n127.0.0.40;".getBytes());
		frame.importSubnet(subnets.getPath());
		// Both imported lines are appended after the existing subnet without their trailing ';',
		// and a full address is accepted as well as a prefix.
		assertEquals("127.0.0;127.0.3;127.0.0.40", SNMPConfig.getString("upsTreeIpAddress"));
		assertEquals(3, ((DefaultListModel<?>) ipList.getModel()).size());

		File exported = new File("exported.txt");
		answer(exported.getAbsolutePath(), "Save");
		SNMPMainJFrame.exportIP_bt.doClick();
		// The export writes every entry followed by ';'; the next line restores the single subnet
		// for later tests.
		assertEquals("127.0.0;127.0.3;127.0.0.40;", new String(Files.readAllBytes(exported.toPath())));
		SNMPConfig.setString("upsTreeIpAddress", "127.0.0");
	}

	@Test
	public void c_selectingACardShowsItsAddress() {
		select(frame, "127.0.0.11");
		assertEquals("127.0.0.11", frame.ipSetting.ip.getText());
		assertEquals("00:11:22:33:44:01", frame.baseInfo.base_Mac.getText());
		select(frame, "127.0.1.13");
		assertEquals("127.0.1.13", frame.ipSetting.ip.getText());
		assertEquals("255.0.0.0", frame.ipSetting.mask.getText());
		assertTrue(frame.ipSetting.radioButton_staticIP.isSelected());
	}

	@Test
	public void d_timeIsSentAfterLogin() throws Exception {
		select(frame, "127.0.0.11");
		// With a stored password no login prompt appears, so the only dialog is the Yes
		// confirmation.
		frame._snmpModel._passwordList.put("127.0.0.11", "12345678");
		answer(null, "Yes");
		((JButton) field(frame, "setTime_bt")).doClick();
		assertTrue(cards.card(0).get("time"), cards.card(0).get("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void e_wrongStoredPasswordIsRefusedWithItsMessage() throws Exception {
		select(frame, "127.0.0.12");
		frame._snmpModel._passwordList.put("127.0.0.12", "wrong");
		// Yes confirms; the wrong stored password then brings up a login prompt, which is
		// cancelled, so the card's time stays unset.
		answer(null, "Yes", null, "Cancel");
		((JButton) field(frame, "setTime_bt")).doClick();
		assertTrue(frame.showMsg.getText().contains("Wrong password."));
		assertNull(cards.card(1).get("time"));
	}

	@Test
	public void f_resetCardComesBackInTheTable() throws Exception {
		select(frame, "127.0.0.11");
		((JCheckBox) field(frame, "allowrestart_ch")).doClick();
		answer(null, "Yes");
		((JButton) field(frame, "restart_bt")).doClick();
		// The reset card leaves the list at once and must be found again by a later scan within 15
		// seconds.
		assertFalse(frame.ipStrList.contains("127.0.0.11"));
		waitUntil(() -> frame.ipStrList.contains("127.0.0.11"));
		assertTrue(frame.ipStrList.contains("127.0.0.11"));
	}

	@Test
	public void g_languageChangeRetitlesTheTableAndMenuSelectsTabs() throws Exception {
		menuItem(2, "Deutsch").doClick();
		assertEquals("IP-Adresse", SNMPMainJFrame.jTable1.getColumnName(0));
		I18NBundle.changeUS();
		// Menu 1's SMS item selects the fifth tab, index 4.
		menuItem(1, "SMS").doClick();
		assertEquals(4, ((AAJTabbedPane) field(frame, "jTabbedPane1")).getSelectedIndex());
	}

	@Test
	public void h_passwordRuleOfMain() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		SnmpModel.main(new String[0]);
		System.setOut(console);
		assertEquals("Password should be made of numbers and leters", printed.toString().trim());
	}

	@Test
	public void z_exitSendsGoToWaitingCards() {
		assertEquals("0", cards.card(1).get("status"));
		frame.dispose();
		// Closing the frame sets status 1 on both cards, including card 1, which was at 0.
		assertEquals("1", cards.card(1).get("status"));
		assertEquals("1", cards.card(0).get("status"));
	}
}
