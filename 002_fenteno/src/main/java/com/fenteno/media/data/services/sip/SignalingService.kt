/*
 * Runs a SIP user agent over secure WebSocket. It registers with a PBX, places and answers calls,
 * and reports the remote RTP host and port taken from SDP bodies to an ISignalingListener. connect
 * builds or reuses a NIST JAIN-SIP stack with a WebSocket message processor and an outbound proxy,
 * then connectToPBX creates the listening point and provider and sends REGISTER. Outgoing calls
 * use sendInvite, sendAck and sendBye; incoming INVITEs get 180 from the inner SignalingListener
 * and are accepted later by sendInviteOk. The public methods and the listener callbacks share the
 * dialog, contactHeader, inviteRequest, inviteTransactionId and connectedState fields, and connect
 * must run before any send method, because every request needs sipProvider.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.desktop.base.utils.ISSLContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.services.sip.data.AccountManagerImpl
import com.fenteno.media.data.services.sip.data.XCallType
import com.fenteno.media.utils.getLocalIp
import gov.nist.javax.sdp.SessionDescriptionImpl
import gov.nist.javax.sdp.fields.AttributeField
import gov.nist.javax.sdp.fields.ConnectionField
import gov.nist.javax.sdp.fields.MediaField
import gov.nist.javax.sdp.fields.OriginField
import gov.nist.javax.sdp.fields.ProtoVersionField
import gov.nist.javax.sdp.fields.SessionNameField
import gov.nist.javax.sdp.fields.TimeField
import gov.nist.javax.sdp.parser.SDPAnnounceParser
import gov.nist.javax.sip.ListeningPointImpl
import gov.nist.javax.sip.SipStackExt
import gov.nist.javax.sip.Utils
import gov.nist.javax.sip.clientauthutils.AuthenticationHelperImpl
import gov.nist.javax.sip.stack.SIPDialog
import java.net.BindException
import java.net.InetAddress
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.util.Properties
import java.util.Vector
import javax.sdp.MediaDescription
import javax.sip.DialogTerminatedEvent
import javax.sip.IOExceptionEvent
import javax.sip.InvalidArgumentException
import javax.sip.RequestEvent
import javax.sip.ResponseEvent
import javax.sip.ServerTransaction
import javax.sip.SipFactory
import javax.sip.SipListener
import javax.sip.SipProvider
import javax.sip.TimeoutEvent
import javax.sip.TransactionTerminatedEvent
import javax.sip.address.AddressFactory
import javax.sip.header.AuthorizationHeader
import javax.sip.header.CSeqHeader
import javax.sip.header.ContactHeader
import javax.sip.header.HeaderFactory
import javax.sip.header.ProxyAuthorizationHeader
import javax.sip.header.ViaHeader
import javax.sip.message.MessageFactory
import javax.sip.message.Request
import javax.sip.message.Response
import kotlin.random.Random
import okhttp3.Authenticator

/**
 * Implements both the signaling API and the WebSocket socket callbacks (onClosedSocket,
 * onFailureSocket), which the stack reaches through setWSListener in connect.
 */
class SignalingService : ISignalingService, WSConnectionListener {
    private var sipProvider: SipProvider? = null
    /**
     * Replaced in connect only when it is null or no longer alive; disconnectFromPBX stops it, so
     * the next connect builds a new one.
     */
    private var sipStack: ExtendedSipStackImpl? = null
    private var listeningPoint: ListeningPointImpl? = null
    private var authHelper: AuthenticationHelperImpl? = null

    private val sipFactory: SipFactory
    private val addressFactory: AddressFactory
    private val messageFactory: MessageFactory

    private val headerFactory: HeaderFactory
    /**
     * Created by createRegister. On a REGISTER 200 OK its address is rewritten from the Via
     * received/rport values, and createInvite then adds this same header object to outgoing
     * INVITEs.
     */
    private var contactHeader: ContactHeader? = null
    /**
     * Set from the client transaction of every response (it may become null) and by sendInviteOk.
     * It supplies the CSeq for createInvite, the ACK, the BYE, and the Call-ID and CSeq for
     * createUnregister.
     */
    private var dialog: SIPDialog? = null

