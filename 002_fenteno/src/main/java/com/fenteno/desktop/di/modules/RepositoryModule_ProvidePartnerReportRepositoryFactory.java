/*
 * Supplies IPartnerReportRepository to the LogicScope graph from a DatabaseService and an
 * IFileRepository. get resolves the database service, then the file repository, and hands both,
 * with the module, to the static providePartnerReportRepository, which invokes the module and
 * rejects null. Only the module and the two providers are held; repositories are not cached.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.services.database.DatabaseService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvidePartnerReportRepositoryFactory implements Factory<IPartnerReportRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  // Depends on another repository rather than a service, so each get also resolves whatever the
  // IFileRepository binding requires.
  private final Provider<IFileRepository> fileRepositoryProvider;

  public RepositoryModule_ProvidePartnerReportRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  @Override
  public IPartnerReportRepository get() {
    return providePartnerReportRepository(module, dbServiceProvider.get(), fileRepositoryProvider.get());
  }

  public static RepositoryModule_ProvidePartnerReportRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider) {
    return new RepositoryModule_ProvidePartnerReportRepositoryFactory(module, dbServiceProvider, fileRepositoryProvider);
  }

  public static IPartnerReportRepository providePartnerReportRepository(RepositoryModule instance,
      DatabaseService dbService, IFileRepository fileRepository) {
    // Rejects only a null repository; null dbService or fileRepository arguments pass to the
    // module without any check here.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerReportRepository(dbService, fileRepository));
  }
}
