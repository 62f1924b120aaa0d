/*
 * Checks language lookup against the built jar. Two locales are found, and a settings code such as
 * deDE selects a locale and its strings. An unknown code falls back to the first locale found, and
 * each switch is written back as the first settings line.
 */
package logics;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/** Runs from target/: the languages are looked up in SzenarioAnalysis.jar. */
public class LanguageHandlerIT {

	private File settings = new File("LanguageHandlerIT.ttb");
	private OptionHandler opt;
	private LanguageHandler lang;

	@Before
	public void start() {
		// Each test starts from freshly written default settings, so the first line begins as
		// deDE.
		settings.delete();
		opt = new OptionHandler(settings.getPath());
		opt.writeInitialOptionsFile();
		lang = new LanguageHandler(null, opt);
		lang.checkForAvailableLanguages();
	}

	@Test
	public void languagesOfTheJarAreFoundAndTheOneOfTheSettingsIsSet() {
		assertEquals(2, lang.getLanguageList().size());
		assertEquals(true, lang.getLanguageList().containsAll(Arrays.asList(Locale.GERMANY, Locale.US)));
		lang.setActiveLanguage("deDE");
		assertEquals(Locale.GERMANY, lang.getActiveLanguage());
		assertEquals("TTB Szenario-Analyse - Version ", lang.getLanguageStrings().getString("gui_title"));
	}

	@Test
	public void unknownLanguageFallsBackToTheFirstFoundAndIsSaved() throws Exception {
		lang.setActiveLanguage("xxYY");
		Locale first = lang.getLanguageList().get(0);
		assertEquals(first, lang.getActiveLanguage());
		// The saved code joins language and country, for example de plus DE gives deDE.
		assertEquals(first.getLanguage() + first.getCountry(), Files.readAllLines(settings.toPath()).get(0));
	}

	@Test
	public void switchingByDisplayNameRelabelsAndIsSaved() throws Exception {
		lang.setActiveLanguage("deDE");
		lang.setActiveLanguageByName(Locale.US.getDisplayLanguage());
		assertEquals("TTB Scenario Analysis - Version ", lang.getLanguageStrings().getString("gui_title"));
		assertEquals("enUS", Files.readAllLines(settings.toPath()).get(0));
	}

	@Test
	public void noLanguageFoundLeavesNoActiveLanguageForTheStartToReport() {
		// Without checkForAvailableLanguages the list stays empty, so even a known code leaves the
		// active language null.
		LanguageHandler none = new LanguageHandler(null, opt);
		none.setActiveLanguage("deDE");
		assertEquals(null, none.getActiveLanguage());
	}
}
