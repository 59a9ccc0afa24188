/*
 * Summary statistics over lists of doubles, and centre points of point sets built from them with x
 * and y handled independently.
 */
package asu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonUtils {

    /**
     * Sorts the caller's list in place, then averages the two middle items; for odd n both indices
     * coincide, e.g. n=5 gives (arr[2]+arr[2])/2 and n=4 gives (arr[1]+arr[2])/2. An empty list
     * throws.
     */
    public static double median(List<Double> arr){
        Collections.sort(arr);
        int n = arr.size();
        return (arr.get((n - 1) / 2) + arr.get(n / 2)) / 2.0;
    }

    public static double average(List<Double> arr){
        double sum = 0;
        double count = 0;
        for (double v: arr){
            sum += v;
            count += 1;
        }
        // An empty list gives 0/0, which is NaN.
        return sum / count;
    }

    public static Point centroidMedian(List<Point> points){
        List<Double> x = new ArrayList<>();
        List<Double> y = new ArrayList<>();
        for (Point p: points){
            x.add(p.x);
            y.add(p.y);
        }

        // Each axis is sorted separately, so the result need not be one of the input points.
        return new Point(median(x), median(y));
    }

    public static Point centroidAverage(List<Point> points){
        List<Double> x = new ArrayList<>();
        List<Double> y = new ArrayList<>();
        for (Point p: points){
            x.add(p.x);
            y.add(p.y);
        }

        return new Point(average(x), average(y));
    }

}
