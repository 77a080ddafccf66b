/*
 * Turns incoming Smack stanzas into the application's own typed objects. For messages, the "type"
 * and "subtype" attributes of a custom "fenteno" extension element are joined into a key. The key
 * is looked up in a table of class simple names, and the named class is loaded by reflection and
 * built through its constructor that takes the Message. Messages with subjects bypass the table
 * and become SubjectCall. Error stanzas are logged and then dropped, unless their subtype is on a
 * short allow-list. Presences take a separate path: isConfPresence recognises multi-user chat
 * presences, and getAgentPresenceInstance wraps presences as AgentPresence. The table is the only
 * shared data, and the methods only read it.
 */
package com.fenteno.desktop.core.data.services.xmpp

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
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.data.services.xmpp.messages.Dropped
import com.fenteno.desktop.data.services.xmpp.messages.EchoP2PFileUpload
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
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
import com.fenteno.desktop.core.data.services.xmpp.messages.P2PFileCommentEdit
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
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEcho
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaSupportLineEdit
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
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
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
import com.fenteno.desktop.logger.ILogService
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StanzaError
import org.jxmpp.util.XmppStringUtils

/**
 * A Kotlin object, so there is one instance, created on first access. xmppClasses is filled during
 * that initialization, before any lookup can run. Each entry takes the simple name of a class
 * literal, so every message class named in the table must be present on the classpath when this
 * object is first used. None of the methods below keep anything between calls; each result depends
 * only on its arguments and the table.
 */
object FentenoXmppFabric {

