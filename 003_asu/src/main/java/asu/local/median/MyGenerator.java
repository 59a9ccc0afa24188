/*
 * Builds random waypoint routes inside a maxx by maxy area and grows wandering trajectories
 * between them. createRandomSeed places the waypoints and rejects duplicates and turns sharper
 * than a given angle. When variation is enabled, createVariationSeed splices detour points (sign 2
 * or 3, half-step wayids) between the real ones (sign 0 or 1). getNewSeed then randomly thins this
 * list, and getNewTrajectory steps from waypoint to waypoint with createNewVertex and
 * findPtsDotProd, checking each step against the trajectory and a MySetTrjs. setGeneratorVarParam
 * must run before seeding, because it draws the insert, deteriorate and skip percentages that
 * seeding uses.
 */
package asu.local.median;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

public class MyGenerator {
    /**
     * Ordered waypoints; getNewSeed walks them from index 1 and stops at the next vertex flagged
     * isStartEnd.
     */
    protected ArrayList seed = new ArrayList();
    /**
     * Half of the turn angle given to setGeneratorParam, in degrees; createNewVertex draws a
     * whole-degree turn below it.
     */
    protected double angle;
    /**
     * Nominal step length for createNewVertex; getTrajectory2 uses one hundredth of it as its
     * sampling step.
     */
    protected double length;
    /**
     * Arrival radius: a leg in getNewTrajectory ends once the trajectory is this close to the
     * waypoint, and createNewVertex caps each step at it.
     */
    protected double distance;
    /**
     * Multiplier on the straight waypoint-to-waypoint distance, giving the most path length a leg
     * may use.
     */
    protected double dilation;
    /**
     * Percent spread of the step length around length.
     */
    protected double deviation;
    protected boolean dovariation;
    protected boolean enablevariation;
    protected ArrayList extendedseed = new ArrayList();
    /**
     * Percent chance read by getNewSeed both for skipping real waypoints and for keeping detour
     * points.
     */
    protected double variation;
    /**
     * Percent-of-leg ranges: on-edge sets how far along a leg a detour's foot point sits,
     * away-edge how far the detour stands off the leg.
     */
    protected double onedgelo, onedgehi, awayedgelo,awayedgehi;
    /**
     * Lo/hi percentage ranges for skipping, out-and-back spikes and inserts, plus the value drawn
     * from each range in setGeneratorVarParam.
     */
    protected double skipperclo,skipperchi,skipperc,
            detperclo,detperchi,detperc,
            insperclo,insperchi,insperc;
    protected int maxx, maxy;
    protected ArrayList varparam;
    protected ArrayList trjparam;
    /**
     * Next whole wayid that addSeed hands out; kept as a double so half steps can be formed from
     * it.
     */
    protected double idx;

    public MyGenerator(int X, int Y) {
        maxx = X;
        maxy = Y;
        idx=1;
        reset();
    }

    /**
     * Unlinks each waypoint's neighbour references before emptying the list; createVariationSeed
     * calls this before putting the expanded list in place.
     */
    public void delete(){
        Iterator iter = seed.iterator();
        while (iter.hasNext()){
            MyVertex v = (MyVertex)iter.next();
            v.clearnextprev();
        }
        seed.clear();
    }

    public void setAllGeneratorParam(ArrayList trjparam, ArrayList varparam){
        setGeneratorParam(trjparam);
        setGeneratorVarParam(varparam);
    }
    
    /**
     * Reads list entries 2 to 6 as angle, length, deviation, distance and dilation, and never
     * reads entries 0 and 1. Every entry read must be a Double, or the cast fails.
     */
    public void setGeneratorParam(ArrayList trjparam) {
        setGeneratorParam(((Double) trjparam.get(2)).doubleValue(),
                ((Double) trjparam.get(3)).doubleValue(),
                ((Double) trjparam.get(4)).doubleValue(),
                ((Double) trjparam.get(5)).doubleValue(),
                ((Double) trjparam.get(6)).doubleValue(),
                false);
    }

