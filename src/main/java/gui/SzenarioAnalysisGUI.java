package gui;

import data.TtbAddon;
import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;

/**
 * Class holding and manipulating main UI window. The scenario selection window, the
 * language selection and the setting of the Railworks installation path are also part of this object.
 */
public class SzenarioAnalysisGUI {
    
    /** Height of main window in pixels */
    private int windowHeight;
    /** Width of main window in pixels */
    private int windowWidth;
    
    /** Height of the scenario selector windows in pixels */
    private int scWindowHeight = 480;
    /** Width of the scenario selector windows in pixels */
    private int scWindowWidth = 415;
    
    /** Program version */
    private String version;
    
    /** Resource bundle containing all UI strings in current language */
    private ResourceBundle langStrings;
    
    /** Listener handling all actions on the UI */
    private GuiActionListener guiListener;
    /** Language handler retrieving text strings */
    private LanguageHandler langHandler;
    /** Option handler holding user options */
    private OptionHandler optHandler;
    
    /** Instance of the scenario analyzer */
    private ScenarioAnalyzer analyzer;
    
    /** Main program window */
    private JFrame window;
    /** Controlling panel holding all other main window objects */
    private JPanel panel;
    /** Language selection label */
    private JLabel label;
    /** Language selection combo box */
    private JComboBox<String> languageChoice;
    
    /** Railworks installation path textfield (read only) */
    private JTextField rwPathTf;
    /** Railworks installation path label text */
    private JLabel rwPathLabel;
    /** Button for configuring Railworks installation path */
    private JButton rwPathButton;
    
    /** Currently selected scenario within Railworks folder */
    private JTextField rwScenarioTf;
    /** Scenario selection text */
    private JLabel rwScenarioLabel;
    /** Button for selecting a new scenario */
    private JButton rwScenarioButton;
    
    /** List of all addons from the addon db */
    private JList<String> addonSelection;
    /** Scroll panel for addon selection list */
    private JScrollPane addonSelectionScrolling;
    
    /** Start scenario analysis */
    private JButton scAnalyseButton;
    /** Start loco availability check */
    private JButton checkVehiclesButton;
    /** Start scenario analysis limited to selected addons */
    private JButton scAnalyseForAddonSelButton;
    
    /** Background color for text output fields */
    private final Color textBackground = new Color(255, 241, 203);
    /** Button background and label text color */
    private final Color black = new Color(50,50,50);
    /** Text color for buttons */
    private final Color white = new Color(255,255,255);
    /** Yellowish orange for some button backgrounds */
    private final Color yellowOrange = new Color(250, 198, 23);
    
    /** Margin of inner padding for buttons */
    private final Insets buttonBounds = new Insets(0, 0, 0, 0);
    
    /** Popup window for choosing a scenario, attached to main window */
    private JFrame scWindow;
    /** Panel for controlling scenario selection window elements */
    private JPanel scPanel;
    /** List for selection of route folders (Step 1 of two-step scenario selector) */
    private JList<String> routeList;
    /** List for selecting a scenario from a given folder (Step 2 of two-step scenario selection) */
    private JList<String> scenarioList;
    /** Scroll panel for route list */
    private JScrollPane routeListScrolling;
    /** Scroll panel for scenario list */
    private JScrollPane scenarioListScrolling;
    /** Button for confirming scenario selection */
    private JButton scenarioSelectorOkButton;
    
    /**
     * Constructor initializing main window holding references, and setting initial
     * screen sizes based on input parameters. Also retrieves relevant sub-objects
     * and initializes values for later use
     * @param width Window width in pixels
     * @param height Window height in pixels
     * @param listener UI event listener
     * @param handler Language handler retrieving language strings
     * @param options Option handler holding user options
     */
    public SzenarioAnalysisGUI(int width, int height, GuiActionListener listener, LanguageHandler handler, OptionHandler options) {
        windowHeight = height;
        windowWidth = width;
        guiListener = listener;
        // The listener is told about this GUI before the analyzer is fetched from it. The listener
        // must already hold an analyzer, because showMainWindow uses it straight away.
        guiListener.setGui(this);
        analyzer = guiListener.getAnalyzer();
        langHandler = handler;
        optHandler = options;
        langStrings = langHandler.getLanguageStrings();
        version = "xx";
    }
    
