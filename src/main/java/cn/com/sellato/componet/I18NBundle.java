/*
 * Keeps the one bundle of texts for the current language and the set of components that show them.
 * Components register through addListener, and getString resolves texts against the current
 * bundle. A changeXX call swaps the bundle and then calls changeLang on each listener still alive,
 * so each one re-reads its keys.
 */
package cn.com.sellato.componet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the bundle of the current language (i18n/messages, English base) and tells every
 * registered listener when it changes.
 */
public class I18NBundle {

	/**
	 * With no fallback to the default locale, a language that has no bundle raises
	 * MissingResourceException, and change answers that with the root bundle.
	 */
	private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	private static ResourceBundle bundle = ResourceBundle.getBundle("i18n/messages", Locale.ROOT, CONTROL);

	/**
	 * Weak keys let a component that is no longer referenced drop out of the set without being
	 * removed. Wrapping the set in synchronizedSet makes concurrent adds and the copy in change
	 * consistent.
	 */
	private static final Set<I18NListener> listeners = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<I18NListener, Boolean>()));

	public static void addListener(I18NListener listener) {
		listeners.add(listener);
	}

	/**
	 * A key gives its translation, "key@rest" the translation followed by rest, "prefix label.key"
	 * the prefix followed by the translation; anything else comes back as it is.
	 */
	public static String getString(String text) {
		if (text == null)
			return null;
		if (bundle.containsKey(text))
			return bundle.getString(text);
		// For "label.scanfinished@ 5" the whole text is not a key, at is 18, and the result is the
		// translation of label.scanfinished followed by " 5". The check at > 0 skips a text that
		// starts with '@'.
		int at = text.indexOf('@');
		if (at > 0 && bundle.containsKey(text.substring(0, at)))
			return bundle.getString(text.substring(0, at)) + text.substring(at + 1);
		int label = text.indexOf("label.");
		if (label > 0 && bundle.containsKey(text.substring(label)))
			return text.substring(0, label) + bundle.getString(text.substring(label));
		return text;
	}

	private static void change(Locale locale) {
		try {
			bundle = ResourceBundle.getBundle("i18n/messages", locale, CONTROL);
		} catch (MissingResourceException e) {
			bundle = ResourceBundle.getBundle("i18n/messages", Locale.ROOT, CONTROL);
		}
		// The ArrayList constructor copies the set through toArray, which the synchronized set
		// locks. The loop therefore runs on a snapshot, and a listener added during changeLang
		// waits for the next change.
		for (I18NListener listener : new ArrayList<I18NListener>(listeners))
			listener.changeLang();
	}

	public static void changeCN() {
		change(Locale.SIMPLIFIED_CHINESE);
	}

	public static void changeTW() {
		change(Locale.TRADITIONAL_CHINESE);
	}

	public static void changeUS() {
		// English is the root bundle itself, so it is loaded with Locale.ROOT.
		change(Locale.ROOT);
	}

	public static void changeFR() {
		change(Locale.FRENCH);
	}

	public static void changeDE() {
		change(Locale.GERMAN);
	}

	public static void changeIT() {
		change(Locale.ITALIAN);
	}

	public static void changePL() {
		change(new Locale("pl"));
	}

	public static void changePT() {
		change(new Locale("pt"));
	}

	public static void changeRUS() {
		change(new Locale("ru"));
	}

	public static void changeSP() {
		change(new Locale("es"));
	}

	public static void changeUKR() {
		change(new Locale("uk"));
	}

	public static void changeTUR() {
		change(new Locale("tr"));
	}
}
