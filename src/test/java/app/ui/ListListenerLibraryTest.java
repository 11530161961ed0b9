/*
 * Checks ItemClickListener and SelectionListener against AppCompat list popups and a SearchView.
 * Code 1 pairs with a spinner or drop-down popup, and code 2 pairs with search suggestions. Each
 * test calls the listener directly with a null parent and view, so the position argument carries
 * the input.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.DropDownList;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.DropDownListPopupWindow;
import androidx.appcompat.widget.SpinnerDropdownPopup;
import androidx.appcompat.widget.SearchView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListListenerLibraryTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void spinnerPopupItemClickSelectsTheItemAndDismisses() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"});
        AppCompatSpinner spinner = new AppCompatSpinner(activity);
        spinner.setAdapter(adapter);
        // setContentView attaches the spinner so it can anchor the popup that show() opens.
        activity.setContentView(spinner);
        SpinnerDropdownPopup popup = new SpinnerDropdownPopup(activity);
        // Besides the adapter it displays, the popup holds the spinner and adapter that the click
        // is applied to.
        popup.spinner = spinner;
        popup.adapter = adapter;
        popup.setAnchorView(spinner);
        popup.setAdapter(adapter);
        popup.show();
        assertTrue(popup.isShowing());

        // Clicking position 2 selects "c" in the spinner and dismisses the popup.
        new ItemClickListener(1, popup).onItemClick(null, null, 2, 2);

        assertEquals(2, spinner.getSelectedItemPosition());
        assertFalse(popup.isShowing());
    }

    @Test
    public void popupItemSelectionShowsTheListSelection() {
        DropDownListPopupWindow popup = new DropDownListPopupWindow(activity);
        popup.dropDownList = new DropDownList(activity, true);
        popup.dropDownList.setListSelectionHidden(true);
        // Leaving touch mode makes the two outcomes differ. With position -1 the hidden list
        // selection keeps the list reporting touch mode, while position 1 makes it report the
        // window's non-touch state.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity.setContentView(popup.dropDownList);
        SelectionListener listener = new SelectionListener(1, popup);

        listener.onItemSelected(null, null, -1, -1);
        assertTrue(popup.dropDownList.isInTouchMode());
        listener.onItemSelected(null, null, 1, 1);
        assertFalse(popup.dropDownList.isInTouchMode());
    }

    @Test
    public void searchSuggestionClickAndSelectionReachTheSearchView() {
        SearchView searchView = new SearchView(activity);
        List<String> events = new ArrayList<>();
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            public boolean onSuggestionSelect(int position) {
                return events.add("select " + position);
            }

            public boolean onSuggestionClick(int position) {
                return events.add("click " + position);
            }
        });

        // Code 2 forwards a click to onSuggestionClick and a selection to onSuggestionSelect with
        // the same position, and the events are recorded in call order.
        new ItemClickListener(2, searchView).onItemClick(null, null, 3, 3);
        new SelectionListener(2, searchView).onItemSelected(null, null, 1, 1);

        assertEquals(Arrays.asList("click 3", "select 1"), events);
    }
}
