// Stand-in for TourGuide's Pointer (not served here; not the real library): TourGuide draws it as
// a dot on the middle of the target.
package tourguide.tourguide;

public class Pointer {
}
