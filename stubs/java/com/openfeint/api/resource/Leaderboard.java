// Stand-in for the OpenFeint SDK (leaderboard and sign-in service): not the vendor's code.
package com.openfeint.api.resource;

public class Leaderboard {

	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
