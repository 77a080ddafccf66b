/*
 * Adapts DownloadFileWork_Factory to the DownloadFileWork.Factory interface, so callers supply
 * only the per-download arguments and the delegate adds the injected services. Both static methods
 * wrap one Impl in an InstanceFactory, whose provider hands back that same Impl on every get.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.core.data.enums.SourceType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadFileWork_Factory_Impl implements DownloadFileWork.Factory {
  private final DownloadFileWork_Factory delegateFactory;

  DownloadFileWork_Factory_Impl(DownloadFileWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadFileWork create(String entityID, ChatContactType chatContactType, String source,
      SourceType sourceType, String fileName, String messageId, String pathToSave,
      DownloadCallbacks downloadCallbacks) {
    return delegateFactory.get(entityID, chatContactType, source, sourceType, fileName, messageId, pathToSave, downloadCallbacks);
  }

  // Gives the same result as createFactoryProvider, but typed as javax.inject.Provider rather than
  // Dagger's own Provider type.
  public static Provider<DownloadFileWork.Factory> create(DownloadFileWork_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadFileWork_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DownloadFileWork.Factory> createFactoryProvider(
      DownloadFileWork_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadFileWork_Factory_Impl(delegateFactory));
  }
}
