/*
 * Runs a tab drag between viewer stages as a small state machine. A drag starts in
 * onTabDetachingStart, which pulls a tab out into a moving stage, or in onTabMergingStart, which
 * inserts a dragged stage's tab into another stage's strip. onMouseDragged then moves windows and
 * tab offsets, switching states as the cursor enters or leaves a tab strip. onMouseReleased
 * completes the drag and resets the state to NONE.
 */
package com.fenteno.rda.managers

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.platform.utils.platform.windows.getWindowPointer
import com.fenteno.rda.core.data.enums.TabManagementState
import com.fenteno.rda.ui.viewer.models.session.ClientSessionWindow
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.WinDef

import javafx.scene.shape.Rectangle

class TabDragManager {
    
    private var stateTabManagement = TabManagementState.NONE
    /**
     * In DETACHING, targetStage is the stage being moved. In MERGING, sourceStage is the hidden
     * dragged stage and targetStage receives the tab. The two are swapped when a merge is
     * abandoned.
     */
    private var sourceStage:ConnectViewerStage? = null
    private var sourceSessionWindow:ClientSessionWindow? = null
    private var targetStage:ConnectViewerStage? = null
    
    fun onMouseDragged(viewerStageList: List<ConnectViewerStage>,
                       x:Double,
                       y:Double,
                       xOffsetInTab:Double
    ) {
        when (stateTabManagement) {
            TabManagementState.DETACHING -> {
                // Keeps the cursor at the same point in the window: a cursor x of 500 with offsetX
                // 40 puts the stage at x 460. Nothing moves while coordOffset is null.
                targetStage?.let { targetStage ->
                    targetStage.coordOffset?.let { (offsetX, offsetY) ->
                        targetStage.x = x - offsetX
                        targetStage.y = y - offsetY


                        // This applies only on Windows, and only while the source stage is full
                        // screen.
                        if(sourceStage?.context?.os == IApplicationContext.OS.WINDOWS) {
                            if(sourceStage?.isFullScreen == true) {
                                val activeHWND = WinDef.HWND(Pointer(getWindowPointer(targetStage)))
                                sourceStage?.let { sStage ->
                                    val currentHWND = WinDef.HWND(Pointer(getWindowPointer(sStage)))
                                    // Отправляем исходное окно на второй план за перетаскиваемым
                                    sStage.customDecorationWindowProc.moveToSecondPlan(
                                        currentHWND, activeHWND)
                                }
                            }
                        }
                        

                        // Reaching another stage's tab strip switches to merging, with the moved
                        // stage passed as the one to hide.
                        val foundStage = findTargetStageForDrag(viewerStageList, targetStage, x, y)
                        
                        if(foundStage != null)
                            sourceSessionWindow?.let { sessionWindow ->
                                onTabMergingStart(viewerStageList, targetStage, foundStage, sessionWindow, x, y, xOffsetInTab)
                            }
                    }
                }
            }
            // Here sourceStage is the dragged stage, which onTabMergingStart set to opacity 0.
            TabManagementState.MERGING -> {
                sourceStage?.let { sStage ->
                    val result = findTargetStageForDrag(viewerStageList, sStage, x, y)
                    // The cursor has left every tab strip, so the stage is shown again and its tab
                    // is removed from the target. The fields are swapped back for DETACHING.
                    // Setting opacity to 1.0 stops this branch from repeating.
                    if(result == null && sStage.opacity == 0.0) {
                        sStage.opacity = 1.0
                        sStage.toFront()
                        sourceSessionWindow?.let {
                            targetStage?.removeSessionWindowList(it.dialogId, false)
                        }
                        stateTabManagement = TabManagementState.DETACHING
                        
                        val temp = targetStage
                        targetStage = sourceStage
                        sourceStage = temp
                    }

                    // While the cursor is still over a strip, the inserted tab follows the
                    // cursor's x, measured relative to the target stage.
                    if(result != null && sStage.opacity == 0.0) {
                        sourceSessionWindow?.let { sessionWindow ->
                            targetStage?.let { tStage ->
                                tStage.setTranslateXForTab(sessionWindow.dialogId, x - tStage.x, xOffsetInTab)
                            }
                            
                        }
                    }
                }


            }
            else -> {}
        }
    }

