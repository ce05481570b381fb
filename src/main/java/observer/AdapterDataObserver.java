/*
 * Relays data-set notices to a target whose type depends on kind. value must be a CursorAdapter
 * for kind 0 and a ListPopupWindow otherwise, or the casts throw ClassCastException. Both
 * callbacks switch on the same kind, so each instance serves one target for its whole life.
 */
package observer;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 * kind 0 mirrors data validity into adapter.mDataValid and forwards the notice; other kinds
 * refresh or dismiss the ListPopupWindow.
 */
public final class AdapterDataObserver extends DataSetObserver {
    public final int kind;
    public final Object value;

    public AdapterDataObserver(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                CursorAdapter adapter = (CursorAdapter) this.value;
                // Set before notifying, so observers reached by the notice already see the data as
                // valid.
                adapter.mDataValid = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                ListPopupWindow popup = (ListPopupWindow) this.value;
                // Calling show on a hidden popup would open it, so a change only refreshes a popup
                // that is already visible.
                if (popup.mPopup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                CursorAdapter adapter = (CursorAdapter) this.value;
                adapter.mDataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((ListPopupWindow) this.value).dismiss();
                return;
        }
    }
}
