/*
 * Panel that manages one card in a three-column grid, starting disabled. setMac, setVersionInfo
 * and processComponents fill it. Each apply button acts on the card at the model's local IP, while
 * the community string and the password copy are stored locally through the model and SNMPPwdDao.
 * A password change first proves the old password to the card over a SearchAction. It then keeps
 * the new one both in the model's password map and in the stored password table.
 */
package cn.com.sellato.view.panel;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.bean.SNMPPwd;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AACheckbox;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.db.SNMPPwdDao;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SearchAction;

/**
 * The selected card's password, defaults, SNMPv3, trap receivers and community string.
 */
public class SystemManagerPanel extends AAPanel {

	private static final long serialVersionUID = 1L;

	private final SNMPMainJFrame frame;

	private final JTextField mac = new JTextField();

	private final JLabel version = new JLabel("---");

	private final JPasswordField oldPassword = new JPasswordField();

	private final JPasswordField newPassword = new JPasswordField();

	private final JPasswordField confirmPassword = new JPasswordField();

	private final AAButton bt_password = new AAButton("label.apply");

	private final JTextField trapIp1 = new JTextField();

	private final JTextField trapIp2 = new JTextField();

	private final AAButton bt_trapIp = new AAButton("label.apply");

	private final JTextField trapPort = new JTextField();

	private final AAButton bt_trapPort = new AAButton("label.apply");

	private final JTextField community = new JTextField();

	private final AAButton bt_community = new AAButton("label.apply");

	private final AACheckbox snmpv3 = new AACheckbox("label.snmpv3");

	private final AAButton bt_default = new AAButton("label.setdefault");

	public SystemManagerPanel(SNMPMainJFrame frame) {
		this.frame = frame;
		mac.setEditable(false);
		setLayout(new GridLayout(0, 3, 6, 4));
		// Cells are listed in row order, three per row: nine rows from the MAC row to the SNMPv3
		// and defaults row, with empty labels filling unused cells.
		Component[] cells = { new AALabel("label.macaddress"), mac, version, new AALabel("label.oldpassword"), oldPassword,
				new JLabel(), new AALabel("label.newpassword"), newPassword, new JLabel(),
				new AALabel("label.confirmpassword"), confirmPassword, bt_password, new AALabel("label.trapip1"), trapIp1,
				new JLabel(), new AALabel("label.trapip2"), trapIp2, bt_trapIp, new AALabel("label.trapport"), trapPort,
				bt_trapPort, new AALabel("label.community"), community, bt_community, snmpv3, bt_default, new JLabel() };
		for (Component cell : cells)
			add(cell);
		setEnabledAll(false);
	}

	public void processComponents() {
		final SnmpModel model = frame._snmpModel;
		// The trap port comes from the model once here; clearValue leaves this field alone.
		trapPort.setText(model.getTrapPort());
		bt_password.addActionListener(e -> changePassword());
		bt_default.addActionListener(e -> {
			try {
				// 0 is the first dialog option. setDefault runs only after it, and the message
				// appears only when setDefault returns true.
				if (MyDialog.showConfirmDialog("label.message7") == 0 && model.setDefault(new Object[] { model.getLocalIP() }))
					ShowMsgPane.showMsg(frame.showMsg, "label.OperationSuccess", true);
			} catch (IOException ex) {
				ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
			}
		});
		snmpv3.addActionListener(e -> {
			try {
				// The checkbox state is sent as "1" or "0" right after each click.
				boolean result = model.setUseSNMPV3(model.getLocalIP(), snmpv3.isSelected() ? "1" : "0");
				ShowMsgPane.showMsg(frame.showMsg, result ? "label.OperationSuccess" : "label.operationfailure", true);
			} catch (IOException ex) {
				ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
			}
		});
		// Both receivers go to the card in one call, and no message is shown here.
		bt_trapIp.addActionListener(
				e -> model.setTrapIP(Arrays.asList(model.getLocalIP()), trapIp1.getText().trim(), trapIp2.getText().trim()));
		bt_trapPort.addActionListener(e -> {
			// An invalid port shows invalidport and sends nothing.
			if (SnmpModel.isPort(trapPort.getText().trim()))
				model.setTrapPort(Arrays.asList(model.getLocalIP()), trapPort.getText().trim());
			else
				ShowMsgPane.showMsg(frame.showMsg, "label.invalidport", true);
		});
		bt_community.addActionListener(e -> {
			SNMPInfo info = model.getSnmpInfo(mac.getText());
			// A null MAC means there is no stored row yet, so one is created with this MAC and the
			// local IP before the community string is saved against it.
			if (info.getMacAddress() == null) {
				info.setMacAddress(mac.getText());
				info.setIpAddress(model.getLocalIP());
				model.updateSnmpInfo(info);
			}
			model.setSnmpCommunityStr(mac.getText(), community.getText().trim());
			ShowMsgPane.showMsg(frame.showMsg, "label.OperationSuccess", true);
		});
	}

	/** The old password is checked on the card, then the new one is set and kept for its MAC. */
	private void changePassword() {
		// Field checks come first, so no connection is opened for bad input.
		if (!SnmpModel.checkPasswordData(oldPassword, newPassword, confirmPassword))
			return;
		SnmpModel model = frame._snmpModel;
		String password = new String(newPassword.getPassword());
		SearchAction action = new SearchAction(model.getLocalIP());
		try {
			// A wrong old password stops here with message14, and nothing changes.
			if (!action.checkPassword(new String(oldPassword.getPassword()))) {
				ShowMsgPane.showMsg(frame.showMsg, "label.message14", true);
				return;
			}
			if (!"OK".equals(action.executeCommand("set password " + password))) {
				ShowMsgPane.showMsg(frame.showMsg, "label.operationfailure", true);
				return;
			}
			// Stored only after the card answered OK: in the model's map under the IP, and in the
			// password table under the MAC, updating an existing row or adding one.
			model._passwordList.put(model.getLocalIP(), password);
			SNMPPwd pwd = new SNMPPwd();
			pwd.setMacAddress(mac.getText());
			pwd.setPassword(password);
			SNMPPwdDao dao = new SNMPPwdDao();
			if (dao.existSNMPPwd(pwd.getMacAddress()))
				dao.updatePwdByMacAddress(pwd);
			else
				dao.addSNMPPwd(pwd);
			ShowMsgPane.showMsg(frame.showMsg, "label.OperationSuccess", true);
		} catch (IOException e) {
			ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
		} finally {
			action.close();
		}
	}

	public void setMac(String macAddress) {
		mac.setText(macAddress);
		// The community string comes from the model for this MAC.
		community.setText(frame._snmpModel.getSnmpCommunityStr(macAddress));
	}

	public void setVersionInfo() {
		SearchAction action = new SearchAction(frame._snmpModel.getLocalIP());
		try {
			version.setText(action.executeCommand("get version"));
		} catch (IOException e) {
			// On failure the placeholder returns.
			version.setText("---");
		} finally {
			action.close();
		}
	}

	public void setEnabledAll(boolean enable) {
		for (Component component : getComponents())
			component.setEnabled(enable);
	}

	public void clearValue() {
		for (Component component : getComponents())
			if (component instanceof JTextComponent && component != trapPort)
				((JTextComponent) component).setText("");
		// The version label is a JLabel, so it is reset separately.
		version.setText("---");
	}
}