    /**
     * Generate, populate and display main program window
     */
    public void showMainWindow() {
        // 0. Create base window
        window = new JFrame();
        // The title is built only here and in redrawLanguageContent. A version set through
        // setVersion after this point appears only once the language content is redrawn.
        window.setTitle(langStrings.getString("gui_title")+version);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setSize(windowWidth, windowHeight);
        window.setResizable(false);
        window.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png")));
                
        // Create base panel for contents
        panel = new SzenarioAnalysisPanel();
        // The panel uses no layout manager, so each component appears only where its setBounds
        // places it. A component added without bounds has zero size and stays invisible.
        panel.setLayout(null);
        // 1. Railworks installation path selection
        // Label
        rwPathLabel = new JLabel(langStrings.getString("gui_rwPathLabel"));
        rwPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Font rwPathLabelFont = rwPathLabel.getFont();
        rwPathLabel.setFont(new Font(rwPathLabelFont.getName(), Font.BOLD, 15));
        // Row layout: label from x 3 to 95, text field from 100 to 465, button from 475 to 575.
        // The path row is at y 39 and the scenario row at y 69. The language combo box reaches x
        // 592, so the fixed, non-resizable window width has to cover that.
        rwPathLabel.setBounds(3,39, 92, 25);
        rwPathLabel.setForeground(black);
        // textfield
        rwPathTf = new JTextField(38);
        rwPathTf.setEditable(false);
        rwPathTf.setBounds(100,39,365,25);
        rwPathTf.setBackground(textBackground);
        // Button
        rwPathButton = new JButton(langStrings.getString("gui_rwPathButtonValue"));
        rwPathButton.setBounds(475,39,100,25);
        rwPathButton.setBackground(black);
        rwPathButton.setForeground(white);
        // Add everything to the panel
        panel.add(rwPathLabel);
        panel.add(rwPathTf);
        // The field starts with the saved install path. It is read-only and changes only through
        // chooseRwPath or presetRwPath.
        rwPathTf.setText(optHandler.getOptionRwPath());
        panel.add(rwPathButton);
        rwPathButton.addActionListener(guiListener);
        
        // 2. Scenario folder selection
        // Label
        rwScenarioLabel = new JLabel(langStrings.getString("gui_scenarioSelectionLabel"));
        rwScenarioLabel.setBounds(3,69, 92, 25);
        rwScenarioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Font rwScenarioLabelFont = rwScenarioLabel.getFont();
        rwScenarioLabel.setFont(new Font(rwScenarioLabelFont.getName(), Font.BOLD, 15));
        rwScenarioLabel.setForeground(black);
        // Textfield
        rwScenarioTf = new JTextField(37);
        rwScenarioTf.setEditable(false);
        rwScenarioTf.setText(optHandler.getOptionScenarioPath());
        rwScenarioTf.setBounds(100,69,365,25);
        rwScenarioTf.setBackground(textBackground);
        // Button
        rwScenarioButton = new JButton(langStrings.getString("gui_scenarioSelectionButtonValue"));
        rwScenarioButton.setBounds(475,69,100,25);
        rwScenarioButton.setBackground(black);
        rwScenarioButton.setForeground(white);
        // Add stuff
        rwScenarioButton.addActionListener(guiListener);
        panel.add(rwScenarioLabel);
        panel.add(rwScenarioTf);
        panel.add(rwScenarioButton);

        // 3. Label for language selection
        label = new JLabel(langStrings.getString("gui_LanguageLabel"));
        label.setBounds(390,3,75,30);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(label);
		// Language selection box (replaced in addLanguageSelector)
        languageChoice = new JComboBox<String>();
		// This first combo box gets no bounds, so it does not show. addLanguageSelector later
		// swaps in a filled box at 472,3 and rebuilds the panel without this one.
		panel.add(languageChoice);
        
        // 4. Scenario analysis
        // Button for execution of scenario analysis
        scAnalyseButton = new JButton(langStrings.getString("gui_analysisButton"));
        scAnalyseButton.addActionListener(guiListener);
        scAnalyseButton.setBounds(410,113,165,25);
        scAnalyseButton.setBackground(yellowOrange);
        scAnalyseButton.setHorizontalAlignment(SwingConstants.CENTER);
        scAnalyseButton.setMargin(buttonBounds);
        
        // Button for running ONLY the vehicle availability check
        checkVehiclesButton = new JButton(langStrings.getString("gui_vehicleCheckButton"));
        checkVehiclesButton.addActionListener(guiListener);
        checkVehiclesButton.setBounds(410,143,165,25);
        checkVehiclesButton.setBackground(yellowOrange);
        checkVehiclesButton.setHorizontalAlignment(SwingConstants.CENTER);
        checkVehiclesButton.setMargin(buttonBounds);
        
        panel.add(scAnalyseButton);
        panel.add(checkVehiclesButton);
        
        // Request the addon DB to populate text boxes for addon selection
        analyzer.readAddonDatabaseOnly();        
        List<TtbAddon> addons = analyzer.getAddonDb();
        String[] addonStrings = new String[addons.size()];
        Iterator<TtbAddon> addIt = addons.iterator();
        int i=0;
        // Generate UI text for all DB addons
        List<Integer> selectedIndices = new ArrayList<Integer>();
        while (addIt.hasNext()) {
            TtbAddon addon = addIt.next();
            addonStrings[i] = addon.getName();
            // Additionally check if the current addon is actually installed and if yes, select it
            if (!addon.getCheckFile().equalsIgnoreCase("none")) {
                // The check path is the saved install path plus the relative check file. For
                // example, "C:/RW" and "a/b.bin" give "C:/RW/a/b.bin". This runs only while the
                // window is built, so choosing a new path later does not redo the preselection.
                File checker = new File(optHandler.getOptionRwPath()+"/"+addon.getCheckFile());
                if (checker.isFile() && checker.exists()) {
                    selectedIndices.add(i);
                }
            }
            i++;
        }
        addonSelection = new JList<String>(addonStrings);
        
        // Preselect those addons that have been found to be installed
        int[] intArray = toIntArray(selectedIndices);
        addonSelection.setValueIsAdjusting(true);
        addonSelection.setSelectedIndices(intArray);
        addonSelection.setValueIsAdjusting(false);
        // The listener receives the same indices that were just selected in the list.
        guiListener.setAddonSelectionIndices(selectedIndices);
        // Multiple-interval selection is already the JList default, so setting it after the
        // preselection does not drop any of the selected rows.
        addonSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addonSelection.setMinimumSize(new Dimension(100,100));
        addonSelection.setMaximumSize(new Dimension(100,100));
        addonSelection.addListSelectionListener(guiListener);
        addonSelection.setBackground(textBackground);
        // Scrolling for the list
        addonSelectionScrolling = new JScrollPane(addonSelection);
        addonSelectionScrolling.setBounds(10,104,200,200);
        panel.add(addonSelectionScrolling);
        
        scAnalyseForAddonSelButton = new JButton(langStrings.getString("gui_selectionAnalysisButton"));
        scAnalyseForAddonSelButton.addActionListener(guiListener);
        scAnalyseForAddonSelButton.setBounds(410,173,165,30);
        scAnalyseForAddonSelButton.setBackground(yellowOrange);
        scAnalyseForAddonSelButton.setHorizontalAlignment(SwingConstants.CENTER);
        scAnalyseForAddonSelButton.setMargin(buttonBounds);
        panel.add(scAnalyseForAddonSelButton);
        
        
        window.add(panel);
        window.setVisible(true);
    }
    
