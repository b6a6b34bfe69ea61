/*
 * Stand-in for it.sephiroth.android.library.widget.AdapterView (sephiroth74's HorizontalVariableListView),
 * which Maven does not serve. Only what the project's files use.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an Adapter, with its own item click listener type.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    /** Called when an item's view was tapped. */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Hands a tap on an item to the click listener; false when there is none. */
    protected boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        // The library's performItemClick also sends an accessibility click event from the item's
        // view when there is one, and is public; this stub only plays the click sound and calls
        // the listener.
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /** The adapter's item at position, or null without an adapter or for a negative position. */
    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return adapter == null || position < 0 ? null : adapter.getItem(position);
    }
}
