/*
 * Builds DownloadFileWork objects by pairing the per-download arguments a caller passes with five
 * service dependencies drawn from Dagger providers. create captures the providers once in final
 * fields. Each get call then resolves every provider and forwards everything to newInstance, which
 * calls the DownloadFileWork constructor. newInstance can also be called directly when all
 * dependencies are already in hand.
 */
package com.fenteno.desktop.core.data.services.files;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.core.data.enums.SourceType;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadFileWork_Factory {
  // Dependencies are held as providers rather than instances, so each get call fetches them anew.
  // Whether that yields a fresh or a shared object is decided by the scope of each binding.
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<DownloadFileExecutor> downloadExecutorProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way to obtain a factory. The providers are stored as given,
  // with no null checks.
  private DownloadFileWork_Factory(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<DownloadFileExecutor> downloadExecutorProvider,
      Provider<ILogService> logServiceProvider) {
    this.apiProvider = apiProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.downloadExecutorProvider = downloadExecutorProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Resolves all five providers on every call, in field order, so two calls give two separate work
  // objects. The eight caller arguments pass through unchanged and in the same order; for example,
  // messageId and pathToSave stay sixth and seventh, matching the constructor.
  public DownloadFileWork get(String entityID, ChatContactType chatContactType, String source,
      SourceType sourceType, String fileName, String messageId, String pathToSave,
      DownloadCallbacks downloadCallbacks) {
    return newInstance(entityID, chatContactType, source, sourceType, fileName, messageId, pathToSave, downloadCallbacks, apiProvider.get(), fileRepositoryProvider.get(), preferenceRepositoryProvider.get(), downloadExecutorProvider.get(), logServiceProvider.get());
  }

  public static DownloadFileWork_Factory create(Provider<ConnectApiService> apiProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<DownloadFileExecutor> downloadExecutorProvider,
      Provider<ILogService> logServiceProvider) {
    return new DownloadFileWork_Factory(apiProvider, fileRepositoryProvider, preferenceRepositoryProvider, downloadExecutorProvider, logServiceProvider);
  }

  public static DownloadFileWork newInstance(String entityID, ChatContactType chatContactType,
      String source, SourceType sourceType, String fileName, String messageId, String pathToSave,
      DownloadCallbacks downloadCallbacks, ConnectApiService api, IFileRepository fileRepository,
      ILocalPreferenceRepository preferenceRepository, DownloadFileExecutor downloadExecutor,
      ILogService logService) {
    return new DownloadFileWork(entityID, chatContactType, source, sourceType, fileName, messageId, pathToSave, downloadCallbacks, api, fileRepository, preferenceRepository, downloadExecutor, logService);
  }
}
