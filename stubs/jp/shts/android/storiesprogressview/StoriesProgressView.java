/*
 * Stand-in for the StoriesProgressView library, which no package registry serves here. Written
 * for this project from how ExerciseActivity calls it; only those members exist, under the short
 * names the caller uses: b() pauses, c() resumes, and the listener's b() is told a segment has
 * run out with more to come, d() a step back (this stand-in has no call that steps back) and e()
 * that the last segment has run out.
 */
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/** A row of segment progress bars, one per story, the current one filling over the story duration. */
public class StoriesProgressView extends LinearLayout {
    private static final int SEGMENT_MAX = 1000;

    public interface StoriesListener {
        void b();

        void d();

        void e();
    }

    private final List<ProgressBar> segments = new ArrayList<>();
    private StoriesListener storiesListener;
    private long storyDuration = 2000L;
    private ObjectAnimator animator;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void setStoriesCount(int count) {
        cancelAnimator();
        removeAllViews();
        segments.clear();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ProgressBar segment = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            segment.setMax(SEGMENT_MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
            params.setMargins(gap, 0, gap, 0);
            addView(segment, params);
            segments.add(segment);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    /**
     * Fills the segments before {@code from}, empties those after it and fills segment
     * {@code from} from where it stands to full over the story duration.
     */
    public void startStories(int from) {
        cancelAnimator();
        if (from < 0 || from >= segments.size()) {
            return;
        }

        for (int i = 0; i < segments.size(); i++) {
            if (i != from) {
                segments.get(i).setProgress(i < from ? SEGMENT_MAX : 0);
            }
        }

        final boolean last = from == segments.size() - 1;
        ProgressBar current = segments.get(from);
        // Fills from the segment's present progress over the full duration, so a segment left at
        // 500 takes the whole 2000 ms to fill the rest; the library starts each segment from
        // empty.
        animator = ObjectAnimator.ofInt(current, "progress", current.getProgress(), SEGMENT_MAX);
        animator.setDuration(Math.max(0L, storyDuration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || storiesListener == null) {
                    return;
                }

                if (last) {
                    storiesListener.e();
                } else {
                    storiesListener.b();
                }
            }
        });
        animator.start();
    }

    /** Pauses the current segment. */
    public void b() {
        if (animator != null) {
            animator.pause();
        }
    }

    /** Resumes the current segment. */
    public void c() {
        if (animator != null) {
            animator.resume();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
