/*
 * Extends Rda so that implementers must provide a setter for an appointed flag.
 */
package com.fenteno.rda.data.models

interface IReceivedSupportLineRda : Rda {
    fun setAppointed(appointed: Boolean)
}
