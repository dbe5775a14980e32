/*
 * Reads the error message passed to an activity through its launching intent, and looks up string
 * resources through the application context.
 */
package com.talbenix.biologystudy.activity.extras;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.talbenix.biologystudy.f.ErrorPresenter;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;

public class ActivityArgs {

    /**
     * Returns null when the activity has no intent, or when ValidationUtils.isEmpty rejects the
     * extra stored under ErrorPresenter.ERROR_MSG_KEY.
     */
    public String getErrorMessage(Activity activity) {
        if (activity.getIntent() == null) {
            return null;
        }
        String message = activity.getIntent().getStringExtra(ErrorPresenter.ERROR_MSG_KEY);
        if (ValidationUtils.isEmpty(message)) {
            return null;
        }
        return message;
    }

    /**
     * Resolves the string through the application context, so no activity instance is needed.
     */
    public String getResourceString(@StringRes int resId) {
        return AppUtils.getAppContext().getString(resId);
    }
}
