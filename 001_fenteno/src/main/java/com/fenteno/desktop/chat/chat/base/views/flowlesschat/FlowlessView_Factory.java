/*
 * Builds FlowlessView instances by merging eleven arguments from the caller with four services
 * taken from providers. The caller supplies the chat id and type, the observable message list, the
 * selection flags and several callbacks. get resolves the locale, log, date-time and application
 * context providers at call time and passes all fifteen values to newInstance, which calls the
 * FlowlessView constructor positionally. FlowlessView_Factory_Impl exposes this through the
 * FlowlessView.Factory interface.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FlowlessView_Factory {
  // Only these four inputs are injected; every other FlowlessView input must come from the caller.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  private FlowlessView_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.contextProvider = contextProvider;
  }

  // Several parameters share a type: three booleans, and doOnReadMessage and registerFunctionCall,
  // which are both Function1 over String. A reordering can therefore still compile while passing
  // the wrong value, so keep this order matched to newInstance and the FlowlessView constructor.
  // The messages list is handed on as the same object and is not copied here.
  public FlowlessView get(boolean needReplaceSpecSymbols, String chatId, ChatContactType chatType,
      ObservableList<BaseMessageModel> messages, boolean selectionModeIsActive,
      boolean enableNewSelectionMessages,
      Function1<? super BaseMessageModel, ? extends FlowlessCell<BaseMessageModel, Region>> cellFactory,
      Function1<? super String, Unit> doOnReadMessage,
      Function0<Boolean> checkIsDisableReadMessages,
      Function1<? super Boolean, Unit> changeHumanScroll,
      Function1<? super String, Unit> registerFunctionCall) {
    return newInstance(needReplaceSpecSymbols, chatId, chatType, messages, selectionModeIsActive, enableNewSelectionMessages, cellFactory, doOnReadMessage, checkIsDisableReadMessages, changeHumanScroll, registerFunctionCall, localeServiceProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), contextProvider.get());
  }

  public static FlowlessView_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    return new FlowlessView_Factory(localeServiceProvider, logServiceProvider, dateTimeLocaleUtilsProvider, contextProvider);
  }

  // The callbacks use Kotlin's Function0 and Function1 types, so Kotlin lambdas can be passed
  // directly. Java callers must return Unit.INSTANCE from the Function1 callbacks and a Boolean
  // from checkIsDisableReadMessages.
  public static FlowlessView newInstance(boolean needReplaceSpecSymbols, String chatId,
      ChatContactType chatType, ObservableList<BaseMessageModel> messages,
      boolean selectionModeIsActive, boolean enableNewSelectionMessages,
      Function1<? super BaseMessageModel, ? extends FlowlessCell<BaseMessageModel, Region>> cellFactory,
      Function1<? super String, Unit> doOnReadMessage,
      Function0<Boolean> checkIsDisableReadMessages,
      Function1<? super Boolean, Unit> changeHumanScroll,
      Function1<? super String, Unit> registerFunctionCall, ILocale localeService,
      ILogService logService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IApplicationContext context) {
    return new FlowlessView(needReplaceSpecSymbols, chatId, chatType, messages, selectionModeIsActive, enableNewSelectionMessages, cellFactory, doOnReadMessage, checkIsDisableReadMessages, changeHumanScroll, registerFunctionCall, localeService, logService, dateTimeLocaleUtils, context);
  }
}
