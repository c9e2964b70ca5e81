package cn.com.sellato.componet;

import javax.swing.JPanel;

/**
 * A panel that repaints on a language change, so that its translated border title shows.
 */
public class AAPanel extends JPanel implements I18NListener {

	private static final long serialVersionUID = 1L;

	public AAPanel() {
		I18NBundle.addListener(this);
	}

	@Override
	public void changeLang() {
		// repaint is only queued, so the border's new title shows whichever listener runs first.
		repaint();
	}
}
