/*
 * Names the locales the app uses. DEFAULT and TRADITION are the same traditional Chinese locale.
 */
package com.bratelor.process.finals;

import java.util.Locale;

public interface LocaleSet {

	public static final Locale DEFAULT = Locale.TRADITIONAL_CHINESE;
	public static final Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
	public static final Locale TRADITION = Locale.TRADITIONAL_CHINESE;
	public static final Locale ENGLISH = Locale.ENGLISH;
	public static final Locale JAPAN = Locale.JAPANESE;
	
}
