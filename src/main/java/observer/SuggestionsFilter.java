package observer;

import J.c_2;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import m.j1_2;

public final class SuggestionsFilter extends Filter {
    public c_2 owner;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        return ((j1_2) this.owner).c((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        j1_2 adapter = (j1_2) this.owner;
        // A null constraint becomes an empty query, so the lookup still runs.
        String query = charSequence == null ? "" : charSequence.toString();
        View view = adapter.o;
        // 0 is View.VISIBLE; while the view or its window is hidden no query runs and the result
        // is empty.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = adapter.g(adapter.p, query);
                // touch the cursor so the query runs on this worker thread
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        c_2 adapter = this.owner;
        Cursor cursor = adapter.g;
        Object obj = filterResults.values;
        // Nothing to swap when there are no values or the same cursor is already in place.
        if (obj == null || obj == cursor) {
            return;
        }
        ((j1_2) adapter).b((Cursor) obj);
    }
}
