/*
 * Pairs one trajectory curve with the ant id that edge weights are keyed by.
 */
package asu.kmeans;

public class UserData {
	private Curve3D curve; // the trajectory
	private int antId; // the ant id
	
	public UserData(Curve3D curve, int antId){
		this.curve = curve;
		this.antId = antId;
	}
	
	public Curve3D getCurve(){
		return curve;
	}
	
	public int getAntId(){
		return antId;
	}
}
