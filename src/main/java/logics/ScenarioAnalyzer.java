/*
 * Checks whether the vehicles used by a scenario are covered by the installed or a hypothetically
 * selected set of addons, and writes HTML or CSV reports about it. The two scenario runs validate
 * the folder, produce Scenario.xml with serz.exe when it is missing, parse it into
 * scenarioConsistList, load the CSV databases into addonDb, addonGroupDb and vehicleDb, and split
 * the used database vehicles into an installed list and a missing list. They then write the report
 * from a header snippet taken out of the jar, the result sections and a footer, and finally show a
 * dialog that can open the report. checkVehicleAvailability skips the scenario and reports every
 * database vehicle. All print methods read the shared fields, so readScenarioXmlFileData,
 * readDatabase and one of the check methods must run first; plain-text printers given a null
 * writer send their output to the console instead.
 */
package logics;

import data.TtbAddon;
import data.TtbAddonGroup;
import data.TtbDatabaseVehicle;
import data.TtbScenarioConsist;
import data.TtbScenarioFolder;
import data.TtbScenarioVehicle;

import gui.SzenarioAnalysisPanel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import parser.DataMatcher;
import parser.DatabaseReader;
import parser.ScenarioReader;

/**
 * The basic logic behind this analyzer is
 * to organize the correct database files, consolidate them and to find matching vehicles
 * within different scenarios.
 *
 */

public class ScenarioAnalyzer {
	
	// constant settings
	private static String SCENARIO_BINARY = "Scenario.bin";
	/**
	 * The text form of the scenario that ScenarioReader parses. When it is absent, serz.exe
	 * creates it from SCENARIO_BINARY, and the run deletes it again afterwards.
	 */
	private static String SCENARIO_XML = "Scenario.xml";
	/**
	 * Only the existence of this file is tested, in isValidScenarioFolder; its content is never
	 * read here.
	 */
	private static String SCENARIO_PROPERTIES = "ScenarioProperties.xml";
	/**
	 * The converter is looked up directly inside the RW path taken from the option handler, not on
	 * the system path.
	 */
	private static String SERZ_EXE = "serz.exe";
	/**
	 * Written into the scenario folder itself and overwritten on every full analysis.
	 */
	private static String ANALYSIS_REPORT_FILE = "TTB_ScenarioAnalysisReport.html";
	/**
	 * Has its own name, so a selection analysis leaves the report of a full analysis in the same
	 * folder intact.
	 */
	private static String SELECTION_ANALYSIS_REPORT_FILE = "TTB_ScenarioAnalysisReport_AddonSelection.html";
	/**
	 * This file and the HTML one below are written to the working directory, not to a scenario
	 * folder, because this report does not depend on a scenario.
	 */
	private static String VEHICLE_AVAILABILITY_REPORT_CSV_FILE = "TTB_VehicleAvailability.csv";
	private static String VEHICLE_AVAILABILITY_REPORT_HTML_FILE = "TTB_VehicleAvailability.html";
	/**
	 * Both database files are resolved as <working directory>/data/<name>; readAddonDatabaseOnly
	 * needs only the addon file.
	 */
	private static String ADDON_DATABASE_FILE = "db_addons.csv";
	private static String VEHICLE_DATABASE_FILE = "db_vehicles.csv";
	private static String DATA_FOLDER = "data";
	/**
	 * A jar entry name rather than a file path; printAnalyzeHtmlHeader compares it
	 * case-insensitively against every entry of the running archive.
	 */
	private final String htmlClassicAnalyzeHeader = "html/SnippetClassicAnalyseHeader.html";
	
	// selected scenario folder
	private ScenarioSelector selector;
	
	// option handler
	private OptionHandler optHandler;
	
	// the necessary database objects
	private DatabaseReader dbReader;
	
	// language handler and selected language strings
	private LanguageHandler langHandler;
	/**
	 * A snapshot of the bundle. Every public run method refreshes it first, so a language switch
	 * in the GUI applies to the next report.
	 */
	private ResourceBundle langStrings;
	
	// the necessary data structures
    private List<TtbScenarioConsist> scenarioConsistList;  
    /**
     * The three database lists are replaced by fresh lists on each readDatabase call and filled in
     * place by DatabaseReader; they stay null until the first read.
     */
    private List<TtbAddon> addonDb;
    private List<TtbAddonGroup> addonGroupDb;
    /**
     * Source of all matching: only vehicles in this list can land in either result list.
     */
    private List<TtbDatabaseVehicle> vehicleDb;
    
    // for selection oriented analyses
    private List<TtbAddon> addonSelection;
    
    // the results of the analysis:
    private List<TtbDatabaseVehicle> dbVehiclesMissingInScenario;
    /**
     * Together with dbVehiclesMissingInScenario, this is rebuilt by both check methods. An empty
     * missing list is what turns the ratings and dialogs into the success wording.
     */
    private List<TtbDatabaseVehicle> dbVehiclesOfScenarioInstalled;
    
    // color schemes
    private final Color lightGreen = new Color(236, 255, 224);
    /**
     * Marks vehicles that are missing; it is also used for rows marked not installed in the
     * availability report.
     */
    private final Color lightRed = new Color(255, 223, 219);
    private final Color textBackground = new Color(255, 241, 203);
    
    // version
    private String version;
    
    // scenario.xml already there and thus don't delete:
    private boolean scenarioXmlAlreadyThere;
    
    // for debugging and code-development purpose
    private boolean debug;
    
    
    // constructor
    public ScenarioAnalyzer(OptionHandler options, ScenarioSelector sel, LanguageHandler langHandler, String version) {
    	// Only stores collaborators and reads nothing, so the data lists stay null until a run
    	// method fills them.
    	this.optHandler = options;
    	this.langHandler = langHandler;
    	// First language snapshot; later replaced at the start of each run.
    	this.langStrings = this.langHandler.getLanguageStrings();
    	this.selector = sel;
    	// Fixed to true, so debugPrint passes every message to standard output.
    	this.debug = true;
    	this.version = version;
    }
    
    
    
    /**
     * Uses selected scenario folder (selector) to call analysis functions
     * Prints out html header, analysis result, scenario vehicles and installed / non-installed vehicle lists
     * Final result is printed to TTB_ScenarioAnalysisReport.html 
     */
    
