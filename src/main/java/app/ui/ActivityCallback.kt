/*
 * Routes several kinds of callbacks through one object, whose kind and target fields pick the
 * behaviour. As a Retrofit callback it handles two replies. An order submission leads to a payment
 * step or a result screen. A merchant load clears cached promotions and writes the merchant's
 * payment, delivery, postcode and trading-day settings to AppPreferences and the app object. It
 * then either shows at most one dialog or message screen, or moves to the next screen. The same
 * object also joins visited values into a comma list, closes and opens toolbar menus, answers
 * text-direction queries and writes numbers and quoted JSON strings into a JsonTextBuffer. The
 * running flag is its only mutable state besides kind, and each role reads it differently.
 */
package app.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Looper
import android.util.Log

import cache.CachedPromotion
import compat.ToolbarMenuHost
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import escapes.JsonEscapes
import json.JsonTextBuffer
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import text.TextDirectionAlgorithm
import values.ValueEntry
import values.ValueVisitor

import com.stripe.android.paymentsheet.PaymentSheet

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.regex.Pattern

import app.ui.PaymentProvider as FulfilmentType
import prefs.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import uk.co.torvotix.my_orders.CompleteOrderActivity
import uk.co.torvotix.my_orders.MenuCategoriesActivity
import uk.co.torvotix.my_orders.MessageFromRestaurantActivity
import uk.co.torvotix.my_orders.MyOrders
import uk.co.torvotix.my_orders.R
import uk.co.torvotix.my_orders.WelcomeActivity
import uk.co.torvotix.my_orders.models.Merchant.Merchant
import uk.co.torvotix.my_orders.models.Order.OrderResponse

/**
 * One class serves several callbacks, so kind and the runtime type of target must match the method
 * used. onFailure and onResponse treat kind 0 as order submission on CompleteOrderActivity and any
 * other kind as the merchant load on WelcomeActivity. visit needs a StringBuilder, the menu
 * callbacks a ToolbarMenuHost, isRtl a TextDirectionAlgorithm and the write methods a JsonTextBuffer.
 * A mismatch fails with ClassCastException.
 */
class ActivityCallback : Callback<Any?>, MenuPresenter.Callback, ValueVisitor {
    /**
     * Only onFailure and onResponse branch on kind. Kind 0 is one branch and every other value,
     * such as the 3 set by the algorithm constructor or the 7 set by the no-argument constructor,
     * falls to the else branch.
     */
    var kind: Int
    /**
     * Held as Any? and cast to the expected type inside each method, so one field serves every
     * role. The running flag declared next means something different per role. In visit it marks
     * that no value has been written yet. In onCloseMenu it guards against a nested close. In
     * isRtl it is the fallback answer. In onResponse it picks between the payment step and the
     * result path, or between the menu screen and the next screen.
     */
    val target: Any?
    var running = false

    /**
     * Sets all three fields exactly as given, so this is the only constructor that can start with
     * running false and a chosen kind at once.
     */
    constructor(target: Any?, running: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.running = running
    }

    /**
     * Unlike the constructor above, running always starts as true here whatever the third argument
     * holds.
     */
    constructor(target: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.running = true
    }

    /**
     * Leaves running at its default of false.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Uses kind 7 and takes the calling thread's Looper as target, which is null when the thread
     * has none. Running is true only when the current thread's name starts with "IntentService[",
     * for example "IntentService[Sync]" gives true and "main" gives false.
     */
    constructor() {
        kind = 7
        val t = Thread.currentThread().name
        target = Looper.myLooper()
        running = t != null && t.startsWith("IntentService[")
    }

    /**
     * Delegates with kind 3 so that target holds the algorithm isRtl casts to, then overrides
     * running with the given fallback answer.
     */
    constructor(algorithm: TextDirectionAlgorithm?, running: Boolean) : this(3, algorithm) {
        this.running = running
    }

    fun isRunning(): Boolean = running

    /**
     * markRunning and markStopped flip the same flag the roles above read, so calling them changes
     * how the next visit, close, isRtl or onResponse call behaves.
     */
    fun markRunning() { running = true }

    fun markStopped() { running = false }