    private var fromUserId: String = ""
    private var sipServerHost: String = ""
    private var sipServerPort: Int = 0
    private var sipPassword: String = ""
    /**
     * Address and port placed in the fallback Opus SDP; the port is also reported to the listener
     * as the local RTP port for every call.
     */
    private val defaultLocalIp = "0.0.0.0"
    private val defaultLocalPort = 5060

    /**
     * Seconds put in the Expires header of each REGISTER sent by sendRegister.
     */
    private val userExpires = 120

    private val userAgent: List<String> = listOf("voxclient")

    private var iSignalingListener: ISignalingListener? = null

    /**
     * Both are stored when an INVITE arrives and read by sendInviteOk; each new INVITE overwrites
     * them.
     */
    private var inviteRequest: RequestEvent? = null
    private var inviteTransactionId: ServerTransaction? = null
    /**
     * Becomes true only after a REGISTER 200 OK that carries a Contact header, and is reset by
     * disconnectFromPBX. sendUnregister sends a request only while it is true.
     */
    private var connectedState: Boolean = false
    private val sipListener = SignalingListener()
    private var serviceIsActive = false
    private fun setServiceIsActive(value: Boolean) {
        // Only a change from active to inactive notifies onDisconnected and drops the listener;
        // for example, false to false or false to true does nothing.
        val isNotActiveNow = serviceIsActive && !value
        serviceIsActive = value
        if (isNotActiveNow) {
            iSignalingListener?.onDisconnected()
            iSignalingListener = null
        }
    }

    private val protocol = "wss"
    /**
     * Shared NIST helper that generates the From tags and Via branch ids for REGISTER requests.
     */
    private val sipUtils = Utils.getInstance()

    companion object {
        private const val TAG = "SignalingService"
        private const val TAG_ERROR = "${TAG}:ERROR"
    }

    /**
     * The "gov.nist" path name selects the NIST implementation. The three factories are created
     * once and reused by every request and response this service builds.
     */
    init {
        LogUtils.info(TAG, "Init SignalingService...")
        sipFactory = SipFactory.getInstance()
        sipFactory.pathName = "gov.nist"
        addressFactory = sipFactory.createAddressFactory()
        messageFactory = sipFactory.createMessageFactory()
        headerFactory = sipFactory.createHeaderFactory()
    }

    override fun connect(
        userName: String,
        password: String,
        hostUrl: String,
        hostPort: Int,
        signalingListener: ISignalingListener,
        proxyAddress: String,
        proxyPort: Int,
        authenticator: Authenticator,
        sslContext: ISSLContext,
    ) {
        LogUtils.info(TAG, "Connecting to PBX.. host = $hostUrl port = $hostPort")
        this.iSignalingListener = signalingListener
        this.fromUserId = userName
        this.sipServerPort = hostPort
        this.sipServerHost = hostUrl
        this.sipPassword = password
        LogUtils.info(TAG, "Service initialize")
        // A stack is rebuilt only when it is missing or dead. The old one is stopped and the
        // listening point cleared, so connectToPBX creates a fresh listening point and provider on
        // the new stack.
        if (sipStack?.isAlive != true) {
            sipStack?.stop()
            listeningPoint?.removeSipProvider()
            listeningPoint = null
            val properties = Properties()
            // The random suffix, from 0 to 999, gives each new stack its own name.
            val randomIndex = Random.nextInt(0, 1000).toString()
            properties.setProperty("javax.sip.STACK_NAME", "ConnectSipStack$randomIndex")
            properties.setProperty(
                "gov.nist.javax.sip.STACK_LOGGER",
                "com.fenteno.media.data.services.sip.SipStackLogger",
            )
            // Every request is routed to the PBX host and port over "wss", whatever its request
            // URI.
            properties.setProperty(
                "javax.sip.OUTBOUND_PROXY",
                ListeningPointImpl.makeKey(hostUrl, sipServerPort, protocol),
            )
            sipStack = ExtendedSipStackImpl(properties)
            // The WebSocket processor factory and the WS listener are installed before
            // connectToPBX creates a listening point on this stack.
            sipStack?.messageProcessorFactory =
                WebsocketMessageProcessorFactory(proxyAddress, proxyPort, authenticator, sslContext)
            sipStack?.addExtensionMethod("REGISTER")
            sipStack?.setWSListener(this)
        }
        // After the block above sipStack is always non-null: it was either alive already or has
        // just been created.
        authHelper =
            (sipStack as SipStackExt).getAuthenticationHelper(
                SipAccountManager(userName, password),
                headerFactory,
            ) as AuthenticationHelperImpl
        connectToPBX()
    }

