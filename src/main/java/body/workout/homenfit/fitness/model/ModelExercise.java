/*
 * Plain holder for one exercise's catalogue fields, filled by getExerciseData.
 */
package body.workout.homenfit.fitness.model;

public class ModelExercise {
    public String id, name, description, image, easy, medium, difficulty;
}
