package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.enums.connection.HostSessionMode

/**
 * Both callbacks suspend and must be invoked from a coroutine.
 */
interface RdaMessageEventListener : RdaEventListener {

    /** Ответ на запрос версии Хоста */
    suspend fun messageGetCurrentVersion(rdaVersion: String)

    /** Хост готов принимать команды */
    suspend fun hostIsReady(hostSessionMode: HostSessionMode)
}
