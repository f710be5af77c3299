/*
 * Keeps a score as the larger of a base and a peak value plus three bonuses. The bonuses build up
 * through the addTo methods, while the base and peak are replaced by their setters.
 */
package app.score;

public final class ScoreTally {
    private long baseValue;
    private long peakValue;
    private long firstBonus;
    private long secondBonus;
    private long thirdBonus;

    public final long getThirdBonus() {
        return this.thirdBonus;
    }

    public final void addToThirdBonus(long amount) {
        this.thirdBonus += amount;
    }

    public final long getSecondBonus() {
        return this.secondBonus;
    }

    public final void addToSecondBonus(long amount) {
        this.secondBonus += amount;
    }

    public final long getFirstBonus() {
        return this.firstBonus;
    }

    public final void addToFirstBonus(long amount) {
        this.firstBonus += amount;
    }

    public final void setBaseValue(long value) {
        this.baseValue = value;
    }

    /**
     * For example, base 120, peak 90 and bonuses 5, 10 and 0 give 120 + 15 = 135. Long overflow
     * wraps silently.
     */
    public final long getTotal() {
        return Math.max(this.baseValue, this.peakValue) + this.firstBonus + this.secondBonus + this.thirdBonus;
    }

    public final void setPeakValue(long peak) {
        this.peakValue = peak;
    }

    /**
     * Zeroes all five fields, so getTotal returns 0 until new values arrive.
     */
    public final void reset() {
        this.firstBonus = 0L;
        this.secondBonus = 0L;
        this.thirdBonus = 0L;
        this.peakValue = 0;
        this.baseValue = 0;
    }
}
