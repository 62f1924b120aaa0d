/*
 * Covers the settings file round trip and the check of a Train Simulator folder. readOptions
 * returns -1 while the file is absent and 1 once the defaults are written. The folder check is
 * tested on a folder built part by part: it is rejected without SERZ.EXE, accepted with it, and a
 * folder that does not exist is rejected.
 */
package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptionHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firstStartWritesDefaultsThatAreReadBack() {
		String file = new File(tmp.getRoot(), "settings.ttb").getPath();
		OptionHandler first = new OptionHandler(file);
		assertEquals(-1, first.readOptions());
		first.writeInitialOptionsFile();

		OptionHandler second = new OptionHandler(file);
		assertEquals(1, second.readOptions());
		assertEquals("deDE", second.getOptionLanguage());
		assertEquals("C:\\Program Files (x86)\\Steam\\steamapps\\common\\RailWorks", second.getOptionRwPath());
		assertEquals("none", second.getOptionScenarioPath());
	}

	@Test
	public void trainSimulatorFolderNeedsEveryPart() throws IOException {
		// The settings file name plays no part in the folder check.
		OptionHandler opt = new OptionHandler("unused");
		assertTrue(opt.checkIsValidRwPath(new File("stubs/RailWorks")));

		File rw = tmp.newFolder("RailWorks");
		new File(rw, "assets").mkdir();
		new File(rw, "Content").mkdir();
		new File(rw, "RailWorks.exe").createNewFile();
		new File(rw, "Railworks64.exe").createNewFile();
		// Everything but SERZ.EXE is present here, so this single file decides the result.
		assertFalse(opt.checkIsValidRwPath(rw));
		new File(rw, "SERZ.EXE").createNewFile();
		assertTrue(opt.checkIsValidRwPath(rw));
		assertFalse(opt.checkIsValidRwPath(new File(rw, "missing")));
	}
}
