package cn.com.sellato.componet;

import javax.swing.JLabel;

/**
 * A JLabel whose text is a key, shown translated and translated again on a language change.
 */
public class AALabel extends JLabel implements I18NListener {

	private static final long serialVersionUID = 1L;

	private String key;

	public AALabel() {
		// Both constructors register here. The listener set is weak, so this does not keep the
		// label alive.
		I18NBundle.addListener(this);
	}

	public AALabel(String key) {
		this();
		setText(key);
	}

	@Override
	public void setText(String key) {
		// Keeps the key, not the translation, for changeLang.
		this.key = key;
		super.setText(I18NBundle.getString(key));
	}

	@Override
	public void changeLang() {
		super.setText(I18NBundle.getString(key));
	}
}
