/*
 * Builds QuoteForwardUtils objects by pulling a chat-feed utility and a locale service from two
 * providers and handing them to the constructor. Instances of this factory come only from create,
 * which stores the providers. get then resolves both providers on each call and passes the results
 * to newInstance, which other code can also call directly with ready-made dependencies.
 */
package com.fenteno.desktop.chat.utils;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QuoteForwardUtils_Factory implements Factory<QuoteForwardUtils> {
  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILocale> localeServiceProvider;

  private QuoteForwardUtils_Factory(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<ILocale> localeServiceProvider) {
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public QuoteForwardUtils get() {
    // Each call asks both providers again, so whether callers share the same dependency objects
    // depends on how those providers are scoped.
    return newInstance(chatFeedUtilsProvider.get(), localeServiceProvider.get());
  }

  public static QuoteForwardUtils_Factory create(
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILocale> localeServiceProvider) {
    return new QuoteForwardUtils_Factory(chatFeedUtilsProvider, localeServiceProvider);
  }

  public static QuoteForwardUtils newInstance(IChatFeedUtils chatFeedUtils, ILocale localeService) {
    return new QuoteForwardUtils(chatFeedUtils, localeService);
  }
}
