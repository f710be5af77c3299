/*
 * A shared level-1 tier named "LateTier_1" with GameTier arguments 5 and 10. submit passes entries
 * unchanged to GameTier.
 */
package app.task;

public class LateTier extends GameTier {
    private static final LateTier instance = new LateTier(1);
    private int level;

    public LateTier(int level) {
        super(LateTier.class.getSimpleName() + "_" + level, 5, 10);
        this.level = level;
    }

    public static LateTier getInstance() {
        return instance;
    }

    @Override
    public void submit(TimedEntry entry) {
        super.submit(entry);
    }
}
