/*
 * Holds one favourite's name, the fvid value the database stores and matches.
 */
package com.example.favorite;

public class FavoriteEntry {

	String name;

	public FavoriteEntry(String name) {
		this.name = name;
	}

	public FavoriteEntry() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
