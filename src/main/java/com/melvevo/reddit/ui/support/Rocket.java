/*
 * Builds a rocket-launch scene inside a RelativeLayout. The constructor inflates the view_rocket
 * layout into this view and binds its child views. playLaunchAnimation then resets those children
 * and runs one AnimatorSet that lifts the rocket group, shakes the body, grows and flickers the
 * flame, moves the earth, sky, clouds and stars down, and fades in two texts. The set is kept in a
 * field so that a later call, or detaching the view, can cancel it. Travel distances come from
 * laid-out view heights, so before layout those heights are zero and most movements cover no
 * distance.
 */
package com.melvevo.reddit.ui.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

import java.util.ArrayList;
import java.util.List;

public class Rocket extends RelativeLayout {

    @BindView(R.id.bg)
    ViewGroup background;

    @BindView(R.id.earth)
    ImageView earth;

    @BindView(R.id.rocket_body)
    ImageView rocketBody;

    @BindView(R.id.rocket_group)
    View rocketGroup;

    @BindView(R.id.rocket_fire)
    ImageView rocketFire;

    @BindView(R.id.small_cloud)
    ImageView smallCloud;

    @BindView(R.id.big_cloud)
    ImageView bigCloud;

    @BindView(R.id.rocket_text)
    TextView text;

    @BindView(R.id.rocket_text_more)
    TextView textMore;

    @BindView(R.id.sky)
    View sky;

    /**
     * Each star is paired with the entry at the same index in playLaunchAnimation's eight-entry
     * delays array, so this list and that array must stay the same length.
     */
    @BindViews({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.star6, R.id.star7, R.id.star8})
    List<ImageView> stars;

    /**
     * Null until the first launch and checked for null before each cancel; it always holds the
     * most recently started set.
     */
    AnimatorSet animatorSet;

    /**
     * Inflates and binds the children at construction, so the bound fields are set before any
     * launch can run.
     */
    public Rocket(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly under this view, which
        // is where ButterKnife.bind then looks up the ids.
        inflate(getContext(), R.layout.view_rocket, this);
        ButterKnife.bind(this);
    }

