/*
 * Supplies CallService instances to Dagger from four providers: media service, call object
 * factory, log service and a locale-aware date-time helper. create keeps the providers, and each
 * get resolves all four and hands them to newInstance, which calls the CallService constructor
 * directly. newInstance can also be called on its own with services that are already built.
 */
package com.fenteno.media.core.services.call;

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.media.core.services.media.IMediaService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CallService_Factory implements Factory<CallService> {
  private final Provider<IMediaService> mediaServiceProvider;

  private final Provider<ICallObjectFactory> callObjectFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Typed as IDateTimeLocaleUtils, unlike the IDateTimeUtils used by TicketTimeUtils_Factory, even
  // though the field is named dateTimeUtilsProvider. The binding behind it must therefore supply
  // the locale variant.
  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  private CallService_Factory(Provider<IMediaService> mediaServiceProvider,
      Provider<ICallObjectFactory> callObjectFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider) {
    this.mediaServiceProvider = mediaServiceProvider;
    this.callObjectFactoryProvider = callObjectFactoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public CallService get() {
    // Providers are resolved left to right in constructor parameter order on every call, so a
    // provider that throws stops construction before any CallService is created.
    return newInstance(mediaServiceProvider.get(), callObjectFactoryProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get());
  }

  public static CallService_Factory create(Provider<IMediaService> mediaServiceProvider,
      Provider<ICallObjectFactory> callObjectFactoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider) {
    return new CallService_Factory(mediaServiceProvider, callObjectFactoryProvider, logServiceProvider, dateTimeUtilsProvider);
  }

  public static CallService newInstance(IMediaService mediaService,
      ICallObjectFactory callObjectFactory, ILogService logService,
      IDateTimeLocaleUtils dateTimeUtils) {
    return new CallService(mediaService, callObjectFactory, logService, dateTimeUtils);
  }
}
