/*
 * Marks the list's progress row with the fixed id "progress" and a type that sorts after every
 * other item.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel

class ProgressIndicatorModel : ISearchChatModel {
    override val id: String = "progress"
    override val type: ISearchChatModel.Type = ISearchChatModel.Type.PROGRESS_INDICATOR
}