    /**
     * Maps "type-subtype" from the fenteno extension to the simple name of a message class. For
     * example type="upload" with subtype="done" gives the key "upload-done", which resolves to
     * FileUploadDone. Types that hold an underscore, such as "rda_get", split on the hyphen, so
     * "rda_get-query" means type "rda_get" and subtype "query". Every class named here must sit
     * directly in one of the two messages packages, core.data.services.xmpp.messages or
     * data.services.xmpp.messages, because getMessageInstance prefixes those packages to the
     * name before loading it, the core one first. The values are taken from simpleName, so a
     * rename follows automatically as long as the package stays the same. Some keys appear twice with the same
     * class. In hashMapOf the later pair replaces the earlier one, so the result does not change.
     * A key missing from this map means the message is silently dropped: getMessageInstance
     * returns null.
     */
    private val xmppClasses = hashMapOf(
        Pair("dropped-dropped", Dropped::class.java.simpleName),
        Pair("agent-add", AgentAdd::class.java.simpleName),
        Pair("agent-update", AgentUpdate::class.java.simpleName),
        Pair("agent-delete", AgentDelete::class.java.simpleName),
        Pair("counterpart-update", CounterpartUpdate::class.java.simpleName),
        Pair("competence-add", CompetenceAdd::class.java.simpleName),
        Pair("competence-delete", CompetenceDelete::class.java.simpleName),
        Pair("service-update", SupportLineUpdate::class.java.simpleName),
        Pair("subscription-add", AddSubscription::class.java.simpleName),
        Pair("subscription-update", UpdateSubscription::class.java.simpleName),
        Pair("subscription-delete", DeleteSubscription::class.java.simpleName),
        Pair("replica-p2pchat", ReplicaP2P::class.java.simpleName),
        Pair("replica-conference", ReplicaConference::class.java.simpleName),
        Pair("replica-userchat", ReplicaClientUserChat::class.java.simpleName),
        Pair("replica-typing", ReplicaTyping::class.java.simpleName),
        Pair("conference-add_members", ConferenceAddMembers::class.java.simpleName),
        Pair("conference-delete_members", ConferenceRemoveMembers::class.java.simpleName),
        Pair("conference-set_avatar", ConferenceAvatarChange::class.java.simpleName),
        Pair("conference-rename", ConferenceNewName::class.java.simpleName),
        Pair("conference-invite", ConferenceInvite::class.java.simpleName),
        Pair("conference-close", ConferenceClose::class.java.simpleName),
        Pair("conference-exit", ConferenceExit::class.java.simpleName),
        Pair("conference-set_options", ConferenceSetOptions::class.java.simpleName),
        Pair("conference-create", ConferenceCreate::class.java.simpleName),
        Pair("conference-permission", ConferencePermission::class.java.simpleName),
        Pair("upload-new", FileUploadNew::class.java.simpleName),
        Pair("upload-done", FileUploadDone::class.java.simpleName),
        Pair("upload-cancel", FileUploadCancel::class.java.simpleName),
        Pair("upload-trace", FileUploadError::class.java.simpleName),
        Pair("upload-deleted", FileUploadDeleted::class.java.simpleName),
        Pair("upload-fileexpire", FileUploadExpire::class.java.simpleName),
        Pair("conference-file_new", ConferenceFileNew::class.java.simpleName),
        Pair("conference-file_done", ConferenceFileDone::class.java.simpleName),
        Pair("conference-file_delete", ConferenceFileDelete::class.java.simpleName),
        Pair("conference-file_cancel", ConferenceFileCancel::class.java.simpleName),
        Pair("conference-file_expire", ConferenceFileExpire::class.java.simpleName),
        Pair("conference-file_error", ConferenceFileError::class.java.simpleName),
        Pair("p2pchat-need_logout", NeedLogout::class.java.simpleName),
        Pair("nss-invite", NssInvite::class.java.simpleName),
        Pair("nss-appointed", NssAppointed::class.java.simpleName),
        Pair("nss-removed", NssRemoved::class.java.simpleName),
        Pair("nss-appointed_free", NssAppointedFree::class.java.simpleName),
        Pair("nss-timelimit", NssTimelimit::class.java.simpleName),
        Pair("nss-reroutetimelimit", NssRerouteTimelimit::class.java.simpleName),
        Pair("nss-close", NssClose::class.java.simpleName),
        Pair("nss-info", NssInfo::class.java.simpleName),
        Pair("nss-quality", NssQuality::class.java.simpleName),
        Pair("rerouting-userchat", ReroutingUserChat::class.java.simpleName),
        Pair("rerouting-otherservice", ReroutingOtherSupportLine::class.java.simpleName),
        Pair("rerouting-franchuserchat", ReroutingFranch::class.java.simpleName),
        Pair("rerouting-vendoruserchat", ReroutingVendor::class.java.simpleName),
        Pair("p2pchat-replica_edit", ReplicaP2PEdit::class.java.simpleName),
        Pair("conference-replica_edit", ReplicaConferenceEdit::class.java.simpleName),
        Pair("service-replica_edit", ReplicaSupportLineEdit::class.java.simpleName),
        Pair("p2pchat-replica_remove", ReplicaP2PRemove::class.java.simpleName),
        Pair("conference-replica_remove", ReplicaConferenceRemove::class.java.simpleName),
        Pair("service-replica_remove", ReplicaSupportLineRemove::class.java.simpleName),
        Pair("rda-bad_canceled", RdaCanceled::class.java.simpleName),
        Pair("rda-end_withtransferfiles", RdaEndWithFiles::class.java.simpleName),
        Pair("rda-end_withouttransferfiles", RdaEndWithoutFiles::class.java.simpleName),
        Pair("rda-bad_excess", RdaExcess::class.java.simpleName),
        Pair("rda_get-query", RdaGetQuery::class.java.simpleName),
        Pair("rda_get-answer", RdaGetAnswer::class.java.simpleName),
        Pair("rda_get-connect_by_password", RdaGetConnectByPassword::class.java.simpleName),
        Pair(
            "rda_get-answer_connect_by_password",
            RdaGetAnswerConnectByPassword::class.java.simpleName
        ),
        Pair(
            "rda_get-start_remote_desktop",
            RdaGetStartRemoteDesktop::class.java.simpleName
        ),
        Pair("rda-new_withnss", RdaNewWithNss::class.java.simpleName),
        Pair("rda-new_withoutnss", RdaNewWithoutNss::class.java.simpleName),
        Pair("rda-bad_rejected", RdaRejected::class.java.simpleName),
        Pair("rda-start_p2p", RdaStartP2P::class.java.simpleName),
        Pair("rda-bad", RdaBad::class.java.simpleName),
        Pair("rda-bad_no_files", RdaBadNoFiles::class.java.simpleName),
        Pair("rda-bad_oldservice", RdaOldService::class.java.simpleName),
        Pair("rda-bad_noservice", RdaNoService::class.java.simpleName),
        Pair("rda_con-end", RdaConEnd::class.java.simpleName),
        Pair("comment-nss", CommentNss::class.java.simpleName),
        Pair("comment-call", CommentCall::class.java.simpleName),
        Pair("comment-rda", CommentRda::class.java.simpleName),
        Pair("read-comment", CommentRead::class.java.simpleName),
        Pair("goodcall-start_withnss", CallStartWithNss::class.java.simpleName),
        Pair("goodcall-start_withoutnss", CallStartWithoutNss::class.java.simpleName),
        Pair("goodcall-end", CallEnd::class.java.simpleName),
        Pair("badcall-canceled", CallCanceled::class.java.simpleName),
        Pair("badcall-excess", CallExcess::class.java.simpleName),
        Pair("badcall-not_available", CallNoNss::class.java.simpleName),
        Pair("badcall-rejected", CallRejected::class.java.simpleName),
        Pair("badcall-reason", CallError::class.java.simpleName),
        Pair("nss-calltimelimit", NssCallTimelimit::class.java.simpleName),
        Pair(
            "conference-bad_call_canceled",
            ConferenceCallCancel::class.java.simpleName
        ),
        Pair(
            "conference-bad_call_canceled_by_members",
            ConferenceCallCancelByAllMembers::class.java.simpleName
        ),
        Pair("conference-call_end", ConferenceCallEnd::class.java.simpleName),
        Pair(
            "conference-bad_call_excess",
            ConferenceCallExcess::class.java.simpleName
        ),
        Pair("conference-call_start", ConferenceCallStart::class.java.simpleName),
        Pair(
            "conference-bad_call_technical_problem",
            ConferenceCallTechnicalProblem::class.java.simpleName
        ),
        Pair("voice-invite", VoiceInvite::class.java.simpleName),
        Pair("voice-conference_invite", VoiceConferenceInvite::class.java.simpleName),
        Pair(
            "voice-conference_invite_ok",
            VoiceConferenceInviteOk::class.java.simpleName
        ),
        Pair(
            "voice-conference_invite_reject",
            VoiceConferenceInviteReject::class.java.simpleName
        ),
        Pair("voice-conference_accept", VoiceConferenceAccept::class.java.simpleName),
        Pair("voice-conference_reject", VoiceConferenceReject::class.java.simpleName),
        Pair("voice-conference_stop", VoiceConferenceStop::class.java.simpleName),
        Pair("voice-conference_leave", VoiceConferenceLeave::class.java.simpleName),
        Pair(
            "voice-conference_stop_private",
            VoiceConferenceStopPrivate::class.java.simpleName
        ),
        Pair("rerouting-call", ReroutingCall::class.java.simpleName),
        Pair("rerouting-new-call", ReroutingNewCall::class.java.simpleName),
        Pair("rerouting-dial_vendor", ReroutingDialFranch::class.java.simpleName),
        Pair("rerouting-dial_franch", ReroutingDialVendor::class.java.simpleName),
        Pair("rerouting-franch-call", ReroutingFranchCall::class.java.simpleName),
        Pair("rerouting-vendor-call", ReroutingVendorCall::class.java.simpleName),
        Pair("read-p2pchat", ReadP2PChat::class.java.simpleName),
        Pair("conference-read", ConferenceRead::class.java.simpleName),
        Pair("read-service", ReadService::class.java.simpleName),
        Pair("voice-invite", VoiceInvite::class.java.simpleName),
        Pair("voice-readyfor", VoiceReadyFor::class.java.simpleName),
        Pair("goodcall-end", CallEnd::class.java.simpleName),
        Pair("badcall-canceled", CallCanceled::class.java.simpleName),
        Pair("badcall-rejected", CallRejected::class.java.simpleName),
        Pair("voice-unavailable", VoiceUnavailable::class.java.simpleName),
        Pair("shadowing-add", ShadowingToggle::class.java.simpleName),
        Pair("service-request-update", TicketUpdate::class.java.simpleName),
        Pair("service-request-add", TicketAdd::class.java.simpleName),
        Pair("comment-nss", CommentNss::class.java.simpleName),
        Pair("comment-call", CommentCall::class.java.simpleName),
        Pair("comment-rda", CommentRda::class.java.simpleName),
        Pair("comment-nss-updated", CommentNssUpdated::class.java.simpleName),
        Pair("comment-rda-updated", CommentRdaUpdated::class.java.simpleName),
        Pair("comment-call-updated", CommentCallUpdated::class.java.simpleName),
        Pair("pinned_colleague-on", PinnedColleagueOn::class.java.simpleName),
        Pair("pinned_colleague-off", PinnedColleagueOff::class.java.simpleName),
        Pair("pinning-pin_message", PinMessage::class.java.simpleName),
        Pair("pinning-unpin_message", UnpinMessage::class.java.simpleName),
        Pair("pinning-pin_chat", PinOnChat::class.java.simpleName),
        Pair("pinning-unpin_chat", PinOffChat::class.java.simpleName),
        Pair("pinning-resort_chats", PinResortChat::class.java.simpleName),
        Pair("partner-notification-chat", PartnerNotification::class.java.simpleName),
        Pair("partner-report-chat", PartnerReport::class.java.simpleName),
        Pair("comment-record", P2PCallRecord::class.java.simpleName),
        Pair("comment-confrecord", ConferenceCallRecord::class.java.simpleName),
        Pair(
            "bussines_contact-add",
            BusinessContactAdd::class.java.simpleName
        ),
        Pair(
            "bussines_contact-accept",
            BusinessContactAccept::class.java.simpleName
        ),
        Pair(
            "bussines_contact-cancel",
            BusinessContactCancel::class.java.simpleName
        ),
        Pair(
            "bussines_contact-hide",
            BusinessContactHide::class.java.simpleName
        ),
        Pair(
            "bussines_contact-remove",
            BusinessContactRemove::class.java.simpleName
        ),
        Pair(
            "bussines_contact-p2pchatecho",
            BusinessContactEcho::class.java.simpleName
        ),
        Pair(
            "replica-p2pchatecho",
            ReplicaP2PEcho::class.java.simpleName
        ),
        Pair("p2pchatecho-replica_remove", ReplicaP2PEchoRemove::class.java.simpleName),
        Pair("p2pchatecho-replica_edit", ReplicaP2PEchoEdit::class.java.simpleName),
        Pair("upload-p2pchatecho", EchoP2PFileUpload::class.java.simpleName),
        Pair("bussines-contact-update", BusinessContactUpdate::class.java.simpleName),
        Pair("replica-bot", ReplicaBot::class.java.simpleName),
        Pair("keyboard-drop", BotMenuDrop::class.java.simpleName),
        Pair(
            "service-kind-in-support-line-kind-add",
            SupportLineTicketKindAdd::class.java.simpleName
        ),
        Pair(
            "service-kind-in-support-line-kind-delete",
            SupportLineTicketKindDelete::class.java.simpleName
        ),
        Pair("service-kind-add", TicketKindAdd::class.java.simpleName),
        Pair("service-kind-delete", TicketKindDelete::class.java.simpleName),
        Pair(
            "service-request-type-in-service-kind-add",
            TicketKindTicketTypeAdd::class.java.simpleName
        ),
        Pair(
            "service-request-type-in-service-kind-delete",
            TicketKindTicketTypeDelete::class.java.simpleName
        ),
        Pair("service-kind-update", TicketKindUpdate::class.java.simpleName),
        Pair("service-request-type-add", TicketTypeAdd::class.java.simpleName),
        Pair("service-request-type-delete", TicketTypeDelete::class.java.simpleName),
        Pair("service-request-type-update", TicketTypeUpdate::class.java.simpleName),
        Pair("service-request-status-add", TicketStatusAdd::class.java.simpleName),
        Pair("service-request-status-delete", TicketStatusDelete::class.java.simpleName),
        Pair("service-request-status-update", TicketStatusUpdate::class.java.simpleName),
        Pair("shadowing-service-request", TicketShadowing::class.java.simpleName),
        Pair("its-update", ItsUpdate::class.java.simpleName),
        Pair("rerouting-call2coll-active", ReroutingCall2CollActive::class.java.simpleName),
        Pair("rerouting-call2coll-not-active", ReroutingCall2CollNotActive::class.java.simpleName),
        Pair("kill-session", KillSession::class.java.simpleName),
        Pair("kill-shutdown", KillShutdown::class.java.simpleName),
        Pair("kill-restart", KillRestart::class.java.simpleName),
        Pair("service-file-limit-update", ServiceFileLimitUpdate::class.java.simpleName),
        Pair("p2pchat-file_comment_edit", P2PFileCommentEdit::class.java.simpleName),
        Pair("conference-file_comment_edit", ConferenceFileCommentEdit::class.java.simpleName),
        Pair("service-file_comment_edit", SupportLineFileCommentEdit::class.java.simpleName),
        Pair("service-request-file-deleted", ServiceRequestFileDeleted::class.java.simpleName),
        Pair("service-request-file-add", ServiceRequestFileAdd::class.java.simpleName),
        Pair("service-request-file-expire", ServiceRequestFileExpire::class.java.simpleName),
        Pair("replica-ticket", TicketReplica::class.java.simpleName),
        Pair("service-request-replica_edit", TicketReplicaEdit::class.java.simpleName),
        Pair("service-request-replica_remove", TicketReplicaRemove::class.java.simpleName),
        Pair("read-service-request", TicketReplicaRead::class.java.simpleName),
        Pair("kill-token", KillToken::class.java.simpleName),
        Pair("kill-need_logout", KillNeedLogout::class.java.simpleName),
    )

