/*
 * Holds one progress segment: its share as a percentage and its color.
 */
package body.workout.homenfit.fitness.ada;

public class ProgressItem {
    public float progressItemPercentage;
    public int color;
}
