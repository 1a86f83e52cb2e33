// Stand-in for the NearX UI kit's spring configuration (x8.g, obfuscated): a spring's tension and
// friction. a(bounciness, speed) turns the kit's bounciness/speed pair into them by the usual
// "bouncy" conversion (speed sets the tension, bounciness how far the friction falls below the
// value at which the spring just does not bounce).
package x8;

public class g {

    public final double tension;
    public final double friction;

    public g(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static g a(double bounciness, double speed) {
        double b = projectNormal(normalize(bounciness / 1.7, 0, 20), 0.0, 0.8);
        double s = normalize(speed / 1.7, 0, 20);
        double bouncyTension = projectNormal(s, 0.5, 200);
        double bouncyFriction = quadraticOut(b, noBounceFriction(bouncyTension), 0.01);
        return new g(bouncyTension == 0 ? 0 : (bouncyTension - 30) * 3.62 + 194,
                bouncyFriction == 0 ? 0 : (bouncyFriction - 8) * 3 + 25);
    }

    private static double normalize(double value, double start, double end) {
        return (value - start) / (end - start);
    }

    private static double projectNormal(double n, double start, double end) {
        return start + n * (end - start);
    }

    private static double quadraticOut(double t, double start, double end) {
        double u = 2 * t - t * t;
        return u * end + (1 - u) * start;
    }

    private static double noBounceFriction(double tension) {
        if (tension <= 18) {
            return 0.0007 * Math.pow(tension, 3) - 0.031 * Math.pow(tension, 2) + 0.64 * tension + 1.28;
        } else if (tension <= 44) {
            return 0.000044 * Math.pow(tension, 3) - 0.006 * Math.pow(tension, 2) + 0.36 * tension + 2;
        }
        return 0.00000045 * Math.pow(tension, 3) - 0.000332 * Math.pow(tension, 2) + 0.1078 * tension + 5.84;
    }
}
