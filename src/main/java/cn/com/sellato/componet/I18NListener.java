package cn.com.sellato.componet;

/**
 * Implemented by everything whose text follows the chosen language.
 */
public interface I18NListener {

	/**
	 * Interface fields are implicitly public, static and final: one instance for all implementers.
	 */
	I18NBundle bd = new I18NBundle();

	void changeLang();
}
