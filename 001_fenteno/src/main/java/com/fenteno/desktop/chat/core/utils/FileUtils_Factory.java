/*
 * Builds FileUtils objects for dependency injection: get() asks the ILocale provider for a locale
 * service and passes it to the FileUtils constructor through newInstance. Nothing is cached here,
 * so every get() call returns a new FileUtils. The private constructor leaves create() as the only
 * way to obtain the factory.
 */
package com.fenteno.desktop.chat.core.utils;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FileUtils_Factory implements Factory<FileUtils> {
  private final Provider<ILocale> localeServiceProvider;

  private FileUtils_Factory(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public FileUtils get() {
    return newInstance(localeServiceProvider.get());
  }

  public static FileUtils_Factory create(Provider<ILocale> localeServiceProvider) {
    return new FileUtils_Factory(localeServiceProvider);
  }

  public static FileUtils newInstance(ILocale localeService) {
    return new FileUtils(localeService);
  }
}
