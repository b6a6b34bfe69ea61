/*
 * Shows one dialogue at a time for a menu. The dialogues come from a JSON cache in shared
 * preferences, keyed by RECORD_SCRIPT_LIST plus menuId. When the cache is empty, pages of 20 are
 * fetched from the server. loadScript reads the cache, and showDialogues shows its head and saves
 * the rest. When only one dialogue is left, it requests the page after that dialogue's id. The
 * change button plays a bounce animation and hands changeScript to it, which runs loadScript
 * again. A menu id of -1 hides the content and never loads.
 */
package com.lorrarex.zeus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.Dialogue;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LipsScriptFragment extends Fragment {
    TextView textviewContent;
    Button buttonChangeOne;
    PercentRelativeLayout layoutContent;
    private int position;

    private View rootView;

    /**
     * Also read by InputStarFragment's sibling callback LipsScriptFragment$2 to build the cache
     * key it writes to.
     */
    long menuId;
    private Dialogue currentDialogue;

    public static LipsScriptFragment newInstance(int position, long menuId) {

        LipsScriptFragment fragment = new LipsScriptFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putLong("menu_id", menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        menuId = getArguments().getLong("menu_id");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view outlives view destruction. When it is reused, it is first detached from
        // its old parent, because Android refuses to add a view that already has a parent to the
        // new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lips_text, container, false);
            ButterKnife.inject(this, rootView);

            if (menuId == -1) {
                layoutContent.setVisibility(View.GONE);
            } else {
                loadScript();
                setListeners();
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call because onDestroyView nulls the bound fields while rootView is kept,
        // so a reused view must be bound again.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void setListeners() {

        buttonChangeOne.setOnClickListener(v -> onChangeClick(v));
    }

    private void onChangeClick(View v) {
        ReboundAnimUtils.playBounceAnimation(buttonChangeOne,()->changeScript());
    }

    final void changeScript() {
        loadScript();
        MobclickAgent.onEvent(ZeusApplication.getContext(), "lips_change_script_btn_click");
    }

    private void loadScript() {
        String allJson = SharedPreferencesHelper.getString2(
                SharedPreferencesHelper.Field.RECORD_SCRIPT_LIST.name() + menuId, "");

        if (!TextUtils.isEmpty(allJson)) {
            Gson gson = new Gson();
            // A missing, null or empty cache all lead to fetchDialogues(0). The callback shows the
            // first dialogue only for id 0, so the screen fills once that page arrives.
            List<Dialogue> list = gson.fromJson(allJson, new LipsScriptFragment$1(this).getType());
            if (list != null) {
                if (list.isEmpty()) {
                    fetchDialogues(0);
                } else {
                    showDialogues(list);
                }
            } else {
                fetchDialogues(0);
            }
        } else {
            fetchDialogues(0);
        }
    }

    private void fetchDialogues(long dialogueId) {
        // The dialogue id serves as a cursor: 0 asks for the first page, and a nonzero id asks for
        // the 20 that follow it.
        DataClient.dialogueService.getDialogueList(menuId, dialogueId, 20, new LipsScriptFragment$2(this, dialogueId));

    }

    void showDialogues(List<Dialogue> list) {
        // Callers pass only non-empty lists, so get(0) always has an element.
        currentDialogue = list.get(0);
        textviewContent.setText(currentDialogue != null ? (TextUtils.isEmpty(
                currentDialogue.getContent()) ? "" : currentDialogue.getContent()) : "");

        // Trace for a cache of [a,b,c]: showing a saves [b,c], and showing b saves [c]. Showing c
        // then requests the page after c's id, with no save, so the cache still holds [c] until a
        // successful reply overwrites it.
        if (list.size() == 1) {
            fetchDialogues(currentDialogue.getId());
        } else {
            // Drops the head just shown, so the saved cache holds only dialogues not yet
            // displayed.
            list.remove(currentDialogue);
            SharedPreferencesHelper.putString(
                    SharedPreferencesHelper.Field.RECORD_SCRIPT_LIST.name() + menuId,
                    new Gson().toJson(list));
        }
    }

    /**
     * Null until showDialogues has run at least once.
     */
    public Dialogue getCurrentDialogue() {
        return currentDialogue;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are cleared here; rootView stays, and onCreateView binds it again.
        ButterKnife.reset(this);
    }
}
