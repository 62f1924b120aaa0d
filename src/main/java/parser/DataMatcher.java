package parser;

import data.TtbAddon;
import data.TtbDatabaseVehicle;
import data.TtbScenarioConsist;
import data.TtbScenarioVehicle;

import java.util.Iterator;
import java.util.List;

/**
 * The Class DataMatcher provides different
 * helper functions to match the different
 * data classes.
 *
 */
public class DataMatcher {

	/**
	 * Checks the database vehicle is used in
	 * any consist of a scenario.
	 *
	 * @param veh the vehicle from the list of available
	 * vehicles in the database.
	 * @param scenarioConsistList the scenario consist list
	 * @return true,<br> if any scenario consist contains
	 * the queried database vehicle
	 */
	public boolean isDbVehicleUsedInScenario(TtbDatabaseVehicle veh, List<TtbScenarioConsist> scenarioConsistList) {
		// A vehicle is identified by provider, product and blueprint together, compared
		// case-insensitively. The search stops at the first match, and an empty list gives false.
		Iterator<TtbScenarioConsist> conIt = scenarioConsistList.iterator();
		while (conIt.hasNext()) {
			TtbScenarioConsist sceCon = conIt.next();
			
			Iterator<TtbScenarioVehicle> vehIt = sceCon.getVehicleList().iterator();
			while (vehIt.hasNext()) {
				TtbScenarioVehicle sceVeh = vehIt.next();
				if (veh.getVehicle().getProvider().compareToIgnoreCase(sceVeh.getProvider()) == 0) {
					if (veh.getVehicle().getProduct().compareToIgnoreCase(sceVeh.getProduct()) == 0) {
						if (veh.getVehicle().getBlueprint().compareToIgnoreCase(sceVeh.getBlueprint()) == 0) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if the database vehicle is contained
	 * in the given vehicle list.
	 *
	 * @param veh the vehicle from the queried vehicle list
	 * @param list the vehicle list
	 * @return true,<br> if the list contains
	 * the queried database vehicle
	 */
	public boolean isDbVehicleContainedInList(TtbDatabaseVehicle veh, List<TtbDatabaseVehicle> list) {
		Iterator<TtbDatabaseVehicle> vehIt = list.iterator();
		while (vehIt.hasNext()) {
			TtbDatabaseVehicle listVeh = vehIt.next();
			// This uses the same three-part identity as isDbVehicleUsedInScenario, so two entries
			// that differ only in letter case count as the same vehicle.
			if (listVeh.getVehicle().getProvider().compareToIgnoreCase(veh.getVehicle().getProvider()) == 0) {
				if (listVeh.getVehicle().getProduct().compareToIgnoreCase(veh.getVehicle().getProduct()) == 0) {
					if (listVeh.getVehicle().getBlueprint().compareToIgnoreCase(veh.getVehicle().getBlueprint()) == 0) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if the delivery add-ons of a queried database vehicle
	 * is contained in the selection of necessary add-ons for the
	 * current scenario.
	 *
	 * @param veh the vehicle from the queried vehicle list
	 * @param addonSelection the already selected add-on selection
	 * @return true,<br> if any of the selected add-ons match any of
	 * the vehicles delivery list add-ons.
	 */
	public boolean isDbVehicleContainedInAddonSelection(TtbDatabaseVehicle veh, List<TtbAddon> addonSelection) {
		// Add-ons are matched here by name only, unlike isAddonContainedInList, which also needs
		// id and version. An empty delivery list or selection gives false.
		List<TtbAddon> deliveryList = veh.getDeliveryList();
		
		Iterator<TtbAddon> addIt = deliveryList.iterator();
		while (addIt.hasNext()) {
			TtbAddon deliveryAddon = addIt.next();
			
			Iterator<TtbAddon> selIt = addonSelection.iterator();
			while (selIt.hasNext()) {
				TtbAddon selectedOne = selIt.next();
				if (selectedOne.getName().equalsIgnoreCase(deliveryAddon.getName())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Gets the corresponding database vehicle.
	 *
	 * @param scenarioVehicle the scenario vehicle defined in the scenario
	 * @param vehicleList the vehicle list from the database
	 * @return the corresponding vehicle from the database if found,<br>
	 * null otherwise.
	 */
	public TtbDatabaseVehicle getCorrespondingDatabaseVehicle(TtbScenarioVehicle scenarioVehicle, List<TtbDatabaseVehicle> vehicleList) {
		// The first match is returned, and later entries with the same identity are never reached.
		// Callers must handle null when the scenario uses a vehicle the database lacks.
		Iterator<TtbDatabaseVehicle> vehIt = vehicleList.iterator();
		while (vehIt.hasNext()) {
			TtbDatabaseVehicle listVeh = vehIt.next();
			if (listVeh.getVehicle().getProvider().compareToIgnoreCase(scenarioVehicle.getProvider()) == 0) {
				if (listVeh.getVehicle().getProduct().compareToIgnoreCase(scenarioVehicle.getProduct()) == 0) {
					if (listVeh.getVehicle().getBlueprint().compareToIgnoreCase(scenarioVehicle.getBlueprint()) == 0) {
						return listVeh;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Checks if an add-on is contained in an other
	 * add-on list.
	 *
	 * @param addon the add-on to query
	 * @param list the list to query
	 * @return true,<br> if add-on is in queried list
	 */
	public boolean isAddonContainedInList(TtbAddon addon, List<TtbAddon> list) {
		Iterator<TtbAddon> addIt = list.iterator();
		while (addIt.hasNext()) {
			TtbAddon listAddon = addIt.next();
			// Id, name and version must all match, ignoring case, so the same add-on in another
			// version counts as not contained.
			if (addon.getId().equalsIgnoreCase(listAddon.getId())) {
				if (addon.getName().equalsIgnoreCase(listAddon.getName())) {
					if (addon.getVersion().equalsIgnoreCase(listAddon.getVersion())) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
