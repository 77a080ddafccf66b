/*
 * The service keeps one set of registered listeners and routes each fired event to the listeners
 * that implement the interface matching the event's concrete type. addEventListener and
 * removeEventListener change that shared set, and fireEvent reads it when it dispatches. Listeners
 * are filtered by type at dispatch time, so one object that implements several listener interfaces
 * receives each of those event kinds through a single registration. Events with no matching branch
 * are only logged at info level. A failure thrown by a listener is logged as a warning and never
 * reaches the caller of fireEvent.
 */
package com.fenteno.desktop.domain.service.eventmanager

import com.fenteno.desktop.domain.service.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ChangeThemeEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.domain.service.eventmanager.events.EnablePaneNewMessageAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.eventmanager.events.RefreshUnreadCountEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ScreenDpiChangeEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ShowActionNotify
import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.TimerPeriodIntervalEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateConferenceNotificationEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateTicketListDeadlineEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChangeThemeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatMessageSendAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatSearchAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ClearSearchResultEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.DeleteFileEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.EnablePaneNewMessageAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.EscapeKeyCodeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.HighlightSearchMessagesListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ITimerPeriodIntervalEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.InsertFromBufferAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.OnChatSearchStateEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.OpenChatWithSearchEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.PasteKeyCodeEventEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.RefreshUnreadCountEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.SearchKeyCodeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.SelectNextContactOnListEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ShowActionNotifyEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingKeyCodeEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.UpdateConferenceNotificationEventListener
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

/**
 * Сервис очереди событий
 * @property logService ILogService
 */
