package com.dallatix.tsp.games.memory.models;

/**
 * A memory card's picture: id is the content row's _id, nome the image file under CMS_Data/Data.
 */
public class Immagine {
    public int id;
    public String nome;
}