    public void playLaunchAnimation() {

        // On the first call nothing in this class has moved the clouds yet, so they are reset only
        // when an earlier set exists.
        if (animatorSet != null) {
            animatorSet.cancel();

            // Reset clouds
            bigCloud.setTranslationY(0);
            smallCloud.setTranslationY(0);
        }

        // Earth
        earth.setTranslationY(0);

        // Rocket
        rocketBody.setTranslationY(0);
        // The flame starts at zero scale, so it stays invisible until growingFireX and
        // growingFireY1 expand it.
        rocketFire.setScaleX(0);
        rocketFire.setScaleY(0);
        rocketFire.setVisibility(VISIBLE);
        rocketGroup.setTranslationY(0);

        //sky
        sky.setTranslationY(0);

        //bottom text
        text.setAlpha(0);
        // The texts are made visible at zero alpha so that their later fade-ins start from
        // invisible.
        text.setVisibility(View.VISIBLE);
        textMore.setAlpha(0);
        textMore.setVisibility(View.VISIBLE);

        for (ImageView s: stars) {
            s.setTranslationY(0);
        }

        // This is integer division before the widening to float, so an odd height drops the half:
        // a height of 801 gives 400, not 400.5.
        float verticalMiddle = background.getHeight() / 2;

        // The group rises by the middle height less half the body height and the earth height. For
        // example, a background of 800, a body of 100 and an earth of 150 end at -(400 - 50 - 150)
        // = -200 px.
        ObjectAnimator rocket = ObjectAnimator.ofFloat(rocketGroup,
                ImageView.TRANSLATION_Y,
                0, -1 * (verticalMiddle - rocketBody.getHeight()/ 2 - earth.getHeight())
        );
        rocket.setDuration(2000);
        // Starts at 600 ms, the moment growingFireX and growingFireY1 finish growing the flame.
        rocket.setStartDelay(600);
        rocket.setInterpolator(new AccelerateInterpolator(1.5f));

        // Shakes the body between +2 and -2 px every 100 ms and never finishes, because the repeat
        // count is infinite.
        ObjectAnimator rocketWobbleX = ObjectAnimator.ofFloat(rocketBody,
                ImageView.TRANSLATION_X,
                2, -2
        );
        rocketWobbleX.setDuration(100);
        rocketWobbleX.setInterpolator(new BounceInterpolator());
        rocketWobbleX.setRepeatMode(ValueAnimator.REVERSE);
        rocketWobbleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rocketWobbleY = ObjectAnimator.ofFloat(rocketBody,
                ImageView.TRANSLATION_Y,
                5, -5
        );
        rocketWobbleY.setDuration(80);
        rocketWobbleY.setInterpolator(new BounceInterpolator());
        rocketWobbleY.setRepeatMode(ValueAnimator.REVERSE);
        rocketWobbleY.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator growingFireX = ObjectAnimator.ofFloat(rocketFire,
                ImageView.SCALE_X,
                0, 1
        );
        growingFireX.setDuration(600);
        growingFireX.setInterpolator(new AccelerateInterpolator(1.5f));

        // Y scale shoots to 3 over the first 600 ms. From 600 ms, growingFireY2 brings it back to
        // 2, which is the value fireWobbleY starts its swing from.
        ObjectAnimator growingFireY1 = ObjectAnimator.ofFloat(rocketFire,
                ImageView.SCALE_Y,
                0, 3
        );
        growingFireY1.setDuration(600);

        ObjectAnimator growingFireY2 = ObjectAnimator.ofFloat(rocketFire,
                ImageView.SCALE_Y,
                3, 2
        );
        growingFireY2.setDuration(600);
        growingFireY2.setStartDelay(600);

        // Starts at 800 ms, after the X scale has reached 1 at 600 ms, and swings between 1 and
        // 1.2 every 300 ms without end.
        ObjectAnimator fireWobbleX = ObjectAnimator.ofFloat(rocketFire,
                ImageView.SCALE_X,
                1, 1.2f
        );
        fireWobbleX.setDuration(300);
        fireWobbleX.setStartDelay(800);
        fireWobbleX.setRepeatMode(ValueAnimator.REVERSE);
        fireWobbleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator fireWobbleY = ObjectAnimator.ofFloat(rocketFire,
                ImageView.SCALE_Y,
                2, 1.4f
        );
        fireWobbleY.setDuration(100);
        fireWobbleY.setStartDelay(800);
        fireWobbleY.setRepeatMode(ValueAnimator.REVERSE);
        fireWobbleY.setRepeatCount(ValueAnimator.INFINITE);

        // Between 1500 and 2000 ms the earth moves down by exactly its own height.
        ObjectAnimator earthAway = ObjectAnimator.ofFloat(earth,
                ImageView.TRANSLATION_Y,
                0, earth.getHeight()
        );
        earthAway.setStartDelay(1500);
        earthAway.setDuration(500);

        // The sky also moves by its own height, but more slowly, over 5000 ms starting at 1500 ms.
        ObjectAnimator skyAway = ObjectAnimator.ofFloat(sky,
                ImageView.TRANSLATION_Y,
                0, sky.getHeight()
        );
        skyAway.setStartDelay(1500);
        skyAway.setDuration(5000);

        // Both clouds fall twice the background height from 2500 ms. The small one takes 3500 ms
        // and the big one 3000 ms, so the big cloud pulls ahead.
        ObjectAnimator smallCloudDown = ObjectAnimator.ofFloat(smallCloud,
                ImageView.TRANSLATION_Y,
                0, background.getHeight() * 2
        );
        smallCloudDown.setStartDelay(2500);
        smallCloudDown.setDuration(3500);
        smallCloudDown.setInterpolator(new AccelerateInterpolator(0.6f));

        ObjectAnimator bigCloudDown = ObjectAnimator.ofFloat(bigCloud,
                ImageView.TRANSLATION_Y,
                0, background.getHeight() * 2
        );
        bigCloudDown.setStartDelay(2500);
        bigCloudDown.setDuration(3000);
        bigCloudDown.setInterpolator(new AccelerateInterpolator(0.6f));

        // Raises alpha from 0 to 1, fading the text in from 6000 to 8500 ms. textAway2 does the
        // same for textMore from 7500 to 10000 ms.
        ObjectAnimator textAway = ObjectAnimator.ofFloat(text,
                TextView.ALPHA,
                0, 1
        );
        textAway.setStartDelay(6000);
        textAway.setDuration(2500);
        textAway.setInterpolator(new AccelerateInterpolator(0.6f));

        ObjectAnimator textAway2 = ObjectAnimator.ofFloat(textMore,
                TextView.ALPHA,
                0, 1
        );
        textAway2.setStartDelay(7500);
        textAway2.setDuration(2500);
        textAway2.setInterpolator(new AccelerateInterpolator(0.6f));

        // Several children repeat forever, so the set never ends on its own. The cancel() at the
        // start of the next call, or detaching this view from its window, stops it.
        List<Animator> animators = new ArrayList<>();
        animators.add(rocket);
        animators.add(rocketWobbleX);
        animators.add(rocketWobbleY);
        animators.add(growingFireX);
        animators.add(growingFireY1);
        animators.add(growingFireY2);
        animators.add(fireWobbleX);
        animators.add(fireWobbleY);
        animators.add(earthAway);
        animators.add(skyAway);
        animators.add(smallCloudDown);
        animators.add(bigCloudDown);
        animators.add(textAway);
        animators.add(textAway2);

        int index = 0;
        // Star i starts at 2500 + delays[i] ms. For example, the first star starts at 2500, the
        // second at 4500 and the third at 9500, so the stars do not fall in step.
        int [] delays = new int[] {0, 2000, 7000, 4000, 6000, 1000, 8000, 10000};
        for (ImageView star : stars) {
            // Each pass moves a star by the background height plus the small cloud's height over
            // 10000 ms at constant speed. RESTART then jumps it back to 0 and the pass repeats
            // forever.
            ObjectAnimator starDown = ObjectAnimator.ofFloat(star,
                    ImageView.TRANSLATION_Y,
                    0, background.getHeight() + smallCloud.getHeight()
            );
            starDown.setStartDelay(2500 + delays[index]);
            starDown.setDuration(10000);
            starDown.setInterpolator(new LinearInterpolator());
            starDown.setRepeatMode(ValueAnimator.RESTART);
            starDown.setRepeatCount(ValueAnimator.INFINITE);

            animators.add(starDown);

            index++;
        }

        // A new set is built on every call. playTogether starts all children at once, and each
        // child then waits out its own start delay.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
