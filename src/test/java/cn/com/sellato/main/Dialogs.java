package cn.com.sellato.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Answers the next modal dialog the way a user would: types the text, then clicks the button. */
class Dialogs {

	/** Pairs of text (null for none) and button, one pair for each dialog in turn. */
	static void answer(final String... steps) {
		Thread user = new Thread(() -> {
			Window previous = null;
			for (int step = 0; step < steps.length; step += 2)
				for (int i = 0; i < 100; i++) {
					AbstractButton target = null;
					for (Window window : Window.getWindows())
						if (window instanceof JDialog && window.isShowing() && window != previous
								&& (target = find(window, steps[step], steps[step + 1])) != null) {
							previous = window;
							break;
						}
					if (target != null) {
						SwingUtilities.invokeLater(target::doClick);
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
		});
		user.setDaemon(true);
		user.start();
	}

	private static AbstractButton find(Container container, String text, String button) {
		AbstractButton found = null;
		for (Component component : container.getComponents()) {
			if (text != null && component instanceof JTextComponent && ((JTextComponent) component).isEditable())
				((JTextComponent) component).setText(text);
			if (component instanceof AbstractButton && button.equals(((AbstractButton) component).getText()))
				found = (AbstractButton) component;
			else if (component instanceof Container && found == null)
				found = find((Container) component, text, button);
		}
		return found;
	}

	/** A private field of the main window, as a user sees its control. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object frame, String name) throws Exception {
		Field field = SNMPMainJFrame.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(frame);
	}

	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
	}
}
