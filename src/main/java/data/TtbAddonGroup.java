package data;

import java.util.ArrayList;
import java.util.List;

/**
 * Named group of addons; a group may have no name and an empty list.
 */
public class TtbAddonGroup {
	
	private String name;
	private List<TtbAddon> containedAddons;
	
	/*
	 * Constructors
	 * 
	 */
	
	/**
	 * Create an empty addon group with no assigned addons
	 */
	public TtbAddonGroup() {
		name = null;
		containedAddons = new ArrayList<TtbAddon>();
	}
	
	/**
	 * Create an empty addon group with name assigned but no addons assigned
	 */
	public TtbAddonGroup(String group) {
		name = group;
		containedAddons = new ArrayList<TtbAddon>();
	}
		
	/**
	 *
	 *	Create a new addon group with name assigned and addon list given
	 */
	public TtbAddonGroup(String group, List<TtbAddon> list) {
		name = group;
		// The list is kept as given and not copied, so addAddon also changes the caller's list.
		containedAddons = list;
	}
	
	/**
	 * Assigns the given TtbAddon object to the list of assigned addons of an addon group
	 */
	public void addAddon(TtbAddon addon) {
		containedAddons.add(addon);
	}
	
	/**
	 * 
	 * Getters and Setters
	 * 
	 */
	
	public List<TtbAddon> getContainedAddons() {
		// Returns the live list; changes to it change the group.
		return containedAddons;
	}

	public void setContainedAddons(List<TtbAddon> containedAddons) {
		this.containedAddons = containedAddons;
	}

	public String getName() {
		return name;
	}

	public void setName(String addonGroup) {
		this.name = addonGroup;
	}
}
