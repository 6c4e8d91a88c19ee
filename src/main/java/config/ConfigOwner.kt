/*
 * A marker interface with no members; ComponentFactory also accepts an instance of it.
 */
package config

interface ConfigOwner
