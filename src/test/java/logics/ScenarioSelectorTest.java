/*
 * Checks how ScenarioSelector lists routes and scenarios. Names come from RouteProperties.xml or
 * ScenarioProperties.xml, read from a folder or from inside a MainContent.ap zip, in the interface
 * language with English as fallback, and sorted by name. The last test wires the selector through
 * GuiActionListener to a Swing list and checks that picking a scenario fills the text field and
 * saves its folder to the settings.
 */
package logics;

import static org.junit.Assert.assertEquals;

import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import gui.GuiActionListener;
import gui.SzenarioAnalysisGUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioSelectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a properties file with a localised DisplayName; passing an empty German name leaves
	 * only the English one to fall back to.
	 */
	private static String properties(String root, String english, String german) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + ">\n\t<DisplayName>\n\t\t<Localisation-cUserLocalisedString>\n"
				+ "\t\t\t<English>" + english + "</English>\n\t\t\t<German>" + german + "</German>\n"
				+ "\t\t</Localisation-cUserLocalisedString>\n\t</DisplayName>\n</" + root + ">\n";
	}

	/**
	 * Creates missing parent folders so callers can write deep paths in one call.
	 */
	private static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void standInRouteAndScenarioAreListed() {
		OptionHandler opt = new OptionHandler("unused");
		opt.setOptionLanguage("deDE");
		ScenarioSelector selector = new ScenarioSelector(opt);

		// The path is relative to the working folder.
		assertEquals(true, selector.collectRouteFolder(new File("stubs/RailWorks")));
		assertEquals(1, selector.getRoutesList().size());
		TtbRouteFolder route = selector.getRoutesList().get(0);
		assertEquals("Stand-in Strecke Berlin - Dresden", route.getRouteName());

		selector.collectScenariosOfRouteFolder(route.getRouteFolder());
		assertEquals(1, selector.getScenariosOfRoute().size());
		TtbScenarioFolder scenario = selector.getScenariosOfRoute().get(0);
		assertEquals("RE 1 nach Dresden", scenario.getScenarioName());
		assertEquals(route.getRouteName(), selector.getRouteNameByScenarioFolder(scenario.getScenarioFolder()));
	}

	@Test
	public void routesFromFoldersAndApArchivesInInterfaceLanguageSorted() throws IOException {
		File rw = tmp.newFolder("RailWorks");
		// These parts lay out the programs and top folders of an installation; the files under
		// Assets and Content/Routes exist only to create those folders.
		for (String part : new String[] {"serz.exe", "RailWorks.exe", "Railworks64.exe", "Assets/x", "Content/Routes/x"}) {
			write(new File(rw, part), "");
		}
		File routes = new File(rw, "Content/Routes");
		write(new File(routes, "zeta/RouteProperties.xml"), properties("cRouteProperties", "Zeta Line", "Zeta Strecke"));
		File apRoute = new File(routes, "11111111-2222-3333-4444-555555555555");
		apRoute.mkdirs();
		// This route folder has no RouteProperties.xml of its own, so its name must come from the
		// entry inside this zip archive.
		try (ZipOutputStream ap = new ZipOutputStream(new FileOutputStream(new File(apRoute, "MainContent.ap")))) {
			ap.putNextEntry(new ZipEntry("RouteProperties.xml"));
			ap.write(properties("cRouteProperties", "Alpha Line", "").getBytes(StandardCharsets.UTF_8));
		}
		// A folder with no properties file is not listed as a route.
		new File(routes, "no-route").mkdir();
		File morning = new File(apRoute, "Scenarios/aaaaaaaa-2222-3333-4444-555555555555");
		write(new File(morning, "ScenarioProperties.xml"), properties("cScenarioProperties", "Morning", ""));
		// The folder names sort Morning's before Evening's, yet the list below puts Evening first,
		// so scenarios are ordered by shown name, not by folder.
		write(new File(apRoute, "Scenarios/bbbbbbbb-2222-3333-4444-555555555555/ScenarioProperties.xml"), properties("cScenarioProperties", "Evening", ""));

		OptionHandler opt = new OptionHandler("unused");
		opt.setOptionLanguage("deDE");
		ScenarioSelector selector = new ScenarioSelector(opt);
		selector.collectRouteFolder(rw);
		assertEquals(2, selector.getRoutesList().size());
		// German wanted, the .ap route has only an English name
		assertEquals("Alpha Line", selector.getRoutesList().get(0).getRouteName());
		// Alpha comes before Zeta because routes are sorted by shown name.
		assertEquals("Zeta Strecke", selector.getRoutesList().get(1).getRouteName());

		selector.collectScenariosOfRouteFolder(apRoute);
		assertEquals("Evening", selector.getScenariosOfRoute().get(0).getScenarioName());
		assertEquals("Morning", selector.getScenariosOfRoute().get(1).getScenarioName());
		// The route of a scenario is found from the scenario folder alone.
		assertEquals("Alpha Line", selector.getRouteNameByScenarioFolder(morning));

		// After the language change the routes are collected again to read the English names.
		opt.setOptionLanguage("enUS");
		selector.collectRouteFolder(rw);
		assertEquals("Zeta Line", selector.getRoutesList().get(1).getRouteName());
	}

	@Test
	public void scenarioChosenWithTheKeyboardIsShownAndSaved() throws IOException {
		OptionHandler opt = new OptionHandler(new File(tmp.getRoot(), "settings.ttb").getPath());
		opt.setOptionLanguage("deDE");
		// The listener's own selector is the one filled below, so the list event and the
		// assertions see the same routes and scenarios.
		GuiActionListener listener = new GuiActionListener(null, null, opt, null);
		SzenarioAnalysisGUI gui = new SzenarioAnalysisGUI(600, 334, listener, new LanguageHandler(null, opt), opt);
		gui.setRwScenarioTf(new JTextField());
		ScenarioSelector selector = listener.getScenarioSelector();
		selector.collectRouteFolder(new File("stubs/RailWorks"));
		selector.collectScenariosOfRouteFolder(selector.getRoutesList().get(0).getRouteFolder());
		// The list holds only the shown text; index 0 has to map to the first collected scenario
		// for the saved path to match.
		JList<String> scenarios = new JList<String>(new String[] {"RE 1 nach Dresden"});
		gui.setScenarioList(scenarios);
		scenarios.addListSelectionListener(listener);

		// an arrow key selects with one settled event, no adjusting ones
		scenarios.setSelectedIndex(0);
		// The field shows the route name, a colon and three spaces, then the scenario name.
		assertEquals("Stand-in Strecke Berlin - Dresden:   RE 1 nach Dresden", gui.getRwScenarioTf().getText());
		assertEquals(selector.getScenariosOfRoute().get(0).getScenarioFolder().getAbsolutePath(), opt.getOptionScenarioPath());
	}
}
