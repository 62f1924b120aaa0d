/*
 * Drives ScenarioAnalyzer end to end on a fresh copy of the stubs/RailWorks installation, with its
 * first route and first scenario selected. Every job ends in a dialog, which throws
 * HeadlessException without a display; report() catches it and reads the HTML the job wrote before
 * that. The tests cover the full analysis and whether Scenario.xml is removed or kept. They also
 * cover a failed read that clears old consists, the vehicle availability CSV, and analysis against
 * a chosen list of add-ons.
 */
package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import data.TtbAddon;

import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs from target/, beside SzenarioAnalysis.jar and data/, with stubs/ on PATH (cmd and serz.exe),
 * on a copy of the stand-in installation stubs/RailWorks.
 */
public class ScenarioAnalyzerIT {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File rw;
	private File scenario;
	private ScenarioAnalyzer analyzer;

	@Before
	public void standInInstallationWithItsScenarioSelected() throws Exception {
		// The path is relative to the working folder target/, one level below stubs/. Files.walk
		// yields each folder before its entries, so a folder is created before its files are
		// copied into it.
		Path source = Paths.get("../stubs/RailWorks");
		rw = new File(tmp.getRoot(), "RailWorks");
		try (Stream<Path> paths = Files.walk(source)) {
			for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
				Path p = it.next();
				Files.copy(p, rw.toPath().resolve(source.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		OptionHandler opt = new OptionHandler("ScenarioAnalyzerIT.ttb");
		opt.setOptionLanguage("enUS");
		opt.setOptionRwPath(rw.getPath());
		LanguageHandler lang = new LanguageHandler(null, opt);
		lang.checkForAvailableLanguages();
		lang.setActiveLanguage("enUS");

		// Selection follows a fixed order: routes are collected, one is chosen, its scenarios are
		// collected, then one is chosen; the analyzer is given this selector.
		ScenarioSelector selector = new ScenarioSelector(opt);
		selector.collectRouteFolder(rw);
		selector.setActRouteSelection(0);
		selector.collectScenariosOfRouteFolder(selector.getActRouteFolderSelection().getRouteFolder());
		selector.setActScenarioSelection(0);
		scenario = selector.getActScenarioFolderSelection().getScenarioFolder();
		analyzer = new ScenarioAnalyzer(opt, selector, lang, "1.0");
	}

	/** Runs a job up to its closing dialog and returns the report it wrote. */
	private static String report(Runnable job, File report) throws Exception {
		// Deleting first ensures the returned text comes from this run and not an earlier one.
		report.delete();
		try {
			job.run();
			fail("no closing dialog");
		} catch (HeadlessException closingDialog) {
			// the report is written before
		}
		return new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
	}

	private static String section(String report, String headline) {
		// Cuts from the headline to the first </table> after it, so a vehicle listed in one table
		// cannot satisfy a check on the other.
		return report.substring(report.indexOf(headline), report.indexOf("</table>", report.indexOf(headline)));
	}

	@Test
	public void analysisMakesScenarioXmlWithSerzNamesTheMissingVehicleAndRemovesTheXml() throws Exception {
		String html = report(analyzer::analyzeSzenario, new File(scenario, "TTB_ScenarioAnalysisReport.html"));
		assertTrue(html.startsWith("<!DOCTYPE html>"));
		assertTrue(html.contains("function swap(id)"));
		assertTrue(html.trim().endsWith("</html>"));
		assertTrue(html.contains("Vehicles are missing: the scenario is NOT playable."));
		assertTrue(html.contains("Consist name: RE 1 nach Dresden"));
		assertTrue(html.contains("Consist name: Loose Consist"));
		assertTrue(section(html, "Installed vehicles").contains(">BR 143</span>"));
		assertTrue(section(html, "Missing vehicles").contains(">BR 218</span>"));
		assertFalse(section(html, "Missing vehicles").contains(">BR 143</span>"));
		// The analysis made Scenario.xml itself, so it removes it afterwards.
		assertFalse(new File(scenario, "Scenario.xml").exists());
	}

	@Test
	public void scenarioXmlThatCannotBeReadLeavesNoConsistsOfTheLastAnalysis() throws Exception {
		// The first run fills the analyzer's consists; reading the Scenario.xml that run removed
		// then fails and must clear them.
		report(analyzer::analyzeSzenario, new File(scenario, "TTB_ScenarioAnalysisReport.html"));
		try {
			analyzer.readScenarioXmlFileData(new File(scenario, "Scenario.xml"));
			fail("no error message");
		} catch (HeadlessException message) {
			// the user goes on with the analysis
		}
		// The writer is flushed before the buffer is read, or text still held in the writer would
		// be missing.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		analyzer.printHtmlAnalyzeScenarioVehicles(writer);
		writer.flush();
		assertFalse(out.toString("UTF-8").contains("Consist name"));
	}

	@Test
	public void scenarioXmlThatWasThereIsKeptAndTheInstalledVehicleMakesItPlayable() throws Exception {
		// Copying Scenario.bin under the name Scenario.xml puts that file in place before the
		// analysis starts, so the analysis leaves it there.
		Files.copy(new File(scenario, "Scenario.bin").toPath(), new File(scenario, "Scenario.xml").toPath());
		// An empty .bin blueprint file under Assets is enough for BR 218 to count as installed.
		File blueprint = new File(rw, "Assets/TrainTeamBerlin/BR218Pack/RailVehicles/Diesel/BR218/Engine/BR218.bin");
		blueprint.getParentFile().mkdirs();
		blueprint.createNewFile();

		String html = report(analyzer::analyzeSzenario, new File(scenario, "TTB_ScenarioAnalysisReport.html"));
		assertTrue(html.contains("The scenario is playable."));
		assertTrue(section(html, "Installed vehicles").contains(">BR 218</span>"));
		assertTrue(new File(scenario, "Scenario.xml").exists());
	}

	@Test
	public void vehicleAvailabilityListsEveryDatabaseVehicle() throws Exception {
		// This report goes to the working folder, not the scenario folder, and a CSV is written
		// beside it.
		String html = report(analyzer::checkVehicleAvailability, new File("TTB_VehicleAvailability.html"));
		assertTrue(html.contains("Vehicle availability"));
		// One CSV row per database vehicle: its four fields, the installed flag, then one column
		// per add-on id with x where that add-on delivers the vehicle and 0 where it does not.
		assertEquals(Arrays.asList("DisplayName;Provider;Product;Blueprint;installed;TTB01;TTB02",
				"BR 143;TrainTeamBerlin;BR143Pack;RailVehicles\\Electric\\BR143\\Engine\\BR143.xml;true;x;0",
				"BR 218;TrainTeamBerlin;BR218Pack;RailVehicles\\Diesel\\BR218\\Engine\\BR218.xml;false;0;x",
				"Bn-Wagen;TrainTeamBerlin;BR218Pack;RailVehicles\\Coaches\\Bn\\Bn.xml;false;x;x"),
				Files.readAllLines(Paths.get("TTB_VehicleAvailability.csv")));
	}

	@Test
	public void selectionCountsAsInstalledInsteadOfTheInstallation() throws Exception {
		File reportFile = new File(scenario, "TTB_ScenarioAnalysisReport_AddonSelection.html");
		analyzer.readAddonDatabaseOnly();
		List<TtbAddon> addons = analyzer.getAddonDb();

		// subList(1, 2) selects only the second add-on, which per the CSV does not deliver BR 143,
		// so BR 143 is missing.
		String html = report(() -> analyzer.analyzeSzenarioForAddonSelection(addons.subList(1, 2)), reportFile);
		assertTrue(html.contains("The scenario is NOT playable with these add-ons:"));
		assertTrue(section(html, "Missing vehicles").contains(">BR 143</span>"));

		// With both add-ons chosen, each vehicle is delivered by the selection, whatever is
		// installed in the folder.
		html = report(() -> analyzer.analyzeSzenarioForAddonSelection(addons), reportFile);
		assertTrue(html.contains("The scenario is playable with these add-ons:"));
		assertTrue(html.contains("<b>TTB BR 218 Pack:</b>"));
	}

	@Test
	public void emptySelectionGivesAnErrorAndNoReport() {
		File reportFile = new File(scenario, "TTB_ScenarioAnalysisReport_AddonSelection.html");
		try {
			// An empty list is refused before any report file is written.
			analyzer.analyzeSzenarioForAddonSelection(new ArrayList<TtbAddon>());
			fail("no error message");
		} catch (HeadlessException message) {
			assertFalse(reportFile.exists());
		}
	}
}
