/*
 * Routes spinner and drop-down selections through one listener: the mode picks the branch, and
 * target is cast to the object that branch needs. Mode 0 turns a basket row's quantity spinner
 * choice into a Realm update and a basket refresh. Mode 1 shows a drop-down popup's list selection
 * again. Any other mode forwards the event to a SearchView's text field listener. Clearing the
 * selection does nothing in every mode.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.DropDownList;
import androidx.appcompat.widget.DropDownListPopupWindow;
import androidx.appcompat.widget.SearchView;

import io.realm.RealmQuery;

import uk.co.torvotix.my_orders.BasketActivity;
import uk.co.torvotix.my_orders.models.Basket.SummaryBasketItem;

import basket.BasketItem;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    
    /**
     * Object the chosen branch works on; it must match the type that branch casts to.
     */
    public final Object target;
    public final int mode;

    public SelectionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private void noOpAdapterC(AdapterView<?> parent) {
        // NO OP
    }

    private void noOpAdapterB(AdapterView<?> parent) {
        // NO OP
    }

    private void noOpAdapterA(AdapterView<?> parent) {
        // NO OP
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        
        switch (mode) {
            case 0:
                
                
                // The spinner's tag holds the index of its basket row; an untagged spinner, or an
                // index past the end of the adapter's items, is ignored.
                if(parent.getTag() != null) {
                    BasketSummaryAdapter basketSummaryAdapter = (BasketSummaryAdapter)target;
                    if(basketSummaryAdapter.items.size() > (Integer)parent.getTag()) {
                        SummaryBasketItem basketItem = basketSummaryAdapter.items.get((Integer)parent.getTag());
                        if(!basketSummaryAdapter.selectionSuppressed) {
                            // An unchanged quantity, such as the one a spinner reports when first
                            // shown, writes nothing.
                            if(basketItem.getQuantity() != (Integer)parent.getItemAtPosition(position)) {
                                BasketActivity basketActivity = (BasketActivity)basketSummaryAdapter.activity;
                                // The flag is raised before the write and the refresh, so
                                // selection callbacks on this adapter are skipped for as long as
                                // it stays true.
                                basketSummaryAdapter.selectionSuppressed = true;
                                int key = basketItem.getKey();
                                int quantity = (Integer) parent.getItemAtPosition(position);
                                // Finds the stored item by its key and applies the change inside
                                // one transaction, then reloads the basket screen.
                                RealmQuery<BasketItem> query = basketActivity.realm.where(BasketItem.class);
                                query.equalTo("key", key);
                                BasketItem basketRecord = query.findFirst();
                                basketActivity.realm.beginTransaction();
                                // A quantity of zero removes the item from the basket
                                if(quantity == 0) {
                                    basketRecord.deleteFromRealm();
                                } else {
                                    basketRecord.setQuantity(quantity);
                                }
                                basketActivity.realm.commitTransaction();
                                basketActivity.refreshBasket();
                            }
                        }
                    }
                }
                
                break;
            case 1:
                
                
                final DropDownListPopupWindow popup=(DropDownListPopupWindow)target;
                // Position -1 is AdapterView.INVALID_POSITION, which is reported when there is no
                // selection.
                if (position != -1) {
                    DropDownList dropDownList = popup.dropDownList;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                }
                
                break;

            default:
                
                
                final SearchView sv = (SearchView)target;
                // Passes the event, with the same arguments, to the listener set on the search
                // field.
                sv.<SearchView.SearchAutoComplete>findViewById(androidx.appcompat.R.id.search_src_text).getOnItemSelectedListener().onItemSelected(parent, view, position, id);
        }
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        switch (mode) {
            case 0:noOpAdapterA(parent);
                break;

            case 1:noOpAdapterB(parent);
                break;

            default:noOpAdapterC(parent);
        }
    }
}
