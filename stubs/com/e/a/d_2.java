// Alias (shortened name) of the served simplify library's Simplify (com.goebl.simplify): reduces a
// line of ClusterItem points; it extends the library's class and reads x and y through its
// PointExtractor.
package com.e.a;

import com.clustering.geometry.ClusterItem;
import com.goebl.simplify.PointExtractor;
import com.goebl.simplify.Simplify;

public class d_2<T extends ClusterItem> extends Simplify<T> {

    public d_2(T[] sampleArray) {
        super(sampleArray, new PointExtractor<T>() {
            @Override
            public double getX(T point) {
                return point.getX();
            }

            @Override
            public double getY(T point) {
                return point.getY();
            }
        });
    }

    /** simplify(points, tolerance, highestQuality) */
    public T[] a(T[] points, double tolerance, boolean highestQuality) {
        return simplify(points, tolerance, highestQuality);
    }
}
