/*
 * Builds EmojiDecoder instances for Dagger from three stored providers. Each get() call asks the
 * providers in turn for the rule set, the emoji controller and the log service, then hands all
 * three to newInstance, which calls the decoder constructor. The controller is typed as the
 * IEmojiController interface, so any implementation bound to that type is accepted.
 */
package com.fenteno.desktop.emoji;

import com.fenteno.desktop.logger.ILogService;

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
public final class EmojiDecoder_Factory implements Factory<EmojiDecoder> {
  private final Provider<EmojiReplacingRuleSet> ruleSetProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<ILogService> logServiceProvider;

  private EmojiDecoder_Factory(Provider<EmojiReplacingRuleSet> ruleSetProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<ILogService> logServiceProvider) {
    this.ruleSetProvider = ruleSetProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public EmojiDecoder get() {
    // The argument order must match newInstance's parameters, which follow the EmojiDecoder
    // constructor.
    return newInstance(ruleSetProvider.get(), emojiControllerProvider.get(),
        logServiceProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory.
  public static EmojiDecoder_Factory create(Provider<EmojiReplacingRuleSet> ruleSetProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<ILogService> logServiceProvider) {
    return new EmojiDecoder_Factory(ruleSetProvider, emojiControllerProvider, logServiceProvider);
  }

  public static EmojiDecoder newInstance(EmojiReplacingRuleSet ruleSet,
      IEmojiController emojiController, ILogService logService) {
    return new EmojiDecoder(ruleSet, emojiController, logService);
  }
}
