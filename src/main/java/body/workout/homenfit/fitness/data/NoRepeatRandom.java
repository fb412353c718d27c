/*
 * Returns the integers of an inclusive range in random order without repeats: each call swaps a
 * randomly chosen unused value to the end of the unused part and shrinks it, returning -1 once all
 * are used.
 */
package body.workout.homenfit.fitness.data;

public class NoRepeatRandom {
    private int[] number;
    private int size;
    private int N;

    public NoRepeatRandom(int min, int max) {
        // For min 3 and max 5, N is 3 and the array starts as 3, 4, 5.
        N = max - min + 1;
        number = new int[N];
        int i = min;
        for (int j = 0; j < N; j++, i++)
            number[j] = i;
        size = N;
    }

    public int GetRandom() {
        if (size <= 0)
            return -1;
        int pos = (int)(size * Math.random());
        int x = number[pos];
        number[pos] = number[size - 1];
        number[size - 1] = x;
        size--;
        return x;
    }
}