    /**
     * An entry 0 equal to zero turns variation off. Entries 1 to 11 follow the parameter order, so
     * 7 and 8 are the insert range and 9 and 10 the deteriorate range, unlike the field order.
     */
    public void setGeneratorVarParam(ArrayList varparam) {
        enablevariation=true;
        if (((Double)varparam.get(0)).doubleValue()==0)
            enablevariation=false;
        setGeneratorVarParam(((Double) varparam.get(1)).doubleValue(),
                ((Double) varparam.get(2)).doubleValue(),
                ((Double) varparam.get(3)).doubleValue(),
                ((Double) varparam.get(4)).doubleValue(),
                ((Double) varparam.get(5)).doubleValue(),
                ((Double) varparam.get(6)).doubleValue(),
                ((Double) varparam.get(7)).doubleValue(),
                ((Double) varparam.get(8)).doubleValue(),
                ((Double) varparam.get(9)).doubleValue(),
                ((Double) varparam.get(10)).doubleValue(),
                ((Double) varparam.get(11)).doubleValue());
    }

    /**
     * Only the angle is changed: it is halved, so an input of 45 is stored as 22.5 and
     * createNewVertex later turns by a random whole number of degrees below (int)22.5 = 22.
     */
    public void setGeneratorParam(double angle, double length, double deviation, double distance, double dilation, boolean dovariation) {
        this.angle = angle/2;
        this.length = length;
        this.dilation = dilation;
        this.distance = distance;
        this.deviation = deviation;
        this.dovariation = dovariation;
    }

    public void setGeneratorVarParam(double variation, double onedgelo,double onedgehi,
            double awayedgelo,double awayedgehi,
            double skipperclo,double skipperchi, double insperclo, double insperchi,
            double detperclo, double detperchi) {
        this.variation = variation;System.out.println("tes"+this.variation+"|");
        this.onedgehi=onedgehi; this.onedgelo= onedgelo;
        this.awayedgehi= awayedgehi;this.awayedgelo= awayedgelo;
        this.skipperchi= skipperchi;this.detperchi=detperchi;this.insperchi= insperchi;
        this.skipperclo= skipperclo;this.detperclo=detperclo;this.insperclo= insperclo;
        // The skip, deteriorate and insert percentages are each fixed once per call, drawn from
        // their [lo, hi] ranges.
        MyRandom r = new MyRandom();
        // Both bounds are truncated to int before the width hi-lo+1 is taken, so fractional range
        // ends are dropped.
        this.skipperc = r.nextInt((int)skipperchi-(int)skipperclo+1)+skipperclo;
        detperc = r.nextInt((int)detperchi-(int)detperclo+1)+detperclo;
        insperc = r.nextInt((int)insperchi-(int)insperclo+1)+insperclo;
    }

    public void setMaxDimension(int X, int Y) {
        maxx = X;
        maxy = Y;
    }

    /**
     * Real waypoints (sign 0 or 1) get the next whole wayid; others get half past the previous
     * one, so after 3 they get 3.5. The previous last vertex loses its end flag, the first one
     * included once a second vertex is added.
     */
    public void addSeed(MyVertex p) {
        if (p.getSign()<=1){
            p.setWayid(idx++);
        }
        else{
            p.setWayid((double)(idx-1)+0.5);
        }
        if (seed.size()>0)
            (( MyVertex)(seed.get(seed.size()-1))).isStartEnd=false;
        p.isStartEnd=true;
        seed.add(p);
    }

