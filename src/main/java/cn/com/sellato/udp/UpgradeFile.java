/*
 * Uploads a firmware file to one card over a single ActionManager command channel. Each command
 * must be answered OK, and progress and the outcome are reported to a text pane. The static
 * password goes into the opening command.
 */
package cn.com.sellato.udp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.JTextPane;

import cn.com.sellato.componet.ShowMsgPane;

/**
 * Sends a firmware file to a card: "upgrade PASSWORD NAME SIZE", then "data SEQ BASE64" for each
 * 512 bytes, then "upgrade end"; the card answers OK to each.
 */
public class UpgradeFile {

	/** The password of the last successful login. */
	public static String password = "";

	private final String ip;

	private final String path;

	private final JTextPane showMsg;

	public UpgradeFile(String ip, String path, JTextPane showMsg) {
		this.ip = ip;
		this.path = path;
		this.showMsg = showMsg;
	}

	public boolean upload() {
		ActionManager action = new ActionManager(ip);
		try {
			File file = new File(path);
			byte[] data = Files.readAllBytes(file.toPath());
			if (!"OK".equals(action.executeCommand("upgrade " + password + " " + file.getName() + " " + data.length))) {
				ShowMsgPane.showMsg(showMsg, "label.message14", true);
				return false;
			}
			// Rounds up: 1300 bytes give (1300 + 511) / 512 = 3 chunks, the last holding bytes
			// 1024 to 1299. An empty file gives 0 chunks and goes straight to upgrade end.
			int chunks = (data.length + 511) / 512;
			for (int seq = 0; seq < chunks; seq++) {
				byte[] chunk = Arrays.copyOfRange(data, seq * 512, Math.min(data.length, seq * 512 + 512));
				// A refused chunk throws, so the catch and the failure message below end the
				// upload.
				if (!"OK".equals(action.executeCommand("data " + seq + " " + Base64.getEncoder().encodeToString(chunk))))
					throw new IOException("chunk " + seq + " refused");
				// Progress is shown every 20 chunks; for example, after chunk 20 of 50 it shows
				// 40%.
				if ((seq + 1) % 20 == 0)
					ShowMsgPane.showMsg(showMsg, "label.upgrading@ " + (seq + 1) * 100 / chunks + "%", true);
			}
			if ("OK".equals(action.executeCommand("upgrade end"))) {
				ShowMsgPane.showMsg(showMsg, "label.OperationSuccess", true);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			action.close();
		}
		ShowMsgPane.showMsg(showMsg, "label.operationfailure", true);
		return false;
	}
}
