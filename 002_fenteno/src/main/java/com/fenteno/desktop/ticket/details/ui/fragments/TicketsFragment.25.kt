package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.enums.TicketErrorCodes.*
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.withContext

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Suspends the caller until the controller update finishes on bgDispatcher.
        withContext(bgDispatcher) {
            controller.updateConnectionState(connectionState)
        }
    }

    /**
     * Reading this before ticketDataAction is assigned throws, as it reads the lateinit field.
     */
    private val ticketState get() = ticketDataAction
    private lateinit var ticketDataAction: TicketDataAction
    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    fun highlightFieldsByErrors(errorList: List<String>) {
        // Codes matching no branch are ignored. A repeated code repeats its highlighting.
        errorList.forEach { errorCode ->
            when (errorCode) {
                SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                // Either error marks both the line and the initiator, so the user sees both fields
                // of the pair.
                SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value, SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value -> {
                    controller.highlightLine(
                        isBasicTab = false,
                        forErrorOnly = true
                    )
                    controller.highlightInitiator(isBasicTab = false)
                }

                SD_SR_SUPPORTLINE_IS_DELETED.value -> controller.highlightLine(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                // Marks both sides of the unlinked pair: the line and the executor.
                SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value -> {
                    controller.highlightLine(isBasicTab = false, forErrorOnly = true)
                    controller.highlightExecutor(isBasicTab = false)
                }

                // Status and transition errors have no field to highlight
                SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value,
                SD_SR_TRANSITION_NOT_EXISTS.value, SD_SR_TRANSITION_NOT_ALLOWED.value,
                SD_SR_TRANSITION_EMPTY.value, SD_SR_STATUS_IS_DELETED.value,
                SD_SR_STATUS_HISTORY_WRITE_FAILED.value,
                SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value -> return@forEach


                // ticketDataAction is lateinit, so reaching this branch before it is assigned
                // throws UninitializedPropertyAccessException. Which model is checked depends on
                // the action, and a null model skips the check silently.
                SD_SR_SOME_PROPERTIES_IS_EMPTY.value -> {
                    when (ticketDataAction) {
                        TicketDataAction.CREATE -> ticketData?.checkRequiredFields()
                        TicketDataAction.COMPLETED, TicketDataAction.VIEW -> editTicketModel?.checkRequiredFields()
                    }
                }

                SD_SR_SERVICEKIND_IS_DELETED.value,
                SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value,
                SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value -> controller.highlightKind(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                // Marks both the kind and the type, since either error concerns the pair.
                SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value,
                SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value -> {
                    controller.highlightKind(isBasicTab = false, forErrorOnly = true)
                    controller.highlightType(isBasicTab = false)
                }

                SD_SR_RESULT_OVER_LENGTH.value, SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value -> controller.highlightSolution(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                SD_SR_REQUESTTYPE_IS_DELETED.value,
                SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value -> controller.highlightType(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                SD_SR_INITIATOR_IS_DELETED.value -> controller.highlightInitiator(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                SD_SR_EXECUTOR_IS_DELETED.value -> controller.highlightExecutor(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                // Unlike the other branches, this one targets the basic tab.
                SD_SR_DURATION_EXCEEDED.value -> controller.setDurationError(
                    isBasicTab = true,
                    forErrorOnly = true
                )

                SD_SR_DESCRIPTION_OVER_LENGTH.value -> controller.highlightDescription(forError = false)

                SD_SR_CHANNEL_IS_DELETED.value,
                SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value -> controller.highlightChannel(
                    isBasicTab = false,
                    forErrorOnly = true
                )

                SD_SR_AUTHOR_IS_EMPTY.value -> controller.highlightAuthor(
                    isBasicTab = false,
                    forErrorOnly = true
                )


            }
        }
        // Runs once after all codes are handled, even when the list is empty or holds only ignored
        // codes.
        controller.showTabWithErrors()
    }

    /**
     * Takes the text after "SD_SR_ADDITIONAL_" up to the next underscore. If the code's value
     * lacks that prefix, substringAfter returns the whole string, so the field becomes its text
     * before the first underscore.
     */
    private fun highlightAdditionalField(errorCode: String, forIsHiddenError: Boolean = false) {
        // "SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN" -> "FIELD1"
        val field = errorCode.substringAfter("SD_SR_ADDITIONAL_").substringBefore("_")
        controller.highlightAdditionalField(field, forIsHiddenError)
    }
}
