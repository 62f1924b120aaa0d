/*
 * Loads two semicolon-separated CSV files into caller-supplied lists: first the addons and their
 * groups, then the vehicles with one availability column per addon. It discards everything if any
 * vehicle comes from a provider or product outside a fixed set. The lists are kept in static
 * fields, so addVehicleAvailability and the CSV helpers work on whatever the latest read filled.
 * addVehicleAvailability marks each vehicle installed when its blueprint exists under a given
 * install path, either as a loose .bin file or inside the vehicle's zip archive. The CSV helpers
 * write availability back out in the same addon order.
 */
package parser;

import au.com.bytecode.opencsv.CSVReader;

import data.TtbAddon;
import data.TtbAddonGroup;
import data.TtbDatabaseVehicle;
import data.TtbScenarioVehicle;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DatabaseReader {

	/**
	 * Held per instance and null until set by a constructor or setter; the read methods open them
	 * directly.
	 */
	private File addonDatabaseFile = null;
	private File vehicleDatabaseFile = null;
	
	//the data in the database is stored directly in these three lists, they are cleared before each read
	private static List<TtbAddon> addonDb = null;
	/**
	 * Static, so they are shared by every instance; they hold the caller's own list objects, so
	 * clearing and filling them changes the caller's lists.
	 */
	private static List<TtbAddonGroup> addonGroupDb = null;
	private static List<TtbDatabaseVehicle> vehicleDb = null;
	
	//if a vehicle from any other provider/product is found, no data of the database is used
	private static String allowedProviderTtb = "TrainTeamBerlin";
	/**
	 * Compared case-insensitively against column 0. Aerosoft and SAD pass only together with the
	 * matching product name in column 1.
	 */
	private static String allowedProviderGr = "GermanRailroadsRW";
	private static String allowedProviderKuju = "Kuju";
	private static String allowedProviderAerosoft = "Aerosoft";
	private static String allowedProviderSad = "SAD";
	private static String allowedProductAerosoft = "Koeln-Duesseldorf";
	private static String allowedProductSad = "GermanLocal";
	
	public DatabaseReader(){
		this.addonDatabaseFile = null;
		this.vehicleDatabaseFile = null;
	}
	
	public DatabaseReader(File addon_db){
		this.addonDatabaseFile = addon_db;
		this.vehicleDatabaseFile = null;
	}

	public DatabaseReader(File addon_db, File vehicle_db){
		this.addonDatabaseFile = addon_db;
		this.vehicleDatabaseFile = vehicle_db;
	}

	
	/**
	 * The two file sections each catch any exception and show a dialog, so rows added before a
	 * failure stay in the lists. Vehicle columns are: 0 provider, 1 product, 2 blueprint, 3 passed
	 * to the vehicle, 4 archive name, and then from 5 on one column per addon.
	 */
	public void readDatabase(List<TtbAddon> addons, List<TtbAddonGroup> addonGroups, List<TtbDatabaseVehicle> vehicles) {

		boolean dbAlreadyRead = false;
		
		if (!dbAlreadyRead){
			
			// Must come before parsing, because getAddonGroup and getAddonByNumberInDatabaseOrder
			// search these static lists.
			addonDb = addons;
			addonGroupDb = addonGroups;
			vehicleDb = vehicles;
			
			addonDb.clear();
			addonGroupDb.clear();
			vehicleDb.clear();
			
			boolean unallowedVehiclesRead = false;
			
			try {
				CSVReader reader = new CSVReader(new FileReader(addonDatabaseFile), ';');

				List<String[]> allElements = reader.readAll();
				reader.close();
				Iterator<String[]> li = allElements.iterator();
				while(li.hasNext()){
					String addon[] = li.next();
				
					// Column 4 is the group name. The first row that names a group creates it, and
					// later rows share that object. Columns 3 and 5 must parse as doubles, and a
					// row needs 7 columns, or reading of the whole addon file stops.
					TtbAddonGroup group = getAddonGroup(addon[4]);
					if (group==null){
						group = new TtbAddonGroup(addon[4]);
						addonGroupDb.add(group);
					}

					TtbAddon addon_data = new TtbAddon(addon[0], addon[1], addon[2], Double.parseDouble(addon[3]), group, Double.parseDouble(addon[5]), addon[6]);
					addonDb.add(addon_data);
					group.addAddon(addon_data);
				}

			} catch (Exception e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while trying to parse addon database!", "Database Reader",
						JOptionPane.ERROR_MESSAGE);
	            
	            System.out.println(e.getMessage());
			}
			
			try {
				// Fixes how many availability columns each vehicle row must have. With 3 addons,
				// columns 5, 6 and 7 are read, and a shorter row throws and ends vehicle parsing.
				final int addonDbCount = addonDb.size();
				
				CSVReader reader = new CSVReader(new FileReader(vehicleDatabaseFile), ';');

				List<String[]> allElements = reader.readAll();
				reader.close();
				Iterator<String[]> li = allElements.iterator();
				while(li.hasNext()){
					String vehicleData[] = li.next();
					
					// The replacement string yields a single backslash, so "Loco/Br101.xml"
					// becomes "Loco\Br101.xml".
					TtbScenarioVehicle vehicle = new TtbScenarioVehicle(0, vehicleData[0], vehicleData[1], vehicleData[2].replaceAll("/", "\\\\"), vehicleData[3]);
					TtbDatabaseVehicle dbVehicle = new TtbDatabaseVehicle(vehicle);
					dbVehicle.setApArchive(vehicleData[4]);

					// Reading continues after this flag is set, because all lists are cleared
					// together after both sections.
					if (!(
							vehicleData[0].equalsIgnoreCase(allowedProviderTtb) ||
							vehicleData[0].equalsIgnoreCase(allowedProviderGr) ||
							vehicleData[0].equalsIgnoreCase(allowedProviderKuju) ||
							(vehicleData[0].equalsIgnoreCase(allowedProviderAerosoft) && vehicleData[1].equalsIgnoreCase(allowedProductAerosoft)) ||
							(vehicleData[0].equalsIgnoreCase(allowedProviderSad) && vehicleData[1].equalsIgnoreCase(allowedProductSad))
							)){
						unallowedVehiclesRead = true;
					}
					
					// Each addon cell must be "0", "x" or "X". Any other value, including an empty
					// cell, shows one dialog per cell, and the vehicle is still added but without
					// availability.
					boolean plaus = true;
					for (int i=5; i<5+addonDbCount; i++){
						if (!(vehicleData[i] == null || vehicleData[i].equals("0") || vehicleData[i].equals("x") || vehicleData[i].equals("X"))){
							plaus = false;
							JOptionPane.showMessageDialog(new JFrame(), vehicleData[3] + ": plausbility check for reading in addon availability failed", "Database Reader",
									JOptionPane.ERROR_MESSAGE);
						}
						
					}
					if (plaus){
						// Column i+5 maps to the i-th addon in file order. With 3 addons and cells
						// "0;x;X", the second and third addons are added.
						for (int i=0; i<addonDbCount; i++){
							if (vehicleData[i+5].equals("x") || vehicleData[i+5].equals("X")){
								TtbAddon addonToAdd = getAddonByNumberInDatabaseOrder(i);
								dbVehicle.addAddonAvailability(addonToAdd);
							}
						}
					}
					
					vehicleDb.add(dbVehicle);

				}


			} catch (Exception e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while trying to parse vehicle database!", "Database Reader",
						JOptionPane.ERROR_MESSAGE);
	            System.out.println(e.getMessage());
			}

			// Checked after both sections, so a vehicle file that was only partly read still
			// empties all three lists.
			if (unallowedVehiclesRead){
				addonDb.clear();
				addonGroupDb.clear();
				vehicleDb.clear();
				JOptionPane.showMessageDialog(new JFrame(), "Database contains unsupported vehicles - using no contained data!", "Database Reader",
						JOptionPane.ERROR_MESSAGE);
				
			}

		}
		
	}

	/**
	 * Fills only the addon list, with a null group for each addon; the group and vehicle lists are
	 * left as they were.
	 */
	public void readAddonDatabaseOnly(List<TtbAddon> addons
			) {

		boolean dbAlreadyRead = false;
		
		if (!dbAlreadyRead){
			
			addonDb = addons;
			
			addonDb.clear();

			try {
				CSVReader reader = new CSVReader(new FileReader(addonDatabaseFile), ';');

				List<String[]> allElements = reader.readAll();
				reader.close();
				Iterator<String[]> li = allElements.iterator();
				while(li.hasNext()){
					String addon[] = li.next();
				
					TtbAddon addon_data = new TtbAddon(addon[0], addon[1], addon[2], Double.parseDouble(addon[3]), null, Double.parseDouble(addon[5]), addon[6]);
					addonDb.add(addon_data);
				}

			} catch (Exception e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while trying to parse addon database! " + e.getMessage(), "Database Reader",
						JOptionPane.ERROR_MESSAGE);
	            
	            System.out.println(e.getMessage());
			}
			
			
		}
		
	}

	
	/**
	 * Relies on the vehicle list from an earlier readDatabase call. If neither the blueprint file
	 * nor the archive file exists, the vehicle's installed flag is left unchanged.
	 */
	public void addVehicleAvailability(String rwPath) {
		Iterator<TtbDatabaseVehicle> vehicleIt = vehicleDb.iterator();
		while(vehicleIt.hasNext()){
			TtbDatabaseVehicle vehicle = vehicleIt.next();
			
			// Backslashes become slashes and a trailing ".xml" becomes ".bin", so "Loco\Br101.xml"
			// is looked up as "Loco/Br101.bin".
			File blueprint = new File(rwPath + "/Assets/" + vehicle.getVehicle().getProvider() + "/" + vehicle.getVehicle().getProduct() + "/" + vehicle.getVehicle().getBlueprint().replace("\\", "/").replaceAll("\\.xml$", ".bin")); //the installed blueprint file has the extension .bin instead of .xml
			try {
				// An IOException here is caught at the end of the loop body; the message is
				// printed and the loop moves on to the next vehicle.
				File blueprintCanonical = blueprint.getCanonicalFile();
				if (blueprintCanonical.exists() && blueprintCanonical.isFile()){
					//if a file with the blueprint name of this vehicle was found it is assumed that the vehicle is installed
					vehicle.setInstalled(true);
				}else{
					//if no blueprint file was found check if the vehicle asset is contained in an apArchive file instead
					File apArchive = new File(rwPath + "/Assets/" + vehicle.getVehicle().getProvider() + "/" + vehicle.getVehicle().getProduct() + "/" + vehicle.getApArchive());
					if (apArchive.exists() && apArchive.isFile()){
						boolean vehicleFound = false;
						// Kept in backslash form to match the stored blueprint. Entry names are
						// converted, so "Loco/Br101.bin" becomes "Loco\Br101.bin" before
						// comparing. The scan goes on after a match.
						String searchForFile = vehicle.getVehicle().getBlueprint().replaceAll("\\.xml$", ".bin");
						
						//lets see if the searched file is indeed in the apFile
						try {
							ZipFile apArchiveData = new ZipFile(apArchive);
							Enumeration<? extends ZipEntry> apList = apArchiveData.entries();
							while (apList.hasMoreElements()){
								ZipEntry apEntry = apList.nextElement();
								if (apEntry.getName().replaceAll("/", "\\\\").equals(searchForFile)){
									vehicleFound = true;
								}
							}
							apArchiveData.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						if (vehicleFound){
							vehicle.setInstalled(true);
						}else{
							vehicle.setInstalled(false);
						}
					}
				}
			} catch (IOException e1) {
				System.out.println(e1.getMessage());
			}
		}
		
	}

	/**
	 * Linear, case-sensitive search; returns null when no group has that name.
	 */
	TtbAddonGroup getAddonGroup(String name) {
		Iterator<TtbAddonGroup> gi = addonGroupDb.iterator();
		while (gi.hasNext()){
			TtbAddonGroup g = gi.next();
			if (g.getName().equals(name))
				return g;
		}
		return null;
	}
	
	/**
	 * Shifts the zero-based index to match the one-based counter m, so i=0 returns the first
	 * addon. Returns null when i is at or past the list size.
	 */
	TtbAddon getAddonByNumberInDatabaseOrder(int i) {
		int m = 0;
		i++;
		Iterator<TtbAddon> addIt = addonDb.iterator();
		while (addIt.hasNext()){
			TtbAddon addon = addIt.next();
			m++;
			if (i == m){
				return addon;
			}
		}
		return null;
	}

	/**
	 * Joins the addon ids with ";" in list order, matching the availability columns. Returns an
	 * empty string when there are no addons.
	 */
	public String getAddonCsvHeaderForVehicleAvailability(){
		String addonHeader = "";
		Iterator<TtbAddon> addIt = addonDb.iterator();
		while (addIt.hasNext()){
			TtbAddon addon = addIt.next();
			addonHeader += addon.getId() + ";"; 
		}
		if (addonHeader.endsWith(";")) { addonHeader = addonHeader.substring(0, addonHeader.length()-1); }
		return addonHeader;
	}
	
	/**
	 * Writes one cell per addon in list order, "x" when deliveryList contains it and "0"
	 * otherwise. For addons A, B, C and a delivery of [B] it gives "0;x;0", which the plausibility
	 * check in readDatabase accepts.
	 */
	public String getCsvStringForVehicleAvailability(List<TtbAddon> deliveryList){
		String csvAvailability = "";
		Iterator<TtbAddon> addIt = addonDb.iterator();
		while (addIt.hasNext()){
			TtbAddon addon = addIt.next();
			if (deliveryList.contains(addon)){
				csvAvailability += "x;";
			}else{
				csvAvailability += "0;";
			}
		}
		if (csvAvailability.endsWith(";")) { csvAvailability = csvAvailability.substring(0, csvAvailability.length()-1); }
		return csvAvailability;
	}
	
	public File getAddonDatabaseFile() {
		return addonDatabaseFile;
	}

	public void setAddonDatabaseFile(File addonDatabaseFile) {
		this.addonDatabaseFile = addonDatabaseFile;
	}

	public File getVehicleDatabaseFile() {
		return vehicleDatabaseFile;
	}

	public void setVehicleDatabaseFile(File vehicleDatabaseFile) {
		this.vehicleDatabaseFile = vehicleDatabaseFile;
	}

}
