package com.fenteno.desktop.ui.stages.main.childs.side.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.appResources.FontUtils.FONT_14
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.styles.Colors.BLUE
import com.fenteno.desktop.base.ui.styles.Colors.BLUE_PALE
import com.fenteno.desktop.base.ui.styles.Colors.GREEN
import com.fenteno.desktop.base.ui.styles.Colors.GREY_30
import com.fenteno.desktop.base.ui.styles.Colors.GREY_80
import com.fenteno.desktop.base.ui.styles.Colors.GREY_90
import com.fenteno.desktop.base.ui.styles.Colors.RED
import com.fenteno.desktop.base.ui.styles.Colors.WHITE_LIGHT
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.base.ui.controls.labels.AvatarWIthSelectableLabel
import com.fenteno.desktop.base.ui.controls.labels.AvatarWithTwoSelectableLabels
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.ui.custom.controls.labels.DoubleLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedSelectableLable
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.side.SideUtils.ICON_ANCHOR_Y
import com.fenteno.desktop.ui.stages.main.childs.side.SideUtils.INFO_ICON_ANCHOR_Y
import com.fenteno.desktop.ui.stages.main.childs.side.SideUtils.ITEM_TOP_PADDING
import com.fenteno.desktop.utils.ImageLoader
import com.fenteno.desktop.utils.getAllNodesInParent

import java.io.File
import java.io.InputStream

import javafx.animation.Transition
import javafx.application.Platform
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.ListView
import javafx.scene.image.Image
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Circle
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.util.Duration

/**
 * Side panel of stacked VBox blocks, fixed at 300 px wide. Every add method is keyed by id: a
 * second call with an existing id updates that node instead of adding a new one. Items with
 * selectable text take consecutive indices from selectableFieldsCount in call order.
 */
class SideInfo : VBoxWIthMultiSelectText() {
    /**
     * Maps a localization key to the label showing it; addMoreButton registers its label under
     * "app.more".
     */
    private val localizationLbl = HashMap<String, LightLabel>()

    init {
        styleClass.addAll("sideInfoInsertPlace")
        // Pref and max width are both 300, and width is set directly so it is already 300 before
        // the first layout pass.
        prefWidthProperty().set(300.0)
        width = 300.0
        maxWidthProperty().set(300.0)
    }

    /**
     * Adds a block to the side info.
     *
     * @param id The id of the block. If specified and already exists, the new block will not be added.
     * @param position The position index of the block in the side info. If not specified, the block will be added to the end.
     * @param isMemberList {boolean} If true, adds a "members-list" CSS class to the block.
     */
    fun addBlock(id: String? = null, position: Int? = null, isMemberList: Boolean = false) {
        // Находим блок с таким id
        val node = children.firstOrNull { it.id == id }

        // Создаем новый блок, если id не был задан или блок с таким id не найден
        if (id == null || node == null) {
            // Определяем позицию блока. Если позиция не задана или не положительна, добавляем блок в конец
            val index = if (position == null || position <= 0) children.size else position

            // Создаем новый блок
            val block = VBox().apply {
                // A null id leaves the block anonymous, so it can only be reached as the last
                // block.
                this.id = id
                styleClass.add("side-block")
                if (isMemberList) styleClass.add("members-list")

                // Добавляем стиль "first", если блок первый в списке
                if (this@SideInfo.children.size == 0)
                    // Checked before insertion, so only a block added to an empty side info is
                    // marked "first". Since a position of 0 appends, no later block can be placed
                    // ahead of it through this method.
                    styleClass.add("first")
            }

            // Добавляем блок в side info
            children.add(index, block)
        }
    }

    /**
     * Adds a button to a block.
     * @param id The ID of the button.
     * @param localizedString The localization key for the button text.
     * @param icon The icon for the button.
     * @param color The color of the button text.
     * @param linked Whether the button is display-linked.
     * @param show Whether the button is visible.
     * @param font The font of the button text.
     * @param click A callback function to be called when the button is clicked.
     * @param blockId The name of the block to which the button will be added.
     */
    fun addButton(
        id: String, localizedString: String, icon: Icon? = null, color: Color = GREY_90, linked: Boolean = false,
        show: Boolean = false, font: Font = FONT_14, click: (() -> Unit)? = null, blockId: String? = null
    ) {
        // The cast assumes the id belongs to an IconedLabel. On this path only text and visibility
        // change; icon, colour, font and click handler stay as first created.
        val existNode = checkNodeInContainer(id)
        if (existNode != null) {
            (existNode as IconedLabel).text = tr(localizedString)
            // show defaults to false, so a button stays hidden on both paths unless show = true is
            // passed.
            setVisibleAndManaged(existNode, show)
            return
        }
        val button = IconedLabel(
            tr(localizedString),
            font,
            color,
            icon,
            ITEM_TOP_PADDING,
            16.0,
            12.0,
            16.0
        )
        button.id = id
        button.styleClass.add("side_button_item")
        button.activateState(
            State.CLIPPING_TEXT,
            State.TEXT_VALIGN_CENTER,
            State.TEXT_VALIGN_TOP,
            State.TEXT_HALIGN_LEFT,
            State.ICON_HALIGN_LEFT
        )
        button.anchorYIcon = ICON_ANCHOR_Y
        if (linked) button.activateState(State.LINKED)
        if (icon == null)
            button.deActivateState(State.SHOW_ICON)
        setVisibleAndManaged(button, show)
        button.prefWidth = 299.0
        button.prefHeight = 40.0
        button.activateState(State.TEXT_HALIGN_LEFT)
        button.hoverColor = WHITE_LIGHT
        button.activeColor = GREY_30
        button.addStateChecker(button.hoverProperty(), button.pressedProperty())
        if (click != null)
            button.setOnMouseClicked { click() }

        // Added without a layout pass, unlike info items.
        addItemToBlock(blockId, false, button)
    }

    /**
     * Добавляет элемент в существующий блок или в конец последнего блока, если блок не задан.
     * @param blockId ID блока, в который нужно добавить элемент.
     * @param needLayout Флаг для указания, нужно ли обновлять макет блока после добавления элемента.
     * @param items Элементы, которые нужно добавить в блок.
     */
    private fun addItemToBlock(blockId: String?, needLayout: Boolean, vararg items: Node) {
        // Находим существующий блок, в который нужно добавить элемент.
        val existNode =
            if (blockId != null)
                // Only direct children count as blocks here, unlike item lookups.
                children.firstOrNull { it.id == blockId }
            else null

        // Если блок не найден, добавляем элемент в конец последнего блока.
        val lastCategory = (existNode ?: children.last()) as VBox

        // Добавляем элемент в блок.
        lastCategory.children.addAll(*items)

        // Если нужно обновить макет блока, вызываем метод layout().
        if (needLayout)
            // Forces a layout pass of that block at once instead of waiting for the next pulse.
            lastCategory.layout()
    }

