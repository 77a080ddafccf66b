package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import retrofit2.HttpException

class TicketsFragment(
    var ticketID: String?,
    val supportLineID: String?,
    private val navigator: ITicketFragmentNavigator,
    private val ticketDataInteractor: ITicketDataInteractor,
    private val localeService: ILocale
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    private var currentUser: AgentShortEntity? = null

    private var ticketData: TicketDataModel? = null

    private var editTicketModel: EditTicketModel? = null

    private lateinit var ticketDataAction: TicketDataAction

    private suspend fun createTicketModelForPreviewAndShow() {
        logService.info("TicketsFragment", "Ticket data action: View")
        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (e: Exception) {
            //Если доступ запрещён
            if (e is HttpException && e.code() == 403) {
                showNoAccessToTicketDialog()
                return
            }

            //Если какая-то другая ошибка - пытаемся показать тикет из кэша
            try {
                // UI changes run on the JavaFX thread; fields are disabled because the cached copy
                // is only shown for viewing.
                withContext(Dispatchers.JavaFx) {
                    controller.enableAllFields(false)
                    navigator.changeStageTitle(
                        localeService.tr("tickets.stage_view_title") + createWindowTitleInfo()
                    )
                }

                createTicketModelForPreviewFromCachedDataAndShow()
                checkAccessToServiceDesk()
                // The action becomes COMPLETED only after the cached ticket is shown and the
                // service desk access check returns.
                ticketDataAction = TicketDataAction.COMPLETED
            } catch (e: Exception) {
                //Если показать тикет не вышло - сообщаем об ошибке
                showFailedToOpenTicketAlert()
                return
            }
        }
    }

    //Обновляет ticketData из кэша
    private suspend fun updateTicketDataFromCache(loadTicketSystemData: Boolean) {
        // Mention agents are cleared and the current user is re-added before the ticket model is
        // rebuilt.
        resetMentionAgents()
        rememberMentionAgent(currentUser)
        ticketData = withContext(bgDispatcher) {
            // A null ticketID throws here; in the preview path this ends in the failed-to-open
            // alert.
            val ticketID = ticketID
                ?: throw IllegalStateException()

            val ticketEntity = ticketDataInteractor.getTicketFromCache(ticketID)
            val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, loadTicketSystemData)
            // The edit model is rebuilt on every cache reload and reports changes and required
            // fields back to this fragment.
            editTicketModel = EditTicketModel(ticketDataModel).apply {
                setRequiredFieldsListener(this@TicketsFragment)
                setChangesListener(this@TicketsFragment)
            }
            return@withContext ticketDataModel
        }
    }

    private suspend fun updateTicketModelFromCacheAfterSave() {
        // After a save the model is rebuilt from cache with ticket system data loaded.
        updateTicketDataFromCache(true)
        ticketData?.let { withContext(Dispatchers.JavaFx) { updateModelAfterSave(it) } }
    }

    //Открывает тикет для просмотра из кэша
    private suspend fun createTicketModelForPreviewFromCachedDataAndShow() {
        updateTicketDataFromCache(false)
        ticketData?.let { withContext(Dispatchers.JavaFx) { showPreviewFromCachedData(it) } }
    }

    /**
     * Runs on bgDispatcher and returns the Job; the dialog is registered before navigation is
     * requested.
     */
    private suspend fun showFailedToOpenTicketAlert() = launch(bgDispatcher) {
        navigator.setRequestNavigation { showFailedToOpenTicketDialog() }
        navigator.requestNavigation()
    }
}
