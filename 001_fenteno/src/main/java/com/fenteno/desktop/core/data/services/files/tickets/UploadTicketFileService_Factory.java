/*
 * Builds UploadTicketFileService instances from six dependency providers held by one factory
 * object. create wraps the providers into a factory, and each get call pulls one value from every
 * provider in the constructor's parameter order. get then passes those values to newInstance,
 * which calls the service constructor directly. newInstance can also be called on its own with
 * ready-made dependencies, skipping the providers entirely.
 */
package com.fenteno.desktop.core.data.services.files.tickets;

import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UploadTicketFileService_Factory implements Factory<UploadTicketFileService> {
  /**
   * Each provider field is assigned once in the constructor and never replaced, so a factory
   * instance always draws from the same six sources.
   */
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private UploadTicketFileService_Factory(Provider<ConnectApiService> apiProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.apiProvider = apiProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Every call asks all six providers again, so whether two results share a dependency depends
   * only on how each provider is bound, not on this method.
   */
  @Override
  public UploadTicketFileService get() {
    return newInstance(apiProvider.get(), preferenceRepositoryProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), logServiceProvider.get());
  }

  /**
   * This static entry point exists because the constructor is private; it stores the providers
   * without calling them, so no dependency is resolved until get runs.
   */
  public static UploadTicketFileService_Factory create(Provider<ConnectApiService> apiProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new UploadTicketFileService_Factory(apiProvider, preferenceRepositoryProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, logServiceProvider);
  }

  /**
   * Argument order here must match the UploadTicketFileService constructor exactly, since the
   * values are passed through by position with no checks.
   */
  public static UploadTicketFileService newInstance(ConnectApiService api,
      ILocalPreferenceRepository preferenceRepository, DatabaseService dbService,
      IXmppService xmppService, ICurrentUserRepository currentUserRepository, ILogService logService) {
    return new UploadTicketFileService(api, preferenceRepository, dbService, xmppService, currentUserRepository, logService);
  }
}
