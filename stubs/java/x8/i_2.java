// Stand-in for the NearX UI kit's spring listener (x8.i_2, obfuscated): told on each step of a
// spring, when it starts moving from rest, when it comes to rest and when its end value changes.
package x8;

public interface i_2 {

    void onSpringUpdate(f_2 spring);

    void onSpringAtRest(f_2 spring);

    void onSpringActivate(f_2 spring);

    void onSpringEndStateChange(f_2 spring);
}
