/*
 * Panel that edits the SMS alert settings held by the model and sends a test message. The
 * constructor fills the port list from the model, loads the saved SmsInfo into the fields and
 * wires both buttons itself. Each button builds a fresh SmsInfo from the fields. Save stores it;
 * test stores it and then tests with the object the model returns.
 */
package cn.com.sellato.view.panel;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AACheckbox;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.main.SnmpModel;

/**
 * The SMS alert settings (modem port, baud rate, numbers, PDU mode, message length) and a test
 * message.
 */
public class SMSPanel extends AAPanel {

	private static final long serialVersionUID = 1L;

	private final SnmpModel model;

	private final JComboBox<String> comPort = new JComboBox<String>();

	private final JComboBox<String> baud = new JComboBox<String>(new String[] { "2400", "4800", "9600", "19200", "38400", "57600", "115200" });

	private final JTextField mobileNums = new JTextField();

	private final JTextField msgLen = new JTextField();

	private final AACheckbox usePDU = new AACheckbox("label.usepdu");

	private final AAButton save = new AAButton("label.save");

	private final AAButton test = new AAButton("label.test");

	public SMSPanel(SnmpModel model) {
		this.model = model;
		for (String port : model.getPorts())
			comPort.addItem(port);
		// Editable, so a port or rate missing from the lists can be typed, and a saved value
		// outside them still shows.
		comPort.setEditable(true);
		baud.setEditable(true);
		SmsInfo info = model.getSmsInfo();
		comPort.setSelectedItem(info.getComPort());
		baud.setSelectedItem(info.getBit());
		mobileNums.setText(info.getMobileNums());
		usePDU.setSelected(info.isUsePDU());
		msgLen.setText(info.getMsgLen());
		setLayout(new GridLayout(0, 2, 6, 6));
		add(new AALabel("label.comport"));
		add(comPort);
		add(new AALabel("label.baud"));
		add(baud);
		add(new AALabel("label.mobilenums"));
		add(mobileNums);
		add(new AALabel("label.msglen"));
		add(msgLen);
		add(usePDU);
		add(new JLabel());
		add(save);
		add(test);
		save.addActionListener(e -> {
			model.updateSmsInfo(smsInfo());
			ShowMsgPane.showMsg(model._showMsg, "label.OperationSuccess", true);
		});
		test.addActionListener(e -> {
			SmsInfo sms = model.updateSmsInfo(smsInfo());
			String result = model.testSms(sms);
			// Only a result equal to "success" counts; any other text, null included, shows the
			// failure message.
			ShowMsgPane.showMsg(model._showMsg, "success".equals(result) ? "label.success" : "label.failure", true);
		});
	}

	private SmsInfo smsInfo() {
		SmsInfo info = new SmsInfo();
		// Typed entries lose their leading and trailing spaces before they are stored.
		info.setComPort(String.valueOf(comPort.getSelectedItem()).trim());
		info.setBit(String.valueOf(baud.getSelectedItem()).trim());
		info.setMobileNums(mobileNums.getText().trim());
		info.setUsePDU(usePDU.isSelected());
		info.setMsgLen(msgLen.getText().trim());
		return info;
	}
}
