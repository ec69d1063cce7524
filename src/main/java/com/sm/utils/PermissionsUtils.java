/*
 * Helpers for Android runtime permissions. They find permissions not yet granted, request them
 * from an Activity, and read the grant arrays that come back to the result callback. They can also
 * open this app's system settings page so the user can grant permissions by hand.
 * checkAndRequestPermission combines getNeedRequestPermissions with requestPermissions, and the
 * hasAllPermissionsGranted and getAllPermissionsByResult overloads inspect the arrays that follow.
 * needCheckPermission always returns true, so every check runs.
 */
package com.sm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionsUtils {

    //获取权限申请结果
    public static boolean hasAllPermissionsGranted(String[] permissions,int[] grantResults,String[] deniedPermissions){
        // Judges only the names in deniedPermissions: any of them reported as denied makes the
        // result false. Names absent from the results are ignored, and a null or empty list gives
        // true. If a permission appears twice in the results, its last result wins in the map.
        HashMap<String, Integer> permissionMap = new HashMap<>();
        for (int i = 0; i < grantResults.length; i++) {
            permissionMap.put(permissions[i], grantResults[i]);
        }
        boolean isAllowed = true;
        if(deniedPermissions != null && deniedPermissions.length > 0){
            for (int j = 0; j < deniedPermissions.length; j++) {
                if(permissionMap.containsKey(deniedPermissions[j])){
                    if(permissionMap.get(deniedPermissions[j]) == PackageManager.PERMISSION_DENIED){
                        isAllowed = false;
                    }
                }
            }
        }

        return isAllowed;
    }

    /**
     * Ignores the names and returns false on the first denied result; an empty result array gives
     * true.
     */
    public static boolean hasAllPermissionsGranted(String[] permissions,int[] grantResults){
        for (int i : grantResults) {
            if(i == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    /**
     * allGranted chooses what to collect: true returns the granted permissions and false the
     * denied ones, in request order.
     */
    public static ArrayList<String> getAllPermissionsByResult(String[] permissions, int[] grantResults, boolean allGranted){
        ArrayList<String> permissionsList = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if(allGranted){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    permissionsList.add(permissions[i]);
                }
            }else{
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    permissionsList.add(permissions[i]);
                }
            }

        }

        return permissionsList;
    }


    //获取需要申请的权限
    public static ArrayList<String> getNeedRequestPermissions(Context ctx, String[] permissions){
        ArrayList<String> result = new ArrayList<>();
        if(!needCheckPermission()) return result;
        // Keeps input order and does not remove duplicates.
        for (int i = 0; i < permissions.length; i++) {
            if(ctx.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result.add(permissions[i]);
            }
        }
        return result;
    }

    /**
     * True when nothing is left to request, including for an empty array.
     */
    public static boolean hasPermissions(Context ctx, String[] permissions){
        return getNeedRequestPermissions(ctx,permissions).size() == 0;
    }

    //前往授权页面
    public static void jumpToPermissions(Context ctx){
        jumpToPermissions(ctx,null);
    }

    //前往授权页面
    public static void jumpToPermissions(Context ctx,String tips){
        if(!TextUtils.isEmpty(tips)){
            Toast.makeText(ctx,tips, Toast.LENGTH_LONG).show();
        }
        //引导用户到设置中去进行设置
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the app-details settings screen at this app; the optional toast
        // appears first as guidance.
        Uri uri = Uri.parse("package:" + ctx.getPackageName());
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    /**
     * Returns true when everything in both arrays is already granted or both arrays are null or
     * empty. Otherwise it asks for all missing permissions in one request and returns false. The
     * outcome arrives later in the Activity's permission result callback under requestCode. A name
     * missing in both arrays is requested twice.
     */
    public static boolean checkAndRequestPermission(Activity activity, String[] permissions,String[] appendPermissions,int requestCode){
        if(needCheckPermission()){
            //需要检查的权限集合
            ArrayList<String> checkP = new ArrayList<>();
            if(permissions != null && permissions.length > 0){
                checkP.addAll(getNeedRequestPermissions(activity, permissions));
            }
            if(appendPermissions != null && appendPermissions.length > 0){
                checkP.addAll(getNeedRequestPermissions(activity, appendPermissions));
            }
            if(checkP.size() > 0){
                String[] ps = new String[checkP.size()];
                checkP.toArray(ps);
                activity.requestPermissions(ps,requestCode);
                return false;
            }
        }
        return true;
    }


    public static boolean needCheckPermission(){
        return true;
    }
}
