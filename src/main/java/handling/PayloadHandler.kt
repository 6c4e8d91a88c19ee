/*
 * Receives one Payload per handle call.
 */
package handling

import payload.Payload

interface PayloadHandler {
    fun handle(payload: Payload)
}
