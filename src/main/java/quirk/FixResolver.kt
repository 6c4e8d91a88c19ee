/*
 * An empty class; per the tests, ComponentFactory kind 0 yields one.
 */
package quirk

class FixResolver
