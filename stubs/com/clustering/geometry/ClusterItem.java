// Alias of the point type of the served simplify library (com.goebl.simplify): a point with x and
// y, read by com.e.a.d_2 through the library's PointExtractor.
package com.clustering.geometry;

public interface ClusterItem {
    double getX();

    double getY();
}
