/*
 * Builds and maintains the observable list of support lines shown in the chat list and keeps the
 * selected line and its open chat in step with it. A reload puts received lines first, each with a
 * last-message model, then advertising lines. It then applies the current typing state, drops ids
 * held in fakeDeletedLines and hands the result to the base class. After each reload, updateList
 * refreshes the placeholder and checks the selection. selectContact is the one path that changes
 * the selection, opens or closes the chat and notifies the controller and the select callback.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.list.contextmenu.enums.lines.ContextMenuLineEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListLinesNormalFragment @AssistedInject constructor(
	@Assisted internal val chatNavigator: IChatNavigator,
	@Assisted openChatExecutor: ICallbackOpenChatExecutor?,
	@Assisted initialSelectionID: String?,
	@Assisted currentPageState: ChatPageState?,
	@Assisted selectLineCallback: ((ISupportLineListItem?) -> Unit)?,
	logService: ILogService,
	localeService: ILocale,
	override val listContextMenuBuilder: ListLinesContextMenuBuilder,
	supportLinesInteractor: ISupportLinesInteractor,
	supportLineChatInteractor: ISupportLineChatInteractor,
	xmppInteractor: IXmppInteractor,
	callInteractor: ICallInteractor,
	linkInteractor: ILinkInteractor,
	mediaInteractor: IMediaInteractor,
	fileInteractor: IFileInteractor,
	typingService: ITypingService,
	sidePanelController: ISidePanelNavigator,
	appEventService: IApplicationEventService,
	lastMessageModelFabric: ILastMessageModelFabric,
	private val listLinesNormalControllerFactory: ListLinesNormalController.Factory
): DefaultListLinesFragment<ListLinesNormalController>(
	chatNavigator,
	openChatExecutor,
	initialSelectionID,
	currentPageState,
	selectLineCallback,
	supportLinesInteractor,
	supportLineChatInteractor,
	xmppInteractor,
	callInteractor,
	linkInteractor,
	mediaInteractor,
	fileInteractor,
	typingService,
	sidePanelController,
	appEventService,
	localeService,
	lastMessageModelFabric
) {

	companion object {
		private const val TAG = "ListLinesNormalFragment"
	}

	override var logService: ILogService = logService
	/**
	 * Stays null until createController runs; every controller call here uses ?. so calls made
	 * before that are skipped.
	 */
	override var controller: ListLinesNormalController? = null

	override val nameFragment: String get() {
		return this::class.java.name
	}

	// Items report changes of their redraw property as list updates
	override val synchronizedItemsList: ObservableList<ISupportLineListItem> = FXCollections.observableArrayList {
		arrayOf(it.redraw)
	}

	init {
		// Any event from the builder is cast to ContextMenuLineEvent, so an event of another type
		// throws here. Property initializers run before this block, so synchronizedItemsList
		// already exists when bindListeners is called.
		listContextMenuBuilder.onMenuEvent = { onContextMenuEvent(it as ContextMenuLineEvent) }
		bindListeners()
	}

	override fun createController() {
		// Repeated calls keep the first controller; the factory receives this fragment as its
		// owner.
		if (controller == null) {
			controller = listLinesNormalControllerFactory.create(this)
		}
	}

	/**
	 * Keeps the current selection only if an item with the same id is still in the list; the old
	 * selectedItem object is kept, not the list's new instance.
	 */
	internal suspend fun updateControllerAfterUpdateList() = withContext(coroutineContext) {
		setPlaceholderText()
		val selectItem = synchronizedItemsList.firstOrNull { it.id == selectedItem?.id }
		val tempSelectedItem = if (selectItem != null) {
			selectedItem
		} else {
			null
		}
		// Example: if the line with id "a" was selected and the reload dropped it,
		// tempSelectedItem is null, so selectContact(null) clears the selection and closes the
		// chat. If "a" is still present, both values are equal and nothing happens.
		if (selectedItem != tempSelectedItem) {
			selectContact(tempSelectedItem).join()
		}
	}

	/**
	 * With skipUpdateList true, data is not reloaded; only the placeholder and the selection are
	 * checked against the current list.
	 */
	override fun updateList(skipUpdateList: Boolean): Job {
		return launch(bgDispatcher) {
			if (!skipUpdateList) {
				getLocalListData()
			}
			updateControllerAfterUpdateList()
		}
	}


	override suspend fun getLocalListData() = withContext(bgDispatcher) {
		val newSupportLines: ArrayList<ISupportLineListItem> = ArrayList()
		newSupportLines.addAll(
			supportLinesInteractor.getReceivedSupportLines().map {
				ReceivedSupportLineModel(
					it,
					lastMessageModelFabric.createLastMessage(
						supportLinesInteractor.getSupportLineLastMessage(it), ChatContactType.SUPPORT_LINE
					)
				)
			}
		)
		newSupportLines.addAll(
			supportLinesInteractor.getAdvertisingSupportLines(true).map { AdvertisingSupportLineModel(it) }
		)
		// Only the first item with the typing contact's id is touched, and only if it is a
		// received line. A missing match gives null, which fails the is check, so nothing happens.
		// Typing is on exactly when typingText is non-null.
		typingService.getCurrentTypingList().forEach { typingEntity ->
			newSupportLines.firstOrNull {
				it.id == typingEntity.contactId
			}.apply {
				if (this is ReceivedSupportLineModel) {
					isTyping = typingEntity.typingText != null
					typingText = typingEntity.typingText
				}
			}
		}
		// Ids in fakeDeletedLines are removed from every reload, so those lines stay hidden even
		// though the interactor still returns them.
		if (fakeDeletedLines.isNotEmpty()) {
			fakeDeletedLines.forEach {
				newSupportLines.removeIf { line -> line.id == it }
			}
		}
		// The new list goes to the base class, with updateLocalLines passed as the step that runs
		// after it.
		removeExceptAndUpdateItems(
			newSupportLines) { updateLocalLines(newSupportLines, this@ListLinesNormalFragment) }
	}

	private fun setPlaceholderText() {
		// Runs only for an empty list. It chooses between the no-connected-lines placeholder and
		// the received-lines-empty one, depending on whether the interactor has any received lines
		// at all.
		if (list.isEmpty()) {
			if (supportLinesInteractor.getReceivedSupportLines().isEmpty()) {
				controller?.setViewHolderNoConnectedLines()
			} else {
				controller?.setViewHolderReceivedLinesEmpty()
			}
		}
	}

	override fun selectContact(
		item: ISupportLineListItem?,
		escEvent: Boolean,
		linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
		isFromNotification: Boolean,
		eventAfterSelect: (() -> Unit)?
	): Job = launch(coroutineContext) {
		// Reselecting the same non-null item forwards any linked message to the current chat. It
		// reopens the chat only when the navigator reports false for this id; a null answer skips
		// the reopen. It then notifies the callback and the controller again and returns without
		// calling eventAfterSelect.
		if (selectedItem == item && item != null) {
			linkedMessageEvent?.let { chatNavigator.currentChat?.openForwardMessage(it, false) }
			if (chatNavigator.isShowingChat(item.id) == false) {
				val entity = withContext(bgDispatcher) { loadSupportLineEntity(item) as IChatEntity? }
				openChatExecutor?.callbackOpenChatByEntity(entity, isFromNotification = isFromNotification)
			}
			selectedItem?.let {
				selectLineCallback?.invoke(it)
				controller?.selectItem(it)
			}
			return@launch
		}
		selectedItem = item
		// The entity is loaded on bgDispatcher; a null item gives a null entity.
		val entity = withContext(bgDispatcher) { item?.let { selectContactEntity(it) } as IChatEntity? }
		controller?.selectItem(selectedItem)
		// The block's value is what callbackOpenChatByEntity returns. The chat is closed and the
		// callback gets null when selectedItem is null, or when that block yields null.
		if (selectedItem?.let { item ->
				selectLineCallback?.invoke(item)
				openChatExecutor?.callbackOpenChatByEntity(entity, linkedMessageEvent, isFromNotification)
			} == null) {
			closeChat().join()
			selectLineCallback?.invoke(null)
		}
		eventAfterSelect?.invoke()
	}

	override suspend fun onPutLineInList(model: ReceivedSupportLineModel) {
		// Any existing items with this id are removed before the model is added, so the list never
		// holds two entries for one line. refreshReceivedLine runs after the update.
		removeItems(synchronizedItemsList.filter { it.id == model.id }) {
			updateItems(listOf(model)) { refreshReceivedLine(model) }
		}
	}

	override suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity) {
		val model = AdvertisingSupportLineModel(entity)
		// A single match is replaced only if it changed, and a missing line is appended.
		findAndUpdateItems(predicate = { it.id == entity.id }, doIfOneFound = { item, index -> replaceAdvertisingLineIfChanged(item, index, model) }, doIfNotFound = {
			updateItems(listOf(model))
		})
		// If the line is selected or its chat is open, it is selected again so the chat gets the
		// new model. Here selectedItem differs from the new model object, so the full selection
		// path runs.
		if (selectedItem?.id == entity.id || chatNavigator.isShowingChat(entity.id) == true) {
			selectContact(model).join()
		}
	}

	/**
	 * Dagger fills the other constructor arguments; callers supply only these five runtime values.
	 */
	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted chatNavigator: IChatNavigator,
			@Assisted openChatExecutor: ICallbackOpenChatExecutor?,
			@Assisted initialSelectionID: String?,
			@Assisted currentPageState: ChatPageState?,
			@Assisted selectLineCallback: ((ISupportLineListItem?) -> Unit)?
		): ListLinesNormalFragment
	}
}
