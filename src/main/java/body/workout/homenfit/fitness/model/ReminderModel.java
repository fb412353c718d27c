/*
 * Plain holder for one reminder row; ison holds "1" or "0".
 */
package body.workout.homenfit.fitness.model;

public class ReminderModel {
    public int id;
    public String time, repeat, ison;
}
