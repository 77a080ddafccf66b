/*
 * Builds FlowlessView instances from eleven per-call arguments describing one chat's message list,
 * plus six dependencies taken from stored providers. create wraps the providers once. get then
 * queries each provider and forwards all seventeen values to newInstance, which calls the
 * FlowlessView constructor. The factory holds only its final provider fields, so get may be called
 * repeatedly. Everything is passed by position, so argument order must match across get,
 * newInstance and the constructor.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.collections.ObservableList;
import javafx.scene.layout.Region;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FlowlessView_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  /**
   * Private constructor, so the factory is obtained only through create; the six providers are
   * stored without checks.
   */
  private FlowlessView_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * messages is forwarded as the same ObservableList reference, and the factory makes no copy of
   * it. cellFactory maps each BaseMessageModel to a FlowlessCell parameterised with Region. The
   * remaining function parameters are Kotlin callbacks forwarded untouched.
   */
  public FlowlessView get(boolean needReplaceSpecSymbols, String chatId,
      ChatContactType chatType, ObservableList<BaseMessageModel> messages,
      boolean selectionModeIsActive, boolean enableNewSelectionMessages,
      Function1<? super BaseMessageModel, ? extends FlowlessCell<BaseMessageModel, Region>> cellFactory,
      Function1<? super String, Unit> doOnReadMessage,
      Function0<Boolean> checkIsDisableReadMessages, Function1<? super Boolean, Unit> changeHumanScroll,
      Function1<? super String, Unit> registerFunctionCall) {
    // The caller's eleven arguments come first, then each provider is queried once per call, in
    // field order. The two boolean flags are passed by value.
    return newInstance(needReplaceSpecSymbols, chatId, chatType, messages, selectionModeIsActive, enableNewSelectionMessages, cellFactory, doOnReadMessage, checkIsDisableReadMessages, changeHumanScroll, registerFunctionCall, localeServiceProvider.get(), logServiceProvider.get(), emojiControllerProvider.get(), imageLoaderProvider.get(), dateTimeLocaleUtilsProvider.get(), contextProvider.get());
  }

  /**
   * Only forwards the providers to the private constructor; none is queried until get runs.
   */
  public static FlowlessView_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    return new FlowlessView_Factory(localeServiceProvider, logServiceProvider, emojiControllerProvider, imageLoaderProvider, dateTimeLocaleUtilsProvider, contextProvider);
  }

  /**
   * Lets callers build a FlowlessView from all seventeen values supplied directly, bypassing the
   * providers. The order must be the one get produces.
   */
  public static FlowlessView newInstance(boolean needReplaceSpecSymbols, String chatId,
      ChatContactType chatType, ObservableList<BaseMessageModel> messages,
      boolean selectionModeIsActive, boolean enableNewSelectionMessages,
      Function1<? super BaseMessageModel, ? extends FlowlessCell<BaseMessageModel, Region>> cellFactory,
      Function1<? super String, Unit> doOnReadMessage,
      Function0<Boolean> checkIsDisableReadMessages, Function1<? super Boolean, Unit> changeHumanScroll,
      Function1<? super String, Unit> registerFunctionCall, ILocale localeService,
      ILogService logService, IEmojiController emojiController, IImageLoader imageLoader,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IApplicationContext context) {
    // Nothing is validated here, so a null list or callback reaches the FlowlessView constructor
    // as given.
    return new FlowlessView(needReplaceSpecSymbols, chatId, chatType, messages, selectionModeIsActive, enableNewSelectionMessages, cellFactory, doOnReadMessage, checkIsDisableReadMessages, changeHumanScroll, registerFunctionCall, localeService, logService, emojiController, imageLoader, dateTimeLocaleUtils, context);
  }
}
