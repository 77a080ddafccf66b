/*
 * Routes application events to registered listeners by matching the concrete event type to a
 * listener interface. Components register through addEventListener and leave through
 * removeEventListener, and both edit one shared set that fireEvent reads. For each fired event,
 * fireEvent picks a branch by event class, collects every registered listener that implements the
 * matching interface, and calls that interface's handler on each in turn. A single listener object
 * may implement several of these interfaces, and it then receives every event kind they cover.
 * Events without a branch are only logged, and an exception thrown during delivery is caught and
 * logged rather than passed back to the caller.
 */
package com.fenteno.desktop.data.services.eventmanager

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.ChangeThemeEvent
import com.fenteno.desktop.data.services.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.data.services.eventmanager.events.EnablePaneNewMessageAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.data.services.eventmanager.events.RefreshUnreadCountEvent
import com.fenteno.desktop.data.services.eventmanager.events.ScreenDpiChangeEvent
import com.fenteno.desktop.data.services.eventmanager.events.ShowActionNotify
import com.fenteno.desktop.data.services.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.data.services.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.data.services.eventmanager.events.TimerPeriodIntervalEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateConferenceNotificationEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateTicketListDeadlineEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChangeThemeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatMessageSendAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatSearchAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ClearSearchResultEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.DeleteFileEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.EnablePaneNewMessageAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.EscapeKeyCodeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.HideContextMenuEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.HighlightSearchMessagesListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IScreenDpiChangeListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ITimerPeriodIntervalEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.InsertFromBufferAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.OnChatSearchStateEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.OpenChatWithSearchEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.PasteKeyCodeEventEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.RefreshUnreadCountEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.SearchKeyCodeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.SelectNextContactOnListEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.ShowActionNotifyEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.TypingKeyCodeEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.UpdateConferenceNotificationEventListener

/**
 * The only state is the listener set, so an instance reaches only listeners registered on that
 * same instance, and events fired on another instance are not seen here.
 */
class ApplicationEventService : IApplicationEventService {

    /**
     * As a set, it keeps one entry for a listener added twice, so that listener is notified once
     * per event. mutableSetOf gives a LinkedHashSet, so listeners are called in the order they
     * were first added.
     */
    private val listeners = mutableSetOf<AppEventListener>()

    /**
     * Any AppEventListener is accepted. Which events it gets is decided later in fireEvent by the
     * extra interfaces it implements, so a listener that implements none of the handled interfaces
     * is stored but never called.
     */
    override fun addEventListener(eventListener: AppEventListener){
        listeners.add(eventListener)
    }

    /**
     * Removing a listener that was never added does nothing. Until this runs, the set keeps a
     * reference to the listener and fireEvent keeps calling it.
     */
    override fun removeEventListener(eventListener: AppEventListener){
        listeners.remove(eventListener)
    }

