package com.lorrarex.zeus.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.Upgrade;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the upgrade check. When the server's package is newer than the installed one, its
 * address is kept in updateUrl and the upgrade dialog is shown with the change notes; confirming
 * posts UpgradeEvent, on which HomeFragment downloads the package.
 */
class HomeFragment$9 implements Callback<Upgrade> {
    final HomeFragment this$0;

    HomeFragment$9(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void success(Upgrade upgrade, Response response) {
        Context context = this.this$0.getActivity();
        if (context == null || upgrade == null || !upgrade.isSuccess()
                || TextUtils.isEmpty(upgrade.getUrl()) || upgrade.getVersion() <= installedVersion(context)) {
            return;
        }
        this.this$0.updateUrl = upgrade.getUrl();
        String text = upgrade.getContent();
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.upgrade_found,
                    upgrade.getVersionName() == null ? "" : upgrade.getVersionName());
        }
        this.this$0.tipDialog = DialogFragment.createDoubleDialogWithText(R.drawable.popup_update,
                R.string.upgrade, R.string.upgrade_now, R.string.upgrade_later, text);
        this.this$0.getFragmentManager().beginTransaction()
                .add(R.id.container, this.this$0.tipDialog).commitAllowingStateLoss();
        EventBus.getDefault().post(new BlockPlayVideoEvent(true));
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
