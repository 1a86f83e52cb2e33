// Stand-in for the NearX UI kit's spring system (x8.k_2, obfuscated): g() makes a system, c() a
// spring of it (at rest at 0). The springs step on the main thread's animation frames.
package x8;

public class k_2 {

    public static k_2 g() {
        return new k_2();
    }

    public f_2 c() {
        return new f_2();
    }
}