    /**
     * The listening point and provider are created once per stack and reused, so a repeated call
     * only sends a new REGISTER. Any failure, including a missing provider while REGISTER is being
     * built, is reported as WRONG_ATC.
     */
    override fun connectToPBX() {
        try {
            if (listeningPoint == null) {
                // The generator is seeded, so every new listening point tries the same sequence of
                // ports, and each bind retry takes the next number of that sequence.
                listeningPoint = createListeningPoint(Random(111))
                sipProvider = sipStack?.createSipProvider(listeningPoint)
                sipProvider?.addSipListener(sipListener)
            }
            sendRegister()
        } catch (e: Exception) {
            LogUtils.error(TAG_ERROR, e)
            iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
        }
    }

    /**
     * The listener is notified before it is cleared, and no further callbacks reach it. Stopping
     * the stack makes isAlive false, so the next connect builds a new stack.
     */
    override fun disconnectFromPBX() {
        iSignalingListener?.onDisconnected()
        dialog = null
        iSignalingListener = null
        listeningPoint?.removeSipProvider()
        listeningPoint = null
        sipProvider?.removeSipListener(sipListener)
        sipProvider = null
        connectedState = false
        sipStack?.stop()
    }

    override fun onClosedSocket(stackName: String) {
        LogUtils.info(TAG, "The sipStack $stackName was closed")
    }

    /**
     * Teardown runs only while the stack is still alive, so a failure reported after a disconnect
     * does not notify onDisconnected a second time.
     */
    override fun onFailureSocket(stackName: String) {
        iSignalingListener?.onSocketFailure()
        if (sipStack?.isAlive == true) disconnectFromPBX()
    }

    override fun sendRegister() {
        // The request is built outside the try, so an exception thrown while building it (for
        // example when sipProvider is null) goes to the caller; connectToPBX catches it.
        val requestRegister = createRegister(userExpires)
        try {
            val newClientTransaction = sipProvider?.getNewClientTransaction(requestRegister)
            if (newClientTransaction != null) {
                newClientTransaction.sendRequest()
            } else {
                LogUtils.info(TAG, "Couldn't send request. sipProvider not created")
            }
        } catch (e: Exception) {
            LogUtils.info(TAG, "Couldn't send request. Transaction failed $e")
            iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
        }
    }

    override fun sendUnregister() {
        // Without a registration, or when sending fails, the service tears down at once. After a
        // successful send it stays up and waits for the response.
        if (connectedState) {
            val request = createUnregister()
            try {
                val newClientTransaction = sipProvider?.getNewClientTransaction(request)
                if (newClientTransaction != null) {
                    newClientTransaction.sendRequest()
                } else {
                    LogUtils.info(TAG, "Could no send request. sipProvider not created")
                }
            } catch (e: Exception) {
                LogUtils.warning(TAG, "Error when try send Unregister request")
                disconnectFromPBX()
            }
        } else {
            LogUtils.debug(
                TAG,
                "Could not send unregister request because connection is false. Disconnect from PBX",
            )
            disconnectFromPBX()
        }
    }

    override fun sendInvite(
        sipNumber: String,
        xCallType: XCallType,
        serviceID: String,
        xCallInfo: String,
        localSdp: String,
    ) {
        // Only a stack that exists and is dead stops the call. A null stack makes the condition
        // false, so execution goes on and fails later in createInvite or the provider check.
        if (sipStack?.isAlive?.not() == true) {
            LogUtils.warning(TAG, "SipStack is not active. Invite Request will be ignored.")
            return
        }
        // createInvite reads the dialog's localSeqNumber for the CSeq, so the increment must come
        // first; for example, a local sequence of 3 gives an INVITE with CSeq 4.
        dialog?.incrementLocalSequenceNumber()
        val requestInvite =
            createInvite(sipNumber, sipServerHost, sipServerPort.toString(), fromUserId, localSdp)
        // Custom X- headers carry the call type, service id and call info to the PBX next to the
        // standard headers.
        requestInvite.addHeader(headerFactory.createHeader("X-CallType", xCallType.value.toString()))
        requestInvite.addHeader(headerFactory.createHeader("X-ServiceID", serviceID))
        requestInvite.addHeader(headerFactory.createHeader("X-Call-Info", xCallInfo))

        val newClientTransaction = sipProvider?.getNewClientTransaction(requestInvite)
        if (newClientTransaction != null) {
            newClientTransaction.sendRequest()
        } else {
            LogUtils.info(TAG, "Could no send request. sipProvider not created")
        }
    }

