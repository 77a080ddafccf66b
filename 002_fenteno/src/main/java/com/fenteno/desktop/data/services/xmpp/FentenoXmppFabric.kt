/*
 * Turns incoming XMPP stanzas into typed objects for the desktop client. A message with at least
 * one subject becomes a SubjectCall. Otherwise the type and subtype attributes of its fenteno
 * extension are joined as "type-subtype" and looked up in a table that the init block fills once,
 * and the matching class in the messages package is loaded by name and built from the Message.
 * Error-type messages are logged first, and only subtypes accepted by isAllowedSubtypeForErrors go
 * on to the lookup. Presences take a separate path: isConfPresence tests for the multi-user chat
 * extension, and getAgentPresenceInstance builds an AgentPresence or returns null.
 */
package com.fenteno.desktop.data.services.xmpp

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.xmpp.messages.AddSubscription
import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.data.services.xmpp.messages.AgentDelete
import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.data.services.xmpp.messages.BotMenuDrop
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactCancel
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactEcho
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactUpdate
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallNoNss
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.CommentCall
import com.fenteno.desktop.data.services.xmpp.messages.CommentCallUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentNss
import com.fenteno.desktop.data.services.xmpp.messages.CommentNssUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRda
import com.fenteno.desktop.data.services.xmpp.messages.CommentRdaUpdated
import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import com.fenteno.desktop.data.services.xmpp.messages.CompetenceAdd
import com.fenteno.desktop.data.services.xmpp.messages.CompetenceDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAvatarChange
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallEnd
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallExcess
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallRecord
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallStart
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCreate
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.data.services.xmpp.messages.Dropped
import com.fenteno.desktop.data.services.xmpp.messages.EchoP2PFileUpload
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadExpire
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.data.services.xmpp.messages.ItsUpdate
import com.fenteno.desktop.data.services.xmpp.messages.KillNeedLogout
import com.fenteno.desktop.data.services.xmpp.messages.KillRestart
import com.fenteno.desktop.data.services.xmpp.messages.KillSession
import com.fenteno.desktop.data.services.xmpp.messages.KillShutdown
import com.fenteno.desktop.data.services.xmpp.messages.KillToken
import com.fenteno.desktop.data.services.xmpp.messages.NeedLogout
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.data.services.xmpp.messages.NssCallTimelimit
import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.data.services.xmpp.messages.NssInvite
import com.fenteno.desktop.data.services.xmpp.messages.NssQuality
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.data.services.xmpp.messages.NssRerouteTimelimit
import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.data.services.xmpp.messages.P2PCallRecord
import com.fenteno.desktop.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.data.services.xmpp.messages.PartnerReport
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.data.services.xmpp.messages.PinResortChat
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOff
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOn
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEcho
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollActive
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollNotActive
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingDialFranch
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingDialVendor
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranchCall
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendorCall
import com.fenteno.desktop.data.services.xmpp.messages.ServiceFileLimitUpdate
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceAccept
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInviteOk
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInviteReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceLeave
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStop
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStopPrivate
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.desktop.data.services.xmpp.messages.VoiceReadyFor
import com.fenteno.desktop.data.services.xmpp.messages.VoiceUnavailable
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import java.util.HashMap
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StanzaError
import org.jxmpp.util.XmppStringUtils

/**
 * Maps the type and subtype attributes of the fenteno extension on an incoming message to a
 * message class, then builds that class by reflection. Presences are handled separately and never
 * go through the table.
 */
object FentenoXmppFabric {

    /**
     * Keys are "type-subtype" strings and values are simple class names, not Class objects. This
     * property is declared above the init block, so it is created before init writes into it;
     * moving it below init would leave it unset while init runs. The map is only written during
     * object initialization, which the JVM finishes before any caller can use the object, and
     * after that it is only read. When a key is put twice, the later put replaces the value, and
     * in this table every repeated key gets the same class name again.
     */
    private val xmppClasses = HashMap<String, String>()

