/*
 * Bridges a Centrifuge client to coroutine channels. Connection changes, presence joins and
 * leaves, server publications and errors reported to the listeners are turned into values sent on
 * the channels held by a CentrifugeChannels instance. initCentrifugeChannels must run before
 * connect, because every forwarding listener reads that lateinit field. connect builds the
 * endpoint from registration data, and subscribe, publish and presence all subscribe the channel
 * first using the same subscription listener. Each send is launched on a scope bound to the Main
 * dispatcher, and some sends switch to Default, so callbacks return without waiting for a
 * receiver.
 */
package com.fenteno.rda.core.data.services.noip

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeClient
import com.fenteno.rda.core.utils.scheme
import com.fenteno.rda.entities.RegistrationData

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

class NoIPService(
    private val logService: ILogService,
    private val client: CentrifugeClient
) {

    companion object {
        private const val TAG = "NoIPService"
    }

    /**
     * Default context of scope: launches that pass no dispatcher, such as the presence sends and
     * the presence result, run on the Main dispatcher.
     */
    val coroutineContext: CoroutineContext = Dispatchers.Main
    val scope = CoroutineScope(coroutineContext)
    val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Must be assigned through initCentrifugeChannels before any event arrives; reading it unset
     * throws UninitializedPropertyAccessException inside the launched coroutine.
     */
    lateinit var centrifugeChannels: CentrifugeChannels

    /**
     * Passed to client.connect; each lifecycle callback only launches a send, so the callback
     * itself never suspends even if the channel has no free capacity.
     */
    private val listener = object : EventListener() {
        override fun onDisconnected(client: Client, event: DisconnectedEvent) {
            scope.launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.DISCONNECTED)
            }
        }

        override fun onConnecting(client: Client, event: ConnectingEvent) {
            scope.launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.CONNECTING)
            }
        }

        override fun onConnected(client: Client, event: ConnectedEvent) {
            scope.launch(bgDispatcher) {
                centrifugeChannels.connectionStateChannel.send(CentrifugeConnectionState.CONNECTED)
            }
        }

        // Presence is encoded as a Triple of user, channel and a flag that is true for join and
        // false for leave; a null event sends nothing.
        override fun onJoin(client: Client, event: ServerJoinEvent?) {
            event?.let {
                scope.launch {
                    centrifugeChannels.presenceChannel.send(Triple(it.info.user, it.channel, true))
                }
            }
        }

        override fun onLeave(client: Client, event: ServerLeaveEvent?) {
            event?.let {
                scope.launch {
                    centrifugeChannels.presenceChannel.send(Triple(it.info.user, it.channel, false))
                }
            }
        }

        // Server-side publications arrive as a Pair of raw data and the publishing user.
        override fun onPublication(client: Client, event: ServerPublicationEvent?) {
            event?.let {
                scope.launch(bgDispatcher) {
                    centrifugeChannels.messagesChannel.send(Pair(it.data, it.info.user))
                }
            }
        }

        override fun onSubscribed(client: Client, event: ServerSubscribedEvent?) {
        }

        override fun onUnsubscribed(client: Client, event: ServerUnsubscribedEvent?) {
        }

        // The HTTP code is sent even when it or the event is null, so receivers of errorChannel
        // must accept null.
        override fun onError(client: Client, event: ErrorEvent?) {
            logService.warning(TAG, "onError ${event} ${event?.error} ${event?.httpResponseCode}")
            scope.launch (bgDispatcher){
                centrifugeChannels.errorChannel.send(event?.httpResponseCode)
            }
        }

        override fun onSubscribing(client: Client, event: ServerSubscribingEvent?) {
        }

        override fun onMessage(client: Client, event: MessageEvent?) {
        }

    }

    /**
     * Attached to every subscription made through subscribe; of its callbacks only join and leave
     * forward anything, with an empty channel name when the subscription is null.
     */
    private val subListener = object : SubscriptionEventListener() {
        override fun onError(sub: Subscription, event: SubscriptionErrorEvent?) {
            logService.warning(TAG, "onError in subscription ${event} ${event?.error} ${event?.message}")
        }
        override fun onJoin(sub: Subscription?, event: JoinEvent?) {
            event?.let {
                scope.launch {
                    centrifugeChannels.presenceChannel.send(Triple(it.info.user, sub?.channel ?: "", true))
                }
            }
        }

        override fun onLeave(sub: Subscription?, event: LeaveEvent?) {
            event?.let {
                scope.launch {
                    centrifugeChannels.presenceChannel.send(Triple(it.info.user, sub?.channel ?: "", false))
                }
            }
        }

        override fun onSubscribed(sub: Subscription, event: SubscribedEvent) {
        }

        override fun onSubscribing(sub: Subscription, event: SubscribingEvent) {
        }

        override fun onUnsubscribed(sub: Subscription, event: UnsubscribedEvent) {
        }

        override fun onPublication(sub: Subscription, event: PublicationEvent) {
        }
    }

    /**
     * The url part is appended directly after host with no separator, so it must begin with its
     * own slash or port prefix.
     */
    fun connect(registrationData: RegistrationData) {
        val token = registrationData.apiToken
        client.connect(registrationData.centrifugeData.scheme + "://" + registrationData.centrifugeData.host + registrationData.centrifugeData.url, token, listener)
    }

    fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        this.centrifugeChannels = centrifugeChannels
    }

    fun subscribe(channel: String){
        client.subscribe(channel, subListener)
    }

    /**
     * When the client is not connected, reconnect is requested and the coroutine suspends for 500
     * ms before subscribing and publishing; the state is not checked again after the wait.
     */
    suspend fun publish(channel: String, message: ByteArray) {
        if (client.clientState() != ClientState.CONNECTED) {
            client.reconnect()
            delay(500)
        }
        subscribe(channel)
        client.publishMessage(channel, message)
    }

    /**
     * The answer is delivered asynchronously: the callback launches a send of the boolean on
     * channelResult, so the caller must receive from that channel to get it.
     */
    fun presence(channel: String, userId: String, channelResult: Channel<Boolean>) {
        subscribe(channel)
        client.presence(channel, userId) {
            scope.launch {
                channelResult.send(it)
            }
        }
    }

    /**
     * centrifugeChannels stays assigned after this call, so the same channels can be reused by a
     * later connect.
     */
    fun disconnect() {
        client.disconnect()
    }
}