    /**
     * Rejection-samples n waypoints. A candidate is dropped if sameVertex matches any existing
     * waypoint, or if the angle at the current last waypoint, between its predecessor and the
     * candidate, is below wayptangle degrees (180 is straight on, 0 a full reversal).
     */
    public void createRandomSeed(int n, double wayptangle) {
        MyRandom r = new MyRandom();
        int x,
                newpt = 1;
        boolean addnew;
        // clear() also empties extendedseed and restarts wayids at 1, which createVariationSeed
        // needs because it only appends.
        clear();
        // pick random spot
        MyVertex vnew = new MyVertex(r.nextInt(maxx-50)+25, r.nextInt(maxy-50)+25,0);
        vnew.isStartEnd=true;
        addSeed(vnew);
        while (newpt < n) {
            addnew = true;
            vnew = new MyVertex(r.nextInt(maxx-50)+25, r.nextInt(maxy-50)+25);
            for (MyVertex v : (ArrayList<MyVertex>) this.seed) {
                if (v.sameVertex(vnew)) {
                    addnew = false;
                }
            }
            x = seed.size();
            if (addnew && x > 1) {
                double tmpangle = calcangle((MyVertex)seed.get(x-2),(MyVertex)seed.get(x-1),vnew);
                if (tmpangle<wayptangle)
                    addnew=false;
            }
            if (addnew) {
                newpt++;
                if (newpt==n)
                    vnew.isStartEnd=true;
                addSeed(vnew);
            }
        }
        // Variation replaces seed with the expanded list, so wayids are renumbered below; for
        // example, signs 0,1,2,3,3,3,0 get 1, 2, 2.5, 2.5, 2.5, 2.5, 3.
        if (enablevariation)
            createVariationSeed();
        double d=1;
        for (int i=0;i<seed.size();i++){
            if ( ((MyVertex)seed.get(i)).getSign()<=1 )
                ((MyVertex)seed.get(i)).setWayid(d++);
            else ((MyVertex)seed.get(i)).setWayid((double)d-1+0.5);
        }
    }

    /**
     * Tests the edge prev-now against the top (y=maxy), left (x=0), right (x=maxx) and bottom
     * (y=0) borders in that order. It returns the first intersection found, moved 15 units back
     * inside, or null when no border is hit.
     */
    private MyVertex validate (MyVertex now, MyVertex prev){
        MyEdge e = new MyEdge(now,prev);
        MyEdge e1 = new MyEdge(new MyVertex(maxx,maxy), new MyVertex(0,maxy));
        if (e1.intersectsLine(e)){
            MyVertex result = e1.findIntersectionPoint(e);
            if (result!=null){
                result.y-=15;
                return result;
            }
        }
        e1 = new MyEdge(new MyVertex(0,0), new MyVertex(0,maxy));
        if (e1.intersectsLine(e)){
            MyVertex result = e1.findIntersectionPoint(e);
            if (result!=null){
                result.x+=15;
                return result;
            }
        }
        e1 = new MyEdge(new MyVertex(maxx,maxy), new MyVertex(maxx,00));
        if (e1.intersectsLine(e)){
            MyVertex result = e1.findIntersectionPoint(e);
            if (result!=null){
                result.x-=15;
                return result;
            }
        }
        e1 = new MyEdge(new MyVertex(0,0), new MyVertex(maxx,0));
        if (e1.intersectsLine(e)){
            MyVertex result = e1.findIntersectionPoint(e);
            if (result!=null){
                result.y+=15;
                return result;
            }
        }
        return null;
    }

