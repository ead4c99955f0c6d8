/*
 * Static factories for AlertDialog and DatePickerDialog instances. Each AlertDialog builder uses
 * the Material light alert theme on Lollipop and later and the default theme otherwise. The
 * overloads that take resource ids resolve them through the activity and pass the strings to the
 * String overloads. The timed dialog builds a buttonless dialog with alertWith0Button and
 * schedules its dismissal. Apart from showAlertDialogCloseAfterTimer, the methods only create
 * dialogs, so callers must show them.
 */
package com.dallatix.utilities.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DialogUtility {

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
     * looper, normally the main one. timeout is in milliseconds. If the user closes the dialog
     * first, the listener still fires and the delayed runnable later finds the dialog not showing.
     */
    public static void showAlertDialogCloseAfterTimer(Context context, Drawable icon, String title, String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener, int timeout) {
        final AlertDialog dialog = DialogUtility.alertWith0Button(context, icon, title, message, cancelable);
        dialog.show();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                // The isShowing check stops a second dismiss when the dialog has already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        dialog.setOnDismissListener(dismissListener);
        handler.postDelayed(runnable, timeout);
    }

    /*
    * Input string as #outputViewToDisplayChoice is a TextView SetText
    * */
    @Deprecated
    public static AlertDialog alertList1Button(Context context, Drawable icon, String title, final ArrayList<String> array, String negativeButtonTitle, DialogInterface.OnClickListener negativeButtonListener, final View outputViewToDisplayChoice){
        // Lists the strings in array order, and a null array gives an empty list. Tapping an item
        // copies its text into outputViewToDisplayChoice only when that view is a TextView; null
        // or any other view is ignored.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if(icon!=null){
            builder.setIcon(icon);
        }
        if(title!=null){
            builder.setTitle(title);
        }

        // The adapter keeps its own list of the strings, so later changes to array do not alter
        // the dialog.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item);
        if (array != null) {
            for (String s : array) {
                arrayAdapter.add(s);
            }
        }
        builder.setNegativeButton(negativeButtonTitle, negativeButtonListener);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(outputViewToDisplayChoice instanceof TextView){
                    ((TextView) outputViewToDisplayChoice).setText(arrayAdapter.getItem(which));
                }
            }
        });
        return builder.create();
    }

    /**
     * Same list dialog, but the caller's listener receives the tapped index, which matches the
     * position in array.
     */
    public static AlertDialog alertList1Button(Context context, Drawable icon, String title, final ArrayList<String> array, String negativeButtonTitle, DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener listener){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if(icon!=null)
            builder.setIcon(icon);
        if(title!=null)
            builder.setTitle(title);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item);
        if (array != null) {
            for (String s : array) {
                arrayAdapter.add(s);
            }
        }
        builder.setNegativeButton(negativeButtonTitle, negativeButtonListener);
        builder.setAdapter(arrayAdapter, listener);
        return builder.create();
    }

    public static DatePickerDialog datePickerDialog(Activity activity, String formatDate, final View returnView){
        // Falls back to dd/MM/yyyy when the format is null or empty.
        String currentDateformat = (formatDate==null || formatDate.isEmpty())?"dd/MM/yyyy":formatDate;
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(currentDateformat, Locale.getDefault());

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is already zero-based, as Calendar.set expects, so no adjustment is
                // needed; the time of day stays at the current time.
                newDate.set(year, monthOfYear, dayOfMonth);
                // returnView must be a TextView or null, since the cast has no type check.
                if(returnView!=null)
                    ((TextView)returnView).setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds a dialog with no buttons, and a null message becomes empty text. With cancelable
     * false the back key cannot close it, so it closes only through code such as the timer above.
     */
    public static AlertDialog alertWith0Button(Context context, Drawable icon, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if(title!=null)
            builder.setTitle(title);
        if(icon!=null)
            builder.setIcon(icon);
        message = message==null?"":message;
        builder.setMessage(message);
        builder.setCancelable(cancelable);

        return builder.create();
    }

    // Neutral button
    @Deprecated
    public static AlertDialog alertWith1Button(Activity activity, Integer resTitle, Integer resMessage, Integer resButtonTxt, boolean cancelable, DialogInterface.OnClickListener dialogInterfaceOnClickListener) {
        // Missing ids leave the title null, so no title is set, and leave the message and the
        // label empty.
        String title=null, message="", buttonTxt="";
        if(resTitle!=null)
            title = activity.getString(resTitle);
        if(resMessage!=null)
            message = activity.getString(resMessage);
        if(resButtonTxt!=null)
            buttonTxt = activity.getString(resButtonTxt);

        return alertWith1Button(activity, title, message, buttonTxt, cancelable, dialogInterfaceOnClickListener);
    }

    // Neutral button
    public static AlertDialog alertWith1Button(Activity activity, String title, String message, String buttonTxt, boolean cancelable, DialogInterface.OnClickListener dialogInterfaceOnClickListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        if(title!=null)
            builder.setTitle(title);

        message = message==null?"":message;
        builder.setCancelable(cancelable);
        // Without a listener, the neutral button only dismisses the dialog.
        if(dialogInterfaceOnClickListener==null)
            dialogInterfaceOnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            };
        // Unlike the message, a null buttonTxt is passed through unchanged.
        builder.setMessage(message)
                .setNeutralButton(buttonTxt, dialogInterfaceOnClickListener);

        return builder.create();
    }

    public static AlertDialog alertWith2Buttons(Activity activity, Integer resTitle, Integer resMessage, Integer resButtonPositiveTxt, Integer resButtonNegativeTxt, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Null ids map to a null title and to empty strings for the rest before delegating.
        String title=null, message="", buttonPositiveTxt="", buttonNegativeTxt="";
        if(resTitle!=null)
            title = activity.getString(resTitle);
        if(resMessage!=null)
            message = activity.getString(resMessage);
        if(resButtonPositiveTxt!=null)
            buttonPositiveTxt = activity.getString(resButtonPositiveTxt);
        if(resButtonNegativeTxt!=null)
            buttonNegativeTxt = activity.getString(resButtonNegativeTxt);

        return alertWith2Buttons(activity, title, message, buttonPositiveTxt, buttonNegativeTxt, positiveListener, negativeListener);
    }

    public static AlertDialog alertWith2Buttons(Activity activity, String title, String message, String buttonPositiveTxt, String buttonNegativeTxt, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        if(title!=null)
            builder.setTitle(title);

        // Null labels become empty, and the framework hides any button whose label is empty, so a
        // null label leaves that button out.
        buttonPositiveTxt = buttonPositiveTxt==null?"":buttonPositiveTxt;
        buttonNegativeTxt = buttonNegativeTxt==null?"":buttonNegativeTxt;
        message = message==null?"":message;
        // Cancelable is always false here, so back presses and outside touches do not close the
        // dialog. Each button closes it after its listener runs, even when that listener is null.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonPositiveTxt, positiveListener)
                .setNegativeButton(buttonNegativeTxt, negativeListener);

        return builder.create();
    }

    /**
     * resButtonNeutralTxr holds the neutral label id. Null ids give a null title and empty strings
     * for the rest.
     */
    public static AlertDialog alertWith3Buttons(Activity activity, Integer resTitle, Integer resMessage, Integer resButtonPositiveTxt, Integer resButtonNeutralTxr, Integer resButtonNegativeTxt, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener negativeListener) {
        String title=null, message="", buttonPositiveTxt="", buttonNeutralTxt="", buttonNegativeTxt="";
        if(resTitle!=null)
            title = activity.getString(resTitle);
        if(resMessage!=null)
            message = activity.getString(resMessage);
        if(resButtonPositiveTxt!=null)
            buttonPositiveTxt = activity.getString(resButtonPositiveTxt);
        if(resButtonNeutralTxr!=null)
            buttonNeutralTxt = activity.getString(resButtonNeutralTxr);
        if(resButtonNegativeTxt!=null)
            buttonNegativeTxt = activity.getString(resButtonNegativeTxt);

        return alertWith3Buttons(activity, title, message, buttonPositiveTxt, buttonNeutralTxt, buttonNegativeTxt, positiveListener, neutralListener, negativeListener);
    }

    public static AlertDialog alertWith3Buttons(Activity activity, String title, String message, String buttonPositiveTxt, String buttonNeutralTxt, String buttonNegativeTxt, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        if(title!=null)
            builder.setTitle(title);
        buttonPositiveTxt = buttonPositiveTxt==null?"":buttonPositiveTxt;
        buttonNeutralTxt = buttonNeutralTxt==null?"":buttonNeutralTxt;
        buttonNegativeTxt = buttonNegativeTxt==null?"":buttonNegativeTxt;
        message = message==null?"":message;
        // Shows positive, neutral and negative buttons in one non-cancelable dialog, with the same
        // empty-label rule as alertWith2Buttons.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonPositiveTxt, positiveListener)
                .setNeutralButton(buttonNeutralTxt, neutralListener)
                .setNegativeButton(buttonNegativeTxt, negativeListener);

        return builder.create();
    }

}
