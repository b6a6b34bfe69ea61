/*
 * A list footer that switches between showing nothing, a loading view and an end view, according
 * to a LoadingState. The loading and end views come from ViewStubs and are inflated only the first
 * time their state is entered. After that, the cached references are just shown or hidden. All
 * changes go through updateState: setState calls it with animate true, and getState reports the
 * last state that was applied.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.interfaces.LoadingState;
import com.lorrarex.zeus.manager.Logger;

public class LoadingFooter extends RelativeLayout {

    /**
     * Starts null and is filled by the first inflation of loading_viewstub; once a stub is
     * inflated it leaves the layout, so this reference is the only way back to the view.
     */
    private View loadingView;
    private View endView;
    protected LoadingState state = LoadingState.Normal;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context,AttributeSet attrs) {
        super(context , attrs);
        init(context);
    }

    public LoadingFooter(Context context,AttributeSet attrs,int defStyleAttr){
        super(context , attrs , defStyleAttr);
        init(context);
    }

    public void init(Context context){
        // The layout must contain the ViewStubs loading_viewstub and end_viewstub that updateState
        // inflates.
        inflate(context, R.layout.recyclerview_list_footer, this);
        setOnClickListener(null);
        // The state field already holds Normal, so this call returns early and neither stub is
        // inflated until the state first changes.
        updateState(LoadingState.Normal,true);
    }

    public LoadingState getState() {
        return state;
    }

    public void setState(LoadingState state) {
        updateState(state,true);
    }

    public void updateState(LoadingState state, boolean animate) {
        // Re-applying the current state is ignored entirely, including a different animate flag.
        if (this.state == state)
            return;
        this.state = state;
        switch (state) {
            case Normal:
                setOnClickListener(null);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (endView != null)
                    endView.setVisibility(View.GONE);
                break;
            case Loading:
                setOnClickListener(null);
                if (endView != null)
                    endView.setVisibility(View.GONE);
                // initialize the loading view if not yet done
                if (loadingView == null)
                    loadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                else
                    loadingView.setVisibility(View.VISIBLE);
                // The animate flag picks the final visibility: false leaves the freshly shown
                // loading view GONE.
                loadingView.setVisibility(animate ? View.VISIBLE : View.GONE);
                break;
            case TheEnd:
                Logger.e("VIEW_LOG","TheEnd----TheEnd");
                setOnClickListener(null);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                // initialize the end view if not yet done
                if (endView == null)
                    endView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                else
                    endView.setVisibility(View.VISIBLE);
                // As in the loading case, animate false hides the end view right after it is
                // shown.
                endView.setVisibility(animate ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