    /**
     * Adds an info item to the VBox container.
     *
     * @param id The id of the item.
     * @param tooltip The localization key for the item's tooltip and field type name.
     * @param fieldValue The text of the item.
     * @param icon The icon for the item.
     * @param color The color of the item's text.
     * @param linked Whether the item is linked.
     * @param click The callback function to be called when the item is clicked.
     * @param clip Whether the text of the item should be clipped.
     * @param blockId The id of the block to which the item is added.
     */
    fun addInfoItem(
        id: String,
        tooltip: String?,
        fieldValue: String,
        icon: Icon? = null,
        color: Color = GREY_90,
        linked: Boolean = false,
        click: (() -> Unit)? = null,
        clip: Boolean = true,
        blockId: String? = null
    ) {
        // The cast assumes an IconedSelectableLable. An update replaces text, icon and tooltip,
        // while colour, linked, click and clip stay as first created.
        val item = checkNodeInContainer(id)
        if (item != null) {
            with(item as IconedSelectableLable) {
                text = fieldValue
                this.icon = icon
                if (tooltip != null) {
                    setLocalizedTooltip(item, tooltip)
                    fieldTypeName = tr(tooltip)
                }
                if (fieldValue.isBlank())
                    setVisibleAndManaged(item, false)
                if (text.isNotEmpty()) {
                    // Every call with non-empty text takes a fresh index from the shared counter.
                    // Selection order therefore follows the order of add and update calls, not the
                    // position in the panel.
                    fieldIndex = selectableFieldsCount
                    selectableFieldsCount += 1
                }
                return
            }
        }
        val infoItem = IconedSelectableLable(
            fieldValue,
            FONT_14,
            color,
            icon,
            ITEM_TOP_PADDING,
            16.0,
            12.0,
            16.0
        )
        infoItem.id = id
        if (infoItem.text.isNotEmpty())
            infoItem.needMultiLineSelection = true
        if (tooltip != null)
            infoItem.fieldTypeName = tr(tooltip)
        infoItem.styleClass.add("side_info_item")
        infoItem.activateState(
            State.TEXT_VALIGN_CENTER,
            State.TEXT_VALIGN_TOP,
            State.TEXT_HALIGN_LEFT,
            State.ICON_HALIGN_LEFT
        )
        infoItem.anchorYIcon = ICON_ANCHOR_Y
        if (clip) infoItem.activateState(State.CLIPPING_TEXT)
        if (icon == null) infoItem.deActivateState(State.SHOW_ICON)
        infoItem.prefWidth = 299.0
        infoItem.prefHeight = 40.0
        if (fieldValue.isBlank())
            setVisibleAndManaged(infoItem, false)
        if (linked) infoItem.activateState(State.LINKED)
        if (click != null) {
            infoItem.addStateChecker(infoItem.hoverProperty(), infoItem.pressedProperty())
            // click runs only for linked items, while hover and pressed tracking is registered
            // whenever a click is given.
            infoItem.setOnMouseClicked { if (linked) click() }
        }
        if (tooltip != null)
            setLocalizedTooltip(infoItem, tooltip)

        addItemToBlock(blockId, true, infoItem)
        if (infoItem.text.isNotEmpty()) {
            infoItem.fieldIndex = selectableFieldsCount
            selectableFieldsCount += 1
        }
    }

    /**
     * Adds a description item to the VBox container.
     *
     * @param id The id of the description item.
     * @param tooltip The localization key for the description item's tooltip and field type name.
     * @param fieldValue The text of the description item.
     * @param icon The icon for the description item.
     * @param color The color of the description item's text.
     * @param blockId The id of the block to which the item is added.
     */
    fun addDescriptionItem(
        id: String,
        tooltip: String?,
        fieldValue: String,
        icon: Icon? = null,
        color: Color = GREY_90,
        blockId: String? = null
    ) {
        val item = checkNodeInContainer(id)
        if (item != null) {
            with(item as IconedSelectableLable) {
                text = fieldValue
                this.icon = icon

                if (tooltip != null) {
                    setLocalizedTooltip(item, tooltip)
                    fieldTypeName = tr(tooltip)
                }
                if (fieldValue.isBlank())
                    setVisibleAndManaged(item, false)
                if (text.isNotEmpty()) {
                    fieldIndex = selectableFieldsCount
                    selectableFieldsCount += 1
                }
                return
            }
        }
        val descriptionItem = IconedSelectableLable(
            fieldValue,
            FONT_14,
            color,
            icon,
            ITEM_TOP_PADDING,
            16.0,
            12.0,
            16.0
        )
        descriptionItem.id = id
        if (descriptionItem.text.isNotEmpty())
            descriptionItem.needMultiLineSelection = true
        if (tooltip != null) {
            descriptionItem.fieldTypeName = tr(tooltip)
            setLocalizedTooltip(descriptionItem, tooltip)
        }
        descriptionItem.styleClass.add("side_info_item")
        descriptionItem.activateState(State.TEXT_VALIGN_TOP, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_LEFT)
        if (icon == null) descriptionItem.deActivateState(State.SHOW_ICON)
        // Only the width is fixed, so a description can grow to as many lines as its text needs.
        descriptionItem.prefWidth = 299.0
        descriptionItem.anchorYIcon = INFO_ICON_ANCHOR_Y
        if (fieldValue.isBlank())
            setVisibleAndManaged(descriptionItem, false)
        addItemToBlock(blockId, true, descriptionItem)
        if (descriptionItem.text.isNotEmpty()) {
            descriptionItem.fieldIndex = selectableFieldsCount
            selectableFieldsCount += 1
        }

    }

    /**
     * Adds an avatar with a name field to the side info panel.
     *
     * @param id the id of the field.
     * @param key the key of the entity associated with the field.
     * @param avatar the avatar image associated with the entity.
     * @param name the name of the entity associated with the field.
     * @param fieldName the field name.
     * @param blockId the id of the block to which the field is added.
     */
    fun addAvatarWithName(
        id: String,
        key: String,
        avatar: String,
        name: String,
        fieldName: String,
        blockId: String? = null
    ) {
        val item = checkNodeInContainer(id)
        val memberInfoItem = if (item != null) {
            (item as AvatarWIthSelectableLabel).setModel(key, name, avatar, fieldName)
            item
        } else {
            val memberInfoPanel = AvatarWIthSelectableLabel(299.0, 72.0, 12.0).apply {
                this.id = id
                setModel(key, name, avatar, fieldName)
                fieldTypeName = fieldName
                // Follows the same press rules as responsible persons, but the handler is set only
                // when the item is created.
                doOnMousePressed = { index, event ->
                    if (!event.isSecondaryButtonDown) {
                        this@SideInfo.clearAllSelection()
                        this@SideInfo.getContextMenu()?.hide()
                    } else {
                        if (!hasSelection())
                            this@SideInfo.clearAllSelection()
                        this@SideInfo.getContextMenu(this).show(this, event.screenX, event.screenY)
                    }
                    this@SideInfo.startSelectNodeIndex = index
                }
            }
            addItemToBlock(blockId, false, memberInfoPanel)
            memberInfoPanel
        }
        // Runs on both the create and update paths, so every call consumes one selection index.
        memberInfoItem.selectableFieldIndex = selectableFieldsCount
        selectableFieldsCount += 1
    }

