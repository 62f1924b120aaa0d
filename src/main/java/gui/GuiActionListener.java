/*
 * Receives the combo box, button and list-selection events of the scenario analysis GUI and routes
 * each one by comparing the event source against the components returned by the GUI's getters.
 * Route and scenario choices go through a ScenarioSelector created here, and each chosen scenario
 * is saved through OptionHandler. The analysis buttons delegate to a ScenarioAnalyzer supplied by
 * the constructor or by setAnalyzer. State kept between events is the last selected route and
 * scenario row and the addon list's selected indices, which the addon analysis button reads later.
 * The GUI reference must be set before any event arrives, since every branch uses it.
 */
package gui;

import data.TtbAddon;
import data.TtbScenarioFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;
import logics.ScenarioSelector;

public class GuiActionListener implements ActionListener, ListSelectionListener {
	
	private LanguageHandler langHandler;
	private SzenarioAnalysisGUI gui;
	private ScenarioSelector scenarioSelector;
	private ScenarioAnalyzer analyzer;
	private OptionHandler optHandler;
	/**
	 * Last row chosen in the route list, used to tell which end of a selection-change range is the
	 * new row; starts at 0.
	 */
	private int lastRouteSelection;
	private int lastScenarioSelection;
	/**
	 * Selected rows of the addon list; null until the first addon selection event or a call to
	 * setAddonSelectionIndices.
	 */
	private int[] addonSelectionIndices;
	private List<TtbAddon> addonSelection;

	
	public GuiActionListener(LanguageHandler handler, SzenarioAnalysisGUI guiParam, OptionHandler options, ScenarioAnalyzer analyzer) {
		langHandler = handler;
		gui = guiParam;
		optHandler = options;
		// Created here and shared with the analyzer through getScenarioSelector.
		scenarioSelector = new ScenarioSelector(optHandler);
		this.analyzer = analyzer;
		lastRouteSelection = 0;
		lastScenarioSelection = 0;
		addonSelectionIndices = null;
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {

		
		// Any combo box counts as the language selector: the chosen item names the new active
		// language, and the GUI texts are then redrawn.
		if (e.getSource() instanceof JComboBox) {
			
			JComboBox cb = (JComboBox) e.getSource();
			String newLanguage = (String) cb.getSelectedItem();
			langHandler.setActiveLanguageByName(newLanguage);
			gui.redrawLanguageContent();

		} else if (e.getSource() instanceof JButton) {

			JButton b = (JButton) e.getSource();
			
			// Buttons are matched by reference, so each one must be the same instance the GUI's
			// getter returns.
			if (b == gui.getRwPathButton()) {
				
				gui.chooseRwPath();

			} else if (b == gui.getRwScenarioButton()) {

				boolean collection;

				// Route folders are collected under the configured RW path, and the selector
				// window opens only when collection returns true.
				collection = scenarioSelector.collectRouteFolder(new File(optHandler.getOptionRwPath()));
				
				if(collection) {
					gui.showScenarioSelectorWindow(scenarioSelector.getRoutesList());
				}

			} else if (b == gui.getScenarioSelectorOkButton()) {
				
				// Closing needs no further work, because scenario choices are already saved when
				// the scenario list selection changes.
				gui.getScWindow().dispose();

			}else if (b == gui.getScAnalyseButton()) {
				
				analyzer.analyzeSzenario();
				
			} else if (b == gui.getCheckVehiclesButton()) {
				
				analyzer.checkVehicleAvailability();
				
			} else if (b == gui.getScAnalyseForAddonSelButton()) {
				
				// A new list is built on every click; with no addon rows selected yet it stays
				// empty and is still passed to the analyzer.
				addonSelection = new ArrayList<TtbAddon>();
				
				if (addonSelectionIndices != null) {
					
					// The addon database is read before indexing so the stored row indices resolve
					// against its entries; for example, indices {0, 2} pick the first and third
					// entries of getAddonDb().
					analyzer.readAddonDatabaseOnly();
					
					for (int i = 0; i < addonSelectionIndices.length; i++) {
						addonSelection.add(analyzer.getAddonDb().get(addonSelectionIndices[i]));
					}
				}
				
				analyzer.analyzeSzenarioForAddonSelection(addonSelection);
			}
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() instanceof JList) {
			
			JList li = (JList) e.getSource();
			
			if (li == gui.getRouteList()) {
				
				// Events fired while the selection is still adjusting are ignored; only the final
				// selection is handled.
				if (e.getValueIsAdjusting()) {
					
				} else {
					
					// firstIndex and lastIndex bound the rows whose selection changed, so the new
					// row is whichever end differs from the previous row. Example: moving from row
					// 1 to row 3 gives 1 and 3; the previous row 1 equals firstIndex, so row 3 is
					// taken. Moving back gives the same pair with previous row 3, so row 1 is
					// taken.
					if (lastRouteSelection == e.getFirstIndex()) {
						
						scenarioSelector.setActRouteSelection(e.getLastIndex());
						// The scenario list is refilled from the newly selected route's folder.
						scenarioSelector.collectScenariosOfRouteFolder(scenarioSelector.getActRouteFolderSelection().getRouteFolder());
						gui.redrawScenarioSelectionList(scenarioSelector.getScenariosOfRoute());
						
						lastRouteSelection = e.getLastIndex();
						
					} else {
						
						scenarioSelector.setActRouteSelection(e.getFirstIndex());
						scenarioSelector.collectScenariosOfRouteFolder(scenarioSelector.getActRouteFolderSelection().getRouteFolder());
						gui.redrawScenarioSelectionList(scenarioSelector.getScenariosOfRoute());

						lastRouteSelection = e.getFirstIndex();
						
					}
				}
			} else if (li == gui.getScenarioList()) {
				
				if (e.getValueIsAdjusting()) {
					
				} else {
					
					if (lastScenarioSelection == e.getFirstIndex()) {
						
						scenarioSelector.setActScenarioSelection(e.getLastIndex());
						// Each scenario choice writes its absolute path to the options and saves
						// them at once, so handleInitialOptionScenarioSelection can show it on the
						// next start.
						optHandler.setOptionScenarioPath(scenarioSelector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath());
						optHandler.writeOptions();
						
						String routeName = scenarioSelector.getRouteNameByScenarioFolder(scenarioSelector.getActScenarioFolderSelection().getScenarioFolder());
						
						// Route names longer than 50 characters are cut to their first 50
						// characters plus "(...)"; for example, a 60-character name becomes 55
						// characters.
						if(routeName.length() > 50) {
							routeName = routeName.substring(0, 50) + "(...)";
						}
						
						gui.getRwScenarioTf().setText(routeName + ":   "
								+ scenarioSelector.getActScenarioFolderSelection().getScenarioName());
						
						lastScenarioSelection = e.getLastIndex();
						
					} else {
						
						// Same steps as the branch above, but with firstIndex taken as the new
						// row.
						scenarioSelector.setActScenarioSelection(e.getFirstIndex());
						optHandler.setOptionScenarioPath(scenarioSelector.getActScenarioFolderSelection().getScenarioFolder().getAbsolutePath());
						optHandler.writeOptions();
						
						String routeName = scenarioSelector.getRouteNameByScenarioFolder(scenarioSelector.getActScenarioFolderSelection().getScenarioFolder());

						if(routeName.length() > 50) {
							routeName = routeName.substring(0, 50) + "(...)";
						}
						
						gui.getRwScenarioTf().setText(routeName + ":   "
								+ scenarioSelector.getActScenarioFolderSelection().getScenarioName());
						
						lastScenarioSelection = e.getFirstIndex();
						
					}
				}
			} else if (li == gui.getAddonSelection()) {
				
				// Only the indices are stored here; they are turned into addons when the addon
				// analysis button is clicked.
				addonSelectionIndices = li.getSelectedIndices();
				
			} 
		}
	}

	/**
	 * Shows the scenario stored in the options at start-up. If the stored path equals the default
	 * path, the text field shows the default path and an information dialog appears. If the stored
	 * path is not an existing directory, the text field shows the default path and an error dialog
	 * appears. Otherwise the folder becomes the selector's current scenario and is shown as
	 * "route:   scenario".
	 */
	public void handleInitialOptionScenarioSelection() {
		
		if (!optHandler.getOptionScenarioPath().equals(optHandler.getOptionDefaultScenarioPath())) {

			File scenario = new File(optHandler.getOptionScenarioPath());

			if (scenario.isDirectory() && scenario.exists()) {

				String name = scenarioSelector.getScenarioNameByFolder(scenario);
				TtbScenarioFolder preload = new TtbScenarioFolder(scenario, name);
				scenarioSelector.setActScenarioFolderSelection(preload);

				String routeName = scenarioSelector.getRouteNameByScenarioFolder(scenarioSelector.getActScenarioFolderSelection().getScenarioFolder());

				if(routeName.length() > 50) {
					routeName = routeName.substring(0, 50) + "(...)";
				}
				
				gui.getRwScenarioTf().setText(routeName
						+ ":   " + scenarioSelector.getActScenarioFolderSelection().getScenarioName());

			} else {
				gui.getRwScenarioTf().setText(optHandler.getOptionDefaultScenarioPath());
				JOptionPane.showMessageDialog(new JFrame(), "Error while getting preload scenario folder data.",
						"Scenario Selector", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			gui.getRwScenarioTf().setText(optHandler.getOptionDefaultScenarioPath());
			JOptionPane.showMessageDialog(new JFrame(), "Unable to preload scenario folder: using placeholder data.",
					"Scenario Selector", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public void setAddonSelectionIndices(List<Integer> indices) {
		// Sets the addon selection without a list event; the indices must match rows of the addon
		// database read at analysis time.
		this.addonSelectionIndices = toIntArray(indices);
	}
	
	int[] toIntArray( List<Integer> list ) {
		// Unboxes each element in order; a null element throws NullPointerException, and an empty
		// list gives an empty array.
		int[] ret = new int[ list.size() ];

		for(int i = 0;i < ret.length;i++) {
			ret[i] = list.get(i);
		}

		return ret;
	}
	
	/*
	 * Getters and Setters
	 * 
	 */
	
	public SzenarioAnalysisGUI getGui() {
		return gui;
	}


	public void setGui(SzenarioAnalysisGUI gui) {
		this.gui = gui;
	}


	public ScenarioSelector getScenarioSelector() {
		return scenarioSelector;
	}


	public void setScenarioSelector(ScenarioSelector scenarioSelector) {
		this.scenarioSelector = scenarioSelector;
	}


	public ScenarioAnalyzer getAnalyzer() {
		return analyzer;
	}


	/**
	 * Needed when the listener is built before the analyzer, as main does by passing null to the
	 * constructor.
	 */
	public void setAnalyzer(ScenarioAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

}
