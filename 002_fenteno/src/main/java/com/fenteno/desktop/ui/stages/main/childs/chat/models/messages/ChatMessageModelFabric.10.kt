package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/**
 * Builds author models for chat messages and parses the XML bodies of service messages. Authors
 * are cached by ID for the lifetime of this instance.
 */
class ChatMessageModelFabric : IChatMessageModelFabric {

    @Inject
    lateinit var interactor: IMessageFabricInteractor

    /**
     * Conference, support-line and agent authors share this one map, keyed only by ID. Whichever
     * kind is cached first for an ID is returned for all three lookups.
     */
    private val authorsCache: ConcurrentHashMap<String, MessageAuthorModel> = ConcurrentHashMap()

    private fun getConferenceAuthorModel(conferenceID: String): MessageAuthorModel {
        val cached = authorsCache[conferenceID]
        if (cached != null) return cached

        // This fetch runs before the atomic insert, so two concurrent misses can both hit the
        // interactor. Only the first resulting model is kept.
        val conferenceEntity = interactor.getConference(conferenceID)

        // If another thread stored a model meanwhile, computeIfAbsent returns that one and this
        // conferenceEntity is discarded.
        return authorsCache.computeIfAbsent(
            conferenceID
        ) {
            MessageAuthorModel(
                authorID = conferenceEntity.id,
                avatar = conferenceEntity.avatarOriginal,
                miniAvatar = conferenceEntity.avatarSmall,
                name = conferenceEntity.name,
                false
            )
        }
    }

    private suspend fun getSupportLineAuthorModel(supportLineID: String): MessageAuthorModel {
        val cached = authorsCache[supportLineID]
        if (cached != null) return cached

        // The suspending fetch cannot run inside a ConcurrentHashMap lambda, so it happens first
        // and the result is inserted afterwards.
        val supportLineEntity = interactor.getSupportLine(supportLineID)

        // putIfAbsent returns null when this call inserted the model, so the fallback reads back
        // the value now stored. Otherwise it returns the model another caller stored first.
        return authorsCache.putIfAbsent(
            supportLineID, MessageAuthorModel(
                authorID = supportLineEntity.id,
                avatar = supportLineEntity.avatarOriginal,
                miniAvatar = supportLineEntity.avatarSmall,
                name = supportLineEntity.name,
                false
            )
        ) ?: authorsCache[supportLineID]!!
    }

    private suspend fun getAgentAuthorModel(agentID: String): MessageAuthorModel {
        val cached = authorsCache[agentID]
        if (cached != null) return cached

        // Agents use fullName as the display name, while conferences and support lines use name.
        val agentEntity = interactor.getAgent(agentID)

        return authorsCache.putIfAbsent(
            agentID, MessageAuthorModel(
                authorID = agentEntity.id,
                avatar = agentEntity.avatarOriginal,
                miniAvatar = agentEntity.avatarSmall,
                name = agentEntity.fullName,
                false
            )
        ) ?: authorsCache[agentID]!!
    }

    /**
     * Expects <fenteno><fieldName>text</fieldName></fenteno> and returns the inner text. use
     * closes the konsumer even when parsing throws.
     */
    private fun parseSingleNameField(contentStr: String, fieldName: String): String {
        return contentStr.konsumeXml().use {
            it.child("fenteno") {
                child(fieldName) {
                    text()
                }
            }
        }
    }

