/*
 * Shows an error text on a VideoListView, opens the login screen for a result, and logs the user
 * out through UserManager. The error text is read from the activity via ActivityArgs.
 */
package com.talbenix.biologystudy.f;

import android.app.Activity;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.extras.ActivityArgs;
import com.talbenix.biologystudy.activity.view.VideoListView;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.ValidationUtils;

public class ErrorPresenter {
    private VideoListView view;
    private ActivityArgs model;

    public ErrorPresenter(VideoListView view) {
        this.view = view;
        this.model = new ActivityArgs();
    }

    public static String ERROR_MSG_KEY = "errorMsg";

    public void openLogin(Activity activity) {
        // Request code 123 is what a caller's onActivityResult must match to see the login result.
        ActivityNavigator.startLrHomeForResult(activity, 123);
    }

    public void logout(Activity activity) {
        UserManager.getInstance().logout();
    }

    /**
     * The message comes from the activity through the model. If it is empty, the
     * invalid-user-token string resource is sent to view.onResult instead.
     */
    public void showError(Activity activity){
        String errorMsg = model.getErrorMessage(activity);
        if (ValidationUtils.isEmpty(errorMsg)) {
            errorMsg = model.getResourceString(R.string.error_invalid_user_token);
        }
        view.onResult(errorMsg);
    }

    /**
     * Lets the caller supply the ActivityArgs rather than having a new one created.
     */
    public ErrorPresenter(VideoListView view, ActivityArgs model) {
        this.view = view;
        this.model = model;
    }
}
