/*
 * Builds and shows an AlertDialog from the caller's strings and routes the positive button to
 * onOk, which is keyed by the exact title string. Only the title "Setting" adds a column of three
 * checkboxes, seeded from StartActivity's static flags, and onOk reads them back. So show must
 * have run with that title before onOk("Setting"), or the box fields are still null. Subclasses
 * override onOk to give the same dialog another action.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import b.i.b.AppHelpers;

import com.evneno.singer.StartActivity;
import com.evneno.singer.WebViewerActivity;

/**
 * A two-button dialog. The other button only closes it; OK acts by the title: Share sends the
 * app's store link, Policy opens the privacy page, MoreApps the developer's store page, and
 * Setting saves the user settings.
 */
public class ConfirmDialog {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    public static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Developer";
    public static final String PRIVACY_PAGE = "https://example.com/privacy-policy";

    public final Activity activity;
    public AlertDialog alertDialog;
    /**
     * Set only by show with the title Setting; until then they are null.
     */
    public CheckBox vibrateBox, awakeBox, shakingBox;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The context parameter builds the dialog and its views, while onOk starts everything from the
     * activity field; title is final so the click listener can read it.
     */
    public void show(Activity context, final String title, String message, String negative,
                     String positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The match is exact and case-sensitive; a title with no case in onOk
                        // makes OK just close the dialog.
                        onOk(title);
                    }
                });
        // Each box starts from the current static flag, so the dialog opens showing the settings
        // now in effect.
        if (title.equals("Setting")) {
            LinearLayout settings = new LinearLayout(context);
            settings.setOrientation(LinearLayout.VERTICAL);
            vibrateBox = addBox(settings, "Vibrate on every press", StartActivity.vibrateEnabled);
            awakeBox = addBox(settings, "Keep awake while playing", StartActivity.keepAwake);
            shakingBox = addBox(settings, "Shake to stop the music", StartActivity.shakingEnabled);
            builder.setView(settings);
        }
        // builder.show both creates and displays the dialog; the reference is kept in alertDialog.
        alertDialog = builder.show();
    }

    /**
     * Appends a checkbox to the vertical column and returns it, so its state can be read when OK
     * is pressed.
     */
    public CheckBox addBox(LinearLayout settings, String text, boolean checked) {
        CheckBox box = new CheckBox(settings.getContext());
        box.setText(text);
        box.setChecked(checked);
        settings.addView(box);
        return box;
    }

    public void onOk(String title) {
        switch (title) {
            case "Share":
                // The subject is the activity's title and the text is STORE_PAGE with the package
                // name appended, so the shared link ends in ?id= followed by the package.
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, activity.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
                activity.startActivity(Intent.createChooser(intent, "Share link!"));
                break;
            case "Policy":
                // pUrl is the extra key WebViewerActivity is started with; SponsorClickListener
                // uses the same key.
                activity.startActivity(new Intent(activity, WebViewerActivity.class)
                        .putExtra("pUrl", PRIVACY_PAGE));
                break;
            case "MoreApps":
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE)));
                break;
            case "Setting":
                // Writes the three box states to the SETTINGS prefs, then calls loadSettings. The
                // cast requires the activity to be a StartActivity; any other activity throws
                // ClassCastException here.
                AppHelpers.settings(activity).edit()
                        .putBoolean("vibrate", vibrateBox.isChecked())
                        .putBoolean("awake", awakeBox.isChecked())
                        .putBoolean("shaking", shakingBox.isChecked())
                        .apply();
                ((StartActivity) activity).loadSettings();
                break;
            default:
                break;
        }
    }
}