    /**
     * Adds a responsible person entry to the side info panel.
     *
     * @param id The id of the responsible person entry.
     * @param key The key of the responsible person.
     * @param avatar The avatar image of the responsible person entry.
     * @param name The name of the responsible person entry.
     * @param post The post of the responsible person.
     * @param blockId The id of the block to which the entry is added.
     */
    fun addResponsiblePerson(
        id: String,
        key: String,
        avatar: String,
        name: String,
        post: String,
        blockId: String? = null
    ) {
        val item = checkNodeInContainer(id)
        val responsiblePerson =
            if (item != null) {
                (item as AvatarWithTwoSelectableLabels).setModel(key, name, post, avatar)
                item
            } else {
                AvatarWithTwoSelectableLabels(299.0, 72.0, 12.0).apply {
                    this.id = id

                    setModel(key, name, post, avatar)
                    addItemToBlock(blockId, false, this)
                }
            }
        // A responsible person holds two selectable labels, name and post, so it reserves two
        // consecutive indices. With the counter at 5 this entry takes 5 and 6, and the next item
        // starts at 7.
        responsiblePerson.fieldIndex = selectableFieldsCount
        selectableFieldsCount += 2
        // The handler is reassigned on every call, including updates. A primary press clears all
        // selection in the side info and hides its context menu. A secondary press keeps a
        // selection made inside this entry, otherwise clears it, and then opens the menu at the
        // pointer. startSelectNodeIndex records where a drag selection starts.
        responsiblePerson.doOnMousePressed = { index, event ->
            if (!event.isSecondaryButtonDown) {
                clearAllSelection()
                getContextMenu()?.hide()
            } else {
                if (!responsiblePerson.hasSelection())
                    clearAllSelection()
                getContextMenu(responsiblePerson).show(responsiblePerson, event.screenX, event.screenY)
            }
            startSelectNodeIndex = index
        }
    }

    /**
     * Adds a group name setting block to the side panel.
     *
     * @param id the unique identifier for the setting block
     * @param name the name of the group
     * @param avatar the avatar of the group
     * @param click a lambda function called when the avatar is clicked
     * @param nameChangeEvent a lambda function to change the group name
     * @param enabled a boolean indicating whether the group name is editable
     * @param blockId the id of the block to which the setting block is added
     */
    fun addGroupNameSettingBlock(
        id: String,
        name: String,
        avatar: String,
        click: () -> Unit,
        nameChangeEvent: (String) -> Unit,
        enabled: Boolean = true,
        blockId: String? = null
    ) {
        val existBlock = checkNodeInContainer(id)
        if (existBlock != null) {
            (existBlock as TextField).apply {
                text = name
                isDisable = !enabled
                createContextMenu()
            }
            drawConferenceSettingsAvatar(avatar)
            val imageCanvas = checkNodeInContainer("image_canvas")
            if (imageCanvas != null) {
                val g = (imageCanvas as Canvas).graphicsContext2D
                loadImage(avatar, g, imageCanvas.getWidth())
                return
            }
        }
        val panel = AnchorPane().apply {
            styleClass.add("settings-avatar-name-panel")
        }
        // Mouse-transparent so the caption never takes clicks.
        val lbl = Text(tr("chat.side_conference_settings_name")).apply {
            fill = GREY_80
            isMouseTransparent = true
            styleClass.addAll("text", "size-14", "medium", "setting-conference-name")
        }
        val groupNameField = TextField(200).apply {
            this.id = id
            text = name
            styleClass.addAll("setting-conference-name-field")
            onTextChangedAfterValidation { _, newValue -> nameChangeEvent(newValue) }
            isDisable = !enabled
            createContextMenu()
        }
        val canvas = Canvas().apply {
            // Fixed id, so the update path and drawConferenceSettingsAvatar find the canvas by it;
            // there is one such canvas per side info.
            setId("image_canvas")
            setWidth(48.0)
            setHeight(48.0)
            val gc = graphicsContext2D
            // Round clip centred in the canvas: for 48 × 48 the circle sits at (24, 24) with
            // radius 24.
            clip = Circle(getWidth() / 2, getWidth() / 2, getWidth() / 2)
            setOnMouseClicked { click() }
            setOnMouseEntered { cursor = Cursor.HAND }
            setOnMouseExited { cursor = Cursor.DEFAULT }
            loadImage(avatar, gc, getWidth())
        }
        // The canvas spans x 16–64. The caption and field start at 76, leaving a 12 px gap, and
        // the field stops 16 px from the right edge.
        AnchorPane.setLeftAnchor(canvas, 16.0)
        AnchorPane.setTopAnchor(canvas, 12.0)
        AnchorPane.setTopAnchor(lbl, 8.0)
        AnchorPane.setLeftAnchor(lbl, 76.0)
        AnchorPane.setTopAnchor(groupNameField, 29.0)
        AnchorPane.setLeftAnchor(groupNameField, 76.0)
        AnchorPane.setRightAnchor(groupNameField, 16.0)
        panel.children.addAll(canvas, lbl, groupNameField)
        addItemToBlock(blockId, false, panel)
    }

    /**
     * Создает кнопку со счетчиком элементов
     * @param id - id кнопки
     * @param tooltip - ключ локализации подсказки
     * @param count - количество элементов (для выбора правильной формы слова)
     * @param click - функция, вызываемая по нажатию на кнопку
     * @param icon - иконка кнопки
     * @param numeral - тип элементов
     * @param blockId - id блока, в который добавляется кнопка
     * */

