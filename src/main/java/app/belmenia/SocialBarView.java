/*
 * Builds a floating bar with one toggle button and three option buttons, inflated from a layout
 * and positioned by bottom margins worked out in the constructor. The toggle's selected state is
 * the open or closed flag: a click fades the options panel in or out, and hide() reuses that same
 * click path. Tapping an option either collapses the bar and hands its index (0, 1 or 2) to a
 * registered OnOptionSelectedListener, or, with no listener, collapses the bar and opens
 * ActivitySocial with the index as an extra.
 */
package app.belmenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import fo.vnexpress.extra.social.ActivitySocial;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.util.AppUtils;


public class SocialBarView extends FrameLayout {

    /**
     * Receiver for option taps; while it is null, each option opens ActivitySocial instead.
     */
    private OnOptionSelectedListener listener;
    /**
     * Its selected state records whether the panel is open; every open and close goes through its
     * click listener.
     */
    private View toggleButton;
    private View firstOption;
    private View secondOption;
    private View thirdOption;
    /**
     * Box holding the options; its alpha is animated between 0 and 1 on open and close, and its
     * visibility backs isExpanded().
     */
    private View optionsPanel;
    /**
     * While true, the three option listeners return before doing anything.
     */
    private boolean clickLocked = false;
    private boolean enabled = true;
    /**
     * Toggle bottom margin plus toggle height plus px2dp(8.0), fixed once the constructor has set
     * the margins.
     */
    private int anchorHeight;
    