    /**
     * Add combo box for language selection and sets all values to display it correctly.
     * Needs to be called after main window is generated
     * @param languages String containing all language names separated by ### that should be added
     * @param activeLanguage Currently active program language
     */
    public void addLanguageSelector(String languages, Locale activeLanguage) {
        
		// Language selector, regenerated here
		String[] splitLanguages = languages.split("###");
		languageChoice = new JComboBox<String>(splitLanguages);
		int selectedLanguage = 0;
		for (int i = 0; i < splitLanguages.length; i++)
		{
			// Entries are compared with the display name of the active locale. If nothing matches,
			// the first entry is selected. If several entries match, the last one wins.
			if (activeLanguage.getDisplayLanguage().equals(splitLanguages[i])) {
				selectedLanguage = i;
			}
		}
		languageChoice.setSelectedIndex(selectedLanguage);
		// The action listener is attached only after the initial index is set, so selecting the
		// active language here triggers no language change.
		languageChoice.addActionListener(guiListener);
		languageChoice.setBounds(472,3,120,30);
		
        // Remove and re-add all elements
        panel.removeAll();
        
        // Railworks path
        panel.add(rwPathLabel);
        panel.add(rwPathTf);
        panel.add(rwPathButton);
        
        // Scenario selection
        panel.add(rwScenarioLabel);
        panel.add(rwScenarioTf);
        panel.add(rwScenarioButton);
        
        // Language selection
        panel.add(label);
		panel.add(languageChoice);
        
        // Scenario analysis button
        panel.add(scAnalyseButton);
        
        // Vehicle check button
        panel.add(checkVehiclesButton);
        
        // Selectable addon db
        panel.add(addonSelectionScrolling);
        
        // Selection analysis button
        panel.add(scAnalyseForAddonSelButton);
        window.remove(panel);
		window.add(panel);
        languageChoice.setFocusable(false);
        window.repaint();
    }
    
