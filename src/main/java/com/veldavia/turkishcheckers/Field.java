package com.veldavia.turkishcheckers;

/**
 * A cell of the bordered grid: x is the grid column, y the grid row. figure holds the cell's value,
 * enable tells whether the piece still takes part, numInList is its index in its side's list.
 */
public class Field
{
    public byte x;
    public byte y;
    public byte figure;
    public boolean enable;
    public int numInList;
}