    fun onMouseReleased(viewerStageList: List<ConnectViewerStage>) {
        when (stateTabManagement) {
            // The tab offset is reset, but the fields are cleared only when a target stage exists.
            TabManagementState.DETACHING -> {
                targetStage?.let { tStage ->
                    tStage.translatedTabDialogId?.let {
                        tStage.setTranslateXForTab(it, 0.0)
                        tStage.translatedTabDialogId = null
                    }
                    targetStage = null
                    sourceStage = null
                    sourceSessionWindow = null
                }
            }
            TabManagementState.MERGING -> {
                targetStage?.let { tStage ->
                    tStage.translatedTabDialogId?.let {
                        tStage.setTranslateXForTab(it, 0.0)
                        tStage.translatedTabDialogId = null
                        // When the source reports true after the tab is removed, it is stopped and
                        // removed from the list. This requires the passed list to be mutable at
                        // runtime.
                        val isDestroy = sourceStage?.removeSessionWindowList(it, false)
                        if(isDestroy == true) {
                            sourceStage?.stop()
                            (viewerStageList as MutableCollection<ConnectViewerStage?>).remove(sourceStage)
                        }

                        tStage.afterMergingTab(it)
                    }
                    targetStage = null
                    sourceStage = null
                    sourceSessionWindow = null
                }
            }
            else -> {}
        }

        // Runs for every state, so every release ends the drag.
        stateTabManagement = TabManagementState.NONE
    }

    fun onTabDetachingStart(targetStage: ConnectViewerStage,
                            sourceStage: ConnectViewerStage,
                            sessionWindow: ClientSessionWindow,
                            translateX:Double) {
        targetStage.setTranslateXForTab(sessionWindow.dialogId, translateX)
        this.sourceStage = sourceStage
        sourceSessionWindow = sessionWindow
        this.targetStage = targetStage
        // Устанавливаем состояние выдёргивания вкладки
        stateTabManagement = TabManagementState.DETACHING
    }


    fun onTabMergingStart(viewerStageList: List<ConnectViewerStage>,
                          draggingStage: ConnectViewerStage,
                          targetStage: ConnectViewerStage?,
                          sessionWindow: ClientSessionWindow,
                          x:Double,
                          y:Double,
                          xOffsetInTab:Double) {
        
        // Repeated calls while already merging into a stage that holds this session do nothing, so
        // the tab is not added twice.
        if(this.targetStage?.isExistSession(sessionWindow.dialogId) == true && stateTabManagement == TabManagementState.MERGING)
            return

        // Uses the given target, or searches for one; with neither, it returns before any field or
        // state changes.
        val tStage = targetStage ?: findTargetStageForDrag(viewerStageList, draggingStage, x, y) ?: return

        this.targetStage = tStage

        this.sourceStage = draggingStage
        this.sourceSessionWindow = sessionWindow

        
        this.targetStage?.let { tStage ->
            val translateX = x - tStage.x - xOffsetInTab
            // Example: a cursor x of 700, stage x of 400 and xOffsetInTab of 30 place the tab at
            // 270 within the target strip.
            tStage.addSessionWindowList(sessionWindow, translateX)
            tStage.setTranslateXForTab(sessionWindow.dialogId, translateX)
        }


        // Opacity 0 marks the merge; the MERGING branch and findTargetStageForDrag both test for
        // it.
        sourceStage?.opacity = 0.0

        stateTabManagement = TabManagementState.MERGING
    }
    
    
    
    private fun findTargetStageForDrag(viewerStageList: List<ConnectViewerStage>, 
                                       draggingStage: ConnectViewerStage, 
                                       x:Double, 
                                       y:Double):ConnectViewerStage? {

        
        // A strip is a band 32 pixels high at the stage's top-left, as wide as its tab pane. A
        // stage at (100, 50) with width 600 matches (300, 60) but not (300, 90).
        val filteredList = viewerStageList.filter { stage ->
            Rectangle(stage.x, stage.y, stage.getTabPaneWidth(), 32.0).contains(x, y) && stage != draggingStage
        }
        // Prefers a candidate confirmed by findNextWindowUnderCursor. Otherwise it takes the first
        // candidate only while the dragged stage is hidden, and returns null if not.
        return filteredList.firstOrNull {
            draggingStage.findNextWindowUnderCursor(it, x, y)
        } ?: filteredList.firstOrNull {
            draggingStage.opacity == 0.0
        }
    }
}
