package com.veldavia.turkishcheckers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builds boards from diagrams and writes moves as short text for the tests. */
final class Positions
{
    private Positions()
    {
    }

    /** One string a row, row 0 first: w/W white man/king, b/B black man/king, anything else empty. */
    static Board board(String... rows)
    {
        int[][] squares = new int[rows.length][rows.length];
        for (int r = 0; r < rows.length; ++r)
        {
            for (int c = 0; c < rows.length; ++c)
            {
                squares[r][c] = switch (rows[r].charAt(c))
                {
                    case 'w' -> 5;
                    case 'W' -> 9;
                    case 'b' -> 6;
                    case 'B' -> 10;
                    default -> 0;
                };
            }
        }
        return new Board(squares);
    }

    /** Sorted "src-dst" or "srcxdst", with "K" after a promoting move. */
    static List<String> moves(List<Move> moves)
    {
        List<String> text = new ArrayList<String>();
        for (Move move : moves)
        {
            text.add(move.src + (move.captured == null ? "-" : "x") + move.dst + (move.transformation ? "K" : ""));
        }
        Collections.sort(text);
        return text;
    }

    /** The playing squares a capture jumps, in order, as "row,col". */
    static List<String> captured(Move move)
    {
        List<String> text = new ArrayList<String>();
        for (Field field : move.captured)
        {
            text.add((field.y - 2) + "," + (field.x - 2));
        }
        return text;
    }
}
