/*
 * Base for fragments that own child fragments and several coroutine scopes. Children sit in
 * childs, keyed by fragment name or dialog ID. Dialogs are added and removed by coroutines on the
 * main dispatcher. Each removal calls onBeforeHide and then onDestroy on the child. onDestroy
 * tears down every child, cancels this scope and closes the single-thread executor.
 * independentScope is never cancelled here.
 */
package com.fenteno.desktop.base.ui.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.utils.LogUtils

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class ParentBaseFragment<TFragment: IParentFragment> : IParentFragment, CoroutineScope,
    Localizable {
    /** Данные для дочерних табов */
    protected val childs = HashMap<String, IParentFragment>()

    /** Текущий фрагмент */
    protected var currentFragment: TFragment? = null

    /** Надо ли показать фрагмент */
    override var needShow: Boolean = false

    /** Находится ли фрагмент в представлении */
    protected var wasAttached: Boolean = false
        /**
         * Only onFirstAttach sets this, so it stays true once the fragment has been attached.
         */
        private set

    override fun onFirstAttach() {
        super.onFirstAttach()
        wasAttached = true
    }

    /** Не зависимый от остального скоуп, для задач которые должны всегда выполняться */
    val independentScope = MainScope()

    /**
     * Because of the SupervisorJob, one failing coroutine does not cancel its siblings, while
     * cancel() in onDestroy stops them all.
     */
    final override val coroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Задача, которая положена в очередь на линейный диспатчер,
     * остановиться может только при остановке всей линейной диспатчов, или по Exception'у
     */
    val bgSingleDispatcher = Executors.newSingleThreadExecutor {
        // The executor runs one task at a time in submission order, on this named thread.
        Thread(it, "OrderedDispatcher")
    }.asCoroutineDispatcher()

    /**
     * Диспатчер для тяжелых операций
     */
    val bgDispatcher = Dispatchers.Default

    /**
     * Диспатчер для тяжелых операций в фоне, ошибки в которых не важно перехватывать
     */
    val bgDispatcherWithSupervisorJob = Dispatchers.IO + SupervisorJob() + BgExceptionHandler()

    override fun addChild(fragment: IParentFragment) {
        // Names share the map with dialog IDs, so a dialog ID equal to a fragment name also counts
        // as a duplicate.
        if (childs.containsKey(fragment.nameFragment))
            throw UnsupportedOperationException("Childs list already contains a fragment with this name")
        else
            childs[fragment.nameFragment] = fragment
    }

    override fun showChildDialog(childID: String, value: IParentFragment): Job {
        // The map change happens later inside the coroutine, so callers that need it finished must
        // wait on the returned Job.
        return launch {
            val fragment = childs[childID]
            if (fragment != null) {
                LogUtils.warning(TAG_CHILDS, "Duplicate fragment ID = $childID. Creating dialog will be ignore.")
            } else {
                childs[childID] = value
                LogUtils.info(TAG_CHILDS, "Show dialog: fragment ${value.nameFragment} dialogId = $childID")
                // The child receives onAfterShow only, not onBeforeShow.
                value.onAfterShow()
            }
        }
    }

    override fun hideChildDialog(childID: String): Job {
        return launch {
            val fragment = childs[childID]
            if (fragment != null) {
                LogUtils.info(TAG_CHILDS, "Hide the dialog: fragment = ${fragment.nameFragment} ID = $childID")
                fragment.onBeforeHide()
                fragment.onDestroy()
                childs.remove(childID)
            } else {
                LogUtils.warning(TAG_CHILDS, "Could not find child fragment by ID = $childID")
            }
        }
    }

    protected fun clearAllChildFragments() {
        childs.forEach {
            it.value.onBeforeHide()
            it.value.onDestroy()
        }
        // Clearing after the loop avoids changing the HashMap while it is being iterated.
        childs.clear()
    }

    override fun onLocaleChange() {
        childs.forEach { it.value.onLocaleChange() }
    }

    override fun onDestroy() {
        clearAllChildFragments()
        // Cancels only this scope's SupervisorJob and its coroutines. The job inside
        // bgDispatcherWithSupervisorJob is separate and stays active.
        cancel()
        bgSingleDispatcher.close()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
    }

    override fun onAfterShow() {
        super.onAfterShow()
    }

    override fun onBeforeHide() {
        super.onBeforeHide()
    }

    override fun onAfterHide() {
        super.onAfterHide()
    }

    companion object {
        private const val TAG_CHILDS = "Childs:Fragment"
    }
}
