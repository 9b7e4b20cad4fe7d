// Stand-in for the support library's activity compat class: only its static field b is read.
package b.i.b;

public class b_2 {
    public static int b;
}
