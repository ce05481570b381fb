// Stand-in for androidx appcompat's ListPopupWindow (served by no registry here): C = its
// PopupWindow, which shows the adapter's rows in a list under the anchor.
package m;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import observer.AdapterDataObserver;

public class L0_2 {
    public final PopupWindow C;
    private final View anchor;
    private final ListView list;
    private ListAdapter adapter;
    private AdapterDataObserver observer;

    public L0_2(View anchor) {
        this.anchor = anchor;
        this.list = new ListView(anchor.getContext());
        this.C = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(ListAdapter adapter) {
        if (observer == null) {
            observer = new AdapterDataObserver(1, this);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        list.setAdapter(adapter);
    }

    /** Shows the list under the anchor, or refreshes it while it shows. */
    public void f() {
        if (C.isShowing()) {
            C.update();
        } else {
            C.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        C.dismiss();
    }
}
