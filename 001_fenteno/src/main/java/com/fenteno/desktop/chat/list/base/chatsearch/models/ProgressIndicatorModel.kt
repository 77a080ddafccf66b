/*
 * Loading-indicator row for chat search results, with a fixed id shared by every instance.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.models

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel

class ProgressIndicatorModel: ISearchChatModel {
    override val id: String = "progress"

    override val type: ISearchChatModel.Type = ISearchChatModel.Type.PROGRESS_INDICATOR
}
