package de.pritatia.ifi.pms.cep.tsa.time;

public class ConstantClock
	extends Clock{

	protected final long value;

	public ConstantClock(){
		this(System.currentTimeMillis());
	}

	public ConstantClock(Clock clock){
		this(clock.now());
	}

	public ConstantClock(long value){
		// Values must be at least Long.MIN_VALUE+2, so min() = value-1 stays above Long.MIN_VALUE.
		if(value > Long.MIN_VALUE+1) this.value = value;
		else throw new IllegalArgumentException("Value is too small.");
	}


	@Override
	public synchronized long now(){
		return value;
	}
	
	@Override
	public synchronized long min(){
		return value-1;
	}
	
	@Override
	public synchronized long waitTime(long milliseconds){
		// Zero once the target time is reached; otherwise a large finite wait, since the time
		// never advances.
		return milliseconds <= value ? 0 : Long.MAX_VALUE/2;
	}

	@Override
	public synchronized void waitUntil(long milliseconds){
		// A constant clock never reaches a later time, so this waits until interrupted.
		if(milliseconds > value)
			while(true)
				try{ wait(Long.MAX_VALUE/2);	//Some method invocations on "Long.MAX_VALUE"-values change the sign or produce overflow.
				}
				catch(InterruptedException e){
					Thread.currentThread().interrupt();
					return;
				}
	}
	
	
	@Override
	public Clock clone(){
		return this;
	}
}
