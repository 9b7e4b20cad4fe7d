// Stand-in for the support library's permission request on Android before 6.0, where every
// permission of the manifest is already granted: it reports each one's state to the activity.
package b.i.b;

import android.app.Activity;

public class a_2 implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] results = new int[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            // Uses the activity's own check; the support library asks the package manager by
            // package name.
            results[index] = activity.checkCallingOrSelfPermission(permissions[index]);
        }
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
