/*
 * Static helpers shared by the screens, keyed on one SharedPreferences file named SETTINGS. The
 * theme index stored under "theme" picks a style from THEMES, and colours and tinted icons are
 * then read from whichever theme is applied. The rest check the network before the remote config
 * is fetched and handle files.
 */
package b.i.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.webkit.URLUtil;

import com.dptechguides.R;

import java.io.File;

/**
 * The app's own helpers: remote config, themes, theme colours, tinted icons and files.
 */
public class AppHelpers {

    /** Theme indexes 0 to 11, as the colour buttons of the home screen pass them. */
    public static final int[] THEMES = {R.style.AppTheme_Black, R.style.AppTheme_BlueGray,
            R.style.AppTheme_Gray, R.style.AppTheme_Red, R.style.AppTheme_Pink,
            R.style.AppTheme_Orange, R.style.AppTheme_Brown, R.style.AppTheme_Lime,
            R.style.AppTheme_Green, R.style.AppTheme_Teal, R.style.AppTheme_Blue,
            R.style.AppTheme_Purple};

    /** Whether the remote config can be fetched now: a valid URL and a connected network. */
    public static boolean canFetchConfig(Context context, String url) {
        // Checked first, so an invalid URL returns false without querying connectivity.
        if (!URLUtil.isValidUrl(url)) {
            return false;
        }
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which also gives false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The remote config text becomes its value as it is. */
    public static String decode(String text) {
        return text;
    }

    /** Applies the saved theme; call it before setContentView. */
    public static void applyTheme(Activity activity) {
        // Falls back to index 0, AppTheme_Black, when nothing is saved; an index outside 0 to 11
        // throws ArrayIndexOutOfBoundsException.
        activity.setTheme(THEMES[settings(activity).getInt("theme", 0)]);
    }

    /** Saves the theme index and recreates the activity so it shows. */
    public static void saveTheme(Activity activity, int index) {
        // apply updates the in-memory prefs at once, so the recreated activity's applyTheme
        // already reads the new index.
        settings(activity).edit().putInt("theme", index).apply();
        activity.recreate();
    }

    /** The colour that the current theme gives the attribute. */
    public static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final colour value
        // rather than a resource id.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** The drawable tinted with the colour. */
    public static Drawable tinted(Context context, int drawable, int colour) {
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable icon = context.getDrawable(drawable).mutate();
        icon.setTint(colour);
        return icon;
    }

    /**
     * True for any existing entry with that name, folder or file.
     */
    public static boolean fileExists(File dir, String name) {
        return new File(dir, name).exists();
    }

    /** Makes the folder and its parents. */
    public static void makeDirs(String path) {
        // Returns nothing; a folder that already exists is left as it is.
        new File(path).mkdirs();
    }

    public static SharedPreferences settings(Context context) {
        // MODE_PRIVATE; the theme and the user settings all live in this one file.
        return context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }
}
