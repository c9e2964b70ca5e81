/*
 * Writes a community string into the Config table; the update has no WHERE clause, so every Config
 * row takes the value, and failures are printed and swallowed.
 */
package cn.com.sellato.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SNMPConfigDao extends SNMPBaseDao {
	
	public void updateData(String communityStr) {
		Connection conn = SNMPDBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(" update Config set SNMPCOMMUNITYSTR=?");
			ps.setString(1, communityStr);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}
		
	}

}
