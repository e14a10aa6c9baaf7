/*
 * Generates the legal moves for one side in a diagonal checkers variant. The board is a grid with
 * a two-cell border, and a cell at (row, column) maps to square index 8*(row-2)+(column-2).
 * generate walks the side's enabled pieces and sends kings to queenMoves and men to mensCaptures,
 * then to single forward steps, with every piece filling the same two lists. Both capture searches
 * recurse one jump at a time, edit the shared grid for the duration of each recursion and restore
 * it afterwards, and store only finished sequences. If any capture exists, generate returns the
 * longest captures, preferring those that take the most kings; otherwise it returns the quiet
 * moves.
 */
package com.veldavia.turkishcheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpanishCheckersGenerator extends Generator
{
    // Column and row steps of the diagonals. Index 0 is white's forward row step.
    private static final byte[] DX_DIRECTION = {-1, 1};
    private static final byte[] DY_DIRECTION = {-1, 1};

    public SpanishCheckersGenerator()
    {
        notationType = NotationType.Checkers;
    }

    /**
     * Side 1 is white and moves toward row 2; any other side is black and moves toward row 9.
     * captures and quietMoves are shared by all pieces, so once one piece has a capture, later
     * kings search captures only and later men skip their steps.
     */
    @Override
    public List<Move> generate(Board board, int whoseTurn)
    {
        List<Move> quietMoves = new ArrayList<Move>();
        List<Move> captures = new ArrayList<Move>();
        // currMove is reused for every piece's quiet moves: stored moves are copies, and src,
        // transformation, captured and fields are reset for each piece before use.
        Move currMove = Types.getEmptyMove();
        // side2 holds the opponent's colour bits, which the capture tests match with (cell & side2)
        // == side2.
        byte side2 = 0;
        if (whoseTurn == 1)
        {
            side2 = 2;
        }
        else
        {
            side2 = 1;
        }
        // The capture searches edit this grid in place but restore every cell before returning, so
        // the king counting at the end still sees the original pieces.
        int[][] grid = board.getPosition();
        List<Field> sideFigures = board.getBlackFigures();
        boolean white = false;
        if (whoseTurn == 1)
        {
            white = true;
            sideFigures = board.getWhiteFigures();
        }
        // A side with no pieces gets an empty list straight away.
        if (sideFigures.size() == 0)
        {
            return new LinkedList<Move>();
        }
        for (byte i = 0; i < sideFigures.size(); ++i)
        {
            if (!sideFigures.get(i).enable)
            {
                continue;
            }
            byte moveFromRow = sideFigures.get(i).y;
            byte moveFromColumn = sideFigures.get(i).x;
            // Example: a piece in grid row 3, column 4 gets src 8*1+2 = 10.
            currMove.src = (byte)(8 * (moveFromRow - 2) + (moveFromColumn - 2));
            currMove.transformation = false;
            currMove.captured = null;
            currMove.fields = null;
            // Bit 8 marks a king. Kings get a fresh empty prevMove so queenMoves treats this cell
            // as the start of a new move.
            if ((grid[moveFromRow][moveFromColumn] & 8) == 8)
            {
                queenMoves(moveFromColumn, moveFromRow, grid, side2, captures, quietMoves, Types.getEmptyMove());
                continue;
            }
            // A cell without the man bit 4 (and not a king) produces no moves.
            if ((grid[moveFromRow][moveFromColumn] & 4) == 0)
            {
                continue;
            }

            // A non-empty captures list here may come from this man or from an earlier piece.
            // Either way this man's quiet steps are skipped, because quiet moves are never
            // returned once a capture exists.
            mensCaptures(moveFromColumn, moveFromRow, grid, side2, captures, Types.getEmptyMove());
            if (captures.size() != 0)
            {
                continue;
            }
            byte direction;
            if (white)
            {
                direction = -1;
            }
            else
            {
                direction = 1;
            }
            // A step onto row 2 for white or row 9 for black promotes. Both diagonal steps land on
            // the same row, so they share the flag and the man-to-king codes 4 and 8.
            if ((white && moveFromRow + direction == 2) || (!white && moveFromRow + direction == 9))
            {
                currMove.transformation = true;
                currMove.initFigure = 4;
                currMove.finalFigure = 8;
            }
            // Grid column+1 becomes square column-1 after the 2-cell offset. Example: a white man
            // at row 3, column 4 lands on 8*0+3 = 3.
            if (grid[moveFromRow + direction][moveFromColumn + 1] == 0)
            {
                currMove.dst = (byte) (8 * (moveFromRow - 2 + direction) + (moveFromColumn - 1));
                // Promoting steps are inserted at the front, so they come first in the result.
                if (currMove.transformation)
                {
                    quietMoves.add(0,Types.copyMove(currMove));
                }
                else
                {
                    quietMoves.add(Types.copyMove(currMove));
                }
            }
            if (grid[moveFromRow + direction][moveFromColumn - 1] == 0)
            {
                // Mirror of the step above: grid column-1 gives square index column-3.
                currMove.dst = (byte) (8 * (moveFromRow - 2 + direction) + (moveFromColumn - 3));
                if (currMove.transformation)
                {
                    quietMoves.add(0,Types.copyMove(currMove));
                }
                else
                {
                    quietMoves.add(Types.copyMove(currMove));
                }
            }

        }
        // Once a capture exists, the quiet moves are discarded.
        if (captures.size() > 0)
        {
            //filtering all captures except the longest, preferring those that take more kings
            List<Move> tempList = new LinkedList<Move>();
            // Every capture, a promoting one too, is appended only when its length is at least
            // that of the last entry, so the last entry holds the maximum. For example, appended
            // lengths 1, 2, 2 leave the last at 2, and both 2-piece captures pass.
            int capturedNumber = captures.get(captures.size() - 1).captured.size();
            // Ties on length are broken by kings taken. maxKingsCaptured starts at 0; a move with
            // equally many kings is appended, and a move with more clears the list first. Example:
            // three 2-piece moves with 0, 1 and 1 kings leave only the last two.
            int maxKingsCaptured = 0;
            for (int i = 0; i < captures.size(); ++i)
            {
                Move move = captures.get(i);
                if (move.captured.size() > capturedNumber)
                {
                    tempList.add(move);
                }
                else if(move.captured.size() == capturedNumber)
                {
                    int kingsCaptured = 0;
                    for (int j = 0; j < move.captured.size(); ++j)
                    {
                        Field territory = move.captured.get(j);
                        // Kings are read from the grid, which is correct here only because every
                        // search has restored the captured cells by this point.
                        if((grid[territory.y][territory.x] & 8) == 8)
                        {
                            ++kingsCaptured;
                        }
                    }
                    if (maxKingsCaptured == kingsCaptured)
                    {
                        tempList.add(move);
                    }
                    else if (kingsCaptured > maxKingsCaptured)
                    {
                        tempList.clear();
                        tempList.add(move);
                        maxKingsCaptured = kingsCaptured;
                    }
                }
            }
            return tempList;
        }
        else
        {
            return quietMoves;
        }
    }

    /**
     * Explores a king's moves from (x, y) along all four diagonals. With an empty prevMove it
     * starts a new move from this cell; otherwise it extends prevMove's capture sequence, keeping
     * its source and promotion data.
     */
    private void queenMoves(byte x, byte y, int[][] grid, byte side2, List<Move> captures, List<Move> quietMoves, Move prevMove)
    {
        Move currMove = Types.getEmptyMove();
        if (!Types.moveIsEmpty(prevMove))
        {
            currMove.src = prevMove.src;
            currMove.initFigure = prevMove.initFigure;
            currMove.finalFigure = prevMove.finalFigure;
            currMove.transformation = prevMove.transformation;
        }
        else
        {
            currMove.src = (byte)(8 * (y - 2) + (x - 2));
        }
        boolean capturesOnly = false;

        // capturesOnly is set in two cases. Either some capture already exists for the side, which
        // makes slides unreturnable, or this call continues a capture sequence, where a plain
        // slide cannot be part of the move.
        if (captures.size() > 0 || (!Types.moveIsEmpty(prevMove) && Types.moveIsCapture(prevMove)))
        {
            capturesOnly = true;

        }
        // The outer index picks the row step and the inner one the column step, giving four
        // diagonals.
        for (byte DIRECTION_NUM2 = 0; DIRECTION_NUM2 <= 1; DIRECTION_NUM2++)
        {
            for (byte DIRECTION_NUM = 0; DIRECTION_NUM <= 1; DIRECTION_NUM++)
            {
                //creating quiet moves
                byte offsetDirection = 1;
                // The slide stops at the first non-empty cell, and a piece already marked as
                // captured counts as non-empty.
                while (grid[y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)][x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)] == 0)
                {
                    if (!capturesOnly)
                    {
                        currMove.dst = (byte) (8 * (y - 2 + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)) + (x - 2 + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)));
                        // Quiet king moves are also inserted at the front of the list.
                        quietMoves.add(0,Types.copyMove(currMove));
                    }
                    ++offsetDirection;
                }

                //creating capture moves
                if ((grid[y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)][x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)] & side2) == side2)
                {
                    // Bit 0x80 marks a piece taken earlier in this sequence. It stays on the grid,
                    // so it blocks slides and cannot be taken twice.
                    if ((grid[y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)][x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)] & 0x80) == 0)
                    {
                        //Если есть битое поле
                        Field capturedField = new Field();
                        capturedField.x = (byte) (x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection));
                        capturedField.y = (byte) (y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection));
                        capturedField.figure = (byte) grid[y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)][x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)];
                        capturedField.enable = false;
                        capturedField.numInList = 0;
                        // initDirOffset keeps the captured cell's distance, so the cell can be
                        // marked and unmarked while offsetDirection walks on through the landing
                        // cells.
                        byte initDirOffset = offsetDirection;
                        ++offsetDirection;
                        // Every empty cell behind the captured piece is a separate landing, and
                        // each one starts its own branch.
                        while (grid[y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection)][x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection)] == 0)
                        {
                            byte currDstColumn = (byte) (x + (DX_DIRECTION[DIRECTION_NUM] * offsetDirection));
                            byte currDstRow = (byte) (y + (DY_DIRECTION[DIRECTION_NUM2] * offsetDirection));
                            currMove.dst = (byte) (8 * (currDstRow - 2) + (currDstColumn - 2));
                            //Если есть поле для предыдущего хода (при множественном взятии она устанавливается, а при первом взятии она всегда null)
                            currMove.captured = new LinkedList<Field>();
                            currMove.fields = new LinkedList<Byte>();
                            if (!Types.moveIsEmpty(prevMove))
                            {
                                for (byte k = 0; (k < prevMove.captured.size()); ++k)
                                {
                                    currMove.captured.add(prevMove.captured.get(k));
                                }
                                for (byte k = 0; k < prevMove.fields.size(); ++k)
                                {
                                    currMove.fields.add(prevMove.fields.get(k));
                                }
                            }
                            currMove.captured.add(capturedField);
                            currMove.fields.add(currMove.dst);

                            // Comparing the capture count before and after the recursion shows
                            // whether the continuation stored anything.
                            int capturesSize = captures.size();
                            byte currGridSrc = (byte) grid[y][x];
                            // Emptying the source lets the king pass back through the cell it left
                            // during later jumps.
                            grid[y][x] = 0;
                            // Устанавливаем флаг взятой бл в true
                            grid[y + (DY_DIRECTION[DIRECTION_NUM2] * initDirOffset)][x + (DX_DIRECTION[DIRECTION_NUM] * initDirOffset)] =
                                    (byte) (grid[y + (DY_DIRECTION[DIRECTION_NUM2] * initDirOffset)][x + (DX_DIRECTION[DIRECTION_NUM] * initDirOffset)] | 0x80);

                            // The recursion gets this move as prevMove, so it searches only
                            // further captures from the landing cell.
                            queenMoves(currDstColumn, currDstRow, grid, side2, captures, quietMoves, currMove);

                            grid[y][x] = currGridSrc;
                            //удаляем флаг взятой бл
                            grid[y + (DY_DIRECTION[DIRECTION_NUM2] * initDirOffset)][x + (DX_DIRECTION[DIRECTION_NUM] * initDirOffset)] =
                                    (byte) (grid[y + (DY_DIRECTION[DIRECTION_NUM2] * initDirOffset)][x + (DX_DIRECTION[DIRECTION_NUM] * initDirOffset)] & 0x7f);
                            // The move is stored only if the recursion stored nothing, so that
                            // only finished sequences are kept. It must also be at least as long
                            // as the last stored capture, which keeps the last entry the longest.
                            // Example: with the last entry at 3 pieces, a finished 2-piece
                            // sequence is dropped and a 3-piece one is appended.
                            if (capturesSize >= captures.size() && (captures.size() <= 0 || currMove.captured.size() >= captures.get(captures.size() - 1).captured.size()))
                            {
                                captures.add(Types.copyMove(currMove));
                            }

                            // Move on to the next landing cell behind the same captured piece.
                            ++offsetDirection;
                        }
                    }
                }
            }
        }
    }

    /**
     * A man jumps only forward: row step DY_DIRECTION[forwardIndex], column step
     * DX_DIRECTION[0..1], over an adjacent opponent piece onto the empty cell two away. The
     * two-cell border lets it look two cells ahead without bounds checks.
     */
    private void mensCaptures(byte x, byte y, int[][] grid, byte side2, List<Move> captures, Move prevMove)
    {
        // Only the source is carried over from prevMove; the promotion data is set fresh for each
        // jump.
        Move currMove = Types.getEmptyMove();
        if (!Types.moveIsEmpty(prevMove))
        {
            currMove.src = prevMove.src;
        }
        else
        {
            currMove.src = (byte)(8 * (y - 2) + (x - 2));
        }
        //row direction index, chosen by the side being captured
        byte forwardIndex = 0;
        // side2 1 means the mover is black and jumps toward higher rows, so index 1 (+1) is used;
        // otherwise index 0 (-1).
        if (side2 == 1)
        {
            forwardIndex = 1;
        }

        for (byte DIRECTION_NUM = 0; DIRECTION_NUM <= 1; DIRECTION_NUM++)
        {
            // A jump needs an unmarked opponent piece on the adjacent forward diagonal and an
            // empty cell right behind it; otherwise that direction is skipped.
            if ((!((grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] & side2) == side2) ||
                    !(grid[y + DY_DIRECTION[forwardIndex] * 2][x + DX_DIRECTION[DIRECTION_NUM] * 2] == 0))
                    || ((grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] & 0x80) != 0))
            {
                continue;
            }

            // Reset for each direction, since a promoting jump in the previous direction may have
            // set the flag.
            currMove.transformation = false;
            byte currDstRow = (byte) (y + DY_DIRECTION[forwardIndex] * 2);
            byte currDstColumn = (byte) (x + DX_DIRECTION[DIRECTION_NUM] * 2);
            currMove.dst = (byte) (8 * (currDstRow - 2) + (currDstColumn - 2));
            Field capturedTerritory = new Field();
            capturedTerritory.x = (byte) (x + DX_DIRECTION[DIRECTION_NUM]);
            capturedTerritory.y = (byte) (y + DY_DIRECTION[forwardIndex]);
            capturedTerritory.figure = (byte) grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]];
            capturedTerritory.enable = false;
            capturedTerritory.numInList = 0;
            //If there is filed for moves previous (at multiply capturing it is installed and at first capturing always null)
            currMove.captured = new LinkedList<Field>();
            currMove.fields = new LinkedList<Byte>();
            if (!Types.moveIsEmpty(prevMove))
            {
                for (byte k = 0; k < prevMove.captured.size(); ++k)
                {
                    currMove.captured.add(prevMove.captured.get(k));
                }
                for (byte k = 0; k < prevMove.fields.size(); ++k)
                {
                    currMove.fields.add(prevMove.fields.get(k));
                }
            }
            // A jump that lands on the far row promotes and ends the sequence: it is stored, under
            // the same length rule as every other capture, without searching further jumps.
            if (side2 == 1 && y + DY_DIRECTION[forwardIndex] * 2 == 9 || side2 == 2 && y + DY_DIRECTION[forwardIndex] * 2 == 2)
            {
                //Man made move(capturing) to last line ->Tranform to King
                currMove.transformation = true;
                currMove.initFigure = 4;
                currMove.finalFigure = 8;
            }
            // This jump's piece and landing square go after the copied history, so both lists stay
            // in jump order.
            currMove.captured.add(capturedTerritory);
            currMove.fields.add(currMove.dst);

            //Making capture and checking moves after it
            if (!currMove.transformation)
            {
                //created move is not the MAN's transformation
                int capturesSize = captures.size();
                byte currGridSrc = (byte) grid[y][x];
                // As in queenMoves, the source is emptied and the jumped piece marked with 0x80
                // for the recursion, then both cells are restored.
                grid[y][x] = 0;
                //set flag of captured
                grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] =
                        (byte) (grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] | 0x80);
                mensCaptures(currDstColumn, currDstRow, grid, side2, captures, currMove);
                grid[y][x] = currGridSrc;
                grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] =
                        (byte) (grid[y + DY_DIRECTION[forwardIndex]][x + DX_DIRECTION[DIRECTION_NUM]] & 0x7f);
                // The same rule as for kings: store only a finished sequence that is at least as
                // long as the last stored capture.
                if (capturesSize >= captures.size() && (captures.size() <= 0 || currMove.captured.size() >= captures.get(captures.size() - 1).captured.size()))
                {
                    captures.add(Types.copyMove(currMove));
                }
            }
            else if (captures.size() <= 0 || currMove.captured.size() >= captures.get(captures.size() - 1).captured.size())
            {
                // A promoting jump makes no recursion, so only the length test applies.
                captures.add(Types.copyMove(currMove));
            }
        }
    }
}
