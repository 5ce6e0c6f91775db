// Stand-in for support-dynamic-animation's SpringForce (android.support.animation, not served):
// holds the spring's stiffness and damping ratio.
package android.support.animation;

public final class SpringForce {
    float stiffness = 1500f;
    float dampingRatio = 0.5f;
    float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }
}
