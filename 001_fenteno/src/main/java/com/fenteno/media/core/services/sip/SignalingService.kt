/*
 * Runs the SIP signalling for calls on a NIST JAIN SIP stack whose messages go over WebSocket
 * processors. connect stores the account and server details and builds the stack if needed.
 * connectToPBX then creates the listening point and provider and sends REGISTER. Replies reach the
 * inner SignalingListener, which overwrites the shared dialog, updates the stored Contact after a
 * 200 to REGISTER, answers auth challenges and reports results to the ISignalingListener. Outgoing
 * calls use sendInvite, sendAck and sendBye on that dialog, while an incoming INVITE is kept with
 * its server transaction until sendInviteOk answers it. INVITEs reuse the Contact that
 * createRegister builds, so REGISTER has to run first.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.services.sip.data.AccountManagerImpl
import com.fenteno.media.core.services.sip.enums.XCallType
import com.fenteno.media.core.utils.getLocalIp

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
import gov.nist.javax.sip.Utils
import gov.nist.javax.sip.clientauthutils.AuthenticationHelperImpl
import gov.nist.javax.sip.stack.SIPDialog

import java.net.BindException
import java.net.InetAddress
import java.net.Proxy
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.util.Properties
import java.util.Vector

import javax.inject.Inject
import javax.sdp.MediaDescription
import javax.sip.DialogTerminatedEvent
import javax.sip.IOExceptionEvent
import javax.sip.InvalidArgumentException
import javax.sip.ListeningPoint
import javax.sip.RequestEvent
import javax.sip.ResponseEvent
import javax.sip.ServerTransaction
import javax.sip.SipFactory
import javax.sip.SipListener
import javax.sip.SipProvider
import javax.sip.TimeoutEvent
import javax.sip.TransactionTerminatedEvent
import javax.sip.address.Address
import javax.sip.address.AddressFactory
import javax.sip.header.CSeqHeader
import javax.sip.header.ContactHeader
import javax.sip.header.HeaderFactory
import javax.sip.header.ViaHeader
import javax.sip.message.MessageFactory
import javax.sip.message.Request
import javax.sip.message.Response

import kotlin.random.Random

import okhttp3.Authenticator

/**
 * Public calls and the SipListener callbacks below read and write the same mutable fields, such as
 * dialog, contactHeader and connectedState.
 */
