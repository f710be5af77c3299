/*
 * An abstract entry holding a timestamp, which is 0 until set. clone makes the Object copy public
 * and throws unless the runtime class implements Cloneable.
 */
package app.task;

public abstract class TimedEntry implements Timestamped {
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
