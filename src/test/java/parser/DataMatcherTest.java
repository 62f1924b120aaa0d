/*
 * Checks that a database vehicle matches a scenario vehicle when provider, product and blueprint
 * are equal ignoring case, and does not match when the product or the blueprint differs.
 */
package parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.TtbDatabaseVehicle;
import data.TtbScenarioConsist;
import data.TtbScenarioVehicle;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataMatcherTest {

	/**
	 * Wraps one vehicle in a single consist, the shape isDbVehicleUsedInScenario searches.
	 */
	private static List<TtbScenarioConsist> consistWith(String provider, String product, String blueprint) {
		TtbScenarioVehicle vehicle = new TtbScenarioVehicle(1, provider, product, blueprint, "Loco");
		return Arrays.asList(new TtbScenarioConsist(1, "RE 1", Arrays.asList(vehicle)));
	}

	@Test
	public void vehiclesMatchOnProviderProductAndBlueprintIgnoringCase() {
		TtbDatabaseVehicle dbVehicle = new TtbDatabaseVehicle(new TtbScenarioVehicle(0, "TrainTeamBerlin", "BR143Pack", "RailVehicles\\BR143.xml", "BR 143"));
		DataMatcher matcher = new DataMatcher();
		assertTrue(matcher.isDbVehicleUsedInScenario(dbVehicle, consistWith("traintEAMberlin", "br143pack", "RAILVEHICLES\\br143.XML")));
		assertFalse(matcher.isDbVehicleUsedInScenario(dbVehicle, consistWith("TrainTeamBerlin", "BR218Pack", "RailVehicles\\BR143.xml")));
		assertFalse(matcher.isDbVehicleUsedInScenario(dbVehicle, consistWith("TrainTeamBerlin", "BR143Pack", "RailVehicles\\BR218.xml")));
	}
}
