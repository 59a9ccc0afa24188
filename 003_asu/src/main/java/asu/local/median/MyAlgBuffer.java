/*
 * Computes a median route through a set of trajectories, from a shared start vertex to a shared
 * finish vertex, using each edge's buffer value as the threshold for admitting it. findValidSeg
 * must run first: it builds edge weights, picks the smallest buffer that still links start to
 * finish (raised to a percentile when one is set) and saves that state. findPath restores the
 * saved state and runs a shortest-path search. It then repeatedly groups valid edges lying far
 * from the current median into a new fur set, places that set in the ordered chain listfurset with
 * a matching row in table, and reruns the chained searches, adopting any different route. Vertices
 * hold the shared search state: distance, predecessor and reachable maps keyed by fur set, plus a
 * maxbuffer label.
 */
package asu.local.median;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.TreeSet;

public class MyAlgBuffer {
	protected MySetTrjs STrjs;
	
	/**
	 * Only the first totalTrj entries get slots in table rows, and their getID() values index
	 * those slots, so each ID must be below totalTrj.
	 */
	protected ArrayList set;
	/**
	 * Divides totalTrj in both distance factors, and is the minimum match count for placing a fur
	 * set at several tied positions.
	 */
	protected	int bufTrj;
	protected int totalTrj;
	protected MyTrajectory median;
	/** membawa list pointer dari FurSet terdahulu */
	protected ArrayList listfurset;
	/**
	 * Parallel to listfurset: row k holds, per trajectory ID, the point index that fur set k
	 * claims on that trajectory, or -1 if it claims none.
	 */
	protected ArrayList table;
	protected MyVertex start;
	protected MyVertex finish;
	protected int nFSet;
	/**
	 * Distance at the finish of the last retrieved path, or -1 when retrievepath ran out of
	 * predecessors.
	 */
	protected double shortest;
	/**
	 * createSetValidSeg also sets each edge's valid flag to match, and dijkstra reads that flag.
	 */
	protected HashSet validSegs;
	/**
	 * Used as a percentile floor in the first threshold search and as a cap on tmpperctbuffer in
	 * findPath; 0 or less turns both off.
	 */
	protected double maxperct;
	/**
	 * Multiple of oriminbuffer that a raised buffer must stay below; 0 or less removes the limit.
	 */
	protected double maxupper;
	protected double minbuffer;
	protected double perctbuffer;
	/**
	 * Scratch percentile written by FindTresholdBuffer; copied to perctbuffer only when a caller
	 * accepts the result.
	 */
	protected double tmpperctbuffer;
	/**
	 * The ori fields hold findValidSeg's result, and findPath restores from them at the start of
	 * each call.
	 */
	protected double oriminbuffer;
	protected double oriperctbuffer;
	protected HashSet oriValidSegs;
	/**
	 * At least 1, because minbuffer only rises, and below maxupper when that is positive and a
	 * raise happened.
	 */
	protected double finalupbound;
	public int weightchoice=1;
	
	
	protected double constMedBuff;
	protected double constFurSetBuff;
	
	public MyAlgBuffer(MySetTrjs STrjs) {
		this.STrjs=STrjs;
		this.set=STrjs.getSet();
		bufTrj=STrjs.getNtrjbuf();
		totalTrj = STrjs.getNTrajectory();
		/* membawa list pointer dari FurSet terdahulu */
		listfurset=new ArrayList();
		table=new ArrayList();
		start = STrjs.getStartv();
		finish = STrjs.getFinishv();
		// With 10 trajectories and bufTrj 4, the median factor is 10/4*1.5 = 3.75 and the fur-set
		// factor is 2.5; each is later multiplied by the current buffer.
		constMedBuff=1.0*totalTrj/bufTrj;
		constMedBuff=constMedBuff*1.5;
		constFurSetBuff=1.0*totalTrj/bufTrj;
	}
	
