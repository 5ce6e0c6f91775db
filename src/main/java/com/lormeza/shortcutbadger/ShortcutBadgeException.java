package com.lormeza.shortcutbadger;

/**
 * Checked exception that carries only a message; no cause is wrapped.
 */
@Deprecated
public class ShortcutBadgeException extends Exception {

	public ShortcutBadgeException(String string) {
		super(string);
	}

}
