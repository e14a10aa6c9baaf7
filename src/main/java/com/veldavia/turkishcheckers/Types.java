package com.veldavia.turkishcheckers;

import java.util.LinkedList;

/**
 * Helpers for moves. An empty move stands for the start of a capture sequence: it has no source,
 * no destination and no captures.
 */
public final class Types
{
    private Types()
    {
    }

    public static Move getEmptyMove()
    {
        Move move = new Move();
        move.src = -1;
        move.dst = -1;
        return move;
    }

    public static boolean moveIsEmpty(Move move)
    {
        return move.src == -1 && move.dst == -1 && move.captured == null;
    }

    public static boolean moveIsCapture(Move move)
    {
        return move.captured != null && !move.captured.isEmpty();
    }

    /**
     * Copies the move with lists of its own, so the generators may go on changing the original.
     */
    public static Move copyMove(Move move)
    {
        Move copy = new Move();
        copy.src = move.src;
        copy.dst = move.dst;
        copy.transformation = move.transformation;
        copy.initFigure = move.initFigure;
        copy.finalFigure = move.finalFigure;
        copy.captured = move.captured == null ? null : new LinkedList<Field>(move.captured);
        copy.fields = move.fields == null ? null : new LinkedList<Byte>(move.fields);
        return copy;
    }
}
