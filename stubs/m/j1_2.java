// Stand-in for androidx appcompat's SuggestionsAdapter (served by no registry here): o = the search
// field whose visibility gates the query, p = where the suggestions come from.
package m;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import J.c_2;

public class j1_2 extends c_2 {
    public final View o;
    public final Uri p;

    public j1_2(Context context, View searchField, Uri suggestions) {
        super(context);
        this.o = searchField;
        this.p = suggestions;
    }

    /** Asks the content resolver for the suggestions of the query. */
    public Cursor g(Uri suggestions, String query) {
        return context.getContentResolver().query(suggestions, null, null, new String[]{query}, null);
    }

    @Override
    public CharSequence c(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
}
