/*
 * A shared level-1 tier named "EarlyTier_1" that passes 5 and 10 to GameTier. The public
 * constructor also allows other levels, and submit only delegates.
 */
package app.task;

public class EarlyTier extends GameTier {
    private static final EarlyTier instance = new EarlyTier(1);
    private int level;

    public EarlyTier(int level) {
        super(EarlyTier.class.getSimpleName() + "_" + level, 5, 10);
        this.level = level;
    }

    public static EarlyTier getInstance() {
        return instance;
    }

    @Override
    public void submit(TimedEntry entry) {
        super.submit(entry);
    }
}