class ApplicationEventService @Inject constructor(
    private val logService: ILogService,
) : IApplicationEventService {
    companion object{
        /**
         * Log tag for both the info message about unhandled events and the warning about listener
         * failures.
         */
        private const val TAG = "ApplicationEventService"
    }

    /**
     * mutableSetOf creates a LinkedHashSet, so registering the same instance twice keeps one
     * entry, and listeners are called in the order they were first added.
     */
    private val listeners = mutableSetOf<AppEventListener>()

    /**
     * A listener that is already present, judged by its equals, is not added again, so it still
     * receives each event only once.
     */
    override fun addEventListener(eventListener: AppEventListener) {
        listeners.add(eventListener)
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    override fun removeEventListener(eventListener: AppEventListener) {
        listeners.remove(eventListener)
    }

    /**
     * The first `is` branch that matches decides the delivery, so if one event class extended
     * another, the branch listed earlier would win. filterIsInstance builds a new list before
     * forEach runs, so a listener that adds or removes listeners inside its callback does not
     * change who receives the current event. A listener removed during dispatch is still called if
     * it is already in that list.
     */
    override fun fireEvent(event: BaseAppEvent) {
        // The try covers the whole dispatch. If the second of three matching listeners throws, the
        // third never gets that event, and the caller sees no exception.
        try {
            // Each subclass of ChatSearchEvents and KeyCodeEvent has its own branch, so the
            // subclass alone picks the callback. Any BaseAppEvent with no branch falls to the else
            // branch, which only logs it. For example, a new event type that was never added here
            // is silently dropped after one info line.
            when(event) {
                is ChatMessageSendAppEvent -> listeners.filterIsInstance<ChatMessageSendAppEventListener>().forEach {
                    it.onChatMessageSendAppEvent(event)
                }
                is InsertFromBufferAppEvent -> listeners.filterIsInstance<InsertFromBufferAppEventListener>().forEach {
                    it.onInsertFromBufferAppEvent(event)
                }
                is ChatWasOpenAppEvent -> listeners.filterIsInstance<ChatWasOpenAppEventListener>().forEach {
                    it.onChatWasOpenAppEvent(event)
                }
                is UpdateConferenceNotificationEvent -> listeners.filterIsInstance<UpdateConferenceNotificationEventListener>().forEach {
                    it.onUpdateConferenceNotificationEvent(event)
                }
                is ChatSearchEvents.ShowChatSearchEvent -> listeners.filterIsInstance<ChatSearchAppEventListener>().forEach {
                    // Show and close both go to ChatSearchAppEventListener, each through its own
                    // method. A listener for one of them has to implement both.
                    it.onShowChatSearchEvent(event)
                }
                is ChatSearchEvents.CloseChatSearchEvent -> listeners.filterIsInstance<ChatSearchAppEventListener>().forEach {
                    it.onCloseChatSearchEvent(event)
                }
                is ChatSearchEvents.OpenChatWithSearchEvent -> listeners.filterIsInstance<OpenChatWithSearchEventListener>().forEach {
                    it.onOpenChatWithSearch(event)
                }
                is ChatSearchEvents.ClearSearchResultEvent -> listeners.filterIsInstance<ClearSearchResultEventListener>().forEach {
                    // The event object is not passed on, so this callback only signals that search
                    // results should be cleared.
                    it.onClearSearchResultEvent()
                }
                is ChatSearchEvents.OnOpenedChatSearchEvent -> listeners.filterIsInstance<OnChatSearchStateEventListener>().forEach {
                    // Only the chat ID is passed, not the event. Opened and closed notifications
                    // share the OnChatSearchStateEventListener interface.
                    it.onOpenedChatSearchEvent(event.chatID)
                }
                is ChatSearchEvents.OnClosedChatSearchEvent -> listeners.filterIsInstance<OnChatSearchStateEventListener>().forEach {
                    it.onClosedChatSearchEvent(event.chatID)
                }
                is ChatSearchEvents.HighlightSearchMessages -> listeners.filterIsInstance<HighlightSearchMessagesListener>().forEach {
                    it.onHighlightSearchMessages(event)
                }
                is KeyCodeEvent.ChatSearchKeyCodeEvent -> listeners.filterIsInstance<SearchKeyCodeEventListener>().forEach {
                    // Chat-search and list-search key events both go to
                    // SearchKeyCodeEventListener. The concrete event type picks which of its two
                    // methods is called.
                    it.onChatSearchKeyCodeEvent(event)
                }
                is KeyCodeEvent.ListSearchKeyCodeEvent -> listeners.filterIsInstance<SearchKeyCodeEventListener>().forEach {
                    it.onListSearchKeyCodeEvent(event)
                }
                is KeyCodeEvent.TypingKeyCodeEvent -> listeners.filterIsInstance<TypingKeyCodeEventListener>().forEach {
                    it.onTypingKeyCodeEvent(event)
                }
                is KeyCodeEvent.PasteKeyCodeEvent -> listeners.filterIsInstance<PasteKeyCodeEventEventListener>().forEach {
                    it.onPasteKeyCodeEvent(event)
                }
                is KeyCodeEvent.EscapeKeyCodeEvent -> listeners.filterIsInstance<EscapeKeyCodeEventListener>().forEach {
                    it.onEscapeKeyCodeEvent(event)
                }
                is KeyCodeEvent.SelectNextContactOnList -> listeners.filterIsInstance<SelectNextContactOnListEventListener>().forEach {
                    it.onSelectNextContactOnListEvent(event)
                }
                is KeyCodeEvent.HideAllContextMenu -> listeners.filterIsInstance<HideContextMenuEventListener>().forEach {
                    // No event data reaches the listener. The call itself is the whole signal.
                    it.onHideContextMenuEventListener()
                }
                is EnablePaneNewMessageAppEvent -> listeners.filterIsInstance<EnablePaneNewMessageAppEventListener>().forEach {
                    // Listeners get no payload and must read any new state from their own sources.
                    it.onEnablePaneNewMessageChange()
                }
                is ScreenDpiChangeEvent -> listeners.filterIsInstance<IScreenDpiChangeListener>().forEach {
                    it.onScreenDPIChange()
                }
                is DeleteFileEvent -> listeners.filterIsInstance<DeleteFileEventListener>().forEach{
                    // Only the contact ID from the event is passed on, not the event itself.
                    it.onDeleteFileEvent(event.contactId)
                }
                is StartTypingEvent -> listeners.filterIsInstance<TypingContactListener>().forEach{
                    // Start and stop typing share TypingContactListener, so a listener that tracks
                    // typing state receives both halves of the pair.
                    it.startTypingEvent(event)
                }
                is StopTypingEvent -> listeners.filterIsInstance<TypingContactListener>().forEach{
                    it.stopTypingEvent(event)
                }
                is ShowActionNotify -> listeners.filterIsInstance<ShowActionNotifyEventListener>().forEach{
                    it.onShowActionNotify(event)
                }
                is UpdateTicketListDeadlineEvent -> listeners.filterIsInstance<IUpdateTicketListDeadlineListener>().forEach{
                    // The ticket-deadline listener gets no arguments and is only told to refresh.
                    it.onUpdateTicketListDeadline()
                }
                is RefreshUnreadCountEvent -> listeners.filterIsInstance<RefreshUnreadCountEventListener>().forEach{
                    it.onRefreshUnreadCount(event)
                }
                is ChangeThemeEvent -> listeners.filterIsInstance<ChangeThemeEventListener>().forEach{
                    it.onChangeTheme(event)
                }
                is FileUpdateEvent -> listeners.filterIsInstance<FileUpdateEventListener>().forEach{
                    it.onFileUpdate(event)
                }
                is TimerPeriodIntervalEvent -> listeners.filterIsInstance<ITimerPeriodIntervalEventListener>().forEach {
                    // Timer ticks carry no data to listeners, so each listener works out elapsed
                    // time itself if it needs it.
                    it.onTimerPeriodIntervalEvent()
                }
                else -> logService.info(TAG,"Handler to event = $event not defined..")
            }
        } catch (e: Exception){
            // Only the exception message is logged, without a stack trace. When the message is
            // null, string interpolation writes the text "null".
            logService.warning(TAG, "Error when send events to consumers - ${e.message}")
        }

    }
}
