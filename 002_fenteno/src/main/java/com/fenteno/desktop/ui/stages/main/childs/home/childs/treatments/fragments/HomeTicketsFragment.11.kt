package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.getCurrentScreenByTopLeftCoordinates
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.controllers.HomeTicketsController
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketModel
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Home-page list of tickets; it listens for XMPP, deadline and screen-DPI events and keeps the
 * observable tickets list in step with them.
 */
class HomeTicketsFragment(
  private val navigator: IMainWindowFragmentNavigator,
  private val rootFragment: HomePageFragment
) : AppBaseFragment<HomeTicketsController, HomePageFragment>(),
  XmppReceivedLineSubscriptionListener, XmppSupportLineListener, XmppCompetenceEventListener,
  XmppUserSubscriptionListener, XmppUpdateAgentListener, XmppUpdateCounterpartListener,
  XmppNssEventListener, XmppTicketsEventListener, XmppConnectionStateListener,
  XmppFilesTicketEventListener, IUpdateTicketListDeadlineListener, IScreenDpiChangeListener {

  companion object {
    private const val TAG = "HomeTicketsFragment"
  }

  @Inject
  lateinit var homeInteractor: IHomeInteractor

  // The extractor makes the list report changes of any of these ticket properties
  private val tickets: ObservableList<TicketModel> = FXCollections.observableArrayList {
    // Properties left out of this array, such as supportLineId and hasImportantEvents, don't raise
    // list change events when they alone change.
    arrayOf(
      it.id,
      it.number,
      it.summary,
      it.description,
      it.deadline,
      it.priority,
      it.statusName,
      it.statusType,
      it.initiatorName,
      it.initiatorAvatar,
      it.initiatorPost,
      it.initiatorDepartment,
      it.counterpartInitiator,
      it.supportLineName,
      it.supportLineAvatar,
      it.executorName,
      it.executorAvatar,
      it.changeDateTime,
      it.needUnreadCounter,
      it.ticketType,
      it.deadlineIsError,
      it.localizedDeadline,
      it.isSubscribed
    )
  }

  /**
   * Serialises coroutine access to tickets, so a pass over the list doesn't overlap other code
   * that also takes this lock.
   */
  private val ticketsMutex: Mutex = Mutex()

  override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
    // Failures are logged and swallowed, so they don't reach whoever delivered the removal event.
    try {
      addOrUpdateTicket(ticketId)
    } catch (e: Exception) {
      LogUtils.info(TAG, "Error while ticket message remove in home page: $e")
      LogUtils.trace(TAG, e)
    }
  }

  fun getTicketsCount(): Int = controller.ticketsCount

  fun getTreatmentsCount(): Int = rootFragment.getTreatmentsCount()

  fun getContainerWidth(): ReadOnlyDoubleProperty = controller.containerWidth

  override suspend fun updateXmppConnectionState(
          connectionState: ConnectionState,
          isFirstConnectionAfterStart: Boolean
  ) {
    // Only CONNECTED reloads the list; every other state leaves the current tickets shown.
    if (connectionState == ConnectionState.CONNECTED) {
      updateTicketList(true)
    }
  }

  private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
    val unreadForTicket = homeInteractor.getUnreadForTicket(ticketId).toInt()
    val model = tickets.firstOrNull { it.id.get() == ticketId }
    // The unread count is still queried for a ticket that isn't in the list, but nothing is
    // applied to the list then.
    model?.also { withContext(coroutineContext) { applyUnreadCount(model, unreadForTicket) } }
  }

  override suspend fun onAddFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override suspend fun onExpireFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override suspend fun onDeleteFile(fileId: String, ticketId: String) {
    updateTicketChangeTimeToNow(ticketId)
  }

  override fun onUpdateTicketListDeadline() {
    launch(getBgDispatcher()) {
      // The lock is held for the whole pass, so the list can't change under forEach through code
      // that also takes this lock.
      ticketsMutex.withLock {
        // Each ticket's error flag is recomputed from its deadline and closeTime; only the third
        // value of the result is used.
        tickets.forEach { model ->
          val deadlineIsError = getLocalizedTicketDeadlineAndError(model.deadline.get(), model.closeTime).third
          // The model is updated on the fragment's own context, not on the background dispatcher.
          withContext(this@HomeTicketsFragment.coroutineContext) {
            updateModelDeadline(model, deadlineIsError)
          }
        }
      }
    }
  }

  /**
   * && binds tighter than ||, so a ticket counts if it has unread messages while subscribed, or if
   * it has important events, subscribed or not.
   */
  fun getTicketsUnreadCount(): Int = tickets.filtered { it.unreadMessageCounter > 0 && it.isSubscribed.get() || it.hasImportantEvents.get() }.size

  fun isScreenScaled(x: Double, y: Double): Boolean {
    val currentScreenByTopLeftCoordinates = getCurrentScreenByTopLeftCoordinates(x, y)
    val scaleX = currentScreenByTopLeftCoordinates.outputScaleX
    // Exact comparison: only scales of exactly 1.25 or 1.5 count; 1.0, 1.75 or 2.0 give false.
    val scaleIndication = scaleX == 1.25 || scaleX == 1.5
    return scaleIndication
  }

  fun getOpenAndFocusTicketId(): String = navigator.getOpenAndFocusedTicketStageId()

  override fun onScreenDPIChange() {
    updateTicketList()
  }

  private fun isOpenTicket(it: TicketModel) =
          it.type == TicketType.OPEN

  private fun isOpenInSupportLine(supportLineId: String, it: TicketModel) =
          it.type == TicketType.OPEN && it.supportLineId.get() == supportLineId

  private fun isMyTicketInSupportLine(supportLineID: String, it: TicketModel) =
          it.type == TicketType.MY && it.supportLineId.get() == supportLineID

  private fun isOpenTicketOfExecutorInLine(
    supportLineID: String, userId: String, it: TicketModel
  ) =
    it.type == TicketType.OPEN && it.supportLineId.get() == supportLineID && it.executorId.get() == userId
}
