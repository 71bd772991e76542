// Stand-in for the colour-picker library's wheel type (under the shrunk name the app calls), not
// the real library: only the shape the app asks for.
package b.a.a.e;

public enum a_2 {
    CIRCLE
}
