/*
 * Shifts a wrapped clock forward by an offset that only grows, so now and min return the wrapped
 * clock's value plus the offset. speedUp adds to the offset and wakes threads waiting on the
 * wrapped clock's monitor. Every read or write of the offset holds that monitor.
 */
package de.pritatia.ifi.pms.cep.tsa.time;

//TODO 1) Allow for negative values.
public class FastClock
	extends Clock{

	public final Clock clock;

	long speedUpOffset = 0;

	public FastClock(Clock clock){
		this.clock = clock;
	}


	@Override
	public long now(){
		synchronized(clock){
			return speedUpOffset + clock.now();
		}
	}
	
	@Override
	public long min(){
		synchronized(clock){
			return speedUpOffset + clock.min();
		}
	}

	public void speedUp(long milliseconds){
		if(milliseconds >= 0){
			synchronized(clock){
				speedUpOffset += milliseconds;
				clock.notifyAll();
			}
		}
		else throw new IllegalArgumentException();
	}
	
	@Override
	public long waitTime(long milliseconds){
		synchronized(clock){
			return clock.waitTime(milliseconds - speedUpOffset);
		}
	}

	@Override
	public synchronized void waitUntil(long milliseconds){
		synchronized(clock){
			// Subtracting the offset maps the target to wrapped-clock time: with a target of 1000
			// and an offset of 300, it waits until the wrapped clock reaches 700.
			long t = clock.waitTime(milliseconds - speedUpOffset);
			while(t > 0){
				try{ clock.wait(t); }
				catch(InterruptedException e){}
				t = clock.waitTime(milliseconds - speedUpOffset);
			}
		}
	}
	
	
	@Override
	public Clock clone(){
		return new FastClock(clock.clone());
	}
}
