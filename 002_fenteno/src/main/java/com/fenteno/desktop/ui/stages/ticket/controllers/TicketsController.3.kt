package com.fenteno.desktop.ui.stages.ticket.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.ui.custom.contextmenu.ChatMessageFieldMenuBuilder
import com.fenteno.desktop.ui.custom.controls.buttons.EyeButton
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.TicketTabPane
import com.fenteno.desktop.ui.custom.controls.field.textfields.DateHourMaskedTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.ticket.files.filelist.TicketFileListView
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.utils.ensureVisible
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.SplitPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import org.fxmisc.richtext.GenericStyledArea

class TicketsController : BaseController<TicketsFragment>() {
    /**
     * Основной контейнер окна
     */
    private lateinit var container: StackPane

    /**
     * Контейнер всего контента тикета
     */
    private lateinit var ticketContainer: BorderPane

    /**
     * Контейнер верхней части тикета: статус, номер и кнопка просмотра
     */
    private lateinit var topTicketContent: AnchorPane

    /**
     * Контейнер с полями summary, desc, solution
     */
    private lateinit var ticketMainPane: VBox

    /**
     * Используетсяд ля сохраняения степени отображения окна  с табами(summary, desc, solution)
     * чтобы корректно его свернуть и раскрыть.
     */
    var savedMaximizedVvalue = 0.0

    /**
     * Используетсяд ля сохранения размера окна  с табами(summary, desc, solution)
     * чтобы корректно его свернуть и раскрыть.
     */
    var savedScrollPaneHeight = 0.0

    /**
     * основной контейнер с справой и слевой колонками через SplitPane
     */
    private lateinit var mainTicketContainer: StackPane

    /**
     * контейнер справой и слевой колонок ticketTab - historyTab
     * mainTicketSplitPane.items = (ticketTab, historyTab)
     */
    private lateinit var mainTicketSplitPane: SplitPane

    /**
     * контейнер с зоной для педеноса файлов в приложение
     */
    private lateinit var dragAndDropPanel: DragDropPanel

    /**
     * Нижний контейнер с кнопками сохранить и т.д.
     */
    private lateinit var bottomTicketContent: StackPane

    /**
     * Скроллпэйн для табов (summary, desc, solution)
     */
    private lateinit var scrollTicketMainPane: ScrollPane

    // Поле для хранения текущей ноды для перехода по Tab
    var currentTabNode: Node? = null

    /**
     * ScrollPane для таба parameters
     */
    private lateinit var parametersTabScrollPane: ScrollPane

    /**
     * Контент таба параметры
     */
    private lateinit var parametersTabContent: VBox

    /**
     * Линия
     */
    private lateinit var ticketLine: ContactChooseField

    /**
     * Кому проблема
     */
    private lateinit var ticketInitiator: ContactChooseField

    /**
     * Сотрудник кто написал в поддержу
     */
    private lateinit var ticketAuthor: ContactChooseField

    /**
     * Исполнитель
     */
    private lateinit var ticketExecutor: ContactChooseField

    /**
     * Приоритет
     */
    private lateinit var ticketPriority: TicketComboboxField

    /**
     * Вид проблемы
     */
    private lateinit var ticketKind: TicketComboboxField

    /**
     * Тип проблемы
     */
    private lateinit var ticketType: TicketComboboxField

    /**
     * Канал
     */
    private lateinit var ticketChannel: TicketComboboxField

    /**
     * Дедлайн (дата и час)
     */
    private lateinit var ticketDeadline: DateHourMaskedTextFieldWithError

    /**
     * Длительность заявки
     */
    private lateinit var ticketDuration: DurationTextField

    /**
     * Нижний контейнер для таба файлы
     */
    private lateinit var filesTabMainPane: StackPane

    /**
     * Контекстное меню для файлов тикета
     */
    lateinit var ticketFileContextMenuBuilder: TicketFileContextMenuBuilder

    /**
     * Список файлов
     */
    private lateinit var ticketFileListView: TicketFileListView

    /**
     * Контейнер базовый для правой части с историей - историю и нижнюю частьсюда ставим
     * А так бы мы не могли бы применить отступы для нижней, а так можем задать
     */
    private lateinit var historyMainContainer: StackPane

    /**
     * Основной контейнер для истории, правой части
     */
    private lateinit var historyFeedContainer: BorderPane

    /**
     * Лента сообщений
     */
    private lateinit var historyFeed: FlowlessView

    /**
     * Нижняя часть правой колонки с полем ввода сообщений и кнопками
     */
    private lateinit var bottomPanel: BorderPane

    /**
     * Контейнер поля ввода сообщения и подсказки
     */
    private lateinit var messageFieldStack: StackPane

    /**
     * Само поле ввода
     */
    private lateinit var messageField: RichInputField

