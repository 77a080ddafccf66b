/*
 * Builds the JavaFX context-menu entries for message reactions. One entry is a submenu listing who
 * reacted, titled with a count and a plural label. The other is an add-reaction submenu that hosts
 * a picker grid. Each public method puts a private helper's CustomMenuItem, which embeds a
 * view-holder node, into a Menu with the shared reactions icon. Callbacks pass through unchanged
 * to the view holders.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu.reactions

import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.AddReactionContextMenuViewHolder
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionContextMenuListViewHolder
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionContextMenuModel
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionViewData
import com.fenteno.desktop.commonutils.TranslateFormattedLabels
import com.fenteno.desktop.commonutils.formatWordCountedForm
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Menu
import javafx.scene.image.ImageView

/**
 * localeService supplies both the translated strings and the current language, and the language
 * decides which plural rules apply.
 */
class ReactionContextMenuItemsBuilder(val localeService: ILocale) {
    fun createReactionsListMenuItem(
        reactionsResult: List<ReactionContextMenuModel>,
        listItemAction: ((accountId: String) -> Unit)? = null
    ): Menu? {
        // Returning null lets the caller leave the list submenu out entirely when nobody has
        // reacted.
        if (reactionsResult.isEmpty()) return null
        // The count and a Russian-language flag go to the helper, so it can choose among the one,
        // few and many translations.
        val reactionLabel =
            formatWordCountedForm(
                count = reactionsResult.size,
                formattedLabels =
                    TranslateFormattedLabels(
                        localeService.tr(
                            "chat.context_menu_reactions_list_one",
                        ),
                        localeService.tr(
                            "chat.context_menu_reactions_list_few",
                        ),
                        localeService.tr(
                            "chat.context_menu_reactions_list_many",
                        ),
                    ),
                isRussianLanguage = localeService.currentLanguage() == ILocale.LANGUAGE.RU,
            )
        val result =
            Menu("${reactionsResult.size} $reactionLabel").apply {
                styleClass.add("reactions-list-main-menu-item")
                // Icons.get can yield null, and the safe call then passes a null image, which
                // leaves the ImageView empty.
                val image = Icons.get("context-menu-chat-reactions-menu")?.activeImage
                graphic = ImageView(image)
                // The submenu holds a single custom item, so the whole reaction list shows as one
                // node when the submenu opens.
                items.add(createReactionListMenuItem(reactionsResult, listItemAction))
            }
        return result
    }

    /**
     * This method never returns null, even when reactionsBackgroundList is empty.
     */
    fun createAddReactionMenuItem(
        messageId: String,
        reactionsBackgroundList: List<ReactionViewData>,
        reactionClickAction: ((Pair<String, String>) -> Unit)?
    ): Menu {
        val result =
            Menu(localeService.tr("chat.context_menu_add_reaction")).apply {
                id = "addReactionMainMenu"
                val image = Icons.get("context-menu-chat-reactions-menu")?.activeImage
                graphic = ImageView(image)
                items.add(
                    createReactionMenuGrid(messageId, reactionsBackgroundList, reactionClickAction)
                )
            }
        return result
    }

    private fun createReactionMenuGrid(
        messageId: String,
        reactionsBackgroundList: List<ReactionViewData>,
        reactionClickAction: ((Pair<String, String>) -> Unit)?
    ): CustomMenuItem {
        // messageId and the nullable click callback go unchanged to the view holder, and this
        // builder never calls the callback itself.
        val result =
            CustomMenuItem(
                AddReactionContextMenuViewHolder(
                    messageId = messageId,
                    reactionsList = reactionsBackgroundList,
                    reactionClickAction = reactionClickAction
                )
            ).apply {
                id = "addReactionCustomMenuItem"
                styleClass.add("add-reaction-custom-menu-item")
            }
        return result
    }

    private fun createReactionListMenuItem(
        reactionList: List<ReactionContextMenuModel>,
        listItemAction: ((accountId: String) -> Unit)? = null
    ): CustomMenuItem {
        // listItemAction is handed to the list view holder, which receives an account id through
        // it.
        val result =
            CustomMenuItem(ReactionContextMenuListViewHolder(reactionList, listItemAction)).apply {
                id = "addReactionListMenu"
                styleClass.add("add-reaction-list-menu")
            }
        return result
    }
}
