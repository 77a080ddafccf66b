/*
 * Shows side-panel file entries in a JavaFX list whose cells and skin come from injected
 * factories. Each cell receives the icon, context-menu and availability callbacks passed to
 * Factory.create. Scrolling or keyboard navigation closes any open context menu through
 * hideContextMenu. The skin is created once with the list and handles scroll-position keeping and
 * teardown, which the list exposes through two delegating methods.
 */
package com.fenteno.desktop.chat.side.childs.files.list

import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell
import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.ScrollEvent
import javafx.util.Callback

class SideFilesListView @AssistedInject constructor(
	@Assisted val onIconClick: (String, String) -> Unit,
	@Assisted val contextMenuBuilder: SideFileContextMenuBuilder,
	@Assisted val checkAndCreateContextMenu: (String, Double, Double) -> Unit,
	@Assisted val checkAvailableFile: (String) -> Unit,
	@Assisted val hideContextMenu: () -> Unit,
	private val sideFileCellFactory: SideFileCell.Factory,
	private val sideFilesListViewSkinFactory: SideFilesListViewSkin.Factory
) : ListView<BaseSideFileModel>() {

	/**
	 * One skin per list, made eagerly and returned by createDefaultSkin, so the delegating methods
	 * act on the skin actually displayed.
	 */
	private val skin: SideFilesListViewSkin = sideFilesListViewSkinFactory.create(this)

	/**
	 * Null until a caller assigns it; nothing in this class invokes it.
	 */
	var onNeedLoadMore: (() -> Unit)? = null

	init {
		// JavaFX calls this whenever it needs another cell, so every cell is a new SideFileCell
		// wired to the same three callbacks.
		cellFactory = Callback {
			sideFileCellFactory.create(
				onIconClick,
				checkAndCreateContextMenu,
				checkAvailableFile
			)
		}
		// Event filters run before the list's own handlers, so any scroll closes the menu.
		addEventFilter(ScrollEvent.ANY) {
			hideContextMenu()
		}
		// Only navigation keys reach the list; they also close the context menu.
		addEventFilter(KeyEvent.KEY_PRESSED) {
			// Consuming other keys in the filter keeps them, such as letters or Enter, from
			// reaching the list's default key handling.
			if (it.code == KeyCode.UP
				|| it.code == KeyCode.DOWN
				|| it.code == KeyCode.PAGE_DOWN
				|| it.code == KeyCode.PAGE_UP
				|| it.code == KeyCode.HOME
				|| it.code == KeyCode.END
			) {
				hideContextMenu()
			} else
				it.consume()
		}
	}

	override fun createDefaultSkin(): Skin<*> {
		return skin
	}

	fun setScrollMessageIdBeforeUpdate() {
		skin.setScrollMessageIdBeforeUpdate()
	}

	/**
	 * Cleanup is done entirely by the skin; call this when the list is discarded.
	 */
	fun onDestroy() {
		skin.onDestroy()
	}

	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted onIconClick: (String, String) -> Unit,
			@Assisted contextMenuBuilder: SideFileContextMenuBuilder,
			@Assisted checkAndCreateContextMenu: (String, Double, Double) -> Unit,
			@Assisted checkAvailableFile: (String) -> Unit,
			@Assisted hideContextMenu: () -> Unit
		): SideFilesListView
	}


}
