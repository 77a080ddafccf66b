package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.enums.TicketErrorCodes
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Handles one ticket in the modes given by ticketDataAction. Server error codes are mapped here to
 * field highlights on the controller.
 */
class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {
    
    internal val navigator: ITicketFragmentNavigator
    internal var ticketData: TicketDataModel? = null
    internal var editTicketModel: EditTicketModel? = null
    
    internal var ticketDataAction: TicketDataAction
    

    
    /**
     * @brief   Отобразить диалог с ошибками в заявке
     * @param   errorCodes - список кодов причины ошибки
     */
    suspend fun showTicketErrorDialog(errorCodes: List<String>) {

        // The callback must be set before requestNavigation, which runs it. runBlocking holds the
        // calling thread until the dialog block finishes.
        navigator.setRequestNavigation {
            runBlocking(block = showTicketErrorDialogBlock(this, errorCodes))
        }

        // If this is called again before navigation happens, the newer error list replaces the
        // earlier callback.
        navigator.requestNavigation()
    }

    /**
     * @brief   Подсветить поля заявки по кодам ошибок и открыть вкладку с ошибками
     */
    fun highlightFieldsByErrors(errorList: List<String>) {

        // Each code is handled on its own. Duplicates only repeat the same highlight. Codes that
        // match no branch are ignored.
        for(error in errorList) {

            // Only the first matching branch runs, so a code must not be listed in two branches.
            when {

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value-> {
                    highlightAdditionalField(TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value, true)
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value,
                        true
                    )
                }

                // These codes concern the pairing of line and initiator, so both fields are
                // marked.
                error == TicketErrorCodes.SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value
                        || error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value -> {
                    getController().highlightLine(false, true)
                    getController().highlightInitiator(false)

                }

                error == TicketErrorCodes.SD_SR_SUPPORTLINE_IS_DELETED.value -> {
                    getController().highlightLine(false, true)
                }

                error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value -> {
                    getController().highlightLine(false, true)
                    getController().highlightExecutor(false)
                }

                // Status and transition errors match on purpose but highlight no field. This keeps
                // them apart from unknown codes; the error tab is still shown.
                error == TicketErrorCodes.SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_NOT_EXISTS.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_NOT_ALLOWED.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_EMPTY.value
                        || error == TicketErrorCodes.SD_SR_STATUS_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_STATUS_HISTORY_WRITE_FAILED.value
                        || error == TicketErrorCodes.SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value -> {}

                error == TicketErrorCodes.SD_SR_SOME_PROPERTIES_IS_EMPTY.value -> {

                    // The data being checked depends on the mode. CREATE uses ticketData and the
                    // other modes use editTicketModel. If the model for the current mode is null,
                    // no check runs.
                    when(ticketDataAction) {

                        TicketDataAction.CREATE -> { ticketData?.checkRequiredFields() }
                        TicketDataAction.VIEW, TicketDataAction.COMPLETED -> { editTicketModel?.checkRequiredFields() }

                    }

                }

                error == TicketErrorCodes.SD_SR_SERVICEKIND_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value
                        || error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value -> {
                    getController().highlightKind(false, true)
                }

                // A mismatch between kind and request type marks both fields.
                error == TicketErrorCodes.SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value
                        || error == TicketErrorCodes.SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value -> {
                    getController().highlightKind(false, true)
                    getController().highlightType(false)
                }

                error == TicketErrorCodes.SD_SR_RESULT_OVER_LENGTH.value
                        || error == TicketErrorCodes.SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value -> {
                    getController().highlightSolution(false, true)
                }

                error == TicketErrorCodes.SD_SR_REQUESTTYPE_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value -> {
                    getController().highlightType(false, true)
                }

                error == TicketErrorCodes.SD_SR_INITIATOR_IS_DELETED.value -> {
                    getController().highlightInitiator(false, true)
                }

                error == TicketErrorCodes.SD_SR_EXECUTOR_IS_DELETED.value -> {
                    getController().highlightExecutor(false, true)
                }

                error == TicketErrorCodes.SD_SR_DURATION_EXCEEDED.value -> {
                    getController().setDurationError(true, true)
                }

                error == TicketErrorCodes.SD_SR_DESCRIPTION_OVER_LENGTH.value -> {
                    getController().highlightDescription(false)
                }

                error == TicketErrorCodes.SD_SR_CHANNEL_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value -> {
                    getController().highlightChannel(false, true)
                }

                error == TicketErrorCodes.SD_SR_AUTHOR_IS_EMPTY.value -> {
                    getController().highlightAuthor(false, true)
                }

            }

        }

        // This runs even for an empty list or when only status codes arrived, so the error tab
        // opens whenever this method is called.
        getController().showTabWithErrors()

    }

    private fun highlightAdditionalField(errorCode: String, withFocus: Boolean = false) {

        // The field name is taken from the code text: a value shaped like
        // SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN gives FIELD1. If the prefix is missing, substringAfter
        // returns the whole string, so the result is everything before its first underscore.
        val field = errorCode.substringAfter("SD_SR_ADDITIONAL_").substringBefore("_")

        getController().highlightAdditionalField(field, withFocus)

    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // The state update runs on bgDispatcher, and the caller suspends until it finishes.
        withContext(bgDispatcher, updateXmppConnectionStateBlock(connectionState, this))
    }

    /**
     * @brief   Состояние заявки
     */
    private fun getTicketState(): TicketDataAction {
        return ticketDataAction
    }

}