    /**
     * Checks run in a fixed order, and the first match decides the result. A message with a
     * subject becomes SubjectCall. A message without the fenteno extension gives null. An error
     * stanza is logged, then gives null unless its subtype is allowed. A key missing from the
     * table gives null. Otherwise the mapped class is created reflectively. For example, an error
     * stanza with type "pinning" and subtype "pin_chat" is logged, passes the allow-list, forms
     * the key "pinning-pin_chat" and yields a PinOnChat. Reflection failures are not caught here
     * and reach the caller.
     */
    fun getMessageInstance(message: Message, logService: ILogService): FentenoXmppExt? {
        // The extension is looked up by element name "fenteno" under the "jabber:client"
        // namespace. The nullable cast lets a message without it fall through to the null check
        // below instead of throwing.
        val fentenoExtension = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement?

        val subjects = message.subjects

        // Subjects are checked before anything else. Any message carrying a subject becomes
        // SubjectCall, even one with no fenteno extension and even an error stanza, which then
        // skips the error logging below. Moving this check after the extension check would drop
        // subject-only messages.
        if (subjects.isNotEmpty()) {
            // SubjectCall is built directly from the message, without reflection. That is why it
            // needs no entry in xmppClasses, and why the fenteno type and subtype of such a
            // message are never read.
            return SubjectCall(message)
        }

        // Without the extension there is nothing to route on. This return comes before the error
        // handling, so an error stanza that has no fenteno extension is dropped without any log
        // line.
        if (fentenoExtension == null) {
            return null
        }

        // If an attribute is absent, its value is null. The string template below turns that null
        // into the text "null". A missing subtype on type "upload" therefore builds the key
        // "upload-null", which is not in the table, so the message is dropped at the lookup.
        val type = fentenoExtension.getAttributeValue("type")
        val subtype = fentenoExtension.getAttributeValue("subtype")

        // Every error stanza that reaches this point gets its full XML written at debug level.
        // Only the level of the first, shorter log line varies.
        if (message.type == Message.Type.error) {
            // An error stanza with no error element, or with an error of type CANCEL, is logged at
            // debug level only. Any other error type, such as WAIT, MODIFY or AUTH, goes through
            // the error branch.
            if (message.error == null || message.error.type == StanzaError.Type.CANCEL) {
                logService.debug("SMACK:ERROR", message.toString())
                logService.debug("SMACK:ERROR", message.toXML(null).toString())
            } else {
                // This is the only place in this method that logs at error level. The detailed XML
                // still goes to debug, so the error log gets one short line per failing stanza.
                logService.error("SMACK:ERROR", message.toString())
                logService.debug("SMACK:ERROR", message.toXML(null).toString())
            }

            // Only the subtype is checked here, not the type. An error stanza with subtype
            // "pin_chat" passes whatever its type, but only "pinning-pin_chat" is a table key. So,
            // for example, "conference-pin_chat" still ends as null at the lookup. An allowed
            // error stanza is then handed to the mapped class's constructor like any normal
            // message.
            if (!isAllowedSubtypeForErrors(subtype)) {
                return null
            }
        }


        // The key is type and subtype joined by a single hyphen, matching the keys in xmppClasses
        // exactly. No trimming or case change is applied. A subtype "Done" would therefore not
        // match "upload-done".
        val className = xmppClasses["$type-$subtype"]

        // The table's values come from simpleName of real classes, so a miss in practice means the
        // key was absent. Returning null here means the stanza yields no object and nothing is
        // logged about it.
        if (className.isNullOrEmpty()) {
            return null
        }

        // The fully qualified name is rebuilt from the messages package and the simple name: the
        // core package first, then the data one. If a mapped class is in neither, this throws
        // ClassNotFoundException.
        val messageClass = try {
            // For a class imported from the core messages package, such as FileUploadDone, this
            // first attempt succeeds. If both packages held a class with the same simple name, the
            // core one would always be chosen.
            Class.forName("com.fenteno.desktop.core.data.services.xmpp.messages.$className")
        } catch (e: ClassNotFoundException) {
            // Reached for classes in the data messages package, such as Dropped or AgentAdd. Each
            // such message costs one failed lookup in the core package first. A
            // ClassNotFoundException thrown here is not caught and reaches the caller.
            Class.forName("com.fenteno.desktop.data.services.xmpp.messages.$className")
        }

        // getConstructor finds only a public constructor whose single parameter is exactly
        // Message. A mapped class without one makes this throw NoSuchMethodException, which is not
        // caught here. Kotlin primary constructors are public unless marked otherwise.
        val constructor = messageClass.getConstructor(Message::class.java)
        // Any exception thrown inside the message class's constructor comes back wrapped in
        // InvocationTargetException and is not caught here. So a constructor that fails to parse
        // its stanza interrupts the caller rather than giving null.
        val instance = constructor.newInstance(message)

        // The cast fails with ClassCastException if a mapped class does not implement
        // FentenoXmppExt.
        return instance as FentenoXmppExt
    }

