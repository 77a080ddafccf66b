/*
 * Callbacks, one per ticket field that can be required; six take a withFocus flag, while summary,
 * description and solution take none.
 */
package com.fenteno.desktop.ticket.details.base.models

interface IRequiredTicketFieldsListener {
    fun onKindRequire(withFocus: Boolean)
    fun onTypeRequire(withFocus: Boolean)
    fun onSummaryRequire()
    fun onDescriptionRequire()
    fun onSolutionRequire()
    fun onExecutorRequire(withFocus: Boolean)
    fun onInitiatorRequire(withFocus: Boolean)
    fun onLineRequire(withFocus: Boolean)
    fun onDurationRequire(withFocus: Boolean)
}
