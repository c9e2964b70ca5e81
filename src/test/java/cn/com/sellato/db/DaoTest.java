/*
 * Exercises the device, password and config DAOs against the database SNMPDBManager connects to,
 * checking each change by reading it back. Each test uses its own MAC keys.
 */
package cn.com.sellato.db;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.junit.Test;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.bean.SNMPPwd;

public class DaoTest {

	@Test
	public void deviceRowIsInsertedUpdatedAndFoundByMac() {
		SNMPDeviceDao dao = new SNMPDeviceDao();
		SNMPInfo info = new SNMPInfo("127.0.0.50", "dao:01", "rack", "room 1", "first", null, null, null, "0");
		dao.insertData(info);
		info.setName("rack 2");
		dao.updateData(info);
		// updateIpAddress takes the address first and the MAC second; updateMacAddress here takes
		// the old MAC, then the new one.
		dao.updateIpAddress("127.0.0.51", "dao:01");
		dao.updateSNMPCommunityStr("dao:01", "private");
		dao.updateMacAddress("dao:01", "dao:02");

		SNMPInfo read = dao.getSNMPInfoByMac("dao:02");
		assertEquals("rack 2", read.getName());
		assertEquals("room 1", read.getAddress());
		assertEquals("private", read.getCommunityStr());
		assertEquals("private", dao.getSNMPCommunityStr("dao:02"));
		assertNull(dao.getSNMPInfoByMac("dao:01"));
	}

	@Test
	public void passwordsAreKeptPerMacWithDefault() {
		SNMPPwdDao dao = new SNMPPwdDao();
		// A MAC with no row gives 12345678, the default password.
		assertEquals("12345678", dao.getPwdByMacAddress("pwd:unknown"));
		SNMPPwd pwd = new SNMPPwd();
		pwd.setMacAddress("pwd:01");
		pwd.setPassword("first");
		assertTrue(dao.addSNMPPwd(pwd));
		assertFalse("a second row for one MAC", dao.addSNMPPwd(pwd));
		pwd.setPassword("second");
		assertTrue(dao.updatePwdByMacAddress(pwd));
		assertEquals("second", dao.getPwdByMacAddress("pwd:01"));
		// Unlike the device DAO, this updateMacAddress takes the new MAC first and the old one
		// second.
		assertTrue(dao.updateMacAddress("pwd:02", "pwd:01"));
		assertFalse(dao.existSNMPPwd("pwd:01"));
		assertTrue(dao.existSNMPPwd("pwd:02"));
		dao.updateAllPwd("every");
		assertEquals("every", dao.getPwdByMacAddress("pwd:02"));
		assertTrue(dao.deleteSNMPPwd("pwd:02"));
		assertFalse(dao.deleteSNMPPwd("pwd:02"));
	}

	@Test
	public void configCommunityIsUpdatedOnEveryRow() throws Exception {
		// The extra row makes sure updateData changes every CONFIG row, not just one; the count of
		// rows still holding another value must be zero.
		SNMPDBManager.getConnection().createStatement().execute("INSERT INTO CONFIG VALUES('public')");
		new SNMPConfigDao().updateData("secret");
		ResultSet rs = SNMPDBManager.getConnection().createStatement()
				.executeQuery("SELECT COUNT(*) FROM CONFIG WHERE SNMPCOMMUNITYSTR<>'secret'");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}
}