    fun addNumericButton(
        id: String,
        tooltip: String? = "",
        count: Int,
        click: () -> Unit,
        icon: Icon? = null,
        numeral: NUMERAL = NUMERAL.FILES,
        blockId: String? = null
    ) {
        // The update path changes only the tooltip and text; icon and click keep their first
        // values.
        val existBlock = checkNodeInContainer(id)
        if (existBlock != null) {
            with(existBlock as IconedLabel) {
                if (tooltip != null)
                    setLocalizedTooltip(existBlock, tooltip)
                text = wordEnded(count, numeral)
                return
            }
        }
        val counterLabel = IconedLabel(
            wordEnded(count, numeral),
            FONT_14,
            GREY_90,
            icon,
            ITEM_TOP_PADDING,
            16.0,
            12.0,
            16.0
        )
        counterLabel.id = id
        counterLabel.styleClass.add("side_numeric_button_item")
        counterLabel.activateState(
            State.CLIPPING_TEXT,
            State.TEXT_VALIGN_CENTER,
            State.TEXT_HALIGN_LEFT,
            State.ICON_HALIGN_LEFT
        )
        counterLabel.anchorYIcon = ICON_ANCHOR_Y
        if (icon == null) counterLabel.deActivateState(State.SHOW_ICON)
        counterLabel.prefWidth = 299.0
        counterLabel.prefHeight = 40.0
        counterLabel.hoverColor = WHITE_LIGHT
        counterLabel.activeColor = GREY_30
        counterLabel.isManaged = counterLabel.isVisible
        counterLabel.addStateChecker(counterLabel.hoverProperty(), counterLabel.pressedProperty())
        counterLabel.setOnMouseClicked { click() }
        if (tooltip != null)
            setLocalizedTooltip(counterLabel, tooltip)
        counterLabel.text = wordEnded(count, numeral)

        setVisibleAndManaged(counterLabel, true)
        addItemToBlock(blockId, false, counterLabel)
    }

    /**
     * Adds a label to the side panel for displaying the count of members in a group.
     *
     * @param id          the unique identifier for the label
     * @param txt     the text to display on the label
     * @param click   a callback function to be invoked when the label is clicked (optional)
     * @param canAdd     whether members can be added to the group
     * @param icon an icon to display on the label (optional)
     * @param blockId the id of the block to which the label is added
     */
    fun addCountMembersLbl(
        id: String,
        txt: String,
        click: (() -> Unit)? = null,
        canAdd: Boolean,
        icon: Icon? = null,
        blockId: String? = null
    ) {
        // Only the text is updated; canAdd, click and icon keep their first values.
        val item = checkNodeInContainer(id)
        if (item != null) {
            (item as IconedLabel).apply {
                text = txt
            }
            return
        }
        val label = IconedLabel(
            txt,
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            GREY_90,
            icon,
            ITEM_TOP_PADDING,
            9.0,
            12.0,
            16.0
        ).apply {
            this.id = id
            styleClass.add("side_member_count_item")
            prefWidth = 298.0
            activateState(
                State.ICON_VALIGN_CENTER,
                State.ICON_HALIGN_RIGHT,
                State.TEXT_VALIGN_CENTER,
                State.TEXT_HALIGN_LEFT
            )
            prefHeight = 40.0
            hoverColor = WHITE_LIGHT
            activeColor = GREY_30
            addStateChecker(hoverProperty(), pressedProperty())
        }
        if (!canAdd) {
            label.isMouseTransparent = true
            label.deActivateState(State.SHOW_ICON)
        }
        // canAdd controls both the icon and whether the label receives mouse events. With canAdd
        // false, a given click handler is attached but cannot fire.
        if (canAdd) {
            label.isMouseTransparent = false
            label.activateState(State.SHOW_ICON)
        } else {
            label.isMouseTransparent = true
            label.deActivateState(State.SHOW_ICON)
        }
        label.text = txt
        if (click != null)
            label.setOnMouseClicked { click() }

        addItemToBlock(blockId, false, label)
    }

    /**
     * Adds a toggle switch item to the settings list.
     *
     * @param ids The ids of the name label, the switch and the info label.
     * @param name The localization key for the switch item's text.
     * @param state Whether the switch item is checked (true) or unchecked (false).
     * @param enabled Whether the switch item is enabled (true) or disabled (false).
     * @param click The action to be performed when the switch item is clicked.
     * @param localizedTextOn The localization key for the text displayed when the switch item is on.
     * @param localizedTextOff The localization key for the text displayed when the switch item is off.
     * @param icon The icon of the switch item.
     * @param show If not null, sets the visibility of the switch item.
     * @param blockId The id of the block to which the item is added.
     */
    fun addSwitchItem(
        ids: Triple<String, String, String>,
        name: String,
        state: Boolean,
        enabled: Boolean = true,
        click: (Boolean) -> Boolean,
        localizedTextOn: String = "",
        localizedTextOff: String = "",
        icon: Icon? = null,
        show: Boolean? = null,
        blockId: String? = null
    ) {
        // Each of the three ids is looked up on its own and any node found is updated. New nodes
        // are built only when none of the three exists.
        val (iconedLabelId, tgButtonId, infoLabelId) = ids
        var existNodes = false
        val allNodes = getAllNodesInParent(this)
        var checkedItem = allNodes
            .firstOrNull { it.id == iconedLabelId }
        if (checkedItem != null) {
            (checkedItem as IconedLabel).text = tr(name)
            existNodes = true
        }
        checkedItem = allNodes
            .firstOrNull { it.id == tgButtonId }
        if (checkedItem != null) {
            (checkedItem as ToggleSwitch).apply {
                isEnabled = enabled
                isDisable = !enabled
                setState(state)
            }
            existNodes = true
        }
        checkedItem = allNodes
            .firstOrNull { it.id == infoLabelId }
        if (checkedItem != null) {
            (checkedItem as LightLabel).text = if (state) tr(localizedTextOn) else tr(localizedTextOff)
            existNodes = true
        }
        if (!existNodes) {
            val lblName = IconedLabel(
                tr(name),
                FONT_14,
                GREY_90,
                icon,
                ITEM_TOP_PADDING,
                0.0,
                0.0,
                16.0,
            ).apply {
                this.id = iconedLabelId
                styleClass.add("side_switch_label")
                activateState(
                    State.CLIPPING_TEXT,
                    State.TEXT_VALIGN_CENTER,
                    State.TEXT_VALIGN_TOP,
                    State.TEXT_HALIGN_LEFT,
                    State.ICON_HALIGN_LEFT
                )
                prefWidth = 298.0
                isMouseTransparent = true
            }

            val tgButton = ToggleSwitch(state, enabled).apply {
                this.id = tgButtonId
                styleClass.add("side_switch_item")
                // StackPane centres its children, so the switch is shifted 119 px right of centre
                // rather than anchored to an edge.
                translateX = 119.0
                isEnabled = enabled
                isDisable = !enabled
            }

            val lbl = LightLabel(
                if (state)
                    tr(localizedTextOn)
                else
                    tr(localizedTextOff),
                FONT_14,
                GREY_80,
                0.0, 16.0, 12.0, 52.0
            ).apply {
                this.id = infoLabelId
                prefWidth = 298.0
                isMouseTransparent = true
            }

            val labelButtonContainer = StackPane(lblName, tgButton).apply { id = "label_button_container" }
            addItemToBlock(blockId, true, labelButtonContainer, lbl)
            // The switch ignores the mouse, so every click goes to the container handler below.
            // That handler passes the toggled value to click and applies whatever click returns,
            // so returning the current state keeps the switch as it was.
            tgButton.isMouseTransparent = true
            tgButton.setState(state)
            // The on/off keys captured here are those of the creating call.
            tgButton.stateProperty().addListener { _, _, newValue ->
                lbl.text = if (newValue)
                    tr(localizedTextOn)
                else
                    tr(localizedTextOff)
            }
            labelButtonContainer.setOnMouseClicked {
                if (tgButton.isEnabled)
                    tgButton.setState(click(!tgButton.stateProperty().get()))
            }
        }
        // Видимость применяется к узлам, найденным до добавления новых
        if (show != null) {
            checkedItem = allNodes
                .firstOrNull { it.id == "label_button_container" }
            if (checkedItem != null)
                setVisibleAndManaged(checkedItem, show)

            checkedItem = allNodes
                .firstOrNull { it.id == infoLabelId }
            if (checkedItem != null)
                setVisibleAndManaged(checkedItem, show)
        }
    }

