package com.dallatix.tsp.games.puzzle.model;

/**
 * A puzzle picture: id is the content row's _id, pathImage the image file under CMS_Data/Data.
 */
public class Puzzle {
    public int id;
    public String pathImage;
    public String title;
    public String description;
}
