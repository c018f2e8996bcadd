// Stand-in for the rate-me dialog library (com.androidsx:rate-me), which no registry serves: a small
// working replacement written from the app's own calls, with only the members it calls. Built in
// code, with no resources of its own: a header (app icon, app name, close control), a body with a
// RatingBar, and a rate button that opens the app's store page.
package com.androidsx.rateme;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String ICON = "icon";
    private static final String STARS = "stars";
    private static final String CLOSE_COLOR = "closeColor";
    private static final String HEADER_BACKGROUND = "headerBackground";
    private static final String BODY_BACKGROUND = "bodyBackground";
    private static final String BODY_TEXT = "bodyText";
    private static final String BUTTON_BACKGROUND = "buttonBackground";
    private static final String BUTTON_PRESSED = "buttonPressed";
    private static final String BUTTON_TEXT = "buttonText";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final Bundle args = getArguments();

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(24, 24, 24, 24);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView name = new TextView(activity);
        name.setText(args.getString(APP_NAME));
        name.setTextColor(args.getInt(CLOSE_COLOR));
        name.setPadding(24, 0, 24, 0);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt(CLOSE_COLOR));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(close);

        final TextView chosen = new TextView(activity);
        chosen.setTextColor(args.getInt(BODY_TEXT));
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                chosen.setText((int) rating + " / " + bar.getNumStars());
            }
        });
        stars.setRating(args.getInt(STARS));

        Button rate = new Button(activity);
        rate.setText("Rate");
        rate.setTextColor(args.getInt(BUTTON_TEXT));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(args.getInt(BUTTON_PRESSED)));
        background.addState(new int[0], new ColorDrawable(args.getInt(BUTTON_BACKGROUND)));
        rate.setBackground(background);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME))));
                } catch (ActivityNotFoundException e) {
                }
                dismiss();
            }
        });

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(24, 24, 24, 24);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND));
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        body.addView(chosen);
        body.addView(rate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(body);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString(PACKAGE_NAME, appPackageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setIconCloseColorFilter(int color) {
            args.putInt(CLOSE_COLOR, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT, color);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt(ICON, iconResId);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(BUTTON_BACKGROUND, color);
            return this;
        }

        public Builder setDefaultNumberOfStars(int stars) {
            args.putInt(STARS, stars);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_BACKGROUND, color);
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            args.putInt(BUTTON_TEXT, color);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_BACKGROUND, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(BUTTON_PRESSED, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
