/*
 * Holds a consist's id, name and list of scenario vehicles.
 */
package data;

import java.util.ArrayList;
import java.util.List;

public class TtbScenarioConsist {
	
	private String name;
	private int id;
	private List<TtbScenarioVehicle> vehicleList;
	
	
	public TtbScenarioConsist() {
		name = null;
		// -1 marks an unset id; vehicleList stays null, so addVehicle throws NullPointerException
		// until initVehicleList or setVehicleList supplies a list.
		id = -1;
		vehicleList = null;
	}
	
	public TtbScenarioConsist(int _id, String _name, List<TtbScenarioVehicle> _vehicleList) {
		this.name = _name;
		this.id = _id;
		// The given list is stored by reference, so later changes to it show up in the consist.
		this.vehicleList = _vehicleList;
	}
	
	public void addVehicle(TtbScenarioVehicle vehicle) {
		vehicleList.add(vehicle);
	}
	/**
	 * Replaces any existing list with an empty one, dropping vehicles added before.
	 */
	public void initVehicleList() {
		vehicleList = new ArrayList<TtbScenarioVehicle>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<TtbScenarioVehicle> getVehicleList() {
		return vehicleList;
	}
	public void setVehicleList(List<TtbScenarioVehicle> vehicleList) {
		this.vehicleList = vehicleList;
	}
	
	

}
