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
		// doClick on a button that opens a modal dialog blocks until the dialog closes. The
		// answers therefore come from a separate thread that must be started before the click.
		Thread user = new Thread(() -> {
			Window previous = null;
			// steps holds pairs: the even index is text to type, or null, and the next index is
			// the button label.
			for (int step = 0; step < steps.length; step += 2)
				for (int i = 0; i < 100; i++) {
					AbstractButton target = null;
					for (Window window : Window.getWindows())
						if (window instanceof JDialog && window.isShowing() && window.isActive()
								&& window != previous
								&& (target = find(window, steps[step], steps[step + 1])) != null) {
							previous = window;
							break;
						}
					if (target != null) {
						// The click is posted to the event thread rather than made from this
						// thread.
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
		// As a daemon, a thread still waiting for a dialog that never comes does not keep the JVM
		// alive.
		user.setDaemon(true);
		user.start();
	}

	private static AbstractButton find(Container container, String text, String button) {
		AbstractButton found = null;
		for (Component component : container.getComponents()) {
			// Every editable text component passed is filled, including ones after the button on
			// the same level.
			if (text != null && component instanceof JTextComponent && ((JTextComponent) component).isEditable())
				((JTextComponent) component).setText(text);
			// Buttons are matched by their visible text, so labels follow the current language.
			if (component instanceof AbstractButton && button.equals(((AbstractButton) component).getText()))
				found = (AbstractButton) component;
			else if (component instanceof Container && found == null)
				found = find((Container) component, text, button);
		}
		return found;
	}

	/** A private control of a window or panel, as a user sees it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** A click on the card's row of the main window's table. */
	static void select(SNMPMainJFrame frame, String ip) {
		java.awt.Rectangle cell = SNMPMainJFrame.jTable1.getCellRect(frame.ipStrList.indexOf(ip), 0, true);
		// The click lands 2 pixels inside the first cell of the card's row.
		SNMPMainJFrame.jTable1.dispatchEvent(new java.awt.event.MouseEvent(SNMPMainJFrame.jTable1,
				java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false));
	}

	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// This waits up to 150 polls of 100 ms, about 15 seconds, and returns without failing, so
		// callers assert afterwards.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
	}
}
