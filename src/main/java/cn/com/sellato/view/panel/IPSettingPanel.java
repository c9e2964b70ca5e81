/*
 * Panel that edits one card's network settings in a two-column grid; it starts disabled, and the
 * MAC field always stays disabled. The DHCP and static radio buttons share one group and enable or
 * disable the address, mask and gateway fields. Submit validates the three addresses and builds
 * the new settings; it skips unchanged ones, and once the model accepts them it clears the frame
 * and rescans. setDNSValue reads the DNS pair from the card, and the DNS apply button writes it
 * back as one comma-joined string.
 */
package cn.com.sellato.view.panel;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.ip.SearchIP;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SearchAction;

/**
 * The selected card's address (DHCP or static) and its two DNS servers.
 */
public class IPSettingPanel extends AAPanel {

	private static final long serialVersionUID = 1L;

	/** Shown by SnmpModel.submitIpInfo when the gateway lies outside the mask. */
	public static AALabel errorMaskLable = new AALabel("label.errormask");

	private final SNMPMainJFrame frame;

	public JTextField macaddress_tf = new JTextField();

	public JRadioButton radioButton_dhcp = new JRadioButton(I18NBundle.getString("label.dhcp"));

	public JRadioButton radioButton_staticIP = new JRadioButton(I18NBundle.getString("label.staticip"));

	public JTextField ip = new JTextField();

	public JTextField mask = new JTextField();

	public JTextField gateway = new JTextField();

	public AAButton bt_ipSubmit = new AAButton("label.submit");

	private final JTextField dns1 = new JTextField();

	private final JTextField dns2 = new JTextField();

	private final AAButton bt_dns = new AAButton("label.apply");

	public IPSettingPanel(SNMPMainJFrame frame) {
		this.frame = frame;
		ButtonGroup group = new ButtonGroup();
		group.add(radioButton_dhcp);
		group.add(radioButton_staticIP);
		errorMaskLable.setVisible(false);
		setLayout(new GridLayout(0, 2, 6, 6));
		add(new AALabel("label.macaddress"));
		add(macaddress_tf);
		add(radioButton_dhcp);
		add(radioButton_staticIP);
		add(new AALabel("label.ipaddress"));
		add(ip);
		add(new AALabel("label.mask"));
		add(mask);
		add(new AALabel("label.gateway"));
		add(gateway);
		add(errorMaskLable);
		add(bt_ipSubmit);
		add(new AALabel("label.dns1"));
		add(dns1);
		add(new AALabel("label.dns2"));
		add(dns2);
		add(new JLabel());
		add(bt_dns);
		setEnabledAll(false);
	}

	public void processComponents() {
		// Register once; a second call would duplicate every listener.
		radioButton_dhcp.addActionListener(e -> setAddressEnabled(false));
		radioButton_staticIP.addActionListener(e -> setAddressEnabled(true));
		bt_ipSubmit.addActionListener(e -> submit());
		bt_dns.addActionListener(e -> {
			SnmpModel model = frame._snmpModel;
			try {
				boolean result = model.setDNS(macaddress_tf.getText().trim(), model.getLocalIP(), mask.getText().trim(),
						gateway.getText().trim(), dns1.getText().trim() + "," + dns2.getText().trim());
				ShowMsgPane.showMsg(frame.showMsg, result ? "label.OperationSuccess" : "label.operationfailure", true);
			} catch (IOException ex) {
				ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
			}
		});
	}

	private void setAddressEnabled(boolean enable) {
		ip.setEnabled(enable);
		mask.setEnabled(enable);
		gateway.setEnabled(enable);
	}

	private void submit() {
		IpInfo target = new IpInfo();
		target.setMacAddress(macaddress_tf.getText().trim());
		target.setDhcp(radioButton_dhcp.isSelected());
		target.setIpAddress(ip.getText().trim());
		target.setMask(mask.getText().trim());
		target.setGateway(gateway.getText().trim());
		// All three are checked in both modes, so DHCP still needs valid text in the disabled
		// fields.
		if (!frame.checkIP(target.getIpAddress()) || !frame.checkIP(target.getMask())
				|| !frame.checkIP(target.getGateway())) {
			ShowMsgPane.showMsg(frame.showMsg, "label.invalidip", true);
			return;
		}
		SNMPInfo snmp = new SNMPInfo();
		snmp.setDhcpStatus(target.isDhcp() ? "1" : "0");
		// For a card found by multicast search, the DNS of frame.oldSnmpInfo is kept instead of
		// the fields.
		snmp.setDNS("1".equals(frame.ismulticast) ? frame.oldSnmpInfo.getDNS()
				: dns1.getText().trim() + "," + dns2.getText().trim());
		// Nothing is sent when the frame finds no difference from the current settings.
		if (!frame.ipInfohavechange(target, snmp)) {
			ShowMsgPane.showMsg(frame.showMsg, "label.nochange", true);
			return;
		}
		if (frame._snmpModel.submitIpInfo(target, snmp)) {
			// scan again once the card answers at its new address
			frame._snmpModel.setLocalIP(target.getIpAddress());
			// The form is cleared and disabled while the new scan runs.
			frame.clearValue();
			frame.setEnabledAll(false);
			new SearchIP(frame.getAllIPList(), frame._snmpModel, true).start();
		}
	}

	/** DNS 1 and 2 from the card's "dns1,dns2". */
	public void setDNSValue() {
		SearchAction action = new SearchAction(frame._snmpModel.getLocalIP());
		try {
			String[] dns = (action.executeCommand("get dns") + ",").split(",");
			dns1.setText(dns[0]);
			dns2.setText(dns.length > 1 ? dns[1] : "");
		} catch (IOException e) {
			ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
		} finally {
			action.close();
		}
	}

	@Override
	public void changeLang() {
		// The radio buttons are plain JRadioButton with text from I18NBundle, so they are
		// relabelled here.
		radioButton_dhcp.setText(I18NBundle.getString("label.dhcp"));
		radioButton_staticIP.setText(I18NBundle.getString("label.staticip"));
		super.changeLang();
	}

	public void setEnabledAll(boolean enable) {
		for (Component component : getComponents())
			component.setEnabled(enable);
		// Re-disabled after the loop so the MAC never becomes editable.
		macaddress_tf.setEnabled(false);
	}

	public void clearValue() {
		for (Component component : getComponents())
			if (component instanceof JTextField)
				((JTextField) component).setText("");
		// The shared mask error label is hidden along with the values.
		errorMaskLable.setVisible(false);
	}
}
