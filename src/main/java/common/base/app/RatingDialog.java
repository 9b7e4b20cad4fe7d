/*
 * Reuses ConfirmDialog's dialog but overrides onOk to ignore the title. OK always opens STORE_PAGE
 * plus the package name with ACTION_VIEW.
 */
package common.base.app;

import android.content.Intent;
import android.net.Uri;

import app.ui.ConfirmDialog;

import com.evneno.singer.MainActivityPro;

/**
 * The rating dialog: OK opens the app's store page.
 */
public class RatingDialog extends ConfirmDialog {

    public RatingDialog(MainActivityPro activity) {
        super(activity);
    }

    @Override
    public void onOk(String title) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(STORE_PAGE + activity.getPackageName())));
    }
}
