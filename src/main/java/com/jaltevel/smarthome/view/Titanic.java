/*
 * start builds two animators that drive the view's maskX and maskY setters, both of which
 * invalidate, and plays them together. The setup needs the view's height, so it is posted when
 * layout has not happened yet. An attach-state listener cancels the set on detach and restarts it
 * on reattach. The set's end callback clears sinking, so the view draws plain text again.
 */
package com.jaltevel.smarthome.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Runs the wave of a TitanicTextView: the wave moves sideways and the level rises and falls,
 * repeating while the view lives.
 */
public class Titanic {

    public void start(final TitanicTextView textView) {
        final Runnable animate = new Runnable() {
            @Override
            public void run() {
                textView.setSinking(true);

                // One pass of maskX moves the wave by exactly one period of the horizontally
                // repeating shader, so each restart lines up and the wave flows without a jump.
                ObjectAnimator maskX = ObjectAnimator.ofFloat(textView, "maskX", 0, textView.getWaveWidth());
                maskX.setRepeatCount(ValueAnimator.INFINITE);
                maskX.setDuration(1000);
                maskX.setStartDelay(0);

                int h = textView.getHeight();
                // maskY moves the wave line from the bottom of the text to its top and back,
                // taking 10 s each way, so the text fills and drains.
                ObjectAnimator maskY = ObjectAnimator.ofFloat(textView, "maskY", h / 2f, -h / 2f);
                maskY.setRepeatCount(ValueAnimator.INFINITE);
                maskY.setRepeatMode(ValueAnimator.REVERSE);
                maskY.setDuration(10000);
                maskY.setStartDelay(0);

                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(maskX, maskY);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With infinite repeats the set ends only through cancel, which Android
                        // follows with onAnimationEnd, so this runs on detach.
                        textView.setSinking(false);
                        textView.invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
                textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (!animatorSet.isStarted()) {
                            textView.setSinking(true);
                            animatorSet.start();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        animatorSet.cancel();
                    }
                });
            }
        };

        // A height of 0 means the view is not laid out yet, so posting defers the setup to a later
        // turn of the view's message queue.
        if (textView.getHeight() > 0) {
            animate.run();
        } else {
            textView.post(animate);
        }
    }
}
