package com.veldavia.turkishcheckers;

import java.util.List;

/**
 * One move. src and dst are playing-square indexes, row*size+column (read them as
 * {@code src & 0xFF} on boards larger than 11x11). A promoting move has transformation set and
 * turns initFigure into finalFigure. A capture lists the jumped cells in captured and the landing
 * square of each jump in fields; a quiet move has both null.
 */
public class Move
{
    public byte src;
    public byte dst;
    public boolean transformation;
    public byte initFigure;
    public byte finalFigure;
    public List<Field> captured;
    public List<Byte> fields;
}
