/*
 * Password prompt, modal or modeless as the caller chooses. OK copies the typed password into
 * SnmpModel's shared static field and records success, while Cancel or closing the window only
 * disposes. Callers show the dialog and then read getReturnValue to learn which happened.
 */
package cn.com.sellato.dialog;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.main.SnmpModel;

/**
 * Asks for a card's password; OK keeps it in SnmpModel._passwordStr.
 */
public class LoginDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 1, so every way out other than OK reads as cancelled.
	 */
	private int returnValue = 1;

	public LoginDialog(Frame owner, boolean modal) {
		super(owner, I18NBundle.getString("label.login"), modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		final JPasswordField password = new JPasswordField(15);
		AAButton ok = new AAButton("label.ok");
		AAButton cancel = new AAButton("label.cancel");
		ok.addActionListener(e -> {
			// Written before dispose, so a caller that resumes when a modal dialog closes already
			// finds the password set.
			SnmpModel._passwordStr = new String(password.getPassword());
			returnValue = 0;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new AALabel("label.password"));
		getContentPane().add(password);
		getContentPane().add(ok);
		getContentPane().add(cancel);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	/** 0 for OK, 1 for Cancel or a closed window. */
	public int getReturnValue() {
		return returnValue;
	}
}
