/*
 * Keeps the translation key of each tab added through myAddTab, so that changeLang can retitle
 * every tab in the new language.
 */
package cn.com.sellato.componet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tab titles are keys, translated again on a language change.
 */
public class AAJTabbedPane extends JTabbedPane implements I18NListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Index i holds the key of tab i, since changeLang matches keys to titles by position. Tabs
	 * must therefore be added only through myAddTab.
	 */
	private final List<String> keys = new ArrayList<String>();

	public AAJTabbedPane() {
		I18NBundle.addListener(this);
	}

	public void myAddTab(String key, Component component) {
		keys.add(key);
		addTab(I18NBundle.getString(key), component);
	}

	@Override
	public void changeLang() {
		for (int i = 0; i < keys.size(); i++)
			setTitleAt(i, I18NBundle.getString(keys.get(i)));
	}
}
