// Stand-in for the AdMob SDK (ad service): not the vendor's code.
package com.google.ads;

public interface Ad {
}