    override fun sendAck() {
        // The ACK reuses the dialog's current local sequence number, so it matches the INVITE most
        // recently sent through sendInvite.
        dialog?.let {
            val ackRequest = it.createAck(it.localSeqNumber)
            ackRequest.addHeader(headerFactory.createUserAgentHeader(userAgent))
            it.sendAck(ackRequest)
        } ?: throw IllegalStateException("Dialog is null")
    }

    /**
     * Does nothing unless an INVITE has been received. The Contact is built from
     * agentId@hostServer with transport wss, and the dialog is captured from the server
     * transaction before the 200 is sent, so sendAck and sendBye work on the answered call.
     */
    override fun sendInviteOk(agentId: String, hostServer: String, localSdp: String) {
        if (inviteRequest != null) {
            val inviteOK = messageFactory.createResponse(200, inviteRequest!!.request)
            val contactURI = addressFactory.createSipURI(agentId, hostServer)
            contactURI.setTransportParam(protocol)
            val newContactHeader = headerFactory.createContactHeader(addressFactory.createAddress(contactURI))
            inviteOK.addHeader(newContactHeader)
            val contentTypeHeader = headerFactory.createContentTypeHeader("application", "sdp")
            inviteOK.setContent(localSdp, contentTypeHeader)
            dialog = inviteTransactionId?.dialog as? SIPDialog
            inviteTransactionId?.sendResponse(inviteOK)
        }
    }

    override fun sendBye() {
        if (sipStack?.isAlive != true) {
            LogUtils.warning(TAG, "Sip stack is no alive. Bye request can not be send.")
            return
        }
        // The BYE is created by the dialog and sent inside it through a new client transaction
        // from the provider.
        val byeRequest = dialog?.createRequest(Request.BYE)
        sipProvider?.let {
            val newClientTransaction = it.getNewClientTransaction(byeRequest)
            dialog?.sendRequest(newClientTransaction)
        } ?: throw IllegalStateException("SipProvider is null")
    }

    /**
     * Builds an INVITE with a From tag taken from System.nanoTime, a To header without a tag, and
     * a new Call-ID. It requires a non-null dialog and a contactHeader left by an earlier
     * createRegister.
     */
    private fun createInvite(
        sipNumber: String,
        sipServerHost: String,
        sipServerPort: String,
        fromUserId: String,
        localSdp: String,
    ): Request {
        val fromAddress = addressFactory.createSipURI(fromUserId, "$sipServerHost:$sipServerPort")
        val fromNameAddress = addressFactory.createAddress(fromAddress)
        val fromHeader = headerFactory.createFromHeader(fromNameAddress, System.nanoTime().toString())

        val toSIPURI = addressFactory.createSipURI(sipNumber, "$sipServerHost:$sipServerPort")
        val toNameAddress = addressFactory.createAddress(toSIPURI)
        val toHeader = headerFactory.createToHeader(toNameAddress, null)
        val requestURI = addressFactory.createSipURI(sipNumber, "$sipServerHost:$sipServerPort")
        val viaHeaders = ArrayList<ViaHeader>()
        // The Via uses the resolved IP address of the server host and the server port, not a local
        // address; getByName may perform a DNS lookup here.
        val myAddress = InetAddress.getByName(sipServerHost)
        val viaHeader = headerFactory.createViaHeader(
            myAddress.hostAddress,
            sipServerPort.toInt(),
            protocol,
            null,
        )
        viaHeaders.add(viaHeader)

        val contentTypeHeader = headerFactory.createContentTypeHeader("application", "sdp")

        // A missing dialog throws IllegalStateException, so an INVITE can only be built after a
        // response or sendInviteOk has set the dialog.
        dialog?.let {
            val cSeqHeader = headerFactory.createCSeqHeader(it.localSeqNumber, "INVITE")
            val maxForwards = headerFactory.createMaxForwardsHeader(70)

            // An empty localSdp falls back to the generated Opus offer on the default address and
            // port; any other string is sent as the raw UTF-8 body.
            return if (localSdp.isEmpty()) {
                val request = messageFactory.createRequest(
                    requestURI,
                    "INVITE",
                    sipProvider?.newCallId ?: throw IllegalStateException("SipProvider is null"),
                    cSeqHeader,
                    fromHeader,
                    toHeader,
                    viaHeaders,
                    maxForwards,
                )
                request.addHeader(contactHeader)
                val sdp = createOpusSdp(localIP = defaultLocalIp, defaultLocalPort)
                request.setContent(sdp, contentTypeHeader)
                request
            } else {
                val request = messageFactory.createRequest(
                    requestURI, "INVITE",
                    sipProvider?.newCallId ?: throw IllegalStateException("SipProvider is null"),
                    cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards,
                    headerFactory.createContentTypeHeader("application", "sdp"),
                    localSdp.toByteArray(),
                )
                request.addHeader(contactHeader)
                request
            }
        } ?: throw IllegalStateException("Dialog is null")
    }

