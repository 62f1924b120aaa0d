package data;

/**
 * Holds one addon row. There are no setters, so every value stays as the constructor received it.
 */
public class TtbAddon {
	
	private String id;
	private String name;
	private String version;
	private double weight;
	private TtbAddonGroup group;
	private double discount;
	/**
	 * Holds the literal "none" when the addon has no such file, so it is not always a path.
	 */
	private String checkFile;
	
	/*
	 * Constructors
	 * 
	 */
	
	/**
	 * Create an addon as read from a row of the addon database: id, name, version, price (weight),
	 * addon group, discount and the file whose existence shows that the addon is installed (or "none")
	 */
	public TtbAddon(String id, String name, String version, double weight, TtbAddonGroup group, double discount, String checkFile) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.weight = weight;
		this.group = group;
		this.discount = discount;
		this.checkFile = checkFile;
	}
	
	/**
	 * 
	 * Getters
	 * 
	 */
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public double getWeight() {
		return weight;
	}

	public TtbAddonGroup getGroup() {
		return group;
	}

	public double getDiscount() {
		return discount;
	}

	public String getCheckFile() {
		return checkFile;
	}
}