    /**
     * The Ref holders act as out-parameters filled while walking children. Unknown elements are
     * skipped. A repeated element overwrites the earlier value, and an absent one leaves the ref
     * as it was.
     */
    private fun parseRerouteChild(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "service_id" -> supportLineId.element = text()
            "direction" -> direction.element = text().uppercase()
            "agent_id" -> specialistId.element = text()
            "citation" -> messageQuote.element = text(Whitespace.preserve)
            else -> skipContents()
        }
    }

    /**
     * Visits every child of the current element in document order and hands each one to
     * parseRerouteChild.
     */
    private fun parseRerouteChildren(
        specialistId: Ref.ObjectRef<String>,
        supportLineId: Ref.ObjectRef<String>,
        direction: Ref.ObjectRef<String>,
        messageQuote: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteChild(specialistId, supportLineId, direction, messageQuote, this)
        }

    private fun parseFromToChild(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "from" -> fromAgentID.element = text()
            "to" -> toAgentID.element = text()
            else -> skipContents()
        }
    }


    private fun parseFromToChildren(
        fromAgentID: Ref.ObjectRef<String>,
        toAgentID: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseFromToChild(fromAgentID, toAgentID, this)
        }

    private fun parseVendorToFromChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "vendor" -> vendorId.element = text()
            "to" -> toAgentId.element = text()
            "from" -> fromAgentId.element = text()
            else -> skipContents()
        }
    }

    private fun parseVendorToFromChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        vendorId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseVendorToFromChild(fromAgentId, toAgentId, vendorId, this)
        }

    private fun parseNameOrgChild(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "name" -> specialistAgentId.element = text()
            "organization" -> counterpartId.element = text()
            else -> skipContents()
        }
    }


    private fun parseNameOrgChildren(
        specialistAgentId: Ref.ObjectRef<String>,
        counterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseNameOrgChild(specialistAgentId, counterpartId, this)
        }

    private fun parseFromToCallChild(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "from" -> fromAgentId.element = text()
            "to" -> toAgentId.element = text()
            else -> skipContents()
        }
    }


    private fun parseFromToCallChildren(
        fromAgentId: Ref.ObjectRef<String>,
        toAgentId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseFromToCallChild(fromAgentId, toAgentId, this)
        }

    private fun parseRerouteDurationChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "reroute" -> rerouteAgentId.element = text()
            "duration" -> durationInSeconds.element = text().toInt()
            else -> skipContents()
        }
    }


    private fun parseRerouteDurationChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = konsumer.children(anyName) {
        parseRerouteDurationChild(rerouteAgentId, durationInSeconds, this)
    }

    private fun parseDurationVendorRerouteChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "duration" -> durationInSeconds.element = text().toInt()
            "vendor" -> vendorCounterpartId.element = text()
            "reroute" -> rerouteAgentId.element = text()
            else -> skipContents()
        }
    }

    private fun parseDurationVendorRerouteChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = konsumer.children(anyName) {
        parseDurationVendorRerouteChild(
            rerouteAgentId,
            vendorCounterpartId,
            durationInSeconds,
            this
        )
    }

    private fun parseRerouteDurationChildB(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "reroute" -> rerouteAgentId.element = text()
            "duration" -> durationInSeconds.element = text().toInt()
            else -> skipContents()
        }
    }


    private fun parseRerouteDurationChildrenB(
        rerouteAgentId: Ref.ObjectRef<String>,
        durationInSeconds: Ref.IntRef,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteDurationChildB(rerouteAgentId, durationInSeconds, this)
        }

    private fun parseRerouteVendorChild(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            // An all-zero id means there is no reroute target
            "reroute" -> {
                // The text is read unconditionally so the element is consumed even when no value
                // is stored.
                val agentId = text()
                if (agentId != "00000000-0000-0000-0000-000000000000") {
                    rerouteAgentId.element = agentId
                }
            }

            "vendor" -> vendorCounterpartId.element = text()
            else -> skipContents()
        }
    }

    private fun parseRerouteVendorChildren(
        rerouteAgentId: Ref.ObjectRef<String>,
        vendorCounterpartId: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseRerouteVendorChild(rerouteAgentId, vendorCounterpartId, this)
        }

    private fun parseNameConferenceChild(
        initiatorID: Ref.ObjectRef<String>,
        newName: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) = with(konsumer) {
        when (localName) {
            "name" -> initiatorID.element = text()
            "conferencename" -> newName.element = text()
            else -> skipContents()
        }
    }

    private fun parseNameConferenceChildren(
        initiatorID: Ref.ObjectRef<String>,
        newName: Ref.ObjectRef<String>,
        konsumer: Konsumer
    ) =
        konsumer.children(anyName) {
            parseNameConferenceChild(initiatorID, newName, this)
        }

    private fun parseMemberTextChild(konsumer: Konsumer) = with(konsumer) {
        text()
    }

    /**
     * Returns one string per member element, in document order. An element with no members yields
     * an empty list.
     */
    private fun parseMemberChildren(konsumer: Konsumer) =
        konsumer.children("member") {
            parseMemberTextChild(this)
        }
}
