package observer;

import android.database.DataSetObserver;

import m.L0_2;
import m.j1_2;

/**
 * kind 0 mirrors data validity into adapter.e and forwards the notice; other kinds refresh or
 * dismiss the L0_2 popup.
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
                j1_2 adapter = (j1_2) this.value;
                adapter.e = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                L0_2 popup = (L0_2) this.value;
                // Refreshes only while the popup is showing; a hidden popup ignores the change.
                if (popup.C.isShowing()) {
                    popup.f();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                j1_2 adapter = (j1_2) this.value;
                adapter.e = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((L0_2) this.value).dismiss();
                return;
        }
    }
}
