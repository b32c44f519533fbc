// Stand-in for the AdMob mediation adapter (not served here): the key under which an ad request
// carries AdMob's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
