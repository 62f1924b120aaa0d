package logics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Class OptionHandler handles all options
 * set in the options file.
 *
 */
public class OptionHandler {
	
	//initial options
	/** The default language. */
	private final String optionDefaultLanguage = "deDE";
	
	/** The default railworks path. */
	private final String optionDefaultRwPath = "C:\\Program Files (x86)\\Steam\\steamapps\\common\\RailWorks";
	
	/** The default scenario path. */
	private final String optionDefaultScenarioPath = "none";
	
	/** The options file name. */
	private String optionsFileName;
	
	/** The selected language. */
	private String optionLanguage;
	
	/** The railworks path. */
	private String optionRwPath;
	
	/** The last scenario path. */
	private String optionScenarioPath;
	
	//path checks
	/** The railworks path serz file. */
	private final String rwPathSerzFile = "serz.exe";
	
	/** The railworks path railworks file. */
	private final String rwPathRwFile = "RailWorks.exe";
	
	/** The railworks path railworks file for 64 bit. */
	private final String rwPathRw64File = "Railworks64.exe";
	
	/** The railworks path assets folder. */
	private final String rwPathAssetsFolder = "Assets";
	
	/** The railworks path content folder. */
	private final String rwPathContentFolder = "Content";
	
	/**
	 * Instantiates a new option handler.
	 *
	 * @param fileName the options file filename
	 */
	public OptionHandler(String fileName) {
		optionsFileName = fileName;
	}
	
	/**
	 * Read options. Sets options strings
	 * to the selected values.
	 *
	 * @return -1 if file does not exist,<br>
	 * 0 if file cannot be read,<br>
	 * 1 if all option are read without problem
	 */
	public int readOptions() {
		// The file holds exactly three lines in fixed order: language code, Train Simulator path,
		// last scenario path. Extra lines are ignored. Missing lines leave the matching fields
		// unchanged, which is null if they were never set.
		File optFile = new File(optionsFileName);
		if (optFile.exists() && optFile.isFile()) {
			try {
				BufferedReader optReader = new BufferedReader(new FileReader(optFile));
				// i is the 1-based number of the line just read.
				int i = 1;
				String line;
				while ((line = optReader.readLine()) != null) {
					if (i == 1) {
						optionLanguage = line;
					}
					else if (i == 2) {
						optionRwPath = line;
					}
					else if (i == 3) {
						optionScenarioPath = line;
					}
					i++;
				}
				optReader.close();
				// 1 is returned even when the file had fewer than three lines.
				return 1;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while reading options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return 0;
			}
		}
		// -1 also covers a path that exists but is a directory.
		return -1;
	}
	
	/**
	 * Write current option strings to options file.
	 */
	public void writeOptions() {
		try {
			// FileWriter truncates any existing file. The lines end with "\n" on every platform,
			// which readLine accepts.
			FileWriter writer = new FileWriter(optionsFileName);
			BufferedWriter optionsWriter = new BufferedWriter(writer);
			// A field that was never read or set is written as the text "null", since string
			// concatenation turns null into "null".
			optionsWriter.write(optionLanguage + "\n");
			optionsWriter.write(optionRwPath + "\n");
			optionsWriter.write(optionScenarioPath + "\n");
			optionsWriter.close();
			writer.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while writing initial options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Write initial options file on first start of TTB.
	 * Sets all options strings to their predefined values.
	 */
	public void writeInitialOptionsFile() {
		// The fields are set before writing, so the getters return the defaults even if the write
		// below fails.
		optionLanguage = optionDefaultLanguage;
		optionRwPath = optionDefaultRwPath;
		optionScenarioPath = optionDefaultScenarioPath;
		
		try {
			FileWriter writer = new FileWriter(optionsFileName);
			BufferedWriter optionsWriter = new BufferedWriter(writer);
			// The language default has the four-character "llCC" form that
			// LanguageHandler.setActiveLanguage expects.
			optionsWriter.write(optionDefaultLanguage + "\n");
			optionsWriter.write(optionDefaultRwPath + "\n");
			optionsWriter.write(optionDefaultScenarioPath + "\n");
			optionsWriter.close();
			writer.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while writing initial options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Check if chosen directory from file chooser is a valid
	 * Train Simulator directory. If any of the expected files are
	 * missing the path is invalid. All checks are case-insensitive.
	 *
	 * @param selectedFolder the selected folder
	 * @return true,<br> if all expected files and folders are
	 * found.
	 */
	public boolean checkIsValidRwPath(File selectedFolder) {
		// A missing path, or one that is not a directory, is rejected without listing.
		if (selectedFolder.exists() && selectedFolder.isDirectory()) {
			boolean serzFileFound = false;
			boolean rwFileFound = false;
			boolean rw64FileFound = false;
			boolean assetsFolderFound = false;
			boolean contentFolderFound = false;
			
			for (final File fileEntry : selectedFolder.listFiles()) {
			    // Directories and files are matched separately, so a folder named like one of the
			    // executables does not count as that file.
			    if (fileEntry.isDirectory()) {//check directories
			    	if (fileEntry.getName().equalsIgnoreCase(rwPathAssetsFolder)) {
			    		assetsFolderFound = true;
			    	}
			    	else if (fileEntry.getName().equalsIgnoreCase(rwPathContentFolder)) {
			    		contentFolderFound = true;
			    	}
			    }
			    else {//check files
			    	if (fileEntry.getName().equalsIgnoreCase(rwPathSerzFile)) {
			    		serzFileFound = true;
			    	}
			    	else if (fileEntry.getName().equalsIgnoreCase(rwPathRwFile)) {
			    		rwFileFound = true;
			    	}
			    	else if (fileEntry.getName().equalsIgnoreCase(rwPathRw64File)) {
			    		rw64FileFound = true;
			    	}
			    }
			}
			// All five entries must be present: both folders and all three executables, including
			// the 64-bit one.
			if (assetsFolderFound && contentFolderFound) {
				if (serzFileFound && rwFileFound && rw64FileFound) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the current selected language.
	 *
	 * @return the current language
	 */
	public String getOptionLanguage() {
		return optionLanguage;
	}

	/**
	 * Sets the current language.
	 *
	 * @param optionLanguage the new selected language
	 */
	public void setOptionLanguage(String optionLanguage) {
		this.optionLanguage = optionLanguage;
	}

	/**
	 * Gets the current railworks path.
	 *
	 * @return the current Train Simulator path
	 */
	public String getOptionRwPath() {
		return optionRwPath;
	}

	/**
	 * Sets the current railworks path.
	 *
	 * @param optionRwPath the new Train Simulator path
	 */
	public void setOptionRwPath(String optionRwPath) {
		this.optionRwPath = optionRwPath;
	}

	/**
	 * Gets the current scenario path.
	 *
	 * @return the current select scenario path
	 */
	public String getOptionScenarioPath() {
		return optionScenarioPath;
	}

	/**
	 * Sets the current scenario path.
	 *
	 * @param optionScenarioPath the new scenario path
	 */
	public void setOptionScenarioPath(String optionScenarioPath) {
		this.optionScenarioPath = optionScenarioPath;
	}

	/**
	 * Gets the default scenario path.
	 *
	 * @return the default scenario path
	 */
	public String getOptionDefaultScenarioPath() {
		// Callers can compare against this to tell that no scenario was chosen yet ("none").
		return optionDefaultScenarioPath;
	}
}
