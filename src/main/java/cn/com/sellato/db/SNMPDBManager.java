package cn.com.sellato.db;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * One shared connection to the embedded H2 database db/snmp under the working directory, opened
 * on first use after schema.sql has run.
 */
public class SNMPDBManager {

	private static Logger logger = Logger.getLogger(SNMPDBManager.class);

	private static Connection connection;

	public static synchronized Connection getConnection() {
		try {
			// schema.sql runs on every open, including a reopen, so its statements must run again
			// without error on existing tables.
			if (connection == null || connection.isClosed()) {
				Connection conn = DriverManager.getConnection("jdbc:h2:./db/snmp", "sa", "");
				try (InputStream in = SNMPDBManager.class.getResourceAsStream("/schema.sql");
						Statement st = conn.createStatement()) {
					// Splits on every ';', so no statement may contain one, not even inside a
					// string.
					for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
						if (!sql.isBlank())
							st.execute(sql);
				}
				// Set only once the schema has run; otherwise the previous value, possibly null,
				// is returned.
				connection = conn;
			}
		} catch (Exception e) {
			logger.error("database", e);
		}
		return connection;
	}
}
