// Stand-in for androidx cursoradapter's CursorAdapter (served by no registry here): each row shows
// convertToString(cursor).
package androidx.cursoradapter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SuggestionsAdapter;

import observer.AdapterDataObserver;
import observer.SettingsContentObserver;
import observer.SuggestionsFilter;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {
    public boolean mDataValid;
    public boolean mAutoRequery = true;
    public Cursor mCursor;
    protected final Context context;
    private SettingsContentObserver changeObserver;
    private AdapterDataObserver dataSetObserver;
    private SuggestionsFilter filter;

    protected CursorAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence convertToString(Cursor cursor);

    /** Puts the cursor in, moves the observers from the old cursor to it and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = mCursor;
        if (cursor == old) {
            return;
        }
        if (old != null) {
            old.unregisterContentObserver(changeObserver);
            old.unregisterDataSetObserver(dataSetObserver);
        }
        mCursor = cursor;
        if (cursor != null) {
            changeObserver = new SettingsContentObserver((SuggestionsAdapter) this);
            dataSetObserver = new AdapterDataObserver(0, this);
            cursor.registerContentObserver(changeObserver);
            cursor.registerDataSetObserver(dataSetObserver);
            mDataValid = true;
            notifyDataSetChanged();
        } else {
            mDataValid = false;
            notifyDataSetInvalidated();
        }
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getCount() {
        return mDataValid && mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataValid && mCursor != null && mCursor.moveToPosition(position) ? mCursor : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, where androidx's CursorAdapter returns the row's _id while the
        // data is valid and 0 otherwise.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid || mCursor == null || !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("no row at position " + position);
        }
        // Makes its own TextView, where androidx's CursorAdapter calls newView and bindView.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(convertToString(mCursor));
        return row;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SuggestionsFilter();
            filter.owner = this;
        }
        return filter;
    }
}
