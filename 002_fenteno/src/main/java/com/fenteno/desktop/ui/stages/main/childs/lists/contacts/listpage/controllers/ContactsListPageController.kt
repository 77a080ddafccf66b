/*
 * Drives the contacts list page. It adds a green rounded plus button beside the search pane and
 * wires that button and its two-item context menu to the fragment's group-creation and meeting
 * actions. The constructor sets up labels and listeners, then restores the search text from the
 * page state or from the fragment. The plus button gets no click handler until initPlusButton
 * runs, which chooses between opening the member page directly and showing the menu.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.controllers

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers.BaseContactListPageController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.shape.Rectangle

class ContactsListPageController(fragment: ContactsListPageFragment): BaseContactListPageController<ContactsListPageFragment, ContactsListPageController>(fragment) {

    private val itemCreateGroup = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)
    }

    private val itemCreateMeeting = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-create-meeting")?.activeImage)
    }

    private val contextMenu = ContextMenu().apply {
        this.items.addAll(itemCreateGroup, itemCreateMeeting)

        // Menu labels are resolved each time the menu opens, so they follow the current locale.
        setOnShowing {
            itemCreateGroup.text = "list.plus_button.context_create_group".tr()
            itemCreateMeeting.text = "list.plus_button.context_create_video_meeting".tr()
        }
    }

    private var plusButton = IconButton().apply {
        this.id = "plusButton"
        this.prefHeight = 40.0
        this.prefWidth = 40.0
        this.icon = Icons.get("plus-white")
        // Clipping to a 40x40 rectangle with 16px arcs rounds the button's corners to match its
        // preferred size.
        this.clip = Rectangle(40.0, 40.0)
            .apply {
                arcHeight = 16.0
                arcWidth = 16.0
            }
        this.regularColor = Colors.GREEN_PALE
        this.hoverColor = Colors.GREEN_PALE_HOVER
        this.activeColor = Colors.GREEN_PALE_DARK
    }

    init {
        HBox.setMargin(plusButton, Insets(12.0, 12.0, 0.0, 0.0))

        setupLabels()

        bindListeners()

        // Restore the search text of the page state, falling back to the fragment's current search text
        val pageSearchText = fragment.currentPageState?.contactListSearchText
            ?.takeIf { it.isNotEmpty() }
        // Page state text takes priority over the fragment's search text, and an empty string in
        // either counts as absent. Search mode is switched on only when some text is restored.
        if (pageSearchText != null) {
            searchField.text = pageSearchText
            setSearchableTextState(true)
        } else {
            val currentSearchText = fragment.getCurrentSearchText()
                ?.takeIf { it.isNotEmpty() }
            if (currentSearchText != null) {
                searchField.text = currentSearchText
                setSearchableTextState(true)
            }
        }

    }

    override fun getListNodes() =
        Triple(searchAndButtonPane, listItemsContainer, updateButton).apply {
            // This runs on each call and replaces the pane's children, so the plus button always
            // sits to the right of the search pane.
            searchAndButtonPane.children.setAll(searchPane, plusButton)
        }

    override fun bindListeners() {
        super.bindListeners()

        itemCreateMeeting.setOnAction{
            fragment.onCreateMeeting()
        }

        itemCreateGroup.setOnAction {
            fragment.openMemberPage()
        }

    }

    fun initPlusButton(){

        if (fragment.checkSetDefaultButtonAction()) {
            plusButton.setLocalizedTooltip("list.create_group")
            plusButton.setOnMouseLeftClicked {
                fragment.openMemberPage()
            }
        } else {
            plusButton.setLocalizedTooltip("list.create_group_or_meeting")
            plusButton.setOnMouseLeftClicked {
                // The menu opens at the button's bottom-left screen corner plus 4px. For example,
                // a button at screen y 100 with height 40 shows the menu at y 144.
                val anchor = plusButton.localToScreen(plusButton.layoutBounds)
                contextMenu.show(plusButton, anchor.minX, anchor.minY + anchor.height + 4)
            }
        }

    }

    override fun setupDefaultPromptText() {

        setSearchPromptTextLocale("list.search_contact")

    }

}
