/*
 * Carries the name of one preference store.
 */
package prefs

class PreferenceSpec(val name: String)