    /**
     * Each leg draws one r: r below insperc adds a detour point, and r above 100-detperc adds an
     * out-and-back spike, with the spike winning when both hold. The detour tip stands awayedgelo
     * to awayedgehi percent of the leg length off the leg, at a right angle and on a random side.
     */
    public void createVariationSeed(){
        double id=1;
        if (this.enablevariation){
            // Copies of the seed vertices, not the vertices themselves, go into extendedseed,
            // because delete() later unlinks and drops the originals.
            MyVertex vprev = new MyVertex(((MyVertex) seed.get(0)).x, ((MyVertex) seed.get(0)).y,0);
            extendedseed.add(vprev);
            for (int i=1;i<=seed.size()-1;i++){
                MyVertex vnext = new MyVertex(((MyVertex) seed.get(i)).x, ((MyVertex) seed.get(i)).y);
                MyRandom rand = new MyRandom();
                int r = rand.nextInt(100);

                if ( (r<insperc) || (r>100.0-detperc) ){
                    // Retries until a placement passes both nearness checks; a candidate matching
                    // any vertex in either list restarts from a new foot point.
                    while(true){
                        boolean addv2 = true;
                        boolean addtemp= true;
                        double ang = 0.0f,perc = 50.0f,len;
                        double dist = vnext.distance(vprev);
                        // Foot point at onedgelo to onedgehi percent of the way along the edge.
                        perc = (double)(rand.nextInt((int)onedgehi-(int)onedgelo+1)+(int)onedgelo);
                        len = dist*((1.0*perc)/100);
                        // Angle 0 puts the point straight along the leg toward vnext at distance
                        // len, so 50 percent of a 40-unit leg gives its midpoint.
                        MyVertex vtemp = findPtsDotProd(vprev,vnext,ang,len,1);
                        Iterator iter = extendedseed.iterator();
                        while (iter.hasNext()){
                            MyVertex v = (MyVertex)iter.next();
                            if (v.sameVertex(vtemp))
                                addtemp=false;
                        }
                        iter = seed.iterator();
                        while (iter.hasNext()){
                            MyVertex v = (MyVertex)iter.next();
                            if (v.sameVertex(vtemp))
                                addtemp=false;
                        }
                        if (addtemp){//if not too near to a vertex
                            ang=90.0f;
                            perc=1.0*(double)(rand.nextInt((int)awayedgehi-(int)awayedgelo+1)+awayedgelo);
                            len = dist*((1.0*perc)/100);
                            int sign = 1;
                            if (rand.nextInt(2)==0) sign = -1;
                            // Angle 90 from vtemp toward vnext gives a point square to the leg,
                            // and sign picks its side.
                            MyVertex v2 = findPtsDotProd(vtemp,vnext,ang,len,sign);
                            // A tip that lands beyond a border is pulled back to 15 units inside
                            // it.
                            MyVertex temp = validate(v2, vtemp);
                            if (temp!=null)
                                v2 = new MyVertex(temp.x, temp.y);
                            Iterator iter2 = extendedseed.iterator();
                            while (iter2.hasNext()){
                                MyVertex v = (MyVertex)iter2.next();
                                if (v.sameVertex(v2))
                                    addv2=false;
                            }
                            iter2 = seed.iterator();
                            while (iter2.hasNext()){
                                MyVertex v = (MyVertex)iter2.next();
                                if (v.sameVertex(v2))
                                    addv2=false;
                            }
                            if (addv2){//if not too near to a vertex
                                v2.setSign(2);
                                // A spike is stored as foot, tip, foot, so the route runs out and
                                // back along one line, and getNewSeed keeps or drops the three as
                                // one group.
                                if ( (r>100.0-detperc)){
                                    MyVertex vtemp1 = new MyVertex(vtemp.x,vtemp.y,3);
                                    MyVertex vtemp3 = new MyVertex(vtemp.x,vtemp.y,3);
                                    extendedseed.add(vtemp1);
                                    v2.setSign(3);
                                    extendedseed.add(v2);
                                    extendedseed.add(vtemp3);
                                }
                                else{
                                    // A plain insert is just the off-leg point with sign 2; its
                                    // foot point is not stored.
                                    extendedseed.add(v2);
                                }
                            }
                            else continue;
                            break;
                        }
                        else continue;
                    }
                }
                // The final seed point gets sign 0 so it is never skipped, while interior
                // waypoints get sign 1, which getNewSeed may skip.
                if (i==seed.size()-1) vnext.setSign(0);
                else vnext.setSign(1);
                extendedseed.add(vnext);
                vprev = vnext;
            }
            // First and last are flagged again after the swap because getNewSeed stops at the
            // first flagged vertex after index 0.
            this.delete();
            seed.addAll(extendedseed);
            ((MyVertex) seed.get(0)).isStartEnd = true;
            ((MyVertex) seed.get(seed.size()-1)).isStartEnd = true;
        }
    }

    /**
     * Returns the angle at v2 between the rays to v1 and v3, in degrees: v1=(0,0), v2=(1,0),
     * v3=(2,0) gives cosine -1, so 180. The cosine is clamped to [-1,1] because rounding can push
     * it slightly past, and acos would then give NaN.
     */
    public double calcangle(MyVertex v1, MyVertex v2, MyVertex v3){
        double res;
        MyVertex vec1 = new MyVertex(v1.getX()-v2.getX(),v1.getY()-v2.getY());
        MyVertex vec2 = new MyVertex(v3.getX()-v2.getX(),v3.getY()-v2.getY());
        res = (vec1.getX()*vec2.getX()+vec1.getY()*vec2.getY())/
                (vec1.length()*vec2.length());
        return Math.acos(Math.max(-1.0, Math.min(1.0, res)))*(180/Math.PI);
    }