    public void analyzeSzenario() {
    	// read out language strings once again (in case user switched the language just now)
    	this.langStrings = langHandler.getLanguageStrings();
    	
    	// get and check selected folder
    	TtbScenarioFolder selection = selector.getActScenarioFolderSelection();
    	
    	// Stops before any path is built, because getScenarioFolder() is called on this selection
    	// right below.
    	if (selection == null) {
    		JOptionPane.showMessageDialog(new JFrame(), "Trying to start analysis with no selected scenario folder! ", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return;
    	} 
    	
    	// The selector is queried again here; the value is assumed to be the same selection that
    	// was just checked.
    	String scenarioPath = selector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath();
    	
    	// The test also requires a valid RW path, so a wrong RW option rejects every scenario
    	// folder here.
    	if (!this.isValidScenarioFolder(scenarioPath)) {		   
    		JOptionPane.showMessageDialog(new JFrame(), "Trying to start analysis of invalid scenario folder!", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return; 
    	}
    	
    	// Check Scenario.xml
    	File scenarioXmlFile = new File(scenarioPath+"/"+SCENARIO_XML);
        // if not existing, generate using serz.exe
    	if (!scenarioXmlFile.exists()) {
    		
    		// Only the XML generation is guarded here. On failure a dialog appears and the flow
    		// still continues, and readScenarioXmlFileData then reports the missing file.
    		try {
    			// rember that Scenario.xml has to be deleted at the end:
    			scenarioXmlAlreadyThere = false;
    			
				// serz starts as the default path <RW path>/serz.exe, and the loop below may
				// replace it with the matching directory entry.
				File rwFolder = new File(optHandler.getOptionRwPath());
				File serz = new File(optHandler.getOptionRwPath()+"/"+SERZ_EXE);
				
				// Now loop through the RW folder to find serz.exe:
				for (File rwFolderEntry : rwFolder.listFiles()) {
					// An entry replaces the default only if its canonical path equals the expected
					// path ignoring case, so a differently cased file name still matches; if
					// nothing matches, the default path is kept.
					if (rwFolderEntry.isFile() && rwFolderEntry.exists()) {
						if (rwFolderEntry.getCanonicalPath().equalsIgnoreCase(optHandler.getOptionRwPath()+"/"+SERZ_EXE)) {
							serz = rwFolderEntry;
						}
					}
				}
				
				Runtime serzRun = Runtime.getRuntime();
				Process serzProc = null;
				
				// run serz.exe via cmd /c, command and parameter quoted and wrapped in additional outer quotation marks
				serzProc = serzRun.exec("cmd /c \""+"\""+serz.getCanonicalPath()+"\" \""+scenarioPath+"/"+SCENARIO_BINARY+"\"\"");
				
				// Blocks until the converter exits, so Scenario.xml exists before it is parsed.
				// The exit code is not inspected; a failed conversion only shows up as a missing
				// file.
				serzProc.waitFor();
			
    		} catch (IOException e) {
		        // The dialog is informational; the method does not return, so the analysis goes on
		        // with whatever file exists.
		        JOptionPane.showMessageDialog(new JFrame(), "IOException while generating scenario.xml: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + " - " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			} catch (InterruptedException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "InterruptedException while generating scenario.xml: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + " - " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			}
    		
    	} else {
    		// A Scenario.xml that was already there belongs to the user and is kept after the
    		// analysis.
    		scenarioXmlAlreadyThere = true;
    	}
    	
    	// Read out data from Scenario.xml
    	readScenarioXmlFileData(scenarioXmlFile);
    	
    	// delete scenario.xml if it was generated before by this analyzer!
    	if(!scenarioXmlAlreadyThere) {
    		try {
    			// Removes only the file this run generated; the parsed consists are already held
    			// in memory at this point.
    			Files.deleteIfExists(Paths.get(scenarioPath+"/"+SCENARIO_XML));	
    		} catch (IOException e) {
    			System.out.println(e.getMessage());
    		}
    	}
    	
    	// Read out data from db_addons.csv and db_vehicles.csv
    	readDatabase();
    	
     	// check for matching TTB vehicles in scenario
    	checkForInstalledScenarioVehicles();
    	
    	// creating report file
    	try (FileOutputStream fileStream = new FileOutputStream(new File(scenarioPath+"/"+ANALYSIS_REPORT_FILE))) {
			// UTF-8 is set explicitly, so localized labels and scenario names are encoded the same
			// way on any platform default.
			OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
    		printAnalyzeHtmlHeader (writer);
    		printHtmlAnalyzeResult(writer);
    		printHtmlAnalyzeScenarioVehicles(writer);
    		printHtmlInstalledScenarioVehicles(writer);
    		printHtmlNonInstalledScenarioVehicles(writer);
    		printAnalyzeHtmlFooter(writer);
    		// Closing the writer flushes its buffered characters into the stream before
    		// try-with-resources closes the stream.
    		writer.close();
    	} catch (Exception e) {
	        // Any failure while writing lands here, and the dialog below is still shown, so the
	        // report on disk may be partial.
	        JOptionPane.showMessageDialog(new JFrame(), "Exception while printing analyze results: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    	
    	// Select custom buttons
		Object[] options = {langStrings.getString("analyze1_ratingOkButton"), langStrings.getString("analyze1_ratingReportButton") };
		// The icon is loaded from the classpath resource /gui/ttb.png and scaled to 50x30 pixels
		// for the dialog.
		Image ttbIconImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png"));
		Icon ttbIco = new ImageIcon(ttbIconImage.getScaledInstance(50, 30, Image.SCALE_SMOOTH));
		int decision;
    	
		// showing dialog info window
		if (dbVehiclesMissingInScenario.size() == 0) {
			// This branch and the one below differ only in the message key; both offer the same
			// two buttons.
			decision = JOptionPane.showOptionDialog(
					new JFrame(), 
					langStrings.getString("analyze1_ratingMBSuccess"),
					"Scenario Analyzer: "
					+ langStrings.getString("analyze1_rating"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					ttbIco, 
					options, 
					options[0]);
			
	      	// check result and eventually show report file
			if (decision == 1) {
				File htmlFile = new File(scenarioPath+"/"+ANALYSIS_REPORT_FILE);
				try {
					// The report opens through the file's URI in the system's default handler for
					// HTML.
					Desktop.getDesktop().browse(htmlFile.toURI());
				} catch (IOException e) {
			        // The backslash in this message is only for display; the file itself was
			        // opened by the File object above.
			        JOptionPane.showMessageDialog(new JFrame(), "Exception while opening report file: " + scenarioPath+"\\"+ANALYSIS_REPORT_FILE, "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			        e.printStackTrace();
			    }
			}
			
		} else {
			decision = JOptionPane.showOptionDialog(
					new JFrame(), 
					langStrings.getString("analyze1_ratingMBNoSuccess"), 
					"Scenario Analyzer: "
					+ langStrings.getString("analyze1_rating"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					ttbIco, 
					options, 
					options[0]);
			
	      	// check result and eventually show report file
			if (decision == 1) {
				File htmlFile = new File(scenarioPath+"/"+ANALYSIS_REPORT_FILE);
				try {
					Desktop.getDesktop().browse(htmlFile.toURI());
				} catch (IOException e) {
			        JOptionPane.showMessageDialog(new JFrame(), "Exception while opening report file: " + scenarioPath+"\\"+ANALYSIS_REPORT_FILE, "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			        e.printStackTrace();
			    }
			}
		}
    }
    
    
    
    
    /**
     * Uses selected scenario folder (selector) and selected addon (addonSelection) to call analysis functions
     * Prints out html header, analysis result, scenario vehicles and installed / non-installed vehicle lists
     * Final result is printed to TTB_ScenarioAnalysisReport_AddonSelection.html 
     */
    
    public void analyzeSzenarioForAddonSelection(List<TtbAddon> addonSelection) {
    	// read out language strings once again (in case user switched the language just now)
    	this.langStrings = langHandler.getLanguageStrings();
    	
    	// check addon selection
    	if ( addonSelection == null ) {
    		// A null selection and an empty one are both rejected before any folder check, so no
    		// Scenario.xml is generated for them.
    		JOptionPane.showMessageDialog(new JFrame(), "Addon Selection has to be done! ", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return;
    	} else if (addonSelection.size() == 0) {
    		// At least one addon is required, since with an empty selection every used database
    		// vehicle would count as missing.
    		JOptionPane.showMessageDialog(new JFrame(), "At minimum one selected addon needed for this type of analysis! ", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return;    		
    	}
    	
    	// get and check selected folder
    	TtbScenarioFolder selection = selector.getActScenarioFolderSelection();
    	
    	if (selection == null) {
    		JOptionPane.showMessageDialog(new JFrame(), "Trying to start analysis with no selected scenario folder! ", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return;
    	} 
    	
    	// From here until the database read, the steps match analyzeSzenario: folder validation,
    	// optional serz conversion, parsing, and cleanup of the generated XML.
    	String scenarioPath = selector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath();
    	
    	if (!this.isValidScenarioFolder(scenarioPath)) {		   
    		JOptionPane.showMessageDialog(new JFrame(), "Trying to start analysis of invalid scenario folder!", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    		return; 
    	}
    	
    	// Check Scenario.xml
    	File scenarioXmlFile = new File(scenarioPath+"/"+SCENARIO_XML);
        // if not existing, generate using serz.exe
    	if (!scenarioXmlFile.exists()) {
    		
    		// The generation failure paths behave as in analyzeSzenario: a dialog, then the run
    		// continues.
    		try {
    			// remember that Scenario.xml has to be deleted at the end:
    			scenarioXmlAlreadyThere = false;
    			
				File rwFolder = new File(optHandler.getOptionRwPath());
				File serz = new File(optHandler.getOptionRwPath()+"/"+SERZ_EXE);
				
				// Now loop through the RW folder to find serz.exe:
				for (File rwFolderEntry : rwFolder.listFiles()) {
					if (rwFolderEntry.isFile() && rwFolderEntry.exists()) {
						if (rwFolderEntry.getCanonicalPath().equalsIgnoreCase(optHandler.getOptionRwPath()+"/"+SERZ_EXE)) {
							serz = rwFolderEntry;
						}
					}
				}
				
				Runtime serzRun = Runtime.getRuntime();
				Process serzProc = null;
				
				// run serz.exe via cmd /c, command and parameter quoted and wrapped in additional outer quotation marks
				serzProc = serzRun.exec("cmd /c \""+"\""+serz.getCanonicalPath()+"\" \""+scenarioPath+"/"+SCENARIO_BINARY+"\"\"");
				
				serzProc.waitFor();
			
    		} catch (IOException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "IOException while generating scenario.xml: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + " - " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			} catch (InterruptedException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "InterruptedException while generating scenario.xml: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + " - " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			}
    		
    	} else {
    		scenarioXmlAlreadyThere = true;
    	}
    	
    	// Read out data from Scenario.xml
    	readScenarioXmlFileData(scenarioXmlFile);
    	
    	// delete scenario.xml if it was generated before by this analyzer!
    	if(!scenarioXmlAlreadyThere) {
    		try {
    			// Deletes only the XML that this run generated.
    			Files.deleteIfExists(Paths.get(scenarioPath+"/"+SCENARIO_XML));	
    		} catch (IOException e) {
    			System.out.println(e.getMessage());
    		}
    	}
    	
    	// Read out data from db_addons.csv and db_vehicles.csv
    	readDatabase();
    	
     	// check for matching TTB vehicles in scenario (compared to addonSelection list)
    	checkForMatchingScenarioVehiclesOfAddonSelection(addonSelection);
    	
    	// creating report file
    	try (FileOutputStream fileStream = new FileOutputStream(new File(scenarioPath+"/"+SELECTION_ANALYSIS_REPORT_FILE))) {
			OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
    		printAnalyzeHtmlHeader (writer);
    		// The only section that differs from the full analysis: its rating row also lists the
    		// selected addons.
    		printHtmlSelectionAnalyzeResult(writer, addonSelection);
    		printHtmlAnalyzeScenarioVehicles(writer);
    		printHtmlInstalledScenarioVehicles(writer);
    		printHtmlNonInstalledScenarioVehicles(writer);
    		printAnalyzeHtmlFooter(writer);
    		writer.close();
    	} catch (Exception e) {
	        JOptionPane.showMessageDialog(new JFrame(), "Exception while parsing scenario xml vehicle data: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    	
    	// Select custom buttons
		Object[] options = {langStrings.getString("analyze1_ratingOkButton"), langStrings.getString("analyze1_ratingReportButton") };
		Image ttbIconImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png"));
		Icon ttbIco = new ImageIcon(ttbIconImage.getScaledInstance(50, 30, Image.SCALE_SMOOTH));
		int decision;
    	
		// showing dialog info window
		if (dbVehiclesMissingInScenario.size() == 0) {
			decision = JOptionPane.showOptionDialog(
					new JFrame(), 
					langStrings.getString("analyze2_ratingMBSuccess"),
					"Scenario Analyzer: "
					+ langStrings.getString("analyze1_rating"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					ttbIco, 
					options, 
					options[0]);
			
	      	// check result and eventually show report file
			if (decision == 1) {
				// Opens the selection report rather than the full analysis report.
				File htmlFile = new File(scenarioPath+"/"+SELECTION_ANALYSIS_REPORT_FILE);
				try {
					Desktop.getDesktop().browse(htmlFile.toURI());
				} catch (IOException e) {
			        JOptionPane.showMessageDialog(new JFrame(), "Exception while opening report file: " + scenarioPath+"\\"+SELECTION_ANALYSIS_REPORT_FILE, "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			        e.printStackTrace();
			    }
			}
			
		} else {
			decision = JOptionPane.showOptionDialog(
					new JFrame(), 
					langStrings.getString("analyze2_ratingMBNoSuccess"), 
					"Scenario Analyzer: "
					+ langStrings.getString("analyze1_rating"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					ttbIco, 
					options, 
					options[0]);
			
	      	// check result and eventually show report file
			if (decision == 1) {
				File htmlFile = new File(scenarioPath+"/"+SELECTION_ANALYSIS_REPORT_FILE);
				try {
					Desktop.getDesktop().browse(htmlFile.toURI());
				} catch (IOException e) {
			        JOptionPane.showMessageDialog(new JFrame(), "Exception while opening report file: " + scenarioPath+"\\"+SELECTION_ANALYSIS_REPORT_FILE, "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			        e.printStackTrace();
			    }
			}
		}
    }
    
    
    
    /**
     * Checks for the availably of single vehicles within installed addons
     * Saves the result as a .csv file and subsequently prints out the vehicle availability to a html report file
     */
    
    public void checkVehicleAvailability() {
    	// read out language strings once again (in case user switched the language just now)
    	this.langStrings = langHandler.getLanguageStrings();
    	// read out data from db_addons.csv and db_vehicles.csv
    	readDatabase();
    	
      	// creating report file
    	try {
    		// Reports go to the canonical working directory, the same base that readDatabase uses
    		// for the data folder.
    		String programPath = new File(".").getCanonicalPath();
    		// The CSV is written and closed in its own try/finally before the HTML file is
    		// started, so each file is closed even if its writing throws.
    		FileWriter fw = new FileWriter(programPath+"/"+VEHICLE_AVAILABILITY_REPORT_CSV_FILE);
    		try {
    			// The header columns come from dbReader, which the readDatabase call above has
    			// just replaced.
    			printInstalledVehiclesCsv(fw);
    		} finally {
    			fw.close();
    		}
    		
    		// The availability HTML has no scenario sections: only the header snippet, the
    		// availability table and the footer.
    		FileOutputStream fileStream = new FileOutputStream(new File(programPath+"/"+VEHICLE_AVAILABILITY_REPORT_HTML_FILE));           
			OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
    		try {
    			printAnalyzeHtmlHeader (writer);
    			printHtmlVehicleAnalyzeResult(writer);
    			printAnalyzeHtmlFooter(writer);
    		} finally {
    			writer.close();
    		}
     		   
    		// Select custom buttons
    		Object[] options = {langStrings.getString("analyze3_ratingOkButton"), langStrings.getString("analyze3_ratingReportButton") };
    		Image ttbIconImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png"));
    		Icon ttbIco = new ImageIcon(ttbIconImage.getScaledInstance(50, 30, Image.SCALE_SMOOTH));
    		int decision;
        	
    		// showing dialog info window
			decision = JOptionPane.showOptionDialog(
					new JFrame(), 
					langStrings.getString("analyze3_info"), 
					"Scenario Analyzer: "
					+ langStrings.getString("analyze3_infoHead"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					ttbIco, 
					options, 
					options[0]);
			
	      	// check result and eventually show report file
			if (decision == 1) {
				// The file name is rebuilt from programPath, matching the path it was written to.
				File htmlFile = new File(programPath+"/"+VEHICLE_AVAILABILITY_REPORT_HTML_FILE);
				try {
					Desktop.getDesktop().browse(htmlFile.toURI());
				} catch (IOException e) {
			        JOptionPane.showMessageDialog(new JFrame(), "Exception while opening report file: " + programPath+"\\"+VEHICLE_AVAILABILITY_REPORT_HTML_FILE, "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			        e.printStackTrace();
			    }
			}
 
    	} catch (Exception e) {
	        // One catch covers file creation, both writers and the dialog code, so any failure
	        // ends the run with this message.
	        JOptionPane.showMessageDialog(new JFrame(), "Exception writing report file: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    }
    
    
    
    /**
     * Creates an instance of a scenario reader and reads out all data from scenario.xml file
     * within the scenario folder
     *
     */
    public void readScenarioXmlFileData(File scenarioXmlFile) {    	
    	// The list is created before the existence check, so every failure path leaves an empty
    	// list instead of a previous scenario's consists.
    	scenarioConsistList = new ArrayList<TtbScenarioConsist>();
    	// A directory named Scenario.xml is treated like a missing file.
    	if (scenarioXmlFile.exists() && !scenarioXmlFile.isDirectory()) {           
    		ScenarioReader scenarioReader = new ScenarioReader(scenarioXmlFile);
    		try {
				// The reader appends into the supplied list; on a parse error the list may hold
				// the consists read up to that point.
				scenarioReader.readScenario(scenarioConsistList);
			} catch (ParserConfigurationException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "ParserConfigurationException while reading scenario File:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			} catch (SAXException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "SAXException while reading scenario File:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			} catch (IOException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "IOException while reading scenario File:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
			}
    	} else {
	        // Reached when the file never existed or the conversion did not produce it.
	        JOptionPane.showMessageDialog(new JFrame(), "Error: Scenario.xml not found and not producable  " + scenarioXmlFile.getAbsolutePath(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    
    
    /**
     * Creates an instance of a database reader and reads out all data from addon and vehicle database (.cvs files)
     *
     */
    public void readDatabase() {
    	
    	// Init database structures
    	addonDb = new ArrayList<TtbAddon>();
        addonGroupDb = new ArrayList<TtbAddonGroup>();
        vehicleDb = new ArrayList<TtbDatabaseVehicle>();
        
        // Get absolute path of the current working directory
        String programPath;
		try {
			// The canonical form of "." is the working directory, so the database is found
			// relative to where the program was started, not where the jar lies.
			programPath = new File(".").getCanonicalPath();
			File addonDB = new File(programPath+"/"+DATA_FOLDER+"/"+ADDON_DATABASE_FILE);  
			File vehicleDB = new File(programPath+"/"+DATA_FOLDER+"/"+VEHICLE_DATABASE_FILE);
			// Both files must exist as regular files; if either is missing, nothing is read and
			// all three lists stay empty.
			if (addonDB.exists() && !addonDB.isDirectory() && vehicleDB.exists() && !vehicleDB.isDirectory()) {           
				// Replaces the shared reader; printInstalledVehiclesCsv later asks this instance
				// for its CSV columns.
				dbReader = new DatabaseReader(addonDB, vehicleDB);
				try {
					// Now read out the databases!
					dbReader.readDatabase(addonDb, addonGroupDb, vehicleDb);
					// Runs only after readDatabase returned normally, since an exception there
					// jumps straight to the catch below; it gets the RW path from the options.
					dbReader.addVehicleAvailability(optHandler.getOptionRwPath());
				} catch (Exception e) {
					JOptionPane.showMessageDialog(new JFrame(), "Exception while reading database File: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(), "Error: databse files not found!", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "IOException while reading database files: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
    }
    
    
    
    /**
     * Just reads out the addon databse from db_addons.csv
     *
     */
    public void readAddonDatabaseOnly() {   
    	// Init database structures
    	addonDb = new ArrayList<TtbAddon>();
        
        // Get absolute path of the current working directory
        String programPath;
		try {
			// Uses the same working-directory base as readDatabase, but only the addon file is
			// needed.
			programPath = new File(".").getCanonicalPath();
			File addonDB = new File(programPath+"/"+DATA_FOLDER+"/"+ADDON_DATABASE_FILE);  
			if (addonDB.exists() && !addonDB.isDirectory()) {           
				// Replaces the shared reader with an addon-only one, while addonGroupDb and
				// vehicleDb keep their previous contents.
				dbReader = new DatabaseReader(addonDB);
				try {
					// Now read out the addon database!
					dbReader.readAddonDatabaseOnly(addonDb);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(new JFrame(), "Exception while reading addon database File: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(), "Error: addon databse file not found!", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "IOException while reading addon database file: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
    }
    
    
    
    /**
     * Checks for occurrences of vehicles within the hypothetical addon selection of this analysis 
     * stored into lists for installed and non-installed vehicles
     *
     */
    
    public void checkForMatchingScenarioVehiclesOfAddonSelection(List<TtbAddon> addonSelection) {

    	// Both result lists are rebuilt, so results never carry over from a previous analysis.
    	dbVehiclesMissingInScenario = new ArrayList<TtbDatabaseVehicle>();
    	dbVehiclesOfScenarioInstalled = new ArrayList<TtbDatabaseVehicle>();  	
    	DataMatcher matcher = new DataMatcher();
    	
    	// First check which vehicles of the scenario are contained in the db_vehicles.csv
    	// Now check which of those vehicles should be installed or are already installed:
    	
    	Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator(); 
    	 	
    	// Walks the database rather than the scenario: each database vehicle is checked once
    	// against all consists, and scenario vehicles with no database entry never reach either
    	// list.
    	while (vehicleIt.hasNext()) {
    		TtbDatabaseVehicle veh = vehicleIt.next();
    		if (matcher.isDbVehicleUsedInScenario(veh, scenarioConsistList)) {
    			// The decision rests solely on whether some addon in the selection delivers this
    			// vehicle; the current installation plays no part.
    			if (matcher.isDbVehicleContainedInAddonSelection(veh, addonSelection)) {
    				// needed and installed!
    				if (!matcher.isDbVehicleContainedInList(veh, dbVehiclesOfScenarioInstalled)) {
    					dbVehiclesOfScenarioInstalled.add(veh);
    				}
    			} else {
    				 // needed and NOT installed!
    				if (!matcher.isDbVehicleContainedInList(veh, dbVehiclesMissingInScenario)) {
    					dbVehiclesMissingInScenario.add(veh);
    				}
    			}
    		}
    	}
    }
    
    
    
    /**
     * Checks for occurrences of vehicles within the extracted db_vehicles.csv data 
     * stored into lists for installed and non-installed vehicles
     *
     */
    
    public void checkForInstalledScenarioVehicles() {

    	// Both result lists are rebuilt on every call.
    	dbVehiclesMissingInScenario = new ArrayList<TtbDatabaseVehicle>();
    	dbVehiclesOfScenarioInstalled = new ArrayList<TtbDatabaseVehicle>();  	
    	DataMatcher matcher = new DataMatcher();
    	
    	// First check which vehicles of the scenario are contained in the db_vehicles.csv
    	// Now check which of those vehicles should be installed or are already installed:
    	
    	Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator(); 
    	 	
    	// Same walk as the selection check: database vehicles in database order, filtered to those
    	// used in any consist.
    	while (vehicleIt.hasNext()) {
    		TtbDatabaseVehicle veh = vehicleIt.next();
    		if (matcher.isDbVehicleUsedInScenario(veh, scenarioConsistList)) {
    			// Here the flag on the vehicle decides; the flag is read from the vehicle objects
    			// that readDatabase loaded.
    			if (veh.isInstalled()) {
    				// needed and installed!
    				if (!matcher.isDbVehicleContainedInList(veh, dbVehiclesOfScenarioInstalled)) {
    					dbVehiclesOfScenarioInstalled.add(veh);
    				}
    			} else {
    				 // needed and NOT installed!
    				if (!matcher.isDbVehicleContainedInList(veh, dbVehiclesMissingInScenario)) {
    					dbVehiclesMissingInScenario.add(veh);
    				}
    			}
    		}
    	}
    }
    
    
    /**
     * Checks by existing folders and files if folder contains a RW scenario definition
     * - needs a (valid) RW installation path
     * - needs files Scenario.bin and ScenarioProperties.xml within folder (path argument)
     *  
     *
     */
    
    public boolean isValidScenarioFolder(String path)
    {
    	File folder = new File(path);
    	// Three conditions are needed: a valid RW installation path from the options, and the
    	// given path existing as a directory. A wrong RW option therefore makes every folder
    	// invalid.
    	if (optHandler.checkIsValidRwPath(new File(optHandler.getOptionRwPath())) && folder.exists() && folder.isDirectory()) {
    		File scenarioBinFile = new File(folder.getAbsolutePath()+"/"+SCENARIO_BINARY);
    		File scenarioPropertiesXmlFile = new File(folder.getAbsolutePath()+"/"+SCENARIO_PROPERTIES);
    		// Both files must be regular files; a directory with one of these names does not
    		// count.
    		if (scenarioBinFile.exists() && scenarioBinFile.isFile() && scenarioPropertiesXmlFile.exists() && scenarioPropertiesXmlFile.isFile()) {
    			return true;
    		}
    	} 
    	// Reached for an invalid RW path, a missing folder, or either file being absent.
    	return false;
    }
    
    
    
    
    
    /**
     * Sucht in der .jar Datei nach dem html Header-Snippet für die Reports
     * und schreibt dessen Inhalt in den Report.
     * 
     * 
     */
    
    public void printAnalyzeHtmlHeader (OutputStreamWriter fw) { 
        String jarFileName;
    	
        // Find jarfile directory and name - a Class from the archive is needed for this...:
        
        try {
             // Finds the archive from the code source of a GUI class packed in the same jar.
             // URI.getPath() decodes escapes, so a %20 in the location becomes a space that File
             // can use.
             jarFileName = new File(SzenarioAnalysisPanel.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getPath();
             
             File jarCheckFile = new File(jarFileName);
             // When the classes run from a directory instead of a jar, the location is not a file;
             // then no header is written, but the report sections are still written after this.
             if (jarCheckFile.exists() && jarCheckFile.isFile()) {
            	 // now open jar file and walk thru all entries
            	 try {
            		 // Scans every entry of the jar, since the snippet is looked up by name rather
            		 // than opened as a resource.
            		 ZipFile jarFile = new ZipFile(jarFileName);
            		 Enumeration<? extends ZipEntry> entries = jarFile.entries();
            		 
            		 while (entries.hasMoreElements()) {
            			 ZipEntry entry = entries.nextElement();
            			 if(entry.isDirectory()) {
            				// ignore
            			 } else {
            				 String filename = entry.getName();
            				// The comparison ignores case, and every matching entry is written.
            				if (filename.equalsIgnoreCase(htmlClassicAnalyzeHeader)) {
                				BufferedInputStream bis = new BufferedInputStream(jarFile.getInputStream(entry));
                				BufferedReader reader = new BufferedReader( new InputStreamReader(bis,"UTF-8"));
    	        				StringBuilder  content = new StringBuilder();
    	        				String line = "";
    	        				// The line breaks are stripped by readLine and re-added with the
    	        				// platform separator, so the snippet's original line endings are
    	        				// not kept.
    	        				while( (line = reader.readLine()) != null) {
    	        					content.append(line);
    	        					content.append(System.lineSeparator());
    	        				}
         					    // The whole snippet is buffered in the StringBuilder and written
         					    // to the report in one call.
         					    fw.write(content.toString());
            				}			 
            			 }
            		 }
            		 
            		 // Closing the archive only after the scan keeps the entry streams usable
            		 // while they are read.
            		 jarFile.close();
                 } catch (IOException e) {
     		        JOptionPane.showMessageDialog(new JFrame(), "Error when trying to use html header snippet: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
     		        e.printStackTrace();
                 }
            	 
             } else {
     	        JOptionPane.showMessageDialog(new JFrame(), "Unable to detect archive containing html snippets.", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
             }
        } catch (URISyntaxException e) {
        	// A malformed code source location goes only to the console; the report is then
        	// written without a header.
        	System.out.println("jar: " + e.getMessage());
        }       
    }
    
    
    /**
     *  prints the classical html footer for reports :-) 
     * 
     * 
     */
    
    public void printAnalyzeHtmlFooter (OutputStreamWriter fw) {
    	try {
	    	// Writes closing tags for two div elements and for body and html. No method in this
	    	// class writes the matching opening tags, so they come from the header snippet.
	    	fw.write("    \t\t</div>\r\n");
			fw.write("    \t\t<div class=\"footer\">&copy; 2007 - 2019  Example Rail Studio</div>\r\n");
			fw.write("\t\t    </div>\r\n");
			fw.write("    \t</body>");
			fw.write("    </html>\r\n");
			fw.write("\r\n");
    	} catch (IOException e) {
	        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze header:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}    	
    }
    
    
    
    /**
     * prints the fixed text headline of the plain text report
     * 
     * 
     */
    
    public void printAnalyzeHeader (FileWriter fw) {
    	// A null writer selects the console, and debugPrint prints only while debug is set;
    	// otherwise the same banner goes into the file.
    	if (fw == null )  {
    		debugPrint("********************************************************************************\r\n");
    		debugPrint("*****                                                                      *****\r\n");
    		debugPrint("*****              TTB Szenario-Analyse, Version 0.1                       *****\r\n");
    		debugPrint("*****                                                                      *****\r\n");
    		debugPrint("********************************************************************************\r\n");
    		debugPrint("\r\n");
    		debugPrint("\r\n");
    	} else {
    		try {
	    		// The file lines end in CRLF, the same text as the console branch.
	    		fw.write("********************************************************************************\r\n");
	    		fw.write("*****                                                                      *****\r\n");
	    		fw.write("*****              TTB Szenario-Analyse, Version 0.1                       *****\r\n");
	    		fw.write("*****                                                                      *****\r\n");
	    		fw.write("********************************************************************************\r\n");
	    		fw.write("\r\n");
	    		fw.write("\r\n");
    		} catch (IOException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze header:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
    		}
    	}
    	
    }
    
    /**
     * Prints out data of the addon selection for the specific analysis type. 
     * 
     * 
     */
    
     
    public void printAnalyzeSelection (FileWriter fw, List<TtbAddon> addonSelection) {
    	// The same null-writer convention as printAnalyzeHeader; the console branch ends lines in
    	// "\n" and the file branch in "\r\n".
    	if (fw == null )  {
    		debugPrint("Diese Analyse gilt für das hypothetische Vorhandensein der folgenden Addonkombination:\n");
    		debugPrint("\n");
        	// One line for each selected addon, in the order of the selection list, showing its
        	// name and version.
        	Iterator<TtbAddon> addIt = addonSelection.iterator();
        	while (addIt.hasNext()) {
        		TtbAddon sel = addIt.next();
        		debugPrint(" - " + sel.getName() + " Version "+ sel.getVersion() + "\n");
        	}
    		debugPrint("\n");
    	} else {
    		try {
	    		fw.write("Diese Analyse gilt für das hypothetische Vorhandensein der folgenden Addonkombination:\r\n");
	    		fw.write("\r\n");
	        	Iterator<TtbAddon> addIt = addonSelection.iterator();
	        	while (addIt.hasNext()) {
	        		TtbAddon sel = addIt.next();
		    		fw.write(" - " + sel.getName() + " Version "+ sel.getVersion() + "\r\n");
	        	}	    		
	    		fw.write("\r\n");
    		} catch (IOException e) {
		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze header:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
		        e.printStackTrace();
    		}
    	}
    	
    }
    
    
    /**
     * Prints out the consists of the scenario with their vehicles, colored by availability
     * 
     * 
     */
    
    public void printHtmlAnalyzeScenarioVehicles (OutputStreamWriter fw) {
    	try {
	    	// The heading is a link that calls a script function swap with the id of the div
	    	// below. That div starts hidden through display:none, so the list can be toggled.
	    	fw.write("<a href=\"#\" onclick=\"swap('swappableA')\"><h3>"+langStrings.getString("analyze1_detailsConsists")+"</h3></a>\r\n");
	    	fw.write("<div id=\"swappableA\" style=\"display:none;font-size:11px;\"><br>\r\n");
			fw.write("\t\t<div class=\"dx\">\r\n");
			
			// A single matcher serves both the database lookup and the installed-list check for
			// every vehicle.
			DataMatcher matcher = new DataMatcher();
			
			// walk thru list of consists:
	
	    	Iterator<TtbScenarioConsist> conIt = scenarioConsistList.iterator();
	    	// One block per consist in parse order, each with escaped id and name, followed by its
	    	// vehicles.
	    	while (conIt.hasNext()) {
	    		TtbScenarioConsist con = conIt.next();
	    		fw.write("<b>"+langStrings.getString("analyze1_conIdLabel")+" "+escapeHtml(con.getId()) + "</b><br>\r\n");
	    		fw.write("<b>"+langStrings.getString("analyze1_conNameLabel")+" "+escapeHtml(con.getName()) + "</b><br>\r\n");
	
	    		// walk thru consist vehicle items:
	    		
	    		Iterator<TtbScenarioVehicle> vehIt = con.getVehicleList().iterator();
	    		// For each scenario vehicle the database is searched; this works per consist
	    		// entry, so a vehicle used twice is listed twice here.
	    		while (vehIt.hasNext()) {
	    			
	    			TtbScenarioVehicle veh =  vehIt.next();
	    			
	    			// now search from scenario vehicle to database vehicle if it is contained in db
	    			
	    			if (matcher.getCorrespondingDatabaseVehicle(veh, vehicleDb) == null) {
	    				// Veh not contained in Database - printed without color
	        			fw.write("    " + escapeHtml(veh.getId()) + ": " + escapeHtml(veh.getDisplayName())+" - "+escapeHtml(veh.getProvider())+"\\"+escapeHtml(veh.getProduct())+"\\"+escapeHtml(veh.getBlueprint())+"<br>\r\n");		
	    			} else {
	    				// find out if it is available
	    				
	            		// Now check if Consist Vehicle is part of installed database vehicle, color depending on the result
	    				
	    				if (matcher.isDbVehicleContainedInList(matcher.getCorrespondingDatabaseVehicle(veh, vehicleDb), dbVehiclesOfScenarioInstalled)) {
	    					// The color is turned into CSS hex by dropping the alpha byte.
	    					// lightGreen.getRGB() is 0xFFECFFE0, toHexString gives "ffecffe0", and
	    					// substring(2) gives "ecffe0". Alpha is 255, so there are always eight
	    					// digits.
	    					fw.write("<span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">");
		    				fw.write("    " + escapeHtml(veh.getId()) + ": " + escapeHtml(veh.getDisplayName())+" - "+escapeHtml(veh.getProvider())+"\\"+escapeHtml(veh.getProduct())+"\\"+escapeHtml(veh.getBlueprint()) + "</span><br>\r\n");
	    				} else {
	    					// The same conversion applies to lightRed (255, 223, 219), which gives
	    					// "ffdfdb".
	    					fw.write("<span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">");
	    					fw.write("    " + escapeHtml(veh.getId()) + ": " + escapeHtml(veh.getDisplayName())+" - "+escapeHtml(veh.getProvider())+"\\"+escapeHtml(veh.getProduct())+"\\"+escapeHtml(veh.getBlueprint()) + "</span><br>\r\n");
	    				}
	    			}  			
	    		}    		
	    		// Two line breaks separate consecutive consists.
	    		fw.write("<br><br>");
	    	}    	
			fw.write("\t\t</div>\r\n");
			fw.write("</div>");
    	} catch (IOException e) {
	        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze scenario data:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    }
    
    
    
    /**
     * Prints out the list of vehicles that are contained in installed addons
     * and have been found in the scenario files
     * 
     * 
     */

    public void printHtmlInstalledScenarioVehicles(OutputStreamWriter fw) {
    	try {
    		// The matcher here only answers which addons deliver a vehicle, for the X marks.
    		DataMatcher matcher = new DataMatcher();
        	// A non-empty list gets a sortable table; an empty one gets only the heading and a
        	// localized empty-list notice.
        	if (dbVehiclesOfScenarioInstalled.size() != 0) {
	    		fw.write("\t\t<a href=\"#\" onclick=\"swap('swappableB')\"><h3>"+langStrings.getString("analyze1_detailsInstalledVehicles")+"</h3></a>");
				fw.write("\t\t<div id=\"swappableB\" style=\"display:none;font-size:11px;\"><br>");
	        	fw.write("\t\t<div class=\"dx\"><br>");
	    		fw.write("\t\t\t<table class=\"sortable\">\r\n");
	    		fw.write("\t\t\t\t<thead>\r\n");
	    		fw.write("\t\t\t\t\t<tr>\r\n");
	    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabName")+" </th>\r\n");
	    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabBlueprint")+" </th>\r\n");
	    		
	    		// One column per addon in addonDb order. The row cells below walk the same list in
	    		// the same order, which keeps the X marks under the right headers.
	    		Iterator<TtbAddon> addIt = addonDb.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	        		fw.write("\t\t\t\t\t\t<th class=\"thaddon\">"+langStrings.getString("analyze1_instTabFromAddon")+" "+addon.getId() + "</th>\r\n");
	    		}
	    	
	    		fw.write("\t\t\t\t\t</tr>");
	    		fw.write("\t\t\t\t</thead>\r\n");
	    		fw.write("\t\t\t\t<tbody>\r\n");
	
	    		// Table rows as liste
	    		
	    		Iterator<TtbDatabaseVehicle> vehIt = dbVehiclesOfScenarioInstalled.iterator();
	    		while (vehIt.hasNext()) {
	    			TtbDatabaseVehicle veh =  vehIt.next();
	    			fw.write("\t\t\t\t\t<tr>\r\n");
		
	    			// Vehicle text is escaped, while addon ids and names in this method are
	    			// written as they are.
	    			fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getDisplayName())+"</span></td>\r\n");
	    			fw.write("\t\t\t\t\t\t<td class=\"tdbp\"><span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getProvider())+"\\"+escapeHtml(veh.getVehicle().getProduct())+"\\"+escapeHtml(veh.getVehicle().getBlueprint())+"</span></td>\r\n");
		
	
	    			// Checkmark for each Addon in addon list (table cell)
	    			
		    		addIt = addonDb.iterator();
		    		while (addIt.hasNext()) {
		    			TtbAddon addon = addIt.next();
		    			// An X marks each addon whose delivery list contains this vehicle; a
		    			// vehicle delivered by several addons shows several X marks.
		    			if (matcher.isAddonContainedInList(addon, veh.getDeliveryList())) {
		    				fw.write("\t\t\t\t\t\t<td><font color=\"red\"><b> X </b></font></td>\r\n");
		    			} else {
		    				fw.write("\t\t\t\t\t\t<td></td>\r\n");
		    			}
		    		}
		    	
		    		fw.write("\t\t\t\t\t</tr>\r\n");
	    		}
	
	    		// Tabelle endet
	    		
	    		fw.write("\t\t\t\t</tbody>\r\n");
	    		fw.write("\t\t\t</table>\r\n");
	    		fw.write("\t\t\t<br>\r\n");
	    
	    		// Addon list shows each Addon of the addon database
	    		
	    		fw.write("\t\t\t<h3>"+langStrings.getString("analyze1_instDesc")+"</h3>\r\n");
	    		fw.write("\t\t\t<table>\r\n");
	    		addIt = addonDb.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	    			fw.write("\t\t\t\t<tr><td> <span class=\"dot\"></span> </td><td><b>"+addon.getId() + ":</b></td><td> "+addon.getName()+" "+langStrings.getString("analyze1_instDescVersion")+" "+addon.getVersion() + "</td></tr>\r\n");
	    		}
	    		fw.write("\t\t\t</table>\r\n");
				// Closes the dx div and the toggled swappableB div opened above.
				fw.write("\t\t</div>\r\n");
				fw.write("\t\t</div>\r\n");
        	} else {
	    		// The empty branch still writes the swappableB div, so the heading's toggle link
	    		// finds its target.
	    		fw.write("\t\t<a href=\"#\" onclick=\"swap('swappableB')\"><h3>"+langStrings.getString("analyze1_detailsInstalledVehicles")+"</h3></a>");
	    		fw.write("\t\t<div id=\"swappableB\" style=\"display:none;font-size:11px;\"><br>");
	    		fw.write("\t\t\t<br>"+langStrings.getString("analyze1_instEmptyList")+"<br><br>\r\n");
	    		fw.write("\t\t</div>");
        	}
    	} catch (IOException e) {
	        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing installed vehicles data:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    }
    
    
    
    /**
     * Prints out the list of non-installed vehicles, that have been found in the scenario
     * 
     * 
     */
    
    
    public void printHtmlNonInstalledScenarioVehicles(OutputStreamWriter fw) {
    	try {
    		DataMatcher matcher = new DataMatcher();
        	// This mirrors the installed section, but uses the missing list, red backgrounds and
        	// the swappableC id.
        	if (dbVehiclesMissingInScenario.size() != 0) {
	    		fw.write("\t\t<a href=\"#\" onclick=\"swap('swappableC')\"><h3>"+langStrings.getString("analyze1_detailsNonInstalledVehicles")+"</h3></a>");
				fw.write("\t\t<div id=\"swappableC\" style=\"display:none;font-size:11px;\"><br>");
	        	fw.write("\t\t<div class=\"dx\"><br>");
	    		fw.write("\t\t\t<table class=\"sortable\">\r\n");
	    		fw.write("\t\t\t\t<thead>\r\n");
	    		fw.write("\t\t\t\t\t<tr>\r\n");
	    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabName")+" </th>\r\n");
	    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabBlueprint")+" </th>\r\n");
	    		
	    		// The addon columns follow addonDb order, as in the installed table.
	    		Iterator<TtbAddon> addIt = addonDb.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	        		fw.write("\t\t\t\t\t\t<th class=\"thaddon\">"+langStrings.getString("analyze1_instTabFromAddon")+" "+addon.getId() + "</th>\r\n");
	    		}
	    	
	    		fw.write("\t\t\t\t\t</tr>");
	    		fw.write("\t\t\t\t</thead>\r\n");
	    		fw.write("\t\t\t\t<tbody>\r\n");
	
	    		// Table rows as liste
	    		
	    		Iterator<TtbDatabaseVehicle> vehIt = dbVehiclesMissingInScenario.iterator();
	    		while (vehIt.hasNext()) {
	    			TtbDatabaseVehicle veh =  vehIt.next();
	    			fw.write("\t\t\t\t\t<tr>\r\n");
		
	    			fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getDisplayName())+"</span></td>\r\n");
	    			fw.write("\t\t\t\t\t\t<td class=\"tdbp\"><span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getProvider())+"\\"+escapeHtml(veh.getVehicle().getProduct())+"\\"+escapeHtml(veh.getVehicle().getBlueprint())+"</span></td>\r\n");
	    			
	    			// Checkmark for each Addon in addon list (table cell)
	    			
		    		addIt = addonDb.iterator();
		    		// The X marks show which addons would deliver each missing vehicle.
		    		while (addIt.hasNext()) {
		    			TtbAddon addon = addIt.next();
		    			if (matcher.isAddonContainedInList(addon, veh.getDeliveryList())) {
		    				fw.write("\t\t\t\t\t\t<td><font color=\"red\"><b> X </b></font></td>\r\n");
		    			} else {
		    				fw.write("\t\t\t\t\t\t<td></td>\r\n");
		    			}
		    		}
		    	
		    		fw.write("\t\t\t\t\t</tr>\r\n");
	    		}
	
	    		// Tabelle endet
	    		
	    		fw.write("\t\t\t\t</tbody>\r\n");
	    		fw.write("\t\t\t</table>\r\n");
	    		fw.write("\t\t\t<br>\r\n");
	    
	    		// Addon list shows each Addon of the addon database
	    		
	    		fw.write("\t\t\t<h3>"+langStrings.getString("analyze1_instDesc")+"</h3>\r\n");
	    		fw.write("\t\t\t<table>\r\n");
	    		addIt = addonDb.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	    			fw.write("\t\t\t\t<tr><td> <span class=\"dot\"></span> </td><td><b>"+addon.getId() + ":</b></td><td> "+addon.getName()+" "+langStrings.getString("analyze1_instDescVersion")+" "+addon.getVersion() + "</td></tr>\r\n");
	    		}
	    		fw.write("\t\t\t</table>\r\n");
				fw.write("\t\t</div>\r\n");
				fw.write("\t\t</div>\r\n");
        	} else {
	    		fw.write("\t\t<a href=\"#\" onclick=\"swap('swappableC')\"><h3>"+langStrings.getString("analyze1_detailsNonInstalledVehicles")+"</h3></a>");
	    		fw.write("\t\t<div id=\"swappableC\" style=\"display:none;font-size:11px;\"><br>");
	    		// Unlike the installed section, the empty notice here is written as an h4 heading.
	    		fw.write("\t\t\t<h4>"+langStrings.getString("analyze1_instEmptyList")+"</h4><br><br>\r\n");
	    		fw.write("\t\t</div>");
        	}
    	} catch (IOException e) {
	        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing non-installed vehicles data:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	        e.printStackTrace();
    	}
    }
    
    
    /**
     * Prints out scenario vehilces defined in .xml
     * 
     * 
     */
    
    public void printAnalyzeScenarioVehicles (FileWriter fw) {
    	// With a null writer the same listing goes to the console through debugPrint.
    	if (fw == null )  {
    		// Reads the folder from the selector field directly, so a selection must exist when
    		// this is called.
    		debugPrint("Analysierter Szenario-Ordner: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + "\r\n");
    		debugPrint("Liste aller Fahrzeuge:\r\n");
    		debugPrint("\r\n");
	    	Iterator<TtbScenarioConsist> conIt = scenarioConsistList.iterator();
	    	while (conIt.hasNext()) {
	    		TtbScenarioConsist con = conIt.next();
	    		debugPrint("\r\nConsist  - id: " + con.getId() + "\r\n");
	    		debugPrint("Name: " + con.getName() + "\r\n");
	    		Iterator<TtbScenarioVehicle> vehIt = con.getVehicleList().iterator();
	    		while (vehIt.hasNext()) {
	    			TtbScenarioVehicle veh =  vehIt.next();
	    			// Vehicle paths are joined with backslashes as provider\product\blueprint,
	    			// unescaped, since this is plain text.
	    			debugPrint("    " + veh.getId() + ": " + veh.getDisplayName()+" - "+veh.getProvider()+"\\"+veh.getProduct()+"\\"+veh.getBlueprint()+"\r\n");
	    		}
	    	}   	
    	} else {
    		try {
    			fw.write("Analysierter Szenario-Ordner: " + selector.actScenarioFolderSelection.getScenarioFolder().getAbsolutePath() + "\r\n");
    			fw.write("Liste aller Fahrzeuge:\r\n");
    			fw.write("\r\n");
    	    	Iterator<TtbScenarioConsist> conIt = scenarioConsistList.iterator();
    	    	while (conIt.hasNext()) {
    	    		TtbScenarioConsist con = conIt.next();
    	    		fw.write("\r\n");
    	    		fw.write("Consist  - id: " + con.getId() + "\r\n");
    	    		fw.write("Name: " + con.getName() + "\r\n");
    	    		Iterator<TtbScenarioVehicle> vehIt = con.getVehicleList().iterator();
    	    		while (vehIt.hasNext()) {
    	    			TtbScenarioVehicle veh =  vehIt.next();
    	    			fw.write("    " + veh.getId() + ": " + veh.getDisplayName()+" - "+veh.getProvider()+"\\"+veh.getProduct()+"\\"+veh.getBlueprint()+"\r\n");
    	    		}
    	    	}
    		} catch (IOException e) {
   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze scenario data:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
   		        e.printStackTrace();
    		}
    	}	
    }
    
    
    /**
     * Prints out the database content, contained in db_addons.csv and db_vehicles.csv
     * 
     * 
     */
    
    public void printAddonDatabase (FileWriter fw) {
    	// A null writer sends the dump to the console; otherwise it goes to the file. Both dump
    	// addons, addon groups and vehicles, in that order.
    	if (fw == null )  {
    		debugPrint("\r\n");
    		debugPrint("\r\n");
    		debugPrint( "In Datenbank enthaltene Addons: "+"\r\n");
    		debugPrint("\r\n");
    		Iterator<TtbAddon> addonIt = addonDb.iterator();
    		while (addonIt.hasNext()) {
    			TtbAddon addon = addonIt.next();
    	    	// Each addon line includes the name of its group, so every addon in addonDb needs
    	    	// a group here.
    	    	debugPrint(addon.getId() + ": " + addon.getName() + " / Version: " + addon.getVersion() + ", Price: " + addon.getWeight() + " / Discount: " + addon.getDiscount() + " (Gruppe: " + addon.getGroup().getName() + ")"+"\r\n");
    		}
    		debugPrint("\r\n");
    		debugPrint( "In Datenbank enthaltene Addon-Gruppen: "+"\r\n");
    		debugPrint("\r\n");
    		Iterator<TtbAddonGroup> addonGroupIt = addonGroupDb.iterator();
    		while (addonGroupIt.hasNext()) {
    			TtbAddonGroup addonGroup = addonGroupIt.next();
    	    	// Group names in this console branch go through System.out directly, so they print
    	    	// whatever the debug flag is.
    	    	System.out.println(addonGroup.getName()+"\r\n");
    		}
    		debugPrint("\r\n");
    		debugPrint( "In Datenbank enthaltene Addon-Fahrzeuge: "+"\r\n");
    		debugPrint("\r\n");
    		Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator();
    		while (vehicleIt.hasNext()) {
    			TtbDatabaseVehicle vehicle = vehicleIt.next();
    			String availability = "";
    			Iterator<TtbAddon> avIt = vehicle.getDeliveryList().iterator(); 
    			while (avIt.hasNext()) {
    				TtbAddon a = avIt.next();
    				// The availability text is built as " id," per delivering addon; for addons A1
    				// and A2 it reads " A1, A2,".
    				availability = availability + " "+ a.getId() + ",";
    			}
    	    	debugPrint(vehicle.getVehicle().getDisplayName() + ": " + vehicle.getVehicle().getProvider() + "/" + vehicle.getVehicle().getProduct() + "/" + vehicle.getVehicle().getBlueprint() + " (" + vehicle.getApArchive() + ")"+" - available in addon: "+ availability +"\r\n");
    		}
    	} else {
    		try {
    			fw.write("\r\n");
        		fw.write("\r\n");
        		fw.write("In Datenbank enthaltene Addons: "+"\r\n");
        		fw.write("\r\n");
        		Iterator<TtbAddon> addonIt = addonDb.iterator();
        		while (addonIt.hasNext()) {
        			TtbAddon addon = addonIt.next();
        			// The file form of the addon line, with the same fields as the console branch.
        			fw.write(addon.getId() + ": " + addon.getName() + " / Version: " + addon.getVersion() + ", Price: " + addon.getWeight() + " / Discount: " + addon.getDiscount() + " (Gruppe: " + addon.getGroup().getName() + ")"+"\r\n");
        		}
        		fw.write("\r\n");
        		fw.write("In Datenbank enthaltene Addon-Gruppen: "+"\r\n");
        		fw.write("\r\n");
        		Iterator<TtbAddonGroup> addonGroupIt = addonGroupDb.iterator();
        		while (addonGroupIt.hasNext()) {
        			TtbAddonGroup addonGroup = addonGroupIt.next();
        			fw.write(addonGroup.getName()+"\r\n");
        		}
        		fw.write("\r\n");
        		fw.write("In Datenbank enthaltene Addon-Fahrzeuge: "+"\r\n");
        		fw.write("\r\n");
        		Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator();
        		while (vehicleIt.hasNext()) {
        			TtbDatabaseVehicle vehicle = vehicleIt.next();
        			String availability = "";
        			Iterator<TtbAddon> avIt = vehicle.getDeliveryList().iterator(); 
        			while (avIt.hasNext()) {
        				TtbAddon a = avIt.next();
        				// The same availability text as in the console branch, including the
        				// trailing comma.
        				availability = availability + " "+ a.getId() + ",";
        			}
        			fw.write(vehicle.getVehicle().getDisplayName() + ": " + vehicle.getVehicle().getProvider() + "/" + vehicle.getVehicle().getProduct() + "/" + vehicle.getVehicle().getBlueprint() + " (" + vehicle.getApArchive() + ")"+" - available in addon: "+ availability +"\r\n");
        		}    		
    		} catch (IOException e) {
   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing database:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
   		        e.printStackTrace();
    		}
    	}	
    }
    
    
    /**
     * Prints out consolidated installed and non-installed vehicle lists for the scenario. 
     * Also view the possible scenario performance based on this results.
     * 
     * 
     */
    
    public void printAnalyzeResult (FileWriter fw) {
    	// Prints three parts: installed used vehicles, missing used vehicles, and a playability
    	// verdict taken only from whether the missing list is empty.
    	if (fw == null )  {
    		debugPrint("\r\n");
    		debugPrint( "Ergebnis der Szenario-Analyse: \r\n");
    		debugPrint( "a) TTB-Fahrzeuge, die im Szenario genutzt werden und installiert sind: \r\n");
    		Iterator<TtbDatabaseVehicle> resultIt = dbVehiclesOfScenarioInstalled.iterator();
    		while (resultIt.hasNext()) {
    			TtbDatabaseVehicle veh = resultIt.next();
    			debugPrint( "  " + veh.getVehicle().getDisplayName() + ": " + veh.getVehicle().getProvider() + "\\" + veh.getVehicle().getProduct() + "\\" + veh.getVehicle().getBlueprint() );
    		}
    		System.out.println("");
    		// An empty installed list is stated explicitly, so part a never appears blank.
    		if (dbVehiclesOfScenarioInstalled.size() == 0) {
    			debugPrint( "  <empty list> ");
    		}
    		
    		debugPrint( "b) TTB-Fahrzeuge, die im Szenario genutzt werden und NICHT installiert sind: \r\n" );
    		resultIt = dbVehiclesMissingInScenario.iterator();
    		while (resultIt.hasNext()) {
    			TtbDatabaseVehicle veh = resultIt.next();
    			debugPrint( "  " + veh.getVehicle().getDisplayName() + ": " + veh.getVehicle().getProvider() + "\\" + veh.getVehicle().getProduct() + "\\" + veh.getVehicle().getBlueprint() );
    		}
    		
    		if (dbVehiclesMissingInScenario.size() == 0) {
    			debugPrint( "  <empty list> ");
    		}
    		debugPrint("");
    		debugPrint( "c) Einschätzung der Spielbarkeit: \r\n" );
    		// The verdict mirrors the HTML rating: an empty missing list counts as playable.
    		if (dbVehiclesMissingInScenario.size() == 0) {
    			debugPrint( "Das Szenario <xxx> ist bezüglich der genutzten TTB-Fahrzeuge spielbar :-)");
    		} else {
    			debugPrint( "Es fehlen TTB-Fahrzeuge! - Das Szenario <xxx> ist bezüglich der vorausgesetzten TTB-Fahrzeuge aktuell NICHT spielbar :(");
    		}    	
    	} else {
    		try {
        		// The file branch writes the same three parts, with blank lines between them and
        		// CRLF line ends.
        		fw.write("\r\n");
        		fw.write( "Ergebnis der Szenario-Analyse: \r\n\r\n");
        		fw.write( "a) TTB-Fahrzeuge, die im Szenario genutzt werden und installiert sind: \r\n\r\n");
        		Iterator<TtbDatabaseVehicle> resultIt = dbVehiclesOfScenarioInstalled.iterator();
        		while (resultIt.hasNext()) {
        			TtbDatabaseVehicle veh = resultIt.next();
        			fw.write( "  " + veh.getVehicle().getDisplayName() + ": " + veh.getVehicle().getProvider() + "\\" + veh.getVehicle().getProduct() + "\\" + veh.getVehicle().getBlueprint() + "\r\n" );
        		}
        		System.out.println("");
        		if (dbVehiclesOfScenarioInstalled.size() == 0) {
        			fw.write( "  <empty list> \r\n");
        		}
        		
        		fw.write("\r\n");
        		fw.write( "b) TTB-Fahrzeuge, die im Szenario genutzt werden und NICHT installiert sind: \r\n\r\n" );
        		resultIt = dbVehiclesMissingInScenario.iterator();
        		while (resultIt.hasNext()) {
        			TtbDatabaseVehicle veh = resultIt.next();
        			fw.write( "  " + veh.getVehicle().getDisplayName() + ": " + veh.getVehicle().getProvider() + "\\" + veh.getVehicle().getProduct() + "\\" + veh.getVehicle().getBlueprint() + "\r\n" );
        		}
        		
        		if (dbVehiclesMissingInScenario.size() == 0) {
        			fw.write( "  <empty list> \r\n");
        		}
        		fw.write("\r\n");
        		fw.write( "c) Einschätzung der Spielbarkeit: \r\n\r\n" );
        		// As in the console branch, only the size of the missing list decides the verdict.
        		if (dbVehiclesMissingInScenario.size() == 0) {
        			fw.write( "Das Szenario <xxx> ist bezüglich der genutzten TTB-Fahrzeuge spielbar :-)\r\n");
        		} else {
        			fw.write( "Es fehlen TTB-Fahrzeuge! - Das Szenario <xxx> ist bezüglich der vorausgesetzten TTB-Fahrzeuge aktuell NICHT spielbar :(\r\n");
        		}
    		} catch (IOException e) {
   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze results:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
   		        e.printStackTrace();
    		}
    	}	
    }
    
    
    /**
     * Analog zu printAnalyzeResult
     * 
     * 
     */
    
    public void printHtmlAnalyzeResult(OutputStreamWriter fw) {
   		// Writes the summary table of the full analysis: route, scenario name, folder, check type,
   		// rating and program version.
   		try {
	   		fw.write("<h1>"+langStrings.getString("analyze1_headline")+"</h1>\r\n");
	   		fw.write("<br>\r\n");
	   		fw.write("<table>\r\n");
	   		// The route name is looked up by the selector from the scenario folder and escaped,
	   		// since folder-derived names may contain markup characters.
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_routeLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getRouteNameByScenarioFolder(selector.getActScenarioFolderSelection().getScenarioFolder())) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_scenarioLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getActScenarioFolderSelection().getScenarioName()) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_folderLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath()) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_type")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze1_whatsChecked")+"</td></tr>\r\n");
	   		// The rating row depends only on the missing list, the same test as the closing
	   		// dialog, so report and dialog agree.
	   		if (dbVehiclesMissingInScenario.size() == 0) {
	   			fw.write("<tr><td style=\"font-size: 14px;padding: 1px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_rating")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze1_ratingSuccess")+"</td></tr>\r\n");
	   		} else {
	   			fw.write("<tr><td style=\"font-size: 14px;padding: 1px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_rating")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze1_ratingNoSuccess")+"</td></tr>\r\n");
	   		}
	   		
	   		// The version string passed to the constructor is written as it is.
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_versionLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + version + "</td></tr>\r\n");
	   		fw.write("</table>\r\n");
	   		fw.write("<br>\r\n");
     		} catch (IOException e) {
   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze results:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
   		        e.printStackTrace();
     		}
   	
    }
    
    /**
     * Analog zu printHtmlAnalyzeResult
     * 
     * 
     */
    
    public void printHtmlSelectionAnalyzeResult(OutputStreamWriter fw, List<TtbAddon> addonSelection) {
   		// Writes the same summary as printHtmlAnalyzeResult, but with analyze2 keys, and the
   		// rating cell also lists the selected addons.
   		try {
	   		fw.write("<h1>"+langStrings.getString("analyze1_headline")+"</h1>\r\n");
	   		fw.write("<br>\r\n");
	   		fw.write("<table>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_routeLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getRouteNameByScenarioFolder(selector.getActScenarioFolderSelection().getScenarioFolder())) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_scenarioLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getActScenarioFolderSelection().getScenarioName()) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_folderLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + escapeHtml(selector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath()) + "</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze2_type")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze2_whatsChecked")+"</td></tr>\r\n");
	   		if (dbVehiclesMissingInScenario.size() == 0) {
	   			// The rating cell stays open so a nested table of the selected addons can follow;
	   			// the cell and row are closed after it.
	   			fw.write("<tr><td style=\"font-size: 14px;padding: 1px;vertical-align: top;\"><b>"+langStrings.getString("analyze2_rating")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze2_ratingSuccess")+"\r\n");
	   			fw.write("\t\t\t<table>\r\n");
	    		Iterator<TtbAddon> addIt = addonSelection.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	    			// Each selected addon is shown by name and version, not by id, in selection
	    			// order.
	    			fw.write("\t\t\t\t<tr><td> <span class=\"dot\"></span> </td><td style=\"font-size: 12px\"><b>"+addon.getName() + ":</b></td><td style=\"font-size: 12px\"> "+langStrings.getString("analyze1_instDescVersion")+" "+addon.getVersion() + "</td></tr>\r\n");
	    		}
	    		fw.write("\t\t\t</table>\r\n");
		   		// Closes the rating cell and its row, opened above.
		   		fw.write("</td></tr>");
	   		} else {
	   			// The failure branch builds the same nested addon list under the no-success text.
	   			fw.write("<tr><td style=\"font-size: 14px;padding: 1px;vertical-align: top;\"><b>"+langStrings.getString("analyze2_rating")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze2_ratingNoSuccess")+"\r\n");
	   			fw.write("\t\t\t<table>\r\n");
	    		Iterator<TtbAddon> addIt = addonSelection.iterator();
	    		while (addIt.hasNext()) {
	    			TtbAddon addon = addIt.next();
	    			fw.write("\t\t\t\t<tr><td> <span class=\"dot\"></span> </td><td style=\"font-size: 12px\"><b>"+addon.getName() + ":</b></td><td style=\"font-size: 12px\"> "+langStrings.getString("analyze1_instDescVersion")+" "+addon.getVersion() + "</td></tr>\r\n");
	    		}
	    		fw.write("\t\t\t</table>\r\n");
		   		fw.write("</td></tr>");
	   		}
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_versionLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + version + "</td></tr>\r\n");
	   		fw.write("</table>\r\n");
	   		fw.write("<br>\r\n");
     		} catch (IOException e) {
	   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze results:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	   		        e.printStackTrace();
     		}
   	
    }
    
    
   /**
    * Prints out data for html vehicle availability report
    * 
    * 
    */
    
    private void printHtmlVehicleAnalyzeResult(OutputStreamWriter fw) {
   		// Used by checkVehicleAvailability. It writes a short summary table, then one row per
   		// database vehicle, whether or not any scenario uses it.
   		try {
	   		fw.write("<h1>"+langStrings.getString("analyze1_headline")+"</h1>\r\n");
	   		fw.write("<br>\r\n");
	   		fw.write("<table>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_type")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">"+langStrings.getString("analyze3_infoHead")+"</td></tr>\r\n");
	   		fw.write("<tr><td style=\"font-size: 14px;padding: 2px;vertical-align: top;\"><b>"+langStrings.getString("analyze1_versionLabel")+"</b></td><td style=\"font-size: 14px;padding: 1px;\">" + version + "</td></tr>\r\n");
	   		fw.write("</table>\r\n");
	   		fw.write("<br>\r\n");
		
			DataMatcher matcher = new DataMatcher();
		
			// readDatabase always assigns a list, so after it this branch is not taken; an empty
			// list is handled by the else branch further down.
			if (vehicleDb == null) {
				fw.write("\t\t\t<br>" + langStrings.getString("analyze1_instEmptyList")+"<br><br>\r\n");		
			} else {
				if (vehicleDb.size() != 0) {
		
		        	// This report wraps the table in a dxh div and has no toggle link, so it is
		        	// shown expanded.
		        	fw.write("\t\t<div class=\"dxh\"><br>");
		    		fw.write("\t\t\t<table class=\"sortable\">\r\n");
		    		fw.write("\t\t\t\t<thead>\r\n");
		    		fw.write("\t\t\t\t\t<tr>\r\n");
		    		// The first column holds the install status, so the sortable table can group
		    		// installed and missing vehicles.
		    		fw.write("\t\t\t\t\t\t<th class=\"thaddon\">"+langStrings.getString("analyze3_tabIsInstalled")+" </th>\r\n");
		    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabName")+" </th>\r\n");
		    		fw.write("\t\t\t\t\t\t<th>"+langStrings.getString("analyze1_instTabBlueprint")+" </th>\r\n");
		    		
		    		Iterator<TtbAddon> addIt = addonDb.iterator();
		    		while (addIt.hasNext()) {
		    			TtbAddon addon = addIt.next();
		        		fw.write("\t\t\t\t\t\t<th class=\"thaddon\">"+langStrings.getString("analyze1_instTabFromAddon")+" "+addon.getId() + "</th>\r\n");
		    		}
		    	
		    		fw.write("\t\t\t\t\t</tr>");
		    		fw.write("\t\t\t\t</thead>\r\n");
		    		fw.write("\t\t\t\t<tbody>\r\n");
		
		    		// Table rows as liste
		    		
		    		Iterator<TtbDatabaseVehicle> vehIt = vehicleDb.iterator();
		    		while (vehIt.hasNext()) {
		    			TtbDatabaseVehicle veh =  vehIt.next();
		    			// Green rows are marked installed and red rows not installed, based on the
		    			// flag on each vehicle.
		    			if (veh.isInstalled()) {
		    				fw.write("\t\t\t\t\t<tr>\r\n");
		    				fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">"+langStrings.getString("analyze3_isInstalled")+"</span></td>\r\n");
		    				fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getDisplayName())+"</span></td>\r\n");
		    				fw.write("\t\t\t\t\t\t<td class=\"tdbp\"><span style=\"background-color:#" + Integer.toHexString(lightGreen.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getProvider())+"\\"+escapeHtml(veh.getVehicle().getProduct())+"\\"+escapeHtml(veh.getVehicle().getBlueprint())+"</span></td>\r\n");
				
			
			    			// Checkmark for each Addon in addon list (table cell)
			    			
				    		addIt = addonDb.iterator();
				    		// The addon cells follow the header's addonDb order, one cell per
				    		// addon, in both branches.
				    		while (addIt.hasNext()) {
				    			TtbAddon addon = addIt.next();
				    			if (matcher.isAddonContainedInList(addon, veh.getDeliveryList())) {
				    				fw.write("\t\t\t\t\t\t<td><font color=\"red\"><b> X </b></font></td>\r\n");
				    			} else {
				    				fw.write("\t\t\t\t\t\t<td></td>\r\n");
				    			}
				    		}
				    	
				    		fw.write("\t\t\t\t\t</tr>\r\n");
		    			} else {
		    				fw.write("\t\t\t\t\t<tr>\r\n");
		    				fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">"+langStrings.getString("analyze3_isNotInstalled")+"</span></td>\r\n");
		    				fw.write("\t\t\t\t\t\t<td><span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getDisplayName())+"</span></td>\r\n");
		    				fw.write("\t\t\t\t\t\t<td class=\"tdbp\"><span style=\"background-color:#" + Integer.toHexString(lightRed.getRGB()).substring(2) +"\">"+escapeHtml(veh.getVehicle().getProvider())+"\\"+escapeHtml(veh.getVehicle().getProduct())+"\\"+escapeHtml(veh.getVehicle().getBlueprint())+"</span></td>\r\n");
				
				    			// Checkmark for each Addon in addon list (table cell)
				    			
					    		addIt = addonDb.iterator();
					    		while (addIt.hasNext()) {
					    			TtbAddon addon = addIt.next();
					    			// The X marks show which addons deliver a vehicle, even for
					    			// one that is not installed.
					    			if (matcher.isAddonContainedInList(addon, veh.getDeliveryList())) {
					    				fw.write("\t\t\t\t\t\t<td><font color=\"red\"><b> X </b></font></td>\r\n");
					    			} else {
					    				fw.write("\t\t\t\t\t\t<td></td>\r\n");
					    			}
					    		}
					    	
					    		fw.write("\t\t\t\t\t</tr>\r\n");
		    			}	    			
		    		}
		
		    		// Tabelle endet
		    		
		    		fw.write("\t\t\t\t</tbody>\r\n");
		    		fw.write("\t\t\t</table>\r\n");
		    		fw.write("\t\t\t<br>\r\n");
		    
		    		// Addon list shows each Addon of the addon database
		    		
		    		fw.write("\t\t\t<h3>"+langStrings.getString("analyze1_instDesc")+"</h3>\r\n");
		    		fw.write("\t\t\t<table>\r\n");
		    		// The legend maps the addon ids used in the headers to names and versions.
		    		addIt = addonDb.iterator();
		    		while (addIt.hasNext()) {
		    			TtbAddon addon = addIt.next();
		    			fw.write("\t\t\t\t<tr><td> <span class=\"dot\"></span> </td><td><b>"+addon.getId() + ":</b></td><td> "+addon.getName()+" "+langStrings.getString("analyze1_instDescVersion")+" "+addon.getVersion() + "</td></tr>\r\n");
		    		}
		    		fw.write("\t\t\t</table>\r\n");
					// Only the dxh div is closed here, since this report opens no toggled wrapper.
					fw.write("\t\t</div>\r\n");
		    	} else {
		    		fw.write("\t\t\t<br>" + langStrings.getString("analyze1_instEmptyList")+"<br><br>\r\n");		
		    	}
			}
     		} catch (IOException e) {
	   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing analyze results:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
	   		        e.printStackTrace();
     		}
   	
    }
    
    
    
    /**
     * printing vehicles of database to .csv file
     * using this format:
     * DisplayName;Provider;Product;Blueprint;installed;<addon availability columns>
     * 
     * 
     */
    
    public void printInstalledVehiclesCsv (FileWriter csvFw) {
    		try {
    			// The header has five fixed columns followed by the addon columns from dbReader;
    			// each row's availability text comes from the same reader, so its fields line up
    			// with those columns.
    			csvFw.write("DisplayName;Provider;Product;Blueprint;installed;"+dbReader.getAddonCsvHeaderForVehicleAvailability()+"\n");
      			// The null check guards against a run where the database was never read.
      			if (vehicleDb != null) {
    				Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator();
    				while (vehicleIt.hasNext()) {
    					TtbDatabaseVehicle v = vehicleIt.next();
    					TtbScenarioVehicle veh = v.getVehicle();
    					// The reader turns the vehicle's delivery list into the trailing
    					// availability fields.
    					String availability = dbReader.getCsvStringForVehicleAvailability(v.getDeliveryList());
    							// The only difference between the two rows is the installed
    							// column, true or false; rows end in "\n" only.
    							if (v.isInstalled()) {
    					csvFw.write(veh.getDisplayName() + ";" + veh.getProvider() + ";" + veh.getProduct() + ";" + veh.getBlueprint() + ";true;" + availability + "\n");		
    					} else {
        					csvFw.write(veh.getDisplayName() + ";" + veh.getProvider() + ";" + veh.getProduct() + ";" + veh.getBlueprint() + ";false;" + availability + "\n");    						
    					}
    				}
    			} else {
    		        JOptionPane.showMessageDialog(new JFrame(), "Unable to iterate through vehicle database!", "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);   				
    			}
    		} catch (IOException e) {
   		        JOptionPane.showMessageDialog(new JFrame(), "IOException while printing vehicle availability:  " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
   		        e.printStackTrace();
    		}
    }
    
    
    /**
     * Prüfe Debug Modus und entscheide über gepflegte String-Ausgabe
     * 
     * 
     */
    
    public void debugPrint(String message) {
    	// The single switch for every console output that goes through this method.
    	if (this.debug) {
    		System.out.println(message);
    	}
    }
    
    
    
    /**
     * Encodes a plain text value for output within html reports
     * 
     */
    
    private static String escapeHtml(Object value) {
    	// String.valueOf turns a null value into the text "null", so a missing field shows up in
    	// the report instead of throwing.
    	String text = String.valueOf(value);
    	// The builder is sized to the input; each escape makes the output longer, and the builder
    	// grows as needed.
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		// Five characters are replaced, which is enough for element text and for quoted
    		// attribute values. For example, Tom & "Jo" <1> becomes Tom &amp; &quot;Jo&quot;
    		// &lt;1&gt;.
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	// All other characters, including non-ASCII ones, pass through unchanged, since the report
    	// is written as UTF-8.
    	return sb.toString();
    }
    
    
    
	// Getters and setters
    
	public List<TtbAddon> getAddonDb() {
		// Returns the field's own list, so changes made by the caller affect the reports that
		// follow.
		return addonDb;
	}


	/**
	 * The list set here lasts only until the next readDatabase or readAddonDatabaseOnly call
	 * replaces it.
	 */
	public void setAddonDb(List<TtbAddon> addonDb) {
		this.addonDb = addonDb;
	}


	public List<TtbAddonGroup> getAddonGroupDb() {
		// Returns the field's own list; only printAddonDatabase reads it in this class.
		return addonGroupDb;
	}


	public void setAddonGroupDb(List<TtbAddonGroup> addonGroupDb) {
		// Like setAddonDb, it is overwritten by the next readDatabase call.
		this.addonGroupDb = addonGroupDb;
	}
}
