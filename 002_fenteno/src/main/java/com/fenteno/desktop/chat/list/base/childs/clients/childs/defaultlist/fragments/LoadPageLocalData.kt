/*
 * Loads a page of local clients unless local loading is stopped, updating the list and showing the
 * page on the JavaFX thread; onComplete runs on either path.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListClientsFragment<*>.loadPageLocalData(
	isMoreItems: Boolean,
	onComplete: ((Boolean) -> Unit)?,
	isFromShowChatEvent: Boolean
) {
	// Only a request for more items advances the page counter.
	if (isMoreItems && !isStopLocalLoad) {
		page += 1
	}

	if (!isStopLocalLoad) {
		//Заполнение данными
		withContext(Dispatchers.JavaFx) { refreshLocalItems() }

		val result = loadUsersForSelectedLine()

		updateItems(result) {
			//Метод после заполнения из локальной модели данных
			doAfterLoadUsersForSelectedLine(result)
			withContext(Dispatchers.JavaFx) { showLoadedPage(isMoreItems) }
			onComplete?.invoke(isFromShowChatEvent)

		}
	} else {
		// The stopped state is shown only for paging requests.
		if (isMoreItems) {
			withContext(Dispatchers.JavaFx) { showStoppedItems() }
		}
		onComplete?.invoke(isFromShowChatEvent)

	}
}
