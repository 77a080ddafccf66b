/*
 * Passes the stage code fixed at construction to a stage-show listener.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaStageShow

internal class ShowRdaStageNotify(private val code: String) {
    suspend operator fun invoke(listener: RdaStageShow) {
        listener.onRdaStageShow(code)
    }

}