    /**
     * Every REGISTER uses CSeq 1, a new Call-ID, a fresh From tag and a fresh branch. To equals
     * From, as registration requires, and the Via carries the server host with port -1, meaning no
     * port is written.
     */
    private fun createRegister(expires: Int): Request {
        val requestURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        requestURI.port = sipServerPort
        val cSeqHeader = headerFactory.createCSeqHeader(1L, "REGISTER")
        val fromAddress = addressFactory.createSipURI(fromUserId, sipServerHost)
        val fromNameAddress = addressFactory.createAddress(fromAddress)
        val fromHeader = headerFactory.createFromHeader(fromNameAddress, sipUtils.generateTag())
        val toHeader = headerFactory.createToHeader(fromNameAddress, null)
        val viaHeaders = arrayListOf(
            headerFactory.createViaHeader(
                sipServerHost,
                -1,
                protocol,
                sipUtils.generateBranchId(),
            ),
        )
        val maxForwardsHeader = headerFactory.createMaxForwardsHeader(70)
        val contactURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        contactURI.setTransportParam("ws")
        // Stored in the field, replacing the Contact from any earlier registration;
        // processResponse later updates this object's address.
        contactHeader = headerFactory.createContactHeader(addressFactory.createAddress(contactURI))
        val registerRequest = messageFactory.createRequest(
            requestURI,
            "REGISTER",
            sipProvider?.newCallId ?: throw IllegalStateException("SipProvider is null"),
            cSeqHeader,
            fromHeader,
            toHeader,
            viaHeaders,
            maxForwardsHeader,
        )
        registerRequest.addHeader(contactHeader)
        registerRequest.addHeader(headerFactory.createExpiresHeader(expires))
        // Advertises path, gruu and outbound support to the registrar.
        registerRequest.addHeader(headerFactory.createSupportedHeader("path, gruu, outbound"))
        return registerRequest
    }

    /**
     * Builds the deregistering REGISTER. It reuses the dialog's Call-ID and last response CSeq
     * when a dialog exists, and otherwise uses a new Call-ID and CSeq 1. Expires 0 asks the
     * registrar to remove the binding.
     */
    private fun createUnregister(): Request {
        val requestURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        requestURI.port = sipServerPort
        val cSeqHeader = headerFactory.createCSeqHeader(
            dialog?.lastResponseCSeqNumber ?: 1L,
            "REGISTER",
        )
        val fromAddress = addressFactory.createSipURI(fromUserId, sipServerHost)
        val fromNameAddress = addressFactory.createAddress(fromAddress)
        val fromHeader = headerFactory.createFromHeader(fromNameAddress, sipUtils.generateTag())
        val toHeader = headerFactory.createToHeader(fromNameAddress, null)

        val viaHeaders = arrayListOf(
            headerFactory.createViaHeader(
                sipServerHost,
                sipServerPort,
                protocol,
                sipUtils.generateBranchId(),
            ),
        )
        val maxForwardsHeader = headerFactory.createMaxForwardsHeader(70)
        val contactURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        contactURI.setTransportParam("ws")
        // A local Contact that leaves the stored contactHeader unchanged.
        val contactHeader = headerFactory.createContactHeader(addressFactory.createAddress(contactURI))
        val callId = dialog?.callId ?: sipProvider?.newCallId
        val unregisterRequest = messageFactory.createRequest(
            requestURI,
            "REGISTER",
            callId ?: throw IllegalStateException("SipProvider is null"),
            cSeqHeader,
            fromHeader,
            toHeader,
            viaHeaders,
            maxForwardsHeader,
        )
        unregisterRequest.addHeader(contactHeader)
        unregisterRequest.addHeader(headerFactory.createExpiresHeader(0))
        return unregisterRequest
    }

