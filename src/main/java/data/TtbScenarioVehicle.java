/*
 * Holds one vehicle as named by a scenario or by the vehicle database: a numeric id, the provider,
 * product and blueprint path that identify it, and a display name for reports.
 */
package data;

public class TtbScenarioVehicle {
	
	private int id;
	private String provider;
	private String product;
	private String blueprint;
	private String displayName;
	
	
	/**
	 * The no-argument form marks an unfilled vehicle with id -1 and all strings null until the
	 * setters fill them.
	 */
	public TtbScenarioVehicle() {
		id = -1;
		provider = null;
		product = null;
		blueprint = null;
		displayName = null;
	}
	
	public TtbScenarioVehicle(int _id, String _provider, String _product, String _blueprint, String _displayName) {
		this.id = _id;
		this.provider = _provider;
		this.product = _product;
		this.blueprint = _blueprint;
		this.displayName = _displayName;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getBlueprint() {
		return blueprint;
	}
	public void setBlueprint(String blueprint) {
		this.blueprint = blueprint;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
