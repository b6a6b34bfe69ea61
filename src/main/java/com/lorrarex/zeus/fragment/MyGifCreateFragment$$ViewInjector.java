/*
 * Connects the fragment's view fields to the views of an inflated layout, and disconnects them
 * again. inject looks up each view by resource id through the given Finder in the given source
 * object and casts it to the field's type. reset sets the same ten fields back to null, so the two
 * calls must bracket any use of those fields.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;

/**
 * The type bound lets one injector serve the fragment and any subclass, since it only writes
 * fields declared on MyGifCreateFragment.
 */
public class MyGifCreateFragment$$ViewInjector<T extends MyGifCreateFragment> implements ButterKnife.Injector<T>
{
  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null. The quoted text is the description the Finder reports for that field.
   */
  @Override
  public void inject(ButterKnife.Finder paramFinder, T paramMyGifCreateFragment, Object paramObject)
  {
    paramMyGifCreateFragment.newYearView = ((NewYearView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.view_new_year_bg, "field 'viewNewYearBg'"), R.id.view_new_year_bg, "field 'viewNewYearBg'"));
    paramMyGifCreateFragment.closeButton = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.imageview_close, "field 'imageviewClose'"), R.id.imageview_close, "field 'imageviewClose'"));
    paramMyGifCreateFragment.gifListView = ((PullToRefreshRecyclerView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'"), R.id.recyclerView_gif_group, "field 'recyclerViewGifGroup'"));
    paramMyGifCreateFragment.createTextView = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.textview_create, "field 'textviewCreate'"), R.id.textview_create, "field 'textviewCreate'"));
    // These two fields are declared as plain View, so the found view is assigned without the
    // castView step.
    paramMyGifCreateFragment.bottomBar = (View)paramFinder.findRequiredView(paramObject, R.id.relativelayout_bottom_bar, "field 'viewBottomBar'");
    paramMyGifCreateFragment.deleteGifView = (View)paramFinder.findRequiredView(paramObject, R.id.relativelayout_delete_gif, "field 'viewDeleteGif'");
    paramMyGifCreateFragment.selectAllImage = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.imageview_select_all, "field 'imageViewSelectAll'"), R.id.imageview_select_all, "field 'imageViewSelectAll'"));
    paramMyGifCreateFragment.emptyImage = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.imageview_empty, "field 'imageViewEmpty'"), R.id.imageview_empty, "field 'imageViewEmpty'"));
    paramMyGifCreateFragment.manageTextView = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.textview_manage, "field 'textViewManage'"), R.id.textview_manage, "field 'textViewManage'"));
    paramMyGifCreateFragment.menuLayout = ((RelativeLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.layout_menu, "field 'layoutMenu'"), R.id.layout_menu, "field 'layoutMenu'"));
  }
  
  /**
   * Runs when the fragment calls ButterKnife.reset in onDestroyView. After it, the fields stay
   * null until the next inject, so no code may touch them in between.
   */
  @Override
  public void reset(T paramMyGifCreateFragment)
  {
    paramMyGifCreateFragment.newYearView = null;
    paramMyGifCreateFragment.closeButton = null;
    paramMyGifCreateFragment.gifListView = null;
    paramMyGifCreateFragment.createTextView = null;
    paramMyGifCreateFragment.bottomBar = null;
    paramMyGifCreateFragment.deleteGifView = null;
    paramMyGifCreateFragment.selectAllImage = null;
    paramMyGifCreateFragment.emptyImage = null;
    paramMyGifCreateFragment.manageTextView = null;
    paramMyGifCreateFragment.menuLayout = null;
  }
}