    /**
     * Proposes the next trajectory vertex after the last edge ed while heading for waypoint v. It
     * uses a random whole-degree turn below angle and a step length around length, then chooses
     * between two mirrored candidates, favouring v's side with probability fraclen.
     */
    private MyVertex createNewVertex(MyEdge ed, MyVertex v, double fraclen) {
        MyVertex t1 = new MyVertex(ed.x2, ed.y2); //tip of existing trj
        MyVertex t2; //tip of direction for new generated points
        if (ed.getP1().distance(ed.getP2()) == 0) {
            t2 = new MyVertex(ed.x2, ed.y2);
        } else {
            // Extending the last edge by its own vector makes t1-t2 the current heading; a
            // zero-length edge leaves t2 on t1.
            t2 = new MyVertex(ed.x2 + (ed.x2 - ed.x1), ed.y2 + (ed.y2 - ed.y1));
        }
        MyEdge e = new MyEdge(t1, t2); //tip of extending existing trj
        // n is the waypoint shifted by that heading, so the line t1-n points toward the waypoint
        // but leans along the current direction.
        MyVertex n = new MyVertex(v.x + e.x2 - e.x1, v.y + e.y2 - e.y1); //tip of direction to the new candidate of generated point

        double t2t1 = t2.distance(t1); //the magnitude of the trajectory t1t2
        double vt1 = v.distance(t1); //the magnitude of the trajectory vt1
        if (t2t1 > vt1) {
            // the magnitude of the line of trj is set to the distance v and current tip of trj t1.
            t2.x = (vt1 / t2t1) * (t2.x - t1.x) + t1.x;
            t2.y = (vt1 / t2t1) * (t2.y - t1.y) + t1.y;
        }
        MyRandom r = new MyRandom();
        double d = (int) angle != 0 ? (1.0) * (r.nextInt((int) angle)) : 0.0f; // the angle (for the intended way point) of the new candidate of generated point to the trajectory

        // p is twice the deviation share of length: length 50 and deviation 1.5 give (int)1.5 = 1,
        // so len is drawn from a band of width p above (int)(50*0.985) = 49. A band below 1 falls
        // back to 5.
        int p = (int)(length * (deviation / 100)*2.0);
        if (p<=0) p=5;
        int len=r.nextInt(p)+(int)(length * (1-deviation / 100));// the length of the line of extension of the trajectory + deviation
        // With the defaults, len of about 49 exceeds distance 30, so every step comes out 30 long.
        if (len>distance)
            len=(int)distance;

        MyVertex vmp1 = findPtsDotProd(t1, n, d, len, 1); //choose a point either on the above or bottom from the trajectory of last edge
        // Signs 1 and -1 give the two points at angle d, on opposite sides of the line t1-n.
        MyVertex vmp2 = findPtsDotProd(t1, n, d, len, -1);

        // if the sign match v and t1n match .... for example,
        // if both are at the ABOVE or BOTTOM side of the trajectory line,
        // the ccw product of both will be positive, otherwise negative
        // if the sign is different, we swap the location, e.g. above
        // will be corrected to bottom
        if ((v.ccw(t1, n) * vmp1.ccw(t1, n)) < 0) {
            double tmp = vmp1.x;
            vmp1.x = vmp2.x;
            vmp2.x = tmp;
            tmp = vmp1.y;
            vmp1.y = vmp2.y;
            vmp2.y = tmp;
        }
        double x = vmp1.x; //choose one value
        double y = vmp1.y;
        // fraclen is the share of the leg's length budget already used. Flooring it at 0.5 gives
        // v's side at least even odds, and the bias toward v's side grows as the budget runs out,
        // reaching certainty at 1.
        if (fraclen < 0.5) //avoid the points to be arranged in a single manner, ensure both above & below are chosen
                fraclen = 0.5;
        double rnd = r.nextDouble();
        if (rnd > fraclen) {
            x = vmp2.x;
            y = vmp2.y;
        }
        return new MyVertex(Math.round(x), Math.round(y));
    }