    /**
     * Opens the Railworks installation path choose dialog and checks and saves the selected directory, if valid
     */
    public void chooseRwPath() {
        JFileChooser chooser = new JFileChooser();
        // The dialog opens at the currently saved path. Only directories can be picked, and the
        // accept-all filter is switched off.
        chooser.setCurrentDirectory(new java.io.File(optHandler.getOptionRwPath()));
        chooser.setDialogTitle(langStrings.getString("gui_rwPathChooserTitle"));
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
            // Only a directory that passes the option handler's check is stored. The text field
            // and the saved option are updated together, so they show the same path. An invalid
            // choice keeps the previous path. Cancelling the dialog changes nothing.
            boolean valid = optHandler.checkIsValidRwPath(chooser.getSelectedFile());
            if (valid) {
                rwPathTf.setText(chooser.getSelectedFile().toString());
                optHandler.setOptionRwPath(chooser.getSelectedFile().toString());
                optHandler.writeOptions();
            } else {
                JOptionPane.showMessageDialog(new JFrame(), langStrings.getString("gui_rwPathChooserError"), langStrings.getString("gui_rwPathChooserTitle"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }


    /**
     * As the name says: Redraw all UI elements with text strings from current language file
     */
    public void redrawLanguageContent() {
        // The bundle must be reloaded first, because every setText below reads from it. The combo
        // box entries and addon names are not relabelled here.
        langStrings = langHandler.getLanguageStrings();
        label.setText(langStrings.getString("gui_LanguageLabel"));
        rwPathLabel.setText(langStrings.getString("gui_rwPathLabel"));
        rwPathButton.setText(langStrings.getString("gui_rwPathButtonValue"));
        rwScenarioLabel.setText(langStrings.getString("gui_scenarioSelectionLabel"));
        rwScenarioButton.setText(langStrings.getString("gui_scenarioSelectionButtonValue"));
        scAnalyseButton.setText(langStrings.getString("gui_analysisButton"));
        checkVehiclesButton.setText(langStrings.getString("gui_vehicleCheckButton"));
        scAnalyseForAddonSelButton.setText(langStrings.getString("gui_selectionAnalysisButton"));
        
        // Title
        window.setTitle(langStrings.getString("gui_title")+version);

    }
    
    /**
     * Set previously saved Railworks installation path into the appropriate text field
     * @param path Format conforming path to Railworks installation folder
     */
    public void presetRwPath(String path) {
        rwPathTf.setText(path);
    }
    
    /**
     * Open the scenario selector window and load all previously found routes to display
     * @param routes List of all routes in Railworks installation path
     */
    public void showScenarioSelectorWindow(List<TtbRouteFolder> routes) {
        
        // 0. Create base window
        scWindow = new JFrame();
        scWindow.setTitle(langStrings.getString("gui_ScenarioSelectorTitle"));
        // Closing the selector only disposes of it. The main window's EXIT_ON_CLOSE is what ends
        // the program.
        scWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        scWindow.setSize(scWindowWidth, scWindowHeight);
        // The call on the next line sets the final position, which centres the selector on the
        // main window.
        scWindow.setLocation(50,50);
        scWindow.setLocationRelativeTo(window);
        scWindow.setAlwaysOnTop(true);
        scWindow.setResizable(false);
        scWindow.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png")));
                
        // Create base panel for contents
        scPanel = new JPanel();
        scPanel.setLayout(null);
        // 1. Routes
        String[] routeFolder = new String[routes.size()];
        Iterator<TtbRouteFolder> routIt = routes.iterator();
        int i=0;
        // Generate UI text for all routes
        while (routIt.hasNext()) {
            TtbRouteFolder route = routIt.next();
            // Route names keep the order of routes, so a selected row index in routeList is also
            // the index of that route in the list.
            routeFolder[i] = route.getRouteName();
            i++;
        }

        routeList = new JList<String>(routeFolder);
        // Prepare list for single selection
        routeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        routeList.setMinimumSize(new Dimension(100,100));
        routeList.setMaximumSize(new Dimension(100,100));
        routeList.addListSelectionListener(guiListener);
        // Scrolling for the list
        routeListScrolling = new JScrollPane(routeList);
        // The selector is laid out as follows: the route list spans y 5 to 205, the scenario list
        // y 215 to 415, and the OK button y 420 to 445. All of this sits inside a window 480
        // pixels high, frame included.
        routeListScrolling.setBounds(5,5,400,200);
        
        // 2. Scenarios
        scenarioList = new JList<String>(new String[]{""});
        // Prepare list for single selection
        scenarioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scenarioList.setMinimumSize(new Dimension(100,100));
        scenarioList.setMaximumSize(new Dimension(100,100));
        scenarioList.addListSelectionListener(guiListener);
        // Scrolling for the list
        scenarioListScrolling = new JScrollPane(scenarioList);
        scenarioListScrolling.setBounds(5,215,400,200);
        
        // 3. Button
        scenarioSelectorOkButton = new JButton(langStrings.getString("gui_ScenarioSelectorButtonOK"));
        scenarioSelectorOkButton.addActionListener(guiListener);
        scenarioSelectorOkButton.setBounds(300,420,100,25);

        // Add everything to the panel
        scWindow.add(scPanel);
        // The window is shown while its panel is still empty. redrawScenarioSelector then adds the
        // lists and the button.
        scWindow.setVisible(true);
        // Actually draw elements
        redrawScenarioSelector();
    }
    
    /**
     * After route list has been selected, this function is called to display all scenarios within the chosen route folder
     * @param scenarios List of all TTB-supported scenarios within the selected route folder
     */
    public void redrawScenarioSelectionList(List<TtbScenarioFolder> scenarios) {
        // Each call builds a new JList and replaces the field, so a reference obtained earlier
        // from getScenarioList no longer matches the list on screen. Row indices follow the order
        // of scenarios, and an empty list gives an empty selector. showScenarioSelectorWindow must
        // have run first, because scPanel and scWindow are used.
        String[] scenarioFolder = new String[scenarios.size()];
        Iterator<TtbScenarioFolder> scenIt = scenarios.iterator();
        int i=0;
        // Generate UI text for all scenarios
        while (scenIt.hasNext()) {
            TtbScenarioFolder scenario = scenIt.next();
            scenarioFolder[i] = scenario.getScenarioName();
            i++;
        }
        // Scenarios
        scenarioList = new JList<String>(scenarioFolder);
        // Prepare list for single selection
        scenarioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scenarioList.setMinimumSize(new Dimension(100,100));
        scenarioList.setMaximumSize(new Dimension(100,100));
        // The new list needs the listener again, because listeners were attached only to the list
        // it replaces.
        scenarioList.addListSelectionListener(guiListener);
        // Scrolling for the list
        scenarioListScrolling = new JScrollPane(scenarioList);
        scenarioListScrolling.setBounds(5,215,400,200);
        
        // Actually draw elements
        redrawScenarioSelector();
    }
    
    /**
     * Function for drawing the lists into the scenario selector window. Contents of lists are handled elsewhere.
     */
    public void redrawScenarioSelector() {
        // The panel is rebuilt from the current fields, so lists replaced since the last call take
        // the place of the old ones.
        scPanel.removeAll();
        
        // Routes
        scPanel.add(routeListScrolling);
        // Scenarios
        scPanel.add(scenarioListScrolling);
        
        // Scenario selector
        scPanel.add(scenarioSelectorOkButton);
        
        scWindow.remove(scPanel);
        scWindow.add(scPanel);
        // This re-applies the look and feel to the whole window and revalidates it, so the newly
        // built lists are sized and painted.
        SwingUtilities.updateComponentTreeUI(scWindow);
        scWindow.repaint();
        
    }

    /**
     * Helper function converting a list of integers to an int array
     * @param list Source list of integers to be converted to int array
     * @return int array with the list's values
     */
    int[] toIntArray(List<Integer> list){
        // Each Integer is unboxed, so a null element throws. An empty list gives an empty array,
        // which selects nothing.
        int[] ret = new int[list.size()];
        for(int i = 0;i < ret.length;i++)
            ret[i] = list.get(i);
        return ret;
    }


    /**
     * Get JButton instance of OK button in scenario selector window
     * @return JButton instance of OK button in scenario selector window
     */
    public JButton getScenarioSelectorOkButton() {
        return scenarioSelectorOkButton;
    }

    /**
     * Set JButton instance of OK button in scenario selector window
     * @param scenarioSelectorOkButton JButton instance
     */
    public void setScenarioSelectorOkButton(JButton scenarioSelectorOkButton) {
        this.scenarioSelectorOkButton = scenarioSelectorOkButton;
    }

    /**
     * Get JFrame instance of scenario selector window
     * @return JFrame instance of scenario selector window
     */
    public JFrame getScWindow() {
        return scWindow;
    }

    /**
     * Set JFrame instance of scenario selector window
     * @param scWindow JFrame instance of scenario selector window
     */
    public void setScWindow(JFrame scWindow) {
        this.scWindow = scWindow;
    }

    /**
     * Get JButton instance of Railworks path selection button
     * @return JButton instance of Railworks path selection button
     */
    public JButton getRwPathButton() {
        return rwPathButton;
    }

    /**
     * Set JButton instance of Railworks path selection button
     * @param rwPathButton JButton instance of Railworks path selection button
     */
    public void setRwPathButton(JButton rwPathButton) {
        this.rwPathButton = rwPathButton;
    }

    /**
     * Get JButton instance of scenario selection button
     * @return JButton instance of scenario selection button
     */
    public JButton getRwScenarioButton() {
        return rwScenarioButton;
    }

    /**
     * Set JButton instance of scenario selection button
     * @param rwScenarioButton JButton instance of scenario selection button
     */
    public void setRwScenarioButton(JButton rwScenarioButton) {
        this.rwScenarioButton = rwScenarioButton;
    }

    /**
     * Get program version
     * @return Program version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Set program version
     * @param version Program version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Get JList instance of route list visible in scenario selector window
     * @return JList instance of route list
     */
    public JList<String> getRouteList() {
        return routeList;
    }

    /**
     * Set JList instance of route list visible in scenario selector window
     * @param routeList JList instance of route list
     */
    public void setRouteList(JList<String> routeList) {
        this.routeList = routeList;
    }

    /**
     * Get JList instance of scenario list
     * @return JList instance of scenario list
     */
    public JList<String> getScenarioList() {
        return scenarioList;
    }

    /**
     * Set JList instance of scenario list
     * @param scenarioList JList instance of scenario list
     */
    public void setScenarioList(JList<String> scenarioList) {
        this.scenarioList = scenarioList;
    }

    /**
     * Get currently selected scenario
     * @return Text field instance of selected scenario
     */
    public JTextField getRwScenarioTf() {
        return rwScenarioTf;
    }

    /**
     * Set currently selected scenario
     * @param rwScenarioTf Text field instance of selected scenario
     */
    public void setRwScenarioTf(JTextField rwScenarioTf) {
        this.rwScenarioTf = rwScenarioTf;
    }

    /**
     * Get JButton instance of scenario analyze button
     * @return JButton instance of scenario analyze button
     */
    public JButton getScAnalyseButton() {
        return scAnalyseButton;
    }

    /**
     * Set JButton instance of scenario analyze button
     * @param scAnalyseButton JButton instance of scenario analyze button
     */
    public void setScAnalyseButton(JButton scAnalyseButton) {
        this.scAnalyseButton = scAnalyseButton;
    }

    /**
     * Get JButton instance of loco availability check button
     * @return JButton instance of loco availability check button
     */
    public JButton getCheckVehiclesButton() {
        return checkVehiclesButton;
    }

    /**
     * Set JButton instance of loco availability check button
     * @param checkVehiclesButton JButton instance of loco availability check button
     */
    public void setCheckVehiclesButton(JButton checkVehiclesButton) {
        this.checkVehiclesButton = checkVehiclesButton;
    }

    /**
     * Get JList instance of addon list box
     * @return JList instance of addon list box
     */
    public JList<String> getAddonSelection() {
        return addonSelection;
    }

    /**
     * Set JList instance of addon list box
     * @param addonSelection JList instance of addon list box
     */
    public void setAddonSelection(JList<String> addonSelection) {
        this.addonSelection = addonSelection;
    }

    /**
     * Get JButton instance of scenario&addon analyze button
     * @return JButton instance of scenario&addon analyze button
     */
    public JButton getScAnalyseForAddonSelButton() {
        return scAnalyseForAddonSelButton;
    }

    /**
     * Set JButton instance of scenario&addon analyze button
     * @param scAnalyseForAddonSelButton JButton instance of scenario&addon analyze button
     */
    public void setScAnalyseForAddonSelButton(JButton scAnalyseForAddonSelButton) {
        this.scAnalyseForAddonSelButton = scAnalyseForAddonSelButton;
    }
    
}
