/*
 * Reads and writes rows of the DEVICE table, keyed by MAC address, to and from SNMPInfo beans.
 * Each method takes a connection from SNMPDBManager and runs one prepared statement. In finally it
 * passes only the statement and any result set to the inherited close, leaving the connection
 * itself open. Errors are printed or dropped rather than thrown, so callers cannot tell a failed
 * write from one that matched no rows.
 */
package cn.com.sellato.db;

import cn.com.sellato.bean.SNMPInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SNMPDeviceDao extends SNMPBaseDao {
	
	//Insert data into DB
	public void insertData(SNMPInfo info) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		
		try {
			// The bean's IP address is stored in PORTNAME; updateData and updateIpAddress use the
			// same mapping.
			ps = conn.prepareStatement("INSERT INTO DEVICE(MACADDRESS,PORTNAME,NAME,ADDRESS,DESCRIPTION) VALUES(?,?,?,?,?)");
			ps.setString(1, info.getMacAddress());
			ps.setString(2, info.getIpAddress());
			ps.setString(3, info.getName());
			ps.setString(4, info.getAddress());
			ps.setString(5, info.getDescription());
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();			
		} finally {
			close(ps);
		}
	}
	
	/**
	 * Matches on MACADDRESS, so an unknown MAC updates zero rows without any signal; the MAC
	 * itself is never changed here.
	 */
	public void updateData(SNMPInfo info) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement(" update DEVICE set PORTNAME=?,NAME=?,ADDRESS=?,DESCRIPTION=? where MACADDRESS=? ");
			ps.setString(1, info.getIpAddress());
			ps.setString(2, info.getName());
			ps.setString(3, info.getAddress());
			ps.setString(4, info.getDescription());
			ps.setString(5, info.getMacAddress());
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
	}
	
	/**
	 * Argument order is old then new, the reverse of SNMPPwdDao.updateMacAddress; swapping them
	 * turns the update into a lookup on the new MAC.
	 */
	public void updateMacAddress(String oldMac, String newMac)
	{
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement(" update DEVICE set MACADDRESS=? where MACADDRESS=? ");
			ps.setString(1, newMac);
			ps.setString(2, oldMac);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
	}
	
	public void updateIpAddress(String ip, String mac) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement(" update DEVICE set PORTNAME=? where MACADDRESS=? ");
			ps.setString(1, ip);
			ps.setString(2, mac);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
	}
	
	public SNMPInfo getSNMPInfoByMac(String macaddress)
	{
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		SNMPInfo result = null;

		try
		{
			ps = conn.prepareStatement("select * from DEVICE where MACADDRESS=?");
			ps.setString(1, macaddress);
			rs = ps.executeQuery();

			// If several rows share the MAC, each pass replaces result, so the last row wins; with
			// no row, null is returned. PORTNAME is not read, so ipAddress stays null.
			while (rs.next())
			{
				result = new SNMPInfo();
				result.setMacAddress(rs.getString("MACADDRESS"));
				result.setName(rs.getString("NAME"));
				result.setAddress(rs.getString("ADDRESS"));
				result.setDescription(rs.getString("DESCRIPTION"));
				result.setCommunityStr(rs.getString("SNMPCOMMUNITYSTR"));
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close(rs, ps);
		}
		return result;
	}
	/**
	 * Get snmp communityStr.
	 */
	public String getSNMPCommunityStr(String macAddress)
	{
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// Stays the empty string when no row matches or any exception occurs, since the catch
		// below is empty; a NULL column yields null.
		String result = "";
		
		try
		{
			ps = conn.prepareStatement("select snmpCommunityStr from DEVICE where MACADDRESS=?");
			ps.setString(1, macAddress);
			rs = ps.executeQuery();
			while(rs.next())
			{
				result = rs.getString("snmpCommunityStr");
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			close(rs, ps);
		}
		return result;
	}
	/**
	 * Update the snmp community string in the DB
	 * @param mac
	 * @param communityStr
	 */
	public void updateSNMPCommunityStr(String mac, String communityStr)
	{
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			// Any failure is discarded by the empty catch below.
			ps = conn.prepareStatement("update DEVICE set snmpCommunityStr = ? where MACADDRESS = ?");
			ps.setString(1, communityStr);
			ps.setString(2, mac);
			ps.executeUpdate();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			close(rs, ps);
		}
	}
}
