/*
 * Routes uncaught coroutine exceptions to the fragment: when a coroutine carrying this element
 * fails, its throwable is handed to handleSaveTicketError.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class TicketsFragmentCoroutineExceptionHandler(
    private val fragment: TicketsFragment
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler
) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The handler starts a new coroutine in the fragment's scope on bgDispatcher, so the error
        // handling runs there instead of inside handleException.
        fragment.launch(fragment.bgDispatcher) {
            // Обработка любого исключения из метода сохранения данных тикета
            fragment.handleSaveTicketError(exception)
        }
    }
}
