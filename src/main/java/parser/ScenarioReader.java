package parser;

import data.TtbScenarioConsist;
import data.TtbScenarioVehicle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Scenario reader class reads a scenario .xml file and extracts the train consists as well as their individual vehicles.
 * 
 * The result data is stored in a list of TtbScenarioConsist objects. Each TtbScenarioConsist holds a list of TtbScenarioVehicle.
 * 
 */

public class ScenarioReader {
	
	private File scenarioXmlFile = null;  //the scenario as .xml file
	
	public ScenarioReader(File scenarioXmlFile){
		this.scenarioXmlFile = scenarioXmlFile;
	}
	
	/**
	 * This function extracts the information and stores them in the given list of TtbScenarioConsist
	 * 
	 * @param scenarioConsistList
	 * @return int access success (0 successful read, -2 file not found or a directory, -3 no file set)
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public int readScenario(List<TtbScenarioConsist> scenarioConsistList) throws ParserConfigurationException, SAXException, IOException {

		// Return codes: -3 means no file was set, -2 means the file is missing or is a directory.
		// Parse problems throw instead of returning a code.
		if (scenarioXmlFile == null){ return -3; }
		
		if (!scenarioXmlFile.exists() || scenarioXmlFile.isDirectory()){ return -2; }
		
		//create XML reader
		InputStream inputStream = new FileInputStream(scenarioXmlFile);
		// The file is always decoded as UTF-8. With a character stream, the parser ignores the
		// encoding set on the InputSource.
		Reader reader = new InputStreamReader(inputStream, "UTF-8");
		InputSource is = new InputSource(reader);
		is.setEncoding("UTF-8");
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		//do not resolve external entities or DTDs
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc;
		try {
			doc = dBuilder.parse(is);
		} finally {
			// Closes the file even when parsing throws.
			reader.close();
		}
		doc.getDocumentElement().normalize();
		
		//parse through the .xml
		NodeList recordSetList = doc.getElementsByTagName("cRecordSet");
		// Only the first cRecordSet is read. A document without one throws a NullPointerException.
		NodeList recordList = recordSetList.item(0).getChildNodes();
		// Child lists include whitespace text nodes, so every node is filtered by name.
		for(int i = 0; i < recordList.getLength(); i++) {
			
			//walk through all <Records>
			Node recordNode = recordList.item(i);
			if(recordNode.getNodeName().equals("Record")) {
				NodeList consistList = recordList.item(i).getChildNodes();
				for(int j = 0; j < consistList.getLength(); j++) {
				
					//search for a consist
					Node consistNode = consistList.item(j);
					if(consistNode.getNodeName().equals("cConsist")) {
					
						//create a new consist
						TtbScenarioConsist con = new TtbScenarioConsist();
						con.initVehicleList();
						// A missing d:id throws a NullPointerException, and a non-numeric one
						// throws a NumberFormatException. Both propagate to the caller.
						con.setId(Integer.parseInt(consistNode.getAttributes().getNamedItem("d:id").getNodeValue()));
						NodeList consistDataList = consistNode.getChildNodes();
					
						//search through the consist
						for(int k = 1; k < consistDataList.getLength(); k++){

							//search for <RailVehicles> in the consist
							if(consistDataList.item(k).getNodeName().equals("RailVehicles")) {
								
								NodeList railVehicleList = consistDataList.item(k).getChildNodes();
							
								//search for vehicles
								for(int m = 1; m < railVehicleList.getLength(); m++){

									if(railVehicleList.item(m).getNodeName().equals("cOwnedEntity")) {
									
										//--------extract data for a new vehicle------------------
										Node ownedEntity = railVehicleList.item(m);

										TtbScenarioVehicle vehicle = new TtbScenarioVehicle();

										//read data
										vehicle.setId(Integer.parseInt(ownedEntity.getAttributes().getNamedItem("d:id").getNodeValue()));

										// Fixed positions assume text and element nodes alternate:
										// item(1) is the first child element and item(3) the
										// second. Any change in indentation or element order
										// shifts them.
										String tmpProvider = ownedEntity.getChildNodes().item(3).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getTextContent();
										vehicle.setProvider(tmpProvider);

										String tmpProduct = ownedEntity.getChildNodes().item(3).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(3).getTextContent();
										vehicle.setProduct(tmpProduct);

										String tmpBlueprint = ownedEntity.getChildNodes().item(3).getChildNodes().item(1).getChildNodes().item(3).getTextContent();
										vehicle.setBlueprint(tmpBlueprint);
										
										NodeList entityList = ownedEntity.getChildNodes();
										// If several Name children exist, the last one sets the
										// display name.
										for(int o = 1; o < entityList.getLength(); o++){
											
											Node entityChild = entityList.item(o);
											if(entityChild.getNodeName().equalsIgnoreCase("Name")){
												String tmpName = entityChild.getTextContent();
												vehicle.setDisplayName(tmpName);
											}
										}
										//store in list
										con.addVehicle(vehicle);
									}
								}//-------------------------------------------------------
							}
							//identify the driver of the consist
							else if(consistDataList.item(k).getNodeName().equals("Driver"))
							{
								// The Driver's first element child decides the name. cDriver gives
								// the name from the nested path, d:nil gives "Loose Consist", and
								// anything else gives the literal text "NULL".
								if(consistDataList.item(k).getChildNodes().item(1).getNodeName().equals("cDriver") )
								{
									con.setName(consistDataList.item(k).getChildNodes().item(1).getChildNodes().item(5).getChildNodes().item(1).getChildNodes().item(7).getTextContent());
								}
								else if(consistDataList.item(k).getChildNodes().item(1).getNodeName().equals("d:nil"))
								{
									con.setName("Loose Consist");
								}
								else{
									con.setName("NULL");
								}
							}
						}
						// Consists are added even when they contain no vehicles.
						scenarioConsistList.add(con);
					}
				}
			}
		}
		return 0;
	}
}
