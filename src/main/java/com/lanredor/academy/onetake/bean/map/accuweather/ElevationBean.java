/*
 * Holds an elevation given in two unit systems, each as a MetricBean, and exposes them only
 * through toString, which uses each MetricBean's own text.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class ElevationBean {
    /**
     * Metric : {"Value":897,"Unit":"m","UnitType":5}
     * Imperial : {"Value":2943,"Unit":"ft","UnitType":0}
     */
    private MetricBean metric;
    private MetricBean imperial;

    @Override
    public String toString() {
        return "ElevationBean{" +
                "Metric=" + metric +
                ", Imperial=" + imperial +
                '}';
    }
}
