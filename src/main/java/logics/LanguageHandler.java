package logics;

import gui.SzenarioAnalysisPanel;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Class LanguageHandler handles the 
 * available languages for the TTB.
 *
 */
public class LanguageHandler {
	
	/** List of all available languages. */
	private List<Locale> languageList = new ArrayList<Locale>();
	
	/** The chosen language. */
	private Locale activeLanguage = null;
	
	/** The language strings. */
	private ResourceBundle languageStrings;
	
	/** The reference to the option handler. */
	private OptionHandler optHandler;
	
	/**
	 * Instantiates a new language handler.
	 *
	 * @param strings the language strings
	 * @param opts the reference to the option handler
	 */
	public LanguageHandler(ResourceBundle strings, OptionHandler opts) {
		languageStrings = strings;
		optHandler = opts;
	}
	
	/**
	 * Check for available languages and add them
	 * to the language list.
	 */
	public void checkForAvailableLanguages() {
		try {
			// toURI() before getPath() decodes escaped characters such as spaces in the install
			// path. When run from a class directory instead of an archive, this path is a
			// directory and the else branch below reports it.
			String jarFileName = new File(SzenarioAnalysisPanel.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getPath();
			
			File jarCheckFile = new File(jarFileName);
			if (jarCheckFile.exists() && jarCheckFile.isFile()) {
				try {
					ZipFile jarFile = new ZipFile(jarFileName);
					Enumeration<? extends ZipEntry> entries = jarFile.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (!entry.isDirectory()) {
							String filename = entry.getName();
							// expected form: language/Language_xx_YY.properties
							if (filename.startsWith("language/Language_")) {
								if (filename.endsWith(".properties")) {
									// Only the exact form "language/" + "Language_" (18 chars) +
									// "xx_YY" (5) + ".properties" (11) = 34 is accepted. Names
									// with a variant or without a country are skipped.
									if (filename.length() == 34) {
										// Chars 18-19 are the language and 21-22 the country, so
										// "language/Language_de_DE.properties" gives de_DE.
										Locale loc = new Locale(filename.substring(18, 20), filename.substring(21, 23));
										languageList.add(loc);
									}
								}
							}
						}
					}
					jarFile.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(new JFrame(), "Error when trying to read archive containing language files: " + e.getMessage(), "Language Handler", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(), "Unable to detect archive containing language files.", "Language Handler", JOptionPane.ERROR_MESSAGE);
			}
		} catch (URISyntaxException e) {
			System.out.println("jar: " + e.getMessage());
		}
	}
	
	/**
	 * Sets the active language by comparing the language and
	 * country parts of the option value to the available languages.
	 * If the chosen language is not available, the first one in the language list
	 * will be selected.
	 *
	 * @param optionValue the chosen language code, e.g. "deDE"
	 */
	public void setActiveLanguage(String optionValue) {
		Iterator<Locale> locIt = languageList.iterator();
		while (locIt.hasNext()) {
			Locale loc = locIt.next();
			// optionValue must be non-null and at least four characters, as in "deDE" giving "de"
			// and "DE". Shorter values throw StringIndexOutOfBoundsException.
			if (loc.getLanguage().equals(optionValue.substring(0, 2))) {
				if (loc.getCountry().equals(optionValue.substring(2, 4))) {
					// There is no break, so the last matching locale wins. activeLanguage is not
					// cleared first, so an earlier choice stays when nothing matches, and the
					// fallback below is then skipped.
					activeLanguage = loc;
				}
			}
		}
		
		//if chosen language is not available
		if (activeLanguage == null) {
			//choose first available language as default
			if (languageList.size() > 0) {
				// "First" follows the entry order of the archive, not any sorting.
				activeLanguage = languageList.get(0);
				//update option file
				optHandler.setOptionLanguage(activeLanguage.getLanguage() + activeLanguage.getCountry());
				// The fallback is persisted so the next start finds a matching code in the options
				// file.
				optHandler.writeOptions();
			}
		}
		
		// With an empty language list, the bundle passed to the constructor stays in use.
		if (activeLanguage != null) {
			languageStrings = ResourceBundle.getBundle("language.Language", activeLanguage);
		}
	}
	
	/**
	 * Sets the active language based on selection in GUI by
	 * getting displayed language name and finding
	 * the correct locale.
	 *
	 * @param languageName the language name as string
	 */
	public void setActiveLanguageByName(String languageName) {
		Iterator<Locale> locIt = languageList.iterator();
		while (locIt.hasNext()) {
			Locale loc = locIt.next();
			// The display name is rendered in the default locale, so languageName must come from
			// getAvailableLanguagesAsString under the same default. Locales sharing a language but
			// not a country look alike here, and the last one wins.
			if (loc.getDisplayLanguage().equals(languageName)) {
				activeLanguage = loc;
			}
		}
		
		// activeLanguage must be set by now; getBundle throws NullPointerException for a null
		// locale, before the option file is touched.
		languageStrings = ResourceBundle.getBundle("language.Language", activeLanguage);
		//update option file
		optHandler.setOptionLanguage(activeLanguage.getLanguage() + activeLanguage.getCountry());
		optHandler.writeOptions();
	}
	
	/**
	 * Gets the available languages as string to display in GUI.
	 * Language names are separated by "###".
	 *
	 * @return the languages as string
	 */
	public String getAvailableLanguagesAsString() {
		// The separator goes only between names, e.g. [de_DE, en_GB] under an English default
		// locale gives "German###English". An empty list gives "".
		String languages = "";
		int i = 0;
		Iterator<Locale> langIt = languageList.iterator();
		while (langIt.hasNext()) {
			Locale l = langIt.next();
			if (i > 0) {
				languages += "###";
			}
			languages += l.getDisplayLanguage();
			i++;
		}
		
		return languages;
	}

	/**
	 * Gets the language strings.
	 *
	 * @return the language strings
	 */
	public ResourceBundle getLanguageStrings() {
		return languageStrings;
	}

	/**
	 * Sets the language strings.
	 *
	 * @param languageStrings the new language strings
	 */
	public void setLanguageStrings(ResourceBundle languageStrings) {
		this.languageStrings = languageStrings;
	}

	/**
	 * Gets the active language.
	 *
	 * @return the active language
	 */
	public Locale getActiveLanguage() {
		return activeLanguage;
	}

	/**
	 * Gets the language list.
	 *
	 * @return the language list
	 */
	public List<Locale> getLanguageList() {
		// This is the live list, not a copy, so changes by callers affect later matching.
		return languageList;
	}

	/**
	 * Sets the language list.
	 *
	 * @param languageList the new language list
	 */
	public void setLanguageList(List<Locale> languageList) {
		this.languageList = languageList;
	}
}
