/*
 * Builds and refreshes a fixed-width side information panel made of block VBoxes, each holding
 * labels, buttons, switches, avatar rows, schedules and parameter lists. Most public add methods
 * first look a node up by id through checkNodeInContainer or getAllNodesInParent. If the node is
 * found it is updated in place; otherwise a new one is created and passed to addItemToBlock or
 * appended directly, going into the named block or, failing that, the last block, so addBlock must
 * run before items are added. Selectable rows share the inherited selectableFieldsCount counter,
 * most taking the next index when they hold text, and the click handler classes react only to the
 * primary mouse button. onDestroy clears the click handlers of the nodes it finds before the
 * inherited teardown runs.
 */
package com.fenteno.desktop.chat.side.base.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.base.ui.controls.State.*
import com.fenteno.desktop.base.ui.controls.labels.AvatarWIthSelectableLabel
import com.fenteno.desktop.base.ui.controls.labels.AvatarWithTwoSelectableLabels
import com.fenteno.desktop.base.ui.controls.labels.DoubleLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedSelectableLable
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.utils.getAllNodesInParent
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.side.base.controls.SideInfo.NUMERAL.*
import com.fenteno.desktop.chat.side.utils.SideUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon

import java.io.InputStream

import javafx.animation.Transition
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.ListView
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Circle
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.util.Duration

import javax.inject.Inject

/**
 * Gets an image loader, used only for the conference avatar canvas, and SideUtils, whose
 * itemTopPadding and icon anchor values position text and icons in most rows.
 */
class SideInfo @Inject constructor(private val imageLoader: IImageLoader, private val sideUtils: SideUtils) : VBoxWIthMultiSelectText() {

    /**
     * Width is pinned to 300 through the preferred, current and maximum width, and most rows set a
     * preferred width of 299 or 298 so they fit inside.
     */
    init {
        styleClass.addAll("sideInfoInsertPlace")
        prefWidthProperty().set(300.0)
        width = 300.0
        maxWidthProperty().set(300.0)
    }

    /**
     * Maps a localization key to the label that shows its text; in the code here only
     * addMoreButton writes to it, under "app.more", and each new more button replaces the earlier
     * entry.
     */
    private val localizedItems: HashMap<String, LightLabel> = hashMapOf()

    /**
     * Добавление пустого блока.
     * @property id - идентификатор
     */
    fun addBlock(id: String? = null, position: Int? = null, isMemberList: Boolean = false) {
        // Only direct children are checked, so a nested node with the same id does not stop a
        // block from being added.
        val blockExists = children.firstOrNull {
            it.id == id
        }
        // A null id always adds a new block, while a non-null id adds one only once; later calls
        // with that id do nothing, even if position or isMemberList differ.
        if(id == null || blockExists == null) {
            // Null or 0 appends, while a positive position inserts before the block now at that
            // index; for example, position 2 with four blocks makes the new one the third. A
            // position larger than the number of blocks makes children.add throw.
            val blockIndex = if (position != null && position > 0) { position } else { children.size }
            val vBox = VBox().apply {
                this.id = id
                styleClass.add("side-block")
                if (isMemberList) {
                    styleClass.add("members-list")
                }
                // The "first" style class goes only to a block added to an empty panel.
                if(this@SideInfo.children.isEmpty()) {
                    styleClass.add("first")
                }
            }
            children.add(blockIndex, vBox)
        }
    }

