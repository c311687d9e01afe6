/*
 * A bookmark button, inflated from a layout, that swaps its icon for a gray-tinted progress
 * spinner while a request is in flight. Callers wrap the request in showProgress and hideProgress,
 * and check isAcceptedClick to ignore taps in between. The icon resource getters and showLabel let
 * the caller set how the button looks.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;

public class BookmarkButton extends RelativeLayout {
    private View mContainer;
    private ImageView mIcon;
    /**
     * Defaults to true and is applied through setPlaceAtToolbar during initialize.
     */
    private boolean mPlaceAtToolbar = true;
    private ProgressBar mProgress;
    private TextView mLabel;
    private Runnable mSaveCompletion;

    public BookmarkButton(Context context) {
        super(context);
        initialize(context);
    }

    public BookmarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BookmarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * All three constructors lead here, so buttons inflated from XML and buttons built in code end
     * up the same.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bookmark_button, this);
        mContainer = findViewById(R.id.bmContainer);
        mIcon = (ImageView) findViewById(R.id.bmIcon);
        mLabel = (TextView) findViewById(R.id.bmLabel);
        mProgress = (ProgressBar) findViewById(R.id.bmProgress);
        setPlaceAtToolbar(mPlaceAtToolbar);
        // MULTIPLY with a gray keeps the spinner's shape and darkens its colors toward that gray.
        mProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#7e7e7e"), PorterDuff.Mode.MULTIPLY);
    }

    public int getBookmarkIcon() {
        return R.drawable.ic_bookmark_gray;
    }

    public int getBookmarkIconFull() {
        return R.drawable.ic_bookmark_gray_full;
    }

    public void hideProgress() {
        try {
            mProgress.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAcceptedClick() {
        try {
            // Clicks are accepted only while the spinner is GONE, so between showProgress and
            // hideProgress this returns false; any exception also yields false.
            return mProgress.getVisibility() == View.GONE;
        } catch (Exception ignored) {
        }
        return false;
    }

    public void setPlaceAtToolbar(boolean placeAtToolbar) {
        try {
            // Stores the flag and makes the whole button visible; the flag changes nothing else in
            // this class.
            mPlaceAtToolbar = placeAtToolbar;
            setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSaveCompletion(Runnable saveCompletion) {
        mSaveCompletion = saveCompletion;
    }

    public void showLabel(boolean visible) {
        if (mLabel != null)
            mLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showProgress() {
        try {
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout while the
            // spinner shows.
            mIcon.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
