package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.DialogueList;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores each successful page as the menu's cache. Only the first fetch (id 0) shows a dialogue at
 * once, while the page has its view; later pages are shown on the next change.
 */
class LipsScriptFragment$2 implements Callback<DialogueList> {
    final LipsScriptFragment fragment;
    final long dialogueId;

    LipsScriptFragment$2(LipsScriptFragment fragment, long dialogueId) {
        this.fragment = fragment;
        this.dialogueId = dialogueId;
    }

    @Override
    public void success(DialogueList dialogueList, Response response) {

        if ((this.fragment.getActivity() != null)&&(dialogueList != null)) {
            if (dialogueList.isSuccess()) {
                SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.RECORD_SCRIPT_LIST.name() + this.fragment.menuId, new Gson().toJson(dialogueList.getList()));
                // Replaces the cache even for a later page, so the kept last entry is dropped
                // without being shown again.
                if ((this.dialogueId == 0L) && (this.fragment.getView() != null) && (dialogueList.getList() != null) && (!dialogueList.getList().isEmpty())) {
                    this.fragment.showDialogues(dialogueList.getList());
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