    /**
     * Добавление кнопки
     * @property id - идентификатор
     * @property localizedString - текст на кнопке
     * @property icon - иконка
     * @property color - цвет текста
     * @property linked - кнопка со стрелочкой
     * @property show - показывать кнопку
     * @property click - действие при нажатии
     */
    fun addButton (id: String,
                   localizedString: String,
                   icon: Icon? = null,
                   color: Color = Colors.GREY_90,
                   linked: Boolean = false,
                   show: Boolean = false,
                   font: Font = FontUtils.FONT_14,
                   click: (() -> Unit)? = null,
                   blockId: String? = null) {
        // When the id already exists only the text and visibility change; the icon, colour, font,
        // linked flag and click given the first time stay.
        val inserted = checkNodeInContainer(id)
        if(inserted != null) {
            val btn = inserted as IconedLabel
            btn.text = localeService.tr(localizedString)
            inserted.setVisibleAndManaged(show)
        } else {
            val btn = IconedLabel(localeService.tr(localizedString),
                    font, color,
                    icon,
                    sideUtils.itemTopPadding, 16.0, 12.0, 16.0).apply {
                this.id = id
                styleClass.add("side_button_item")
                activateState(CLIPPING_TEXT, TEXT_VALIGN_CENTER, TEXT_VALIGN_TOP, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                anchorYIcon = sideUtils.iconAnchorY
                if (linked) {
                    activateState(LINKED)
                }
                if (icon == null) {
                    deActivateState(SHOW_ICON)
                }
            }
            // Buttons are created hidden unless show is true, because show defaults to false; a
            // later call with show = true reveals them.
            btn.setVisibleAndManaged(show)
            btn.prefWidth = 299.0
            btn.prefHeight = 40.0
            btn.activateState(TEXT_HALIGN_LEFT)
            btn.hoverColor = Colors.WHITE_LIGHT
            btn.activeColor = Colors.GREY_30
            btn.addStateChecker(btn.hoverProperty(), btn.pressedProperty())
            // Without click no handler is installed, but the button keeps its hover and active
            // colours.
            if (click != null) {
                btn.setOnMouseClicked(ButtonClickHandler(click))
            }
            addItemToBlock(blockId, false, btn)
        }
    }

    /**
     * Looks for the target block among direct children only. A null or unknown blockId puts the
     * items in the last block, an empty panel makes children.last() throw NoSuchElementException,
     * and a last child that is not a VBox fails the cast.
     */
    private fun addItemToBlock(blockId: String?, needLayout: Boolean, vararg items: Node) {
        val blockPlace: VBox = if (blockId != null && children.firstOrNull { it.id == blockId } != null) {
            children.find { it.id == blockId } as VBox
        } else {
            children.last() as VBox
        }
        blockPlace.children.addAll(items)
        // needLayout lays the block out right after the items are added, so the new rows are
        // measured at once.
        if (needLayout) {
            blockPlace.layout()
        }
    }

    /**
     * Runs click only for a primary-button click; a null event or any other button does nothing.
     */
    private class ButtonClickHandler(private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                click()
            }
        }
    }

    /**
     * Добавление поля информации
     * @property id - идентификатор
     * @property tooltip - всплывающая подсказка
     * @property fieldValue - содержимое
     * @property icon - иконка
     * @property color - цвет текста
     * @property click - действие по нажатию
     * @property linked - стрелка
     * @property clip - чтобыл текст не уезжал за границы
     */
    fun addInfoItem (id: String,
                     tooltip: String?,
                     fieldValue: String,
                     icon: Icon? = null,
                     color: Color = Colors.GREY_90,
                     linked: Boolean = false,
                     click: (() -> Unit)? = null,
                     clip: Boolean = true,
                     blockId: String? = null) {
        // An existing item gets new text, icon and, when one is given, tooltip, and it is hidden
        // while the value is blank. Colour, linked, clip and click take effect only when the item
        // is created.
        val inserted = checkNodeInContainer(id)
        val infoItem: IconedSelectableLable = if(inserted != null) {
            (inserted as IconedSelectableLable).apply {
                text = fieldValue
                this.icon = icon
                if (tooltip != null) {
                    setLocalizedTooltip(inserted, tooltip)
                    fieldTypeName = this@SideInfo.localeService.tr(tooltip)
                }
                inserted.setVisibleAndManaged(!fieldValue.isBlank())
            }
        } else {
            IconedSelectableLable(fieldValue,
                            FontUtils.FONT_14, color,
                            icon,
                            sideUtils.itemTopPadding, 16.0, 12.0, 16.0).apply {
                this.id = id

                // The flag is set only when the item is created with text; an item created empty
                // does not get it here, and the update path above never sets it.
                if (this.text.isNotEmpty()) {
                    needMultiLineSelection = true
                }
                if (tooltip != null) {
                    fieldTypeName = this@SideInfo.localeService.tr(tooltip)
                }

                styleClass.add("side_info_item")
                activateState(TEXT_VALIGN_CENTER, TEXT_VALIGN_TOP, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                anchorYIcon = sideUtils.iconAnchorY
                if (clip) {
                    activateState(CLIPPING_TEXT)
                }
                if (icon == null) {
                    deActivateState(SHOW_ICON)
                }

                prefWidth = 299.0
                prefHeight = 40.0

                // A blank value creates the row hidden and unmanaged, so it takes no space until
                // an update gives it text.
                if(fieldValue.isBlank()) {
                    this.setVisibleAndManaged(false)
                }

                if (linked) {
                    activateState(LINKED)
                }

                // Hover and press tracking and the click handler are added only when click is
                // given, so plain info rows have no click behaviour.
                if (click != null) {
                    addStateChecker(hoverProperty(), pressedProperty())
                    setOnMouseClicked(InfoItemClickHandler(linked, click))
                }

                if (tooltip != null) {
                    setLocalizedTooltip(this, tooltip)
                }
                addItemToBlock(blockId, true, this)
            }
        }
        // Every call that leaves non-empty text, whether it created or updated the item, takes the
        // next counter value. Updating the same item again therefore gives it a new, higher index;
        // for example, with the counter at 3 the item gets 3 and the counter becomes 4.
        if(infoItem.text.isNotEmpty()) {
            infoItem.fieldIndex = selectableFieldsCount
            selectableFieldsCount++
        }
    }

    /**
     * For linked items a primary click whose target is a Text node is ignored, so only clicks
     * elsewhere on the row run click; unlinked items run click on any primary click.
     */
    private class InfoItemClickHandler(private val linked: Boolean,
                               private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                if (linked) {
                    if (event.target !is Text) {
                        click()
                    }
                } else {
                    click()
                }
            }
        }
    }

    /**
     * Добавление поля информации
     * @property id - идентификатор
     * @property tooltip - всплывающая подсказка
     * @property fieldValue - содержимое
     * @property icon - иконка
     * @property color - цвет текста
     */
    fun addDescriptionItem (id: String,
                            tooltip: String?,
                            fieldValue: String,
                            icon: Icon? = null,
                            color: Color = Colors.GREY_90,
                            blockId: String? = null) {
        // Uses the same update path as addInfoItem. A created row differs: it has no click, linked
        // or clip options, no prefHeight, and takes its icon anchor from infoIconAnchorY.
        val inserted = checkNodeInContainer(id)
        val infoItem: IconedSelectableLable = if(inserted != null) {
            (inserted as IconedSelectableLable).apply {
                text = fieldValue
                this.icon = icon
                if (tooltip != null) {
                    setLocalizedTooltip(inserted, tooltip)
                    fieldTypeName = this@SideInfo.localeService.tr(tooltip)
                }
                inserted.setVisibleAndManaged(!fieldValue.isBlank())
            }
        } else {
            IconedSelectableLable(fieldValue,
                    FontUtils.FONT_14, color,
                    icon,
                    sideUtils.itemTopPadding, 16.0, 12.0, 16.0).apply {
                this.id = id

                if (this.text.isNotEmpty()) {
                    needMultiLineSelection = true
                }
                if (tooltip != null) {
                    fieldTypeName = this@SideInfo.localeService.tr(tooltip)
                    setLocalizedTooltip(this, tooltip)
                }

                styleClass.add("side_info_item")
                // Unlike addInfoItem, neither TEXT_VALIGN_CENTER nor CLIPPING_TEXT is activated,
                // and no preferred height is set below.
                activateState(TEXT_VALIGN_TOP, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)

                if (icon == null) {
                    deActivateState(SHOW_ICON)
                }

                prefWidth = 299.0

                anchorYIcon = sideUtils.infoIconAnchorY

                if(fieldValue.isBlank()) {
                    this.setVisibleAndManaged(false)
                }
                addItemToBlock(blockId, true,this)
            }
        }
        // Same counter rule as addInfoItem: only non-empty text takes an index, and each such call
        // takes a new one.
        if(infoItem.text.isNotEmpty()) {
            infoItem.fieldIndex = selectableFieldsCount
            selectableFieldsCount++
        }
    }

    fun addAvatarWithName(
            id: String,
            key: String,
            avatar: String,
            name: String,
            fieldName: String,
            blockId: String? = null
    ) {
        // An existing row only gets a new model; fieldTypeName and the press handler are set only
        // when the row is created.
        val inserted = checkNodeInContainer(id)
        val memberInfoItem: AvatarWIthSelectableLabel = if(inserted != null) {
            (inserted as AvatarWIthSelectableLabel).apply {
                setModel(key, name, avatar, fieldName)
            }
        } else {
            AvatarWIthSelectableLabel(299.0, 72.0, 12.0, ).apply {
                this.id = id
                setModel(key, name, avatar, fieldName)
                this.fieldTypeName = fieldName
                // A press with the secondary button up clears every selection in the panel and
                // hides any open context menu. A secondary press clears selection only if this row
                // has none, then shows the context menu for this row at the pointer. Both paths
                // then record the pressed index as the start of a new selection.
                this.doOnMousePressed = { index, event ->
                    if (!event.isSecondaryButtonDown) {
                        this@SideInfo.clearAllSelection()
                        val menu = this@SideInfo.contextMenu
                        menu?.hide()
                    } else {
                        if (!this.hasSelection()) { this@SideInfo.clearAllSelection()}
                        this@SideInfo.getContextMenu(this as IMultiLineSelectable).show(this as Node, event.screenX, event.screenY)
                    }
                    this@SideInfo.setStartSelectNodeIndex(index)
                }

                addItemToBlock(blockId, false, this)
            }
        }
        // Unlike info items, this row takes a counter index on every call, whatever its text.
        memberInfoItem.setSelectableFieldIndex(selectableFieldsCount)
        selectableFieldsCount++
    }

    fun addResponsiblePerson(id: String, key: String, avatar: String, name: String, post: String, blockId: String? = null) {
        val inserted = checkNodeInContainer(id)
        val responsiblePerson: AvatarWithTwoSelectableLabels = if(inserted != null) {
            (inserted as AvatarWithTwoSelectableLabels).apply {
                setModel(key, name, post, avatar)
            }
        } else {
            AvatarWithTwoSelectableLabels(299.0, 72.0, 12.0, ).apply {
                this.id = id
                setModel(key, name, post, avatar)
                addItemToBlock(blockId, false, this)
            }
        }
        // Reserves two consecutive indices, with fieldIndex getting the first; for example, with
        // the counter at 5 the row gets 5 and the counter becomes 7.
        responsiblePerson.fieldIndex = selectableFieldsCount
        selectableFieldsCount += 2
        // The press handler is replaced on every call, for new and existing rows, with the same
        // selection and context-menu logic as in addAvatarWithName.
        responsiblePerson.doOnMousePressed = { index, event ->
            if (!event.isSecondaryButtonDown) {
                clearAllSelection()
                val menu = contextMenu
                menu?.hide()
            } else {
                if (!responsiblePerson.hasSelection()) { clearAllSelection() }
                getContextMenu(responsiblePerson as IMultiLineSelectable).show(responsiblePerson as Node, event.screenX, event.screenY)
            }
            setStartSelectNodeIndex(index)
        }
    }

    fun addGroupNameSettingBlock(id: String,
                                 name: String,
                                 avatar: String,
                                 click: () -> Unit,
                                 nameChangeEvent: (name: String) -> Unit,
                                 enabled: Boolean = true,
                                 blockId: String? = null) {
        val inserted = checkNodeInContainer(id)
        // An existing name field gets its text, enabled state and context menu refreshed, and the
        // avatar is redrawn. The method returns early only if the image_canvas node is also found;
        // otherwise it goes on and builds a new panel.
        if(inserted != null) {
            (inserted as TextField).setText(name)
            inserted.isDisable = !enabled
            inserted.createContextMenu()
            drawConferenceSettingsAvatar(avatar)
            val inserted1 = checkNodeInContainer("image_canvas")
            if (inserted1 != null) {
                val canvas = inserted1 as Canvas
                loadImage(avatar, canvas.graphicsContext2D, canvas.width)
                return
            }
        }
        val settingsPanel = AnchorPane().apply {
            styleClass.add("settings-avatar-name-panel")
        }

        // The caption is mouse transparent, so clicks on it fall through to what lies below.
        val lbl = Text(localeService.tr("chat.side_conference_settings_name")).apply {
            fill = Colors.GREY_80
            mouseTransparentProperty().set(true)
            styleClass.addAll("text", "size-14", "medium", "setting-conference-name")
        }

        val conferenceNameField = TextField(200).apply {
            this.id = id
            setText(name)
            styleClass.addAll("setting-conference-name-field")
            // Only the new value is passed on to nameChangeEvent; the old value is dropped.
            onTextChangedAfterValidation { oldValue, newValue ->
                nameChangeEvent(newValue)
            }
            isDisable = !enabled
            createContextMenu()
        }
        val mainAvatarPlace = Canvas()
        // The fixed id lets drawConferenceSettingsAvatar and the update path above find this
        // canvas; if several such canvases exist, the first one found is used.
        mainAvatarPlace.id = "image_canvas"
        mainAvatarPlace.width = 48.0
        mainAvatarPlace.height = 48.0
        val gc = mainAvatarPlace.graphicsContext2D
        // A circle of radius 24 centred at (24, 24) clips the 48 by 48 canvas to a round avatar.
        mainAvatarPlace.clip = Circle(mainAvatarPlace.width / 2, mainAvatarPlace.width / 2, mainAvatarPlace.width / 2)
        mainAvatarPlace.setOnMouseClicked(CanvasClickHandler(click))
        // The entered and exited handlers switch the cursor to a hand over the avatar and back to
        // the default when it leaves.
        mainAvatarPlace.setOnMouseEntered(CanvasEnteredHandler(mainAvatarPlace))
        mainAvatarPlace.setOnMouseExited(CanvasExitedHandler(mainAvatarPlace))
        loadImage(avatar, gc, mainAvatarPlace.width)
        // The avatar sits at left 16, top 12; the caption and field start at 76, which is 16 plus
        // the 48-wide canvas plus 12; the field stretches to 16 from the right edge.
        AnchorPane.setLeftAnchor(mainAvatarPlace, 16.0)
        AnchorPane.setTopAnchor(mainAvatarPlace, 12.0)
        AnchorPane.setTopAnchor(lbl, 8.0)
        AnchorPane.setLeftAnchor(lbl, 76.0)
        AnchorPane.setTopAnchor(conferenceNameField, 29.0)
        AnchorPane.setLeftAnchor(conferenceNameField, 76.0)
        AnchorPane.setRightAnchor(conferenceNameField, 16.0)
        settingsPanel.children.addAll(mainAvatarPlace, lbl, conferenceNameField)

        addItemToBlock(blockId, false, settingsPanel)
    }

    /**
     * Runs the avatar click only for a primary-button click.
     */
    private class CanvasClickHandler(private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                click()
            }
        }
    }

    private class CanvasEnteredHandler(private val canvas: Canvas): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            canvas.cursor = Cursor.HAND
        }
    }

    private class CanvasExitedHandler(private val canvas: Canvas): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            canvas.cursor = Cursor.DEFAULT
        }
    }

    /**
     * An existing button gets its tooltip, when one is given, and its count text updated; the icon
     * and click stay as first set.
     */
    fun addNumericButton(
            id: String,
            tooltip: String? = "",
            count: Int,
            click: () -> Unit,
            icon: Icon? = null,
            numeral: NUMERAL = FILES,
            blockId: String? = null) {
        val inserted = checkNodeInContainer(id)
        if (inserted != null) {
            (inserted as IconedLabel).apply {

                if (tooltip != null) {
                    setLocalizedTooltip(inserted, tooltip)
                }
                this.text = wordEnded(count, numeral)
            }
        } else {
            // The label text is the word chosen by wordEnded for count and numeral, not the number
            // itself.
            val btn = IconedLabel(wordEnded(count, numeral),
                    FontUtils.FONT_14, Colors.GREY_90,
                    icon,
                    sideUtils.itemTopPadding, 16.0, 12.0, 16.0).apply {
                this.id = id
                styleClass.add("side_numeric_button_item")
                activateState(CLIPPING_TEXT, TEXT_VALIGN_CENTER, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                anchorYIcon = sideUtils.iconAnchorY
                if (icon == null) {
                    deActivateState(SHOW_ICON)
                }
            }
            btn.prefWidth = 299.0
            btn.prefHeight = 40.0
            btn.hoverColor = Colors.WHITE_LIGHT
            btn.activeColor = Colors.GREY_30
            btn.isManaged = btn.isVisible
            btn.addStateChecker(btn.hoverProperty(), btn.pressedProperty())
            btn.setOnMouseClicked(NumericButtonClickHandler(click))
            if (tooltip != null) {
                setLocalizedTooltip(btn, tooltip)
            }
            btn.text = wordEnded(count, numeral)
            // Unlike addButton, a new numeric button is always shown.
            btn.setVisibleAndManaged(true)

            addItemToBlock(blockId, false, btn)
        }
    }

    /**
     * Runs click only for a primary-button click.
     */
    private class NumericButtonClickHandler(private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                click()
            }
        }
    }

    /**
     * Runs click only for a primary-button click.
     */
    private class CountMembersClickHandler(private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                click()
            }
        }
    }


    fun addCountMembersLbl(id: String,
                           txt: String,
                           click: (() -> Unit)? = null,
                           canAdd: Boolean,
                           icon: Icon? = null,
                           blockId: String? = null) {
        val inserted = checkNodeInContainer(id)
        // Only the text is refreshed for an existing label; canAdd, icon and click take effect
        // only when the label is created.
        if (inserted != null) {
            (inserted as IconedLabel).apply {
                text = txt
            }
        } else {
            val memberCount = IconedLabel(txt,
                    FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), Colors.GREY_90,
                    icon,
                    sideUtils.itemTopPadding, 9.0, 12.0, 16.0).apply {
                this.id = id
                styleClass.add("side_member_count_item")
                prefWidth = 298.0
                // The icon is placed on the right and the text on the left, both vertically
                // centred.
                activateState(ICON_VALIGN_CENTER, ICON_HALIGN_RIGHT, TEXT_VALIGN_CENTER, TEXT_HALIGN_LEFT)
                prefHeight = 40.0
                hoverColor = Colors.WHITE_LIGHT
                activeColor = Colors.GREY_30
                addStateChecker(hoverProperty(), pressedProperty())
            }

            // When canAdd is false the label is mouse transparent and its icon is hidden, so
            // clicks pass through and any click handler set below never fires.
            if (!canAdd) {
                memberCount.mouseTransparentProperty().set(true)
                memberCount.deActivateState(SHOW_ICON)
            }

            memberCount.apply {
                if (canAdd) {
                    mouseTransparentProperty().set(false)
                    activateState(SHOW_ICON)
                } else {
                    mouseTransparentProperty().set(true)
                    deActivateState(SHOW_ICON)
                }
                text = txt
                if (click != null) {
                    setOnMouseClicked(CountMembersClickHandler(click))
                }
            }

            addItemToBlock(blockId, false, memberCount)
        }
    }

    fun addSwitchItem(ids: Triple<String, String, String>,
                      name: String,
                      state: Boolean,
                      enabled: Boolean = true,
                      click: (state: Boolean) -> Boolean, // return new state of item
                      localizedTextOn: String = "",
                      localizedTextOff: String = "",
                      icon: Icon? = null,
                      show: Boolean? = null,
                      blockId: String? = null) {
        // The triple holds, in order, the ids of the name label, the toggle and the status text
        // shown under them.
        val (iconedLabelId, tgButtonId, infoLabelId) = ids
        var isExistBlock = false
        // Each id is looked up separately in one snapshot of all nodes. Finding any one of the
        // three counts as existing and skips creation, so an item missing some of its parts is not
        // completed.
        val itemsList = getAllNodesInParent(this)
        itemsList.firstOrNull {
            it.id == iconedLabelId
        }?.let {
            (it as IconedLabel).apply {
                text = this@SideInfo.localeService.tr(name)
            }
            isExistBlock = true
        }
        itemsList.firstOrNull {
            it.id == tgButtonId
        }?.let {
            (it as ToggleSwitch).apply {
                this.enabled = enabled
                isDisable = !enabled
                this.state = state
            }
            isExistBlock = true
        }
        itemsList.firstOrNull {
            it.id == infoLabelId
        }?.let {
            (it as LightLabel).apply {
                // The status text follows the state passed in, using the on or off localization
                // key.
                text = if (state) { this@SideInfo.localeService.tr(localizedTextOn) } else { this@SideInfo.localeService.tr(localizedTextOff) }
            }
            isExistBlock = true
        }

        if (!isExistBlock) {
            val lblName = IconedLabel(localeService.tr(name),
                    FontUtils.FONT_14, Colors.GREY_90,
                    icon,
                    sideUtils.itemTopPadding, 0.0, 0.0, 16.0).apply {
                this.id = iconedLabelId
                styleClass.add("side_switch_label")
                activateState(CLIPPING_TEXT, TEXT_VALIGN_CENTER, TEXT_VALIGN_TOP, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                prefWidth = 298.0
                mouseTransparentProperty().set(true)
            }

            // translateX shifts the toggle 119 pixels right of the StackPane's default centred
            // position.
            val tgButton = ToggleSwitch(state, enabled).apply {
                this.id = tgButtonId
                styleClass.add("side_switch_item")
                translateX = 119.0
                this.enabled = enabled
                isDisable = !enabled
            }

            val additionalText = LightLabel(if (state) { localeService.tr(localizedTextOn) } else { localeService.tr(localizedTextOff) },
                    FontUtils.FONT_14, Colors.GREY_80, 0.0, 16.0, 12.0, 52.0).apply {
                this.id = infoLabelId
                prefWidth = 298.0
                mouseTransparentProperty().set(true)
            }

            // Every switch item's container gets this same id.
            val pane = StackPane(lblName, tgButton).apply {
                this.id = "label_button_container"
            }

            // The container and the status text go into the block together, with the status text
            // right after the container.
            addItemToBlock(blockId, true, pane, additionalText)

            // The toggle ignores the mouse, so clicks reach the container's handler, which asks
            // click for the new state.
            tgButton.mouseTransparentProperty().set(true)
            tgButton.state = state
            // Keeps the status text in step with every later state change, including the value
            // that click returns.
            tgButton.stateProperty().addListener { observable, oldValue, newValue ->
                if (newValue == true) {
                    additionalText.text = localeService.tr(localizedTextOn)
                } else {
                    additionalText.text = localeService.tr(localizedTextOff)
                }
            }

            pane.setOnMouseClicked(SwitchItemClickHandler(click, tgButton))
        }
        // A non-null show is applied to the label's parent, the StackPane holding the toggle, and
        // to the status text; null leaves visibility as it is.
        if (show != null) {
            val shownItems = getAllNodesInParent(this)
            shownItems.firstOrNull {
                it.id == iconedLabelId
            }?.parent?.let {
                it.setVisibleAndManaged(show)
            }
            shownItems.firstOrNull {
                it.id == infoLabelId
            }?.let {
                it.setVisibleAndManaged(show)
            }
        }
    }

    /**
     * While the switch is not enabled (as last set by addSwitchItem), clicks on the container do
     * nothing.
     */
    private class SwitchItemClickHandler(private val click: (Boolean) -> Boolean,
                                 private val tgButton: ToggleSwitch): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                if (tgButton.enabled) {
                    // click receives the requested (opposite) state and returns the state to apply. That
                    // result becomes the switch state, so returning the old value leaves the switch unchanged.
                    tgButton.state = click(!tgButton.state)
                }
            }
        }
    }

    /**
     * No old value is passed, so createScheduleBlock removes nothing and only creates or updates;
     * the whole panel is then laid out.
     */
    fun addScheduleBlock(items: String, blockId: String? = null) {
        createScheduleBlock(blockId, null, items)
        layout()
    }

    /**
     * Refreshes the rows of an existing schedule item by their fixed ids. A row that was never
     * created because its text was blank is skipped, so an update cannot add it, and each row
     * found takes a new counter index.
     */
    private fun updateScheduleBlock(vBox: VBox, lineNameLeftText: String, lineNameRightText: String, daysText: String, timeText: String, openText: String) {
        vBox.children.firstOrNull {
            it.id == "line_name"
        }?.let {
            (it as DoubleLabel).apply {
                leftText = lineNameLeftText
                rightText = lineNameRightText
                fieldIndex = selectableFieldsCount
                selectableFieldsCount++
            }
        }
        vBox.children.firstOrNull {
            it.id == "line_days"
        }?.let {
            (it as IconedSelectableLable).apply {
                fieldTypeName = this@SideInfo.localeService.tr("chat.side_support_line_working_days")
                text = daysText
                fieldIndex = selectableFieldsCount
                selectableFieldsCount++
            }
        }
        vBox.children.firstOrNull {
            it.id == "line_time"
        }?.let {
            (it as IconedSelectableLable).apply {
                fieldTypeName = this@SideInfo.localeService.tr("chat.side_support_line_working_time")
                // The open state comes from comparing openText with the localized open string:
                // equal gives the available icon and green text, anything else the not-available
                // icon and grey text.
                icon = if (openText == this@SideInfo.localeService.tr("chat.side_support_line_schedule_work_time_open")) {
                    Icons.get("side-available-spec")
                } else {
                    Icons.get("side-not-available-spec")
                }
                text = timeText
                textColor = if (openText == this@SideInfo.localeService.tr("chat.side_support_line_schedule_work_time_open")) {
                    Colors.GREEN
                } else {
                    Colors.GREY_80
                }
                fieldIndex = selectableFieldsCount
                selectableFieldsCount++
            }
        }
    }

    /**
     * Splits the text at blank lines, and the number of parts chooses the layout. Three parts are
     * days, time and open state; four add a leading name; ten are two five-part schedules of name,
     * numeral, days, time and state. Any other count does nothing.
     */
    fun addScheduleSeparateBlock(items: String) {
        val itemArray = items.split("\n\n")
        val itemsList = getAllNodesInParent(this)
        when(itemArray.size) {
            3 -> {
                itemsList.firstOrNull {
                    it.id == "schedule_item"
                }?.let {
                    updateScheduleBlock(it as VBox, "", "", itemArray[0], itemArray[1], itemArray[2])
                } ?: run {
                    // addBlock appends schedule_block at the end, or does nothing if it already
                    // exists, and the new item is then put into that block.
                    addBlock("schedule_block", null, false)
                    addItemToBlock("schedule_block", false, scheduleItem("schedule_item", "", itemArray[0], itemArray[1], itemArray[2]))
                }
            }
            4 -> {
                itemsList.firstOrNull {
                    it.id == "schedule_item"
                }?.let {
                    updateScheduleBlock(it as VBox, itemArray[0], "", itemArray[1], itemArray[2], itemArray[3])
                } ?: run {
                    addBlock("schedule_block", null, false)
                    addItemToBlock("schedule_block", false, scheduleItem("schedule_item", itemArray[0], itemArray[1], itemArray[2], itemArray[3]))
                }
            }
            10 -> {
                itemsList.firstOrNull {
                    it.id == "first_scheduleItem"
                }?.let {
                    updateScheduleBlock(it as VBox, if (itemArray[1].isBlank()) { itemArray[0] } else { itemArray[1] }, if(itemArray[1].isBlank()) { itemArray[1] } else { itemArray[0] }, itemArray[2], itemArray[3], itemArray[4])
                } ?: run {
                    addBlock("first_schedule_block", null, false)
                    addItemToBlock("first_schedule_block", false, scheduleItem("first_scheduleItem", itemArray[0], itemArray[2], itemArray[3], itemArray[4], itemArray[1]))
                }
                // This lookup uses the snapshot taken before the first item may have been added;
                // the two ids differ, so the first item cannot be matched here.
                itemsList.firstOrNull {
                    it.id == "second_scheduleItem"
                }?.let {
                    updateScheduleBlock(it as VBox, if(itemArray[6].isBlank()) { itemArray[5] } else { itemArray[6] }, if(itemArray[6].isBlank()) { itemArray[6] } else { itemArray[5] }, itemArray[7], itemArray[8], itemArray[9])
                } ?: run {
                    addBlock("second_schedule_block", null, false)
                    addItemToBlock("second_schedule_block", false, scheduleItem("second_scheduleItem", itemArray[5], itemArray[7], itemArray[8], itemArray[9], itemArray[6]))
                }
            }
        }
    }

    /**
     * Builds a VBox with up to three rows, each only when its text is not blank: a name row, a
     * days row with a calendar icon and a time row marked by open state. Rows that take a counter
     * index do so in that order.
     */
    private fun scheduleItem(id: String, counterPartName: String, daysString: String, timeString: String = "", workTime: String = "", lineNumeral: String = ""): VBox =
            VBox().apply {
                styleClass.add("schedule-item")
                this.id = id
                if (!counterPartName.isBlank()) {
                    // With a blank lineNumeral the name goes left in the medium font with grey 80
                    // and the blank numeral goes right; otherwise the numeral goes left in the
                    // regular font with grey 90 and the name goes right.
                    val addedlbl = DoubleLabel(if(lineNumeral.isBlank()) { counterPartName } else { lineNumeral },
                            if(lineNumeral.isBlank()) { lineNumeral } else { counterPartName },
                            if (lineNumeral.isBlank()) { FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)} else { FontUtils.FONT_14 }, FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                            if (lineNumeral.isBlank()) { Colors.GREY_80 } else { Colors.GREY_90 },
                            Colors.GREY_80,
                            12.0, 16.0, 12.0, 16.0).apply {
                        this.id = "line_name"
                        activateState(CLIPPING_TEXT, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                        prefWidth = 298.0
                        prefHeight = 40.0
                        // The name row takes a counter index only when both sides are non-empty.
                        if (this.leftText.isNotEmpty() && this.rightText.isNotEmpty()) {
                            needMultiLineSelection = true
                            fieldIndex = selectableFieldsCount
                            selectableFieldsCount++
                        }
                    }
                    children.add(addedlbl)
                }

                if (!daysString.isBlank()) {
                    val addedLbl = IconedSelectableLable(daysString,
                            FontUtils.FONT_14, Colors.GREY_90,
                            Icons.get("side-calendar"),
                            12.0, 16.0, 12.0, 16.0).apply {
                        this.id = "line_days"
                        if (this.text.isNotEmpty()) {
                            needMultiLineSelection = true
                            fieldIndex = selectableFieldsCount
                            selectableFieldsCount++
                        }
                        activateState(CLIPPING_TEXT, TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                        prefWidth = 298.0
                        prefHeight = 40.0
                    }
                    setLocalizedTooltip(addedLbl, "chat.side_support_line_working_days")
                    addedLbl.fieldTypeName = this@SideInfo.localeService.tr("chat.side_support_line_working_days")
                    children.add(addedLbl)
                }

                if (!timeString.isBlank()) {
                    // The time row's colour and icon follow workTime: equal to the localized open
                    // string gives green with the available icon, anything else grey with the
                    // not-available icon.
                    val addedLbl = IconedSelectableLable(timeString,
                            FontUtils.FONT_14, if(workTime == localeService.tr("chat.side_support_line_schedule_work_time_open")) { Colors.GREEN } else { Colors.GREY_80 },
                            if(workTime == localeService.tr("chat.side_support_line_schedule_work_time_open")) { Icons.get("side-available-spec") } else { Icons.get("side-not-available-spec") },
                            12.0, 16.0, 12.0, 16.0).apply {
                        this.id = "line_time"
                        activateState(TEXT_HALIGN_LEFT, ICON_HALIGN_LEFT)
                        prefWidth = 298.0
                        prefHeight = 40.0
                        if (this.text.isNotEmpty()) {
                            needMultiLineSelection = true
                            fieldIndex = selectableFieldsCount
                            selectableFieldsCount++
                        }
                    }
                    setLocalizedTooltip(addedLbl, "chat.side_support_line_working_time")
                    addedLbl.fieldTypeName = this@SideInfo.localeService.tr("chat.side_support_line_working_time")
                    children.add(addedLbl)
                }
            }

    fun addCustomBlock(list: List<Triple<String, String, ParameterColor>>, blockId: String? = null) {
        val parameters = VBox().apply {
            id = "custom_parameters_block"
        }
        // When blockId names a direct child, any earlier custom_parameters_block in it is removed,
        // so repeated calls replace the list; the fallback to the last block removes nothing.
        val blockPlace: VBox = if (blockId != null && children.firstOrNull { it.id == blockId } != null) {
            // Remove a parameters block placed earlier in this block
            (children.find { it.id == blockId } as VBox).apply {
                children.removeIf { it.id == "custom_parameters_block" }
            }
        } else {
            children.last() as VBox
        }
        // The container must be attached before createParametersBlock runs, because addDoubleLabel
        // finds its target by id through getAllNodesInParent and would otherwise fall back to the
        // last top-level block.
        blockPlace.children.add(parameters)
        createParametersBlock(list, parameters)
    }

    /**
     * Добавление блока.
     * @property id - идентификатор
     * @property block - блок
     */
    fun addCustomBlock(id: String, block: Node, blockId: String? = null) {
        // Unlike most add methods there is no lookup by id; the node gets the given id and is
        // added to the block on every call.
        val blockPlace: VBox = if (blockId != null && children.firstOrNull { it.id == blockId } != null) {
            children.find { it.id == blockId } as VBox
        } else {
            children.last() as VBox
        }
        block.id = id
        blockPlace.children.addAll(block)
    }

    /**
     * The list view is added only once; when a node with this id already exists, doIfFound runs
     * instead and the passed list view is not added.
     */
    fun addListViewBlock(id: String, block: ListView<*>, blockId: String? = null, doIfFound: () -> Unit) {
        val inserted = checkNodeInContainer(id)
        if (inserted == null) {
            val blockPlace: VBox = if (blockId != null && children.find { it.id == blockId } != null) {
                children.find { it.id == blockId } as VBox
            } else {
                children.last() as VBox
            }
            block.id = id
            blockPlace.children.addAll(block)
        } else {
            doIfFound()
        }
    }

    /**
     * Each triple gives the left text, the right text and a colour, and rows get the ids
     * custom_parameter_0, custom_parameter_1 and so on. Labels with those ids that are still in
     * the panel are updated in place rather than created in the new container, which happens in
     * the fallback path of addCustomBlock.
     */
    private fun createParametersBlock(parameters: List<Triple<String, String, ParameterColor>>, parent: Pane) {
        parameters.forEachIndexed { index, it ->
            addDoubleLabel("custom_parameter_$index", it.first, it.second, if (it.third == ParameterColor.GREEN) {
                Colors.GREEN
            } else if (it.third == ParameterColor.ORANGE) {
                Colors.ORANGE
            } else if (it.third == ParameterColor.BLUE) {
                Colors.BLUE
            } else if (it.third == ParameterColor.RED) {
                Colors.RED
            } else {
                Colors.GREY_80
            }, parent.id)
        }
    }

    /**
     * Selects which localized word wordEnded returns.
     */
    enum class NUMERAL {
        FILES,
        TASKS,
        HINTS,
        RESPONSIBLES,
        GROUP

    }

    /**
     * Chooses a plural form from the last two digits of count, and only RESPONSIBLES uses
     * different keys per form and passes count to tr. Every other value returns the same key in
     * all three branches.
     */
    private fun wordEnded(count: Int, numeral: NUMERAL = FILES): String {
        return when {
            // First form: last digit 1 but not 11; for example, 21 gives 21 % 100 = 21 and 21 % 10
            // = 1, while 111 gives 11 and falls through.
            count % 100 % 10 == 1 && count % 100 != 11 -> when (numeral) {
                FILES -> localeService.tr("chat.side_file")
                TASKS -> localeService.tr("chat.side_requests")
                RESPONSIBLES -> localeService.tr("chat.side_responsibles", count)
                GROUP -> localeService.tr("chat.side_corporategroup")
                HINTS -> localeService.tr("chat.context_menu_hints")
            }
            // Second form: last digit 2 to 4 but not 12 to 14; for example, 23 qualifies, while
            // 112 gives 12 and goes to the last branch. Negative counts such as -1 give a
            // remainder of -1 and also go to the last branch.
            count % 100 % 10 in intArrayOf(2, 3, 4) && count % 100 !in intArrayOf(12, 13, 14) -> when (numeral) {
                FILES -> localeService.tr("chat.side_file")
                TASKS -> localeService.tr("chat.side_requests")
                RESPONSIBLES -> localeService.tr("chat.side_responsibles_nodouble", count)
                GROUP -> localeService.tr("chat.side_corporategroup")
                HINTS -> localeService.tr("chat.context_menu_hints")
            }
            else -> when (numeral) {
                FILES -> localeService.tr("chat.side_file")
                TASKS -> localeService.tr("chat.side_requests")
                RESPONSIBLES -> localeService.tr("chat.side_responsibles_double", count)
                GROUP -> localeService.tr("chat.side_corporategroup")
                HINTS -> localeService.tr("chat.context_menu_hints")
            }
        }
    }

    fun addDoubleLabel(id: String, leftText: String, rightText: String, rightColor: Color = Colors.GREY_80, blockId: String? = null) {
        val inserted = checkNodeInContainer(id)
        val doubleLabel: DoubleLabel
        if(inserted == null) {
            doubleLabel = DoubleLabel(leftText, rightText,
                    FontUtils.FONT_14, FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                    Colors.GREY_90, rightColor,
                    12.0, 16.0, 12.0, 16.0).apply {
                this.id = id
                // Multi-line selection is switched on here for labels whose two sides are both
                // non-empty.
                if (this.leftText.isNotEmpty() && this.rightText.isNotEmpty()) {
                    needMultiLineSelection = true
                }
                activateState(TEXT_VALIGN_TOP)
                prefWidth = 298.0
                prefHeight = 40.0
                // A blank right text creates the label hidden and unmanaged.
                if (rightText.isBlank()) {
                    this.setVisibleAndManaged(false)
                }
                needMultiLineSelection = true
            }
            // Unlike addItemToBlock, the target is searched among all nested nodes, so blockId can
            // name a container inside a block, such as custom_parameters_block.
            val blockPlace: VBox = if (blockId != null && getAllNodesInParent(this).firstOrNull { it.id == blockId } != null) {
                getAllNodesInParent(this).find { it.id == blockId } as VBox
            } else {
                children.last() as VBox
            }
            blockPlace.children.add(doubleLabel)
        } else {
            // Existing labels get both texts and are shown only when the right text is not blank;
            // fonts and colours stay as created.
            doubleLabel = (inserted as DoubleLabel).apply {
                this.leftText = leftText
                this.rightText = rightText
                this.setVisibleAndManaged(!rightText.isBlank())
            }
        }
        // New and updated labels take a counter index only when both sides are non-empty.
        if (doubleLabel.leftText.isNotEmpty() && doubleLabel.rightText.isNotEmpty()) {
            doubleLabel.fieldIndex = selectableFieldsCount
            selectableFieldsCount++
        }
    }

    /**
     * Добавление кнопки перехода на страницу "более".
     * @property id - идентификатор
     * @property click - действие при нажатии
     */
    fun addMoreButton (id: String, click: () -> Unit, link: String? = null, blockId: String? = null) {
        // Visibility depends only on link being non-null and not blank; the link text is never
        // shown. For an existing button only visibility changes, and the first click handler
        // stays.
        val inserted = checkNodeInContainer(id)
        if(inserted != null) {
            val moreButton = inserted as LightLabel
            inserted.setVisibleAndManaged(link != null && !link.isBlank())
        } else {
            val newItem = LightLabel(localeService.tr("app.more"),
                    FontUtils.FONT_14, Colors.BLUE,
                    12.0, 16.0, 12.0, 52.0).apply {
                this.id = id
                prefWidth = 298.0
                prefHeight = 40.0
                activateState(CLIPPING_TEXT, TEXT_VALIGN_CENTER, TEXT_HALIGN_LEFT, LINKED)
                setOnMouseClicked(MoreButtonClickHandler(click))
            }
            localizedItems["app.more"] = newItem
            newItem.setVisibleAndManaged(link != null && !link.isBlank())
            addItemToBlock(blockId, false, newItem)
        }
    }

    /**
     * Runs click only for a primary-button click.
     */
    private class MoreButtonClickHandler(private val click: () -> Unit): EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent?) {
            if (event?.button == MouseButton.PRIMARY) {
                click()
            }
        }
    }

    /**
     * Does nothing when no image_canvas exists. A path is drawn through loadImage and the image
     * loader, while a stream is decoded here and drawn at canvas size, keeping its aspect ratio
     * and smoothing.
     */
    fun drawConferenceSettingsAvatar(newAvatar: String? = null, image: InputStream? = null) {
        val inserted = checkNodeInContainer("image_canvas")
        if(inserted != null) {
            val canvas = inserted as Canvas
            if (newAvatar != null) {
                loadImage(newAvatar, canvas.graphicsContext2D, canvas.width)
            }
            if(image != null){
                // The canvas is cleared first, because with the aspect ratio kept the new image
                // may not cover the whole canvas, and the old avatar would stay visible in the
                // uncovered part.
                canvas.graphicsContext2D.clearRect(0.0, 0.0, canvas.width, canvas.height)
                canvas.graphicsContext2D.drawImage(Image(image, canvas.width, canvas.height, true, true), 0.0, 0.0)
            }
        }

    }

    /**
     * A 200 ms JavaFX Transition that on each frame calls paint with the fixed oldAnchor and the
     * progress fraction, which moves from 0.0 to 1.0 over the cycle.
     */
    class ChangeTransition(private val oldAnchor: Double,
                           val paint: (Double, Double) -> Unit) : Transition() {

        init {
            cycleDuration = Duration.millis(200.0)
        }

        override fun interpolate(frac: Double) {
            paint(oldAnchor, frac)
        }
    }


    /**
     * Returns the first node, in getAllNodesInParent order, whose id matches, or null if none
     * does. When several nodes share an id, every update path acts on that first one.
     */
    private fun checkNodeInContainer(nodeId: String): Node? {
        getAllNodesInParent(this).forEach {
            if (it.id == nodeId) {
                return it
            }
        }
        return null
    }

    /**
     * Clears a square with side rect and asks the image loader for path. The callback draws the
     * loaded image at the origin, or a placeholder when it gets no image, while a blank path draws
     * the placeholder at once without calling the loader.
     */
    private fun loadImage(path: String, graphicsContext: GraphicsContext, rect: Double) {
        var img: Image? = null
        if (path.isNotBlank()) {
            // Clearing before the request keeps the previous avatar from showing while the new one
            // loads.
            graphicsContext.clearRect(0.0, 0.0, rect, rect)
            val imageLoadCallback = ImageLoadCallback { image, id ->
                if (image != null) {
                    img = image
                    graphicsContext.clearRect(0.0, 0.0, rect, rect)
                    graphicsContext.drawImage(img, 0.0, 0.0)
                } else {
                    img = null
                    graphicsContext.clearRect(0.0, 0.0, rect, rect)
                    // When the load fails, the placeholder is a pale blue square with the camera
                    // icon drawn at (11, 12).
                    graphicsContext.fill = Colors.BLUE_PALE
                    graphicsContext.fillRect(0.0, 0.0, rect, rect)
                    val cameraIcon = Icons.get("camera") ?: null
                    graphicsContext.drawImage(cameraIcon?.regular, 11.0, 12.0, 18.0, 14.0)
                }
            }
            imageLoader.get(null, path, rect, true, false, loadOriginal = false, imageLoadCallback = imageLoadCallback)
        } else {
            img = null
            graphicsContext.clearRect(0.0, 0.0, rect, rect)
            graphicsContext.fill = Colors.BLUE_PALE
            graphicsContext.fillRect(0.0, 0.0, rect, rect)
            val cameraIcon = Icons.get("camera") ?: null
            // With rect 48, the 18 by 14 camera icon at (15, 16) covers x 15 to 33 and y 16 to 30.
            graphicsContext.drawImage(cameraIcon?.regular, 15.0, 16.0, 18.0, 14.0)
        }
    }

    /**
     * Removes the click handler from every node found and calls onDestroy on each LightLabel, then
     * calls clearFieldIndexes, which runs the inherited onDestroy.
     */
    override fun onDestroy() {
        getAllNodesInParent(this).forEach {
            it.setOnMouseClicked(null)
            if (it is LightLabel) {
                (it).onDestroy()
            }
        }
        clearFieldIndexes()
    }

    /**
     * Runs only the inherited onDestroy, so calling it directly performs the parent's teardown but
     * leaves the click handlers of this panel's nodes in place.
     */
    fun clearFieldIndexes(){
        super.onDestroy()
    }

    private fun createScheduleBlock(blockId: String?, oldValue: String?, newValue: String) {
        // Both the new and the old text are split at blank lines; a null old value gives an empty
        // list, so the removal step below does nothing.
        val itemArray = newValue.split("\n\n")
        val oldScheduleArray = oldValue?.split("\n\n") ?: emptyList()
        var currentBlock: VBox? = null
        var currentBlockIndex: Int? = null

        // The current block is the direct child named by blockId, or the block at index 1, which
        // requires the panel to hold at least two children.
        if (blockId != null && children.find { it.id == blockId } != null) {
            currentBlock = children.find { it.id == blockId } as VBox?
            currentBlockIndex = children.indexOf(children.find { it.id == blockId })
        } else {
            currentBlock = children[1] as VBox?
            currentBlockIndex = 1
        }

        // Old text with three parts removes the last row of the block at index 1; four parts
        // remove block 1; ten parts remove block 2 and then block 1. Removing 2 before 1 keeps the
        // second index pointing at the intended block.
        when(oldScheduleArray.size) {
            3 -> {
                 with(children[1] as VBox) {
                    children.indexOf(children.lastOrNull()).let {
                        if (it != -1) {
                            children.remove(children[it])
                        }
                    }
                 }
            }
            4 -> {
                children.indexOf(children[1]).let {
                    if (it != -1) {
                        children.remove(children[it])
                    }
                }
            }
            10 -> {
                children.indexOf(children[2]).let {
                    if (it != -1) {
                        children.remove(children[it])
                    }
                }
                children.indexOf(children[1]).let {
                    if (it != -1) {
                        children.remove(children[it])
                    }
                }
            }
        }
        val itemsList = getAllNodesInParent(this)
        // The new parts choose what is built: three reuse schedule_item or add it to the current
        // block; four reuse first_scheduleItem or insert a block after the current one; ten do the
        // same for two items in two blocks.
        when(itemArray.size) {
            3 -> {
                itemsList.firstOrNull {
                    it.id == "schedule_item"
                }?.let {
                    updateScheduleBlock(it as VBox, "", "", itemArray[0], itemArray[1], itemArray[2])
                } ?: run {
                    (currentBlock as VBox).children.add(scheduleItem("schedule_item", "", itemArray[0], itemArray[1], itemArray[2]))
                }
            }
            4 -> {
                itemsList.firstOrNull {
                    it.id == "first_scheduleItem"
                }?.let {
                    updateScheduleBlock(it as VBox, itemArray[0], "", itemArray[1], itemArray[2], itemArray[3])
                } ?: run {
                    // The position is always at least 1, so addBlock inserts directly after the
                    // current block. If first_schedule_block already exists addBlock adds nothing,
                    // and the item goes into whatever block now sits at that index.
                    addBlock("first_schedule_block", currentBlockIndex + 1, false)
                    (children[currentBlockIndex + 1] as VBox).children.add(scheduleItem("first_scheduleItem", itemArray[0], itemArray[1], itemArray[2], itemArray[3]))
                }
            }
            10 -> {
                itemsList.firstOrNull {
                    it.id == "first_scheduleItem"
                }?.let {
                    updateScheduleBlock(it as VBox, if (itemArray[1].isBlank()) { itemArray[0] } else { itemArray[1] }, if(itemArray[1].isBlank()) { itemArray[1] } else { itemArray[0] }, itemArray[2], itemArray[3], itemArray[4])
                } ?: run {
                    addBlock("first_schedule_block", currentBlockIndex + 1, false)
                    (children[currentBlockIndex + 1] as VBox).children.add(scheduleItem("first_scheduleItem", itemArray[0], itemArray[2], itemArray[3], itemArray[4], itemArray[1]))
                }
                itemsList.firstOrNull {
                    it.id == "second_scheduleItem"
                }?.let {
                    updateScheduleBlock(it as VBox, if(itemArray[6].isBlank()) { itemArray[5] } else { itemArray[6] }, if(itemArray[6].isBlank()) { itemArray[6] } else { itemArray[5] }, itemArray[7], itemArray[8], itemArray[9])
                } ?: run {
                    // With the current block at index 1, the two new blocks end up at indices 2
                    // and 3.
                    addBlock("second_schedule_block", currentBlockIndex + 2, false)
                    (children[currentBlockIndex + 2] as VBox).children.add(scheduleItem("second_scheduleItem", itemArray[5], itemArray[7], itemArray[8], itemArray[9], itemArray[6]))
                }
            }
        }
    }
}
