/*
 * Holds two non-final public static strings, for a selected image and a difficulty.
 */
package com.dallatix.tsp.games.puzzle.utilities;

public class PuzzleIntentString {
    public static String intent_puzzle_imageselected = "IMAGE_SELECTED";
    public static String intent_puzzle_difficult = "DIFFICULT";
}
