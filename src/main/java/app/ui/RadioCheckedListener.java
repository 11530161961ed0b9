/*
 * Reacts to radio-group changes for three owners, chosen by mode: the payment choice on the
 * order-completion screen, the ASAP or scheduled choice on the fulfilment-time screen, and, for
 * any other mode, a SegmentedGroup that animates its buttons. target is typed as
 * KeyEvent.Callback, which both Activity and View implement, and is cast to the class the mode
 * expects. The SegmentedGroup branch also forwards the event to that group's own checked listener.
 */
package app.ui;

import android.graphics.drawable.TransitionDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.CompleteOrderActivity;
import uk.co.torvotix.my_orders.FulfilmentTimeActivity;
import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.SegmentedGroup;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    public final KeyEvent.Callback target;

    public RadioCheckedListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0:
                CompleteOrderActivity completeOrderActivity = (CompleteOrderActivity) target;
                // only react when payment is enabled
                if (completeOrderActivity.paymentEnabled) {
                    // Nothing changes unless paymentEnabled is true, so otherwise the button text
                    // and payment layout keep their last state.
                    if (checkedId == R.id.payment_card) {
                        // card payment selected, replace button text with Pay and show payment layout
                        completeOrderActivity.confirmButton.setText(R.string.confirm_order_pay_text);
                        // The payment layout is shown only when Stripe is the configured provider;
                        // updateSurcharge then handles the card surcharge.
                        if (PaymentProvider.STRIPE == completeOrderActivity.myOrders.getPaymentProvider()) {
                            completeOrderActivity.paymentLayout.setVisibility(View.VISIBLE);
                        }
                        completeOrderActivity.updateSurcharge();
                    } else {
                        // cash selected, so show confirm order text and drop the surcharge
                        completeOrderActivity.confirmButton.setText(R.string.confirm_order_cash_text);
                        if (PaymentProvider.STRIPE == completeOrderActivity.myOrders.getPaymentProvider()) {
                            completeOrderActivity.paymentLayout.setVisibility(View.GONE);
                        }
                        // A null totalBeforeSurcharge leaves the stored total and its text
                        // untouched, and the surcharge line is hidden either way.
                        if (completeOrderActivity.totalBeforeSurcharge != null) {
                            completeOrderActivity.orderTotalAmount = completeOrderActivity.totalBeforeSurcharge;
                            completeOrderActivity.totalText.setText(completeOrderActivity.getString(R.string.price_format_dark, completeOrderActivity.totalBeforeSurcharge));
                        }
                        completeOrderActivity.surchargeText.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                FulfilmentTimeActivity fulfilmentTimeActivity = (FulfilmentTimeActivity) target;
                // change waiting text when changing radio option
                if (checkedId == R.id.fulfilment_asap) {
                    // Delivery orders always show waitMinutes; collection orders use the
                    // beat-the-queue time only when the MERCHANT_HAS_BEAT_THE_QUEUE preference is
                    // true.
                    if (fulfilmentTimeActivity.app.isDeliveryOrder()) {
                        fulfilmentTimeActivity.waitText.setText("Current wait: " + fulfilmentTimeActivity.waitMinutes + " mins");
                    } else {
                        // The preference is cast to Boolean and unboxed, so it must be stored as a
                        // non-null Boolean.
                        boolean hasBeatTheQueue = (Boolean) AppPreferences.get(fulfilmentTimeActivity.app, "MERCHANT_HAS_BEAT_THE_QUEUE");
                        if (hasBeatTheQueue) {
                            fulfilmentTimeActivity.waitText.setText("Current wait: " + fulfilmentTimeActivity.app.getBeatTheQueueFulfilmentTime() + " mins");
                        } else {
                            fulfilmentTimeActivity.waitText.setText("Current wait: " + fulfilmentTimeActivity.waitMinutes + " mins");
                        }
                    }
                    fulfilmentTimeActivity.timeEdit.setVisibility(View.GONE);
                } else if (checkedId == R.id.fulfilment_scheduled) {
                    if (fulfilmentTimeActivity.app.isDeliveryOrder()) {
                        fulfilmentTimeActivity.waitText.setText("Earliest delivery time is currently " + fulfilmentTimeActivity.selectedTimeText);
                    } else {
                        fulfilmentTimeActivity.waitText.setText("Earliest collection time is currently " + fulfilmentTimeActivity.selectedTimeText);
                    }
                    // A scheduled choice reveals the time editor; a checked id that matches
                    // neither option changes nothing.
                    fulfilmentTimeActivity.timeEdit.setVisibility(View.VISIBLE);
                }
                break;
            default:

                // buttonDrawables is looked up by view id, and selectedIndex holds the id checked
                // last rather than a list index; 0 counts as no earlier choice.
                SegmentedGroup group1 = (SegmentedGroup) target;

                TransitionDrawable newCheckedDrawable = (TransitionDrawable) group1.buttonDrawables.get(checkedId);
                // reverseTransition plays the drawable toward its other layer over 200 ms, so the
                // new button and, below, the old one swap looks.
                newCheckedDrawable.reverseTransition(200);

                if (group1.selectedIndex != 0) {
                    TransitionDrawable oldCheckedDrawable = (TransitionDrawable) group1.buttonDrawables.get(group1.selectedIndex);
                    if (oldCheckedDrawable != null) oldCheckedDrawable.reverseTransition(200);
                }
                // The new id is stored before forwarding, so the group's own listener already sees
                // the updated selectedIndex.
                group1.selectedIndex = checkedId;
                if (group1.checkedListener != null) {
                    group1.checkedListener.onCheckedChanged(group, checkedId);
                }
                break;
        }

    }
}
