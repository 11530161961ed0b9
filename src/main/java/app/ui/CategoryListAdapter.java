/*
 * Adapts a list of category names and takes each row's id from the positions map.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The list of category names. positions maps each name to its index in that list and gives the
 * row ids, which stay stable while the list is shown.
 */
public class CategoryListAdapter extends ArrayAdapter<String> {

    public HashMap<String, Integer> positions;

    public CategoryListAdapter(Context context, int resource, List<String> names) {
        super(context, resource, names);
    }

    @Override
    public long getItemId(int position) {
        // positions must be set, and hold every shown name, before ids are asked for; a name not
        // in the map unboxes null and throws.
        return positions.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