    public SocialBarView(Context context, int offsetDp, boolean showLabels, int navBottomMargin) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.social_bar_layout, this);

        thirdOption    = findViewById(R.id.thirdOptionId);
        secondOption= findViewById(R.id.secondOptionId);
        firstOption    = findViewById(R.id.firstOptionId);
        toggleButton  = findViewById(R.id.toggleButtonId);
        clickLocked=false;

        // An offsetDp above zero adds to the margins the layout file already gives; zero or below
        // replaces them with fixed values and ignores navBottomMargin.
        if (offsetDp > 0) {
            if (showLabels) {
                // thirdOption's parent is treated as the options box; its LayoutParams must be
                // FrameLayout.LayoutParams or the cast throws. The box rises by everything added
                // to the toggle, plus the toggle height and another px2dp(15.0), so it sits above
                // the toggle. Example: offsetDp 10, navBottomMargin 20 and toggle height 50 raise
                // the toggle by 30 plus px2dp(15.0), and the box by 80 plus twice px2dp(15.0).
                FrameLayout.LayoutParams optPanelLp =
                        (FrameLayout.LayoutParams) ((View) thirdOption.getParent()).getLayoutParams();
                optPanelLp.bottomMargin += offsetDp + navBottomMargin + AppUtils.px2dp(15.0) 
                        + toggleButton.getLayoutParams().height + AppUtils.px2dp(15.0);

                FrameLayout.LayoutParams toggleLp =
                        (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
                toggleLp.bottomMargin += offsetDp + navBottomMargin + AppUtils.px2dp(15.0);
            } else {
                // navBottomMargin is left out here. The box still rises more than the toggle, by
                // the toggle height plus the gap between px2dp(30.0) and px2dp(15.0).
                FrameLayout.LayoutParams optLp =
                        (FrameLayout.LayoutParams) ((View) thirdOption.getParent()).getLayoutParams();
                optLp.bottomMargin += offsetDp + AppUtils.px2dp(30.0) + toggleButton.getLayoutParams().height;

                FrameLayout.LayoutParams btnLp =
                        (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
                btnLp.bottomMargin += offsetDp + AppUtils.px2dp(15.0);
            }

        } else {
            // With no offset, the margins are set rather than added, so the layout file's margins
            // are overwritten.
            if (showLabels) {
                applyDefaultMargins(context, AppUtils.px2dp(120.0), AppUtils.px2dp(65.0));
            } else {
                applyDefaultMargins(context, AppUtils.px2dp(70.0), AppUtils.px2dp(15.0));
            }
        }

        // Read after the margins are final, so anchorHeight includes whatever offset was applied
        // above.
        FrameLayout.LayoutParams toggleLp =
                (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
        anchorHeight = toggleLp.bottomMargin + toggleButton.getLayoutParams().height + AppUtils.px2dp(8.0);

        firstOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option runs the same steps with its own index. hide() runs before the
                // listener, so the toggle is already deselected when the listener is called.
                if (clickLocked) return;
                if (listener == null) {
                    openSocialActivity(0);
                } else {
                    hide();
                    listener.onOptionSelected(0);
                }
            }
        });

        secondOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLocked) return;
                if (listener == null) {
                    openSocialActivity(1);
                } else {
                    hide();
                    listener.onOptionSelected(1);
                }
            }
        });

        thirdOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLocked) return;
                if (listener == null) {
                    openSocialActivity(2);
                } else {
                    hide();
                    listener.onOptionSelected(2);
                }
            }
        });

        optionsPanel = findViewById(R.id.optionsPanelId);
        optionsPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the box close it only at full alpha; while alpha is below 1, as during
                // either fade, taps do nothing.
                if (v.getAlpha() >= 1.0f) {
                    toggleButton.performClick();
                }
            }
        });

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the bar itself is not VISIBLE the toggle does nothing, which also makes
                // hide() a no-op then.
                if (getVisibility() != VISIBLE) return;

                if (!v.isSelected()) {
                    v.setSelected(true);

                    secondOption.setVisibility(VISIBLE);
                    firstOption.setVisibility(VISIBLE);
                    thirdOption.setVisibility(VISIBLE);
                    // Alpha is reset to 0 before the box becomes visible, so it fades in rather
                    // than showing at its last alpha.
                    optionsPanel.setAlpha(0f);
                    optionsPanel.setVisibility(VISIBLE);
                    optionsPanel.animate().alpha(1f).withEndAction(null).start();
                } else {
                    // Selection clears at once, but the views stay VISIBLE until the fade ends, so
                    // isExpanded() still returns true during the fade-out.
                    v.setSelected(false);

                    optionsPanel.animate().alpha(0f).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                secondOption.setVisibility(GONE);
                                firstOption.setVisibility(GONE);
                                thirdOption.setVisibility(GONE);
                                optionsPanel.setVisibility(GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        FontUtils.validateFonts(this);
    }

    private void applyDefaultMargins(Context context, int optionBottomDp, int btnBottomDp) {
        FrameLayout.LayoutParams optLp =
                (FrameLayout.LayoutParams) ((View) thirdOption.getParent()).getLayoutParams();
        optLp.bottomMargin = optionBottomDp;
        FrameLayout.LayoutParams btnLp =
                (FrameLayout.LayoutParams) toggleButton.getLayoutParams();
        btnLp.bottomMargin = btnBottomDp;
    }

    /**
     * Collapses the bar, starts ActivitySocial with pos as an extra, then swaps in fade
     * animations. getContext() must be an Activity or the final cast throws.
     */
    private void openSocialActivity(int pos) {
        hide();
        Intent intent = new Intent(getContext(), ActivitySocial.class);
        intent.putExtra("7_extra_position", pos);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(
                R.anim.fade_in, R.anim.fade_out
        );
    }

    /**
     * Acts only when open, by clicking the toggle so the normal fade-out and hiding run; the
     * toggle's visibility guard applies here too.
     */
    public void hide() {
        if (toggleButton.isSelected()) toggleButton.performClick();
    }

    /**
     * True from the moment the box is shown until the end of the fade-out, not just while the
     * toggle is selected.
     */
    public boolean isExpanded() {
        return optionsPanel.getVisibility() == VISIBLE;
    }

    public interface OnOptionSelectedListener {
        /**
         * id is 0, 1 or 2 for the first, second and third option.
         */
        void onOptionSelected(int id);
    }

    /**
     * Passing null restores the default of opening ActivitySocial.
     */
    public void setListener(OnOptionSelectedListener l) {
        this.listener = l;
    }
}
