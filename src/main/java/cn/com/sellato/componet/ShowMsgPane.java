package cn.com.sellato.componet;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The output pane: each message is a new line, translated, with the time first when asked.
 */
public class ShowMsgPane {

	public static void showMsg(JTextPane pane, String text, boolean withTime) {
		// Passes through I18NBundle.getString, so the "key@rest" and "prefix label.key" forms work
		// here too.
		String line = I18NBundle.getString(text) + "\n";
		if (withTime)
			line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line;
		Document doc = pane.getDocument();
		try {
			// Moving the caret to the end keeps the newest line in view.
			doc.insertString(doc.getLength(), line, null);
			pane.setCaretPosition(doc.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
