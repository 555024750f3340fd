package app.sprite;

/**
 * Tables read from flyer.bin by LoadingScreen. paths holds the emitter rows {id, interval,
 * count, counter}; moves the shot rows; offsets the dx,dy pairs of each route step; points the
 * route rows {offsets index, repeats, code}.
 */
public final class ActionData {
    public static short[][][] paths;
    public static short[][][] moves;
    public static short[][][] spawns;
    public static short[][] offsets;
    public static short[][][] points;
}
