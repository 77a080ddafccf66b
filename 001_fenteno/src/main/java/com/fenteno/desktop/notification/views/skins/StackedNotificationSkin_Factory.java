/*
 * Builds StackedNotificationSkin objects from two values supplied by the caller, the
 * NotificationControl and a root Stage, plus nine injected dependencies. These are the application
 * context, the locale service, the log service, sound utilities and factories for five content
 * panes: client, support line, group, P2P and ticket event. Each dependency is held as a Provider
 * and resolved only inside get, which then calls newInstance with the runtime values first and the
 * resolved dependencies after them. The field list, constructor, create, get and newInstance all
 * repeat the same parameters in the same order, so adding or removing a dependency means updating
 * all five together.
 */
package com.fenteno.desktop.notification.views.skins;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.views.NotificationControl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.stage.Stage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StackedNotificationSkin_Factory {
  /**
   * The nine Provider fields are assigned once in the constructor and never reassigned. Their
   * order here matches the order in which get resolves them.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  /**
   * The five content-pane entries are themselves factories, so the skin receives builders for its
   * panes rather than ready panes.
   */
  private final Provider<MessageContentClient.Factory> messageContentClientFactoryProvider;

  private final Provider<MessageContentSupportLine.Factory> messageContentSupportLineFactoryProvider;

  private final Provider<MessageContentGroup.Factory> messageContentGroupFactoryProvider;

  private final Provider<MessageContentP2P.Factory> messageContentP2PFactoryProvider;

  private final Provider<TicketEventContent.Factory> ticketEventContentFactoryProvider;

  private StackedNotificationSkin_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<ISoundUtils> soundUtilsProvider,
      Provider<MessageContentClient.Factory> messageContentClientFactoryProvider,
      Provider<MessageContentSupportLine.Factory> messageContentSupportLineFactoryProvider,
      Provider<MessageContentGroup.Factory> messageContentGroupFactoryProvider,
      Provider<MessageContentP2P.Factory> messageContentP2PFactoryProvider,
      Provider<TicketEventContent.Factory> ticketEventContentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    this.messageContentClientFactoryProvider = messageContentClientFactoryProvider;
    this.messageContentSupportLineFactoryProvider = messageContentSupportLineFactoryProvider;
    this.messageContentGroupFactoryProvider = messageContentGroupFactoryProvider;
    this.messageContentP2PFactoryProvider = messageContentP2PFactoryProvider;
    this.ticketEventContentFactoryProvider = ticketEventContentFactoryProvider;
  }

  /**
   * Every call resolves all nine providers, including those for content panes the resulting skin
   * may never create. For example, get(control, stage) calls contextProvider.get() first and
   * ticketEventContentFactoryProvider.get() last, then passes control and stage as the first two
   * constructor arguments.
   */
  public StackedNotificationSkin get(NotificationControl control, Stage rootStage) {
    return newInstance(control, rootStage, contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), soundUtilsProvider.get(), messageContentClientFactoryProvider.get(), messageContentSupportLineFactoryProvider.get(), messageContentGroupFactoryProvider.get(), messageContentP2PFactoryProvider.get(), ticketEventContentFactoryProvider.get());
  }

  public static StackedNotificationSkin_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<ISoundUtils> soundUtilsProvider,
      Provider<MessageContentClient.Factory> messageContentClientFactoryProvider,
      Provider<MessageContentSupportLine.Factory> messageContentSupportLineFactoryProvider,
      Provider<MessageContentGroup.Factory> messageContentGroupFactoryProvider,
      Provider<MessageContentP2P.Factory> messageContentP2PFactoryProvider,
      Provider<TicketEventContent.Factory> ticketEventContentFactoryProvider) {
    return new StackedNotificationSkin_Factory(contextProvider, localeServiceProvider, logServiceProvider, soundUtilsProvider, messageContentClientFactoryProvider, messageContentSupportLineFactoryProvider, messageContentGroupFactoryProvider, messageContentP2PFactoryProvider, ticketEventContentFactoryProvider);
  }

  /**
   * Passes already resolved values straight to the constructor in the same order. No provider is
   * involved, so a caller with ready values can build a skin without going through the injection
   * graph.
   */
  public static StackedNotificationSkin newInstance(NotificationControl control, Stage rootStage,
      IApplicationContext context, ILocale localeService, ILogService logService,
      ISoundUtils soundUtils, MessageContentClient.Factory messageContentClientFactory,
      MessageContentSupportLine.Factory messageContentSupportLineFactory,
      MessageContentGroup.Factory messageContentGroupFactory,
      MessageContentP2P.Factory messageContentP2PFactory,
      TicketEventContent.Factory ticketEventContentFactory) {
    return new StackedNotificationSkin(control, rootStage, context, localeService, logService, soundUtils, messageContentClientFactory, messageContentSupportLineFactory, messageContentGroupFactory, messageContentP2PFactory, ticketEventContentFactory);
  }
}
