/*
 * Creates CommentRepository instances for Dagger from four providers: the database service, XMPP
 * service, API service and comment entity factory. create stores the providers, get resolves them
 * on every call in that order, and newInstance passes the values to the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.comment;

import com.fenteno.desktop.core.data.factory.CommentEntityFactory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentRepository_Factory implements Factory<CommentRepository> {
  /**
   * These providers are kept unresolved, and each get call asks all four again.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<CommentEntityFactory> commentEntityFactoryProvider;

  private CommentRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<CommentEntityFactory> commentEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.commentEntityFactoryProvider = commentEntityFactoryProvider;
  }

  @Override
  public CommentRepository get() {
    // A new CommentRepository is built on each call. If any provider throws, the exception
    // propagates, and the providers after it are not asked.
    return newInstance(dbServiceProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), commentEntityFactoryProvider.get());
  }

  public static CommentRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<CommentEntityFactory> commentEntityFactoryProvider) {
    return new CommentRepository_Factory(dbServiceProvider, xmppServiceProvider, connectApiServiceProvider, commentEntityFactoryProvider);
  }

  /**
   * Here the database service comes before the API service, unlike in the other factories, because
   * this is the order the CommentRepository constructor takes them.
   */
  public static CommentRepository newInstance(DatabaseService dbService, IXmppService xmppService,
      ConnectApiService connectApiService, CommentEntityFactory commentEntityFactory) {
    return new CommentRepository(dbService, xmppService, connectApiService, commentEntityFactory);
  }
}
