/*
 * Builds DateTimeLocaleUtils objects for Dagger. create stores two providers, and each get call
 * asks both for a value and passes them to newInstance, which calls the constructor. newInstance
 * can also be called directly with ready values, bypassing the providers.
 */
package com.fenteno.desktop;

import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DateTimeLocaleUtils_Factory implements Factory<DateTimeLocaleUtils> {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Private, so instances come only from create; the providers are kept but not called until get
   * runs.
   */
  private DateTimeLocaleUtils_Factory(Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public DateTimeLocaleUtils get() {
    // Java evaluates arguments left to right, so the locale service is fetched before the
    // date-time utils, matching the constructor's parameter order.
    return newInstance(localeServiceProvider.get(), dateTimeUtilsProvider.get());
  }

  public static DateTimeLocaleUtils_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new DateTimeLocaleUtils_Factory(localeServiceProvider, dateTimeUtilsProvider);
  }

  public static DateTimeLocaleUtils newInstance(ILocale localeService,
      IDateTimeUtils dateTimeUtils) {
    return new DateTimeLocaleUtils(localeService, dateTimeUtils);
  }
}
