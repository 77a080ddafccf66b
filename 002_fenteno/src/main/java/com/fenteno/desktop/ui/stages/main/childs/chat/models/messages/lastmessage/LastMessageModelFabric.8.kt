package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.data.enums.ChatMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import java.time.Instant

// Helpers that read the fields of last-message system messages from XML:
// conference name, membership and admin changes, support line reroutes, and
// single-value name fields. Each helper walks the system element with Konsumer
// and keeps what it finds in local variables.
object LastMessageModelFabric {

    const val NAME_FIELD = "name"

    // Returns the text of the last <fieldName> element of the system element, or "" if there is none.
    private fun parseSingleNameField(fieldName: String, konsumer: Konsumer): String =
        konsumer.child(anyName) {
            child("system") {
                var filedValue = ""
                // Children with other names are skipped, and each match replaces the previous
                // value.
                allChildrenAutoIgnore(Names.of(fieldName)) {
                    filedValue = text()
                }
                filedValue
            }
        }

    private fun createConferenceSystemMessage(type: ChatMessageType, initiatorId: String, konsumer: Konsumer): MessageModel? {
        // Starts from the caller's initiator; for a name change it survives only when the XML has
        // no <name>, while the other branches always overwrite it from the XML.
        var initiatorID = initiatorId

        // Any other message type yields null instead of a model.
        return when (type) {
            // The system element holds <name> (initiator) and <conferencename> (new name).
            ChatMessageType.CONFERENCE_NAME_CHANGED -> {
                var conferenceNewName = ""
                konsumer.child(anyName) {
                    child("system") {
                        // Names may come in any order here, and unknown elements are skipped so
                        // that iteration can reach the following ones.
                        children(anyName) {
                            when (localName) {
                                NAME_FIELD -> {
                                    initiatorID = text()
                                }
                                "conferencename" -> {
                                    conferenceNewName = text()
                                }
                                else -> skipContents()
                            }
                        }
                    }
                }

                // The timestamp is when this XML is parsed, not a time carried in the message.
                ConferenceNameChangedModel(
                    conferenceChangeNameId = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    conferenceNewName = conferenceNewName,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <addname> with one <member> per added member.
            ChatMessageType.CONFERENCE_MEMBERS_ADDED -> {
                val addedMembersIDs = arrayListOf<String>()
                konsumer.child(anyName) {
                    child("system") {
                        // Konsumer reads children in document order, so <name> has to come before
                        // <addname>, and this call has to stay ahead of the member list.
                        initiatorID = childText(NAME_FIELD)
                        // children() returns one text per <member>, so an <addname> with no
                        // members gives an empty list.
                        addedMembersIDs.addAll(child("addname") {
                            children("member") {
                                text()
                            }
                        })
                    }
                }

                MembersAddedModel(
                    membersAddedID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    addedMembersIDs = addedMembersIDs,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <deletename> with one <member> per removed member.
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED -> {
                val removedMembersIDs = arrayListOf<String>()
                konsumer.child(anyName) {
                    child("system") {
                        // As with added members, <name> is read before <deletename> because
                        // children are consumed in order.
                        initiatorID = childText(NAME_FIELD)
                        // children() returns one text per <member>, so an <deletename> with no
                        // members gives an empty list.
                        removedMembersIDs.addAll(child("deletename") {
                            children("member") {
                                text()
                            }
                        })
                    }
                }

                MembersRemovedModel(
                    membersRemovedID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    removedMembersIDs = removedMembersIDs,
                    initiatorID = initiatorID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            // The system element holds <name> (initiator) and <admin> (new administrator).
            ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED -> {
                var newAdminID = ""
                konsumer.child(anyName) {
                    child("system") {
                        // <name> is read before <admin>, so the XML must keep that order.
                        initiatorID = childText(NAME_FIELD)
                        newAdminID = childText("admin")
                    }
                }

                SupportindNodeGroupNewAdminModel(
                    supportindNodeGroupNewAdminID = CryptoUtils.generateUID(),
                    faceColor = "",
                    initials = "",
                    hasButton = false,
                    isCommon = true,
                    isCutting = true,
                    isFullHeight = true,
                    initiatorID = initiatorID,
                    newAdminID = newAdminID,
                    timestamp = Instant.now().toEpochMilli()
                )
            }

            else -> null
        }
    }

    // The system element holds <service_id>, <direction> and <agent_id>; other elements are skipped.
    private fun createSupportLineRerouteFromLineToLineSystemMessage(konsumer: Konsumer): MessageModel {
        // Any of these three left out of the XML stays an empty string in the model.
        var supportLineId = ""
        var specialistId = ""
        var direction = ""
        konsumer.child(anyName) {
            child("system") {
                children(anyName) {
                    when (localName) {
                        "service_id" -> {
                            supportLineId = text()
                        }
                        "direction" -> {
                            // Stored upper-cased, so "in" becomes "IN"; Kotlin's uppercase()
                            // ignores the default locale, so the result is the same on every
                            // machine.
                            direction = text().uppercase()
                        }
                        "agent_id" -> {
                            specialistId = text()
                        }
                        else -> skipContents()
                    }
                }
            }
        }

        return SupportLineRerouteModel(
            supportLineRerouteID = CryptoUtils.generateUID(),
            faceColor = "",
            initials = "",
            hasButton = false,
            isCommon = true,
            isCutting = true,
            isFullHeight = true,
            specialistId = specialistId,
            supportLineId = supportLineId,
            timestamp = Instant.now().toEpochMilli(),
            direction = direction
        )
    }
}
