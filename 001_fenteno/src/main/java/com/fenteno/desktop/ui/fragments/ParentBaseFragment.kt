/*
 * Base for UI fragments that own child fragments keyed by a string id and forward lifecycle and
 * locale events to them. Children join through addChild or showChildDialog and leave through
 * hideChildDialog or clearAllChildFragments, and each departure calls onBeforeHide and then
 * onDestroy. Dialog changes run as coroutines on this scope, which uses the Main dispatcher with a
 * SupervisorJob. onDestroy removes the children, cancels the scope and closes the single-thread
 * executor.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.interfaces.IParentFragment
import com.fenteno.desktop.ui.interfaces.Localizable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class ParentBaseFragment: IParentFragment, CoroutineScope, Localizable {
    companion object {
        private const val TAG_CHILDS = "Childs:Fragment"
    }
    /**
     * Ids from addChild (nameFragment) and from showChildDialog (childID) share this one map, so
     * they must not collide.
     */
    protected val childs: HashMap<String, IParentFragment> = HashMap<String, IParentFragment>()
    override var needShow = false
    /**
     * Becomes true only in onFirstAttach and never returns to false.
     */
    protected var wasAttached = false
    private set

    abstract var logService: ILogService

    /**
     * Separate from coroutineContext, so the cancel in onDestroy does not stop work launched here.
     */
    val independentScope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * One thread runs tasks one at a time in submission order; onDestroy closes it.
     */
    val bgSingleDispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { Thread(it, "OrderedDispatcher") }.asCoroutineDispatcher()
    val bgDispatcher: CoroutineDispatcher = Dispatchers.Default
    val bgDispatcherWithSupervisorJob = Dispatchers.IO + SupervisorJob() + object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Reads logService when an exception arrives, not when the context is built.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is CancellationException) {
                logService.error("BgDispatcherWithSupervisorJob", "ErCancellationException! $exception")
            } else {
                logService.error("BgDispatcherWithSupervisorJob", "Error $exception")
            }
        }
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        wasAttached = true
    }

    override fun addChild(fragment: IParentFragment) {
        // A duplicate name throws here, while showChildDialog only logs a warning and ignores it.
        if (childs.containsKey(fragment.nameFragment)) throw UnsupportedOperationException("Childs list already contains a fragment with this name")
        childs[fragment.nameFragment] = fragment
    }

    /**
     * If id "a" is already registered, the job logs a warning and leaves the existing child as it
     * is.
     */
    override fun showChildDialog(childID: String, value: IParentFragment): Job = launch {
        val fragment = childs[childID]
        if (fragment != null) {
            logService.warning(TAG_CHILDS, "Duplicate fragment ID = $childID. Creating dialog will be ignore.")
            return@launch
        }
        childs[childID] = value
        logService.info(TAG_CHILDS, "Show dialog: fragment ${value.nameFragment} dialogId = $childID")
        value.onAfterShow()
    }

    override fun hideChildDialog(childID: String): Job = launch {
        val fragment = childs[childID]
        if (fragment == null) {
            logService.warning(TAG_CHILDS, "Could not find child fragment by ID = $childID")
            return@launch
        }
        logService.info(TAG_CHILDS, "Hide the dialog: fragment = ${fragment.nameFragment} ID = $childID")
        fragment.onBeforeHide()
        fragment.onDestroy()
        // Removed only after onDestroy returns, so the child is still in the map during its
        // teardown.
        childs.remove(childID)
    }

    protected fun clearAllChildFragments() {
        for (entry in childs.entries) {
            entry.value.onBeforeHide()
            entry.value.onDestroy()
        }
        // Cleared after the loop because removing entries while iterating the map would throw.
        childs.clear()
    }

    override fun onLocaleChange() {
        childs.values.forEach { it.onLocaleChange() }
    }

    override fun onDestroy() {
        clearAllChildFragments()
        // Runs after children are destroyed, so their teardown is not affected by the cancelled
        // scope.
        this.cancel()
        bgSingleDispatcher.close()
    }

    override fun onBeforeShow() {
        super<IParentFragment>.onBeforeShow()
    }

    override fun onAfterShow() {
        super<IParentFragment>.onAfterShow()
    }

    override fun onBeforeHide() {
        super<IParentFragment>.onBeforeHide()
    }

    override fun onAfterHide() {
        super<IParentFragment>.onAfterHide()
    }
}
