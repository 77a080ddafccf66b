/*
 * Builds InterceptingBrowserStage objects by combining five graph dependencies with four values
 * supplied per call: request parameters, browser type, width and height. create stores the
 * providers, and get resolves each one, including the fragment factory, then passes everything to
 * newInstance in constructor order. The stage is given InterceptingBrowserFragment.Factory rather
 * than a ready fragment. That factory needs a stage argument, so a fragment cannot be built before
 * its stage exists.
 */
package com.fenteno.desktop.webkit.ui;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.webkit.data.BrowserTypeEnum;
import com.fenteno.desktop.webkit.data.WebViewRequestParameters;

import dagger.internal.DaggerGenerated;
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
public final class InterceptingBrowserStage_Factory {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IRootNavigator> rootNavigatorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Resolving this provider yields the fragment factory adapter, not a fragment.
  private final Provider<InterceptingBrowserFragment.Factory> fragmentFactoryProvider;

  private InterceptingBrowserStage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IRootNavigator> rootNavigatorProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<InterceptingBrowserFragment.Factory> fragmentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.fragmentFactoryProvider = fragmentFactoryProvider;
  }

  // Width and height are primitive doubles forwarded unchanged, and no range is checked here. For
  // example, a width of 0 reaches the stage constructor exactly as given.
  public InterceptingBrowserStage get(WebViewRequestParameters requestParameters,
      BrowserTypeEnum browserType, double width, double height) {
    return newInstance(contextProvider.get(), rootNavigatorProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), fragmentFactoryProvider.get(), requestParameters, browserType, width, height);
  }

  public static InterceptingBrowserStage_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<IRootNavigator> rootNavigatorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<InterceptingBrowserFragment.Factory> fragmentFactoryProvider) {
    return new InterceptingBrowserStage_Factory(contextProvider, rootNavigatorProvider, logServiceProvider, localeServiceProvider, fragmentFactoryProvider);
  }

  // The injected services come first and the per-call values last, matching the stage constructor.
  // Swapping width and height would still compile because both are double.
  public static InterceptingBrowserStage newInstance(IApplicationContext context,
      IRootNavigator rootNavigator, ILogService logService, ILocale localeService,
      InterceptingBrowserFragment.Factory fragmentFactory, WebViewRequestParameters requestParameters,
      BrowserTypeEnum browserType, double width, double height) {
    return new InterceptingBrowserStage(context, rootNavigator, logService, localeService, fragmentFactory, requestParameters, browserType, width, height);
  }
}
