/*
 * Runs search-suggestion queries for the adapter held in owner. performFiltering fetches a cursor
 * on the filter's worker thread, and publishResults hands that cursor to the adapter. owner must
 * be a SuggestionsAdapter, since performFiltering casts it. convertResultToString delegates to the
 * adapter's convertToString.
 */
package observer;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.cursoradapter.widget.CursorAdapter;

public final class SuggestionsFilter extends Filter {
    /**
     * Must be set before use, since every method dereferences it.
     */
    public CursorAdapter owner;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        return this.owner.convertToString((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        SuggestionsAdapter adapter = (SuggestionsAdapter) this.owner;
        // A null constraint is queried as an empty string.
        String query = charSequence == null ? "" : charSequence.toString();
        View view = adapter.mSearchView;
        // While the view or its window is hidden no query runs and the result is empty.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSearchManagerSuggestions(adapter.mSuggestionsUri, query);
                // touch the cursor so the query runs on this worker thread
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failed query is treated like a query with no results.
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
        CursorAdapter adapter = this.owner;
        Cursor cursor = adapter.mCursor;
        Object obj = filterResults.values;
        // Nothing changes for a null result or for the cursor already installed, so a hidden view
        // or a failed query keeps the current suggestions.
        if (obj == null || obj == cursor) {
            return;
        }
        // changeCursor also closes the previous cursor.
        adapter.changeCursor((Cursor) obj);
    }
}