    /**
     * Returns null when the message has no fenteno extension, when it is an error stanza whose
     * subtype is not allowed, or when its type and subtype pair is not registered. Reflection
     * failures are not turned into null: a missing class, no public constructor taking a Message,
     * or a constructor that throws all propagate to the caller.
     */
    fun getMessageInstance(message: Message): FentenoXmppExt? {
        // The element is looked up by the name "fenteno" in the jabber:client namespace. If a
        // provider has parsed that element into another extension class, this cast throws
        // ClassCastException.
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement?

        // Простой SubjectCall распознаем так
        val subjects = message.subjects
        // This check comes before the extension check. So any message with at least one subject
        // becomes a SubjectCall, even without the fenteno extension and even when it is of error
        // type. Moving it below the null check would drop those messages.
        if (!subjects.isEmpty()) {
            // SubjectCall is built directly rather than through xmppClasses, so it needs no table
            // entry, and the Message is passed to its constructor unchanged.
            return SubjectCall(message)
        }

        // The null check runs only after the subject test, so a message with neither subjects nor
        // the fenteno extension ends here with null.
        ext ?: return null

        // getAttributeValue gives null for a missing attribute, and string interpolation then
        // writes the text "null" into the key. For example, type agent with no subtype becomes
        // "agent-null", which has no entry, so the method returns null further down.
        val type = ext.getAttributeValue("type")
        val subtype = ext.getAttributeValue("subtype")

        // Error stanzas are logged and filtered before the table lookup, so an error whose subtype
        // is not allowed never reaches reflection, even when its type and subtype pair is
        // registered.
        if (message.type == Message.Type.error) {
            // An error stanza with a non-CANCEL error type is logged at error level. The else
            // branch also covers a missing error element and logs at debug level only. Both
            // branches write the message text and its XML form.
            if (message.error != null && message.error.type != StanzaError.Type.CANCEL){
                LogUtils.error("SMACK:ERROR", message.toString())
                LogUtils.debug("SMACK:ERROR", message.toXML(null).toString())
            }
            else {
                LogUtils.debug("SMACK:ERROR", message.toString())
                LogUtils.debug("SMACK:ERROR", message.toXML(null).toString())
            }

            // Only the subtype is checked, not the type. An error message with type pinning and
            // subtype pin_chat passes, builds the key "pinning-pin_chat" and returns a PinOnChat.
            if (!isAllowedSubtypeForErrors(subtype)) return null
        }

        // Type and subtype are joined with a single hyphen, and many keys also contain hyphens of
        // their own. So type service-request with subtype update and type service with subtype
        // request-update both produce "service-request-update" and reach the same class.
        val clazzName = xmppClasses["$type-$subtype"]
        // Every value put in init comes from simpleName, so the emptiness test only matters for an
        // empty string placed in the map. A missing key gives null here.
        if (clazzName.isNullOrEmpty()) {
            return null
        }

        // The full class name is rebuilt from the package prefix plus the simple name, so a
        // registered class must be a top-level class in exactly that package. A nested class,
        // whose binary name contains a dollar sign, or a class in another package would not be
        // found. Class.forName also initializes the class the first time it is loaded.
        val clazz = Class.forName("com.fenteno.desktop.data.services.xmpp.messages.$clazzName")
        // getConstructor finds only a public constructor whose single parameter is exactly
        // Message. A constructor taking a subtype or a supertype of Message does not match.
        val constructor = clazz.getConstructor(Message::class.java)
        // Exceptions thrown inside the constructor arrive wrapped in InvocationTargetException. A
        // class that is not a FentenoXmppExt fails this cast with ClassCastException.
        return constructor.newInstance(message) as FentenoXmppExt
    }

    /**
     * True whenever the presence carries an extension in the muc#user namespace. No other part of
     * the stanza is checked.
     */
    fun isConfPresence(presence: Presence): Boolean {
        return presence.hasExtension("http://jabber.org/protocol/muc#user")
    }

    /**
     * An unavailable presence is built from the sender address alone. Any other presence type is
     * passed whole to the AgentPresence constructor. Any Exception thrown on either path,
     * including from either constructor, is turned into a null result.
     */
    fun getAgentPresenceInstance(presence: Presence): AgentPresence? {
        return try {
            if (presence.type == Presence.Type.unavailable){
                // For a from value of the form local@domain/res, parseLocalpart gives local as the
                // login and parseResource gives res. These two strings are the only data an
                // unavailable presence carries into AgentPresence.
                val login = XmppStringUtils.parseLocalpart(presence.from.toString())
                val resource = XmppStringUtils.parseResource(presence.from.toString())
                AgentPresence(login, resource)
            } else {
                AgentPresence(presence)
            }
        } catch (e: Exception) {
            // The caught exception itself is not logged, only this fixed text, so the cause of a
            // failure does not appear in the log.
            LogUtils.warning("SMACK:PRESENCE", "Non-agent presence")
            null
        }
    }

