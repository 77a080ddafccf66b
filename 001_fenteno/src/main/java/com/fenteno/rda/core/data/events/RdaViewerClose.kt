package com.fenteno.rda.core.data.events

interface RdaViewerClose : RdaEventListener {

    /** Событие на закрытие Viewer окна */
    fun onViewerClose(recipientId: String)
}
