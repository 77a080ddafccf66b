/*
 * Builds SupportLineCell objects from four dependencies held as Dagger providers: an application
 * context, an emoji controller, a locale service and chat feed utilities. create stores the
 * providers. get pulls one value from each provider and passes them to newInstance, which calls
 * the SupportLineCell constructor. Nothing is cached, so every get call yields a separate cell.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.cells;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class SupportLineCell_Factory {
  // The field holds a provider rather than its value, so building this factory resolves nothing.
  // Each provider is queried again on every get call.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private SupportLineCell_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    this.contextProvider = contextProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  // Java evaluates arguments left to right, so the providers are queried in the order context,
  // emoji controller, locale, chat feed utils. Three get calls mean twelve provider calls and
  // three distinct cells.
  public SupportLineCell get() {
    return newInstance(contextProvider.get(), emojiControllerProvider.get(), localeServiceProvider.get(), chatFeedUtilsProvider.get());
  }

  public static SupportLineCell_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    return new SupportLineCell_Factory(contextProvider, emojiControllerProvider, localeServiceProvider, chatFeedUtilsProvider);
  }

  // This static path lets callers that already hold the four values build a cell without
  // providers. The values go positionally into the constructor.
  public static SupportLineCell newInstance(IApplicationContext context,
      IEmojiController emojiController, ILocale localeService, IChatFeedUtils chatFeedUtils) {
    return new SupportLineCell(context, emojiController, localeService, chatFeedUtils);
  }
}
