package com.dallatix.utilities.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Static launchers. Each one builds an Intent and starts it from the caller. startActivity throws
 * ActivityNotFoundException when no app handles the Intent. Only openURL catches anything, and
 * only NullPointerException.
 */
public class IntentUtility {


    /**
     * @param activityThis
     * @param url                    Example: www.google.com
     * <PRE>
     *     Used for any version, it'll check if http is typed else it adds it
     *     </PRE>
     */
    public static void openURL(Activity activityThis, String url) {
        try {
            url = url.trim();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (url.startsWith("http") || url.startsWith("https")) {
                intent.setData(Uri.parse(url));
            } else {
                intent.setData(Uri.parse("http://" + url));
            }
            activityThis.startActivity(intent);
        } catch (NullPointerException e) {
            // Reached for a null url, since trim() is the first call made on it.
            Log.e("openUrl", "Cannot open url " + url + ". Check the syntax of url.");
        }
    }

    /**
     *
     * @param thisActivity
     * @param sendTo Who receive email
     * @param CCTo Receivers of the email; if null, sendTo is used
     * @param subject
     * @param text
     */
    public static void openGmail(Activity thisActivity, String sendTo , String[] CCTo, String subject,
                                 String text) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("plain/text");
        sendIntent.setData(Uri.parse(sendTo));
        // Targets the Gmail compose activity by explicit class name. startActivity throws when
        // that activity is not present on the device.
        sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        // When CCTo is given, it replaces sendTo as the EXTRA_EMAIL recipients instead of adding
        // to it.
        if(CCTo != null){
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, CCTo);
        }else{
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{sendTo});
        }
        if(subject != null){
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
        }
        if(text != null){
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,text);
        }
        thisActivity.startActivity(sendIntent);
    }

    /**
     * Open phone call starting phone call UI with passed number
     * @param phoneNumber
     */
    public static void openPhoneCall(Activity thisActivity, String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
        // setFlags replaces any flags already set.
        intent.setData(Uri.parse("tel: "+phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        thisActivity.startActivity(intent);
    }

    /**
     * Open GoogleMap from current activity to specified dest
     * @param currentActivity
     * @param uri   "geo:0,0?q=" + latitude + "," + longitude + "(" + label + ")
     */
    public static void openGoogleMap(Activity currentActivity, String uri){
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        currentActivity.startActivity(intent);
    }

    /**
     * Open GPS settings from currentActivity
     * @param currentActivity
     */
    public static void openGPSSettings(Activity currentActivity){
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        currentActivity.startActivity(intent);
    }

    /**
     * Open music player and play song
     * @param currentActivity
     * @param filePath
     */
    public static void openMusicPlayer(Activity currentActivity, String filePath){
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        currentActivity.startActivity(intent);
    }

    /**
     * Open sharing picker for various purpose
     *
     * @param context
     * @param chooserTitle    Title of picker
     * @param subject         Text of subject
     * @param text            Text of message (eventually if selected email)
     * @param mediaFileToPath Path of the image to send
     */
    public static void openSharedPicker(Context context, String chooserTitle, String subject, String text, String
            mediaFileToPath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if(subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // Text is added even when null, unlike subject.
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        Uri uri = Uri.fromFile(new File(mediaFileToPath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The MIME type is always image/png, whatever file the path names.
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }

    /**
     * Open home activity closing current
     *
     * @param activityThis
     * @param cls
     */
    public static void returnToHomeActivity(Activity activityThis, Class<?> cls) {
        // finish() does not stop this method, so the new activity is still started. CLEAR_TOP
        // removes activities above an existing instance of cls in the task.
        activityThis.finish();
        Intent intent = new Intent(activityThis, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activityThis.startActivity(intent);
    }

    /**
     * Open home activity closing current without animation
     *
     * @param activityThis
     * @param cls
     */
    public static void returnToHomeActivityWithoutAnimation(Activity activityThis, Class<?> cls) {
        returnToHomeActivity(activityThis, cls);
        // Must follow startActivity/finish to affect that transition. (0, 0) means no animation.
        activityThis.overridePendingTransition(0, 0);
    }

    /**
     * Refresh activity passed
     *
     * @param activity
     * @param cls    Class of activity
     * @param params Params of activity
     */
    public static void refreshActivity(Activity activity, Class<?> cls, Map<String, String> params) {
        // Only String extras are passed. A null map starts the activity with none.
        Intent intent = new Intent(activity, cls);
        if (params != null) {
            Iterator<Map.Entry<String, String>> mapIterator = params.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> pairs = mapIterator.next();
                String key = pairs.getKey();
                String param = pairs.getValue();
                intent.putExtra(key, param);
            }
        }

        // The current instance finishes and a fresh instance of cls is started, so the screen is
        // rebuilt from the extras.
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Refresh activity passed without animation
     *
     * @param activity
     * @param cls    Class of activity
     * @param params Params of activity
     */
    public static void refreshActivityWithoutAnimation(Activity activity, Class<?> cls, Map<String, String> params) {
        Intent intent = new Intent(activity, cls);
        if (params != null) {
            Iterator<Map.Entry<String, String>> mapIterator = params.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> pairs = mapIterator.next();
                String key = pairs.getKey();
                String param = pairs.getValue();
                intent.putExtra(key, param);
            }
        }
        int enterAnim = 0;
        int exitAnim = 0;
        // NO_ANIMATION suppresses the enter animation, and overridePendingTransition(0, 0) covers
        // the exit as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Uses request code 0. The caller finishes right after, so the result has no receiver.
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(enterAnim, exitAnim);
        activity.finish();

    }


    /**
     * @param activity
     * @param cls    Class of activity
     * @param params Params of activity
     */
    public static void startActivityWithoutAnimation(Activity activity, Class<?> cls, Map<String, String> params) {
        Intent intent = new Intent(activity, cls);
        if (params != null) {
            Iterator<Map.Entry<String, String>> mapIterator = params.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, String> pairs = mapIterator.next();
                String key = pairs.getKey();
                String param = pairs.getValue();
                intent.putExtra(key, param);
            }
        }
        int enterAnim = 0;
        int exitAnim = 0;
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * @param activity
     * @param intent   Intent of activity to start
     */
    public static void startActivityWithoutAnimation(Activity activity, Intent intent) {
        int enterAnim = 0;
        int exitAnim = 0;
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * @param activity
     */
    public static void finishWithoutAnimation(Activity activity) {
        int enterAnim = 0;
        int exitAnim = 0;
        activity.finish();
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
    /**
     * Open app from other app
     * @param context
     * @param packageName
     * @throws PackageManager.NameNotFoundException
     */
    public static void openApp(Context context, String packageName) throws PackageManager.NameNotFoundException
    {
        PackageManager manager = context.getPackageManager();
        // null means the package is not installed or has no launcher activity. That case is
        // reported as NameNotFoundException.
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            throw new PackageManager.NameNotFoundException();
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
    }

    /**
     * Open app on playStore
     * @param context
     * @param packageName
     */
    public static void openAppOnPlayStore(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id="+packageName));
        context.startActivity(intent);
    }

    /**
     * Open NFC settings from currentActivity
     * @param currentActivity
     */
    public static void openNFCSettings(Activity currentActivity){
        Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
        currentActivity.startActivity(intent);
    }

}
