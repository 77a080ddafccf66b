package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * Builds chat message models. Authors are cached by raw id in one map shared by conferences,
 * support lines and agents, so an id that is cached under one kind is returned for every other
 * kind too.
 */
class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val authorsCache: ConcurrentHashMap<String, MessageAuthorModel>
) : IChatMessageModelFabric {

    /**
     * Cache-or-load. Two threads can both miss and both call the interactor. putIfAbsent keeps the
     * first stored model, so every caller ends up with the same instance for an id.
     */
    private fun getConferenceAuthorModel(conferenceID: String): MessageAuthorModel {
        var retVal = authorsCache[conferenceID]

        if (retVal == null) {
            val conference = interactor.getConference(conferenceID)
            val newAuthor = MessageAuthorModel(
                conference.id,
                conference.avatarOriginal,
                conference.avatarSmall,
                conference.name,
                false
            )
            // putIfAbsent returns null only when this call stored newAuthor. Otherwise it returns
            // the entry another thread stored in the meantime, and that entry wins.
            retVal = authorsCache.putIfAbsent(conferenceID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * Same cache-or-load rule as for conferences.
     */
    private suspend fun getSupportLineAuthorModel(supportLineID: String): MessageAuthorModel {
        var retVal = authorsCache[supportLineID]

        if (retVal == null) {
            val supportLine = interactor.getSupportLine(supportLineID)
            val newAuthor = MessageAuthorModel(
                supportLine.id,
                supportLine.avatarOriginal,
                supportLine.avatarSmall,
                supportLine.name,
                false
            )
            retVal = authorsCache.putIfAbsent(supportLineID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * Same cache-or-load rule. The display name comes from fullName here rather than name.
     */
    private suspend fun getAgentAuthorModel(agentID: String): MessageAuthorModel {
        var retVal = authorsCache[agentID]

        if (retVal == null) {
            val agent = interactor.getAgent(agentID)
            val newAuthor = MessageAuthorModel(
                agent.id,
                agent.avatarOriginal,
                agent.avatarSmall,
                agent.fullName,
                false
            )
            retVal = authorsCache.putIfAbsent(agentID, newAuthor)

            if (retVal == null) {
                retVal = newAuthor
            }
        }

        return retVal
    }

    /**
     * The text must have a single root element named "fenteno", because child fails on any other
     * root. use closes the parser on both a normal return and an exception.
     */
    private fun parseSingleNameField(text: String, fieldName: String): String {
        text.konsumeXml().use { parentConsumer ->
            return parentConsumer.child("fenteno") {
                return@child parseSingleNameFieldChild(fieldName, this)

            }
        }
    }

    /**
     * Writes into whichever out-ref matches the element name. Refs for absent elements keep the
     * caller's initial value, and a repeated element overwrites the earlier one.
     */
    private fun createSupportLineRerouteFromLineToLineSystemMessageChild(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        // The citation keeps its whitespace since it is quoted message text. Direction is
        // upper-cased, so "in" becomes "IN". Unknown elements have their contents skipped so the
        // children loop can move past them.
        when (node.localName) {
            "service_id" -> supportLineId.element = node.text()
            "citation" -> messageQuote.element = node.text(Whitespace.preserve)
            "direction" -> direction.element = node.text().uppercase()
            "agent_id" -> specialistId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineRerouteFromLineToLineSystemMessageChildren(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        // Visits every child element in document order, whatever its name.
        parent.children(anyName) {
            createSupportLineRerouteFromLineToLineSystemMessageChild(
                specialistId,
                supportLineId,
                direction,
                messageQuote,
                this
            )
        }
    }

    /**
     * Any field missing from the XML leaves its ref unchanged.
     */
    private fun createSupportLineTextSystemMessageAgentChild(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "from" -> fromAgentID.element = node.text()
            "to" -> toAgentID.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineTextSystemMessageAgentChildren(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageAgentChild(fromAgentID, toAgentID, this)
        }
    }

    private fun createSupportLineTextSystemMessageVendorChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "vendor" -> vendorId.element = node.text()
            "to" -> toAgentId.element = node.text()
            "from" -> fromAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createSupportLineTextSystemMessageVendorChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageVendorChild(fromAgentId, toAgentId, vendorId, this)
        }
    }

    private fun createSupportLineTextSystemMessageNameChild(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        // The element-to-ref mapping is fixed here: "name" fills specialistAgentId and
        // "organization" fills counterpartId.
        when (node.localName) {
            "name" -> specialistAgentId.element = node.text()
            "organization" -> counterpartId.element = node.text()
            else -> node.skipContents()
        }
    }


    private fun createSupportLineTextSystemMessageNameChildren(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createSupportLineTextSystemMessageNameChild(specialistAgentId, counterpartId, this)
        }
    }

    private fun createCallMessageFromToChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "from" -> fromAgentId.element = node.text()
            "to" -> toAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageFromToChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageFromToChild(fromAgentId, toAgentId, this)
        }
    }

    private fun createCallMessageRerouteDurationChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        // toInt throws NumberFormatException on empty or non-integer text such as "12.5", which
        // aborts the whole parse. "90" gives 90 seconds.
        when (node.localName) {
            "reroute" -> rerouteAgentId.element = node.text()
            "duration" -> durationInSeconds.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteDurationChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteDurationChild(rerouteAgentId, durationInSeconds, this)
        }
    }

    private fun createCallMessageDurationVendorRerouteChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        // Same toInt rule: a malformed duration throws instead of leaving durationInSeconds
        // unchanged.
        when (node.localName) {
            "duration" -> durationInSeconds.element = node.text().toInt()
            "vendor" -> vendorCounterpartId.element = node.text()
            "reroute" -> rerouteAgentId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageDurationVendorRerouteChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageDurationVendorRerouteChild(
                rerouteAgentId,
                vendorCounterpartId,
                durationInSeconds,
                this
            )
        }
    }

    private fun createCallMessageRerouteDurationOnlyChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        node: Konsumer
    ) {
        // Same mapping as createCallMessageRerouteDurationChild, including the throwing duration
        // parse.
        when (node.localName) {
            "reroute" -> rerouteAgentId.element = node.text()
            "duration" -> durationInSeconds.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteDurationOnlyChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteDurationOnlyChild(rerouteAgentId, durationInSeconds, this)
        }
    }

    private fun createCallMessageRerouteVendorChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        node: Konsumer
    ) {
        when (node.localName) {
            "reroute" -> {
                val agId = node.text()
                // An all-zero id means there is no reroute target
                if (agId != "00000000-0000-0000-0000-000000000000") {
                    rerouteAgentId.element = agId
                }
            }
            "vendor" -> vendorCounterpartId.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun createCallMessageRerouteVendorChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        parent: Konsumer
    ) {
        parent.children(anyName) {
            createCallMessageRerouteVendorChild(rerouteAgentId, vendorCounterpartId, this)
        }
    }

}
