// Stand-in for androidx cursoradapter's CursorAdapter (served by no registry here): e = data
// valid, f = auto-requery, g = the cursor; each row shows c(cursor).
package J;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import m.j1_2;

import observer.AdapterDataObserver;
import observer.SettingsContentObserver;
import observer.SuggestionsFilter;

public abstract class c_2 extends BaseAdapter implements Filterable {
    public boolean e;
    public boolean f = true;
    public Cursor g;
    protected final Context context;
    private SettingsContentObserver changeObserver;
    private AdapterDataObserver dataSetObserver;
    private SuggestionsFilter filter;

    protected c_2(Context context) {
        this.context = context;
    }

    public abstract CharSequence c(Cursor cursor);

    /** Puts the cursor in, moves the observers from the old cursor to it and closes the old one. */
    public void b(Cursor cursor) {
        Cursor old = g;
        if (cursor == old) {
            return;
        }
        if (old != null) {
            old.unregisterContentObserver(changeObserver);
            old.unregisterDataSetObserver(dataSetObserver);
        }
        g = cursor;
        if (cursor != null) {
            changeObserver = new SettingsContentObserver((j1_2) this);
            dataSetObserver = new AdapterDataObserver(0, this);
            cursor.registerContentObserver(changeObserver);
            cursor.registerDataSetObserver(dataSetObserver);
            e = true;
            notifyDataSetChanged();
        } else {
            e = false;
            notifyDataSetInvalidated();
        }
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getCount() {
        return e && g != null ? g.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return e && g != null && g.moveToPosition(position) ? g : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!e || g == null || !g.moveToPosition(position)) {
            throw new IllegalStateException("no row at position " + position);
        }
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(c(g));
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