    /**
     * Builds an SDP offer with one audio stream on the given address and port, offering only Opus
     * as payload type 102 with 20 ms packets, in-band FEC and a 40000 bit/s average bitrate cap.
     */
    private fun createOpusSdp(localIP: String, audioStreamPort: Int): SessionDescriptionImpl {
        val sdp = SessionDescriptionImpl()

        val version = ProtoVersionField()
        version.protoVersion = 0
        sdp.version = version

        val origin = OriginField()
        origin.username = "voxclient"
        origin.sessId = 1061765L
        origin.sessVersion = 2577187L
        origin.networkType = "IN"
        origin.addressType = "IP4"
        origin.address = localIP
        sdp.origin = origin

        val name = SessionNameField()
        name.sessionName = "SIP Call"
        sdp.sessionName = name

        val connection = ConnectionField()
        connection.nettype = "IN"
        connection.addressType = "IP4"
        connection.address = localIP
        sdp.connection = connection

        val timeFields = TimeField()
        // Start and stop times of 0 declare an unbounded session.
        timeFields.startTime = 0L
        timeFields.stopTime = 0L
        sdp.addField(timeFields)

        val mediaFields = MediaField()
        mediaFields.media = "audio"
        mediaFields.port = audioStreamPort
        mediaFields.proto = "RTP/AVP"
        val vector = Vector<Int>()
        // 102 is in the dynamic RTP payload range, so it has meaning only through the rtpmap and
        // fmtp lines below that use the same number.
        vector.add(102)
        mediaFields.mediaFormats = vector
        sdp.addField(mediaFields)

        val rtpmap = AttributeField()
        // Opus at a 48000 Hz clock; the channel count is always declared as two.
        rtpmap.value = "rtpmap:102 opus/48000/2"
        sdp.addField(rtpmap)

        val ptime = AttributeField()
        ptime.value = "ptime:20"
        sdp.addField(ptime)

        val fmtp = AttributeField()
        fmtp.name = "fmtp"
        fmtp.value = "102 useinbandfec=1; maxaveragebitrate=40000; maxplaybackrate=48000"
        sdp.addField(fmtp)

        val sendrecv = AttributeField()
        sendrecv.value = "sendrecv"
        sdp.addField(sendrecv)

        return sdp
    }

