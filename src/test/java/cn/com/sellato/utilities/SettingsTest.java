/*
 * Checks that SNMPConfig writes a changed key back to config/snmp.properties and keeps the other
 * keys, that PropertiesUtils stores an SmsInfo bean's fields and rebuilds an equal bean from them,
 * and that VolStr tells a full dotted IPv4 address from a three-part prefix.
 */
package cn.com.sellato.utilities;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

import cn.com.sellato.bean.SmsInfo;
import cn.com.voltronic.util.VolStr;

public class SettingsTest {

	@Test
	public void settingsAreSavedToTheirFile() throws Exception {
		assertEquals("162", SNMPConfig.getString("trapport"));
		// An unknown key reads as the empty string, not null.
		assertEquals("", SNMPConfig.getString("no.such.key"));
		SNMPConfig.setString("trapport", "1162");
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File("config", "snmp.properties"))) {
			saved.load(in);
		}
		assertEquals("1162", saved.getProperty("trapport"));
		assertEquals("127.0.0", saved.getProperty("upsTreeIpAddress"));
		// Puts back the value the first assertion expects, so the test can run again.
		SNMPConfig.setString("trapport", "162");
	}

	@Test
	public void beanFieldsRoundTripThroughConfig() throws Exception {
		SmsInfo info = new SmsInfo();
		info.setComPort("/dev/ttyS9");
		info.setBit("19200");
		info.setMobileNums("123,456");
		info.setUsePDU(true);
		info.setMsgLen("140");
		PropertiesUtils.updateProperties(info);
		assertTrue(Config.getBoolean("SmsInfo.usePDU"));

		SmsInfo read = new SmsInfo();
		PropertiesUtils.wrapProperties(read);
		// The beans are compared by their toString text, so each field it prints must survive the
		// round trip.
		assertEquals(info.toString(), read.toString());
	}

	@Test
	public void addressForms() {
		assertTrue(VolStr.isIP("127.0.0.1"));
		assertTrue(VolStr.isIPSect("192.168.1"));
		assertFalse(VolStr.isIP("192.168.1"));
		assertFalse(VolStr.isIPSect("192.168.1.2"));
		assertFalse(VolStr.isIP("256.1.1.1"));
		assertFalse(VolStr.isIP("a.b.c.d"));
		assertFalse(VolStr.isIPSect(""));
	}
}
