package data;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenario vehicle plus its install state, its archive name and the addons that deliver it.
 */
public class TtbDatabaseVehicle {
	
	private TtbScenarioVehicle vehicle;
	private String apArchive;
	/**
	 * Package-private, so classes in this package can read and write it without the accessors.
	 */
	boolean isInstalled;
	private List<TtbAddon> deliveryList;
	
	/**
	 * Constructors
	 * 
	 */
	
	/**
	 * Creates an empty DB vehicle object
	 */
	public TtbDatabaseVehicle() {
		vehicle = null;
		// No constructor sets the archive; it stays null until setApArchive is called.
		apArchive = null;
		isInstalled = false;
		deliveryList = new ArrayList<TtbAddon>();
	}
	
	/**
	 * Creates a DB vehicle object with a basic TtbScenarioVehicle container and no other data
	 */
	public TtbDatabaseVehicle(TtbScenarioVehicle vehicle) {
		this.vehicle = vehicle;
		apArchive = null;
		isInstalled = false;
		deliveryList = new ArrayList<TtbAddon>();
	}
	
	/**
	 * Creates a DB vehicle object with a given TtbScenarioVehicle object and a value for "installed" attribute
	 */
	public TtbDatabaseVehicle(TtbScenarioVehicle vehicle, boolean inst) {
		this.vehicle = vehicle;
		apArchive = null;
		this.isInstalled = inst;
		deliveryList = new ArrayList<TtbAddon>();
	}
		
	/**
	 * Creates a DB vehicle object with a given TtbScenarioVehicle object and a value for "installed" attribute plus
	 * a list of addons that deliver the required data
	 */
	public TtbDatabaseVehicle(TtbScenarioVehicle vehicle, boolean inst, List<TtbAddon> list) {
		this.vehicle = vehicle;
		apArchive = null;
		this.isInstalled = inst;
		// The list is kept by reference. A null list here makes addAddonAvailability throw a
		// NullPointerException.
		deliveryList = list;
	}
	
	/**
	 * 
	 * Misc. Functions
	 * 
	 */
	
	/**
	 * Add a TtbAddon to the vehicle's AddonDelivery List
	 */
	public void addAddonAvailability(TtbAddon addon) {
		// Duplicates are not checked; the same addon can be listed more than once.
		deliveryList.add(addon);
	}
	
	/**
	 * 
	 * Getters and Setters
	 * 
	 */

	public String getApArchive() {
		return apArchive;
	}

	public void setApArchive(String apArchive) {
		this.apArchive = apArchive;
	}

	public TtbScenarioVehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(TtbScenarioVehicle vehicle) {
		this.vehicle = vehicle;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean installed) {
		this.isInstalled = installed;
	}

	public List<TtbAddon> getDeliveryList() {
		return deliveryList;
	}

	public void setDeliveryList(List<TtbAddon> deliveryList) {
		this.deliveryList = deliveryList;
	}

}
