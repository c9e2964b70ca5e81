package cn.com.sellato.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Quiet closing of statements and result sets; the shared connection stays open.
 */
public class SNMPBaseDao {

	protected void close(ResultSet rs, PreparedStatement ps) {
		// Each close has its own try, so a failing result set still lets the statement close.
		try {
			if (rs != null)
				rs.close();
		} catch (Exception e) {
		}
		close(ps);
	}

	protected void close(PreparedStatement ps) {
		try {
			if (ps != null)
				ps.close();
		} catch (Exception e) {
		}
	}
}
