/*
 * The tracer in this code emits only N, E, S and W, never the diagonals.
 */
package connect.the.dot.library;

/**
 * A one-pixel step along a traced outline, in screen coordinates: N is y-1 and E is x+1.
 */
public enum Direction {
	N, NE, E, SE, S, SW, W, NW
}
