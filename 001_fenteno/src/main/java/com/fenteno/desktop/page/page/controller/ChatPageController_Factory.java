/*
 * Builds ChatPageController objects from one ChatPageFragment supplied by the caller plus a log
 * service, a date-time locale helper and an application context taken from Dagger providers.
 * create stores the three providers. get reads each provider and passes the fragment first, then
 * the three results, to newInstance, which calls the constructor.
 */
package com.fenteno.desktop.page.page.controller;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment;

import dagger.internal.DaggerGenerated;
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
public final class ChatPageController_Factory {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  // Private, so create is the only way to get an instance; the providers are stored here without
  // being read.
  private ChatPageController_Factory(Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.contextProvider = contextProvider;
  }

  // Each call asks all three providers again, so whether two controllers share a service depends
  // on how that provider was bound, not on this class.
  public ChatPageController get(ChatPageFragment fragmentInstance) {
    return newInstance(fragmentInstance, logServiceProvider.get(), dateTimeUtilsProvider.get(), contextProvider.get());
  }

  public static ChatPageController_Factory create(Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    return new ChatPageController_Factory(logServiceProvider, dateTimeUtilsProvider, contextProvider);
  }

  // Lets a caller that already holds all four values build a controller without any providers.
  public static ChatPageController newInstance(ChatPageFragment fragmentInstance,
      ILogService logService, IDateTimeLocaleUtils dateTimeUtils, IApplicationContext context) {
    return new ChatPageController(fragmentInstance, logService, dateTimeUtils, context);
  }
}
