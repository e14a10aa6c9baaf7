package com.veldavia.turkishcheckers;

import java.util.ArrayList;
import java.util.List;

/**
 * A position. The grid has a two-cell border on every side, so grid row r, column c is playing
 * square (r-2, c-2). A cell holds 0 or colour|type: colour 1 white, 2 black; type 4 man, 8 king.
 * White moves toward row 0, black toward the last row.
 */
public class Board
{
    /** Non-zero, so king slides stop there, and without a colour bit, so it is never a piece. */
    private static final int BORDER = 16;

    private final int[][] position;
    private final List<Field> whiteFigures = new ArrayList<Field>();
    private final List<Field> blackFigures = new ArrayList<Field>();
    private final byte boardSize;

    /**
     * @param squares squares[row][col] of a square board, each 0 or a cell value as above
     */
    public Board(int[][] squares)
    {
        int size = squares.length;
        boardSize = (byte) (size - 1);
        position = new int[size + 4][size + 4];
        for (int r = 0; r < size + 4; ++r)
        {
            for (int c = 0; c < size + 4; ++c)
            {
                boolean inside = r >= 2 && r < size + 2 && c >= 2 && c < size + 2;
                position[r][c] = inside ? squares[r - 2][c - 2] : BORDER;
                if (inside && (position[r][c] & 3) != 0)
                {
                    List<Field> figures = (position[r][c] & 1) != 0 ? whiteFigures : blackFigures;
                    Field field = new Field();
                    field.x = (byte) c;
                    field.y = (byte) r;
                    field.figure = (byte) position[r][c];
                    field.enable = true;
                    field.numInList = figures.size();
                    figures.add(field);
                }
            }
        }
    }

    /** The bordered grid; the generators read it and restore what they change. */
    public int[][] getPosition()
    {
        return position;
    }

    public List<Field> getWhiteFigures()
    {
        return whiteFigures;
    }

    public List<Field> getBlackFigures()
    {
        return blackFigures;
    }

    /** Squares per side less one: 7 on an 8x8 board. */
    public byte getBoardSize()
    {
        return boardSize;
    }
}
