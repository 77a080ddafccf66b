/*
 * Fills the five dependency fields of an existing UploadTicketFileService through Dagger's
 * MembersInjector contract. The constructor keeps five Provider objects. Each injectMembers call
 * then asks every provider for one value and hands it to the matching static inject method, which
 * writes that value straight into the instance's field. The static methods can also be called on
 * their own to set a single field. Nothing here reads or checks a field, so when these values are
 * used is up to the service itself.
 */
package com.fenteno.desktop.data.services.files.tickets;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UploadTicketFileService_MembersInjector implements MembersInjector<UploadTicketFileService> {
  /**
   * The providers are held rather than their values, so the lookup happens again on every
   * injectMembers call. Whether that yields a fresh or a shared object depends on the binding
   * behind each provider.
   */
  private final Provider<ConnectApiService> apiProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public UploadTicketFileService_MembersInjector(Provider<ConnectApiService> apiProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  public static MembersInjector<UploadTicketFileService> create(
      Provider<ConnectApiService> apiProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Gives the same result as the constructor with the same five providers, returned under the
    // MembersInjector interface type so callers need not name this class.
    return new UploadTicketFileService_MembersInjector(apiProvider, preferenceInteractorProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadTicketFileService instance) {
    // Fields are set in a fixed order, api first and currentUserRepository last. If any get()
    // throws, the fields before it stay set and the ones after it keep their earlier values.
    injectApi(instance, apiProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectDbService(instance, dbServiceProvider.get());
    injectXmppService(instance, xmppServiceProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService.api")
  public static void injectApi(UploadTicketFileService instance, ConnectApiService api) {
    // Assigns directly with no null check, so a null argument is stored as is. The field must not
    // be private for this write from another class to compile.
    instance.api = api;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService.preferenceInteractor")
  public static void injectPreferenceInteractor(UploadTicketFileService instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService.dbService")
  public static void injectDbService(UploadTicketFileService instance, DatabaseService dbService) {
    instance.dbService = dbService;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService.xmppService")
  public static void injectXmppService(UploadTicketFileService instance, XmppService xmppService) {
    instance.xmppService = xmppService;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService.currentUserRepository")
  public static void injectCurrentUserRepository(UploadTicketFileService instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }
}
