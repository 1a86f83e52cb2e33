// Stand-in for the NearX UI kit's spring (x8.f_2, obfuscated), run by AndroidX's SpringAnimation on
// a float value: p(config) sets tension/friction, a(listener) adds a listener, o(end) sets the end
// value and sets the spring moving, c() is the current value, g() the velocity, s() whether it is
// at rest, l() stops it where it is (the listeners then hear it come to rest).
package x8;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 {

    private final FloatValueHolder holder = new FloatValueHolder(0f);
    private final SpringAnimation animation = new SpringAnimation(holder);
    private final SpringForce force = new SpringForce(0f);
    private final CopyOnWriteArrayList<i_2> listeners = new CopyOnWriteArrayList<>();
    private double endValue;
    private double velocity;

    f_2() {
        p(g.a(0, 12));
        animation.setSpring(force);
        animation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation a, float value, float v) {
                velocity = v;
                for (i_2 listener : listeners) {
                    listener.onSpringUpdate(f_2.this);
                }
            }
        });
        animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation a, boolean canceled, float value, float v) {
                velocity = 0;
                for (i_2 listener : listeners) {
                    listener.onSpringAtRest(f_2.this);
                }
            }
        });
    }

    /** Sets the spring's tension and friction. */
    public f_2 p(g config) {
        double tension = Math.max(config.tension, 0.01);
        force.setStiffness((float) tension);
        force.setDampingRatio((float) Math.max(0, config.friction / (2 * Math.sqrt(tension))));
        return this;
    }

    public f_2 a(i_2 listener) {
        listeners.add(listener);
        return this;
    }

    /** Sets the end value; the spring moves towards it. */
    public f_2 o(double end) {
        if (end == endValue && s()) {
            return this;
        }
        boolean wasAtRest = s();
        endValue = end;
        for (i_2 listener : listeners) {
            listener.onSpringEndStateChange(this);
        }
        if (wasAtRest) {
            for (i_2 listener : listeners) {
                listener.onSpringActivate(this);
            }
        }
        animation.animateToFinalPosition((float) end);
        return this;
    }

    /** The current value. */
    public double c() {
        return holder.getValue();
    }

    /** The current velocity (0 at rest). */
    public double g() {
        return animation.isRunning() ? velocity : 0;
    }

    /** Whether the spring is at rest. */
    public boolean s() {
        return !animation.isRunning();
    }

    /** Stops the spring where it is. */
    public void l() {
        if (animation.isRunning()) {
            animation.cancel();
        }
        endValue = holder.getValue();
    }
}