    /**
     * Подсказка для поля ввода сообщений
     */
    private lateinit var promtTextForMessageField: Text

    /**
     * кнопка смайлы
     */
    private lateinit var buttonSmiles: IconButton

    /**
     * контейнер для кнопки смайла
     */
    private lateinit var leftButtonsPanel: AnchorPane

    /**
     * Кнопка отправки сообщения
     */
    private lateinit var buttonSendMessage: IconButton

    /**
     * контейнер для кнопки отправки
     */
    private lateinit var rightButtonsPanel: AnchorPane

    /**
     * Кнопка для добавления файла
     */
    private lateinit var addFileIcon: IconButton

    /**
     * Кнопка скачать все аттачи
     */
    private lateinit var downloadAllFilesIcon: IconButton

    /**
     * Контейнер для левой части с табами и кнопками
     */
    private lateinit var ticketTabContainer: StackPane

    /**
     * Метка с номером тикета
     */
    private lateinit var ticketLabel: SelectableLabel

    /**
     * кнопка открыть - закрыть просмотр полных полей summary, desc, solution
     */
    private lateinit var eyeButton: EyeButton

    /**
     * Контейнер для меню обновления статуса
     */
    private lateinit var ticketStatusButtonBox: StackPane

    /**
     * Меню для обновления статуса
     */
    lateinit var ticketStatusButton: MenuButton

    /**
     * Контейнер кнопок: перейти в чат, отмена, сохранить, сохранить и закрыть
     */
    private lateinit var bottomActionBox: AnchorPane

    /**
     *сохранить и выйти
     */
    private lateinit var ticketSaveAndCloseButton: Button
    /**
     * Кнопка сохранить
     */
    private lateinit var ticketSaveButton: Button

    /**
     * Кнопка выхода, сохранить не надо
     */
    private lateinit var ticketCancelButton: Button
    /**
     * Кнопка выхода и перехода в чат
     */
    private lateinit var ticketGoToChatButton: Button

    /**
     * summary
     * Заголовок
     */
    private lateinit var summaryTicketTextField: TextAreaWithError

    /**
     * описание
     */
    private lateinit var descriptionTicketTextField: TextAreaWithError

    /**
     * Решение
     */
    private lateinit var solutionTicketTextField: TextAreaWithError

    /**
     * Табпэйн с табами тикета
     */
    private lateinit var ticketTabPane: TicketTabPane

    /**
     * Moves Tab focus to the next active field of the parameters tab and records it in
     * currentTabNode. A null node means start from the first field.
     */
    fun setNextFocusOnTab(currentNode: Node?) {
        // Если currentNode не задан, начнем с первой ноды
        if (currentNode == null) {
            showFirstParametersNodeByTab()
            return
        }

        // Если поле даты требует фокуса внутри, оставляем его текущим
        val node = currentNode as? DateHourMaskedTextFieldWithError
        // While the date field reports it still needs focus inside, Tab stays on it and does not
        // move to the next field.
        if (node != null && node.checkNeedFocusInside()) {
            currentTabNode = node
            return
        }


        // Поиск индекса текущей ноды в списке детей fxVBox
        val currentNodeIndex: Int = parametersTabContent.children.indexOf(currentNode)

        // When currentNode is not a child of parametersTabContent, indexOf gives -1, so the search
        // below starts from index 0 and acts like a fresh start. From the last child, Tab wraps to
        // the first active field.
        if (currentNodeIndex == parametersTabContent.children.size - 1) {
            // Если текущая нода — последняя в списке
            showFirstParametersNodeByTab()

        } else {
            // Поиск следующей подходящей ноды
            val remainingNodes: MutableList<Node> = parametersTabContent.children
                .subList(currentNodeIndex + 1, parametersTabContent.children.size)
                .filter {
                    // Only BaseFieldWithError children that are not deactivated are Tab stops. Any
                    // other node in the box is skipped.
                    it is BaseFieldWithError && !it.isFieldInDeactivateState()
                }
                .toMutableList()

            // Если подходящие элементы найдены
            if (remainingNodes.isNotEmpty()) {
                val firstNode = remainingNodes.firstOrNull()
                firstNode?.let{
                    // Scroll parametersTabScrollPane to the field before focusing it, so the
                    // focused field is on screen.
                    ensureVisible(it)
                    (it as? BaseFieldWithError)?.setFocusOnTabPressed()
                    currentTabNode = it
                }
            }
        }
    }