    /**
     * Finds the point len away from ori at the given angle from the direction to v. It solves
     * ntx*x+nty*y = |ori-v|*len*cos(angle) together with x²+y² = len²: substituting x gives the
     * quadratic a, b, c in y, and sign picks the root. With ori (0,0), v (10,0) and len 5, angle 0
     * gives (5,0) and angle 90 gives (0,5) for sign 1.
     */
    public MyVertex findPtsDotProd(MyVertex ori, MyVertex v, double angle, double len, int sign) {
        double A = Math.cos(Math.toRadians(angle)) * (ori.distance(v)) * len;
        double ntx = v.getX() - ori.getX();
        double nty = v.getY() - ori.getY();
        double len2 = len * len;
        double ntx2 = ntx * ntx;
        double a = (nty * nty) + ntx2;
        double b = -2 * nty * A;
        double c = (A * A) - (len2 * ntx2);
        double disc = (b * b) - (4 * a * c);
        // Rounding can make a tangent case slightly negative; clamping to 0 gives the single
        // touching root instead of NaN.
        if (disc < 0) {
            disc = 0;
        }
        double y = (((-1) * b) + (sign * Math.sqrt(disc))) / (2 * a);
        // if ntx==0, the expression would produce 0/0
        double x = (ntx == 0) ? sign * (Math.sqrt(len2 - (y * y))) : ((A - (nty * y)) / ntx);
        return new MyVertex(x + ori.x, y + ori.y);
    }

    /**
     * Returns a randomly thinned copy of the seed: the first point, then every vertex up to the
     * next flagged one, which is appended last. Sign 0 is always kept. Sign 1 is dropped only when
     * two separate draws fall under variation and skipperc (50 and 20 give roughly 10 percent),
     * sign 2 is kept with variation percent, and a sign-3 triple is kept or dropped whole. With
     * variation 0, every real waypoint survives and no detour does.
     */
    public ArrayList getNewSeed(){
        int rand1,rand2,rand3,i,signnow;
        MyRandom r1 = new MyRandom();
        MyRandom r2 = new MyRandom();
        MyRandom r3 = new MyRandom();
        ArrayList resultseed = new ArrayList();
        resultseed.add(seed.get(0));
        i=1;
        while(!((MyVertex) seed.get(i)).isStartEnd){
            signnow = ((MyVertex)seed.get(i)).getSign();
            if (signnow==0){//real vertex,no skipping
                resultseed.add(seed.get(i));
                i++;
            }
            else if (signnow==1){//real vertex that could be skipped
                rand1 = r1.nextInt(100);
                rand2 = r2.nextInt(100);
                if ( (rand1<variation) && (rand2<skipperc) );//skipped
                else resultseed.add(seed.get(i));
                i++;
            }
            else {//insunsort
                rand3 = r3.nextInt(100);
                if (signnow==2){//outsunsort
                    if (rand3<variation)//if insunsort,include it always, even out sunsort
                        resultseed.add(seed.get(i));
                    i++;
                }
                else if (signnow==3){//deteriorate/loopgl
                    if (rand3<variation){//if insunsort,include it always, even out and deteriorate
                        resultseed.add(seed.get(i));
                        resultseed.add(seed.get(i+1));
                        resultseed.add(seed.get(i+2));
                    }
                    i+=3;
                }//end of else if (signnow==2){//outsunsort
            }// end of else if (signnow==1){//real vertex that could be skipped
        }// end of while
        resultseed.add(seed.get(i));
        return resultseed;
    }

