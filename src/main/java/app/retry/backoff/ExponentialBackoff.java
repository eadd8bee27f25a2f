/*
 * Computes retry delays that grow by a fixed multiplier on each call, with optional random jitter
 * and an upper cap. Each nextDelay call advances the attempt counter, and reset brings the
 * sequence back to the initial delay.
 */
package app.retry.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ExponentialBackoff {
	
	public long initialDelay = 100;
	
	public long maxDelay = 10 * 1000;
	
	public int multiplier = 2;
	
	public double jitter;
	
	public int attempts;
	/**
	 * Computes initialDelay times multiplier to the power attempts in BigInteger, so large powers
	 * cannot overflow before the cap applies. With the defaults, attempts 0, 1 and 2 give 100, 200
	 * and 400, and attempt 7 gives 12800, which is capped to 10000. Jitter is a random fraction of
	 * jitter times delay; an even first decimal digit of the random value subtracts it and an odd
	 * one adds it.
	 */
	public long nextDelay() {
		BigInteger delay = BigInteger.valueOf(this.initialDelay)
				.multiply(BigInteger.valueOf(this.multiplier).pow(this.attempts++));
		if (this.jitter != 0) {
			double randomValue = Math.random();
			BigInteger jitter = BigDecimal.valueOf(randomValue)
					.multiply(BigDecimal.valueOf(this.jitter)).multiply(new BigDecimal(delay)).toBigInteger();
			if ((((int) Math.floor(randomValue * 10)) & 1) == 0) {
				delay = delay.subtract(jitter);
			}
			else {
				delay = delay.add(jitter);
			}
		}
		// Capping with min before longValue keeps the result at most maxDelay, so the conversion
		// to long cannot overflow.
		return delay.min(BigInteger.valueOf(this.maxDelay)).longValue();
	}
	
	public int getAttempts() {
		return this.attempts;
	}
	
	public void reset() {
		this.attempts = 0;
	}
	
	public ExponentialBackoff setInitialDelay(long initialDelay) {
		this.initialDelay = initialDelay;
		return this;
	}
	
	public ExponentialBackoff setMaxDelay(long maxDelay) {
		this.maxDelay = maxDelay;
		return this;
	}
	
	public ExponentialBackoff setMultiplier(int multiplier) {
		this.multiplier = multiplier;
		return this;
	}
	
	public ExponentialBackoff setJitter(double jitter) {
		this.jitter = jitter;
		return this;
	}
}
