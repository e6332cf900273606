// Stand-in for the OpenFeint SDK (leaderboard and sign-in service): not the vendor's code. The
// key, secret and id would go to the OpenFeint server, which is not here.
package com.openfeint.api;

public class OpenFeintSettings {

	final String name;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
	}
}
