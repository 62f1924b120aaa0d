/*
 * Starts the whole program twice, once in-process and once as a separate java process from an
 * empty folder. Each time it treats the HeadlessException raised when the main window would open
 * as proof that startup got that far. The first test also checks the three lines of the settings
 * file written on a first start: language, Train Simulator folder and scenario path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs from target/, beside SzenarioAnalysis.jar and data/. */
public class SzenarioAnalysisIT {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firstStartWritesSettingsAndOpensTheMainWindow() throws Exception {
		File settings = new File("settings.ttb");
		// Deleting the settings file forces the first-start path that writes the defaults.
		settings.delete();
		try {
			SzenarioAnalysis.main(new String[0]);
			fail("main window opened without a display");
		} catch (HeadlessException noDisplay) {
			StringWriter trace = new StringWriter();
			noDisplay.printStackTrace(new PrintWriter(trace));
			assertTrue(trace.toString(), trace.toString().contains("SzenarioAnalysisGUI.showMainWindow"));
		}
		assertEquals(Arrays.asList("deDE", "C:\\Program Files (x86)\\Steam\\steamapps\\common\\RailWorks", "none"),
				Files.readAllLines(settings.toPath()));
	}

	@Test
	public void startFromAnotherFolderFindsTheLanguagesInTheJar() throws Exception {
		Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-jar", new File("SzenarioAnalysis.jar").getAbsolutePath()).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// The \A delimiter makes next() return the whole output, stack trace included, as one
		// token.
		String output = new Scanner(start.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(output, output.contains("SzenarioAnalysisGUI.showMainWindow"));
	}
}