    /**
     * Receives the provider's request, response, timeout and termination events; only requests and
     * responses change state or reach the ISignalingListener.
     */
    inner class SignalingListener : SipListener {
        override fun processRequest(requestEvent: RequestEvent) {
            when (requestEvent.request.method) {
                Request.INVITE -> {
                    // 180 Ringing goes out before the SDP is examined; an INVITE with unusable SDP
                    // is answered with 488, and the listener is never told about it.
                    val ringing = messageFactory.createResponse(Response.RINGING, requestEvent.request)
                    // An INVITE that arrives outside any transaction gets a new server
                    // transaction, so the 180, a 488 and the later 200 from sendInviteOk all go
                    // through the same one.
                    inviteTransactionId = requestEvent.serverTransaction
                    if (inviteTransactionId == null) {
                        inviteTransactionId = sipProvider?.getNewServerTransaction(requestEvent.request)
                    }
                    inviteTransactionId?.sendResponse(ringing)
                    // Saved before the SDP check, for use by sendInviteOk.
                    inviteRequest = requestEvent
                    val sdp = parseSdp(requestEvent.request.rawContent)
                    // The remote RTP host is taken from the connection line (or the origin line
                    // when there is none), and the port from the first media line only.
                    val rtpHost = sdp?.connection?.address ?: sdp?.origin?.address
                    val rtpPort = sdp?.let { firstMediaPort(it) }
                    if (sdp == null || rtpHost == null || rtpPort == null) {
                        LogUtils.warning(TAG, "INVITE request has no usable SDP. Rejected.")
                        inviteTransactionId?.sendResponse(
                            messageFactory.createResponse(Response.NOT_ACCEPTABLE_HERE, requestEvent.request),
                        )
                        return
                    }
                    // The local port reported is always defaultLocalPort, and the parsed SDP is
                    // passed on as text.
                    iSignalingListener?.onInviteRequest(defaultLocalPort, rtpHost, rtpPort, sdp.toString())
                }

                Request.OPTIONS -> {
                    val optionsOK = messageFactory.createResponse(Response.OK, requestEvent.request)
                    // OPTIONS is answered 200 through a new server transaction and does not reach
                    // the listener.
                    sipProvider?.getNewServerTransaction(requestEvent.request)?.sendResponse(optionsOK)
                    return
                }

                Request.BYE -> {
                    // The 200 goes through the transaction the stack attached to the BYE. The
                    // listener is then told, and the service deregisters (or disconnects if it was
                    // not registered).
                    val responseOK = messageFactory.createResponse(Response.OK, requestEvent.request)
                    requestEvent.serverTransaction.sendResponse(responseOK)
                    iSignalingListener?.onByeRequest()
                    sendUnregister()
                }

                else -> return
            }
        }

        override fun processResponse(responseEvent: ResponseEvent) {
            // The CSeq method identifies which request a response answers; the top Via carries the
            // received and rport values the server saw.
            val cseq = responseEvent.response.getHeader(CSeqHeader.NAME) as CSeqHeader
            val via = responseEvent.response.getHeader(ViaHeader.NAME) as ViaHeader
            // Overwritten by every response, including responses to REGISTER.
            dialog = responseEvent.clientTransaction.dialog as? SIPDialog
            when (responseEvent.response.statusCode) {
                Response.OK -> {
                    if (cseq.method == Request.REGISTER) {
                        val registerContactHeader =
                            responseEvent.response.getHeader(ContactHeader.NAME) as? ContactHeader
                        if (registerContactHeader != null) {
                            // The Contact host becomes the received address when the server
                            // supplied one, otherwise the server host. For example, Via
                            // received=R;rport=40000 gives sip:fromUserId@R:40000;transport=wss.
                            val contactURI = addressFactory.createSipURI(
                                fromUserId,
                                via.getParameter("received") ?: sipServerHost,
                            )
                            via.getParameter("rport")?.toIntOrNull()?.let { contactURI.port = it }
                            contactURI.setTransportParam(protocol)
                            // Changes the address inside the stored contactHeader, so later
                            // INVITEs built by createInvite carry it.
                            contactHeader?.address = addressFactory.createAddress(contactURI)
                            connectedState = true
                            iSignalingListener?.onRegisteredOK()
                        } else {
                            LogUtils.warning(
                                TAG,
                                "Contact header from register request is null. Disconnecting..",
                            )
                            disconnectFromPBX()
                        }
                    } else if (cseq.method == Request.INVITE) {
                        // The ACK for a 2xx is built with the INVITE's CSeq number and sent
                        // through the response's dialog before the SDP is read, so it goes out
                        // even when the answer SDP is then ignored.
                        val ackRequest = responseEvent.dialog.createAck(cseq.seqNumber)
                        responseEvent.dialog.sendAck(ackRequest)
                        val sdp = parseSdp(responseEvent.response.rawContent)
                        val rtpHost = sdp?.connection?.address ?: sdp?.origin?.address
                        val rtpPort = sdp?.let { firstMediaPort(it) }
                        if (sdp == null || rtpHost == null || rtpPort == null) {
                            LogUtils.warning(TAG, "INVITE response has no usable SDP. Ignored.")
                            return
                        }
                        iSignalingListener?.onInviteOK(defaultLocalPort, rtpHost, rtpPort, sdp.toString())
                    } else if (cseq.method == Request.BYE) {
                        iSignalingListener?.onByeOK()
                        sendUnregister()
                    }
                }

                // 403 and 406 are reported as WRONG_PASSWORD.
                Response.FORBIDDEN,
                406,
                -> iSignalingListener?.onError(CallErrorReason.WRONG_PASSWORD)

                // 486, 488 and 480 are all reported as WRONG_ATC.
                Response.BUSY_HERE,
                Response.NOT_ACCEPTABLE_HERE,
                -> iSignalingListener?.onError(CallErrorReason.WRONG_ATC)

                Response.TEMPORARILY_UNAVAILABLE,
                -> iSignalingListener?.onError(CallErrorReason.WRONG_ATC)

                Response.PROXY_AUTHENTICATION_REQUIRED,
                Response.UNAUTHORIZED,
                -> {
                    // A challenge to a request that already carried credentials means they
                    // were not accepted.
                    val challengedRequest = responseEvent.clientTransaction.request
                    if (challengedRequest.getHeader(AuthorizationHeader.NAME) != null ||
                        challengedRequest.getHeader(ProxyAuthorizationHeader.NAME) != null
                    ) {
                        iSignalingListener?.onError(CallErrorReason.WRONG_PASSWORD)
                        return
                    }
                    // A new helper is built for each challenge from the stored user id and
                    // password. handleChallenge returns a new client transaction whose request
                    // carries the credentials, with a cache time of 5, and that request is sent at
                    // once.
                    val authenticationHelper =
                        (sipStack as SipStackExt).getAuthenticationHelper(
                            AccountManagerImpl(fromUserId, sipPassword),
                            headerFactory,
                        )
                    authenticationHelper
                        .handleChallenge(
                            responseEvent.response,
                            responseEvent.clientTransaction,
                            sipProvider,
                            5,
                        ).sendRequest()
                }

                else -> return
            }
        }

        /**
         * Timeouts, IO errors and terminations are only logged; no state changes and the listener
         * is not told.
         */
        override fun processTimeout(timeoutEvent: TimeoutEvent) {
            LogUtils.error(TAG, "Process timeout!!!")
        }

        override fun processIOException(ioExceptionEvent: IOExceptionEvent) {
            LogUtils.warning(TAG, "Process IO error!", null, false)
        }

        override fun processTransactionTerminated(transactionTerminatedEvent: TransactionTerminatedEvent) {
            LogUtils.warning(TAG, "Transaction terminated!", null, false)
        }

        override fun processDialogTerminated(dialogTerminatedEvent: DialogTerminatedEvent) {
            LogUtils.warning(TAG, "Dialog terminated!", null, false)
        }
    }

