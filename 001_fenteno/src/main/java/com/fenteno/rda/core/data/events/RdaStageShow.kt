package com.fenteno.rda.core.data.events

interface RdaStageShow : RdaEventListener {
    /** Событие на открытие Stage viewer */
    fun onRdaStageShow(code: String)
}
