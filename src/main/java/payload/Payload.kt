/*
 * An open, empty base type for payloads given to handlers.
 */
package payload

open class Payload
