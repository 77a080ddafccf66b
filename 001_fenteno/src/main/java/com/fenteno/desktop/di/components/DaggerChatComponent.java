/*
 * Assembles the chat feature's object graph from nine parent components and serves navigators,
 * message-model factories, URL and feed helpers, a spell checker and two context-menu builders.
 * The Builder gathers every parent component and hands them to ChatComponentImpl.
 * ChatComponentImpl.initialize then links provider objects into a chain, with each provider
 * capturing the ones it depends on. Objects are built only on the first call to their getter.
 * Providers wrapped in DoubleCheck keep that first instance for the life of the component, while
 * the two context-menu builders are created anew on every call.
 */
package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.utils.ChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.utils.ChatFeedUtils_Factory;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils;
import com.fenteno.desktop.chat.chat.base.utils.UrlUtils;
import com.fenteno.desktop.chat.chat.base.utils.UrlUtils_Factory;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.ChatMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.fabric.ChatMessageModelFabric_Factory;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.fabric.LastMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.fabric.LastMessageModelFabric_Factory;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.core.utils.FileUtils_Factory;
import com.fenteno.desktop.chat.navigation.CommentsDialogNavigator_Factory;
import com.fenteno.desktop.chat.navigation.ForwardMessageDialogNavigator_Factory;
import com.fenteno.desktop.chat.navigation.GroupDialogNavigator_Factory;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.SidePanelNavigator_Factory;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.di.components.ui.UIComponent;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.grammar.ISpellChecker;
import com.fenteno.desktop.grammar.SpellChecker;
import com.fenteno.desktop.grammar.SpellChecker_Factory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Only the nested Builder and the private ChatComponentImpl do any work; callers obtain a
 * ChatComponent through builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerChatComponent {
  // A private constructor, so the class serves only as a holder for the static builder() entry
  // point.
  private DaggerChatComponent() {
  }

  // Each call returns an empty Builder, so separate builds produce independent ChatComponent
  // instances with their own cached singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Every setter must be called once before build(); calling a setter again replaces the earlier
  // value.
  public static final class Builder {
    private ContextComponent contextComponent;

    private UIComponent uIComponent;

    private BaseUIComponent baseUIComponent;

    private UtilsComponent utilsComponent;

    private AppCoreComponent appCoreComponent;

    private LogicComponent logicComponent;

    private SharedLogicComponent sharedLogicComponent;

    private SharedCoreComponent sharedCoreComponent;

    private PlatformComponent platformComponent;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so a null is
     * rejected here rather than later in build().
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder uIComponent(UIComponent uIComponent) {
      this.uIComponent = Preconditions.checkNotNull(uIComponent);
      return this;
    }

    public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    public Builder sharedCoreComponent(SharedCoreComponent sharedCoreComponent) {
      this.sharedCoreComponent = Preconditions.checkNotNull(sharedCoreComponent);
      return this;
    }

    public Builder platformComponent(PlatformComponent platformComponent) {
      this.platformComponent = Preconditions.checkNotNull(platformComponent);
      return this;
    }

    /**
     * Fails fast before any object is created: the first parent component that was never supplied
     * makes checkBuilderRequirement throw IllegalStateException naming that class.
     */
    public ChatComponent build() {
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(uIComponent, UIComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedCoreComponent, SharedCoreComponent.class);
      Preconditions.checkBuilderRequirement(platformComponent, PlatformComponent.class);
      // All nine components are passed on, even though the implementation keeps fields for only
      // logic, context and utils.
      return new ChatComponentImpl(contextComponent, uIComponent, baseUIComponent, utilsComponent, appCoreComponent, logicComponent, sharedLogicComponent, sharedCoreComponent, platformComponent);
    }
  }

  // Holds the provider graph; all fields are assigned once during construction and only read
  // afterward.
  private static final class ChatComponentImpl implements ChatComponent {
    /**
     * These three parents are kept because the context-menu builder methods pull from them
     * directly on every call instead of going through providers.
     */
    private final LogicComponent logicComponent;

    private final ContextComponent contextComponent;

    private final UtilsComponent utilsComponent;

    private final ChatComponentImpl chatComponentImpl = this;

    /**
     * The five navigator providers are DoubleCheck-wrapped, so each navigator is created once per
     * component and then shared by every caller.
     */
    Provider<ICommentsDialogNavigator> bindCommentsDialogNavigatorProvider;

    Provider<IForwardMessageDialogNavigator> bindForwardMessageDialogNavigatorProvider;

    Provider<IGroupDialogNavigator> bindGroupDialogNavigatorProvider;

    Provider<ISidePanelNavigator> bindSidePanelNavigatorProvider;

    Provider<IPinnedDialogNavigator> bindPinnedDialogNavigatorProvider;

    /**
     * The Get*Provider adapters below forward to a parent component on every get() and cache
     * nothing themselves; caching happens only where a DoubleCheck wraps a chain.
     */
    Provider<IMessageFabricInteractor> getMessageFabricInteractorProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    /**
     * The unwrapped factory providers create a new object on each get(); the bind* providers
     * paired with them are the memoized views that the public getters use.
     */
    Provider<FileUtils> fileUtilsProvider;

    Provider<IEmojiDecoder> getEmojiDecoderProvider;

    Provider<ChatMessageModelFabric> chatMessageModelFabricProvider;

    Provider<IChatMessageModelFabric> bindChatMessageModelFabricProvider;

    Provider<LastMessageModelFabric> lastMessageModelFabricProvider;

    Provider<ILastMessageModelFabric> bindLastMessageModelFabricProvider;

    Provider<UrlUtils> urlUtilsProvider;

    Provider<IUrlUtils> bindUrlUtilsProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<ChatFeedUtils> chatFeedUtilsProvider;

    Provider<IChatFeedUtils> bindChatFeedUtilsProvider;

    Provider<SpellChecker> spellCheckerProvider;

    Provider<ISpellChecker> bindSpellCheckerProvider;

    /**
     * Stores the parent components before calling initialize, so the parent references already
     * exist by the time the providers are linked.
     */
    ChatComponentImpl(ContextComponent contextComponentParam,
        UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam,
        UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam,
        LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam,
        SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam) {

      this.logicComponent = logicComponentParam;
      this.contextComponent = contextComponentParam;
      this.utilsComponent = utilsComponentParam;
      initialize(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam);

    }

    /**
     * Order matters: each Factory.create call captures the provider objects passed in at that
     * moment. A provider field must therefore be assigned above every factory that takes it, or
     * that factory would capture null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam) {
      // DoubleCheck.provider wraps the factory so the first get() creates the navigator under a
      // lock and every later get() returns that same object.
      this.bindCommentsDialogNavigatorProvider = DoubleCheck.provider((Provider) CommentsDialogNavigator_Factory.create());
      this.bindForwardMessageDialogNavigatorProvider = DoubleCheck.provider((Provider) ForwardMessageDialogNavigator_Factory.create());
      this.bindGroupDialogNavigatorProvider = DoubleCheck.provider((Provider) GroupDialogNavigator_Factory.create());
      this.bindSidePanelNavigatorProvider = DoubleCheck.provider((Provider) SidePanelNavigator_Factory.create());
      this.bindPinnedDialogNavigatorProvider = DoubleCheck.provider((Provider) PinnedDialogNavigator_Factory.create());
      // The adapters are built first because the fabric, URL, feed and spell-checker factories
      // further down take them as arguments.
      this.getMessageFabricInteractorProvider = new GetMessageFabricInteractorProvider(logicComponentParam);
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponentParam);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
      // FileUtils is not wrapped, so it is built only when the chat message fabric is built.
      // Because that fabric is memoized, this normally happens once.
      this.fileUtilsProvider = (Provider) FileUtils_Factory.create(getLocaleServiceProvider);
      this.getEmojiDecoderProvider = new GetEmojiDecoderProvider(baseUIComponentParam);
      // The message fabric takes seven dependencies, and every one is a provider. Nothing is
      // resolved until the wrapped provider's first get(), which then pulls the interactor,
      // locale, log, date-time, date-time-locale, file and emoji-decoder objects in that order.
      this.chatMessageModelFabricProvider = (Provider) ChatMessageModelFabric_Factory.create(getMessageFabricInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeUtilsProvider, getDateTimeLocaleUtilsProvider, fileUtilsProvider, getEmojiDecoderProvider);
      // This memoized view is the one getChatMessageModelFabric returns. The raw factory above
      // would build a new fabric on each get().
      this.bindChatMessageModelFabricProvider = DoubleCheck.provider((Provider) chatMessageModelFabricProvider);
      // Shares the same interactor, locale, log, date-time and emoji adapters as the chat message
      // fabric, but takes neither the date-time-locale utils nor FileUtils.
      this.lastMessageModelFabricProvider = (Provider) LastMessageModelFabric_Factory.create(getMessageFabricInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeUtilsProvider, getEmojiDecoderProvider);
      this.bindLastMessageModelFabricProvider = DoubleCheck.provider((Provider) lastMessageModelFabricProvider);
      // The URL helper is assigned and memoized before ChatFeedUtils because the feed factory
      // below captures bindUrlUtilsProvider.
      this.urlUtilsProvider = (Provider) UrlUtils_Factory.create(getLogServiceProvider);
      this.bindUrlUtilsProvider = DoubleCheck.provider((Provider) urlUtilsProvider);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getEmojiControllerProvider = new GetEmojiControllerProvider(baseUIComponentParam);
      // The feed utils receive the memoized URL provider, not the raw one, so ChatFeedUtils and
      // getUrlUtils() share a single UrlUtils. For example, calling getChatFeedUtils() first
      // creates UrlUtils through the log adapter; a later getUrlUtils() returns that cached object
      // instead of building a second one.
      this.chatFeedUtilsProvider = (Provider) ChatFeedUtils_Factory.create(getContextProvider, getEmojiDecoderProvider, getEmojiControllerProvider, bindUrlUtilsProvider);
      this.bindChatFeedUtilsProvider = DoubleCheck.provider((Provider) chatFeedUtilsProvider);
      // The spell checker needs the application context, locale and log service, all fetched
      // through adapters when its memoized provider is first read.
      this.spellCheckerProvider = (Provider) SpellChecker_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.bindSpellCheckerProvider = DoubleCheck.provider((Provider) spellCheckerProvider);
    }

    /**
     * The first call creates the navigator; every later call, from any thread, returns the same
     * instance.
     */
    @Override
    public ICommentsDialogNavigator getCommentsDialogNavigator() {
      return bindCommentsDialogNavigatorProvider.get();
    }

    @Override
    public IForwardMessageDialogNavigator getForwardMessageDialogNavigator() {
      return bindForwardMessageDialogNavigatorProvider.get();
    }

    @Override
    public IGroupDialogNavigator getGroupDialogNavigator() {
      return bindGroupDialogNavigatorProvider.get();
    }

    @Override
    public ISidePanelNavigator getSidePanelNavigator() {
      return bindSidePanelNavigatorProvider.get();
    }

    @Override
    public IPinnedDialogNavigator getPinnedDialogNavigator() {
      return bindPinnedDialogNavigatorProvider.get();
    }

    /**
     * Unlike the getters that use providers, this one builds a fresh ListLinesContextMenuBuilder
     * on every call. It also re-reads all six dependencies from the parent components each time.
     */
    @Override
    public ListLinesContextMenuBuilder getListLinesContextMenuBuilder() {
      // Each checkNotNullFromComponent throws NullPointerException if a parent accessor returns
      // null. This means a missing support-lines, XMPP or call interactor, context, locale or log
      // service fails here rather than inside the menu builder.
      return new ListLinesContextMenuBuilder(Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor()), Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor()), Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor()), Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    /**
     * Same per-call construction as the lines menu. This builder takes the call, RDA, contacts and
     * XMPP interactors plus the context, locale and log service, all read fresh on each call.
     */
    @Override
    public ListContactsContextMenuBuilder getListContactsContextMenuBuilder() {
      return new ListContactsContextMenuBuilder(Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor()), Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor()), Preconditions.checkNotNullFromComponent(logicComponent.getContactsInteractor()), Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor()), Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    /**
     * The first call triggers construction of the whole fabric chain described in initialize;
     * later calls return the cached fabric.
     */
    @Override
    public IChatMessageModelFabric getChatMessageModelFabric() {
      return bindChatMessageModelFabricProvider.get();
    }

    /**
     * Returns a fabric separate from the chat message fabric. It is cached once per component, but
     * its adapters fetch the interactor and services from the parents when it is built.
     */
    @Override
    public ILastMessageModelFabric getLastMessageModelFabric() {
      return bindLastMessageModelFabricProvider.get();
    }

    @Override
    public IUrlUtils getUrlUtils() {
      return bindUrlUtilsProvider.get();
    }

    /**
     * On the first call this resolves the application context, emoji decoder, emoji controller and
     * the shared UrlUtils, then keeps the resulting ChatFeedUtils.
     */
    @Override
    public IChatFeedUtils getChatFeedUtils() {
      return bindChatFeedUtilsProvider.get();
    }

    /**
     * Built once on the first call from context, locale and log service, then reused.
     */
    @Override
    public ISpellChecker getSpellChecker() {
      return bindSpellCheckerProvider.get();
    }

    /**
     * Adapts LogicComponent's accessor to the Provider interface so factories can defer fetching
     * the interactor until they actually construct an object.
     */
    private static final class GetMessageFabricInteractorProvider implements Provider<IMessageFabricInteractor> {
      private final LogicComponent logicComponent;

      GetMessageFabricInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IMessageFabricInteractor get() {
        // A null return from the parent component is turned into a NullPointerException here, at
        // the moment a dependent object is being built.
        return Preconditions.checkNotNullFromComponent(logicComponent.getMessageFabricInteractor());
      }
    }

    /**
     * The locale adapter is shared by the file utils, both fabrics and the spell checker. Each of
     * them calls the parent's getLocaleService separately when it is built.
     */
    private static final class GetLocaleServiceProvider implements Provider<ILocale> {
      private final UtilsComponent utilsComponent;

      GetLocaleServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILocale get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
      }
    }

    /**
     * Feeds the log service to both fabrics, UrlUtils and the spell checker, forwarding to the
     * parent on each get().
     */
    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    /**
     * Read only by the two message fabrics.
     */
    private static final class GetDateTimeUtilsProvider implements Provider<IDateTimeUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeUtils());
      }
    }

    /**
     * Only the chat message fabric takes this one; the last-message fabric does not.
     */
    private static final class GetDateTimeLocaleUtilsProvider implements Provider<IDateTimeLocaleUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeLocaleUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeLocaleUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeLocaleUtils());
      }
    }

    /**
     * Used by both fabrics and ChatFeedUtils. Each get() asks BaseUIComponent again, so whether
     * they receive the same decoder depends on that component.
     */
    private static final class GetEmojiDecoderProvider implements Provider<IEmojiDecoder> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiDecoderProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiDecoder get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiDecoder());
      }
    }

    /**
     * Supplies the application context to ChatFeedUtils and the spell checker; the context-menu
     * builders bypass this adapter and call the parent directly.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * Only ChatFeedUtils consumes the emoji controller.
     */
    private static final class GetEmojiControllerProvider implements Provider<IEmojiController> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiControllerProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiController get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiController());
      }
    }
  }
}
