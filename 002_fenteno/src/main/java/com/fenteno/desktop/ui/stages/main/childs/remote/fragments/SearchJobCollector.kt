/*
 * Forwards each string emitted by the flow it collects to the fragment's search, with one call per
 * emission.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.fragments

import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment

class SearchJobCollector<T>(private val fragment: RemotePageFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.search(value)
    }
}
