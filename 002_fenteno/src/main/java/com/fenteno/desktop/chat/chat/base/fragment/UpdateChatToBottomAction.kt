package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

private class UpdateChatToBottomAction(
    private val fragment: BaseChatFragment<*>,
    private val cachedModelList: List<BaseMessageModel>
) {
    suspend operator fun invoke() {
        //Сначала показываем кэшированные данные
        withContext(Dispatchers.JavaFx) {
            fragment.loadChatToBottomFirst(cachedModelList)
        }

        fragment.checkReadLastVisibleItem()

        // An empty cache skips the read-mark update; otherwise the first cached model's id is
        // used.
        cachedModelList.firstOrNull()?.let {
            fragment.updateMessagesReadMark(it.id)
        }

        withContext(Dispatchers.JavaFx) {
            fragment.loadChatToBottomThird()
        }

        //Запрашиваем актуальный список
        val messages = try {
            fragment.loadLastMessages(25)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A load failure keeps the cached items on screen; only the next UI step still runs.
            null
        }

        withContext(Dispatchers.JavaFx) {
            fragment.loadChatToBottomFourth()
        }

        // создаем список моделей для показа
        val items = fragment.createMessagesModelList(messages ?: return)

        // отправляем список на отрисовку
        fragment.updateItems(items) {
            // Runs again after the new items are drawn, on the JavaFx thread.
            withContext(Dispatchers.JavaFx) {
                fragment.checkReadLastVisibleItem()
            }
        }
    }

}
