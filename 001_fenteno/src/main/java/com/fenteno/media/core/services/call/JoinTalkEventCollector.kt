/*
 * Forwards each join-panel event from a flow to every CallJoinEventListener among the service's
 * event listeners, showing or hiding the join-talk event.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.call.models.JoinPanelEvent
import com.fenteno.media.core.services.sip.events.CallJoinEventListener
import kotlinx.coroutines.flow.FlowCollector

internal class JoinTalkEventCollector<T : CallService>(
    private val service: T,
) : FlowCollector<JoinPanelEvent> {
    override suspend fun emit(value: JoinPanelEvent) {
        // A true show flag passes the whole event to each listener; a false one calls hide with no
        // arguments, so the event itself is not passed on.
        if (value.show) {
            service.eventListeners
                .filterIsInstance<CallJoinEventListener>()
                .forEach {
                    it.showJoinTalkEvent(value)
                }
        } else {
            service.eventListeners
                .filterIsInstance<CallJoinEventListener>()
                .forEach {
                    it.hideJoinTalkEvent()
                }
        }
    }
}
