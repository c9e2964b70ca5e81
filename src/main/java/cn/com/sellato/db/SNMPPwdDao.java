/*
 * Keeps one password per device MAC address in the SNMPPWD table. The add, update, delete and
 * rename methods return true when at least one row changed; an exception is printed and reported
 * as false. Lookups return a default or false instead. updateAllPwd builds on
 * updatePwdByMacAddress to give every stored MAC the same password.
 */
package cn.com.sellato.db;

import cn.com.sellato.bean.SNMPPwd;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class SNMPPwdDao extends SNMPBaseDao {
	
	public boolean addSNMPPwd(SNMPPwd snmpPwd) {
		
		boolean result = false;
		
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		
		try {			
			ps = conn.prepareStatement("insert into SNMPPWD(MACADDRESS,PASSWORD) values (?,?)");
			ps.setString(1, snmpPwd.getMacAddress());
			ps.setString(2, snmpPwd.getPassword());	
			// True only when the insert reports a changed row; an insert the database rejects
			// lands in the catch and yields false.
			if(ps.executeUpdate() > 0)
				result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(ps);
		}
		
		return result;
	}
	
	public boolean updatePwdByMacAddress(SNMPPwd snmpPwd){
		
		boolean result = false;
		
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		
		try {			
			ps = conn.prepareStatement("update SNMPPWD set PASSWORD = ? where MACADDRESS = ?");
			ps.setString(1, snmpPwd.getPassword());
			ps.setString(2, snmpPwd.getMacAddress());			
			// False when no row has this MAC; no row is created.
			if(ps.executeUpdate() > 0)
				result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(ps);
		}
		
		return result;
	}
	
	/**
	 * Takes the new MAC first and the old one second, the reverse of
	 * SNMPDeviceDao.updateMacAddress.
	 */
	public boolean updateMacAddress(String newMacAddress, String oldMacAddress){
		boolean result = false;
		
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		
		try {			
			ps = conn.prepareStatement("update SNMPPWD set MACADDRESS = ? where MACADDRESS = ?");
			ps.setString(1, newMacAddress);
			ps.setString(2, oldMacAddress);
			if(ps.executeUpdate() > 0)
				result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(ps);
		}
		
		return result;
	}
	
	public String getPwdByMacAddress(String macAddress){
		// Built-in default returned when no row matches or the query fails; only the first
		// matching row is read.
		String password = "12345678";
		
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement("select password from SNMPPWD where MACADDRESS=?");
			ps.setString(1, macAddress);
			rs = ps.executeQuery();
			if (rs.next()){
				// JDBC column labels are case-insensitive, so PASSWORD finds the lowercase
				// password column selected above.
				password = rs.getString("PASSWORD");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
		return password;
	}
	
	public boolean existSNMPPwd(String macAddress){
		boolean result = false;
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement("select * from SNMPPWD where MACADDRESS=?");
			ps.setString(1, macAddress);
			rs = ps.executeQuery();
			// Any matching row counts; a failed query reports false, the same as a missing MAC.
			if (rs.next()){
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
		return result;
	}
	
	public boolean deleteSNMPPwd(String macAddress){
		boolean result = false;
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement("delete from SNMPPWD where MACADDRESS=?");
			ps.setString(1, macAddress);
			if (ps.executeUpdate() > 0){
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
		return result;
	}
	
	public void updateAllPwd(String pwd){
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// MACs are gathered and the result set closed before any update runs, so the updates never
		// overlap the open query. An empty table or a failed query leaves the list empty or
		// partial, and only the MACs collected are updated.
		List<String> list = new ArrayList<String>();
		
		try {			
			ps = conn.prepareStatement("select * from SNMPPWD");
			rs = ps.executeQuery();			
			while (rs.next()) {
				String macAddress = rs.getString("MACADDRESS");
				list.add(macAddress);
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
		for(String mac : list){
			SNMPPwd snmppwd = new SNMPPwd();
			snmppwd.setMacAddress(mac);
			snmppwd.setPassword(pwd);
			// The boolean from each update is ignored, so a failure on one MAC does not stop the
			// rest.
			updatePwdByMacAddress(snmppwd);
		}
	}

}
