package cn.com.sellato.componet;

import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is a key, translated again on a language change.
 */
public class AATitleBorder extends TitledBorder implements I18NListener {

	private static final long serialVersionUID = 1L;

	private final String key;

	public AATitleBorder(String key) {
		super(I18NBundle.getString(key));
		this.key = key;
		I18NBundle.addListener(this);
	}

	@Override
	public void changeLang() {
		// setTitle changes only the text; the panel holding the border must repaint for it to
		// show.
		setTitle(I18NBundle.getString(key));
	}
}
