/*
 * An empty class; per the tests, ComponentFactory kind 1 yields one.
 */
package unnamed

class DefaultComponent
