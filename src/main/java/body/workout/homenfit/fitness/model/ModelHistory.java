/*
 * Plain holder for one history row: an exercise id and its date.
 */
package body.workout.homenfit.fitness.model;

public class ModelHistory {
    public int id;
    public String date, exercise_id;
}
