/*
 * A listener with a single plain callback when a stage is shown, given a code string.
 */
package com.fenteno.rda.data.events

interface RdaStageShow: RdaEventListener {
    fun onRdaStageShow(code:String)
}
