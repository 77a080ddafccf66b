/*
 * A listener with a single plain callback when a viewer closes, given the recipient id.
 */
package com.fenteno.rda.data.events

interface RdaViewerClose: RdaEventListener {
    fun onAspiaViewerClose(recipientId: String)
}
