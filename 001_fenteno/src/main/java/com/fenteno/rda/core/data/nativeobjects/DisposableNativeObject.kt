package com.fenteno.rda.core.data.nativeobjects

/**
 * Нативный объект, который может быть удалён
 * после его последнего использования.
 */
abstract class DisposableNativeObject : NativeObject() {
    /**
     * Subclasses free the native resource identified by the given handle.
     */
    protected abstract fun onDispose(nativeHandle: Long)

}
