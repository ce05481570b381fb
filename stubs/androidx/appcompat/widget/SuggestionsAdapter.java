// Stand-in for androidx appcompat's SuggestionsAdapter (served by no registry here): mSearchView is
// the search field whose visibility gates the query, mSuggestionsUri where the suggestions come from.
package androidx.appcompat.widget;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

public class SuggestionsAdapter extends CursorAdapter {
    public final View mSearchView;
    public final Uri mSuggestionsUri;

    public SuggestionsAdapter(Context context, View searchField, Uri suggestions) {
        super(context);
        this.mSearchView = searchField;
        this.mSuggestionsUri = suggestions;
    }

    /** Asks the content resolver for the suggestions of the query. */
    public Cursor getSearchManagerSuggestions(Uri suggestions, String query) {
        // Uses the URI as given; appcompat's version builds it from a SearchableInfo and adds a
        // row limit.
        return context.getContentResolver().query(suggestions, null, null, new String[]{query}, null);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
}