class SignalingService @Inject constructor(
    private val logService: ILogService
) : ISignalingService, WSConnectionListener {

    /**
     * Null until connect builds a stack; connectToPBX creates the listening point and provider
     * together, and disconnectFromPBX clears them again.
     */
    private var sipProvider: SipProvider? = null
    private var sipStack: ExtendedSipStackImpl? = null
    private var listeningPoint: ListeningPointImpl? = null
    private var authHelper: AuthenticationHelperImpl? = null

    /**
     * Setting pathName to "gov.nist" makes the factories below, and the objects they create, come
     * from the NIST implementation.
     */
    private val sipFactory: SipFactory = SipFactory.getInstance().apply { pathName = "gov.nist" }
    private val addressFactory: AddressFactory = sipFactory.createAddressFactory()
    private val messageFactory: MessageFactory = sipFactory.createMessageFactory()
    private val headerFactory: HeaderFactory = sipFactory.createHeaderFactory()

    /**
     * Built by createRegister and reused as the Contact of every outgoing INVITE. After a 200 to
     * REGISTER its address may be replaced in place. It stays null until the first REGISTER is
     * built.
     */
    private var contactHeader: ContactHeader? = null
    /**
     * Replaced by every response in processResponse with whatever dialog its client transaction
     * carries, which may be null, and by sendInviteOk. CSeq values, ACK and BYE are all taken from
     * it.
     */
    private var dialog: SIPDialog? = null

    private var fromUserId: String = ""
    private var sipServerHost: String = ""
    private var sipServerPort: Int = 0

    private var sipPassword: String = ""
    private val defaultLocalIp: String = "0.0.0.0"
    private val defaultLocalPort: Int = 5060
    /**
     * Expires value, in seconds, of every REGISTER sent by sendRegister.
     */
    private val userExpires = 120

    /**
     * Product tokens for the User-Agent header added to ACKs built by sendAck.
     */
    private val userAgent = listOf("fenteno")

    private var iSignalingListener: ISignalingListener? = null

    /**
     * The last incoming INVITE and its server transaction, kept so that sendInviteOk can answer
     * later; a new INVITE replaces both.
     */
    private var inviteRequest: RequestEvent? = null
    private var inviteTransactionId: ServerTransaction? = null
    /**
     * Set true only by a 200 to REGISTER that carries a Contact and false by disconnectFromPBX;
     * sendUnregister sends a request only while it is true.
     */
    private var connectedState: Boolean = false

    private val sipListener: SignalingListener = SignalingListener()

    /**
     * Only a true-to-false change notifies and then drops the listener, so setting false twice
     * notifies once.
     */
    private var serviceIsActive = false
        set(value) {
            val oldValue = field
            field = value

            if (oldValue && !value) {
                iSignalingListener?.onDisconnected()
                iSignalingListener = null
            }
        }

    /**
     * Transport from connect, used in the outbound proxy key, the listening point, Via headers and
     * several Contact transport parameters.
     */
    private var protocol = ""

    private val sipUtils: Utils = Utils.getInstance()

    init {
        logService.info(TAG, "Init SignalingService...")
    }

    /**
     * A live stack is reused as is, together with the WebSocket factory it was built with, so new
     * proxy, authenticator or SSL arguments take effect only when a new stack is built.
     */
    override fun connect(
        userName: String,
        password: String,
        hostUrl: String,
        hostPort: Int,
        protocol: String,
        signalingListener: ISignalingListener,
        proxyAddress: String,
        proxyPort: Int,
        authenticator: Authenticator,
        sslContext: ISSLContext,
        proxyType: Proxy.Type,
    ) {
        logService.info(TAG, "Connecting to PBX.. protocol = $protocol host = $hostUrl port = $hostPort")
        iSignalingListener = signalingListener
        fromUserId = userName
        sipServerPort = hostPort
        sipServerHost = hostUrl
        this.protocol = protocol
        sipPassword = password

        logService.info(TAG, "Service initialize")

        // True both when no stack exists and when the current one is no longer alive.
        if (sipStack?.isAlive != true) {
            // The old stack is stopped and its listening point dropped, so that connectToPBX
            // creates a fresh point and provider on the new stack.
            sipStack?.stop()
            listeningPoint?.removeSipProvider()
            listeningPoint = null

            val properties = Properties().apply {
                // Each new stack gets a name with a random suffix from 0 to 999.
                setProperty("javax.sip.STACK_NAME", "ConnectSipStack" + Random.nextInt(0, 1000))
                setProperty(
                    "gov.nist.javax.sip.STACK_LOGGER",
                    SipStackLogger::class.java.canonicalName
                )
                // Routes every outgoing request to the server host, port and transport given to
                // connect.
                setProperty(
                    "javax.sip.OUTBOUND_PROXY",
                    ListeningPointImpl.makeKey(hostUrl, sipServerPort, protocol)
                )
            }

            sipStack = ExtendedSipStackImpl(properties).apply {
                // Message processors for this stack come from the WebSocket factory, which carries
                // the proxy, authenticator and SSL context.
                messageProcessorFactory =
                    WebsocketMessageProcessorFactory(
                        proxyAddress,
                        proxyPort,
                        authenticator,
                        sslContext,
                        proxyType,
                        logService
                    )
                addExtensionMethod(Request.REGISTER)
            }
            // Registers this object so that socket close and failure events reach onClosedSocket
            // and onFailureSocket.
            sipStack?.setWSListener(this)
        }
        // The stack is non-null here, because it was either already alive or built just above.
        authHelper = sipStack!!.getAuthenticationHelper(
            SipAccountManager(userName, password),
            headerFactory
        ) as AuthenticationHelperImpl
        connectToPBX()
    }

    /**
     * Creates the listening point and provider only while listeningPoint is null, so later calls
     * on the same stack just send REGISTER again. Any exception, including those from
     * createListeningPoint or from createRegister inside sendRegister, is reported as WRONG_ATC.
     */
    override fun connectToPBX() {
        try {
            if (listeningPoint == null) {
                // A new Random with a fixed seed is made on each call, so the sequence of ports
                // tried is the same every time.
                listeningPoint = createListeningPoint(Random(111))

                // The shared sipListener is attached to the new provider, so every request and
                // response on it goes to SignalingListener.
                sipProvider = sipStack?.createSipProvider(listeningPoint as ListeningPoint).apply {
                    this?.addSipListener(sipListener)
                }
            }

            sendRegister()
        } catch (ex: Exception) {
            logService.error(TAG_ERROR, ex)
            iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
        }
    }

    /**
     * The listener is notified before it is cleared, so a second call finds it null and reports
     * nothing. No unREGISTER is sent from here; the provider is detached and the stack stopped.
     * Because connectedState becomes false, a later sendUnregister only disconnects again.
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

    /**
     * Only logged; the stack, provider and connection state are left as they are.
     */
    override fun onClosedSocket(stackName: String) {
        logService.info(TAG, "The sipStack $stackName was closed")
    }

    /**
     * The failure is always reported. Teardown happens only while the stack is still alive, so
     * with a dead stack the provider and listening point stay set.
     */
    override fun onFailureSocket(stackName: String) {
        iSignalingListener?.onSocketFailure()
        if (sipStack?.isAlive == true) {
            disconnectFromPBX()
        }
    }

    /**
     * createRegister runs outside the try, so a missing provider shows up as an exception to the
     * caller, which connectToPBX catches. Only failures while creating or sending the transaction
     * are caught here and reported as WRONG_ATC.
     */
    override fun sendRegister() {
        val requestRegister: Request = createRegister(userExpires)
        try {
            sipProvider?.getNewClientTransaction(requestRegister)?.sendRequest()
                ?: logService.info(TAG, "Couldn't send request. sipProvider not created")
        } catch (ex: Exception) {
            logService.info(TAG, "Couldn't send request. Transaction failed $ex")
            iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
        }
    }

    /**
     * While registered, this sends a REGISTER with Expires 0 and keeps the connection on success.
     * A send failure, or not being registered at all, leads to disconnectFromPBX.
     */
    override fun sendUnregister() {
        if (connectedState) {
            val request: Request = createUnregister()

            try {
                sipProvider?.getNewClientTransaction(request)?.sendRequest()
                    ?: logService.info(
                        TAG,
                        "Could no send request. sipProvider not created"
                    )
            } catch (ex: Exception) {
                logService.warning(TAG, "Error when try send Unregister request")
                disconnectFromPBX()
            }
        } else {
            logService.debug(
                TAG,
                "Could not send unregister request because connection is false. Disconnect from PBX"
            )
            disconnectFromPBX()
        }
    }

    /**
     * The early return fires only when a stack exists and is not alive. A null stack passes this
     * check, and createInvite then throws IllegalStateException if no provider exists.
     */
    override fun sendInvite(
        sipNumber: String,
        xCallType: XCallType,
        serviceID: String,
        xCallInfo: String,
        localSdp: String
    ) {
        if (sipStack?.isAlive == false) {
            logService.warning(
                TAG,
                "SipStack is not active. Invite Request will be ignored."
            )
            return
        }
        // Raises the dialog's local sequence number before createInvite reads it for CSeq, so each
        // new INVITE in the dialog carries the next number. Without a stored dialog, createInvite
        // uses CSeq 1.
        dialog?.incrementLocalSequenceNumber()

        val requestInvite: Request = createInvite(
            sipNumber, sipServerHost, sipServerPort.toString(),
            fromUserId, localSdp
        ).apply {
            // Custom X- headers carry the call type's numeric value, the service ID and the call
            // info text as given.
            addHeader(headerFactory.createHeader("X-CallType", xCallType.value.toString()))
            addHeader(headerFactory.createHeader("X-ServiceID", serviceID))
            addHeader(headerFactory.createHeader("X-Call-Info", xCallInfo))
        }

        // The stack forms the dialog from this client transaction, and processResponse later
        // stores it in dialog.
        sipProvider?.getNewClientTransaction(requestInvite)?.sendRequest()
            ?: logService.info(TAG, "Could no send request. sipProvider not created")
    }

    /**
     * Throws IllegalStateException when no dialog is stored. The ACK reuses the dialog's current
     * local CSeq number, which sendInvite raised before the last INVITE.
     */
    override fun sendAck() {
        val dialog = dialog ?: throw IllegalStateException("Dialog is null")
        val ackRequest = dialog.createAck(dialog.localSeqNumber)
            .apply {
                addHeader(headerFactory.createUserAgentHeader(userAgent))
            }
        dialog.sendAck(ackRequest)
    }

    /**
     * Does nothing until an INVITE has been received. The Contact is agentId@hostServer with the
     * stored transport, and the body is the given SDP.
     */
    override fun sendInviteOk(agentId: String, hostServer: String, localSdp: String) {
        inviteRequest?.let {
            val inviteOK: Response = messageFactory.createResponse(
                Response.OK, it.request
            )
            val contact = addressFactory.createSipURI(
                agentId,
                hostServer
            )
            contact.transportParam = protocol
            inviteOK.addHeader(
                headerFactory.createContactHeader(
                    addressFactory.createAddress(contact)
                )
            )
            inviteOK.setContent(
                localSdp,
                headerFactory.createContentTypeHeader("application", "sdp")
            )
            // The dialog is stored before the 200 goes out, so a following sendBye or sendAck
            // works on this incoming call's dialog.
            dialog = inviteTransactionId?.dialog as? SIPDialog
            inviteTransactionId?.sendResponse(inviteOK)
        }
    }


    /**
     * The BYE is created by the stored dialog and sent inside it through a new client transaction.
     * A missing provider throws IllegalStateException.
     */
    override fun sendBye() {
        if (sipStack?.isAlive != true) {
            logService.warning(
                TAG,
                "Sip stack is no alive. Bye request can not be send."
            )
            return
        }
        val byeRequest: Request? = dialog?.createRequest(Request.BYE)
        sipProvider?.let {
            val newClientTransaction = it.getNewClientTransaction(byeRequest)
            dialog?.sendRequest(newClientTransaction)
        } ?: throw IllegalStateException("SipProvider is null")
    }

    /**
     * The From tag is the current nanoTime, and To has no tag, so the request opens a new dialog.
     * CSeq comes from the stored dialog, or is 1 when none is stored, and the Contact comes from
     * the last REGISTER.
     */
    private fun createInvite(
        number: String, sipServerHost: String,
        sipServerPort: String, fromUserId: String, localSdp: String
    ): Request {
        val fromUri = addressFactory.createSipURI(
            fromUserId, "$sipServerHost:$sipServerPort"
        )

        val fromNameAddress: Address = addressFactory.createAddress(fromUri)

        val fromHeader = headerFactory.createFromHeader(
            fromNameAddress,
            System.nanoTime().toString()
        )

        val toUri = addressFactory.createSipURI(
            number, "$sipServerHost:$sipServerPort"
        )

        val toNameAddress: Address = addressFactory.createAddress(toUri)
        val toHeader = headerFactory.createToHeader(toNameAddress, null)

        val requestURI = addressFactory.createSipURI(
            number, "$sipServerHost:$sipServerPort"
        )

        val viaHeaders = ArrayList<ViaHeader>()
        // Via holds the server's resolved IP address and port, not a local address. getByName does
        // a DNS lookup here and throws if the host cannot be resolved.
        val viaHeader = headerFactory.createViaHeader(
            InetAddress.getByName(sipServerHost).hostAddress, sipServerPort.toInt(), protocol, null
        )

        viaHeaders.add(viaHeader)

        val contentTypeHeader = headerFactory.createContentTypeHeader("application", "sdp")
        val cSeqHeader = headerFactory.createCSeqHeader(
            dialog?.localSeqNumber ?: 1L, Request.INVITE
        )

        // Max-Forwards 70 is the usual initial value in RFC 3261; createRegister and
        // createUnregister use it too.
        val maxForwards = headerFactory.createMaxForwardsHeader(70)

        // Both branches get a fresh Call-ID from the provider and the same headers; they differ
        // only in the body.
        return when {
            // Without a local SDP a default Opus offer is sent
            localSdp.isEmpty() -> messageFactory.createRequest(
                requestURI, Request.INVITE,
                sipProvider?.newCallId
                    ?: throw IllegalStateException("SipProvider is null"),
                cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards
            )
                .apply {
                    addHeader(contactHeader)
                    // The default offer advertises defaultLocalIp and defaultLocalPort, the same
                    // port that is later passed to onInviteRequest and onInviteOK.
                    setContent(
                        createOpusSdp(defaultLocalIp, defaultLocalPort),
                        contentTypeHeader
                    )
                }

            else -> messageFactory.createRequest(
                requestURI, Request.INVITE,
                sipProvider?.newCallId
                    ?: throw IllegalStateException("SipProvider is null"),
                cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwards,
                headerFactory.createContentTypeHeader("application", "sdp"),
                localSdp.toByteArray()
            )
                .apply {
                    // toByteArray encodes the caller's SDP as UTF-8, and the Contact added here is
                    // the one kept from the last REGISTER.
                    addHeader(contactHeader)
                }
        }
    }

    /**
     * Every REGISTER, including repeats sent by connectToPBX, uses CSeq 1, a new From tag and a
     * new Call-ID. Each one therefore starts a fresh registration sequence rather than refreshing
     * the previous one.
     */
    private fun createRegister(expires: Int): Request {
        val requestURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        requestURI.port = sipServerPort

        val cSeqHeader = headerFactory.createCSeqHeader(1L, Request.REGISTER)

        val fromUri = addressFactory.createSipURI(fromUserId, sipServerHost)
        val fromAddress = addressFactory.createAddress(fromUri)
        val fromHeader =
            headerFactory.createFromHeader(fromAddress, sipUtils.generateTag())

        val toHeader =
            headerFactory.createToHeader(
                fromAddress,
                null
            )

        // Port -1 is the JAIN SIP value for no port, unlike createUnregister, which puts
        // sipServerPort in its Via.
        val viaHeaders = arrayListOf(
            headerFactory.createViaHeader(sipServerHost, -1, protocol, sipUtils.generateBranchId())
        )

        val maxForwardsHeader = headerFactory.createMaxForwardsHeader(70)

        // The Contact transport is always "ws", whatever protocol is. It is saved in the field
        // that createInvite later reads.
        val contactSipUri = addressFactory.createSipURI(fromUserId, sipServerHost)
        contactSipUri.transportParam = "ws"
        contactHeader =
            headerFactory.createContactHeader(addressFactory.createAddress(contactSipUri))

        return messageFactory.createRequest(requestURI,
            Request.REGISTER,
            sipProvider?.newCallId ?: throw IllegalStateException("SipProvider is null"),
            cSeqHeader, fromHeader, toHeader, viaHeaders, maxForwardsHeader)
            .apply {
                addHeader(contactHeader)
                addHeader(headerFactory.createExpiresHeader(expires))
                // Option tags telling the registrar that Path, GRUU and outbound are supported.
                addHeader(headerFactory.createSupportedHeader("path, gruu, outbound"))
            }
    }

    /**
     * When a dialog is stored, its Call-ID and last response CSeq are reused; otherwise a new
     * Call-ID and CSeq 1 are used. Expires 0 asks the registrar to remove the binding.
     */
    private fun createUnregister(): Request {
        val requestURI = addressFactory.createSipURI(fromUserId, sipServerHost)
        requestURI.port = sipServerPort

        val cSeq: Long = dialog?.lastResponseCSeqNumber ?: 1L

        val cSeqHeader = headerFactory.createCSeqHeader(cSeq, Request.REGISTER)

        val fromUri = addressFactory.createSipURI(fromUserId, sipServerHost)
        val fromAddress = addressFactory.createAddress(fromUri)
        val fromHeader =
            headerFactory.createFromHeader(fromAddress, sipUtils.generateTag())
        val toHeader =
            headerFactory.createToHeader(
                fromAddress,
                null
            )
        val viaHeaders = arrayListOf(
            headerFactory.createViaHeader(
                sipServerHost, sipServerPort, protocol, sipUtils.generateBranchId()
            )
        )

        val maxForwardsHeader = headerFactory.createMaxForwardsHeader(70)
        val contactSipUri = addressFactory.createSipURI(fromUserId, sipServerHost)
        contactSipUri.transportParam = "ws"
        // This local contactHeader shadows the field, so building an unREGISTER leaves the Contact
        // stored for INVITEs unchanged.
        val contactHeader =
            headerFactory.createContactHeader(addressFactory.createAddress(contactSipUri))

        val callId = dialog?.callId ?: sipProvider?.newCallId
        ?: throw IllegalStateException("SipProvider is null")

        return messageFactory.createRequest(
            requestURI, Request.REGISTER, callId,
            cSeqHeader, fromHeader, toHeader,
            viaHeaders, maxForwardsHeader
        )
            .apply {
                addHeader(contactHeader)
                addHeader(headerFactory.createExpiresHeader(0))
            }
    }

    /**
     * Builds a fixed audio offer whose origin and connection both point at localIP. Its single
     * format, payload 102, is mapped to Opus at 48 kHz mono, with 20 ms packets, in-band FEC and a
     * 40000 bit/s average bitrate cap.
     */
    private fun createOpusSdp(localIP: String, audioStreamPort: Int): SessionDescriptionImpl =
        SessionDescriptionImpl().apply {
            val protoVersionField = ProtoVersionField().apply {
                protoVersion = 0
            }
            setVersion(protoVersionField)

            val originField = OriginField().apply {
                username = "fenteno"
                sessId = 1061765L
                sessVersion = 2577187L
                networkType = "IN"
                addressType = "IP4"
                address = localIP
            }
            setOrigin(originField)

            val sessionNameField = SessionNameField().apply {
                sessionName = "SIP Call"
            }
            setSessionName(sessionNameField)

            val connectionField = ConnectionField().apply {
                nettype = "IN"
                addressType = "IP4"
                address = localIP
            }
            setConnection(connectionField)

            // In SDP a start and stop time of 0 means the session is not bounded in time.
            val timeField = TimeField().apply {
                startTime = 0L
                stopTime = 0L
            }
            addField(timeField)

            val mediaField = MediaField().apply {
                media = "audio"
                port = audioStreamPort
                proto = "RTP/AVP"
                // Payload number 102 here must match the number used in the rtpmap and fmtp
                // attributes below.
                setMediaFormats(Vector<Any>().apply {
                    add(102)
                })
            }
            addField(mediaField)

            val rtpMapField = AttributeField().apply {
                value = "rtpmap:102 opus/48000/1"
            }
            addField(rtpMapField)

            val ptimeField = AttributeField().apply {
                value = "ptime:20"
            }
            addField(ptimeField)

            val fmtpField = AttributeField().apply {
                name = "fmtp"
                value = "102 useinbandfec=1; maxaveragebitrate=40000; maxplaybackrate=48000"
            }
            addField(fmtpField)

            val sendRecvField = AttributeField().apply {
                value = "sendrecv"
            }
            addField(sendRecvField)
        }

    /**
     * Returns null for a null or empty body, a parse error, a null parse result, an origin without
     * an address, or a first media description without a media field. Only the first media
     * description is used.
     */
    private fun parseRemoteSdp(rawContent: ByteArray?): Pair<SessionDescriptionImpl, MediaDescription>? {
        if (rawContent == null || rawContent.isEmpty()) return null
        val sdp = try {
            SDPAnnounceParser(String(rawContent, StandardCharsets.UTF_8)).parse()
        } catch (ex: ParseException) {
            logService.warning(TAG, "Couldn't parse SDP: $ex")
            return null
        } ?: return null
        // getMediaDescriptions(false) does not create a list when none exists, so an SDP without
        // any media yields null here.
        val audio = sdp.getMediaDescriptions(false)?.firstOrNull() as? MediaDescription
        if (sdp.origin?.address == null || audio?.media == null) return null
        return sdp to audio
    }

    // Picks another random port while the chosen one is already bound
    private fun createListeningPoint(random: Random): ListeningPointImpl = try {
        // nextInt excludes its upper bound, so ports 48654 to 48998 are tried. A null stack makes
        // the cast fail, and connectToPBX catches that failure.
        sipStack?.createListeningPoint(
            getLocalIp(true),
            random.nextInt(48654, 48999), protocol
        ) as ListeningPointImpl
    } catch (ex: InvalidArgumentException) {
        // Only bind failures are retried; any other invalid argument is rethrown wrapped in a
        // RuntimeException.
        if (ex.cause is BindException) {
            createListeningPoint(random)
        } else throw RuntimeException(ex)
    }

    /**
     * Receives every request and response for the provider. Request methods other than INVITE,
     * OPTIONS and BYE are ignored without any response.
     */
    inner class SignalingListener : SipListener {
        override fun processRequest(requestEvent: RequestEvent) {
            when (requestEvent.request.method) {
                "INVITE" -> {
                    // 180 Ringing is sent before the SDP is checked. An INVITE with an unusable
                    // body therefore rings the caller, is answered 488 and never reaches the
                    // listener.
                    val ringingOK: Response = messageFactory.createResponse(
                        180, requestEvent.request
                    )

                    // Uses the stack's server transaction when it made one and creates one
                    // otherwise. The result is stored for the 488 below and for sendInviteOk.
                    inviteTransactionId = requestEvent.serverTransaction
                    if (inviteTransactionId == null) {
                        inviteTransactionId =
                            sipProvider?.getNewServerTransaction(requestEvent.request)
                    }
                    inviteTransactionId?.sendResponse(ringingOK)

                    // Stored before the SDP check, so even an INVITE that is then rejected
                    // replaces the previously stored one.
                    inviteRequest = requestEvent

                    val remoteSdp = parseRemoteSdp(requestEvent.request.rawContent)
                    if (remoteSdp == null) {
                        logService.warning(TAG, "INVITE request without a usable SDP body. Rejecting..")
                        inviteTransactionId?.sendResponse(
                            messageFactory.createResponse(Response.NOT_ACCEPTABLE_HERE, requestEvent.request)
                        )
                        return
                    }
                    val (sdp, audio) = remoteSdp

                    // The remote RTP host comes from the origin (o=) address, not from any
                    // connection line.
                    val rtpHost: String = sdp.origin.address
                    val rtpPort: Int = audio.media.mediaPort

                    // The listener gets the local media port, the remote RTP host and port, and
                    // the remote SDP serialised again as a string.
                    iSignalingListener?.onInviteRequest(
                        defaultLocalPort,
                        rtpHost, rtpPort, sdp.toString()
                    )
                }

                "OPTIONS" -> {
                    // OPTIONS is answered 200 on a newly created server transaction, with nothing
                    // stored.
                    val optionsOK: Response = messageFactory.createResponse(
                        200, requestEvent.request
                    )
                    sipProvider?.getNewServerTransaction(requestEvent.request)
                        ?.sendResponse(optionsOK)
                }

                "BYE" -> {
                    val requestOK: Response = messageFactory.createResponse(
                        200, requestEvent.request
                    )
                    val serverTransactionId =
                        requestEvent.serverTransaction
                    // The 200 is sent before the listener is told. sendUnregister then ends the
                    // registration, or disconnects when not registered, so a remote hang-up also
                    // ends the connection.
                    serverTransactionId.sendResponse(requestOK)

                    iSignalingListener?.onByeRequest()
                    sendUnregister()
                }
            }
        }

        /**
         * The dialog field is overwritten first for every response, whatever its status or method.
         */
        override fun processResponse(responseEvent: ResponseEvent) {
            val cseq =
                responseEvent.response.getHeader("CSeq") as CSeqHeader
            val via =
                responseEvent.response.getHeader("Via") as ViaHeader
            dialog = responseEvent.clientTransaction.dialog as? SIPDialog

            when (responseEvent.response.statusCode) {
                Response.OK -> {
                    if (cseq.method == Request.REGISTER) {
                        val registerContactHeader: ContactHeader? =
                            responseEvent.response.getHeader(ContactHeader.NAME) as? ContactHeader

                        if (registerContactHeader != null) {
                            // The Contact is rebuilt from the Via "received" and "rport"
                            // parameters, which hold the address the server saw. When either
                            // parameter is missing, the Contact sent with the REGISTER is kept.
                            val received: String? = via.getParameter("received")
                            val rport: Int? = via.getParameter("rport")?.toIntOrNull()
                            if (received != null && rport != null) {
                                val contact = addressFactory.createSipURI(
                                    fromUserId,
                                    received
                                )
                                contact.port = rport
                                contact.transportParam = protocol
                                // Changes the address of the stored Contact in place, so the next
                                // INVITE advertises the address the server saw, e.g.
                                // fromUserId@received:rport with the stored transport.
                                this@SignalingService.contactHeader?.address = addressFactory.createAddress(contact)
                            }

                            // The connection counts as registered whenever the 200 carries a
                            // Contact, whether or not the address was rewritten.
                            connectedState = true
                            iSignalingListener?.onRegisteredOK()
                        } else {
                            logService.warning(
                                TAG,
                                "Contact header from register request is null. Disconnecting.."
                            )
                            // A 200 to REGISTER without a Contact tears everything down and leaves
                            // connectedState false.
                            disconnectFromPBX()
                        }
                    }
                    if (cseq.method == Request.INVITE) {
                        // Every 200 to an INVITE is acknowledged here with the response's CSeq,
                        // before its SDP is checked. An answer with an unusable body is therefore
                        // acknowledged, but the listener is never told about it.
                        val ackRequest =
                            responseEvent.dialog.createAck(cseq.seqNumber)
                        responseEvent.dialog.sendAck(ackRequest)

                        val remoteSdp = parseRemoteSdp(responseEvent.response.rawContent)
                        if (remoteSdp == null) {
                            logService.warning(TAG, "INVITE response without a usable SDP body. Ignoring..")
                            return
                        }
                        val (sdp, audio) = remoteSdp

                        val rtpHost: String = sdp.origin.address
                        val rtpPort: Int = audio.media.mediaPort

                        iSignalingListener?.onInviteOK(
                            defaultLocalPort,
                            rtpHost, rtpPort, sdp.toString()
                        )
                    } else if (cseq.method == Request.BYE) {
                        // A confirmed BYE is reported and then followed by sendUnregister, as with
                        // a remote BYE.
                        iSignalingListener?.onByeOK()
                        sendUnregister()
                    }
                }

                // A new helper is built for each challenge from the stored user ID and password.
                // It returns a fresh client transaction that is sent at once. A challenge to a
                // request that already carried credentials means they were not accepted.
                Response.PROXY_AUTHENTICATION_REQUIRED, Response.UNAUTHORIZED -> {
                    val challengedRequest = responseEvent.clientTransaction.request
                    if (challengedRequest.getHeader("Authorization") != null ||
                        challengedRequest.getHeader("Proxy-Authorization") != null
                    ) {
                        iSignalingListener?.onError(CallErrorReason.WRONG_PASSWORD)
                        return
                    }
                    // The challenged request is resent with credentials through the new
                    // transaction, and its reply comes back into this method.
                    val newRequest = sipStack!!.getAuthenticationHelper(
                        AccountManagerImpl(
                            fromUserId,
                            sipPassword
                        ), headerFactory
                    )
                        .handleChallenge(
                            responseEvent.response,
                            responseEvent.clientTransaction, sipProvider, 5
                        )
                    newRequest.sendRequest()

                }

                // 406 and 403 are both reported as WRONG_PASSWORD.
                Response.NOT_ACCEPTABLE, Response.FORBIDDEN -> {
                    iSignalingListener?.onError(CallErrorReason.WRONG_PASSWORD)
                }

                // 480, 486 and 488 are reported as WRONG_ATC. Any status not listed, such as 100
                // or 180, causes no action beyond the dialog update at the top.
                Response.TEMPORARILY_UNAVAILABLE -> {
                    iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
                }

                Response.BUSY_HERE, Response.NOT_ACCEPTABLE_HERE -> {
                    iSignalingListener?.onError(CallErrorReason.WRONG_ATC)
                }
            }
        }

        /**
         * Timeouts are only logged: connectedState does not change and the listener is not told,
         * even when a REGISTER goes unanswered.
         */
        override fun processTimeout(timeoutEvent: TimeoutEvent) {
            logService.error(TAG, "Process timeout!!!")
        }

        override fun processIOException(ioExceptionEvent: IOExceptionEvent) {
            logService.warning(TAG, "Process IO error!", null, false)
        }

        /**
         * Transaction and dialog ends are only logged, and the stored dialog and transactions are
         * not cleared.
         */
        override fun processTransactionTerminated(transactionTerminatedEvent: TransactionTerminatedEvent) {
            logService.warning(TAG, "Transaction terminated!", null, false)
        }

        override fun processDialogTerminated(dialogTerminatedEvent: DialogTerminatedEvent) {
            logService.warning(TAG, "Dialog terminated!", null, false)
        }
    }

    companion object {
        private const val TAG = "SignalingService"
        private const val TAG_ERROR = "SignalingService:ERROR"
    }
}
