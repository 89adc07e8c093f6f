/*
 * Shows the premium screen: it colours the status bar, binds the views, fills the support text as
 * HTML with a URL link handler, and fires a confetti burst. The confetti is reset on pause.
 * Leaving by the up button or by back plays a slide-down exit animation.
 */
package com.melvevo.reddit.ui.activities;

import app.util.ThemeUtils;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public class PremiumActivity extends BaseActivity2 {

    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;

    @BindView(R.id.link_text_view)
    LinkTextView linkTextView;

    private void startConfetti() {
        // Emits for five seconds, limited by max(100).
        final EmitterConfig emitterConfig = new Emitter(5L, TimeUnit.SECONDS).max(100);
        // Particles start anywhere along the top edge, from relative (0,0) to (1,0), at angle 90
        // with a full 360 spread, as squares and circles in four colours.
        Party party = new PartyFactory(emitterConfig)
                .angle(90)
                .spread(360)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .colors(Arrays.asList(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF))
                .setSpeedBetween(0f, 15f)
                .position(new Position.Relative(0, 0).between(new Position.Relative(1, 0)))
                .build();

        viewKonfetti.start(party);
    }

    private void setupLinkText() {
        linkTextView.setLinkClickedListener(new UrlLinkHandler(this));
        String htmlText = getString(R.string.premium_support);
        linkTextView.setTextHtml(htmlText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar color
        final Window window = getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);

        setupLinkText();
        startConfetti();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reset clears the running confetti when the screen leaves the foreground.
        viewKonfetti.reset();
    }

    @OnClick(R.id.upButton2)
    public void finishClicked() {
        // The transition override is applied after finish so it replaces the default exit
        // animation.
        finish();
        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity; the slide-down override follows for the same
        // reason as in finishClicked.
        super.onBackPressed();

        applyExitTransition();
    }

    protected void applyExitTransition() {
        overridePendingTransition(0, R.anim.slide_out_down);
    }
}