    /**
     * The check looks only for an extension in the multi-user chat "#user" namespace. It ignores
     * the presence type and the sender, so an unavailable presence from a room occupant that
     * carries the extension also returns true.
     */
    fun isConfPresence(presence: Presence): Boolean {
        return presence.hasExtension("http://jabber.org/protocol/muc#user")
    }

    /**
     * Returns null instead of throwing when the presence cannot be turned into an AgentPresence.
     * This makes the method usable on any presence, including ones that do not describe an agent.
     * The cause of the failure is not logged, only a fixed warning line.
     */
    fun getAgentPresenceInstance(presence: Presence, logService: ILogService): AgentPresence? {
        var agentPresence: AgentPresence?
        try {
            if (presence.type == Presence.Type.unavailable) {
                // The address is converted to a string and parsed again, rather than read from the
                // Jid's own parts. For a full address, localpart is the text before '@' and
                // resource is the text after the first '/'.
                val localpart = XmppStringUtils.parseLocalpart(presence.from.toString())
                val resource = XmppStringUtils.parseResource(presence.from.toString())
                agentPresence = AgentPresence(localpart, resource)
            } else {
                // Any exception thrown by this constructor is caught below. A presence that
                // AgentPresence cannot handle is therefore reported as a warning and turned into
                // null.
                agentPresence = AgentPresence(presence)
            }
        } catch (e: Exception) {
            // The catch covers every Exception from either branch, so the warning text is the same
            // whatever failed. The exception itself is not passed to the log service.
            logService.warning("SMACK:PRESENCE", "Non-agent presence")
            agentPresence = null
        }
        return agentPresence

    }

    /**
     * Decides which error stanzas getMessageInstance may still turn into objects after logging
     * them. Adding a subtype to the set lets its error stanzas reach the table lookup. The mapped
     * class's constructor must then cope with an error Message. Examples: "pin_chat" gives true,
     * "pin_message" gives false, and null gives false.
     */
    fun isAllowedSubtypeForErrors(subtype: String?) : Boolean {
        // The set is created anew on each call. It currently holds one subtype.
        val allowedSubtypes = setOf(
            "pin_chat",
        )
        // The null check comes first, so a stanza without a subtype attribute is never allowed.
        // contains compares the whole string and is case-sensitive, so "PIN_CHAT" or "pin_chat "
        // would be rejected.
        return  subtype != null && allowedSubtypes.contains(subtype)
    }
}
