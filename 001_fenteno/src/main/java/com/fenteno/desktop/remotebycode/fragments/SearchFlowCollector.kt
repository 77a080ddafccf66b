/*
 * Collects a flow of strings and hands each emitted string to the fragment's search, in emission
 * order.
 */
package com.fenteno.desktop.remotebycode.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class SearchFlowCollector(private val fragment: RemotePageFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // код вызывает поиск строки по странице
        fragment.search(value)
    }
}
