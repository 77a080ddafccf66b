/*
 * Extends Rda with a single setter taking a Boolean appointed flag.
 */
package com.fenteno.rda.core.data.models

interface IReceivedSupportLineRda : Rda {
    fun setAppointed(appointed: Boolean)
}