    /**
     * Метод для фильтрации сообщений с ошибкой
     */
    fun isAllowedSubtypeForErrors(subtype: String?): Boolean {
        // The set is rebuilt on every call and holds the single entry pin_chat. Adding a subtype
        // here lets error stanzas with that subtype reach the lookup in getMessageInstance.
        val allowed = setOf("pin_chat")
        // A null subtype, from an extension without a subtype attribute, is rejected before
        // contains is called, so every such error stanza returns null.
        return subtype != null && allowed.contains(subtype)
    }

    /**
     * The block runs once, when FentenoXmppFabric is first accessed, and it runs after the
     * xmppClasses initializer because it comes later in the declaration order. Entries are only
     * added, never removed.
     */
    init {
        //< Хэш-таблица для парсинга сообщений >

        // Клиент упал, или потерял соединение с сервером
        xmppClasses["dropped-dropped"] = Dropped::class.java.simpleName

        // Добавление/обновление/удаление сотрудника
        xmppClasses["agent-add"] = AgentAdd::class.java.simpleName
        // Each value is taken from ::class.java.simpleName, so renaming a message class changes
        // the table with it at compile time. getMessageInstance then puts the package prefix in
        // front of that name.
        xmppClasses["agent-update"] = AgentUpdate::class.java.simpleName
        xmppClasses["agent-delete"] = AgentDelete::class.java.simpleName

        // Обновление текстовой замены
        xmppClasses["counterpart-update"] = CounterpartUpdate::class.java.simpleName

        // Добавление/удаление бота/группы (компетенции)
        xmppClasses["competence-add"] = CompetenceAdd::class.java.simpleName
        // The order of entries has no effect on lookup. Only the exact key string matters, and for
        // a repeated key only the last put counts.
        xmppClasses["competence-delete"] = CompetenceDelete::class.java.simpleName

        // Обновление Линии (параметров.. включая иконку)
        xmppClasses["service-update"] = SupportLineUpdate::class.java.simpleName

        // Подписки пользователя
        xmppClasses["subscription-add"] = AddSubscription::class.java.simpleName
        // The class name does not have to follow the key: subscription-update loads
        // messages.UpdateSubscription.
        xmppClasses["subscription-update"] = UpdateSubscription::class.java.simpleName
        xmppClasses["subscription-delete"] = DeleteSubscription::class.java.simpleName


        // Слепки диалогов (пользователь может видеть их одновременно на нескольких устройствах)
        // Репликация переписки
        xmppClasses["replica-p2pchat"] = ReplicaP2P::class.java.simpleName
        xmppClasses["replica-conference"] = ReplicaConference::class.java.simpleName
        xmppClasses["replica-userchat"] = ReplicaClientUserChat::class.java.simpleName
        xmppClasses["replica-typing"] = ReplicaTyping::class.java.simpleName
        xmppClasses["replica-ticket"] = TicketReplica::class.java.simpleName
        xmppClasses["replica-bot"] = ReplicaBot::class.java.simpleName
        // This key has type keyboard even though it sits among the replica entries. Type keyboard
        // with subtype drop yields BotMenuDrop.
        xmppClasses["keyboard-drop"] = BotMenuDrop::class.java.simpleName

        // These three echo keys are put again further down with the same class names, so the later
        // puts leave the entries unchanged.
        xmppClasses["replica-p2pchatecho"] = ReplicaP2PEcho::class.java.simpleName
        xmppClasses["p2pchatecho-replica_remove"] = ReplicaP2PEchoRemove::class.java.simpleName
        xmppClasses["p2pchatecho-replica_edit"] = ReplicaP2PEchoEdit::class.java.simpleName

        // Добавление сотрудника в конференцию
        xmppClasses["conference-add_members"] = ConferenceAddMembers::class.java.simpleName

        // Удаление сотрудника из конференции
        xmppClasses["conference-delete_members"] = ConferenceRemoveMembers::class.java.simpleName

        // В конференции поменялся аватар
        xmppClasses["conference-set_avatar"] = ConferenceAvatarChange::class.java.simpleName

        // В конференции поменялось название
        xmppClasses["conference-rename"] = ConferenceNewName::class.java.simpleName

        // Сотрудник добавился в конференцию
        xmppClasses["conference-invite"] = ConferenceInvite::class.java.simpleName

        // Конференция закрылась (диалог завершен)
        xmppClasses["conference-close"] = ConferenceClose::class.java.simpleName

        // Сотрудник вышел из конференции
        xmppClasses["conference-exit"] = ConferenceExit::class.java.simpleName

        // Конференция приняла параметры авто ассайна
        xmppClasses["conference-set_options"] = ConferenceSetOptions::class.java.simpleName

        // Конференция была создана автоматически
        xmppClasses["conference-create"] = ConferenceCreate::class.java.simpleName

        // В конференции изменились права (читающий <-> нечитающий)
        xmppClasses["conference-permission"] = ConferencePermission::class.java.simpleName

        // upload-new
        xmppClasses["upload-new"] = FileUploadNew::class.java.simpleName

        // upload-done
        xmppClasses["upload-done"] = FileUploadDone::class.java.simpleName

        // upload-cancel
        xmppClasses["upload-cancel"] = FileUploadCancel::class.java.simpleName

        // upload-trace
        xmppClasses["upload-trace"] = FileUploadError::class.java.simpleName

        // upload-deleted
        xmppClasses["upload-deleted"] = FileUploadDeleted::class.java.simpleName

        // upload-fileexpire
        xmppClasses["upload-fileexpire"] = FileUploadExpire::class.java.simpleName

        // conference-file_new
        xmppClasses["conference-file_new"] = ConferenceFileNew::class.java.simpleName

        // conference-file_done
        xmppClasses["conference-file_done"] = ConferenceFileDone::class.java.simpleName

        // conference-file_delete
        xmppClasses["conference-file_delete"] = ConferenceFileDelete::class.java.simpleName

        // conference-file_cancel
        xmppClasses["conference-file_cancel"] = ConferenceFileCancel::class.java.simpleName

        // conference-file_expire
        xmppClasses["conference-file_expire"] = ConferenceFileExpire::class.java.simpleName

        // conference-file_error
        xmppClasses["conference-file_error"] = ConferenceFileError::class.java.simpleName

        // Диалог клиента был принудительно закрыт
        xmppClasses["p2pchat-need_logout"] = NeedLogout::class.java.simpleName

        // Приглашение первого NSS
        xmppClasses["nss-invite"] = NssInvite::class.java.simpleName

        // Агент принял приглашение
        xmppClasses["nss-appointed"] = NssAppointed::class.java.simpleName

        // Агент покинул диалог
        xmppClasses["nss-removed"] = NssRemoved::class.java.simpleName

        // Type nss with subtype appointed_free gives this key, which is separate from the
        // nss-appointed entry above.
        xmppClasses["nss-appointed_free"] = NssAppointedFree::class.java.simpleName

        // Истекло отведенное время
        xmppClasses["nss-timelimit"] = NssTimelimit::class.java.simpleName

        // Истекло отведенное время после разрешения переадресации
        xmppClasses["nss-reroutetimelimit"] = NssRerouteTimelimit::class.java.simpleName

        // Диалог был завершен
        xmppClasses["nss-close"] = NssClose::class.java.simpleName

        // В диалоге появился второй NSS
        xmppClasses["nss-info"] = NssInfo::class.java.simpleName

        // Запрос рейтинга работы NSS
        xmppClasses["nss-quality"] = NssQuality::class.java.simpleName

        //< Переадресации >
        // Переадресация диалога
        xmppClasses["rerouting-userchat"] = ReroutingUserChat::class.java.simpleName
        // The subtype packs the target into one word: type rerouting with subtype otherservice
        // builds "rerouting-otherservice" and loads ReroutingOtherSupportLine.
        xmppClasses["rerouting-otherservice"] = ReroutingOtherSupportLine::class.java.simpleName
        xmppClasses["rerouting-franchuserchat"] = ReroutingFranch::class.java.simpleName
        xmppClasses["rerouting-vendoruserchat"] = ReroutingVendor::class.java.simpleName

        // The three edit entries share the subtype replica_edit, and the type alone decides which
        // class is built.
        xmppClasses["p2pchat-replica_edit"] = ReplicaP2PEdit::class.java.simpleName
        xmppClasses["conference-replica_edit"] = ReplicaConferenceEdit::class.java.simpleName
        xmppClasses["service-replica_edit"] = ReplicaSupportLineEdit::class.java.simpleName

        // The same applies to remove: the type p2pchat, conference or service selects among three
        // classes for the subtype replica_remove.
        xmppClasses["p2pchat-replica_remove"] = ReplicaP2PRemove::class.java.simpleName
        xmppClasses["conference-replica_remove"] = ReplicaConferenceRemove::class.java.simpleName
        xmppClasses["service-replica_remove"] = ReplicaSupportLineRemove::class.java.simpleName

        // The rda entries are told apart only by subtype. Subtype bad alone maps to RdaBad, while
        // bad_canceled, bad_excess and the other bad_ subtypes map to their own classes.
        xmppClasses["rda-bad_canceled"] = RdaCanceled::class.java.simpleName
        xmppClasses["rda-end_withtransferfiles"] = RdaEndWithFiles::class.java.simpleName
        xmppClasses["rda-end_withouttransferfiles"] = RdaEndWithoutFiles::class.java.simpleName
        xmppClasses["rda-bad_excess"] = RdaExcess::class.java.simpleName
        // Here the type itself contains an underscore: type rda_get with subtype query forms
        // "rda_get-query", which is a different key from anything with type rda.
        xmppClasses["rda_get-query"] = RdaGetQuery::class.java.simpleName
        xmppClasses["rda_get-answer"] = RdaGetAnswer::class.java.simpleName
        xmppClasses["rda_get-connect_by_password"] = RdaGetConnectByPassword::class.java.simpleName
        xmppClasses["rda_get-answer_connect_by_password"] = RdaGetAnswerConnectByPassword::class.java.simpleName
        xmppClasses["rda_get-start_remote_desktop"] = RdaGetStartRemoteDesktop::class.java.simpleName
        xmppClasses["rda-new_withnss"] = RdaNewWithNss::class.java.simpleName
        xmppClasses["rda-new_withoutnss"] = RdaNewWithoutNss::class.java.simpleName
        xmppClasses["rda-bad_rejected"] = RdaRejected::class.java.simpleName
        xmppClasses["rda-start_p2p"] = RdaStartP2P::class.java.simpleName
        xmppClasses["rda-bad"] = RdaBad::class.java.simpleName
        xmppClasses["rda-bad_no_files"] = RdaBadNoFiles::class.java.simpleName
        xmppClasses["rda-bad_oldservice"] = RdaOldService::class.java.simpleName
        xmppClasses["rda-bad_noservice"] = RdaNoService::class.java.simpleName
        // Type rda_con is a third rda-related type, with end as its only registered subtype.
        xmppClasses["rda_con-end"] = RdaConEnd::class.java.simpleName

        // The three comment keys here are put again further down with identical values.
        xmppClasses["comment-nss"] = CommentNss::class.java.simpleName
        xmppClasses["comment-call"] = CommentCall::class.java.simpleName
        xmppClasses["comment-rda"] = CommentRda::class.java.simpleName
        // Read receipts for comments use type read and subtype comment, not type comment.
        xmppClasses["read-comment"] = CommentRead::class.java.simpleName
        // Calls are split across two types, goodcall and badcall, and the subtype gives the
        // outcome. For example, badcall with subtype not_available loads CallNoNss.
        xmppClasses["goodcall-start_withnss"] = CallStartWithNss::class.java.simpleName
        xmppClasses["goodcall-start_withoutnss"] = CallStartWithoutNss::class.java.simpleName
        xmppClasses["goodcall-end"] = CallEnd::class.java.simpleName
        xmppClasses["badcall-canceled"] = CallCanceled::class.java.simpleName
        xmppClasses["badcall-excess"] = CallExcess::class.java.simpleName
        xmppClasses["badcall-not_available"] = CallNoNss::class.java.simpleName
        xmppClasses["badcall-rejected"] = CallRejected::class.java.simpleName
        // Subtype reason under type badcall maps to CallError.
        xmppClasses["badcall-reason"] = CallError::class.java.simpleName
        // This call time-limit entry uses type nss, like the other nss entries above.
        xmppClasses["nss-calltimelimit"] = NssCallTimelimit::class.java.simpleName
        // Conference call events share type conference with the member and file events above and
        // differ only by subtype.
        xmppClasses["conference-bad_call_canceled"] = ConferenceCallCancel::class.java.simpleName
        xmppClasses["conference-bad_call_canceled_by_members"] = ConferenceCallCancelByAllMembers::class.java.simpleName
        xmppClasses["conference-call_end"] = ConferenceCallEnd::class.java.simpleName
        xmppClasses["conference-bad_call_excess"] = ConferenceCallExcess::class.java.simpleName
        xmppClasses["conference-call_start"] = ConferenceCallStart::class.java.simpleName
        xmppClasses["conference-bad_call_technical_problem"] = ConferenceCallTechnicalProblem::class.java.simpleName

        //< Инвайты >
        xmppClasses["voice-invite"] = VoiceInvite::class.java.simpleName
        // Voice invitations for conferences use type voice with subtypes that begin with
        // conference_.
        xmppClasses["voice-conference_invite"] = VoiceConferenceInvite::class.java.simpleName
        xmppClasses["voice-conference_invite_ok"] = VoiceConferenceInviteOk::class.java.simpleName
        xmppClasses["voice-conference_invite_reject"] = VoiceConferenceInviteReject::class.java.simpleName

        xmppClasses["voice-conference_accept"] = VoiceConferenceAccept::class.java.simpleName
        xmppClasses["voice-conference_reject"] = VoiceConferenceReject::class.java.simpleName
        xmppClasses["voice-conference_stop"] = VoiceConferenceStop::class.java.simpleName
        xmppClasses["voice-conference_leave"] = VoiceConferenceLeave::class.java.simpleName
        xmppClasses["voice-conference_stop_private"] = VoiceConferenceStopPrivate::class.java.simpleName

        //< Переадресации звонков >
        xmppClasses["rerouting-call"] = ReroutingCall::class.java.simpleName
        // Some subtypes contain a hyphen, so this key is matched by type rerouting with subtype
        // new-call, and also by type rerouting-new with subtype call.
        xmppClasses["rerouting-new-call"] = ReroutingNewCall::class.java.simpleName
        xmppClasses["rerouting-dial_vendor"] = ReroutingDialFranch::class.java.simpleName
        xmppClasses["rerouting-dial_franch"] = ReroutingDialVendor::class.java.simpleName
        xmppClasses["rerouting-franch-call"] = ReroutingFranchCall::class.java.simpleName
        xmppClasses["rerouting-vendor-call"] = ReroutingVendorCall::class.java.simpleName

        // Read markers are not uniform: p2p chats and services use type read, while conferences
        // use type conference with subtype read.
        xmppClasses["read-p2pchat"] = ReadP2PChat::class.java.simpleName
        xmppClasses["conference-read"] = ConferenceRead::class.java.simpleName
        xmppClasses["read-service"] = ReadService::class.java.simpleName
        // This key is put again further down with the same class.
        xmppClasses["read-service-request"] = TicketReplicaRead::class.java.simpleName

        // voice-invite, goodcall-end, badcall-canceled and badcall-rejected were already
        // registered above with the same classes. Only voice-readyfor and voice-unavailable in
        // this group add new keys.
        xmppClasses["voice-invite"] = VoiceInvite::class.java.simpleName
        xmppClasses["voice-readyfor"] = VoiceReadyFor::class.java.simpleName
        xmppClasses["goodcall-end"] = CallEnd::class.java.simpleName
        xmppClasses["badcall-canceled"] = CallCanceled::class.java.simpleName
        xmppClasses["badcall-rejected"] = CallRejected::class.java.simpleName
        xmppClasses["voice-unavailable"] = VoiceUnavailable::class.java.simpleName

        // shadowing-add is put again further down with the same class.
        xmppClasses["shadowing-add"] = ShadowingToggle::class.java.simpleName
        // service-request-update and service-request-add can come from type service-request with
        // subtype update or add, or from type service with subtype request-update or request-add.
        xmppClasses["service-request-update"] = TicketUpdate::class.java.simpleName
        xmppClasses["service-request-add"] = TicketAdd::class.java.simpleName


        xmppClasses["comment-nss"] = CommentNss::class.java.simpleName
        xmppClasses["comment-call"] = CommentCall::class.java.simpleName
        xmppClasses["comment-rda"] = CommentRda::class.java.simpleName
        // The updated subtypes carry a second hyphen, as in comment-nss-updated, and are separate
        // keys from the plain comment-nss entries.
        xmppClasses["comment-nss-updated"] = CommentNssUpdated::class.java.simpleName
        xmppClasses["comment-rda-updated"] = CommentRdaUpdated::class.java.simpleName
        xmppClasses["comment-call-updated"] = CommentCallUpdated::class.java.simpleName

        // Type pinned_colleague with subtype on or off selects one of the two classes.
        xmppClasses["pinned_colleague-on"] = PinnedColleagueOn::class.java.simpleName
        xmppClasses["pinned_colleague-off"] = PinnedColleagueOff::class.java.simpleName

        xmppClasses["pinning-pin_message"] = PinMessage::class.java.simpleName
        xmppClasses["pinning-unpin_message"] = UnpinMessage::class.java.simpleName

        // pinning-pin_chat is the only key ending in the subtype pin_chat, so it is the only entry
        // that an error stanza passed by isAllowedSubtypeForErrors can reach.
        xmppClasses["pinning-pin_chat"] = PinOnChat::class.java.simpleName
        xmppClasses["pinning-unpin_chat"] = PinOffChat::class.java.simpleName
        xmppClasses["pinning-resort_chats"] = PinResortChat::class.java.simpleName

        // Partner keys have two hyphens, so more than one type and subtype split can produce them.
        xmppClasses["partner-notification-chat"] = PartnerNotification::class.java.simpleName
        xmppClasses["partner-report-chat"] = PartnerReport::class.java.simpleName

        // Call records use type comment with subtypes record and confrecord.
        xmppClasses["comment-record"] = P2PCallRecord::class.java.simpleName
        xmppClasses["comment-confrecord"] = ConferenceCallRecord::class.java.simpleName

        // The ticket type, status and kind keys all start with service-request or service-kind,
        // and the longest ones have five or more hyphen-separated parts.
        xmppClasses["service-request-type-add"] = TicketTypeAdd::class.java.simpleName
        xmppClasses["service-request-type-update"] = TicketTypeUpdate::class.java.simpleName
        xmppClasses["service-request-type-delete"] = TicketTypeDelete::class.java.simpleName
        xmppClasses["service-request-type-in-service-kind-add"] =
            TicketKindTicketTypeAdd::class.java.simpleName
        xmppClasses["service-request-type-in-service-kind-delete"] =
            TicketKindTicketTypeDelete::class.java.simpleName

        // Status entries follow the same add, update and delete pattern as the type entries above.
        xmppClasses["service-request-status-add"] = TicketStatusAdd::class.java.simpleName
        xmppClasses["service-request-status-update"] = TicketStatusUpdate::class.java.simpleName
        xmppClasses["service-request-status-delete"] = TicketStatusDelete::class.java.simpleName

        // The last two entries in this group link ticket kinds to support-line kinds.
        xmppClasses["service-kind-add"] = TicketKindAdd::class.java.simpleName
        xmppClasses["service-kind-update"] = TicketKindUpdate::class.java.simpleName
        xmppClasses["service-kind-delete"] = TicketKindDelete::class.java.simpleName
        xmppClasses["service-kind-in-support-line-kind-add"] =
            SupportLineTicketKindAdd::class.java.simpleName
        xmppClasses["service-kind-in-support-line-kind-delete"] =
            SupportLineTicketKindDelete::class.java.simpleName

        // Business contact keys use the type spelled bussines_contact, and a message must carry
        // that exact text.
        xmppClasses["bussines_contact-add"] = BusinessContactAdd::class.java.simpleName
        xmppClasses["bussines_contact-accept"] = BusinessContactAccept::class.java.simpleName
        xmppClasses["bussines_contact-cancel"] = BusinessContactCancel::class.java.simpleName
        xmppClasses["bussines_contact-hide"] = BusinessContactHide::class.java.simpleName
        xmppClasses["bussines_contact-remove"] = BusinessContactRemove::class.java.simpleName
        xmppClasses["bussines_contact-p2pchatecho"] = BusinessContactEcho::class.java.simpleName
        // This key uses hyphens throughout, so type bussines_contact with subtype update builds
        // "bussines_contact-update", which is a different key. It is matched by splits such as
        // type bussines-contact with subtype update.
        xmppClasses["bussines-contact-update"] = BusinessContactUpdate::class.java.simpleName

        // replica-p2pchatecho and the two p2pchatecho keys repeat earlier entries with the same
        // classes. upload-p2pchatecho is new.
        xmppClasses["replica-p2pchatecho"] = ReplicaP2PEcho::class.java.simpleName
        xmppClasses["p2pchatecho-replica_remove"] = ReplicaP2PEchoRemove::class.java.simpleName
        xmppClasses["p2pchatecho-replica_edit"] = ReplicaP2PEchoEdit::class.java.simpleName
        xmppClasses["upload-p2pchatecho"] = EchoP2PFileUpload::class.java.simpleName

        // replica-ticket, shadowing-add and read-service-request in this group repeat earlier puts
        // with identical values.
        xmppClasses["replica-ticket"] = TicketReplica::class.java.simpleName
        // Type shadowing with subtype service-request maps to TicketShadowing, while subtype add
        // maps to ShadowingToggle.
        xmppClasses["shadowing-service-request"] = TicketShadowing::class.java.simpleName
        xmppClasses["shadowing-add"] = ShadowingToggle::class.java.simpleName
        xmppClasses["service-request-replica_edit"] = TicketReplicaEdit::class.java.simpleName
        xmppClasses["service-request-replica_remove"] = TicketReplicaRemove::class.java.simpleName
        xmppClasses["read-service-request"] = TicketReplicaRead::class.java.simpleName

        // Type kill has five registered subtypes: session, shutdown, restart, need_logout and
        // token.
        xmppClasses["kill-session"] = KillSession::class.java.simpleName
        xmppClasses["kill-shutdown"] = KillShutdown::class.java.simpleName
        xmppClasses["kill-restart"] = KillRestart::class.java.simpleName

        // kill-need_logout is a separate key from p2pchat-need_logout, which loads NeedLogout.
        xmppClasses["kill-need_logout"] = KillNeedLogout::class.java.simpleName

        xmppClasses["kill-token"] = KillToken::class.java.simpleName
        // Type its with subtype update is the only its entry.
        xmppClasses["its-update"] = ItsUpdate::class.java.simpleName

        // The subtype contains hyphens, so call2coll-active and call2coll-not-active are two
        // distinct full keys.
        xmppClasses["rerouting-call2coll-active"] = ReroutingCall2CollActive::class.java.simpleName
        xmppClasses["rerouting-call2coll-not-active"] =
            ReroutingCall2CollNotActive::class.java.simpleName

        // Several hyphen splits produce this key, for example type service with subtype
        // file-limit-update.
        xmppClasses["service-file-limit-update"] = ServiceFileLimitUpdate::class.java.simpleName

        // The three file comment edits share subtype file_comment_edit, and the type p2pchat,
        // conference or service selects the class.
        xmppClasses["p2pchat-file_comment_edit"] = P2PFileCommentEdit::class.java.simpleName
        xmppClasses["conference-file_comment_edit"] = ConferenceFileCommentEdit::class.java.simpleName
        xmppClasses["service-file_comment_edit"] = SupportLineFileCommentEdit::class.java.simpleName

        // These ticket file keys use hyphens, while the conference file keys above use underscores
        // after the first hyphen.
        xmppClasses["service-request-file-deleted"] = ServiceRequestFileDeleted::class.java.simpleName
        xmppClasses["service-request-file-add"] = ServiceRequestFileAdd::class.java.simpleName
        xmppClasses["service-request-file-expire"] = ServiceRequestFileExpire::class.java.simpleName
    }
}
