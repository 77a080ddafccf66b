/*
 * Wraps a CentrifugeClient so the app can connect to a Centrifuge server, subscribe, publish and
 * query presence. It forwards the client's callbacks into the channels held by CentrifugeChannels.
 * initCentrifugeChannels must run before connect, because each callback that sends reads the
 * lateinit centrifugeChannels field. Connection-state, publication and error events are sent from
 * coroutines on Dispatchers.Default, while join/leave events and presence results are sent on
 * Dispatchers.Main. publish and presence subscribe to the channel first with subListener, whose
 * join/leave callbacks feed the same presenceChannel as the client-level listener.
 */
package com.fenteno.rda.data.services.noip

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.data.services.centrifuge.CentrifugeClient
import com.fenteno.rda.domain.centrifuge.channels.CentrifugeChannels
import com.fenteno.rda.domain.entites.RegistrationData
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ClientState
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectingEvent
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.JoinEvent
import io.github.centrifugal.centrifuge.LeaveEvent
import io.github.centrifugal.centrifuge.MessageEvent
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.ServerJoinEvent
import io.github.centrifugal.centrifuge.ServerLeaveEvent
import io.github.centrifugal.centrifuge.ServerPublicationEvent
import io.github.centrifugal.centrifuge.ServerSubscribedEvent
import io.github.centrifugal.centrifuge.ServerSubscribingEvent
import io.github.centrifugal.centrifuge.ServerUnsubscribedEvent
import io.github.centrifugal.centrifuge.SubscribedEvent
import io.github.centrifugal.centrifuge.SubscribingEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionErrorEvent
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.UnsubscribedEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class NoIPService : CoroutineScope {
    /**
     * A bare launch runs on Main; launch(bgDispatcher) moves that coroutine to Default instead.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    val bgDispatcher: CoroutineDispatcher = Dispatchers.Default
    val client = CentrifugeClient()
    /**
     * Reading this before initCentrifugeChannels throws UninitializedPropertyAccessException, so
     * any listener event arriving earlier fails inside its coroutine.
     */
    lateinit var centrifugeChannels: CentrifugeChannels
    fun connect(registrationData: RegistrationData) {
        val token = registrationData.apiToken
        val endpointEntity = registrationData.centrifugeData
        val endpoint = "${endpointEntity.scheme}://${endpointEntity.host}${endpointEntity.url}"
        client.connect(endpoint, token,listener)
    }

    fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        this.centrifugeChannels = centrifugeChannels
    }

    fun subscribe(channel: String) {
        client.subscribe(channel,subListener)
    }

    suspend fun publish(channel: String, message: ByteArray) {
        // The reconnect is followed by a fixed 500 ms wait, not a wait for CONNECTED, so the
        // publish below runs whatever state the client reaches.
        if (client.clientState() != ClientState.CONNECTED) {
            client.reconnect()
            // give the reconnect a moment before publishing
            delay(500)
        }
        // Subscribing before each publish routes the channel's join/leave events through
        // subListener.
        subscribe(channel)
        client.publishMessage(channel, message)
    }

    fun presence(channel: String, userId: String, channelResult: Channel<Boolean>) {
        subscribe(channel)
        // The callback result is forwarded inside launch on Main because send may suspend until
        // the caller reads channelResult.
        client.presence(channel, userId) {
            launch {
                channelResult.send(it)
            }
        }
    }

    fun disconnect() {
        client.disconnect()
    }

    /**
     * Client-level listener: connect, connecting and disconnect events each map to one
     * CentrifugeConnectionState, in the order the client reports them.
     */
    private val listener = object : EventListener() {
        override fun onDisconnected(client: Client, event: DisconnectedEvent) {
            launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.DISCONNECTED)
            }
        }

        override fun onConnecting(client: Client, event: ConnectingEvent) {
            launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.CONNECTING)
            }
        }

        override fun onConnected(client: Client, event: ConnectedEvent) {
            launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.CONNECTED)
            }
        }

        override fun onJoin(client: Client, event: ServerJoinEvent?) {
            // A null event is dropped; otherwise the user id is paired with true for a join and
            // false for a leave.
            if (event == null) return
            launch {
                centrifugeChannels.presenceChannel.send(event.info.user to true)
            }
        }

        override fun onLeave(client: Client, event: ServerLeaveEvent?) {
            if (event == null) return
            launch {
                centrifugeChannels.presenceChannel.send(event.info.user to false)
            }
        }

        // Server-side subscription lifecycle events are received but not forwarded.
        override fun onSubscribing(client: Client, event: ServerSubscribingEvent) {

        }

        override fun onSubscribed(client: Client, event: ServerSubscribedEvent) {

        }

        override fun onUnsubscribed(client: Client, event: ServerUnsubscribedEvent) {

        }

        override fun onPublication(client: Client, event: ServerPublicationEvent?) {
            if (event == null)return
            launch(bgDispatcher){
                // Each publication is sent as a pair of its payload bytes and the publishing
                // user's id.
                centrifugeChannels.messagesChannel.send(event.data to event.info.user)
            }
        }

        override fun onError(client: Client, event: ErrorEvent?) {
            // event may be null; the warning is still logged and null is sent to errorChannel, as
            // are missing HTTP codes.
            LogUtils.warning(TAG,"onError $event ${event?.error} ${event?.httpResponseCode}")
            launch(bgDispatcher) {
                centrifugeChannels.errorChannel.send(event?.httpResponseCode)
            }
        }

        override fun onMessage(client: Client, event: MessageEvent) {
        }

    }
    /**
     * Per-subscription listener: it only logs errors and forwards join/leave events. Publications
     * on these subscriptions are ignored here, and only server-side publications reach
     * messagesChannel through listener.
     */
    private val subListener = object : SubscriptionEventListener() {
        override fun onSubscribing(sub: Subscription, event: SubscribingEvent) {

        }

        override fun onSubscribed(sub: Subscription, event: SubscribedEvent) {

        }

        override fun onUnsubscribed(sub: Subscription, event: UnsubscribedEvent) {

        }

        override fun onPublication(sub: Subscription, event: PublicationEvent) {
        }

        override fun onError(sub: Subscription, event: SubscriptionErrorEvent?) {
            LogUtils.warning(TAG,"onError in subscription $event ${event?.error} ${event?.message}")
        }

        // Same mapping as the client-level onJoin, so a user seen by both listeners can be
        // reported twice.
        override fun onJoin(sub: Subscription, event: JoinEvent?) {
            if (event == null) return
            launch {
                centrifugeChannels.presenceChannel.send(event.info.user to true)
            }
        }

        override fun onLeave(sub: Subscription, event: LeaveEvent?) {
            if (event == null) return
            launch {
                centrifugeChannels.presenceChannel.send(event.info.user to false)
            }
        }

    }



    companion object{
        private const val TAG ="NoIPService"
    }

}