	/**
	 * Each pass finishes over every trajectory before the next starts, so createBuff, which
	 * receives the whole set, runs only after all edges are rebuilt.
	 */
	private void ComputeWeight(){
		if (totalTrj > set.size()) {
			totalTrj = set.size();
		}
		for (int i=0; i<set.size(); i++)
			((MyTrajectory)set.get(i)).clearEdge();
		for (int i=0; i<set.size(); i++)
			((MyTrajectory)set.get(i)).createEdge();
		for (int i=0; i<set.size(); i++)
			((MyTrajectory)set.get(i)).createBuff(set, bufTrj,constMedBuff,constFurSetBuff);

		for (int i=0; i<set.size(); i++)
			((MyTrajectory)set.get(i)).createWeight();
	}

	/**
	 * Returns the larger of findMinBuffer's start-to-finish result and, when maxperct is positive,
	 * the edge buffer at that percentile.
	 */
	public double findValidSeg(){
		ComputeWeight();
		
		HashSet beginSet = new HashSet();
		HashSet endSet = new HashSet();
		beginSet.add(start);
		endSet.add(finish);
		minbuffer=FindTresholdBuffer(beginSet, endSet, maxperct,false);
		validSegs=createSetValidSeg(minbuffer);
		Iterator jt;
		// Stamps every edge's gb with the chosen buffer; findPath repeats this with its final
		// value.
		for (Iterator xt = ((ArrayList)set).iterator(); xt.hasNext();) {
			MyTrajectory t = (MyTrajectory)xt.next();
			for (jt = t.edges.iterator(); jt.hasNext();) {
				MyEdge e = (MyEdge)jt.next();
				e.gb = minbuffer;
			}
		}
		
		perctbuffer=tmpperctbuffer;
		
		oriperctbuffer=perctbuffer;
		oriminbuffer=minbuffer;
		oriValidSegs=new HashSet();
		oriValidSegs.addAll(validSegs);
		return minbuffer;
	}
	/**
	 * Resets minbuffer, the percentiles and validSegs to the findValidSeg state, and rebuilds
	 * listfurset and table from start and finish alone.
	 */
	public MyTrajectory findPath() {
		
		nFSet=0;
		minbuffer=oriminbuffer;
		perctbuffer=oriperctbuffer;
		tmpperctbuffer=oriperctbuffer;
		validSegs.clear();
		validSegs.addAll(oriValidSegs);
		
		MyFurSet fStart = new MyFurSet(++nFSet,totalTrj,null);
		MyFurSet fFinish = new MyFurSet(++nFSet,totalTrj,null);
		
		listfurset=new ArrayList();
		table=new ArrayList();
		
		// With maxupper 1.5 and oriminbuffer 2.0, a new buffer must stay below 3.0.
		double oriboundbuffer=maxupper*oriminbuffer;
		
		STrjs.resetAllDisVal();
		if (validSegs == null) {
			return null;
		}
		
		fStart.add(start);
		fStart.createColumn();
		listfurset.add(fStart);
		
		fFinish.add(finish);
		fFinish.createColumn();
		listfurset.add(fFinish);
		
		// Adds table rows 0 and 1 to match fStart and fFinish at listfurset indices 0 and 1.
		addFLFurSet();
		STrjs.resetAllDisVal();
		start.distance.put(fStart,0.0);
		start.prevVertex.put(fStart,null);
		STrjs.setDisVal(fStart);
		dijkstra(null, fStart, fFinish);
		median = retrievepath(start,finish);
		
		if(median!=null) {
			TreeSet set3BfMT=createSet3BfMT(validSegs, median, minbuffer);
			// Each round takes the first far edge under pcomp4, gathers nearby vertices into a fur
			// set, and either discards those edges or tries the set in the chain.
			while(set3BfMT.size()>0) {
				MyEdge furEdge=(MyEdge)set3BfMT.first();
				MyFurSet newFurSet=createSet2BfFE(set3BfMT,furEdge,minbuffer);
				if(newFurSet.set.isEmpty()) {
					return median;
				} else {
					int lastpos=findFurSetPos(newFurSet);
					// -1 means several gaps tied with fewer than bufTrj matching trajectories, so
					// the set never enters the chain.
					if(lastpos==-1) {
						System.out.print("#");
						set3BfMT=substractSet(set3BfMT, newFurSet);
					} else {
						double newbuffer=checkBuffer(lastpos);
						// The buffer is raised only within the percentile cap, above the current
						// value and below oriboundbuffer; a lower result updates just the
						// percentile.
						if(maxperct<=0|| tmpperctbuffer<=maxperct) {
							if(newbuffer<Double.MAX_VALUE&&newbuffer>minbuffer) {
								if(maxupper<=0||newbuffer<oriboundbuffer) {
									minbuffer=newbuffer;
									perctbuffer=tmpperctbuffer;
									validSegs=createSetValidSeg(minbuffer);
								}
							} else {
								if(newbuffer<minbuffer) {
									perctbuffer=tmpperctbuffer;
								}
							}
						}
						// Reruns the searches through every fur set in chain order, so the route
						// must now pass the new set.
						bufferAlg(fStart);
						MyTrajectory result=retrievepath(start,finish);
						// A different route keeps the new fur set and recomputes far edges;
						// otherwise the set and its row are removed and its edges leave the
						// candidates.
						if(result!=null&&!result.sameTrj(median)) {
							System.out.print(";");
							median=result;
							/*
							 * Koreksi renew the effdist value
							 */
							set3BfMT=createSet3BfMT(validSegs, median, minbuffer);
							continue;
						}
						table.remove(lastpos);
						listfurset.remove(newFurSet);
						set3BfMT=substractSet(set3BfMT, newFurSet);
					}
				}
			}
		}
		// For example, a final 3.0 over an original 2.0 gives 1.5.
		finalupbound=minbuffer/oriminbuffer;
		
		Iterator jt;
		for (Iterator xt = ((ArrayList)set).iterator(); xt.hasNext();) {
			MyTrajectory t = (MyTrajectory)xt.next();
			for (jt = t.edges.iterator(); jt.hasNext();) {
				MyEdge e = (MyEdge)jt.next();
				e.gb = minbuffer;
			}
		}
		
		return median;
	}
	/**
	 * pos is at least 1 and the set was inserted before an existing one, so pos-1 and pos+1 both
	 * exist. The second search runs with cont true and keeps the labels the first left on curr, so
	 * the result covers prev through curr to next.
	 */
	private double checkBuffer(int pos) {
		HashSet prev=((MyFurSet)listfurset.get(pos-1)).set;
		HashSet curr=((MyFurSet)listfurset.get(pos)).set;
		HashSet next=((MyFurSet)listfurset.get(pos+1)).set;
		FindTresholdBuffer(prev,curr,0,false);
		double bufnext=FindTresholdBuffer(curr,next,0,true);
		return bufnext;
	}
	/**
	 * Passes the previous fur set so each stage starts from the distances the last stage left;
	 * fStart stays at index 0 because insertions use positions of at least 1.
	 */
	private void bufferAlg(MyFurSet fStart) {
		MyFurSet fprev, fnow ,fnext;
		fprev=null;
		fnow=fStart;
		fnext=null;
		for(int i=1;i<listfurset.size();i++) {
			fnext=(MyFurSet)listfurset.get(i);
			STrjs.setDisVal(fnow);
			dijkstra(fprev,fnow,fnext);
			fprev=fnow;
			fnow=fnext;
		}
	}
	/**
	 * The flag is rewritten on every edge, including those left out of the returned set.
	 */
	private HashSet createSetValidSeg(double buffer) {
		HashSet segments=new HashSet();
		Iterator it,jt;
		for (it=STrjs.set.iterator();it.hasNext();) {
			MyTrajectory traj = (MyTrajectory)it.next();
			for (jt=traj.edges.iterator();jt.hasNext();) {
				MyEdge edge = (MyEdge)jt.next();
				if(edge.getBuffer()<=buffer) {
					segments.add(edge);
					edge.setValid(true);
				} else {
					edge.setValid(false);
				}
			
			}
		}
		return segments;
	}
	/**
	 * Modifies set3B in place through its iterator and returns that same set.
	 */
	private TreeSet substractSet(TreeSet set3B, MyFurSet furSet) {
		Iterator it=set3B.iterator();
		MyEdge e;
		while(it.hasNext()) {
			e=(MyEdge)it.next();
			if(furSet.contains(e.getV1())) {
				it.remove();
			} else if(furSet.contains(e.getV2())) {
				it.remove();
			}
		}
		return set3B;
	}
	/**
	 * With factor 3.75 and buffer 2.0, an edge 8 away is kept and one 7 away is not. The TreeSet
	 * drops any edge that pcomp4 ranks equal to one already present.
	 */
	private TreeSet createSet3BfMT(HashSet validSeg, MyTrajectory median, double buffer) {
		TreeSet result=new TreeSet(new pcomp4());
		Iterator jt;
		for (Iterator xt = ((ArrayList)set).iterator(); xt.hasNext();) {
			MyTrajectory t = (MyTrajectory)xt.next();
			for (jt = t.edges.iterator(); jt.hasNext();) {
				MyEdge e = (MyEdge)jt.next();
				if(validSeg.contains(e)) {
					double tmpdist=median.shortestDistToEdge(e);
					e.setDisttomed(tmpdist);
					if(tmpdist>constMedBuff*buffer) {
						result.add(e);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Every candidate edge updates closeID and closeDist for the trajectories listing its
	 * endpoints, even when an endpoint is too far to join. Because the test is strict, the first
	 * index listed wins ties. With factor 2.5 and buffer 2.0, endpoints join within 5.0.
	 */
	private MyFurSet createSet2BfFE(TreeSet set3BfMT, MyEdge furEdge, double buffer) {
		if(furEdge==null)
			return null;
		
		MyFurSet newFS=new MyFurSet(++nFSet,totalTrj,furEdge);
		Iterator jt,kt;
		for(Iterator it=set3BfMT.iterator();it.hasNext();) {
			MyEdge e = (MyEdge)it.next();
			MyVertex v1 = e.getV1();
			MyVertex v2 = e.getV2();
			double distV1 = furEdge.ptSegDist(v1);
			double distV2 = furEdge.ptSegDist(v2);
			for(kt=v1.vertexnum.keySet().iterator();kt.hasNext();) {
				Integer key = (Integer)kt.next();
				for (jt = ((ArrayList)v1.vertexnum.get(key)).iterator(); jt.hasNext();) {
					Integer values = (Integer)jt.next();
					if(distV1 < (Double) newFS.closeDist.get(key)) {
						newFS.closeID.set(key, values);
						newFS.closeDist.set(key, distV1);
					}
				}
			}
			for(kt=v2.vertexnum.keySet().iterator();kt.hasNext();) {
				Integer key = (Integer)kt.next();
				for (jt = ((ArrayList)v2.vertexnum.get(key)).iterator(); jt.hasNext();) {
					Integer values = (Integer)jt.next();
					if(distV2 < (Double) newFS.closeDist.get(key)) {
						newFS.closeID.set(key, values);
						newFS.closeDist.set(key, distV2);
					}
				}
			}
			if(distV1<=constFurSetBuff*buffer) {
				newFS.add(v1);
			}
			if(distV2<=constFurSetBuff*buffer) {
				newFS.add(v2);
			}
		}
		newFS.createColumn();
		return newFS;
	}
	
	/**
	 * Source vertices start at 0, or at their distance and predecessor from prev, so chained
	 * stages add up. STrjs.setDisVal(source) must run first, as both callers do, because
	 * reachable.get(source) is unboxed.
	 */
	private void dijkstra(MyFurSet prev, MyFurSet source, MyFurSet target) {
		PriorityQueue Q=new PriorityQueue(1,new pcomp1());
		HashSet end=new HashSet();
		MyVertex v;
		Iterator it=source.set.iterator();
		while(it.hasNext()) {
			v=(MyVertex)it.next();
			double tmpdist=0;
			MyVertex prevVertex=null;
			if(prev!=null) {
				tmpdist=v.getDistFromFurSet(prev);
				prevVertex=v.getPrevVFromFurSet(prev);
			}
			v.distance.put(source,new Double(tmpdist));
			v.prevVertex.put(source,prevVertex);
			Q.add(v);
		}
		it=target.set.iterator();
		while(it.hasNext()) {
			v=(MyVertex)it.next();
			end.add(v);
		}
		int i=0;
		do {
			i++;
			MyVertex vmin=(MyVertex)Q.poll();
			if(vmin==null) {
				end.clear();
				break;
			} else {
				// Marks vmin settled for this source, so it is never requeued.
				vmin.reachable.put(source, Boolean.FALSE);
			}
			
			end.remove(vmin);
			if(end.isEmpty())
				break;
			vmin.updateAllNextVertex(source,weightchoice);
			for(Iterator jt=vmin.next.iterator();jt.hasNext();) {
				MyVertex vnext=(MyVertex)jt.next();
				if(vnext==null)
					continue;
				if(vmin.vertexedge!=null&&((MyEdge)vmin.vertexedge.get(vnext)).isValid()&&(Boolean)vnext.reachable.get(source)) {
					// PriorityQueue does not reorder an element whose key changed, so removing and
					// re-adding puts the vertex at its current place; this also queues it the
					// first time.
					Q.remove(vnext);
					Q.add(vnext);
				}
			}
		} while(!end.isEmpty());
	}
	
	/**
	 * Returns the smallest maxbuffer among the end vertices polled, or Double.MAX_VALUE if the
	 * queue empties first. With cont, begin vertices keep labels from a prior search.
	 */
	private double findMinBuffer(HashSet beginSet, HashSet endSet, boolean cont) {
		PriorityQueue Q=new PriorityQueue(1,new pcomp5());
		HashSet visited=new HashSet();
		HashSet begin=new HashSet();
		HashSet end=new HashSet();
		Iterator it=beginSet.iterator();
		while(it.hasNext()) {
			begin.add(it.next());
		}
		it=endSet.iterator();
		while(it.hasNext()) {
			end.add(it.next());
		}
		double minbuff=Double.MAX_VALUE;
		it=begin.iterator();
		while(it.hasNext()) {
			MyVertex v=(MyVertex)it.next();
			if(!cont)
				v.maxbuffer=0;
			Q.add(v);
		}
		do {
			MyVertex vmin=(MyVertex)Q.poll();
			if(vmin==null) {
				end.clear();
				break;
			}
			visited.add(vmin);
			if(end.contains(vmin)&&minbuff>vmin.maxbuffer)
				minbuff=vmin.maxbuffer;
			end.remove(vmin);
			if(end.isEmpty())
				break;
			vmin.updateAllNextVertex2();
			for(Iterator jt=vmin.next.iterator();jt.hasNext();) {
				MyVertex vnext=(MyVertex)jt.next();
				if(vnext==null) 
					continue;
				if(!visited.contains(vnext)) {
					Q.remove(vnext);
					Q.add(vnext);
				}
			}
		} while(!end.isEmpty());
		return minbuff;
	}

	/**
	 * Before searching, every edge endpoint's maxbuffer becomes Double.MAX_VALUE, except begin
	 * vertices when cont is true. With 200 edges and perctValid 25, respect is the sorted value at
	 * index 49.
	 */
	private double FindTresholdBuffer(HashSet beginSet, HashSet endSet, double perctValid, boolean cont) {
		Iterator it,jt;
		ArrayList result=new ArrayList();
		for(it=STrjs.set.iterator();it.hasNext();) {
			MyTrajectory traj=(MyTrajectory)it.next();
			for(jt=traj.edges.iterator();jt.hasNext();) {
				MyEdge edge=(MyEdge)jt.next();
				result.add(new Double(edge.getBuffer()));
				if(!cont||cont&&!beginSet.contains(edge.getV1()))
					edge.getV1().maxbuffer=Double.MAX_VALUE;
				if(cont&&cont&&beginSet.contains(edge.getV2()))
					continue;
				else
					edge.getV2().maxbuffer=Double.MAX_VALUE;
			}
		}
		Collections.sort(result);
		double respect=0;
		if(perctValid > 100)
			perctValid=100;
		if(perctValid>0)
			respect=((Double)result.get((int)(result.size()*(perctValid/100))-1)).doubleValue();
		double resbuf=findMinBuffer(beginSet,endSet,cont);
		// Sorted buffers 1,2,2,5 with resbuf 2 give lastIndexOf 2, so 2*100/4 = 50. This branch
		// overwrites tmpperctbuffer; the other only raises it.
		if(respect>resbuf) {
			int mid=result.lastIndexOf(resbuf);
			tmpperctbuffer=mid*100.0/result.size();
			return respect;
		} else {
			int mid=result.lastIndexOf(resbuf);
			double temp=mid*100.0/result.size();
			if(temp>tmpperctbuffer)
				tmpperctbuffer=temp;
			return resbuf;
		}
	}

	private boolean findAnyPath(HashSet begin, HashSet end,double max) {
		boolean found=false;
		LinkedList LL=new LinkedList();
		HashSet AlrdSet=new HashSet();
		HashSet LLSet=new HashSet();
		MyVertex now;
		Iterator jt;
		MyFurSet FStart=new MyFurSet(1,STrjs.maxsize,null);
		for(Iterator it=begin.iterator();it.hasNext();) {
			MyVertex v=(MyVertex)it.next();
			FStart.add(v);
		}
		STrjs.resetAllDisVal();
		STrjs.setDisVal(FStart);
		for(Iterator it=begin.iterator();it.hasNext();) {
			MyVertex v=(MyVertex)it.next();
			LL.addLast(v);
		}
		now=(MyVertex)LL.removeFirst();
		while(!LL.isEmpty()&&!found) {
			AlrdSet.add(now);
			LLSet.remove(now);
			now.reachable.put(FStart,Boolean.FALSE);
			if(end.contains(now)) {
				found=true;
				break;
			}
			for(jt=now.nextedge.iterator();jt.hasNext();) {
				MyEdge e=(MyEdge)jt.next();
				if(e.getBuffer()<=max&&((Boolean)e.getV2().reachable.get(FStart)).booleanValue()&&!AlrdSet.contains(e.getV2())&&!LLSet.contains(e.getV2())) {
					LL.addLast(e.getV2());
					LLSet.add(e.getV2());
				}
			}
		}
		return found;
	}

	/**
	 * Starts under the second-last fur set, the last one used as a search source. The key steps
	 * back when now belongs to the current set or has no predecessor there; running past index 0
	 * or reaching a null predecessor returns null.
	 */
	private MyTrajectory retrievepath(MyVertex begin, MyVertex end) {
		MyTrajectory result;
		ArrayList temp=new ArrayList();
		MyVertex now=end;
		int lastidset=listfurset.size()-2;
		MyFurSet prev=(MyFurSet)listfurset.get(lastidset);
		shortest=((Double)end.distance.get(listfurset.get(lastidset))).doubleValue();
		do {
			// Matched by position like the set members, so a trajectory point lying on the start
			// vertex also ends the walk.
			if(now.equals(begin)) {
				temp.add(0,now);
				result=new MyTrajectory(new MyVertex((Point2D.Double)temp.get(0)));
				for(int i=1;i<temp.size();i++) {
					result.addVertex(new MyVertex((Point2D.Double)temp.get(i)));
				}
				return result;
			} else {
				temp.add(0,now);
			}
			if(prev.set.contains(now)||now.prevVertex.get(prev)==null) {
				if(--lastidset<0) {
					System.out.print("$");
					return null;
				}
				prev=(MyFurSet)listfurset.get(lastidset);
			}
			now=(MyVertex)(now.prevVertex.get(prev));
		} while(now!=null);
		shortest=-1;
		return null;
	}
	/**
	 * Row 1 holds the first index listed for each trajectory's last vertex; IDs not filled keep
	 * Integer.MAX_VALUE.
	 */
	private void addFLFurSet() {
		ArrayList first=new ArrayList();
		ArrayList last=new ArrayList();
		for(int i=0;i<totalTrj;i++) {
			first.add(new Integer(0));
			last.add(new Integer(Integer.MAX_VALUE)); 
		}
		for(int i=0;i<totalTrj;i++) {
			MyTrajectory t=(MyTrajectory)STrjs.set.get(i);
			last.set(t.getID(),((ArrayList)t.getLastVertex().vertexnum.get(t.getID())).get(0));
		}
		table.add(first);
		table.add(last);
	}
	/**
	 * Tries each gap from 1 to size-1 and keeps the gaps where most trajectories have a point of
	 * newfs between neighbouring rows. On an accepted tie, the +i offsets earlier insertions: gaps
	 * 1 and 2 in [S,A,F] give [S,N,A,N,F].
	 */
	private int findFurSetPos(MyFurSet newfs) {
		ArrayList place=new ArrayList();
		int pos=1;
		int same=0;
		int max=countCorrectPos(pos, newfs);
		place.add(new Integer(1));
		for(int i=2;i<listfurset.size();i++) {
			int tmp=countCorrectPos(i, newfs);
			if(max==tmp) {
				same++;
				place.add(new Integer(i));
			}
			if(max<tmp) {
				max=tmp;
				pos=i;	
				same=0;
				place.clear();
				place.add(new Integer(i));
			}
		}
		if(same>0&&max>=bufTrj&&!place.isEmpty()) {
			System.out.print("$");
			for(int i=0;i<place.size();i++) {
				insertFurSet(((Integer)place.get(i)).intValue()+i,newfs);
			}
			return ((Integer)place.get(0)).intValue();
		} else if(same>0) {
			return -1;
		}
		insertFurSet(pos,newfs);
		return pos;
	}
	
	/**
	 * Keeps the closest point per trajectory only when it lies between the nearest non -1 entries
	 * around pos. The row and the set go in at the same index, so table and listfurset stay
	 * aligned.
	 */
	private void insertFurSet(int pos, MyFurSet newfs) {
		ArrayList tmp=new ArrayList();
		for(int i=0;i<totalTrj;i++) {
			tmp.add(new Integer(-1));
		}
		for(int i=0;i<totalTrj;i++) {
			int idx=((MyTrajectory)set.get(i)).getID();
			int prev=pos-1, next=pos; 
			while(((Integer)((ArrayList)table.get(prev)).get(idx)).intValue()==-1) {
				prev--;
			}
			while(((Integer)((ArrayList)table.get(next)).get(idx)).intValue()==-1) {
				next++;
			}
			int prevvalue=((Integer)((ArrayList)table.get(prev)).get(idx)).intValue();
			int nextvalue=((Integer)((ArrayList)table.get(next)).get(idx)).intValue();
			double dist=Double.MAX_VALUE;
			if(((ArrayList)newfs.ordered.get(idx)).size()>0) {
				Integer n=(Integer)newfs.closeID.get(idx);
				if(n.intValue()>=prevvalue&&n.intValue()<=nextvalue) {
					tmp.set(idx,n);
				}
			}
		}
		table.add(pos,tmp);
		listfurset.add(pos, newfs);
	}

	/**
	 * Skips -1 rows in both directions to find the bounding indices, then counts a trajectory once
	 * if any ordered index of newfs falls within them, inclusive. Row 0 holds only zeros, which
	 * stops the backward walk.
	 */
	private int countCorrectPos(int pos, MyFurSet newfs) {
		int res=0;
		for(int i=0;i<totalTrj;i++) {
			int idx=((MyTrajectory)set.get(i)).getID();
			int prev=pos-1, next=pos; 
			while(((Integer)((ArrayList)table.get(prev)).get(idx)).intValue()==-1) {
				prev--;
			}
			while(((Integer)((ArrayList)table.get(next)).get(idx)).intValue()==-1) {
				next++;
			}
			int prevvalue=((Integer)((ArrayList)table.get(prev)).get(idx)).intValue();
			int nextvalue=((Integer)((ArrayList)table.get(next)).get(idx)).intValue();
			int locres=0;
			for(Iterator xt=((ArrayList)newfs.ordered.get(idx)).iterator();xt.hasNext();) {
				Integer n=(Integer)xt.next();
				if(n.intValue()>=prevvalue&&n.intValue()<=nextvalue) {
					locres++;
				}
			}
			if(locres>0) {
				res++;
			}
		}
		return res;
	}
	public double getPerctbuffer() {
		return perctbuffer;
	}

	public double getFinalupbound() {
		return finalupbound;
	}

	public void setMaxperct(double maxperct) {
		this.maxperct = maxperct;
	}
	public void setMaxupper(double maxupper) {
		this.maxupper = maxupper;
	}
}
