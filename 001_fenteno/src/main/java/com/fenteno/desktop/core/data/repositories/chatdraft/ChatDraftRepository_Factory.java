/*
 * Creates ChatDraftRepository objects backed by a DatabaseService, taking the service from a
 * provider on every get() call and handing it to the repository constructor.
 */
package com.fenteno.desktop.core.data.repositories.chatdraft;

import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatDraftRepository_Factory implements Factory<ChatDraftRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private ChatDraftRepository_Factory(Provider<DatabaseService> dbServiceProvider) {
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ChatDraftRepository get() {
    // Each call builds a fresh repository, and the database service it receives is whatever the
    // provider yields at that moment.
    return newInstance(dbServiceProvider.get());
  }

  public static ChatDraftRepository_Factory create(Provider<DatabaseService> dbServiceProvider) {
    return new ChatDraftRepository_Factory(dbServiceProvider);
  }

  public static ChatDraftRepository newInstance(DatabaseService dbService) {
    return new ChatDraftRepository(dbService);
  }
}