    /**
     * Focuses the first active field of the parameters tab. If no field is active, neither focus
     * nor currentTabNode changes.
     */
    private fun showFirstParametersNodeByTab() {
        val remainingNodes: MutableList<Node> = parametersTabContent.children
            .filter {
                it is BaseFieldWithError && !it.isFieldInDeactivateState()
            }
            .toMutableList()
        // Если подходящие элементы найдены
        if (remainingNodes.isNotEmpty()) {
            val firstNode = remainingNodes.firstOrNull()
            firstNode?.let{
                ensureVisible(it)
                (it as? BaseFieldWithError)?.setFocusOnTabPressed()
                currentTabNode = it
            }
        }
    }

    private fun createFieldMenu() {
        // The cast throws ClassCastException if messageField is not a GenericStyledArea.
        val builder = ChatMessageFieldMenuBuilder(messageField as GenericStyledArea<*, *, *>)
        builder.createMenu()
    }

    /**
     * Shows the message input under the history only for a saved ticket. A ticket with no ID, or a
     * finished ticket viewed by its initiator, shows the history alone.
     */
    fun initMessageField(isStatusFinished: Boolean) {


        // 1. Определяем условие для блокировки поля

        val isBlocked = fragment.ticketID == null ||
            (isStatusFinished && fragment.isCurrentUserInitiator())

        // ВАРИАНТ 1: Полная блокировка (нет полей ввода)
        if (isBlocked) {
            // Отступ снизу, так как панели ввода нет
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 16.0, 16.0))

            // Оставляем только историю, скрываем всю панель ввода
            bottomPanel.top = null
            bottomPanel.center = null
            bottomPanel.left = null
            bottomPanel.right = null
        }
        // ВАРИАНТ 2: Доступно
        else {
            // Снизу без отступа, там панель ввода
            StackPane.setMargin(historyFeedContainer, Insets(16.0, 16.0, 0.0, 16.0))

            // setAll replaces the current children, so calling this again does not add the same
            // node twice to one parent, which JavaFX rejects.
            messageFieldStack.children.setAll(messageField, promtTextForMessageField)
            leftButtonsPanel.children.setAll(buttonSmiles)
            rightButtonsPanel.children.setAll(buttonSendMessage)

            bottomPanel.top = null
            bottomPanel.center = messageFieldStack
            bottomPanel.left = leftButtonsPanel
            bottomPanel.right = rightButtonsPanel
        }
    }


    /**
     * Builds the whole node tree from the fields and then sets it as the root. Each addAll
     * appends, so the tree is built once.
     */
    fun createScene() {
        ticketStatusButtonBox.children.add(ticketStatusButton)
        // The eye button appears only once the ticket has an ID.
        if (fragment.ticketID == null) {
            topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel)
        } else {
            topTicketContent.children.addAll(ticketStatusButtonBox, ticketLabel, eyeButton)
        }

        ticketContainer.top = topTicketContent

        ticketMainPane.children.addAll(
            summaryTicketTextField,
            descriptionTicketTextField,
            solutionTicketTextField,
        )

        scrollTicketMainPane.content = ticketMainPane


        // This is only the initial state. A ticket with no ID is blocked here, and a finished
        // status can be applied by calling this again.
        initMessageField(false)
        historyFeedContainer.center = historyFeed.view
        //в правой части не ставим ScrollPane
        historyFeedContainer.bottom = bottomPanel


        // The history feed and its input panel are wrapped in a StackPane so that margins can be
        // set on historyFeedContainer.
        historyMainContainer.children.add(historyFeedContainer)


        filesTabMainPane.children.add(ticketFileListView)

        // The file icons come after the tab pane, so they are drawn over it inside the same
        // StackPane.
        ticketTabContainer.children.addAll(ticketTabPane, addFileIcon, downloadAllFilesIcon)
        // The left item holds the ticket tabs and the right item holds the history.
        mainTicketSplitPane.items.addAll(ticketTabContainer, historyMainContainer)
        // In a StackPane, later children are drawn on top, so the drop zone lies over the split
        // pane.
        mainTicketContainer.children.addAll(mainTicketSplitPane, dragAndDropPanel.dragDropPane)
        ticketContainer.center = mainTicketContainer

        // This order is the Tab order used by setNextFocusOnTab, from ticketLine down to
        // ticketDuration.
        parametersTabContent.children.addAll(
            ticketLine,
            ticketInitiator, ticketAuthor, ticketExecutor, ticketPriority,
            ticketKind, ticketType, ticketChannel,
            ticketDeadline,
            ticketDuration
        )

        parametersTabScrollPane.content = parametersTabContent



        bottomActionBox.children.addAll(
            ticketGoToChatButton,
            ticketCancelButton,
            ticketSaveButton,
            ticketSaveAndCloseButton
        )


        bottomTicketContent.children.addAll(bottomActionBox)

        ticketContainer.bottom = bottomTicketContent



        container.children.add(ticketContainer)
        // The root is set last, after the whole tree is in place.
        setRoot(container)
    }

}