    /**
     * Добавляет или обновляет блок рабочего графика
     * Дни недели . Время работы
     **/

    fun addScheduleBlock(
        items: String, blockId: String? = null
    ) {
        // oldItem is null here, so createBlock removes nothing and only adds or updates schedule
        // items.
        createBlock(blockId, null, items)
        layout()
    }


    /**
     * Only rows that already exist are updated, and each updated row takes a fresh selection
     * index.
     */
    private fun updateScheduleBlock(
        scheduleItem: VBox,
        nameLeft: String, nameRight: String,
        workingDaysStr: String, workingTimeStr: String, workDaysLocalization: String
    ) {
        scheduleItem.children.firstOrNull { it.id == "line_name" }?.let {
            (it as DoubleLabel).apply {
                leftText = nameLeft
                rightText = nameRight
                fieldIndex = selectableFieldsCount
                selectableFieldsCount += 1
            }
        }
        scheduleItem.children.firstOrNull { it.id == "line_days" }?.let {
            (it as IconedSelectableLable).apply {
                fieldTypeName = tr("chat.side_support_line_working_days")
                text = workingDaysStr
                fieldIndex = selectableFieldsCount
                selectableFieldsCount += 1
            }
        }
        scheduleItem.children.firstOrNull { it.id == "line_time" }?.let {
            (it as IconedSelectableLable).apply {
                fieldTypeName = tr("chat.side_support_line_working_time")
                icon =
                    if (workDaysLocalization == tr("chat.side_support_line_schedule_work_time_open"))
                        Icons.get("side-available-spec")
                    else Icons.get("side-not-available-spec")
                text = workingTimeStr
                textColor =
                    if (workDaysLocalization == tr("chat.side_support_line_schedule_work_time_open"))
                        GREEN
                    else GREY_80
                fieldIndex = selectableFieldsCount
                selectableFieldsCount += 1
            }
        }
    }

    fun addScheduleSeparateBlock(
        items: String
    ) {
        // Sections are separated by a blank line. Three parts are days, time and the open/closed
        // text, and four put a line name first. Ten parts are two schedules of five each: name,
        // numeral, days, time, open/closed. "A\n\nB\n\nC" splits into three parts. Any other count
        // leaves the panel unchanged.
        val localizationSchedule = items.split("\n\n")

        val allNotes = getAllNodesInParent(this)

        when (localizationSchedule.size) {
            3 -> {
                val flag = allNotes.firstOrNull { it.id == "schedule_item" }
                if (flag != null) {
                    with(flag as VBox) {
                        updateScheduleBlock(
                            this,
                            "",
                            "",
                            localizationSchedule[0],
                            localizationSchedule[1],
                            localizationSchedule[2]
                        )
                    }
                } else {
                    // addBlock ignores an id that already exists, so the item lands in the present
                    // schedule_block when there is one.
                    addBlock("schedule_block")
                    addItemToBlock(
                        "schedule_block",
                        false,
                        scheduleItem(
                            "schedule_item",
                            "",
                            localizationSchedule[0],
                            localizationSchedule[1],
                            localizationSchedule[2]
                        )
                    )
                }
            }
            4 -> {
                val flag = allNotes.firstOrNull { it.id == "schedule_item" }
                if (flag != null) {
                    with(flag as VBox) {
                        updateScheduleBlock(
                            this,
                            localizationSchedule[0],
                            "",
                            localizationSchedule[1],
                            localizationSchedule[2],
                            localizationSchedule[3]
                        )
                    }
                } else {
                    addBlock("schedule_block")
                    addItemToBlock(
                        "schedule_block",
                        false,
                        scheduleItem(
                            "schedule_item",
                            localizationSchedule[0],
                            localizationSchedule[1],
                            localizationSchedule[2],
                            localizationSchedule[3]
                        )
                    )
                }
            }
            10 -> {
                val flag = allNotes.firstOrNull { it.id == "first_scheduleItem" }
                if (flag != null) {
                    with(flag as VBox) {
                        // With a numeral, the numeral goes left and the name right. Without one,
                        // the name goes left and the right side stays empty, matching the row
                        // scheduleItem builds. Parts ["Line", "2", …] give "2" | "Line"; ["Line",
                        // "", …] give "Line" | "".
                        updateScheduleBlock(
                            this,
                            localizationSchedule[1].ifBlank { localizationSchedule[0] },
                            if (localizationSchedule[1].isBlank()) localizationSchedule[1] else localizationSchedule[0],
                            localizationSchedule[2], localizationSchedule[3], localizationSchedule[4]
                        )
                    }
                } else {
                    addBlock("first_schedule_block")
                    addItemToBlock(
                        "first_schedule_block",
                        false,
                        scheduleItem(
                            "first_scheduleItem",
                            localizationSchedule[0],
                            localizationSchedule[2], localizationSchedule[3], localizationSchedule[4],
                            localizationSchedule[1]
                        )
                    )
                }

                val flag2 = allNotes.firstOrNull { it.id == "second_scheduleItem" }
                if (flag2 != null) {
                    with(flag2 as VBox) {
                        updateScheduleBlock(
                            this,
                            (localizationSchedule[6]).ifBlank { (localizationSchedule[5]) },
                            if (localizationSchedule[6].isBlank()) localizationSchedule[6] else localizationSchedule[5],
                            localizationSchedule[7], localizationSchedule[8], localizationSchedule[9]
                        )
                    }
                } else {
                    addBlock("second_schedule_block")
                    addItemToBlock(
                        "second_schedule_block",
                        false,
                        scheduleItem(
                            "second_scheduleItem",
                            localizationSchedule[5],
                            localizationSchedule[7], localizationSchedule[8], localizationSchedule[9],
                            localizationSchedule[6]
                        )
                    )
                }

            }
        }
    }


