/*
 * Panel that shows and edits one card's base data in a two-column grid of labels and fields,
 * starting fully disabled. The two getBaseInfo variants fill the company ID and short name, either
 * by querying the card at the model's local IP or from a search reply. Both then fill the MAC and
 * the stored device fields through showDevice. Apply sends the edited values to the card at the
 * local IP and then stores them through the model.
 */
package cn.com.sellato.view.panel;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.SearchAction;

/**
 * The selected card's MAC, company ID and short name (kept on the card) and its name, address and
 * description (kept in the DEVICE row).
 */
public class BaseInfoPanel extends AAPanel {

	private static final long serialVersionUID = 1L;

	private final SNMPMainJFrame frame;

	public JTextField base_Mac = new JTextField();

	private final JTextField companyId = new JTextField();

	private final JTextField shortName = new JTextField();

	private final JTextField name = new JTextField();

	private final JTextField address = new JTextField();

	private final JTextField description = new JTextField();

	private final AAButton apply = new AAButton("label.apply");

	public BaseInfoPanel(SNMPMainJFrame frame) {
		this.frame = frame;
		base_Mac.setEditable(false);
		setLayout(new GridLayout(0, 2, 6, 6));
		add(new AALabel("label.macaddress"));
		add(base_Mac);
		add(new AALabel("label.companyid"));
		add(companyId);
		add(new AALabel("label.shortname"));
		add(shortName);
		add(new AALabel("label.ipname"));
		add(name);
		add(new AALabel("label.address"));
		add(address);
		add(new AALabel("label.description"));
		add(description);
		add(new JLabel());
		add(apply);
		setEnabledAll(false);
	}

	/**
	 * Adds the apply listener; calling it twice would send each change twice.
	 */
	public void processComponents() {
		apply.addActionListener(e -> {
			SnmpModel model = frame._snmpModel;
			SNMPInfo info = model.getSnmpInfo(base_Mac.getText());
			info.setMacAddress(base_Mac.getText());
			// The stored row takes the model's current local IP as its address.
			info.setIpAddress(model.getLocalIP());
			info.setCompanyID(companyId.getText().trim());
			info.setShortname(shortName.getText().trim());
			info.setName(name.getText().trim());
			info.setAddress(address.getText().trim());
			info.setDescription(description.getText().trim());
			boolean result = model.setBaseInfo(Arrays.asList(model.getLocalIP()), info);
			// A cancel during setBaseInfo ends here, so nothing is stored and no message is shown.
			if (model._isCancel)
				return;
			model.updateSnmpInfo(info);
			ShowMsgPane.showMsg(frame.showMsg, result ? "label.OperationSuccess" : "label.operationfailure", true);
		});
	}

	/** A card on a scanned subnet: company ID and short name from the card. */
	public void getBaseInfo(IpInfo info) {
		SearchAction action = new SearchAction(frame._snmpModel.getLocalIP());
		// If get companyid fails, get shortname is skipped and message11 is shown, but the action
		// is still closed.
		try {
			companyId.setText(action.executeCommand("get companyid"));
			shortName.setText(action.executeCommand("get shortname"));
		} catch (IOException e) {
			ShowMsgPane.showMsg(frame.showMsg, "label.message11", true);
		} finally {
			action.close();
		}
		// Runs after a failed query too, so the MAC and stored fields still fill.
		showDevice(info.getMacAddress());
	}

	/** A card found by multicast search: company ID and short name from its search reply. */
	public void getBaseInfo(String ip, SNMPInfo info) {
		companyId.setText(info.getCompanyID());
		shortName.setText(info.getShortname());
		showDevice(info.getMacAddress());
	}

	private void showDevice(String mac) {
		base_Mac.setText(mac);
		SNMPInfo device = frame._snmpModel.getSnmpInfo(mac);
		name.setText(device.getName());
		address.setText(device.getAddress());
		description.setText(device.getDescription());
	}

	public void setEnabledAll(boolean enable) {
		// Includes the labels, the read-only MAC field and the apply button.
		for (Component component : getComponents())
			component.setEnabled(enable);
	}

	public void clearValue() {
		// Empties every text field, the MAC field included.
		for (Component component : getComponents())
			if (component instanceof JTextField)
				((JTextField) component).setText("");
	}
}