    /**
     * Returns null when there is no body or the text cannot be parsed; the body is always decoded
     * as UTF-8.
     */
    private fun parseSdp(content: ByteArray?): SessionDescriptionImpl? {
        if (content == null) return null
        return try {
            SDPAnnounceParser(String(content, StandardCharsets.UTF_8)).parse()
        } catch (e: ParseException) {
            LogUtils.warning(TAG, "Could not parse SDP: $e")
            null
        }
    }

    /**
     * Takes the port of the first media description only, and yields null when there is none or it
     * is not a MediaDescription.
     */
    private fun firstMediaPort(sdp: SessionDescriptionImpl): Int? =
        (sdp.getMediaDescriptions(false)?.firstOrNull() as? MediaDescription)?.media?.mediaPort

    /**
     * Binds on the local IP from getLocalIp(true) with a port from 48654 to 48998. Each
     * BindException retries with the next random port and no retry limit; any other
     * InvalidArgumentException is wrapped in a RuntimeException.
     */
    private fun createListeningPoint(random: Random): ListeningPointImpl {
        val listeningPoint: ListeningPointImpl
        try {
            val port = random.nextInt(48654, 48999)
            listeningPoint =
                sipStack?.createListeningPoint(getLocalIp(true), port, protocol) as ListeningPointImpl
        } catch (e: InvalidArgumentException) {
            // Port already taken: retry with another random port
            if (e.cause is BindException) {
                return createListeningPoint(random)
            } else {
                throw RuntimeException(e)
            }
        }
        return listeningPoint
    }
}
