/*
 * Carries the PayloadHandler that receives payloads dispatched through it.
 */
package dispatch

import handling.PayloadHandler

class Dispatcher(val handler: PayloadHandler)
