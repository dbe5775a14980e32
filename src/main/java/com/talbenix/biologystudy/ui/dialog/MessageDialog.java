/*
 * A confirm dialog that shows a title, a text body or custom views, and either cancel plus confirm
 * buttons or a single confirm button. The constructor binds all views, routes all three buttons to
 * onClick and sizes the window to the display width; the setters then restyle parts of it. onClick
 * reports the press to the optional ButtonCallback and then dismisses. Back cannot cancel the
 * dialog.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.DensityUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.utils.ViewUtils;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private TextView titleView, contentView, cancelView, confirmView, confirmLonelyView;
    private LinearLayout contentContainer;
    private View lonelyLayout, happyLayout, dividerView;
    /**
     * Optional; when null, the buttons only close the dialog.
     */
    private ButtonCallback callback;
    private final LayoutInflater inflater;

    /**
     * With isLonely true, context must be an Activity or the cast below throws.
     */
    public MessageDialog(Context context, String title, String content, boolean isLonely) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dig_base);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        contentContainer = findViewById(R.id.llContent);
        cancelView = findViewById(R.id.tvCancel);
        confirmView = findViewById(R.id.tvConfime);
        confirmLonelyView = findViewById(R.id.tvConfimeLonely);
        lonelyLayout = findViewById(R.id.llLonely);
        happyLayout = findViewById(R.id.llHappy);
        dividerView = findViewById(R.id.dig_divider);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        confirmLonelyView.setOnClickListener(this);
        // Back cannot close the dialog; only the buttons or dismiss calls do.
        setCancelable(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Writes the default display's width in pixels into the window attributes.
        lp.width = display.getWidth();
        // setTitleText makes the title and divider visible, so the empty-title check below must
        // come after it to hide them again.
        setTitleText(title);
        setContentText(content);
        if (isLonely) {
            // Single-button mode hides the two-button row and shows the row with the lone confirm
            // button.
            ViewUtils.setGone(happyLayout);
            ViewUtils.show(lonelyLayout);
            setContentTextColor(((Activity) context).getResources().getColor(R.color.black_deep));
        }
        if (ValidationUtils.isEmpty(title)) {
            ViewUtils.setGone(titleView);
            ViewUtils.setGone(dividerView);
        }
    }

    public void setContentTextSize(float sp) {
        // The size is in sp, the default unit of setTextSize(float).
        contentView.setTextSize(sp);
    }

    public void setContentText(String text) {
        contentView.setVisibility(View.VISIBLE);
        // Makes the body visible again if setContentVisible or a custom view hid it.
        contentView.setText(text);
    }

    public void setContentTextSizeUnit(int unit, float sp) {
        contentView.setTextSize(unit, sp);
    }

    public void setContentHtml(String html) {
        contentView.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the markup into styled text.
        contentView.setText(Html.fromHtml(html));
    }

    /**
     * A negative side keeps its current padding. For example, (-1, 20, -1, 0) keeps left and
     * right, sets top to 20 pixels and sets bottom to 0.
     */
    public void setContentPadding(int l, int t, int r, int b) {
        if (l < 0) {
            l = contentView.getPaddingLeft();
        }
        if (t < 0) {
            t = contentView.getPaddingTop();
        }
        if (r < 0) {
            r = contentView.getPaddingRight();
        }
        if (b < 0) {
            b = contentView.getPaddingBottom();
        }
        contentView.setPadding(l, t, r, b);
    }

    public void setDividerHeight(float dp) {
        if (dividerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
        // Passes dp through DensityUtils.toPixelSize and sets the result as the divider height;
        // setLayoutParams then applies the change.
        layoutParams.height = DensityUtils.toPixelSize(getContext(), dp);
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerColor(int color) {
        if (dividerView == null) {
            return;
        }
        dividerView.setBackgroundColor(color);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setCustomContentRes(int resId) {
        // Inflating with a null parent drops the root's layout_ attributes from the resource.
        View view = inflater.inflate(resId, null);
        if (view == null) {
            return;
        }
        // Hides the text body. Each call appends another view to the container, and earlier views
        // stay.
        contentView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.addView(view);
    }

    public void setContentGravity(int gravity) {
        // Gravity applies only to the text body, not to custom views.
        contentView.setGravity(gravity);
    }

    public void setBottomVisible(boolean visible) {
        if (visible) {
            // rlBottom is looked up on each call rather than kept in a field.
            ViewUtils.show(findViewById(R.id.rlBottom));
        } else {
            ViewUtils.setGone(findViewById(R.id.rlBottom));
        }
    }

    public void setCancelBold(boolean bold) {
        // Fake bold draws bold strokes on the current typeface without switching fonts.
        cancelView.getPaint().setFakeBoldText(bold);
    }

    public void boldConfirm() {
        confirmView.getPaint().setFakeBoldText(true);
    }

    public void setCancelTextRes(int resId) {
        cancelView.setText(resId);
    }

    public void setConfirmTextRes(int resId) {
        confirmView.setText(resId);
    }

    public void setConfirmLonelyTextRes(int resId) {
        confirmLonelyView.setText(resId);
    }

    public void setTitleTextRes(int resId) {
        // Unlike setTitleText, this does not show the divider.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    public void setContentTextRes(int resId) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(resId);
    }

    public void setContentVisible(boolean visible) {
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public void setCancelVisible(boolean visible) {
        if (visible) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        // The divider keeps its own visibility.
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        // Same effect as close and dismiss; no callback is called.
        dismiss();
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setConfirmLonelyText(String text) {
        confirmLonelyView.setText(text);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both confirm ids report onConfirm, and cancel reports onCancel. The callback runs before
        // dismiss.
        switch (v.getId()) {
            case R.id.tvCancel:
                if (callback != null)
                    callback.onCancel();
                dismiss();
                break;
            case R.id.tvConfimeLonely:
                if (callback != null)
                    callback.onConfirm();
                dismiss();
                break;
            case R.id.tvConfime:
                if (callback != null)
                    callback.onConfirm();
                dismiss();
                break;
            default:
        }
    }

    public interface ButtonCallback {
        void onCancel();

        void onConfirm();
    }

    public void setCallback(ButtonCallback callback) {
        // Replaces any earlier callback; null is allowed.
        this.callback = callback;
    }

    /**
     * 支持自定义布局内容View
     */
    public void setCustomContentView(View view) {
        // A null view is ignored, and a view that already has a parent makes addView throw
        // IllegalStateException.
        if (view == null)
            return;
        contentView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        contentContainer.addView(view);
    }
}
