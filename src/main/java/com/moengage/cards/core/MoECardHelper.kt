/*
 * Public entry point for card operations. Each public method first looks up the SdkInstance for
 * the given appId through SdkInstanceManager. It then hands the work to the shared
 * CardHelperInternal, or to the repository, controller or card cache that CardRepositoryProvider
 * supplies. When no instance exists, most calls return early with a neutral value: nothing, null,
 * an empty list or false. fetchCards and the two SyncListener methods instead log a message and
 * still notify the caller with a null result. The private Function0 classes at the end each return
 * one string from al.a.
 */
package com.moengage.cards.core

import android.content.Context
import com.moengage.cards.core.internal.CardHelperInternal
import com.moengage.cards.core.internal.CardRepositoryProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import sdk.SdkInstance
import listeners.CardsCallback
import listener.SyncListener
import model.Card
import model.CardData
import model.CardSummary
import model.NewCardCount
import model.UnClickedCardCount
import org.json.JSONException
import vzzyrza.al

public object MoECardHelper {
  /**
   * This one helper serves every call through this object, and it is the object's only field.
   */
  private val cardHelper: CardHelperInternal = CardHelperInternal()

  /**
   * Declared so Java callers must handle a JSONException propagating from
   * cardHelper.getCardSummary.
   */
  @Throws(JSONException::class)
  private fun getCardSummary(context: Context, instance: SdkInstance): CardSummary? {
    return cardHelper.getCardSummary(context, instance)
  }

  /**
   * Reads the flag from the repository that CardRepositoryProvider returns for this context and
   * instance; the public overload calls this after resolving the instance.
   */
  private fun isAllCategoryEnabled(context: Context, instance: SdkInstance): Boolean {
    return CardRepositoryProvider.getRepository(context, instance).isAllCategoryEnabled()
  }

  public fun cardClicked(
    context: Context,
    card: Card,
    actionIndex: Int,
    appId: String,
  ) {
    // An unknown appId makes the click a silent no-op: nothing is tracked and nothing is logged,
    // and actionIndex is passed on unchanged otherwise.
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    cardHelper.trackCardClicked(context, instance, card, actionIndex)
  }

  /**
   * Refresh without a listener; the overload that takes a SyncListener goes through
   * onPullToRefresh instead and reports a missing instance to that listener.
   */
  public fun refreshCards(context: Context, appId: String) {
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    cardHelper.refreshCards(context, instance)
  }

  public fun deleteCard(
    context: Context,
    card: Card,
    appId: String,
  ) {
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    cardHelper.deleteCard(context, instance, card)
  }

  /**
   * Passes the whole list in one call to the list overload of deleteCard rather than deleting card
   * by card.
   */
  public fun deleteCards(
    context: Context,
    cards: List<Card>,
    appId: String,
  ) {
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    cardHelper.deleteCard(context, instance, cards)
  }

  /**
   * Unlike the read methods, this goes through the controller and answers through the callback
   * rather than a return value.
   */
  public fun fetchCards(
    context: Context,
    appId: String,
    callback: CardsCallback,
  ) {
    val instance = SdkInstanceManager.getInstance(appId)
    if (instance != null) {
      CardRepositoryProvider.getController(instance).fetchCards(context, callback)
    } else {
      // The log message is supplied as a lambda, not as a ready string.
      Logger.print(1) { al.a(47136) }
      // Without an instance the callback still gets an empty result, posted through the shared handler
      GlobalResources.mainThreadHandler.post { callback.onResult(null) }
    }
  }

  /**
   * Returns an empty list rather than null for an unknown appId, so callers can iterate without a
   * null check.
   */
  public fun getCardCategories(context: Context, appId: String): List<String> {
    val instance = SdkInstanceManager.getInstance(appId) ?: return emptyList()
    return cardHelper.getCardCategories(context, instance)
  }

