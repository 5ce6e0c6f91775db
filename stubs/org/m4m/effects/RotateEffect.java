/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a rotation effect (not applied). */
package org.m4m.effects;

public class RotateEffect {
    public RotateEffect(int angle, Object eglUtil) {
    }
}
