/*
 * Builds the route and scenario lists for a selection UI by scanning a Rail directory. First,
 * collectRouteFolder is called with the root path. It fills routesList with every route folder
 * that holds a RouteProperties.xml file, either loose or at the root of an .ap ZIP archive. Next,
 * collectScenariosOfRouteFolder fills scenariosOfRoute from the Scenarios subfolder of one route.
 * Display names come from the XML DisplayName localisations, preferring the language returned by
 * OptionHandler.getOptionLanguage. The index setters resolve a selection against whichever list
 * was last collected, so each collect call must come before any setter that uses its list.
 */
package logics;

import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ScenarioSelector {

	/**
	 * Supplies both the root path check and the UI language code that picks which localised
	 * display name is used.
	 */
	private OptionHandler optHandler;
	/**
	 * Relative path from the root to the folder whose subfolders are treated as routes; it is
	 * joined with "/" separators.
	 */
	private final String ROUTES_FOLDER = "Content/Routes";
	private final String SCENARIOS_FOLDER = "Scenarios";
	private final String ROUTE_PROPERTIES_FILE = "RouteProperties.xml";
	private final String SCENARIO_PROPERTIES_FILE = "ScenarioProperties.xml";
	private final String AP_ARCHIVE_FILE_SUFFIX = ".ap";
	
	/**
	 * Replaced in place by each collectRouteFolder call and sorted after each successful scan;
	 * index-based selection reads from it.
	 */
	private List<TtbRouteFolder> routesList;
	/**
	 * Cleared and refilled by collectScenariosOfRouteFolder, so its contents always belong to the
	 * most recently scanned route folder.
	 */
	private List<TtbScenarioFolder> scenariosOfRoute;
	
	TtbRouteFolder actRouteFolderSelection;
	/**
	 * Holds -1 until setActRouteSelection is called, which lets callers tell that no route has
	 * been chosen.
	 */
	private int actRouteSelection;
	
	TtbScenarioFolder actScenarioFolderSelection;
	private int actScenarioSelection;

	/**
	 * Only sets up empty lists and a -1 route index, so nothing can be selected until a collect
	 * method has filled a list.
	 */
	public ScenarioSelector(OptionHandler options) {
		this.optHandler = options;
		this.routesList = new ArrayList<TtbRouteFolder>();
		this.scenariosOfRoute = new ArrayList<TtbScenarioFolder>();
		this.actRouteSelection = -1;
		this.actRouteFolderSelection = null;
	}
	
	/**
	 * Returns false after showing an error dialog, either when the root fails the OptionHandler
	 * check or when a scan raises IOException. Returns true once the routes have been collected
	 * and sorted, even if none were found.
	 */
	public boolean collectRouteFolder(File rwPath) {
		if (!this.optHandler.checkIsValidRwPath(rwPath)) {
			JOptionPane.showMessageDialog(new JFrame(), "Trying to collect scenarios from invalid RW Path!", "Scenario Selector", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Cleared before the scan, so a failed scan leaves the list partly filled and unsorted
		// rather than keeping the previous result.
		this.routesList.clear();
		
		try {
			// The canonical path resolves relative parts and links before the routes folder is
			// appended. listFiles on the next line returns null if this folder does not exist.
			File routesFolder = new File(rwPath.getCanonicalFile().getPath() + "/" + ROUTES_FOLDER + "/");
			
			for (File fileEntry : routesFolder.listFiles()) {
				if (fileEntry.isDirectory()) {
					// Placeholder kept when neither a loose properties file nor a matching archive
					// entry gives a usable display name.
					String routeName = "<unreadable>";
					boolean routePropertiesFound = false;
					for(File routeEntry : fileEntry.listFiles()) {
						if (routeEntry.isFile()) {
							// Matched case-insensitively. A loose properties file and an .ap
							// archive can both set routeName, and the one listed last wins,
							// because File.listFiles gives no guaranteed order.
							if (routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)) {
								routeName = getRouteNameByFolder(fileEntry);
								routePropertiesFound = true;
							} else if (isApArchive(routeEntry)) {
								ZipFile apFile = new ZipFile(routeEntry);
								Enumeration<? extends ZipEntry> entries = apFile.entries();	
								while(entries.hasMoreElements()) {
									ZipEntry apEntry = entries.nextElement();
									// Compares the full entry name, so only a RouteProperties.xml
									// at the archive root matches; an entry inside a subfolder
									// carries a path prefix and is ignored.
									if (apEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)) {
										routePropertiesFound = true;
										routeName = getApRouteNameByFolder(apFile, apEntry);
									}
								}
								apFile.close();
							}
						}
					}
					// A subfolder is listed as a route only when a properties file was found, even
					// if its name could not be read and stays as the placeholder.
					if (routePropertiesFound) {
						this.routesList.add(new TtbRouteFolder(fileEntry, routeName));
					}
				}
				
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while collecting routes - IOException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
		// Uses the natural ordering defined by TtbRouteFolder's compareTo.
		Collections.sort(this.routesList);
				
		return true;
	}
	
	/**
	 * Accepts a file only when its name ends in ".ap" in any letter case and it opens as a ZIP
	 * file. If it fails to open, an error dialog is shown and false is returned, so the caller
	 * skips it.
	 */
	private boolean isApArchive(File routeEntry) {
		String filename = routeEntry.getName();
		// Compares the last three characters with the suffix, ignoring case. For a name shorter
		// than three characters the offset is negative, and regionMatches then returns false, so
		// such names are rejected without an exception.
		if (filename.regionMatches(true, filename.length() - 3, this.AP_ARCHIVE_FILE_SUFFIX, 0, 3)) {
			try {
				// Opened only to prove the file is a readable archive; it is closed on every path
				// before the method returns.
				ZipFile apArchiveData = new ZipFile(routeEntry);
				Enumeration apList = apArchiveData.entries();
				if (apList == null) {
					apArchiveData.close();
					return false;
				}
				apArchiveData.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while collecting routes - read .ap -> IOException: " + e.getMessage(), "Scenario Selector",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return false;
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the display name from a loose RouteProperties.xml in the folder, or "<unreadable>"
	 * when the file is missing, the language is not handled, or parsing fails.
	 */
	public String getRouteNameByFolder(File routeFolder) {
		File routeProperties = null;
		String routeName = "<unreadable>";
				
		// If several entries match case-insensitively, the last one listed is the one parsed.
		for (File routeEntry : routeFolder.listFiles()) {
			if (routeEntry.exists() && routeEntry.isFile() && routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)) {
				routeProperties = routeEntry;
			}
		}
		
		if (routeProperties == null) {
			return routeName;
		}

		try {
			// Decodes the file as UTF-8 through a Reader and ignores any encoding in the XML
			// declaration. setEncoding on the InputSource has no effect once a character stream is
			// supplied.
			InputStream inputStream = new FileInputStream(routeProperties);
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource is = new InputSource(reader);
			is.setEncoding("UTF-8");
			
			// Turns off external general and parameter entities and the loading of external DTDs,
			// so parsing reads only the file itself.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
			reader.close();
	        doc.getDocumentElement().normalize();
	        // Expects at least one cRouteProperties element and reads only the first; without one,
	        // item(0) returns null and the next call fails.
	        NodeList propertiesSetList = doc.getElementsByTagName("cRouteProperties");
	        NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
	        for (int i=0; i< propertiesList.getLength(); i++) {
	        	Node propertyNode = propertiesList.item(i);
	        	// Child lists include whitespace text nodes named "#text". These match none of the
	        	// element names tested below, so they are skipped.
	        	if (propertyNode.getNodeName().equals("DisplayName")) {
	        		NodeList localisationList = propertyNode.getChildNodes();
	        		for (int localisationIndex=0; localisationIndex< localisationList.getLength(); localisationIndex++) {
		        		Node localisationNode = localisationList.item(localisationIndex);
		        		// Every Localisation-cUserLocalisedString under DisplayName is scanned in
		        		// turn. A later one can overwrite the preferred-language name, and can
		        		// supply a fallback only while the name is still the placeholder.
		        		if (localisationNode.getNodeName().equals("Localisation-cUserLocalisedString")) {
		        			NodeList displayNameList = localisationList.item(localisationIndex).getChildNodes();
		        			// Only deDE, enUS/enGB and frFR are handled; any other code leaves the
		        			// name as "<unreadable>".
		        			String lang = this.optHandler.getOptionLanguage();
		        			// The preferred-language element overwrites the name whenever it is
		        			// non-empty, while the others fill it only while it is still the
		        			// placeholder. Example with enUS and children German "Strecke",
		        			// English "Route": German sets "Strecke", then English overwrites it
		        			// with "Route". If English were empty, "Strecke" would remain.
		        			if (lang.equals("deDE")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("German")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					// The fallback takes the first non-empty non-preferred
			        					// name in document order, because after that the name no
			        					// longer equals the placeholder.
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("enUS")|| lang.equals("enGB")) {
		        				// The same first-fallback-then-preferred rule, with English as the
		        				// preferred element for both English codes.
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("English")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("German")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("frFR")) {
		        				// The same rule with French preferred. Any element outside the
		        				// eight names tested here is ignored.
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("French")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("German")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        		}
	        		}
	        	}
	        }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return routeName;
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - SAXException | IOException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return routeName;
		}
		return routeName;
	}
	
	/**
	 * Does the same name selection as getRouteNameByFolder, but for a RouteProperties.xml entry
	 * read from an open archive. The caller keeps ownership of the ZipFile and closes it.
	 */
	private String getApRouteNameByFolder(ZipFile apFile, ZipEntry apEntry) {
		String routeName = "<unreadable>";		
		try {
			// The entry stream is passed to the parser as a byte stream, so the UTF-8 setting on
			// the InputSource applies here, unlike in the loose-file variant. This stream is not
			// closed here.
			InputStream stream = apFile.getInputStream(apEntry);
			InputSource is = new InputSource(stream);
			is.setEncoding("UTF-8");
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
	        doc.getDocumentElement().normalize();
	        NodeList propertiesSetList = doc.getElementsByTagName("cRouteProperties");
	        // Again reads only the first cRouteProperties element and expects it to exist.
	        NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
	        for (int i=0; i< propertiesList.getLength(); i++) {
	        	Node propertyNode = propertiesList.item(i);
	        	if (propertyNode.getNodeName().equals("DisplayName")) {
	        		NodeList localisationList = propertyNode.getChildNodes();
	        		for (int localisationIndex=0; localisationIndex< localisationList.getLength(); localisationIndex++) {
		        		Node localisationNode = localisationList.item(localisationIndex);
		        		if (localisationNode.getNodeName().equals("Localisation-cUserLocalisedString")) {
		        			NodeList displayNameList = localisationList.item(localisationIndex).getChildNodes();
		        			// The language is read again for each localisation block; it drives
		        			// the same three branches as in the loose-file method.
		        			String lang = this.optHandler.getOptionLanguage();
		        			if (lang.equals("deDE")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("German")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("enUS")|| lang.equals("enGB")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("English")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("German")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("frFR")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("French")) {
			        					if (!name.equals("")) {
			        						routeName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("German")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && routeName.equals("<unreadable>")) {
			        						routeName = name;
			        					}
			        				}
			        			}
		        			}
		        		}
	        		}
	        	}
	        }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return routeName;
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - SAXException | IOException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return routeName;
		}
		return routeName;
	}
	
	/**
	 * Throws IndexOutOfBoundsException unless the index is within the current routesList,
	 * including for -1.
	 */
	public void setRouteFolderSelectionBySelectionIndex(int index) {
		this.actRouteFolderSelection = this.routesList.get(index);
	}	
	
	/**
	 * Finds the scenarios of one route and replaces scenariosOfRoute with them, sorted. If the
	 * Scenarios folder is missing or is not a directory, the list is just left empty.
	 */
	public void collectScenariosOfRouteFolder(File routeFolder) {
		this.scenariosOfRoute.clear();
		
		try {
			// The canonical path resolves the route folder before "Scenarios" is appended, as in
			// collectRouteFolder.
			File scenariosFolder = new File(routeFolder.getCanonicalFile().getPath() + "/" + this.SCENARIOS_FOLDER + "/");
			if (!scenariosFolder.exists() || !scenariosFolder.isDirectory()) {
				// no scenarios
			}
			else {			
				for (File fileEntry : scenariosFolder.listFiles()) {
					if (fileEntry.isDirectory()) {
						
						boolean scenarioPropertiesFound = false;
						// Only a loose ScenarioProperties.xml counts here; scenario folders are
						// not searched inside archives.
						for(File scenarioEntry : fileEntry.listFiles()) {
							if (scenarioEntry.isFile()) {
								if (scenarioEntry.getName().equalsIgnoreCase(this.SCENARIO_PROPERTIES_FILE)) {
									scenarioPropertiesFound = true;
								}
							}
						}
						// The display name is read only for folders that passed the check, and
						// getScenarioNameByFolder searches the folder listing again to find the
						// file.
						if (scenarioPropertiesFound) {
							this.scenariosOfRoute.add(new TtbScenarioFolder(fileEntry, getScenarioNameByFolder(fileEntry)));
						}
						
					}
				}
			}
			// Sorting sits inside the try block, so an IOException skips it and leaves whatever
			// was added before the failure unsorted.
			Collections.sort(this.scenariosOfRoute);
		} catch (IOException e) {
			// Failures here are only printed, with no dialog and no return value, so callers
			// cannot tell an error from a route with no scenarios.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the localised DisplayName from the folder's ScenarioProperties.xml, with the same
	 * language preference and fallback as the route methods, or "<unreadable>" otherwise.
	 */
	public String getScenarioNameByFolder(File scenarioFolder) {
		File scenarioProperties = null;
		String scenarioName = "<unreadable>";
				
		for (File scenarioEntry : scenarioFolder.listFiles()) {
			if (scenarioEntry.exists() && scenarioEntry.isFile() && scenarioEntry.getName().equalsIgnoreCase(this.SCENARIO_PROPERTIES_FILE)) {
				scenarioProperties = scenarioEntry;
			}
		}
		
		if (scenarioProperties == null) {
			return scenarioName;
		}

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	        // Parsing the File directly lets the parser take the encoding from the XML
	        // declaration, instead of forcing UTF-8 as the route loose-file method does.
	        Document doc = dBuilder.parse(scenarioProperties);
	        doc.getDocumentElement().normalize();
	        // Expects a cScenarioProperties element and reads only the first one.
	        NodeList propertiesSetList = doc.getElementsByTagName("cScenarioProperties");
	        NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
	        for (int i=0; i< propertiesList.getLength(); i++) {
	        	Node propertyNode = propertiesList.item(i);
	        	if (propertyNode.getNodeName().equals("DisplayName")) {
	        		NodeList localisationList = propertyNode.getChildNodes();
	        		for (int localisationIndex=0; localisationIndex< localisationList.getLength(); localisationIndex++) {
		        		Node localisationNode = localisationList.item(localisationIndex);
		        		if (localisationNode.getNodeName().equals("Localisation-cUserLocalisedString")) {
		        			NodeList displayNameList = localisationList.item(localisationIndex).getChildNodes();
		        			// Same branches as the route methods: deDE, enUS/enGB and frFR each
		        			// pick a preferred element, and any other code leaves the placeholder.
		        			String lang = this.optHandler.getOptionLanguage();
		        			if (lang.equals("deDE")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("German")) {
			        					if (!name.equals("")) {
			        						scenarioName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && scenarioName.equals("<unreadable>")) {
			        						scenarioName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("enUS")|| lang.equals("enGB")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("English")) {
			        					if (!name.equals("")) {
			        						scenarioName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("German")) || (displayNameNode.getNodeName().equals("French")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && scenarioName.equals("<unreadable>")) {
			        						scenarioName = name;
			        					}
			        				}
			        			}
		        			}
		        			else if (lang.equals("frFR")) {
		        				for (int nameIndex=0; nameIndex< displayNameList.getLength(); nameIndex++) {
			        				Node displayNameNode = displayNameList.item(nameIndex);
			        				String name = displayNameNode.getTextContent();
			        				if (displayNameNode.getNodeName().equals("French")) {
			        					if (!name.equals("")) {
			        						scenarioName = name;
			        					}
			        				}
			        				else if ((displayNameNode.getNodeName().equals("English")) || (displayNameNode.getNodeName().equals("German")) || 
			        						(displayNameNode.getNodeName().equals("Italian")) || (displayNameNode.getNodeName().equals("Spanish")) ||
			        						(displayNameNode.getNodeName().equals("Dutch")) || (displayNameNode.getNodeName().equals("Polish")) ||
			        						(displayNameNode.getNodeName().equals("Russian"))) {
			        					if (!name.equals("") && scenarioName.equals("<unreadable>")) {
			        						scenarioName = name;
			        					}
			        				}
			        			}
		        			}
		        		}
	        		}
	        	}
	        }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading scenario name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return scenarioName;
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading scenario name - SAXException | IOException: " + e.getMessage(), "Scenario Selector",
					JOptionPane.ERROR_MESSAGE);
			return scenarioName;
		}
		return scenarioName;
	}
	
	/**
	 * Index must lie within the scenario list from the last collectScenariosOfRouteFolder call.
	 */
	public void setScenarioFolderSelectionBySelectionIndex(int index) {
		this.actScenarioFolderSelection = this.scenariosOfRoute.get(index);
	}
	
	/**
	 * Finds the name of the route that owns a scenario folder. A loose RouteProperties.xml takes
	 * priority; otherwise the first .ap archive with a root RouteProperties.xml supplies the name.
	 */
	public String getRouteNameByScenarioFolder(File scenarioFolder) {
		// cut the scenarios folder and the scenario id from the path to reach the route folder
		File routeFolder = new File(scenarioFolder.getAbsolutePath().substring(0, scenarioFolder.getAbsolutePath().length() - 46));
		
		// routeFolder is the absolute scenario path with exactly its last 46 characters removed,
		// so the scenario path must be at least that long for the substring to succeed.
		boolean nonApPropertiesFound = false;
		for (File routeEntry : routeFolder.listFiles()) {
			if (routeEntry.exists() && routeEntry.isFile() && routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)) {
				nonApPropertiesFound = true;
			}
		}
		
		// Delegating to getRouteNameByFolder lists the folder again to locate and parse the file.
		if (nonApPropertiesFound) {
			return getRouteNameByFolder(routeFolder);
		}
		else {
			try {
				for (File routeEntry : routeFolder.listFiles()) {
					if (routeEntry.isFile()) {
						if (isApArchive(routeEntry)) {
							ZipFile apFile = new ZipFile(routeEntry);
							Enumeration<? extends ZipEntry> entries = apFile.entries();	
							while(entries.hasMoreElements()) {
								ZipEntry apEntry = entries.nextElement();
								// The first matching entry across the listed archives decides the
								// name, and the search stops there.
								if (apEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)) {
									String routeName = getApRouteNameByFolder(apFile, apEntry);
									// Closed before returning, because the early return would
									// otherwise skip the close after the loop.
									apFile.close();
									return routeName;
								}
							}
							apFile.close();
						}
					}
				}
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error reading route name from ap archive: " + e.getMessage(), "Scenario Selector",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return "<unreadable>";
			}
		}
		// Reached when no loose file exists and no archive contains a root RouteProperties.xml.
		return "<unreadable>";
	}	

	/**
	 * Returns the live list, so changes by the caller also change the list that index-based
	 * selection reads.
	 */
	public List<TtbScenarioFolder> getScenariosOfRoute() {
		return scenariosOfRoute;
	}

	/**
	 * Replaces the list without touching the current scenario selection, so stored indices may no
	 * longer match it.
	 */
	public void setScenariosOfRoute(List<TtbScenarioFolder> scenariosOfRoute) {
		this.scenariosOfRoute = scenariosOfRoute;
	}	

	/**
	 * Null until a route is selected, by index or directly.
	 */
	public TtbRouteFolder getActRouteFolderSelection() {
		return actRouteFolderSelection;
	}

	public void setActRouteFolderSelection(TtbRouteFolder actRouteFolderSelection) {
		this.actRouteFolderSelection = actRouteFolderSelection;
	}	

	/**
	 * Stays -1 until setActRouteSelection runs; setActRouteFolderSelection does not change it.
	 */
	public int getActRouteSelection() {
		return actRouteSelection;
	}

	/**
	 * Stores the index before resolving it, so an out-of-range index leaves the index updated even
	 * though the folder lookup throws.
	 */
	public void setActRouteSelection(int actRouteSelection) {
		this.actRouteSelection = actRouteSelection;
		this.setRouteFolderSelectionBySelectionIndex(actRouteSelection);
	}	

	/**
	 * Returns the live list that index-based route selection reads from.
	 */
	public List<TtbRouteFolder> getRoutesList() {
		return routesList;
	}

	/**
	 * Replaces the list that later index lookups use; the current selection is left unchanged.
	 */
	public void setRoutesList(List<TtbRouteFolder> routesList) {
		this.routesList = routesList;
	}	

	/**
	 * Null until a scenario is selected, by index or directly.
	 */
	public TtbScenarioFolder getActScenarioFolderSelection() {
		return actScenarioFolderSelection;
	}

	public void setActScenarioFolderSelection(TtbScenarioFolder actScenarioFolderSelection) {
		this.actScenarioFolderSelection = actScenarioFolderSelection;
	}

	/**
	 * Changed only by setActScenarioSelection; setting the folder directly does not update it.
	 */
	public int getActScenarioSelection() {
		return actScenarioSelection;
	}

	/**
	 * Records the index and then resolves it against scenariosOfRoute, so
	 * collectScenariosOfRouteFolder must have filled that list first.
	 */
	public void setActScenarioSelection(int actScenarioSelection) {
		this.actScenarioSelection = actScenarioSelection;
		this.setScenarioFolderSelectionBySelectionIndex(actScenarioSelection);	
	}

}
