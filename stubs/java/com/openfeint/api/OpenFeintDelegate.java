// Stand-in for the OpenFeint SDK (leaderboard and sign-in service): not the vendor's code.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