    /**
     * On a network or conversion failure, each branch dismisses the progress dialog of its own
     * screen, if one is showing, before raising that screen's error dialog, so the spinner never
     * sits behind the error.
     */
    override fun onFailure(call: Call<Any?>, error: Throwable) {
        when (kind) {
            0 -> {
                Log.e("MyOrders", error.localizedMessage)
                val activity = target as CompleteOrderActivity
                val dialog = activity.submitDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                CompleteOrderActivity.showErrorDialog(activity)
            }
            else -> {
                Log.e("MyOrders", error.localizedMessage)
                val activity = target as WelcomeActivity
                val dialog = activity.progressDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                WelcomeActivity.showAlert(activity)
            }
        }
    }

    /**
     * Joins values with ", " using running as a "nothing written yet" marker that the first call
     * clears. Starting with running true and visiting 1, 2 and 3 leaves "1, 2, 3" in the builder.
     * Starting with it false gives ", 1, 2, 3".
     */
    override fun visit(entry: ValueEntry, value: Int) {
        val isFirst = running
        val sb = target as StringBuilder
        if (isFirst) {
            running = false
        } else {
            sb.append(", ")
        }
        sb.append(value)
    }

    /**
     * Running works as a reentrancy guard here. It is set before hiding the overflow menu and
     * dismissing the action-button popup, so a close callback raised by those steps returns at
     * once instead of repeating the teardown. It is cleared only after the window callback has
     * been told the support action bar panel closed.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (running) return
        running = true
        val host = target as ToolbarMenuHost
        val actionMenuView = host.decorToolbar.toolbar.menuView
        if (actionMenuView != null) {
            // With no presenter attached to the toolbar's menu view, nothing is hidden or
            // dismissed, but the panel-closed notice below is still sent.
            actionMenuView.presenter?.also { presenter ->
                presenter.hideOverflowMenu()
                val subMenu = presenter.actionButtonPopup
                if (subMenu != null && subMenu.isShowing()) {
                    subMenu.menuPopup.dismiss()
                }
            }
        }
        host.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        running = false
    }

    /**
     * Throws IllegalArgumentException for null text, a negative index or an index past the end. An
     * index equal to text.length is allowed. With no algorithm, or an algorithm result other than 0
     * or 1, the answer falls back to running.
     */
    fun isRtl(index: Int, text: CharSequence?): Boolean {
        // The check text.length - index < 0 lets index equal the length through. For "abc", index
        // 3 passes and index 4 throws.
        if (text == null || index < 0 || text.length - index < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = target as TextDirectionAlgorithm?
        if (algorithm == null) return isRunning()
        // Only results 0 and 1 are mapped, 0 to right-to-left and 1 to left-to-right. Any other
        // value, like the missing-algorithm case above, returns the running flag set at
        // construction.
        return when (algorithm.checkRtl(index, text)) {
            0 -> true
            1 -> false
            else -> isRunning()
        }
    }

    /**
     * Forwards the submenu to the window callback as a support action bar menu and always reports
     * it as handled by returning true.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val host = target as ToolbarMenuHost
        host.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        return true
    }

    /**
     * Both branches dismiss their screen's progress dialog first and stop with that screen's error
     * dialog when the raw HTTP status is outside the 2xx range. Only successful replies reach the
     * body handling.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val stripeExpress = FulfilmentType.STRIPE_EXPRESS
        val stripe = FulfilmentType.STRIPE

        when (kind) {
            // Order submission
            0 -> {
                val activity = target as CompleteOrderActivity
                // Dismissed before the status check so the dialog goes away on both the error and
                // success paths.
                activity.submitDialog?.dismiss()

                val result = response.raw()
                if (!result.isSuccessful) {
                    CompleteOrderActivity.showErrorDialog(activity)
                    return
                }

                // A null body leaves any orderReference the activity already held unchanged. The
                // checks below then act on that earlier value.
                val orderResponse = response.body() as OrderResponse?
                orderResponse?.let { activity.orderReference = it.orderReference }

                // With running set, the reply only starts the payment step for the chosen
                // provider, and no analytics or result screen follows here. With it cleared, the
                // order outcome is reported and shown.
                if (running) {
                    // The provider is compared by equality with the two values captured above. Any
                    // other provider, such as NONE, takes no payment action in this step.
                    when (activity.paymentProvider) {
                        stripeExpress -> {
                            // Builds the payment sheet settings: the primary button tinted with
                            // colorPrimary, default billing country "GB", and the wallet option in
                            // its production environment for "GB". The sheet is then presented
                            // with the client secret the activity already holds.
                            val associated = ColorStateList.valueOf(activity.resources.getColor(R.color.colorPrimary))
                            val address = PaymentSheet.Address.Builder().country("GB").build()
                            val details = PaymentSheet.BillingDetails.Builder().address(address).build()
                            val gp = PaymentSheet.GooglePayConfiguration(PaymentSheet.GooglePayConfiguration.Environment.Production, "GB")
                            val config = PaymentSheet.Configuration.Builder(activity.getString(R.string.stripe_merchant_id))
                                .googlePay(gp).primaryButtonColor(associated).defaultBillingDetails(details).build()
                            activity.paymentSheet.presentWithPaymentIntent(activity.stripePaymentIntentClientSecret, config)
                        }
                        stripe -> {
                            // Reads the flag that the merchant-load branch stores from
                            // hasWebhooks, so a card payment is confirmed from here only for
                            // merchants that report webhooks.
                            if (AppPreferences.get(activity.myOrders, "MERCHANT_HAS_WEBHOOKS") as Boolean) {
                                activity.confirmStripePayment()
                            }
                        }
                        else -> {}
                    }
                } else {
                    // Computed after the body has been applied, so "success" in the analytics
                    // event reflects whether any order reference is now held.
                    val refNull = activity.orderReference == null
                    val orderRequest = activity.orderRequest
                    // A payment nonce decides between cash and card. With no nonce the type is
                    // "Cash". With a nonce, STRIPE gives "Stripe", NONE gives "None" and any other
                    // provider, STRIPE_EXPRESS included, gives "Undefined".
                    val purchaseType = when {
                        orderRequest.paymentNonce != null -> when (activity.paymentProvider) {
                            FulfilmentType.STRIPE -> "Stripe"
                            FulfilmentType.NONE   -> "None"
                            else -> "Undefined"
                        }
                        else -> "Cash"
                    }
                    val itemName = orderRequest.requestId
                    // The event carries the success flag, the order reference as transaction id
                    // (null when absent), the payment type above and the request id under "index".
                    val purchaseParams = Bundle().apply {
                        putBoolean("success", !refNull)
                        putString("transaction_id", activity.orderReference)
                        putString("payment_type", purchaseType)
                        putString("index", itemName)
                    }
                    activity.analytics.logEvent("purchase", purchaseParams)

                    // With no reference, the error code in the body picks the reaction, and a
                    // missing body or error counts as "unknown". "Closed" shows the activity's
                    // info dialog, "LOYALTY_REDEMPTION_FAILED" shows an alert with only an OK
                    // button, and anything else opens the result screen with the body's message
                    // and failure set.
                    if (activity.orderReference == null) {
                        val errorCode = orderResponse?.error ?: "unknown"
                        if (errorCode == "Closed") {
                            activity.showInfoDialog()
                        } else if (errorCode == "LOYALTY_REDEMPTION_FAILED") {
                            val builder = AlertDialog.Builder(activity)
                            val message = activity.getString(R.string.place_order_failed_loyalty_redeemed)
                            builder.setMessage(message)
                            builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(3))
                            builder.setIcon(android.R.drawable.ic_dialog_alert)
                            builder.show()
                        } else {
                            activity.openResultScreen(orderResponse?.message, null, null, false)
                        }
                    } else {
                        // With a reference, the result screen gets no message but the customer's
                        // email and the delivery address text, which is null for orders without a
                        // delivery address, and success set to true.
                        activity.openResultScreen(
                            null,
                            orderRequest.customer.email,
                            orderRequest.deliveryAddress?.asString(),
                            true
                        )
                    }
                }
            }
            // Merchant details
            else -> {
                val activity = target as WelcomeActivity
                val progress = activity.progressDialog
                progress?.dismiss()

                val result = response.raw()
                if (!result.isSuccessful) {
                    WelcomeActivity.showAlert(activity)
                    return
                }

                val merchant = response.body() as Merchant
                activity.progressDialog?.dismiss()

                // Clear cached Realm promotions
                val realm = io.realm.Realm.getDefaultInstance()
                val cached = realm.where(CachedPromotion::class.java).findAll()
                realm.beginTransaction()
                cached.deleteAllFromRealm()
                realm.commitTransaction()
                realm.close()

                // The provider string picks what is stored. "stripe_express" stores
                // STRIPE_EXPRESS, and any string other than the two named ones stores NONE.
                val ctx = activity.myOrdersApp
                val providerId = merchant.paymentProvider
                when {
                    providerId.equals("stripe_express") ->
                        AppPreferences.put(ctx, "PAYMENT_PROVIDER", FulfilmentType.STRIPE_EXPRESS)

                    // For "stripe" the customer id is always saved, but PAYMENT_PROVIDER is
                    // written only when keys are present and valid. Otherwise this call leaves
                    // whatever provider was stored before.
                    providerId.equals("stripe") -> {
                        AppPreferences.put(ctx, "PAYMENT_PROVIDER_CUSTOMER_ID", merchant.paymentProviderCustomerId)
                        val keys = merchant.stripeKeys
                        if (keys != null && keys.valid()) {
                            AppPreferences.put(ctx, "STRIPE_KEYS", keys)
                            AppPreferences.put(ctx, "PAYMENT_PROVIDER", FulfilmentType.STRIPE)
                        }
                    }

                    else ->
                        AppPreferences.put(ctx, "PAYMENT_PROVIDER", FulfilmentType.NONE)
                }

                AppPreferences.put(ctx, "MERCHANT_REQUIRES_3DS", merchant.threeDSecureEnabled())
                AppPreferences.put(ctx, "MERCHANT_HAS_WEBHOOKS", merchant.hasWebhooks())

                // A missing surcharge is stored as null, while a missing delivery price and
                // minimum order value below are stored as BigDecimal.ZERO, so readers must handle
                // a null surcharge but always get a number for those two.
                val surcharge = if (merchant.paymentSurcharge != null) BigDecimal(merchant.paymentSurcharge) else null
                AppPreferences.put(ctx, "PAYMENT_SURCHARGE", surcharge)
                AppPreferences.put(ctx, "ALLOW_CASH_PAYMENTS", merchant.allowCashPayments())
                AppPreferences.put(ctx, "ORDER_SUPPLEMENTAL_CHARGES", merchant.orderSupplementalCharges)
                AppPreferences.put(ctx, "CASH_ONLY_FOR_COLLECTION", merchant.cashOnlyForCollectionOrders())
                AppPreferences.put(ctx, "UPFRONT_PAYMENT_FOR_DELIVERY", merchant.upfrontPaymentForDeliveryOrders())

                val deliveryPrice = if (merchant.deliveryPrice == null) BigDecimal.ZERO else BigDecimal(merchant.deliveryPrice)
                AppPreferences.put(ctx, "DELIVERY_PRICE", deliveryPrice)

                AppPreferences.put(ctx, "DELIVERY_RADIUS_ENABLED", merchant.hasDeliveryRadius())
                // The radius is written only when the enabled flag just stored reads back true.
                // With the flag false, any radius saved earlier stays in preferences.
                if (AppPreferences.get(ctx, "DELIVERY_RADIUS_ENABLED") as Boolean) {
                    AppPreferences.put(ctx, "DELIVERY_RADIUS", merchant.deliveryRadius)
                }

                val minValue = if (merchant.minimumDeliveryOrderValue != null)
                    BigDecimal(merchant.minimumDeliveryOrderValue)
                else BigDecimal.ZERO
                AppPreferences.put(ctx, "MINIMUM_DELIVERY_ORDER_VALUE", minValue)

                val tiers = merchant.variableDeliveryPrices
                // Tiers are sorted into their natural order before storing, so their element type
                // must be Comparable. A null list is stored as null.
                if (tiers != null && tiers.size > 0) Collections.sort(tiers)
                AppPreferences.put(ctx, "VARIABLE_DELIVERY_PRICES_BY_ORDER_VALUE", tiers)

                val hasPostcodeWhitelist = merchant.hasPostcodeWhitelist()
                AppPreferences.put(ctx, "POSTCODE_WHITELIST_ENABLED", hasPostcodeWhitelist)
                // The list is split on commas with any surrounding whitespace, so "AB1 , CD2,EF3"
                // becomes ["AB1", "CD2", "EF3"]. When the flag is true but the string is empty,
                // the flag is stored and the list entry is not written.
                if (hasPostcodeWhitelist) {
                    val pw = merchant.postcodeWhitelist
                    if (pw.isNotEmpty()) {
                        AppPreferences.put(ctx, "POSTCODE_WHITELIST", Arrays.asList(*Pattern.compile("\\s*,\\s*").split(pw)))
                    }
                }

                val hasPostcodeBlacklist = merchant.hasPostcodeBlacklist()
                AppPreferences.put(ctx, "POSTCODE_BLACKLIST_ENABLED", hasPostcodeBlacklist)
                // The blacklist follows the same rules as the whitelist above: the flag is always
                // stored, and the comma-split list only when the flag is true and the text is not
                // empty.
                if (hasPostcodeBlacklist) {
                    val pb = merchant.postcodeBlacklist
                    if (pb.isNotEmpty()) {
                        AppPreferences.put(ctx, "POSTCODE_BLACKLIST", Arrays.asList(*Pattern.compile("\\s*,\\s*").split(pb)))
                    }
                }

                for (promotion in merchant.promotions) {
                    val m2 = CachedPromotion()
                    m2.id = promotion.id
                    m2.promotionTypeId = promotion.promotionTypeId
                    m2.value = promotion.value
                    m2.threshold = promotion.threshold
                    m2.lineItemText = promotion.lineItemText
                    m2.appliesToCollection = promotion.appliesToCollection()
                    m2.appliesToDelivery = promotion.appliesToDelivery()
                    realm.beginTransaction()
                    realm.copyToRealm(m2)
                    realm.commitTransaction()
                }

                AppPreferences.put(ctx, "MENU_CATEGORIES", merchant.menu.categories)

                val days = merchant.tradingDays
                // Each per-day list has a fixed size of seven, all null at first. A slot stays
                // null when no trading day maps to it, and the lists are stored in that state.
                val collectionOpen = Arrays.asList<Boolean?>(*arrayOfNulls(7))
                val deliveryOpen = Arrays.asList<Boolean?>(*arrayOfNulls(7))
                val collectionFulfilment = Arrays.asList<String?>(*arrayOfNulls(7))
                val deliveryFulfilment = Arrays.asList<String?>(*arrayOfNulls(7))
                val collectionFulfilmentMins = Arrays.asList<Int?>(*arrayOfNulls(7))
                val deliveryFulfilmentMins = Arrays.asList<Int?>(*arrayOfNulls(7))
                val lunchOpen = Arrays.asList<String?>(*arrayOfNulls(7))
                val lunchClose = Arrays.asList<String?>(*arrayOfNulls(7))
                val dinnerOpen = Arrays.asList<String?>(*arrayOfNulls(7))
                val dinnerClose = Arrays.asList<String?>(*arrayOfNulls(7))

                val cal = Calendar.getInstance()
                // Calendar numbers Sunday as 1, so subtracting one gives Sunday 0 through Saturday
                // 6. That value is compared with each trading day's index from
                // MyOrders.dayIndexes.
                val todayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1
                val today = cal.time
                var deliveryClosedToday = false
                var collectionClosedToday = false
                var nearClose = false

                for (tradingDay in days) {
                    // Trading days whose dayOfWeek has no entry in dayIndexes are skipped entirely
                    // and leave their slots null.
                    val index = MyOrders.dayIndexes[tradingDay.dayOfWeek] as Int?
                    if (index == null) continue
                    collectionOpen[index] = tradingDay.collectionAvailable()
                    deliveryOpen[index] = tradingDay.deliveryAvailable()

                    // Today's closure checks look only at the current order type. A delivery order
                    // sets deliveryClosedToday when delivery is off for the day. Otherwise
                    // nearClose is set when lunch delivery is off while the day is open for lunch
                    // and now is before the lunch closing time, or when dinner delivery is off and
                    // WelcomeActivity.isOpenAt holds for now.
                    if (index == todayIndex) {
                        if (activity.myOrdersApp.isDeliveryOrder) {
                            if (!tradingDay.deliveryAvailable()) {
                                deliveryClosedToday = true
                            } else if (
                                (!tradingDay.lunchDeliveryAvailable() && tradingDay.isOpenForLunch && today.before(MyOrders.parseTradingHours(tradingDay.lunchClosingTime)))
                                || (!tradingDay.dinnerDeliveryAvailable() && WelcomeActivity.isOpenAt(tradingDay, today))
                            ) {
                                nearClose = true
                            }
                        } else {
                            // This is the collection mirror of the delivery branch above, using
                            // the collection availability flags.
                            if (!tradingDay.collectionAvailable()) {
                                collectionClosedToday = true
                            } else if (
                                (!tradingDay.lunchCollectionAvailable() && tradingDay.isOpenForLunch && today.before(MyOrders.parseTradingHours(tradingDay.lunchClosingTime)))
                                || (!tradingDay.dinnerCollectionAvailable() && WelcomeActivity.isOpenAt(tradingDay, today))
                            ) {
                                nearClose = true
                            }
                        }
                    }

                    // A present fulfilment time fills both the formatted label and the parsed
                    // minutes. Delivery mirrors this with its own title string.
                    if (tradingDay.collectionFulfilmentTime != null) {
                        val time = tradingDay.collectionFulfilmentTime
                        collectionFulfilment[index] = WelcomeActivity.formatFulfilmentTime(time)
                        collectionFulfilmentMins[index] = WelcomeActivity.parseFulfilmentMinutes(time)
                    } else {
                        // Without a collection time, the label is set and the minutes fall back to
                        // the default. Delivery below falls back to 45 minutes.
                        collectionFulfilment[index] = activity.getString(R.string.collection_title)
                        collectionFulfilmentMins[index] = WelcomeActivity.DEFAULT_FULFILMENT_MINUTES
                    }

                    if (tradingDay.deliveryFulfilmentTime != null) {
                        val time = tradingDay.deliveryFulfilmentTime
                        deliveryFulfilment[index] = WelcomeActivity.formatFulfilmentTime(time)
                        deliveryFulfilmentMins[index] = WelcomeActivity.parseFulfilmentMinutes(time)
                    } else {
                        deliveryFulfilment[index] = activity.getString(R.string.delivery_title)
                        deliveryFulfilmentMins[index] = 45
                    }

                    // The queue wait time is taken only from today's entry and only when present.
                    // Otherwise the value stored by an earlier load remains.
                    if (index == todayIndex) {
                        val btWaitTime = tradingDay.beatTheQueueFulfilmentTime
                        if (btWaitTime != null) {
                            AppPreferences.put(ctx, "BEAT_THE_QUEUE_FULFILMENT_TIME", btWaitTime)
                        }
                    }

                    // A service that is not open stores the literal "Closed" in both its opening
                    // and closing slots rather than leaving them null.
                    if (tradingDay.isOpenForLunch) {
                        lunchOpen[index] = tradingDay.lunchOpeningTime
                        lunchClose[index] = tradingDay.lunchClosingTime
                    } else {
                        lunchOpen[index] = "Closed"
                        lunchClose[index] = "Closed"
                    }

                    if (tradingDay.isOpenForDinner) {
                        dinnerOpen[index] = tradingDay.dinnerOpeningTime
                        dinnerClose[index] = tradingDay.dinnerClosingTime
                    } else {
                        dinnerOpen[index] = "Closed"
                        dinnerClose[index] = "Closed"
                    }
                }

                // Availability and fulfilment lists go to AppPreferences, while the four hours
                // lists are handed to the app object through its setters.
                AppPreferences.put(ctx, "COLLECTION_AVAILABLE", collectionOpen)
                AppPreferences.put(ctx, "DELIVERY_AVAILABLE", deliveryOpen)
                AppPreferences.put(ctx, "COLLECTION_FULFILMENT_TIMES", collectionFulfilment)
                AppPreferences.put(ctx, "DELIVERY_FULFILMENT_TIMES", deliveryFulfilment)
                AppPreferences.put(ctx, "COLLECTION_FULFILMENT_TIMES_MINS", collectionFulfilmentMins)
                AppPreferences.put(ctx, "DELIVERY_FULFILMENT_TIMES_MINS", deliveryFulfilmentMins)
                activity.myOrdersApp.setLunchOpeningHours(lunchOpen)
                activity.myOrdersApp.setLunchClosingHours(lunchClose)
                activity.myOrdersApp.setDinnerOpeningHours(dinnerOpen)
                activity.myOrdersApp.setDinnerClosingHours(dinnerClose)

                AppPreferences.put(ctx, "MERCHANT_IS_CLOSED", merchant.isClosed())
                AppPreferences.put(ctx, "MERCHANT_IS_MANUALLY_CLOSED", merchant.isManuallyClosed())
                AppPreferences.put(ctx, "MERCHANT_HAS_ORDER_AHEAD", merchant.hasOrderAhead())
                AppPreferences.put(ctx, "MERCHANT_HAS_BEAT_THE_QUEUE", merchant.hasBeatTheQueue())
                AppPreferences.put(ctx, "MERCHANT_ALLOWS_ORDERS_WHEN_CLOSED", merchant.allowsOrdersWhenClosed())

                val msg = merchant.customerMessage

                // Only move on when no dialog or message screen was shown
                val navigate = run {
                    // Cases are tried in order, and only the first match shows its dialog or
                    // screen: forced update, delivery disabled on a delivery order, delivery
                    // closed today, collection closed today, near closing, restaurant message,
                    // then the recommended update. For example, a delivery order with both a
                    // forced update and a closure shows only the update dialog.
                    when {
                        merchant.appUpdateRequired() -> {
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.alert_app_update_enforced_title)
                            builder.setTitle(title)
                            builder.setMessage(activity.getString(R.string.alert_app_update_enforced_message, activity.getString(R.string.stripe_merchant_id)))
                            builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(19))
                            builder.setCancelable(false)
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                            builder.show()
                            false
                        }
                        // This check applies only to delivery orders. A collection order falls
                        // through to the closure checks even when delivery is disabled.
                        activity.myOrdersApp.isDeliveryOrder && merchant.deliveryDisabled() -> {
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.alert_delivery_title)
                            builder.setTitle(title)
                            builder.setMessage(activity.getString(R.string.alert_delivery_message))
                            builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(14))
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                            builder.show()
                            false
                        }
                        deliveryClosedToday -> {
                            // The day name comes from the default locale's full weekday name for
                            // the current date.
                            val dayFmt = SimpleDateFormat("EEEE").format(Date())
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.alert_delivery_closed_today_title)
                            builder.setTitle(title)
                            builder.setMessage(activity.getString(R.string.alert_delivery_closed_today_message, dayFmt))
                            builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(15))
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                            builder.show()
                            false
                        }
                        collectionClosedToday -> {
                            val dayFmt = SimpleDateFormat("EEEE").format(Date())
                            val builder = AlertDialog.Builder(activity)
                            val title = activity.getString(R.string.alert_collection_closed_today_title)
                            builder.setTitle(title)
                            builder.setMessage(activity.getString(R.string.alert_collection_closed_today_message, dayFmt))
                            builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(16))
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                            builder.show()
                            false
                        }
                        nearClose -> {
                            if (activity.myOrdersApp.isDeliveryOrder) {
                                val builder = AlertDialog.Builder(activity)
                                val title = activity.getString(R.string.alert_delivery_near_close_title)
                                builder.setTitle(title)
                                builder.setMessage(activity.getString(R.string.alert_delivery_near_close_message))
                                builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(17))
                                builder.setIcon(android.R.drawable.ic_dialog_info)
                                builder.show()
                            } else {
                                val builder = AlertDialog.Builder(activity)
                                val title = activity.getString(R.string.alert_collection_near_close_title)
                                builder.setTitle(title)
                                builder.setMessage(activity.getString(R.string.alert_collection_near_close_message))
                                builder.setPositiveButton(activity.getString(android.R.string.ok), NoOpDialogListener(18))
                                builder.setIcon(android.R.drawable.ic_dialog_info)
                                builder.show()
                            }
                            false
                        }
                        // The message screen is started for a result with request code 2000 and
                        // returns false, so navigation is left to whatever handles that result.
                        msg.isEnabled() -> {
                            val msgTitle = msg.title
                            val msgBody = msg.message
                            val intent = Intent(activity, MessageFromRestaurantActivity::class.java).apply {
                                putExtra("title", msgTitle)
                                putExtra("message", msgBody)
                            }
                            @Suppress("DEPRECATION")
                            activity.startActivityForResult(intent, 2000)
                            false
                        }
                        merchant.appUpdateRecommended() -> {
                            val encPrefs = EncryptedPreferences(activity)
                            // The recommended-update prompt is shown once per
                            // recommendedAppVersion: the version is saved after showing, and a
                            // matching saved value skips the dialog and moves on.
                            if (!encPrefs.getString("recommendedUpdateVersion", "")
                                    .equals(merchant.recommendedAppVersion)) {
                                val builder = AlertDialog.Builder(activity)
                                val title = activity.getString(R.string.alert_app_update_recommended_title)
                                builder.setTitle(title)
                                builder.setMessage(activity.getString(R.string.alert_app_update_recommended_message, activity.getString(R.string.stripe_merchant_id)))
                                builder.setPositiveButton(activity.getString(android.R.string.ok), WelcomeDialogListener(activity, 1))
                                builder.setIcon(android.R.drawable.ic_dialog_info)
                                builder.show()
                                val editor = encPrefs.edit()
                                editor.putString("recommendedUpdateVersion", merchant.recommendedAppVersion)
                                editor.apply()
                                false
                            } else {
                                true
                            }
                        }
                        else -> true
                    }
                }

                // Only reached when no dialog or screen was shown. With running set, the order
                // cache is cleared and the menu categories screen opens with the free-item extra
                // set to true. Otherwise the activity picks the next screen itself.
                if (navigate) {
                    if (running) {
                        WelcomeActivity.clearOrderCache(true)
                        val intent = Intent(activity, MenuCategoriesActivity::class.java).apply {
                            putExtra("loyaltyRedemptionFreeItem", true)
                        }
                        activity.startActivity(intent)
                    } else {
                        activity.openNextScreen()
                    }
                }
            }
        }
    }

    /**
     * writeByte, writeInt, writeShort and writeLong each append the value's decimal text, so
     * writeByte(-5) adds "-5".
     */
    fun writeByte(v: Byte) {
        (target as JsonTextBuffer).append(v.toString())
    }

    fun writeInt(v: Int) {
        (target as JsonTextBuffer).append(v.toString())
    }

    fun writeShort(v: Short) {
        (target as JsonTextBuffer).append(v.toString())
    }

    fun writeLong(v: Long) {
        (target as JsonTextBuffer).append(v.toString())
    }

    /**
     * Appends the character raw, with no quoting or escaping, after asking the buffer for room for
     * one more.
     */
    fun writeChar(v: Char) {
        val buf = target as JsonTextBuffer
        buf.ensureCapacity(buf.size, 1)
        buf.array[buf.size++] = v
    }

    /**
     * Appends the string as is, with no quotes and no escaping. writeJsonString below does both.
     */
    fun writeString(v: String) {
        (target as JsonTextBuffer).append(v)
    }

    /**
     * Writes value as a quoted JSON string. The fast path reserves room for the text plus two
     * quotes and copies the whole value after the opening quote in one step. It then scans the
     * copy, and with no character needing an escape it only adds the closing quote. With size 10
     * and "abc", the quotes land at 10 and 14, the letters at 11 to 13, and size becomes 15.
     */
    fun writeJsonString(value: String) {
        val buf = target as JsonTextBuffer
        val len = value.length
        buf.ensureCapacity(buf.size, len + 2)
        val chars = buf.array
        var pos = buf.size
        chars[pos++] = '"'
        val start = pos
        value.toCharArray(chars, pos, 0, len)
        val end = pos + len
        pos = start
        while (pos < end) {
            val code = chars[pos].code
            // Characters whose code is beyond the markers table, and those with marker 0, are kept
            // as written. Any other marker ends the fast path at this position.
            if (code >= JsonEscapes.markers.size || JsonEscapes.markers[code].toInt() == 0) {
                pos++
                continue
            }
            // Rewrite the rest of the string from here, escaping where needed
            for (i in pos - start until value.length) {
                // Room is requested at the current write position before each character. Writes
                // then go through buf.array rather than chars, so they land in whatever array
                // ensureCapacity leaves in place.
                buf.ensureCapacity(pos, 2)
                val ch = value[i]
                if (ch.code < JsonEscapes.markers.size) {
                    val esc = JsonEscapes.markers[ch.code].toInt()
                    if (esc != 0) {
                        // Marker 1 copies the replacement string for that character. Any other
                        // nonzero marker writes a backslash followed by the marker value as a
                        // character. Both keep size equal to the write position.
                        if (esc == 1) {
                            val repl = JsonEscapes.replacements[ch.code]!!
                            buf.ensureCapacity(pos, repl.length)
                            repl.toCharArray(buf.array, pos, 0, repl.length)
                            buf.size = pos + repl.length
                            pos = buf.size
                        } else {
                            buf.array[pos] = '\\'
                            buf.array[pos + 1] = esc.toChar()
                            pos += 2
                            buf.size = pos
                        }
                        continue
                    }
                }
                buf.array[pos++] = ch
            }
            // The closing quote goes after the rewritten tail, and the method returns so the
            // fast-path ending below is not applied.
            buf.ensureCapacity(pos, 1)
            buf.array[pos] = '"'
            buf.size = pos + 1
            return
        }
        // Reached only when no character was flagged: the copy stands as written, and the quote
        // follows it.
        chars[end] = '"'
        buf.size = end + 1
    }

    /**
     * release and reset have empty bodies, so calling them leaves kind, target and running
     * unchanged.
     */
    fun release() {}

    fun reset() {}
}
