// Stand-in for Google's consent library (not served here): the user's consent to personalised ads.
package com.google.ads.consent;

/**
 * No constants here, unlike the library's enum.
 */
public enum ConsentStatus {
}