    /**
     * For each waypoint, adds createNewVertex steps until the last vertex is within distance of it
     * or the leg has used dilation times its straight length. Intermediate waypoints are not
     * added, only the final one. Returns null if any leg reaches the attempt limit. If the final
     * waypoint cannot be appended without a self intersection, the whole build restarts on the
     * same thinned seed.
     */
    public MyTrajectory getNewTrajectory(MySetTrjs set) {
        boolean newtrj = true;
        MyTrajectory p;
        ArrayList nowseed = getNewSeed();
        do {
            p = new MyTrajectory(new MyVertex((Point2D.Double) nowseed.get(0)));
            boolean run = true;
            for (int i = 1; (i <= nowseed.size() - 1) && run; i++) {
                double curLength = 0;
                // dilation*waydist is the leg's length budget, and curLength over it is passed as
                // fraclen; 60 of 100 used gives 0.6.
                double waydist = ((MyVertex) nowseed.get(i)).distance((Point2D) nowseed.get(i - 1));
                int ck = 0;
                do {
                    if (p.getLastVertex().distance((Point2D) (nowseed.get(i))) <= distance) {
                        break;
                    }
                    if (curLength >= (dilation * waydist)) {
                        break;
                    }
                    // create a candidate new point within "deviation" of distance from current point
                    MyVertex n = createNewVertex(p.getLastEdge(), new MyVertex((Point2D.Double) (nowseed.get(i))), curLength / (dilation * waydist));
                    // create new edge from candidate new point
                    MyEdge e = new MyEdge(p.getLastVertex(), n);
                    // accept the candidate if the new edge does not contain the last waypoint,
                    // keeps the trajectory free of self intersections and is valid for the set
                    if (!e.isInside((Point2D) (nowseed.get(nowseed.size() - 1))) && p.isvalidSelf(n) && set.isvalidEdge(p.getLastVertex(), n)) {
                        curLength += p.getLastVertex().distance(n);
                        p.addVertex(new MyVertex(n));
                    }
                    // ck counts accepted and rejected candidates alike and starts again at 0 for
                    // each leg.
                    ck++;
                    // to prevent the algorithm from being stuck, only 127 attempts are allowed
                    // for the generation of points towards a waypoint
                    if (ck >= 127) {
                        System.out.print("!");
                        run = false;
                    }
                } while (run);
            }
            // A null result ends the retry loop, so callers receive null on failure.
            if (!run) {
                p = null;
                newtrj = true;
            }
            else if (p.isvalidSelf((MyVertex) (nowseed.get(nowseed.size() - 1)))) {
                p.addVertex(new MyVertex((Point2D.Double) (nowseed.get(nowseed.size() - 1))));
                newtrj = true;
            } else {
                newtrj = false;
            }
        } while (!newtrj);
        return p;
    }

    /**
     * half true keeps every vertex, while half false keeps only whole wayids: wayid*10 is even for
     * 3.0 (30) and odd for 3.5 (35). The first vertex is always kept.
     */
    public MyTrajectory getTrajectory(boolean half){
        MyTrajectory p = new MyTrajectory(new MyVertex((Point2D.Double)seed.get(0)));
        for (int i=1;i<seed.size();i++){
            int t = (int)(((MyVertex)seed.get(i)).getWayid()*10);
            if ( half || (!half && t%2==0) ){
                    p.addVertex(new MyVertex((Point2D.Double)seed.get(i)));
            }
        }
        p.countSelfIntersection();
        return p;
    }

    /**
     * Samples the whole-wayid waypoints densely by splitting each leg into mult equal steps of
     * about length/100. Length 50 gives a step of 0.5, so a 10-unit leg gets mult 20 and 19
     * interior points. Legs shorter than two steps get no interior points.
     */
    public MyTrajectory getTrajectory2(){
        ArrayList waypt;
        waypt = new ArrayList(seed);
        MyVertex prev, next, now, vec;
        double ct, frac,x,y;
        int mult;
        MyTrajectory p = new MyTrajectory();
        Iterator it = waypt.iterator();
        while (it.hasNext()){
            MyVertex v = (MyVertex)it.next();
            int t = (int)(v.getWayid()*10);
            if (t%2==1) it.remove();
        }
        for (int i = 0; i < waypt.size()-1; i++){
            prev = new MyVertex((Point2D.Double)waypt.get(i));
            next = new MyVertex((Point2D.Double)waypt.get(i+1));
            vec = new MyVertex(next.x-prev.x,next.y-prev.y);
            p.addVertex(prev);
            mult = (int)(((MyVertex)waypt.get(i)).distance((Point2D)waypt.get(i+1))/(length/100.0));
            if (mult>1){
                frac = 1.0/(double)(mult);
                ct=1;
                while(ct<mult){
                    x = frac*vec.x+prev.x;
                    y = frac*vec.y+prev.y;
                    now = new MyVertex(x,y);
                    p.addVertex(now);
                    prev = now;
                    ct++;
                }
            }
        }
        // The last waypoint object itself is appended, not a copy.
        p.addVertex((MyVertex)waypt.get(waypt.size()-1));
        p.findSelfIntersection();
        return p;
    }

