/*
 * Starts the application: it reads the options file, picks the interface language from it, then
 * wires the action listener, scenario analyzer and GUI together and shows the main window. The
 * order of the wiring steps matters. The analyzer needs the listener's scenario selector, so the
 * listener is built first and receives the analyzer afterwards through setAnalyzer, and the GUI is
 * then built with that listener. Launch stops with an error dialog when no active language or no
 * language strings can be loaded.
 */
import gui.GuiActionListener;
import gui.SzenarioAnalysisGUI;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;

public class SzenarioAnalysis {
	
	private static String VERSION = "1.0";
	private static String optionsFile = "settings.ttb";
	private static int windowHeight = 334;
	private static int windowWidth = 600;
	private static SzenarioAnalysisGUI gui;
	private static GuiActionListener guiListener;
	private static LanguageHandler langHandler;
	private static Locale language;
	private static ResourceBundle langStrings;
	private static ScenarioAnalyzer analyzer;

	public static void main(String[] args) throws IOException, InterruptedException {
		
		// Load options from settings.ttb
		OptionHandler optHandler = new OptionHandler(optionsFile);
		// A result of -1 or 0 leads to writing an initial options file; any other value keeps the
		// options as read.
		int optRead = optHandler.readOptions();
		
		// Create initial options file in case that no settings.ttb is available
		if (optRead == -1 || optRead == 0) {
			optHandler.writeInitialOptionsFile();
		}

		// Get available language packs and set interface language appropriate to
		// options file
		langHandler = new LanguageHandler(langStrings, optHandler);
		langHandler.checkForAvailableLanguages();

		langHandler.setActiveLanguage(optHandler.getOptionLanguage());

		// When language data cannot be loaded, both branches end the process with exit code 0 once
		// the dialog is closed.
		if (langHandler.getActiveLanguage() != null) {
			language = langHandler.getActiveLanguage();
			langStrings = langHandler.getLanguageStrings();
			if (langStrings == null) {
				JOptionPane.showMessageDialog(new JFrame(),
						"Error while reading language Strings. Aborting launch of program.",
						"TTB SzenarioAnalysis", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

		} else {
			JOptionPane.showMessageDialog(new JFrame(), "Unable to load language data. Aborting launch of program.",
					"TTB SzenarioAnalysis", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		// gui has not been created yet, so the listener receives null for it, and null for the
		// analyzer, which setAnalyzer fills in right after.
		guiListener = new GuiActionListener(langHandler, gui, optHandler, null);
		analyzer = new ScenarioAnalyzer(optHandler, guiListener.getScenarioSelector(), langHandler, VERSION);
		guiListener.setAnalyzer(analyzer);
		gui = new SzenarioAnalysisGUI(windowWidth, windowHeight, guiListener, langHandler, optHandler);

		gui.setVersion(VERSION);

		gui.showMainWindow();
		
		// The language selector is added only after the main window is shown, and it gets the
		// active language chosen above.
		gui.addLanguageSelector(langHandler.getAvailableLanguagesAsString(), language);

		// Runs last because it writes the preloaded scenario name into the GUI's text field, which
		// must exist by then.
		guiListener.handleInitialOptionScenarioSelection();

	}

	public static void debugPrint(String message) {
		System.out.println("DEBUG: " + message);
	}
}
