/*
 * Pairs a route folder on disk with its route name and orders instances by that name.
 */
package data;

import java.io.File;

public class TtbRouteFolder implements Comparable<TtbRouteFolder>{
	
	private File routeFolder;
	private String routeName;
	
	public TtbRouteFolder() {
		routeFolder = null;
		routeName = null;
	}
	
	public TtbRouteFolder(File folder, String name) {
		this.routeFolder = folder;
		this.routeName = name;
	}

	public File getRouteFolder() {
		return routeFolder;
	}

	public void setRouteFolder(File routeFolder) {
		this.routeFolder = routeFolder;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	/**
	 * Uses String's case-sensitive natural ordering; both route names must be non-null or a
	 * NullPointerException is thrown.
	 */
	@Override
	public int compareTo(TtbRouteFolder anotherRouteName) {
		return routeName.compareTo(anotherRouteName.getRouteName());
	}
	
}
