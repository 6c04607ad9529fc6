// Stand-in for a colour-picker library's wheel type.
package b.a.a.e;

public enum a_2 {
    FLOWER
}
