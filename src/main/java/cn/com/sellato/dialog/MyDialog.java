package cn.com.sellato.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.main.SNMPMainJFrame;

/**
 * The program's message, confirm, input and about dialogs; texts are translated.
 */
public class MyDialog {

	/**
	 * A null parent puts the box in the middle of the screen.
	 */
	public static void showMessageDialog(String text, String title) {
		JOptionPane.showMessageDialog(null, I18NBundle.getString(text), I18NBundle.getString(title),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** 0 when the user answers yes. */
	public static int showConfirmDialog(String text) {
		// Closing the window gives -1, so test for 0 rather than for the no answer.
		return JOptionPane.showConfirmDialog(null, I18NBundle.getString(text), "", JOptionPane.YES_NO_OPTION);
	}

	/** Puts the typed subnet or address, or null, in SNMPMainJFrame._ipString. */
	public static void showInputDialog() {
		SNMPMainJFrame._ipString = JOptionPane.showInputDialog(null, I18NBundle.getString("label.inputip"));
	}

	public static void showAboutDialog(Component parent) {
		JOptionPane.showMessageDialog(parent, I18NBundle.getString("label.aboutinfo"), I18NBundle.getString("label.about"),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
