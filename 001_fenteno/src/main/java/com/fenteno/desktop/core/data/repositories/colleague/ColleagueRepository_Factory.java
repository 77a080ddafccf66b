/*
 * Supplies ColleagueRepository instances to Dagger from nine providers: the API, database and XMPP
 * services, the current-user and pinned repositories, and four entity factories. create stores the
 * providers without calling them. get resolves all nine on each call and hands them to
 * newInstance, which invokes the repository constructor. Because resolution happens in get rather
 * than create, a provider may be handed over before its dependency can be produced, as long as get
 * is not called until it can.
 */
package com.fenteno.desktop.core.data.repositories.colleague;

import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory;
import com.fenteno.desktop.core.data.factory.PinnedEntityFactory;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * These annotations carry no arguments, so no scope name and no qualifier are recorded for this
 * binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueRepository_Factory implements Factory<ColleagueRepository> {
  /**
   * Each of the nine fields holds a provider rather than a value, and only get reads them, so
   * every get call asks all nine providers again.
   */
  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider;

  private final Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider;

  private final Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider;

  private final Provider<PinnedEntityFactory> pinnedEntityFactoryProvider;

  private final Provider<IPinnedRepository> pinnedRepositoryProvider;

  /**
   * The constructor is private, so callers go through create, whose parameter list is identical.
   */
  private ColleagueRepository_Factory(Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<PinnedEntityFactory> pinnedEntityFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.colleagueEntityFactoryProvider = colleagueEntityFactoryProvider;
    this.cloudColleagueEntityFactoryProvider = cloudColleagueEntityFactoryProvider;
    this.linkedMessageInfoFactoryProvider = linkedMessageInfoFactoryProvider;
    this.pinnedEntityFactoryProvider = pinnedEntityFactoryProvider;
    this.pinnedRepositoryProvider = pinnedRepositoryProvider;
  }

  @Override
  public ColleagueRepository get() {
    // Arguments are evaluated left to right, so providers are asked in field order, from
    // connectApiServiceProvider to pinnedRepositoryProvider. An exception from any of them ends
    // get before the repository is constructed, and the providers after it are not asked. Each
    // call builds a new ColleagueRepository.
    return newInstance(connectApiServiceProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get(), colleagueEntityFactoryProvider.get(), cloudColleagueEntityFactoryProvider.get(), linkedMessageInfoFactoryProvider.get(), pinnedEntityFactoryProvider.get(), pinnedRepositoryProvider.get());
  }

  public static ColleagueRepository_Factory create(
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider, Provider<IXmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ColleagueEntityFactory> colleagueEntityFactoryProvider,
      Provider<CloudColleagueEntityFactory> cloudColleagueEntityFactoryProvider,
      Provider<LinkedMessageInfoFactory> linkedMessageInfoFactoryProvider,
      Provider<PinnedEntityFactory> pinnedEntityFactoryProvider,
      Provider<IPinnedRepository> pinnedRepositoryProvider) {
    // No argument is checked here, so a null provider fails only later, with a
    // NullPointerException inside get.
    return new ColleagueRepository_Factory(connectApiServiceProvider, dbServiceProvider, xmppServiceProvider, currentUserRepositoryProvider, colleagueEntityFactoryProvider, cloudColleagueEntityFactoryProvider, linkedMessageInfoFactoryProvider, pinnedEntityFactoryProvider, pinnedRepositoryProvider);
  }

  public static ColleagueRepository newInstance(ConnectApiService connectApiService,
      DatabaseService dbService, IXmppService xmppService,
      ICurrentUserRepository currentUserRepository, ColleagueEntityFactory colleagueEntityFactory,
      CloudColleagueEntityFactory cloudColleagueEntityFactory,
      LinkedMessageInfoFactory linkedMessageInfoFactory, PinnedEntityFactory pinnedEntityFactory,
      IPinnedRepository pinnedRepository) {
    // The nine values go positionally to the ColleagueRepository constructor, in the same order
    // get resolves them, so callers that already hold the dependencies can build a repository
    // without any providers.
    return new ColleagueRepository(connectApiService, dbService, xmppService, currentUserRepository, colleagueEntityFactory, cloudColleagueEntityFactory, linkedMessageInfoFactory, pinnedEntityFactory, pinnedRepository);
  }
}
