/*
 * Panel that picks a firmware file and uploads it to the card at the model's local IP. The upgrade
 * button starts a new thread that logs in and checks the version through the model. That thread
 * then hands the transfer to UpgradeFile while the global IS_UPGRADING flag is raised and the
 * button is disabled.
 */
package cn.com.sellato.view.panel;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UpgradeFile;

/**
 * Sends a firmware file (named like UPS1_B413.bin) to the selected card.
 */
public class OnlineUpgradePanel extends AAPanel {

	private static final long serialVersionUID = 1L;

	private final SNMPMainJFrame frame;

	private final JTextField file = new JTextField();

	private final AAButton browse = new AAButton("label.browse");

	private final AAButton upgrade = new AAButton("label.upgrade");

	public OnlineUpgradePanel(SNMPMainJFrame frame) {
		this.frame = frame;
		setLayout(new GridLayout(0, 2, 6, 6));
		add(new AALabel("label.file"));
		add(file);
		add(browse);
		add(upgrade);
		for (int i = 0; i < 6; i++)
			add(new JLabel());
		setEnabledAll(false);
	}

	public void processComponents() {
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				file.setText(chooser.getSelectedFile().getPath());
		});
		// Login and upload do network I/O, so they run off the Swing event thread.
		upgrade.addActionListener(e -> new Thread(this::upgrade).start());
	}

	private void upgrade() {
		SnmpModel model = frame._snmpModel;
		String ip = model.getLocalIP();
		String path = file.getText().trim();
		// With no selected card or no file chosen, it does nothing.
		if (ip == null || path.isEmpty())
			return;
		SearchAction action = new SearchAction(ip);
		try {
			model.clearLoginStatus();
			// Retries until login succeeds or is cancelled, showing the login view after each
			// refused password.
			while (!model._isLogin && !model._isCancel)
				if (!model.processPwd(action))
					model.showLoginView(false);
			if (model._isCancel)
				return;
			// The version check gets the file name; false shows the same-version message and
			// stops.
			if (!model.processVersion(action, new File(path).getName())) {
				ShowMsgPane.showMsg(frame.showMsg, "label.sameversion", true);
				return;
			}
			SNMPMainJFrame.IS_UPGRADING = true;
			upgrade.setEnabled(false);
			new UpgradeFile(ip, path, frame.showMsg).upload();
		} catch (IOException e) {
			ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
		} finally {
			// Runs on every exit, early returns included, so the flag is cleared and the button
			// re-enabled.
			SNMPMainJFrame.IS_UPGRADING = false;
			upgrade.setEnabled(true);
			action.close();
		}
	}

	public void setEnabledAll(boolean enable) {
		for (Component component : getComponents())
			component.setEnabled(enable);
	}

	public void clearValue() {
		file.setText("");
	}
}
