/*
 * Feeds DatabaseReader small semicolon-separated files. An add-on row holds id, name, version,
 * price, group, discount and check file. A vehicle row holds provider, product, blueprint, display
 * name, .ap archive and one x or 0 per add-on. The tests check delivery lists, blueprint path
 * rewriting, install detection on disk or in an .ap archive, the availability CSV, and what
 * remains after a rejected file.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import data.TtbAddon;
import data.TtbAddonGroup;
import data.TtbDatabaseVehicle;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<TtbAddon> addons = new ArrayList<TtbAddon>();
	private List<TtbAddonGroup> groups = new ArrayList<TtbAddonGroup>();
	private List<TtbDatabaseVehicle> vehicles = new ArrayList<TtbDatabaseVehicle>();
	private File addonDb;

	@Before
	public void addonDatabase() throws IOException {
		// Both add-ons name the same group, so one group is expected.
		addonDb = file("db_addons.csv", "A1;First;1.0;9.99;Group;0;none", "A2;Second;2.0;19.99;Group;0.1;none");
	}

	private File file(String name, String... lines) throws IOException {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return f;
	}

	private DatabaseReader read(String... vehicleRows) throws IOException {
		DatabaseReader reader = new DatabaseReader(addonDb, file("db_vehicles.csv", vehicleRows));
		reader.readDatabase(addons, groups, vehicles);
		return reader;
	}

	@Test
	public void vehicleRowsGetTheirAddonsInOrderAndAreFoundInstalled() throws IOException {
		// The first row marks the second add-on with an upper-case X and still counts it as
		// delivered.
		DatabaseReader reader = read("TrainTeamBerlin;P1;RailVehicles/A/a.xml;A;P1.ap;0;X",
				"Kuju;P2;RailVehicles/B/b.xml;B;P2.ap;x;x",
				"SAD;GermanLocal;RailVehicles/C/c.xml;C;C.ap;x;0");
		assertEquals(2, addons.size());
		assertEquals(1, groups.size());
		assertEquals(Arrays.asList(addons.get(1)), vehicles.get(0).getDeliveryList());
		assertEquals(addons, vehicles.get(1).getDeliveryList());
		// Forward slashes in the blueprint are stored as backslashes.
		assertEquals("RailVehicles\\A\\a.xml", vehicles.get(0).getVehicle().getBlueprint());

		// A as a blueprint file, B inside the product's .ap archive, C nowhere
		File rw = tmp.newFolder("RailWorks");
		// The blueprint a.xml is looked for as a.bin under Assets, then provider, then product.
		file("RailWorks/Assets/TrainTeamBerlin/P1/RailVehicles/A/a.bin", "");
		new File(rw, "Assets/Kuju/P2").mkdirs();
		try (ZipOutputStream ap = new ZipOutputStream(new FileOutputStream(new File(rw, "Assets/Kuju/P2/P2.ap")))) {
			// The entry is empty; the entry name is what counts.
			ap.putNextEntry(new ZipEntry("RailVehicles/B/b.bin"));
		}
		reader.addVehicleAvailability(rw.getPath());
		assertEquals(true, vehicles.get(0).isInstalled());
		assertEquals(true, vehicles.get(1).isInstalled());
		assertEquals(false, vehicles.get(2).isInstalled());
		assertEquals("A1;A2", reader.getAddonCsvHeaderForVehicleAvailability());
		// 0 for A1 and x for A2, in the add-on order of the header.
		assertEquals("0;x", reader.getCsvStringForVehicleAvailability(vehicles.get(0).getDeliveryList()));
	}

	@Test
	public void databaseWithAVehicleOfAnotherProviderIsDroppedWhole() throws IOException {
		try {
			// The Aerosoft row raises a message and leaves all three lists empty.
			read("TrainTeamBerlin;P1;RailVehicles/A/a.xml;A;P1.ap;x;0", "Aerosoft;OtherRoute;RailVehicles/B/b.xml;B;B.ap;x;0");
			fail("no message about unsupported vehicles");
		} catch (HeadlessException message) {
			assertTrue(addons.isEmpty());
			assertTrue(groups.isEmpty());
			assertTrue(vehicles.isEmpty());
		}
	}

	@Test
	public void addonColumnOtherThanXOrZeroFailsThePlausibilityCheck() throws IOException {
		try {
			// The row with 1 fails the check; the row before it stays, so rows read before the
			// failure are kept.
			read("TrainTeamBerlin;P1;RailVehicles/A/a.xml;A;P1.ap;x;0", "TrainTeamBerlin;P1;RailVehicles/B/b.xml;B;P1.ap;x;1");
			fail("no message about the failed plausibility check");
		} catch (HeadlessException message) {
			assertEquals(1, vehicles.size());
			assertEquals("A", vehicles.get(0).getVehicle().getDisplayName());
		}
	}
}