  /**
   * Null here covers both an unknown appId and a null result from the helper.
   */
  public fun getCardsForCategory(
    context: Context,
    category: String,
    appId: String,
  ): CardData? {
    val instance = SdkInstanceManager.getInstance(appId) ?: return null
    return cardHelper.getCardForCategory(context, instance, category)
  }

  /**
   * Resolves the instance, then calls the private overload, so a JSONException from the helper
   * reaches the caller.
   */
  @Throws(JSONException::class)
  public fun getCardSummary(context: Context, appId: String): CardSummary? {
    val instance = SdkInstanceManager.getInstance(appId) ?: return null
    return getCardSummary(context, instance)
  }

  public fun getNewCardCount(context: Context, appId: String): NewCardCount? {
    val instance = SdkInstanceManager.getInstance(appId) ?: return null
    return cardHelper.getNewCardCount(context, instance)
  }

  /**
   * As with getNewCardCount, null may mean the appId is unknown, not only that there is nothing to
   * count.
   */
  public fun getUnClickedCardCount(context: Context, appId: String): UnClickedCardCount? {
    val instance = SdkInstanceManager.getInstance(appId) ?: return null
    return cardHelper.getUnClickedCardCount(context, instance)
  }

  /**
   * False for an unknown appId, which a caller cannot tell apart from the repository reporting the
   * category disabled.
   */
  public fun isAllCategoryEnabled(context: Context, appId: String): Boolean {
    val instance = SdkInstanceManager.getInstance(appId) ?: return false
    return isAllCategoryEnabled(context, instance)
  }

  public fun onCardSectionLoaded(
    context: Context,
    appId: String,
    listener: SyncListener,
  ) {
    val instance = SdkInstanceManager.getInstance(appId)
    if (instance != null) {
      cardHelper.onCardSectionLoaded(context, instance, listener)
    } else {
      Logger.print(1) { al.a(21852) }
      // On this failure path the listener is invoked directly on the calling thread, unlike
      // refreshCards, which posts to the main thread handler.
      listener.onSyncComplete(null)
    }
  }

  /**
   * The context argument is ignored; only the instance is passed on.
   */
  public fun onCardSectionUnloaded(context: Context, appId: String) {
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    cardHelper.onCardSectionUnloaded(instance)
  }

  public fun refreshCards(
    context: Context,
    appId: String,
    listener: SyncListener,
  ) {
    val instance = SdkInstanceManager.getInstance(appId)
    if (instance != null) {
      // Routes to onPullToRefresh, so this overload is the pull-to-refresh path.
      cardHelper.onPullToRefresh(context, instance, listener)
    } else {
      Logger.print(1) { al.a(1597) }
      // Posting means the listener runs later on the main thread handler, not inside this call.
      GlobalResources.mainThreadHandler.post { listener.onSyncComplete(null) }
    }
  }

  /**
   * Stores the listener on the instance's card cache, replacing any earlier one; passing null
   * clears it, and an unknown appId leaves the cache untouched.
   */
  public fun registerCardsListener(appId: String, listener: SyncListener?) {
    val instance = SdkInstanceManager.getInstance(appId) ?: return
    CardRepositoryProvider.getCardCache(instance).syncListener = listener
  }

  /**
   * Function0 that returns one string from al.a when invoked; the classes below follow the same
   * shape with different arguments.
   */
  private class FetchCards1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(46545)
    }
  }

  private class GetCardsForCategoryAsync1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(42846)
    }
  }

  private class GetCardsForCategoryAsync3 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(42839)
    }
  }

  private class GetNewCardCountAsync1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(17564)
    }
  }

  private class GetNewCardCountAsync3 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(17509)
    }
  }

  private class GetUnClickedCardCountAsync1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(31496)
    }
  }

  private class GetUnClickedCardCountAsync3 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(31600)
    }
  }

  private class OnCardSectionLoaded1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(21843)
    }
  }

  /**
   * Like the others, this class keeps no state and calls al.a again on every invoke.
   */
  private class RefreshCards1 : Function0<String> {
    public override operator fun invoke(): String {
      return al.a(2178)
    }
  }
}
