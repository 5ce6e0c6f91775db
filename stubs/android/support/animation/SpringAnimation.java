// Stand-in for support-dynamic-animation's SpringAnimation (android.support.animation, not served):
// moves a view's translation back to the final position with a decelerating animation whose
// length follows the spring's stiffness.
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class SpringAnimation {
    public interface ViewProperty {
        float get(View view);

        void set(View view, float value);
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        public float get(View view) { return view.getTranslationX(); }

        public void set(View view, float value) { view.setTranslationX(value); }
    };
    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        public float get(View view) { return view.getTranslationY(); }

        public void set(View view, float value) { view.setTranslationY(value); }
    };

    private final View view;
    private final ViewProperty property;
    private final SpringForce spring = new SpringForce();
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        spring.finalPosition = finalPosition;
    }

    public SpringForce getSpring() {
        return spring;
    }

    public void start() {
        cancel();
        animator = ValueAnimator.ofFloat(property.get(view), spring.finalPosition);
        animator.setDuration((long) (300 * Math.sqrt(1500f / Math.max(spring.stiffness, 1f))));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> property.set(view, (Float) a.getAnimatedValue()));
        animator.start();
    }

    public void cancel() {
        if (animator != null) animator.cancel();
    }
}
