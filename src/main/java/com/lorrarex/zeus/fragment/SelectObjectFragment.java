/*
 * Shows a grid of greeting targets, an optional advert target and a close button. Picking a grid
 * target or the advert opens InputNameActivity with the target's name, id and pay name as extras.
 * The grid list comes from a JSON string cached in shared preferences, falling back to a JSON
 * string resource when nothing is cached. The advert comes from a separate cached list, and only
 * its first entry is used. Views are inflated once and cached in rootView, so initViews, which
 * also attaches all listeners, runs only on the first onCreateView. Grid and close taps bounce the
 * tapped view and act when the animation ends, while an advert click acts at once.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.InputNameActivity;
import com.lorrarex.zeus.adapter.NewYearObjectAdapter;
import com.lorrarex.zeus.api.model.BlessTargetPojo;
import com.lorrarex.zeus.api.model.NewYearObject;
import com.lorrarex.zeus.manager.NewYearManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.NewYearView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectObjectFragment extends Fragment {

    /**
     * Kept across onDestroyView, so the grid, adapter and listeners are built once per fragment
     * instance.
     */
    public View rootView;

    GridView gvObject;

    NewYearView viewNewYearBg;

    ImageView imageviewClose;

    TextView textviewPlayNewyear;

    ImageView imageviewAdversite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_newyear_object, container, false);
            ButterKnife.inject(this, rootView);
            this.initViews();
        } else {
            // Reuse the cached view, detaching it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Needed on reuse because reset in onDestroyView nulls the fields that onResume and the
        // listeners read.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pause in onPause to keep the background view running only while the fragment
        // is resumed.
        viewNewYearBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewNewYearBg.pause();
    }

    private void initViews() {
        SkinManager.setLoversTitle(textviewPlayNewyear);
        final String objectList = SharedPreferencesHelper.getString(
                SharedPreferencesHelper.Field.BLESS_OBJECT_LIST, "");
        SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.BLESS_AD_SHOW,
                0);
        String adObjectList = SharedPreferencesHelper.getString(
                SharedPreferencesHelper.Field.BLESS_AD_OBJECT_LIST, "");

        // An empty cached string makes Gson return null, which the check below handles the same as
        // an empty list by hiding the advert.
        List<BlessTargetPojo> advertiseObjects = new Gson().fromJson(adObjectList,
                new TypeToken<List<BlessTargetPojo>>() {
                }.getType());

        if (advertiseObjects != null && !advertiseObjects.isEmpty()) {
            // Only the first advert entry is shown. Any further entries are ignored.
            final BlessTargetPojo blessTargetPojo = advertiseObjects.get(0);
            // The advert image only becomes visible once its icon has loaded
            ImageLoader.getInstance().displayImage(blessTargetPojo.getIcon(), imageviewAdversite, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Visibility is set only on a successful load. On failure or cancel, the view
                    // keeps whatever visibility the layout gave it.
                    imageviewAdversite.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The click listener is attached whether or not the icon loads.
            imageviewAdversite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdvertClick(blessTargetPojo, v);
                }
            });
        } else {
            imageviewAdversite.setVisibility(View.GONE);
        }

        List<NewYearObject> objects;
        // With no cached list, the grid is built from the JSON bundled as a string resource.
        if (TextUtils.isEmpty(objectList)) {
            objects = NewYearManager.parseObjects(getString(R.string.bless_json));
        } else {
            objects = NewYearManager.parseObjects(objectList);
        }

        final NewYearObjectAdapter adapter = new NewYearObjectAdapter(getActivity(), objects, false);
        gvObject.setAdapter(adapter);
        gvObject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The adapter is captured here so the selection can be marked on it once the
                // animation ends.
                onObjectItemClick(adapter, parent, view, position, id);
            }
        });

        imageviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
    }

    /**
     * Sends the advert's type as object_id and flags is_adversite. Unlike a grid pick, it sends no
     * placeholder extra and records no analytics event.
     */
    final void onAdvertClick(BlessTargetPojo blessTargetPojo, View view) {
        Intent intentTarget = new Intent(getActivity(), InputNameActivity.class);
        intentTarget.putExtra("name", blessTargetPojo.getName());
        intentTarget.putExtra("object_id", blessTargetPojo.getType());
        intentTarget.putExtra("pay_name", blessTargetPojo.getPayname());
        intentTarget.putExtra("is_adversite", true);
        getActivity().startActivity(intentTarget);
    }

    final void onObjectItemClick(final NewYearObjectAdapter adapter, final AdapterView parent,
                                 View view, final int position, long id) {
        // Bounces the tapped grid cell, not the whole grid, and defers the selection to the
        // animation's end.
        ReboundAnimUtils.playBounceAnimation(view, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                selectObjectAt(parent, position, adapter);
            }
        });
    }

    final void selectObjectAt(AdapterView parent, int position, NewYearObjectAdapter adapter) {
        // The item is read through the AdapterView at the position captured when the cell was
        // tapped.
        NewYearObject object = (NewYearObject) parent.getItemAtPosition(position);
        // The adapter records the selection before the next activity starts.
        adapter.setSelectedPosition(position);
        startInputNameActivity(object);
    }

    private void onCloseClick(View v) {
        ReboundAnimUtils.playBounceAnimation(imageviewClose, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                closeActivity();
            }
        });
    }

    final void closeActivity() {
        this.getActivity().finish();
    }

    private void startInputNameActivity(NewYearObject object) {
        String name;
        // Falls back to the string resource when the object carries no name text. Example: an
        // empty name with a valid nameRes uses the resource text for both the analytics label and
        // the name extra.
        if (TextUtils.isEmpty(object.getName())) {
            name = getResources().getString(object.getNameRes());
        } else {
            name = object.getName();
        }
        // Logs the chosen target's resolved name as the event label.
        MobclickAgent.onEvent(getActivity(), "choose_bainian_type", name);
        Intent intentTarget = new Intent(getActivity(), InputNameActivity.class);
        intentTarget.putExtra("name", name);
        intentTarget.putExtra("object_id", object.getObjectId());
        intentTarget.putExtra("pay_name", object.getPayName());
        intentTarget.putExtra("placeholder", object.getCurrentPlaceHolder());
        getActivity().startActivity(intentTarget);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are cleared. rootView, and the adapter set on the grid, survive
        // for reuse.
        ButterKnife.reset(this);
    }
}
