/*
 * Configures cards over SSH, with a fresh session for each command. Each setter builds a text
 * command, runs it through exec, and treats trimmed output of exactly "OK" as success.
 * isNewSnmpVersion only checks that a login and a run succeed at all. Any failure, including a
 * wrong password or a timeout, is logged and turned into null, so the setters return false rather
 * than throwing.
 */
package cn.com.sellato.ssh;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * The card commands for new cards, run over SSH (port 22) with the card's password.
 */
public class SendSSHCommand {

	private static Logger logger = Logger.getLogger(SendSSHCommand.class);

	/** Runs one command and returns its trimmed output, or null when the login or the run fails. */
	private static String exec(String ip, String pwd, String command) {
		Session session = null;
		try {
			// Logs in as the fixed SSH user on port 22 with the given password; connect waits at
			// most five seconds.
			session = new JSch().getSession(SNMPMyConstants.SSH_USER, ip, 22);
			session.setPassword(pwd);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(5000);
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			// The output stream is taken before the channel connects, and readAllBytes then blocks
			// until the command's output ends.
			InputStream in = channel.getInputStream();
			channel.connect(5000);
			String out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			channel.disconnect();
			return out;
		} catch (Exception e) {
			// Only the first word of the command is logged, for example "set" for "set dns ...".
			logger.info("ssh " + ip + " " + command.split(" ")[0] + ": " + e.getMessage());
			return null;
		} finally {
			// The session is closed on every path, including when connect itself failed.
			if (session != null)
				session.disconnect();
		}
	}

	/** True when the password login succeeds. */
	public static boolean isNewSnmpVersion(String ip, String pwd) {
		return exec(ip, pwd, "get version") != null;
	}

	public static boolean setDHCP(String ip, String pwd) {
		return "OK".equals(exec(ip, pwd, "set dhcp 1"));
	}

	public static boolean setStaticIP(String ip, String pwd, IpInfo info) {
		return "OK".equals(exec(ip, pwd, "set ip " + info.getIpAddress() + " " + info.getMask() + " " + info.getGateway()));
	}

	public static boolean setDNS(String ip, String pwd, String dns) {
		return "OK".equals(exec(ip, pwd, "set dns " + dns));
	}

	/**
	 * The index is joined to the keyword, so index 2 sends "set trapip2" followed by the address.
	 */
	public static boolean setTrapIp(String ip, String trapIp, String pwd, int index) {
		return "OK".equals(exec(ip, pwd, "set trapip" + index + " " + trapIp));
	}

	public static boolean setTrapPort(String ip, String pwd, String port) {
		return "OK".equals(exec(ip, pwd, "set trapport " + port));
	}
}
