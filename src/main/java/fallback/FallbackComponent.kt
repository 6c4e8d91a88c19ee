/*
 * An empty class; ComponentFactory yields one for unmapped kinds such as 17 or -1.
 */
package fallback

class FallbackComponent
