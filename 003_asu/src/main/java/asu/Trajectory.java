/*
 * One ant's track from one video, held as parallel data: timestamp i belongs to the curve's point
 * i.
 */
package asu;

import java.util.ArrayList;
import java.util.List;

public class Trajectory {
    private int videoId;
    private int antId;

    private List<Integer> timestamps;
    /**
     * Null until setCurve is called.
     */
    private Curve curve;

    public Trajectory() {
        timestamps = new ArrayList<Integer>();
    }

    /**
     * Returns the live list, which ReadTrajectory fills by adding to it directly.
     */
    public List<Integer> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(List<Integer> timestamps) {
        this.timestamps = timestamps;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getAntId() {
        return antId;
    }

    public void setAntId(int antId) {
        this.antId = antId;
    }

    public Curve getCurve() {
        return curve;
    }

    public void setCurve(Curve curve) {
        this.curve = curve;
    }
}