    /**
     * Delivery is synchronous: every handler runs on the caller's thread before fireEvent returns,
     * and the caller gets no result or error back.
     */
    override fun fireEvent(event: BaseAppEvent){
        // The try covers the whole dispatch, so if one handler throws, the remaining listeners for
        // that event are skipped and the exception is logged, not rethrown. Only Exception is
        // caught, so an Error still reaches the caller.
        try {
            // Branches are tested from top to bottom and only the first one that matches runs. An
            // event therefore gets a single kind of delivery even if a later branch would also
            // have matched it.
            when (event) {
                is ChatMessageSendAppEvent -> {
                    // filterIsInstance copies the matching listeners into a new list before the
                    // loop. A handler that adds or removes listeners therefore does not disturb
                    // this pass, and a listener added during it is first called on the next event.
                    // With no matching listeners, the loop does nothing.
                    listeners.filterIsInstance<ChatMessageSendAppEventListener>().forEach {
                        it.onChatMessageSendAppEvent(event)
                    }
                }
                is InsertFromBufferAppEvent -> {
                    listeners.filterIsInstance<InsertFromBufferAppEventListener>().forEach {
                        it.onInsertFromBufferAppEvent(event)
                    }
                }
                is ChatWasOpenAppEvent -> {
                    listeners.filterIsInstance<ChatWasOpenAppEventListener>().forEach {
                        it.onChatWasOpenAppEvent(event)
                    }
                }
                is UpdateConferenceNotificationEvent -> {
                    listeners.filterIsInstance<UpdateConferenceNotificationEventListener>().forEach {
                        it.onUpdateConferenceNotificationEvent(event)
                    }
                }
                is ChatSearchEvents.ShowChatSearchEvent -> {
                    // Show and close share ChatSearchAppEventListener, so an implementer receives
                    // both and tells them apart by which method is called.
                    listeners.filterIsInstance<ChatSearchAppEventListener>().forEach {
                        it.onShowChatSearchEvent(event)
                    }
                }
                is ChatSearchEvents.CloseChatSearchEvent ->{
                    listeners.filterIsInstance<ChatSearchAppEventListener>().forEach {
                        it.onCloseChatSearchEvent(event)
                    }
                }
                is ChatSearchEvents.OpenChatWithSearchEvent -> {
                    listeners.filterIsInstance<OpenChatWithSearchEventListener>().forEach {
                        it.onOpenChatWithSearch(event)
                    }
                }
                is ChatSearchEvents.ClearSearchResultEvent -> {
                    // The handler takes no argument, so nothing the event may carry is passed on.
                    // The same holds for the later branches that call handlers with no arguments.
                    listeners.filterIsInstance<ClearSearchResultEventListener>().forEach {
                        it.onClearSearchResultEvent()
                    }
                }
                is ChatSearchEvents.OnOpenedChatSearchEvent -> {
                    // The opened and closed states go to the same listener interface, and each
                    // passes only chatID, not the event object.
                    listeners.filterIsInstance<OnChatSearchStateEventListener>().forEach {
                        it.onOpenedChatSearchEvent(event.chatID)
                    }
                }
                is ChatSearchEvents.OnClosedChatSearchEvent -> {
                    listeners.filterIsInstance<OnChatSearchStateEventListener>().forEach {
                        it.onClosedChatSearchEvent(event.chatID)
                    }
                }
                is ChatSearchEvents.HighlightSearchMessages -> {
                    listeners.filterIsInstance<HighlightSearchMessagesListener>().forEach {
                        it.onHighlightSearchMessages(event)
                    }
                }
                is KeyCodeEvent.ChatSearchKeyCodeEvent -> {
                    // Chat and list search key codes both reach SearchKeyCodeEventListener, each
                    // through its own method. For example, firing ListSearchKeyCodeEvent calls
                    // onListSearchKeyCodeEvent on each such listener and never calls
                    // onChatSearchKeyCodeEvent.
                    listeners.filterIsInstance<SearchKeyCodeEventListener>().forEach {
                        it.onChatSearchKeyCodeEvent(event)
                    }
                }
                is KeyCodeEvent.ListSearchKeyCodeEvent -> {
                    listeners.filterIsInstance<SearchKeyCodeEventListener>().forEach {
                        it.onListSearchKeyCodeEvent(event)
                    }
                }

                is KeyCodeEvent.TypingKeyCodeEvent -> {
                    listeners.filterIsInstance<TypingKeyCodeEventListener>().forEach {
                        it.onTypingKeyCodeEvent(event)
                    }
                }

                is KeyCodeEvent.PasteKeyCodeEvent -> {
                    listeners.filterIsInstance<PasteKeyCodeEventEventListener>().forEach {
                        it.onPasteKeyCodeEvent(event)
                    }
                }
                is KeyCodeEvent.EscapeKeyCodeEvent -> {
                    listeners.filterIsInstance<EscapeKeyCodeEventListener>().forEach {
                        it.onEscapeKeyCodeEvent(event)
                    }
                }
                is KeyCodeEvent.SelectNextContactOnList -> {
                    listeners.filterIsInstance<SelectNextContactOnListEventListener>().forEach {
                        it.onSelectNextContactOnListEvent(event)
                    }
                }
                is KeyCodeEvent.HideAllContextMenu -> {
                    // HideAllContextMenu is a KeyCodeEvent, but it goes to
                    // HideContextMenuEventListener rather than to any of the key code listener
                    // interfaces above.
                    listeners.filterIsInstance<HideContextMenuEventListener>().forEach {
                        it.onHideContextMenuEventListener()
                    }
                }
                is EnablePaneNewMessageAppEvent -> {
                    listeners.filterIsInstance<EnablePaneNewMessageAppEventListener>().forEach {
                        it.onEnablePaneNewMessageChange()
                    }
                }
                is ScreenDpiChangeEvent -> {
                    listeners.filterIsInstance<IScreenDpiChangeListener>().forEach {
                        it.onScreenDPIChange()
                    }
                }
                is DeleteFileEvent -> {
                    // Only contactId leaves this branch, so listeners cannot see any other field
                    // of DeleteFileEvent.
                    listeners.filterIsInstance<DeleteFileEventListener>().forEach {
                        it.onDeleteFileEvent(event.contactId)
                    }
                }
                is StartTypingEvent -> {
                    // Start and stop typing share TypingContactListener. For example, a listener
                    // that implements both TypingContactListener and ChangeThemeEventListener and
                    // is added once gets startTypingEvent for a StartTypingEvent and onChangeTheme
                    // for a ChangeThemeEvent, once each.
                    listeners.filterIsInstance<TypingContactListener>().forEach {
                        it.startTypingEvent(event)
                    }
                }
                is StopTypingEvent -> {
                    listeners.filterIsInstance<TypingContactListener>().forEach {
                        it.stopTypingEvent(event)
                    }
                }
                is ShowActionNotify -> {
                    listeners.filterIsInstance<ShowActionNotifyEventListener>().forEach {
                        it.onShowActionNotify(event)
                    }
                }
                is UpdateTicketListDeadlineEvent ->{
                    listeners.filterIsInstance<IUpdateTicketListDeadlineListener>().forEach {
                        it.onUpdateTicketListDeadline()
                    }
                }
                is RefreshUnreadCountEvent ->{
                    listeners.filterIsInstance<RefreshUnreadCountEventListener>().forEach {
                        it.onRefreshUnreadCount(event)
                    }
                }
                is ChangeThemeEvent ->{
                    listeners.filterIsInstance<ChangeThemeEventListener>().forEach {
                        it.onChangeTheme(event)
                    }
                }
                is FileUpdateEvent ->{
                    listeners.filterIsInstance<FileUpdateEventListener>().forEach {
                        it.onFileUpdate(event)
                    }
                }
                is TimerPeriodIntervalEvent ->{
                    listeners.filterIsInstance<ITimerPeriodIntervalEventListener>().forEach {
                        it.onTimerPeriodIntervalEvent()
                    }
                }
                else -> {
                    // This branch is reached for any BaseAppEvent type without a branch above, and
                    // no listener is called. A new event class therefore needs its own branch here
                    // before it is delivered.
                    LogUtils.info(TAG, "Handler to event = $event not defined..")
                }
            }
        } catch (e: Exception){
            // Only the exception message is logged, without the stack trace or the event that
            // failed.
            LogUtils.warning(TAG, "Error when send events to consumers - ${e.message}")
        }
    }

    /**
     * TAG labels every log line this class writes.
     */
    companion object{
        private const val TAG = "ApplicationEventService"
    }
}