    /**
     * Builds one schedule VBox whose id is name. A row is added only for non-blank text, so a
     * schedule with an empty counterPartName has no name row. The row ids line_name, line_days and
     * line_time are what updateScheduleBlock looks up, and a row skipped here is not created later
     * by an update.
     */
    private fun scheduleItem(
        name: String, counterPartName: String,
        daysString: String, timeString: String = "", workTime: String = "",
        lineNumeral: String = ""
    ): VBox {
        val scheduleBlock = VBox().apply {
            styleClass.add("schedule-item")
            id = name
        }
        if (counterPartName.isNotBlank()) {
            // With a numeral, the numeral goes left in the regular font and the name right in
            // medium. Without one, the name goes left in medium grey and the right side stays
            // empty.
            scheduleBlock.children.add(
                DoubleLabel(
                    leftText = if (lineNumeral.isBlank()) counterPartName else lineNumeral,
                    rightText = if (lineNumeral.isBlank()) lineNumeral else counterPartName,
                    leftFont = if (lineNumeral.isBlank())
                        FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0) else FONT_14,
                    rightFont = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                    leftColor = if (lineNumeral.isBlank()) GREY_80 else GREY_90,
                    rightColor = GREY_80,
                    height = 12.0,
                    leftIndent = 16.0,
                    topIndent = 12.0,
                    rightIndent = 16.0
                ).apply {
                    this.id = "line_name"
                    activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_LEFT)
                    this.prefWidth = 298.0
                    this.prefHeight = 40.0
                    // Both sides are non-empty only when a numeral was given, so a name row
                    // without a numeral takes no selection index.
                    if (leftText.isNotEmpty() && rightText.isNotEmpty()) {
                        needMultiLineSelection = true
                        fieldIndex = selectableFieldsCount
                        selectableFieldsCount += 1
                    }
                })
        }
        if (daysString.isNotBlank()) {
            scheduleBlock.children.add(
                IconedSelectableLable(
                    daysString, FONT_14, GREY_90, Icons.get("side-calendar"),
                    12.0, 16.0, 12.0, 16.0
                ).apply {
                    this.id = "line_days"
                    if (text.isNotEmpty()) {
                        needMultiLineSelection = true
                        fieldIndex = selectableFieldsCount
                        selectableFieldsCount += 1
                    }
                    activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_LEFT)
                    this.prefWidth = 298.0
                    this.prefHeight = 40.0
                    setLocalizedTooltip(this, "chat.side_support_line_working_days")
                    this.fieldTypeName = tr("chat.side_support_line_working_days")
                })
        }
        if (timeString.isNotBlank()) {
            val isOpen = workTime == tr("chat.side_support_line_schedule_work_time_open")
            scheduleBlock.children.add(
                IconedSelectableLable(
                    timeString, FONT_14,
                    if (isOpen) GREEN else GREY_80,
                    if (isOpen) Icons.get("side-available-spec") else Icons.get("side-not-available-spec"),
                    12.0, 16.0, 12.0,
                    16.0
                ).apply {
                    this.activateState(State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_LEFT)
                    this.prefWidth = 298.0
                    this.prefHeight = 40.0
                    this.id = "line_time"
                    if (text.isNotEmpty()) {
                        needMultiLineSelection = true
                        fieldIndex = selectableFieldsCount
                        selectableFieldsCount += 1
                    }
                    setLocalizedTooltip(this, "chat.side_support_line_working_time")
                    fieldTypeName = tr("chat.side_support_line_working_time")
                })
        }
        return scheduleBlock
    }

    fun addCustomBlock(list: List<Triple<String, String, ParameterColor>>, blockId: String? = null) {
        val parameterBox = VBox().apply { id = "custom_parameters_block" }
        val partBox = (if (blockId != null)
            children.firstOrNull { it.id == blockId }
        else null) as VBox?
        // Удаляем предыдущий блок параметров из найденного блока
        partBox?.children?.removeIf { it.id == "custom_parameters_block" }
        (partBox ?: children.last() as VBox).children.add(parameterBox)
        // Runs after parameterBox is in the tree, because addDoubleLabel finds its target block by
        // the box's id. Labels are named custom_parameter_0, custom_parameter_1 and so on, so a
        // label with the same index still in the panel is updated instead of added.
        createParametersBlock(list, parameterBox)
    }

    /**
     * No existence check is made, so each call adds block again under the given id.
     */
    fun addCustomBlock(id: String, block: Node, blockId: String? = null) {
        val partBox = (if (blockId != null)
            children.firstOrNull { it.id == blockId }
        else null) as VBox?
        block.id = id
        (partBox ?: children.last() as VBox).children.addAll(block)
    }

    /**
     * When the id already exists, block is not attached and doIfFound runs instead.
     */
    fun addListViewBlock(id: String, block: ListView<*>, blockId: String? = null, doIfFound: () -> Unit) {
        val existNode = checkNodeInContainer(id)
        if (existNode == null) {
            val partBox = if (blockId != null)
                children.firstOrNull { it.id == blockId }
            else null
            val box = (partBox ?: children.last()) as VBox
            block.id = id
            box.children.addAll(block)
        } else doIfFound()
    }

    private fun createParametersBlock(
        parameters: List<Triple<String, String, ParameterColor>>,
        parent: Pane
    ) {
        parameters.forEachIndexed { index, triple ->
            val id = "custom_parameter_$index"
            val (parameter, settingName, color) = triple
            // Any other ParameterColor is shown grey.
            val color1 = when (color) {
                ParameterColor.GREEN -> GREEN
                ParameterColor.ORANGE -> Colors.ORANGE
                ParameterColor.BLUE -> BLUE
                ParameterColor.RED -> RED
                else -> GREY_80
            }
            addDoubleLabel(
                id,
                parameter,
                settingName,
                color1,
                parent.getId()
            )
        }
    }

    enum class NUMERAL { FILES, TASKS, HINTS, RESPONSIBLES, GROUP }

    /**
     * Picks the word form by the one/few/many plural split used for Russian. n1 is the last two
     * digits and n2 the last digit. The first form applies when the last digit is 1 but the last
     * two are not 11, so 1, 21 and 101 qualify while 11 and 111 do not. The second applies for
     * last digits 2–4 except 12–14, so 22 and 34 qualify but 13 does not. Everything else,
     * including 0 and 5–20, takes the last branch. Kotlin's % keeps the sign, so -1 gives n2 = -1
     * and falls to the last branch.
     */
    private fun wordEnded(integer: Int, numeric: NUMERAL = NUMERAL.FILES): String {
        val n1 = integer % 100
        val n2 = n1 % 10
        // Only RESPONSIBLES changes key between the three branches and receives the count. The
        // other kinds resolve to the same key in every branch.
        return if (n2 == 1 && n1 != 11) {
            when (numeric) {
                NUMERAL.FILES -> tr("chat.side_file")
                NUMERAL.TASKS -> tr("chat.side_requests")
                NUMERAL.RESPONSIBLES -> tr("chat.side_responsibles", integer)
                NUMERAL.GROUP -> tr("chat.side_corporategroup")
                NUMERAL.HINTS -> tr("chat.context_menu_hints")
            }
        } else if (n2 in intArrayOf(2, 3, 4) && (n1 !in intArrayOf(12, 13, 14))) {
            when (numeric) {
                NUMERAL.FILES -> tr("chat.side_file")
                NUMERAL.TASKS -> tr("chat.side_requests")
                NUMERAL.RESPONSIBLES -> tr("chat.side_responsibles_nodouble", integer)
                NUMERAL.GROUP -> tr("chat.side_corporategroup")
                NUMERAL.HINTS -> tr("chat.context_menu_hints")
            }
        } else {
            when (numeric) {
                NUMERAL.FILES -> tr("chat.side_file")
                NUMERAL.TASKS -> tr("chat.side_requests")
                NUMERAL.RESPONSIBLES -> tr("chat.side_responsibles_double", integer)
                NUMERAL.GROUP -> tr("chat.side_corporategroup")
                NUMERAL.HINTS -> tr("chat.context_menu_hints")
            }
        }
    }

    /**
     * Adds a double label item to the VBox container.
     *
     * @param id The id of the item.
     * @param leftText The text of the left label.
     * @param rightText The text of the right label.
     * @param rightColor The color of the right label.
     * @param blockId The id of the block to which the item is added.
     */
    fun addDoubleLabel(
        id: String, leftText: String, rightText: String, rightColor: Color = GREY_80, blockId: String? = null
    ) {
        val item = checkNodeInContainer(id)
        val existDoubleLabel =
            if (item != null) {
                (item as DoubleLabel).apply {
                    this.leftText = leftText
                    this.rightText = rightText

                    if (rightText.isBlank())
                        setVisibleAndManaged(item, false)
                }
                item
            } else {
                DoubleLabel(
                    leftText = leftText,
                    rightText = rightText,
                    leftFont = FONT_14,
                    rightFont = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                    rightColor = rightColor,
                    height = 12.0,
                    leftIndent = 16.0,
                    topIndent = 12.0,
                    rightIndent = 16.0
                ).apply {
                    this.id = id
                    if (leftText.isNotEmpty() && rightText.isNotEmpty())
                        needMultiLineSelection = true
                    activateState(State.TEXT_VALIGN_TOP)
                    prefWidth = 298.0
                    prefHeight = 40.0
                    if (rightText.isBlank())
                        setVisibleAndManaged(this, false)

                    needMultiLineSelection = true
                    // Searches through getAllNodesInParent, so a nested box such as
                    // custom_parameters_block can be the target, not just a top-level block.
                    val findPart = if (blockId != null)
                        getAllNodesInParent(this@SideInfo).firstOrNull { it.id == blockId }
                    else null

                    ((findPart ?: this@SideInfo.children.last()) as VBox).children.add(this)
                }
            }
        // Only labels with both sides filled are selectable and take an index.
        if (existDoubleLabel.leftText.isNotEmpty() && existDoubleLabel.rightText.isNotEmpty()) {
            existDoubleLabel.fieldIndex = selectableFieldsCount
            selectableFieldsCount += 1
        }
    }

    /**
     * Adds a "More" button to a "Info" menu.
     *
     * @param id The id of the "More" button.
     * @param click The function to be called when the "More" button is clicked.
     * @param link If null or blank, the "More" button will be hidden.
     * @param blockId The id of the block to which the button is added.
     */
    fun addMoreButton(id: String, click: () -> Unit, link: String? = null, blockId: String? = null) {

        val existNode = checkNodeInContainer(id)

        if (existNode != null) {
            // Visible only for a non-blank link; null or blank hides it. The update path changes
            // visibility only.
            setVisibleAndManaged(existNode, link?.isNotBlank() == true)
        } else {
            val moreLink = LightLabel(
                tr("app.more"),
                FONT_14,
                BLUE,
                12.0,
                16.0,
                12.0,
                52.0
            ).apply {
                this.id = id
                prefWidth = 298.0
                prefHeight = 40.0
                activateState(
                    State.CLIPPING_TEXT,
                    State.TEXT_VALIGN_CENTER,
                    State.TEXT_HALIGN_LEFT,
                    State.LINKED
                )
                setOnMouseClicked { click() }
            }
            // Registered under its localization key.
            localizationLbl["app.more"] = moreLink
            setVisibleAndManaged(moreLink, link?.isNotBlank() == true)
            addItemToBlock(blockId, false, moreLink)
        }
    }

    /**
     * Draws a conference settings avatar on the canvas.
     * @param newAvatar Avatar of group, loaded if not null
     * @param image InputStream from Picture Select menu, drawn if not null
     */
    fun drawConferenceSettingsAvatar(newAvatar: String? = null, image: InputStream? = null) {
        // Does nothing until the settings panel holding "image_canvas" has been built.
        val imageCanvas = checkNodeInContainer("image_canvas")
        if (imageCanvas != null) {
            with(imageCanvas as Canvas) {
                if (newAvatar != null)
                    loadImage(newAvatar, graphicsContext2D, width)
                if (image != null) {
                    graphicsContext2D.clearRect(0.0, 0.0, width, height)
                    // Scaled into the canvas with the aspect ratio kept and smoothing on. A
                    // non-square picture fills one axis and is drawn from the top-left corner.
                    graphicsContext2D.drawImage(
                        Image(
                            image, width, height,
                            true, true
                        ),
                        0.0,
                        0.0
                    )
                }
            }
        }
    }

    /**
     * Looks through getAllNodesInParent rather than only the direct children. The first match
     * wins, so ids must not repeat across blocks.
     */
    private fun checkNodeInContainer(id: String): Node? =
        getAllNodesInParent(this)
            .firstOrNull { it.id == id }

    /**
     * Draws into a width × width square. A blank logo paints the placeholder at once. Otherwise
     * the square is cleared now and filled when the loader calls back.
     */
    private fun loadImage(logo: String, g: GraphicsContext, width: Double) {
        var image: Image? = null
        if (logo.isNotBlank()) {
            g.clearRect(0.0, 0.0, width, width)
            ImageLoader.get(
                null,
                logo,
                width,
                true,
                false, false, object : ImageLoadCallback {
                    override fun callback(
                        imagePath: String, file: File, isLoaded: Boolean,
                        loadedImage: Image?, isDeleted: Boolean
                    ) {
                        // The callback may come from a loader thread, so drawing is moved to the
                        // FX application thread, where a shown canvas must be changed.
                        Platform.runLater {
                            if (loadedImage != null)
                                image = loadedImage
                            if (isLoaded) {
                                g.drawImage(
                                    image,
                                    0.0, 0.0,
                                    width,
                                    width
                                )
                            } else {
                                g.fill = BLUE_PALE
                                g.fillRect(0.0, 0.0, width, width)
                                // Placeholder for the 48 px canvas: the 18 × 14 camera icon at
                                // (15, 16) leaves 15 px on each side, 16 px above and 18 px below.
                                g.drawImage(Icons.get("camera")?.regular, 15.0, 16.0, 18.0, 14.0)
                            }
                        }
                    }
                })
        } else {
            g.clearRect(0.0, 0.0, width, width)
            g.fill = BLUE_PALE
            g.fillRect(0.0, 0.0, width, width)
            g.drawImage(Icons.get("camera")?.regular, 15.0, 16.0, 18.0, 14.0)
        }
    }

    /**
     * Runs for 200 ms. On each frame it hands paint the fixed start anchor and the progress
     * fraction from 0 to 1, and paint decides what moves.
     */
    class ChangeTransition(
        private val oldAnchor: Double,
        val paint: (anchor: Double, frac: Double) -> Unit
    ) : Transition() {
        init {
            cycleDuration = Duration.millis(200.0)
        }

        override fun interpolate(frac: Double) {
            paint(oldAnchor, frac)
        }
    }


    /**
     * Detaches click handlers and tears down LightLabels before the superclass teardown, which
     * runs through clearFieldIndexes.
     */
    override fun onDestroy() {
        getAllNodesInParent(this).forEach {
            it.setOnMouseClicked(null)
            (it as? LightLabel)?.onDestroy()
        }
        clearFieldIndexes()
    }

    /**
     * Runs the superclass teardown; onDestroy calls it last.
     */
    fun clearFieldIndexes() {
        super.onDestroy()
    }

    private fun createBlock(
        id: String?,
        oldItem: String?,
        item: String
    ) {
        // Uses the same blank-line separated format as addScheduleSeparateBlock: 3 parts have no
        // name, 4 carry one name, 10 hold two schedules.
        val newScheduleItems = item.split("\n\n")
        val oldScheduleItems = oldItem?.split("\n\n") ?: emptyList()
        val block = if (id != null)
            children.firstOrNull { it.id == id }
        else null
        // Without a matching block the schedule is anchored at index 1 and supportBlock is
        // children[1]. The side info must then already hold at least two blocks, with a VBox at
        // index 1.
        val index =
            if (block != null) {
                children.indexOf(block)
            } else 1
        val supportBlock = if (block != null) block as VBox else children[1] as VBox

        // The old item's part count decides what is removed. For 3 parts it is the last child of
        // the block at index 1, for 4 the block at index 1, and for 10 the blocks at indices 2 and
        // 1.
        when (oldScheduleItems.size) {
            3 -> {
                (children[1] as VBox).children.remove(
                    (children[1] as VBox).children.lastOrNull()
                )
            }
            4 -> {
                children.remove(children[1])
            }
            10 -> {
                // Index 2 is removed before index 1. Removing index 1 first would shift the old
                // index 3 into slot 2, and the wrong block would be dropped.
                children.remove(children[2])
                children.remove(children[1])
            }
        }
        // The snapshot is taken after the removals, so items just removed are not found here and
        // are built anew instead of being updated.
        val allNotes = getAllNodesInParent(this)
        when (newScheduleItems.size) {
            3 -> {
                val flag = allNotes.firstOrNull { it.id == "schedule_item" }
                if (flag != null) {
                    with(flag as VBox) {
                        updateScheduleBlock(
                            this,
                            "",
                            "",
                            newScheduleItems[0],
                            newScheduleItems[1],
                            newScheduleItems[2]
                        )
                    }
                } else {
                    supportBlock.children.add(
                        scheduleItem(
                            "schedule_item",
                            "",
                            newScheduleItems[0],
                            newScheduleItems[1],
                            newScheduleItems[2]
                        )
                    )
                }

            }
            4 -> {
                val flag = allNotes.firstOrNull { it.id == "first_scheduleItem" }
                if (flag != null) {
                    with(flag as VBox) {
                        updateScheduleBlock(
                            this,
                            newScheduleItems[0],
                            "",
                            newScheduleItems[1],
                            newScheduleItems[2],
                            newScheduleItems[3]
                        )
                    }
                } else {
                    // The new block is inserted right after the anchor block. With index 1, the
                    // first schedule block lands at 2 and, for ten parts, the second at 3.
                    // addBlock inserts rather than appends for a positive position, so index + 1
                    // must not exceed the child count.
                    addBlock("first_schedule_block", index + 1)
                    (children[index + 1] as VBox).children.add(
                        scheduleItem(
                            "first_scheduleItem",
                            newScheduleItems[0],
                            newScheduleItems[1],
                            newScheduleItems[2],
                            newScheduleItems[3]
                        )
                    )
                }

            }
            10 -> {
                val firstFlag = allNotes.firstOrNull { it.id == "first_scheduleItem" }
                if (firstFlag != null) {
                    with(firstFlag as VBox) {
                        updateScheduleBlock(
                            this,
                            newScheduleItems[1].ifBlank { newScheduleItems[0] },
                            if (newScheduleItems[1].isBlank()) newScheduleItems[1] else newScheduleItems[0],
                            newScheduleItems[2], newScheduleItems[3], newScheduleItems[4]
                        )
                    }
                } else {
                    addBlock("first_schedule_block", index + 1)
                    (children[index + 1] as VBox).children.add(
                        scheduleItem(
                            "first_scheduleItem",
                            newScheduleItems[0],
                            newScheduleItems[2], newScheduleItems[3], newScheduleItems[4],
                            newScheduleItems[1]
                        )
                    )
                }


                val secondBlock = allNotes.firstOrNull { it.id == "second_scheduleItem" }
                if (secondBlock != null) {
                    with(secondBlock as VBox) {
                        updateScheduleBlock(
                            this,
                            (newScheduleItems[6]).ifBlank { (newScheduleItems[5]) },
                            if (newScheduleItems[6].isBlank()) newScheduleItems[6] else newScheduleItems[5],
                            newScheduleItems[7], newScheduleItems[8], newScheduleItems[9]
                        )
                    }
                } else {
                    addBlock("second_schedule_block", index + 2)
                    (children[index + 2] as VBox).children.add(
                        scheduleItem(
                            "second_scheduleItem",
                            newScheduleItems[5],
                            newScheduleItems[7], newScheduleItems[8], newScheduleItems[9],
                            newScheduleItems[6]
                        )
                    )
                }

            }
        }

    }
}
