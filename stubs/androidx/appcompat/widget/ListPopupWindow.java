// Stand-in for androidx appcompat's ListPopupWindow (served by no registry here): mPopup is its
// PopupWindow, which shows the adapter's rows in a list under the anchor.
package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import observer.AdapterDataObserver;

public class ListPopupWindow {
    public final PopupWindow mPopup;
    private final View anchor;
    private final ListView list;
    private ListAdapter adapter;
    private AdapterDataObserver observer;

    /**
     * Takes its anchor here, where appcompat's ListPopupWindow takes a Context and gets its anchor
     * from setAnchorView.
     */
    public ListPopupWindow(View anchor) {
        this.anchor = anchor;
        this.list = new ListView(anchor.getContext());
        this.mPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
    public void show() {
        if (mPopup.isShowing()) {
            mPopup.update();
        } else {
            mPopup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
