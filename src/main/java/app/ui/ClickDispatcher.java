/*
 * Routes clicks from many screens through one listener: the action number given to the constructor
 * picks a branch in onClick, and target is cast to the object that branch works on. That object
 * can be an activity, a dialog, an action mode, a toolbar, a calendar or a dialog controller. Most
 * branches read fields of the target activity, then start the next screen, finish the current one,
 * save to Realm or preferences, or show an error. The order flow runs from the basket (1) to the
 * address screen (0) for delivery, or straight to contact details otherwise, carrying order items,
 * discounts and amounts as intent extras. Any action above 15 falls to the dialog controller
 * branch.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import prefs.AppPreferences;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import dialog.DialogController;
import records.DeliveryAddressRecord;

import uk.co.torvotix.my_orders.AddressActivity;
import uk.co.torvotix.my_orders.BasketActivity;
import uk.co.torvotix.my_orders.BasketInstructionsActivity;
import uk.co.torvotix.my_orders.CompleteOrderActivity;
import uk.co.torvotix.my_orders.ContactDetailsActivity;
import uk.co.torvotix.my_orders.LocationDetailsActivity;
import uk.co.torvotix.my_orders.MenuCategoriesActivity;
import uk.co.torvotix.my_orders.MenuItemDetailActivity;
import uk.co.torvotix.my_orders.MenuItemsActivity;
import uk.co.torvotix.my_orders.MessageFromRestaurantActivity;
import uk.co.torvotix.my_orders.MyOrders;
import uk.co.torvotix.my_orders.OrderResultActivity;
import uk.co.torvotix.my_orders.PostcodeActivity;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.WelcomeActivity;
import uk.co.torvotix.my_orders.geocode.FetchAddressIntentService;
import uk.co.torvotix.my_orders.models.Basket.SummaryBasketItem;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtra;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtraChoice;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOptionChoice;
import uk.co.torvotix.my_orders.models.Order.OrderItem;

public final class ClickDispatcher implements View.OnClickListener {
    
    /**
     * Object the chosen branch acts on; it must be of the type that branch casts to, or the click
     * throws ClassCastException.
     */
    public final Object target;
    /**
     * Branch selector read on every click; it is fixed at construction, so one instance always
     * performs the same action.
     */
    public final int action;

    public ClickDispatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        
        switch (action) {
            case 0:
                
                
                final AddressActivity addressActivity = (AddressActivity)target;
                // The first line and the postcode field (addressLine3View) are only tested for
                // emptiness, so text made of spaces counts as filled; the second line is optional.
                boolean fieldsFilled1 = !addressActivity.addressLine1View.getText().toString().isEmpty();
                boolean fieldsFilled2 = !(addressActivity.addressLine3View.getText().toString().isEmpty());

                // Save address
                if(fieldsFilled1 && fieldsFilled2) {
                    // An empty second line is stored as null rather than as an empty string.
                    String addressLine2 = addressActivity.addressLine2View
                            .getText()
                            .toString()
                            .isEmpty() ? null : addressActivity.addressLine2View.getText().toString();

                    // Edits the first stored DeliveryAddressRecord in place inside one write
                    // transaction, then closes this Realm instance; no new record is created, so
                    // one has to exist already.
                    io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                    DeliveryAddressRecord addressRecord = realm.where(DeliveryAddressRecord.class).findFirst();
                    realm.beginTransaction();
                    String addressLine1 = addressActivity.addressLine1View.getText().toString();
                    addressRecord.setAddressLine1(addressLine1);
                    addressRecord.setAddressLine2(addressLine2);
                    String postcode = addressActivity.addressLine3View.getText().toString();
                    addressRecord.setPostcode(postcode);
                    realm.commitTransaction();
                    realm.close();

                    // The items, discounts and amounts received from the basket are passed on
                    // unchanged to the contact details screen.
                    Intent contactDetails = new Intent(addressActivity, ContactDetailsActivity.class);
                    contactDetails.putParcelableArrayListExtra("orderItems", addressActivity.orderItems);
                    contactDetails.putParcelableArrayListExtra("discounts", addressActivity.discounts);
                    contactDetails.putExtra("orderTotalAmount", addressActivity.orderTotalAmount);
                    contactDetails.putExtra("orderDeliveryAmount", addressActivity.orderDeliveryAmount);
                    addressActivity.startActivity(contactDetails);
                } else {
                    // A missing first line or postcode shows the address error at the top of the
                    // screen and stays on this screen.
                    Toast toast = Toast.makeText(addressActivity.getApplicationContext(),
                            R.string.error_address,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
                
                break;

            case 1:
                // Continue to the address or contact details screen
                
                
                final BasketActivity basketActivity = (BasketActivity)target;
                // With an empty basket the button does nothing.
                if(basketActivity.basketItems.size() > 0) {
                    Intent intent;
                    // Delivery orders go through the address screen first; other orders go
                    // straight to contact details.
                    if(basketActivity.app.isDeliveryOrder()) {
                        intent = new Intent(basketActivity, AddressActivity.class);
                    } else {
                        intent = new Intent(basketActivity, ContactDetailsActivity.class);
                    }

                    // Each OrderItem carries the id, name, unit price as a BigDecimal, quantity,
                    // and the chosen option and extra ids of one basket entry.
                    ArrayList<OrderItem> orderItems = new ArrayList<>();
                    for (Iterator<SummaryBasketItem> iterator = basketActivity.basketItems.iterator(); iterator.hasNext();) {
                        SummaryBasketItem item = iterator.next();
                        // Only basket entries of type 0 become order items; entries of any other
                        // type are left out of the order list.
                        if(item.getType() == 0) {
                            orderItems.add(new OrderItem(item.getId(),
                                    item.getName(),
                                    new BigDecimal(item.getUnitPrice()),
                                    item.getQuantity(),
                                    item.getOptionChoiceIds(),
                                    item.getExtraChoiceIds()));
                        }
                    }

                    intent.putParcelableArrayListExtra("orderItems", orderItems);

                    intent.putParcelableArrayListExtra("discounts", basketActivity.discounts);

                    // Amounts travel as strings with two decimals, rounded half up; for example, a
                    // total of 12.345 becomes "12.35" and 7.5 becomes "7.50".
                    intent.putExtra("orderTotalAmount", basketActivity.total.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                    // When delivery does not apply, the delivery amount is the fixed string "0.00"
                    // whatever deliveryPrice holds.
                    String deliveryAmount = basketActivity.deliveryApplicable ? basketActivity.deliveryPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString() : "0.00";
                    intent.putExtra("orderDeliveryAmount", deliveryAmount);

                    basketActivity.startActivity(intent);
                }
                
                break;
                
            case 2:

                final BasketInstructionsActivity basketInstructionsActivity = (BasketInstructionsActivity)target;
                MyOrders myOrders = basketInstructionsActivity.app;
                // Turns the instructions off in both stores, the encrypted preference file and
                // AppPreferences, before closing the screen, so a later read from either store
                // sees false.
                EncryptedEditor editor = (EncryptedEditor) new EncryptedPreferences(myOrders).edit();
                editor.putBoolean("showBasketInstructions", false);
                editor.commit();
                AppPreferences.put(myOrders, "SHOW_BASKET_INSTRUCTIONS", Boolean.FALSE);
                basketInstructionsActivity.finish();
                
                break;
            case 3:

                final CompleteOrderActivity completeOrderActivity = (CompleteOrderActivity)target;

                // Card payment starts only when payments are enabled and the card radio button is
                // checked; every other case submits the order with no payment data.
                if(completeOrderActivity.paymentEnabled) {

                    int selectedId = completeOrderActivity.paymentMethodGroup.getCheckedRadioButtonId();
                    if (selectedId == R.id.payment_card) {

                        CompleteOrderActivity.onPayClicked(completeOrderActivity);

                    } else {

                        completeOrderActivity.submitOrder(null, false);

                    }
                } else {

                    completeOrderActivity.submitOrder(null, false);

                }
                
                break;
            case 4:
                
                
                final ContactDetailsActivity contactDetailsActivity = (ContactDetailsActivity)target;
                // Validation and moving to the next screen both happen inside validateAndContinue.
                ContactDetailsActivity.validateAndContinue(contactDetailsActivity);
                
                break;
            case 5:
                
                
                final LocationDetailsActivity locationDetailsActivity = (LocationDetailsActivity)target;
                // Finishing returns to whichever screen is below this one in the back stack.
                locationDetailsActivity.finish();
                
                break;
            case 6:

                
                
                final MenuCategoriesActivity menuCategoriesActivity = (MenuCategoriesActivity)target;

                // open becomes true only when the current time falls inside today's lunch or
                // dinner window.
                boolean open = false;

                // The basket opens inside today's lunch or dinner window, and also while the
                // screen allows ordering ahead (orderAheadAvailable), as on the items screen.
                boolean merchantClosed = (Boolean) AppPreferences.get(menuCategoriesActivity.app, "MERCHANT_IS_CLOSED");
                if(!merchantClosed) {
                    // Merchant is not closed

                    // Check today's lunch and dinner opening hours
                    Calendar now = Calendar.getInstance();

                    // Each hours list is indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is
                    // index 0 and Saturday is index 6, and every list needs seven entries.
                    List<Date> lunchOpenTimes = (List<Date>) AppPreferences.get(menuCategoriesActivity.app, "LUNCH_OPENING_HOURS");
                    List<Date> lunchCloseTimes = (List<Date>) AppPreferences.get(menuCategoriesActivity.app, "LUNCH_CLOSING_HOURS");

                    Calendar todayLunchOpen = Calendar.getInstance();
                    Date todayLunchOpenTime = lunchOpenTimes.get(now.get(Calendar.DAY_OF_WEEK) - 1);
                    // A null entry means that window is absent for the day; the Calendar then
                    // keeps the current time, but the null checks in the test below keep that
                    // window from counting.
                    if(todayLunchOpenTime != null) {
                        todayLunchOpen.setTime(todayLunchOpenTime);
                    }

                    Calendar todayLunchClose = Calendar.getInstance();
                    Date todayLunchCloseTime = lunchCloseTimes.get(now.get(Calendar.DAY_OF_WEEK) - 1);
                    if(todayLunchCloseTime != null) {
                        todayLunchClose.setTime(todayLunchCloseTime);
                    }

                    List<Date> dinnerOpenTimes = (List<Date>) AppPreferences.get(menuCategoriesActivity.app, "DINNER_OPENING_HOURS");
                    List<Date> dinnerCloseTimes = (List<Date>) AppPreferences.get(menuCategoriesActivity.app, "DINNER_CLOSING_HOURS");

                    Calendar todayDinnerOpen = Calendar.getInstance();
                    Date todayDinnerOpenTime = dinnerOpenTimes.get(now.get(Calendar.DAY_OF_WEEK) - 1);
                    if(todayDinnerOpenTime != null) {
                        todayDinnerOpen.setTime(todayDinnerOpenTime);
                    }

                    Calendar todayDinnerClose = Calendar.getInstance();
                    Date todayDinnerCloseTime = dinnerCloseTimes.get(now.get(Calendar.DAY_OF_WEEK) - 1);
                    if(todayDinnerCloseTime != null) {
                        todayDinnerClose.setTime(todayDinnerCloseTime);
                    }

                    // Each window is half-open: a time equal to the opening instant counts as
                    // open, and one equal to the closing instant does not. The stored Date
                    // instants are compared as they are, with no shift to today's date.
                    long nowTime = now.getTimeInMillis();

                    if(
                            (todayLunchOpenTime != null && todayLunchCloseTime != null && nowTime >= todayLunchOpen.getTimeInMillis() && nowTime < todayLunchClose.getTimeInMillis())
                                    ||
                                    (todayDinnerOpenTime != null && todayDinnerCloseTime != null && nowTime >= todayDinnerOpen.getTimeInMillis() && nowTime < todayDinnerClose.getTimeInMillis())
                            ) {
                        open = true;
                    }
                } else {
                    // In this branch merchantClosed is true, so open becomes false.
                    open = !merchantClosed;
                }

                // Ordering ahead lets the basket open even outside the hours; otherwise an
                // information dialog explains that ordering is not allowed.
                if(open || menuCategoriesActivity.orderAheadAvailable) {
                    Intent basket = new Intent(menuCategoriesActivity.activity, BasketActivity.class);
                    menuCategoriesActivity.startActivity(basket);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(menuCategoriesActivity);
                    String title = menuCategoriesActivity.getString(R.string.restaurant_opening_time_alt);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(menuCategoriesActivity.getString(R.string.order_not_allowed));
                    alertDialogBuilder.setPositiveButton(menuCategoriesActivity.getString(android.R.string.ok), new NoOpDialogListener(7));
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

                    alertDialogBuilder.show();
                }

                break;
            case 7:
                
                
                // Returns the selected options and extras to the calling screen as its result,
                // along with itemPosition so the caller can tell which menu item they belong to.
                Intent data = new Intent();
                MenuItemDetailActivity menuItemDetailActivity = (MenuItemDetailActivity)target;
                data.putExtra("itemPosition", menuItemDetailActivity.itemPosition);

                ArrayList<MenuItemOptionChoice> choices = new ArrayList<>();
                // Gives one choice per option group: the checked radio button's tag holds the
                // MenuItemOptionChoice, and the group's tag supplies the option name written into
                // it.
                for(Iterator<RadioGroup> iterator = menuItemDetailActivity.optionGroups.iterator(); iterator.hasNext();) {
                    RadioGroup optionGroup = iterator.next();
                    int radioId = optionGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) menuItemDetailActivity.findViewById(radioId);
                    MenuItemOptionChoice choice = (MenuItemOptionChoice) radioButton.getTag();
                    choice.setOptionName((String)optionGroup.getTag());
                    choices.add(choice);
                }
                data.putParcelableArrayListExtra("optionChoices", choices);

                ArrayList<MenuItemExtraChoice> extraChoices = new ArrayList<>();
                // Unchecked extras are skipped; for each checked one, the extra's name is found by
                // searching the menu item's extras for a choice with the same id.
                for(Iterator<CheckBox> iterator = menuItemDetailActivity.extraCheckBoxes.iterator(); iterator.hasNext();) {
                    CheckBox extraCheckBox = iterator.next();
                    if(extraCheckBox.isChecked()) {
                        MenuItemExtraChoice choice = (MenuItemExtraChoice) extraCheckBox.getTag();
                        int choiceId = choice.getId();
                        List<MenuItemExtra> extras = menuItemDetailActivity.menuItem.getExtras();
                        String extraName = null;
                        // The first extra that contains the id wins, and found breaks the outer
                        // loop too; if no extra matches, the name stays null.
                        for(int i = 0; i < extras.size(); i++) {
                            List<MenuItemExtraChoice> items = extras.get(i).getChoices();
                            boolean found = false;
                            for(int c = 0; c < items.size(); c++) {
                                if(items.get(c).getId() == choiceId) {
                                    extraName = extras.get(i).getName();
                                    found = true;
                                    break;
                                }
                            }

                            if(found) {
                                break;
                            }
                        }
                        choice.setExtraName(extraName);
                        extraChoices.add(choice);
                    }
                }
                data.putParcelableArrayListExtra("extraChoices", extraChoices);

                // RESULT_OK with the data, followed by finish, delivers the choices to the screen
                // that started this one for a result.
                menuItemDetailActivity.setResult(menuItemDetailActivity.RESULT_OK, data);
                menuItemDetailActivity.finish();
                
                break;
            case 8:
                
                
                final MenuItemsActivity menuItemsActivity = (MenuItemsActivity)target;
                // Unlike the categories screen, this checks only the closed flag, with no opening
                // hours or order-ahead test.
                if(!menuItemsActivity.merchantClosed) {
                    Intent basket = new Intent(menuItemsActivity.activity, BasketActivity.class);
                    menuItemsActivity.startActivity(basket);
                } else {
                    menuItemsActivity.showMerchantClosedDialog();
                }
                
                break;
            case 9:

                
                
                final MessageFromRestaurantActivity messageFromRestaurantActivity = (MessageFromRestaurantActivity)target;
                messageFromRestaurantActivity.finish();
                
                break;
            case 10:

                
                
                final OrderResultActivity orderResultActivity = (OrderResultActivity)target;
                Intent intent = new Intent(orderResultActivity, WelcomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing welcome screen
                // in the task, so the order screens do not stay on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                orderResultActivity.startActivity(intent);
                
                break;
            case 11:
                
                
                final PostcodeActivity postcodeActivity = (PostcodeActivity)target;
                // The stored postcode is uppercased but keeps its spaces; only the copy used for
                // checks has them removed.
                postcodeActivity.postcode = postcodeActivity.postcodeField.getText().toString().toUpperCase();
                String testPostcode = postcodeActivity.postcode.replace(" ", "").trim();
                // The spaceless copy must be non-empty and must match the pattern; for example,
                // "sw1a 1aa" becomes "SW1A1AA", which matches as SW, 1, A, 1 and AA.
                if(TextUtils.isEmpty(testPostcode)) {
                    postcodeActivity.postcodeField.setError(postcodeActivity.getString(R.string.invalid_postcode));
                } else if(!Pattern.compile("[A-Z]{1,2}[0-9R][0-9A-Z]?[0-9][ABD-HJLNP-UW-Z]{2}")
                        .matcher(testPostcode)
                        .matches()) {
                    // Check the postcode format
                    postcodeActivity.postcodeField.setError(postcodeActivity.getString(R.string.invalid_postcode));
                } else {
                    // Check for whitelist
                    String userPostcode = postcodeActivity.postcode;
                    // Whitelist and blacklist entries are compared as literal prefixes of the
                    // uppercased postcode with its spaces kept, not as regular expressions; a
                    // whitelisted postcode is submitted at once and skips every later check.
                    List<String> whitelist = (List<String>) AppPreferences.get(postcodeActivity.app, "POSTCODE_WHITELIST");
                    Boolean whitelistEnabled = (Boolean) AppPreferences.get(postcodeActivity.app, "POSTCODE_WHITELIST_ENABLED");
                    // whitelistEnabled and blacklistEnabled are unboxed here, so their preferences
                    // must hold Boolean values, and DELIVERY_RADIUS must hold a Float.
                    if(whitelistEnabled && whitelist != null && whitelist.size() > 0) {
                        for(Iterator<String> iterator = whitelist.iterator(); iterator.hasNext();) {
                            String whitelistRegex = iterator.next();
                            if(userPostcode.startsWith(whitelistRegex)) {
                                postcodeActivity.submitPostcode(null);
                                return;
                            }
                        }
                    }

                    // Check for blacklist
                    List<String> blacklist = (List<String>) AppPreferences.get(postcodeActivity.app, "POSTCODE_BLACKLIST");
                    Boolean blacklistEnabled = (Boolean) AppPreferences.get(postcodeActivity.app, "POSTCODE_BLACKLIST_ENABLED");
                    boolean blacklisted = false;
                    if(blacklistEnabled && blacklist != null && blacklist.size() > 0) {
                        for(Iterator<String> blacklistIterator = blacklist.iterator(); blacklistIterator.hasNext();) {
                            String blacklistRegex = blacklistIterator.next();
                            if(userPostcode.startsWith(blacklistRegex)) {
                                blacklisted = true;
                                break;
                            }
                        }
                    }

                    // Look up the postcode location when a delivery radius is set
                    if(!blacklisted && (Float) AppPreferences.get(postcodeActivity.app, "DELIVERY_RADIUS") > 0f) {
                        postcodeActivity.progressDialog = new ProgressDialog(postcodeActivity);
                        postcodeActivity.progressDialog.setMessage(postcodeActivity.getString(R.string.checking_location));
                        postcodeActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        postcodeActivity.progressDialog.setIndeterminate(true);
                        postcodeActivity.progressDialog.show();

                        Intent intentAddress = new Intent(postcodeActivity, FetchAddressIntentService.class);
                        intentAddress.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", postcodeActivity.locationObserver);
                        intentAddress.putExtra("com.google.android.gms.location.sample.locationaddress.POSTCODE_EXTRA", postcodeActivity.postcode);
                        postcodeActivity.startService(intentAddress);
                        return;
                    }

                    // Reached when the postcode is blacklisted or no positive delivery radius is
                    // set; the user is told the postcode is outside the delivery area.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(postcodeActivity);
                    alertDialogBuilder.setMessage(R.string.outside_delivery_area);
                    alertDialogBuilder.setPositiveButton(postcodeActivity.getString(android.R.string.ok), new NoOpDialogListener(12));
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialogBuilder.show();
                }
                
                break;
            case 12:
                
                
                final Dialog alertDialog12 = (Dialog)target;
                alertDialog12.dismiss();
                
                break;
            case 13:
                
                
                final ActionMode actionMode = (ActionMode)target;
                actionMode.finish();
                
                break;
            case 14:
                
                
                final Toolbar mToolbar = (Toolbar)target;
                mToolbar.collapseActionView();
                
                break;
            case 15:
                
                
                com.google.android.material.datepicker.MaterialCalendar calendar=(com.google.android.material.datepicker.MaterialCalendar)target;
                // Swaps the selector between 1 and 2; any other value is left as it is.
                if(calendar.calendarSelector==2) {
                    calendar.setSelector(1);
                } else if(calendar.calendarSelector==1) {
                    calendar.setSelector(2);
                }
                
                break;

            default:
                
                
                // The clicked view is matched by identity against the three buttons, and only a
                // matched button with a message set sends one. After any click, matched or not,
                // the controller's handler then receives message 1 with the dialog.
                DialogController dialogController = (DialogController)target;
                if (v == dialogController.firstButton && dialogController.firstButtonMessage != null) {
                    // Message.obtain(Message) sends a copy, so the stored message stays unsent and
                    // the button can send it again on a later click.
                    Message.obtain(dialogController.firstButtonMessage).sendToTarget();
                } else if (v == dialogController.secondButton && dialogController.secondButtonMessage != null) {
                    Message.obtain(dialogController.secondButtonMessage).sendToTarget();
                } else if (v == dialogController.thirdButton && dialogController.thirdButtonMessage != null) {
                    Message.obtain(dialogController.thirdButtonMessage).sendToTarget();
                }

                // Hand the dialog to the controller's handler
                dialogController.handler.obtainMessage(1, dialogController.dialog)
                        .sendToTarget();
        }
        
    }  
}
