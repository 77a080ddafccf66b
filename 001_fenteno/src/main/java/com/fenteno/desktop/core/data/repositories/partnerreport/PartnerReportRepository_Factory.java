/*
 * Supplies PartnerReportRepository objects to Dagger from three providers: the database service,
 * the file repository and the report entity factory. create stores them, and each get call queries
 * them in that order and hands the results to newInstance, which constructs a fresh repository, so
 * the factory itself caches nothing.
 */
package com.fenteno.desktop.core.data.repositories.partnerreport;

import com.fenteno.desktop.core.data.factory.PartnerReportEntityFactory;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class PartnerReportRepository_Factory implements Factory<PartnerReportRepository> {
  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<PartnerReportEntityFactory> partnerReportEntityFactoryProvider;

  // Private, so create is the only entry point; a null provider is accepted here and fails only
  // when get dereferences it.
  private PartnerReportRepository_Factory(Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<PartnerReportEntityFactory> partnerReportEntityFactoryProvider) {
    this.dbServiceProvider = dbServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.partnerReportEntityFactoryProvider = partnerReportEntityFactoryProvider;
  }

  @Override
  public PartnerReportRepository get() {
    // Arguments are evaluated left to right, so a provider that throws stops the later ones from
    // being queried and no repository is built.
    return newInstance(dbServiceProvider.get(), fileRepositoryProvider.get(), partnerReportEntityFactoryProvider.get());
  }

  public static PartnerReportRepository_Factory create(Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<PartnerReportEntityFactory> partnerReportEntityFactoryProvider) {
    return new PartnerReportRepository_Factory(dbServiceProvider, fileRepositoryProvider, partnerReportEntityFactoryProvider);
  }

  // Takes already resolved dependencies, letting callers skip the providers; each call constructs
  // a new repository.
  public static PartnerReportRepository newInstance(DatabaseService dbService,
      IFileRepository fileRepository, PartnerReportEntityFactory partnerReportEntityFactory) {
    return new PartnerReportRepository(dbService, fileRepository, partnerReportEntityFactory);
  }
}
