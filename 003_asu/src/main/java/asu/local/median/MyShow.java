/*
 * Holds eleven independent on/off flags whose names match the layers a view can draw: trajectories
 * with their crosses and two buffers, a median with its own crosses, buffers, Fréchet and switch,
 * plus overview and biggest-set options. Each flag has only a plain getter and setter, and the
 * class itself draws nothing.
 */
package asu.local.median;

public class MyShow {
    /**
     * Every flag starts true, so a fresh instance has everything switched on until a setter turns
     * a flag off.
     */
    protected boolean medianswitch=true;
    protected boolean medianbuffer1=true;
    protected boolean medianbuffer2=true;
    protected boolean mediancross=true;
    protected boolean medianfrechet=true;
    protected boolean crosses=true;
    protected boolean buffer1=true;
    protected boolean buffer2=true;
    protected boolean trajectories=true;
    protected boolean overviewset=true;
    protected boolean biggestset=true;

    /**
     * Each accessor reads or replaces one flag without checks or side effects, so flags can be
     * toggled in any order.
     */
    public boolean isBiggestset() {
        return biggestset;
    }

    public void setBiggestset(boolean biggestset) {
        this.biggestset = biggestset;
    }

    public boolean isTrajectories() {
        return trajectories;
    }

    public void setTrajectories(boolean trajectories) {
        this.trajectories = trajectories;
    }

    public boolean isBuffer1() {
        return buffer1;
    }

    public void setBuffer1(boolean buffer) {
        this.buffer1 = buffer;
    }

    public boolean isBuffer2() {
        return buffer2;
    }

    public void setBuffer2(boolean buffer) {
        this.buffer2 = buffer;
    }

    public boolean isCrosses() {
        return crosses;
    }

    public void setCrosses(boolean crosses) {
        this.crosses = crosses;
    }
    

    public boolean isMedianbuffer1() {
        return medianbuffer1;
    }

    public void setMedianbuffer1(boolean medianbuffer1) {
        this.medianbuffer1 = medianbuffer1;
    }

    public boolean isMedianbuffer2() {
        return medianbuffer2;
    }

    public void setMedianbuffer2(boolean medianbuffer2) {
        this.medianbuffer2 = medianbuffer2;
    }

    public boolean isMediancross() {
        return mediancross;
    }

    public void setMediancross(boolean mediancross) {
        this.mediancross = mediancross;
    }

    public boolean isMedianfrechet() {
        return medianfrechet;
    }

    public void setMedianfrechet(boolean medianfrechet) {
        this.medianfrechet = medianfrechet;
    }

    public boolean isMedianswitch() {
        return medianswitch;
    }

    public void setMedianswitch(boolean medianswitch) {
        this.medianswitch = medianswitch;
    }

    public boolean isOverviewset() {
        return overviewset;
    }

    public void setOverviewset(boolean overviewset) {
        this.overviewset = overviewset;
    }
    
    
}