    /**
     * Restores every parameter and the area size to defaults and empties both lists, whereas
     * clear() keeps the parameters.
     */
    public void reset() {
        seed = new ArrayList();
        extendedseed = new ArrayList();
        angle = 22.5f;
        length = 50.0f;
        distance = 30.0f;
        dilation = 50.0f;
        deviation = 1.5f;
        dovariation = false;
        enablevariation=false;
        variation = 0;
        onedgelo = 50.0f; onedgehi = 50.0f; awayedgelo= 0.0f; awayedgehi= 0.0f;
        skipperclo= 0.0f; skipperchi= 0.0f; detperclo= 0.0f; detperchi= 0.0f;
        insperclo= 0.0f; insperchi= 0.0f;
        maxx = 1050;
        maxy = 820;
        varparam = null;
        trjparam = null;
        idx=1;
    }

    /**
     * Empties both waypoint lists and restarts wayids at 1, keeping every parameter.
     */
    public void clear() {
        seed = new ArrayList();
        extendedseed = new ArrayList();
        idx=1;
    }

    /**
     * Draws real waypoints (sign 0 or 1) in blue, numbered 1, 2, 3, and other points in red,
     * labelled half past the last blue number to match the wayid scheme. Labels shift left or down
     * by index mod 3 so that neighbours overlap less, and the previous colour is restored after
     * each label.
     */
    public void draw(Graphics g) {
        Color cdraw;
        int n=1;
        Color c;
        for (int i = 0; i < seed.size(); i++) {
            if (((MyVertex) seed.get(i)).getSign()<=1) cdraw=Color.BLUE;
            else cdraw=Color.RED;
            ((MyVertex) seed.get(i)).draw(g, true, cdraw, 6);
            c = g.getColor();
            int posx, posy;
            posx=(int) ((MyVertex) seed.get(i)).x + 5 ;
            posy=(int)((MyVertex) seed.get(i)).y + 5;
            if (i%3 == 0 ) posx-=22;
            if (i%3 == 1 ) posy+=13;
            g.setColor(cdraw);
            if (cdraw==Color.BLUE)
                g.drawString(Integer.toString(n++), posx, posy);
            else g.drawString(Double.toString(n-1+0.5), posx, posy);
            g.setColor(c);
        }
    }

    public int getNSeed() {
        return seed.size();
    }

    /**
     * Both end getters need a non-empty seed.
     */
    public MyVertex getFirstSeed() {
        return (MyVertex) seed.get(0);
    }

    public MyVertex getLastSeed() {
        return (MyVertex) seed.get(seed.size() - 1);
    }

    /**
     * The first line is the waypoint count, followed by each waypoint's own toStringWaypt text.
     */
    public String toString() {
        String str = new String();
        String newline = System.getProperty("line.separator");
        str = String.format("%d" + newline, seed.size());
        for (MyVertex v : (ArrayList<MyVertex>) this.seed) {
                str += v.toStringWaypt();
        }
        return str;
    }

    /**
     * Returns the live list, so changes made through it alter this generator's seed.
     */
    public ArrayList getSeed() {
        return seed;
    }

    public void setTrjparam(ArrayList trjparam) {
        this.trjparam = trjparam;
    }

    public void setVarparam(ArrayList varparam) {
        this.varparam = varparam;
    }

    public void setEnablevariation(boolean enablevariation) {
        this.enablevariation = enablevariation;
    }

    public void setVariation(double variation) {
        this.variation = variation;
    }
}
