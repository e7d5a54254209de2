// Stand-in for PermissionListener of the TedPermission library (gun0912.ted:tedpermission), which
// no registry serves. Written from the app's callers only.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
