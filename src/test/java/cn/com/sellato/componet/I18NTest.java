/*
 * Checks that I18NBundle language switches relabel live components and tab titles, how keyed text
 * is looked up, and that ShowMsgPane appends translated lines, optionally time-stamped.
 */
package cn.com.sellato.componet;

import static org.junit.Assert.*;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

public class I18NTest {

	/**
	 * The language is global state, so each test ends back in English for the next one.
	 */
	@After
	public void english() {
		I18NBundle.changeUS();
	}

	@Test
	public void languageChangeRelabelsComponentsAndTabs() {
		AAButton button = new AAButton("label.scan");
		AAJTabbedPane tabs = new AAJTabbedPane();
		tabs.myAddTab("label.baseinfo", new JPanel());
		assertEquals("Scan", button.getText());
		I18NBundle.changeDE();
		assertEquals("Suchen", button.getText());
		assertEquals("Basisinformationen", tabs.getTitleAt(0));
		I18NBundle.changeCN();
		assertEquals("扫描", button.getText());
	}

	@Test
	public void textForms() {
		assertEquals("Operation failed.", I18NBundle.getString("label.operationfailure"));
		// A key followed by "@ " and a suffix is translated with the suffix appended; a bracketed
		// prefix is kept, and text that is no key comes back unchanged.
		assertEquals("Reset the card at 127.0.0.11", I18NBundle.getString("label.confirmreset@ 127.0.0.11"));
		assertEquals("[IP address 1]Operation succeeded.", I18NBundle.getString("[IP address 1]label.OperationSuccess"));
		assertEquals("Open web server page.", I18NBundle.getString("Open web server page."));
		I18NBundle.changeFR();
		assertEquals("English", I18NBundle.getString("label.english"));
	}

	@Test
	public void showMsgAppendsTranslatedLines() {
		JTextPane pane = new JTextPane();
		ShowMsgPane.showMsg(pane, "label.message14", false);
		I18NBundle.changeIT();
		ShowMsgPane.showMsg(pane, "label.message14", true);
		String[] lines = pane.getText().split("\n");
		assertEquals("Wrong password.", lines[0]);
		// Passing true puts a yyyy-MM-dd HH:mm:ss time before the translated line; false adds
		// none.
		assertTrue(lines[1], lines[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Password errata\\."));
	}
}
