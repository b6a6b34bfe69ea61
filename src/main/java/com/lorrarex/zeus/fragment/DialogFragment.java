/*
 * Shows a prompt with an icon, a tip text and either one ok button or a confirm/cancel pair, and
 * turns the user's choice into EventBus events. Factory methods pack resource ids into the
 * arguments bundle, and onCreateView inflates once, reads those arguments and wires the click
 * listeners. Each click plays a rebound animation on the background and then switches on the tip
 * resource id to pick the event to post; most choices also remove the fragment. The back key
 * reaches this class through a listener registered with the hosting BaseActivity while the view
 * exists.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.event.CancelLoadFFmpegEvent;
import com.lorrarex.zeus.event.CancelLoadingEvent;
import com.lorrarex.zeus.event.ExitAppEvent;
import com.lorrarex.zeus.event.ExitLoadingEvent;
import com.lorrarex.zeus.event.LoadFFmpegEvent;
import com.lorrarex.zeus.event.RemoveFragmentEvent;
import com.lorrarex.zeus.event.ScriptHintEvent;
import com.lorrarex.zeus.event.UpgradeEvent;
import com.lorrarex.zeus.event.UseGprsEvent;
import com.lorrarex.zeus.event.User3GEvent;
import com.lorrarex.zeus.event.UserRecommendEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ReboundAnimUtils;

import de.greenrobot.event.EventBus;

public class DialogFragment extends Fragment {

    ImageView iconImageView;

    TextView okTextView;

    TextView cancelTextView;

    TextView tipTextView;

    TextView confirmTextView;

    RelativeLayout relativelayoutBg;

    LinearLayout container;

    private View rootView;

    /**
     * Tip string resource id that every action handler switches on, so it decides what each button
     * does; it stays -1 until the view is first set up.
     */
    private int tipId = -1;

    /**
     * Only the gprs_tip confirm reads this: 1 posts User3GEvent, any other value posts
     * UseGprsEvent. Bundle.getInt gives 0 when no show type was stored, so dialogs from the other
     * factories never count as 1.
     */
    private int showType = -1;

    /**
     * Read only by handleBackPressed; false makes the back key do nothing while still reporting
     * the press as handled.
     */
    private boolean cancelable = true;

    /**
     * The ordinal is what goes into the bundle under type, and setupViews maps it back through
     * values(), so the declaration order is the stored encoding.
     */
    enum DialogType {SINGLE, DOUBLE}

    /**
     * Same arguments as createDoubleDialog plus a show type, which matters only for the gprs_tip
     * confirm.
     */
    public static DialogFragment createDoubleDialogWithShowType(int icon, int tip, int confirm, int cancel, int showType) {
        DialogFragment fragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("icon", icon);
        bundle.putInt("tip", tip);
        bundle.putInt("confirm", confirm);
        bundle.putInt("cancel", cancel);
        bundle.putInt("type", DialogType.DOUBLE.ordinal());
        bundle.putInt("show_type", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DialogFragment createDoubleDialog(int icon, int tip, int confirm, int cancel) {
        DialogFragment fragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("icon", icon);
        bundle.putInt("tip", tip);
        bundle.putInt("confirm", confirm);
        bundle.putInt("cancel", cancel);
        bundle.putInt("type", DialogType.DOUBLE.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * One-button variant: only the ok view is shown, and handleOkAction chooses from the tip id
     * what ok does.
     */
    public static DialogFragment createSingleDialog(int icon, int tip, int ok) {
        DialogFragment fragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("icon", icon);
        bundle.putInt("tip", tip);
        bundle.putInt("ok", ok);
        bundle.putInt("type", DialogType.SINGLE.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks whether to stop making the video (cancel_create_video): confirm posts
     * CancelLoadingEvent(true), cancel CancelLoadingEvent(false). Once the video is ready the back
     * key does not close it, so the user has to choose, and cancel then opens the preview.
     */
    public static DialogFragment createCancelConfirmDialog(boolean previewReady) {
        // For example, previewReady=false leaves cancelable true, so back closes the dialog and
        // posts CancelLoadingEvent(false) through handleBackPressed.
        DialogFragment fragment = createDoubleDialog(R.drawable.popup_cancel, R.string.cancel_create_video, R.string.confirm, R.string.cancel);
        fragment.setCancelable(!previewReady);
        return fragment;
    }

    /**
     * The text replaces the tip resource only when tip is R.string.upgrade; with any other tip it
     * is stored but never read.
     */
    public static DialogFragment createDoubleDialogWithText(int icon, int tip, int confirm, int cancel, String text) {
        DialogFragment fragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("icon", icon);
        bundle.putInt("tip", tip);
        bundle.putString("tip_text", text);
        bundle.putInt("confirm", confirm);
        bundle.putInt("cancel", cancel);
        bundle.putInt("type", DialogType.DOUBLE.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing but handleBackPressed reads this, so the new value applies from the next back press.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onDestroyView and onCreateView, so arguments are read and
        // listeners are set only on first inflation, and a re-created view keeps its earlier texts
        // and handlers.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
            ButterKnife.inject(this, rootView);
            setupViews();
            setupListeners();
        } else {
            // Reuse the inflated view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        // Runs on both branches because onDestroyView's reset nulled the fields, and the skinning
        // below and the click handlers use relativelayoutBg.
        ButterKnife.inject(this, rootView);
        // The skin background is reapplied on each view creation, not only on the first one.
        SkinManager.setLayoutBackground(getActivity(), relativelayoutBg);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        ((BaseActivity) getActivity()).removeOnBackPressedListener(backPressedListener);
    }

    private void setupViews() {
        Bundle bundle = getArguments();
        tipId = bundle.getInt("tip");
        showType = bundle.getInt("show_type");
        iconImageView.setImageResource(bundle.getInt("icon"));
        // Upgrade prompts carry their text in tip_text, which only createDoubleDialogWithText
        // stores; every other tip is looked up as a string resource.
        if (tipId == R.string.upgrade) {
            tipTextView.setText(bundle.getString("tip_text"));
        } else {
            tipTextView.setText(getResources().getString(bundle.getInt("tip")));
        }
        // Maps the stored ordinal back, so 0 gives SINGLE and 1 gives DOUBLE.
        DialogType type = DialogType.values()[bundle.getInt("type")];
        switch (type) {
            case SINGLE:
                okTextView.setText(getResources().getString(bundle.getInt("ok")));
                okTextView.setVisibility(View.VISIBLE);
                break;
            case DOUBLE:
                confirmTextView.setText(getResources().getString(bundle.getInt("confirm")));
                cancelTextView.setText(getResources().getString(bundle.getInt("cancel")));
                // DOUBLE reveals the container instead of the ok view; anything not made visible
                // here keeps its visibility from the layout.
                container.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupListeners() {
        confirmTextView.setOnClickListener(view -> onConfirmClicked(view));
        cancelTextView.setOnClickListener(view -> onCancelClicked(view));
        okTextView.setOnClickListener(view -> onOkClicked(view));
    }

    final void onConfirmClicked(View view) {
        // The confirm action is handed to the rebound animation as a callback, so it runs when
        // that utility invokes it.
        ReboundAnimUtils.playReboundAnimation(relativelayoutBg, () -> handleConfirmAction());
    }

    final void handleConfirmAction() {
        // The tip id picks the event. For example, a gprs_tip dialog made with showType 1 posts
        // User3GEvent and then goes on to the removal below.
        switch (tipId) {
            case R.string.exit_app:
                EventBus.getDefault().post(new ExitAppEvent(true));
                // This case returns instead of breaking, so the exit prompt is neither removed nor
                // followed by BlockPlayVideoEvent(false).
                return;
            case R.string.cancel_create_video:
                EventBus.getDefault().post(new CancelLoadingEvent(true));
                break;
            case R.string.gprs_tip:
                if (showType == 1) {
                    EventBus.getDefault().post(new User3GEvent());
                } else {
                    EventBus.getDefault().post(new UseGprsEvent());
                }
                break;
            case R.string.record_script_hint:
                EventBus.getDefault().post(new ScriptHintEvent());
                break;
            case R.string.upgrade:
                EventBus.getDefault().post(new UpgradeEvent());
                break;
            case R.string.use_recommend_words:
                EventBus.getDefault().post(new UserRecommendEvent());
                break;
            default:
                // Tips without their own case report a confirmed RemoveFragmentEvent.
                EventBus.getDefault().post(new RemoveFragmentEvent(true));
                break;
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
    }

    final void onCancelClicked(View view) {
        ReboundAnimUtils.playReboundAnimation(relativelayoutBg, () -> handleCancelAction());
    }

    final void handleCancelAction() {
        // Only two tips have their own cancel event; any other tip posts
        // RemoveFragmentEvent(false), the counterpart of the confirm default.
        switch (tipId) {
            case R.string.cancel_create_video:
                EventBus.getDefault().post(new CancelLoadingEvent(false));
                break;
            case R.string.attention:
                EventBus.getDefault().post(new CancelLoadFFmpegEvent());
                break;
            default:
                EventBus.getDefault().post(new RemoveFragmentEvent(false));
                break;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
    }

    /**
     * Kept in one field so that the same instance is both added to and removed from the activity's
     * listener list.
     */
    private final OnBackPressedListener backPressedListener = () -> handleBackPressed();

    final boolean handleBackPressed() {
        if (cancelable) {
            // Closing the cancel question is answering it "no": the loading screen goes on.
            if (tipId == R.string.cancel_create_video) {
                EventBus.getDefault().post(new CancelLoadingEvent(false));
            }
            EventBus.getDefault().post(new BlockPlayVideoEvent(false));
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // Returns true even when the dialog stays open, so an uncancelable dialog still reports
        // the key as handled.
        return true;
    }

    private void onOkClicked(View view) {
        ReboundAnimUtils.playReboundAnimation(relativelayoutBg, () -> handleOkAction());
    }

    final void handleOkAction() {
        // Tips without a case do nothing, and loading_failed only posts ExitLoadingEvent(true)
        // without removing the dialog. No ok path posts BlockPlayVideoEvent.
        switch (tipId) {
            case R.string.nickname_sensitive_hint:
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.load_ffmpeg:
                EventBus.getDefault().post(new LoadFFmpegEvent());
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.no_speak_dialog_hint:
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.no_network:
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.setData_hint:
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.sensitive_dialog_hint:
                getFragmentManager().beginTransaction().remove(DialogFragment.this).commitAllowingStateLoss();
                break;
            case R.string.loading_failed:
                EventBus.getDefault().post(new ExitLoadingEvent(true));
                break;
        }
    }
}
