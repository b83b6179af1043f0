// Stand-in for TourGuide's Pointer (not served here; not the real library) under the obfuscated
// name the app uses: f_2 draws it as a dot on the middle of the target.
package f.a;

public class c_2 {
}
