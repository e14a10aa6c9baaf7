/*
 * Generates the legal moves for one side in an orthogonal checkers variant. Men step or jump
 * forward or sideways, and kings slide and capture along rows and columns. Each generate call
 * reads the board size, which sets the row width in square indexes,
 * (boardSize+1)*(row-2)+(column-2). generate sends kings to queenMoves and men to mensCaptures,
 * then to single steps, with every piece filling the same two lists. The capture searches recurse
 * one jump at a time and lift each jumped piece off the shared grid until the recursion returns;
 * if any capture exists, only the longest ones are returned, otherwise the quiet moves.
 */
package com.veldavia.turkishcheckers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TurkishCheckersGenerator extends Generator
{
    // The four orthogonal steps: 0 and 1 sideways, 2 and 3 along the columns. 0/1 and 2/3 are
    // opposite pairs, and a man's forward jump uses index 2, which keeps the column.
    private static final byte[] DX_DIRECTION = {-1, 1, 0, 0};
    private static final byte[] DY_DIRECTION = {0, 0, -1, 1};

    /**
     * The default 7 is replaced at the start of every generate call; the helpers read this value
     * for square indexes and for the far row, boardSize+2.
     */
    private byte boardSize = 7;

    public TurkishCheckersGenerator()
    {
        notationType = NotationType.Checkers;
    }

    //find out all moves avaible for corresponding side
    @Override
    public List<Move> generate(Board board, int side)
    {
        // Side 1 is white and moves toward row 2; any other side is black and moves toward row
        // boardSize+2. side2 holds the opponent's colour bits. Both lists are shared across all
        // pieces.
        List<Move> quietMoves = new ArrayList<Move>();
        List<Move> captures = new ArrayList<Move>();
        Move currMove = Types.getEmptyMove();
        byte side2 = 1;
        if (side == 1)
        {
            side2 = 2;
        }
        // Read before any index is computed, because queenMoves and mensCaptures use this field
        // too.
        this.boardSize = board.getBoardSize();
        int[][] grid = board.getPosition();
        List<Field> sideFigures = board.getBlackFigures();
        boolean white = false;
        if (side == 1)
        {
            white = true;
            sideFigures = board.getWhiteFigures();
        }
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
            byte moveSourceRow = sideFigures.get(i).y;
            byte moveSourceCol = sideFigures.get(i).x;
            // Example: with boardSize 7, grid row 3, column 4 gives src 8*1+2 = 10.
            currMove.src = (byte) ((boardSize + 1) * (moveSourceRow - 2) + (moveSourceCol - 2));
            currMove.transformation = false;
            currMove.captured = null;
            currMove.fields = null;
            if ((grid[moveSourceRow][moveSourceCol] & 8) == 8)
            {
                // direction -1 matches no index in the reversal test, so a king's first capture
                // may go any way.
                queenMoves(moveSourceCol, moveSourceRow, grid, side2, captures, quietMoves, Types.getEmptyMove(), (byte) -1);
                continue;
            }
            if ((grid[moveSourceRow][moveSourceCol] & 4) == 0)
            {
                continue;
            }

            // A man gets quiet steps only while no piece has stored a capture.
            mensCaptures(moveSourceCol, moveSourceRow, grid, side2, captures, Types.getEmptyMove());
            if (captures.size() == 0)
            {
                byte direction = 1;
                if (white)
                {
                    direction = -1;
                }
                // Only the forward step can reach the far row, so only it keeps this flag.
                if ((white && moveSourceRow + direction == 2) || (!white && moveSourceRow + direction == boardSize + 2))
                {
                    currMove.transformation = true;
                    currMove.initFigure = 4;
                    currMove.finalFigure = 8;
                }
                // The forward step keeps the column. Example: with boardSize 7, a white man at row
                // 3, column 4 lands on square 8*0+2 = 2.
                if (grid[moveSourceRow + direction][moveSourceCol] == 0)
                {
                    currMove.dst = (byte) ((boardSize + 1) * (moveSourceRow - 2 + direction) + (moveSourceCol - 2));
                    if (currMove.transformation)
                    {
                        quietMoves.add(0,Types.copyMove(currMove));
                    }
                    else
                    {
                        quietMoves.add(Types.copyMove(currMove));
                    }
                }
                // Sideways steps stay on the same row and never promote, so the flag is cleared in
                // case the forward step set it.
                if (grid[moveSourceRow][moveSourceCol + 1] == 0)
                {
                    currMove.dst = (byte) ((boardSize + 1) * (moveSourceRow - 2) + (moveSourceCol - 1));
                    currMove.transformation = false;
                    quietMoves.add(Types.copyMove(currMove));
                }
                if (grid[moveSourceRow][moveSourceCol - 1] == 0)
                {
                    currMove.dst = (byte) ((boardSize + 1) * (moveSourceRow - 2) + (moveSourceCol - 3));
                    currMove.transformation = false;
                    quietMoves.add(Types.copyMove(currMove));
                }

            }
        }
        if (captures.size() > 0)
        {
            //filtering all captures except the longest
            List<Move> tempList = new LinkedList<Move>();
            // Shorter sequences are dropped, and unlike the diagonal variant there is no
            // preference for kings. The last entry holds the maximum length, because a capture is
            // appended only when it is at least as long as the last one.
            int capturedNumber = captures.get(captures.size() - 1).captured.size();
            for (int i = 0; i < captures.size(); ++i)
            {
                if (captures.get(i).captured.size() >= capturedNumber)
                {
                    tempList.add(captures.get(i));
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
     * Searches a man's jump sequences from (x, y): sideways in both directions and forward, never
     * backward.
     */
    private void mensCaptures(byte x, byte y, int[][] grid, byte side2, List<Move> captures, Move prevMove)
    {
        Move currMove = Types.getEmptyMove();
        if (!Types.moveIsEmpty(prevMove))
        {
            currMove.src = prevMove.src;
        }
        else
        {
            currMove.src = (byte) ((boardSize + 1) * (y - 2) + (x - 2));
        }
        // directionColor is the mover's forward row step: +1 when the opponent is colour 1 (the
        // mover is black), -1 otherwise.
        byte directionColor = 1;
        if (side2 == 2)
        {
            directionColor = -1;
        }
        // Indices 0 and 1 are sideways jumps with no row change. Index 2 has no column step and
        // takes its row step from directionColor, so index 3 is never used here.
        for (byte DIRECTION_NUM = 0; DIRECTION_NUM <= 2; DIRECTION_NUM++)
        {
            // offsetDirection stays 1, so the jumped piece is the neighbour and the landing is two
            // cells away.
            byte offsetDirection = 1;
            byte offsetDirection2 = 0;
            if (DIRECTION_NUM >= 2)
            {
                offsetDirection2 = directionColor;
            }
            // A jump needs an unmarked opponent piece next to the man and an empty cell right
            // behind it.
            if (((grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])] & side2) == side2)
                    && grid[y + (offsetDirection2 * 2)][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM] * 2)] == 0
                    && ((grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])] & 0x80) == 0))
            {
                currMove.transformation = false;
                byte currDstRow = (byte) (y + (offsetDirection2 * 2));
                byte currDstColumn = (byte) (x + (offsetDirection * 2 * DX_DIRECTION[DIRECTION_NUM]));
                currMove.dst = (byte) ((boardSize + 1) * (currDstRow - 2) + (currDstColumn - 2));
                Field capturedTerritory = new Field();
                capturedTerritory.x = (byte) (x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM]));
                capturedTerritory.y = (byte) (y + offsetDirection2);
                capturedTerritory.figure = (byte) grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])];
                capturedTerritory.enable = false;
                capturedTerritory.numInList = 0;
                //If there is filed for moves previous (at multiply capturing it is installed and at first capturing always null)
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
                // Landing on the far row sets the promotion flag, but unlike the diagonal variant
                // the search still continues from the landing cell.
                if (side2 == 1 && y + offsetDirection2 * 2 == boardSize + 2 || side2 == 2 && y + offsetDirection2 * 2 == 2)
                {
                    //Man made move(capturing) to last line -> transform to King
                    currMove.transformation = true;
                    currMove.initFigure = 4;
                    currMove.finalFigure = 8;
                }
                currMove.captured.add(capturedTerritory);
                currMove.fields.add(currMove.dst);

                //Making capture and checking moves after it
                int capturesSize = captures.size();
                byte currGridSrc = (byte) grid[y][x];
                grid[y][x] = 0;
                byte currGridCaptured = (byte) grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])];
                // The jumped piece is removed rather than marked, so its cell counts as empty for
                // later jumps until it is restored.
                grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])] = 0;
                mensCaptures(currDstColumn, currDstRow, grid, side2, captures, currMove);
                grid[y][x] = currGridSrc;
                grid[y + offsetDirection2][x + (offsetDirection * DX_DIRECTION[DIRECTION_NUM])] = currGridCaptured;
                // Store only a finished sequence, and only if it is at least as long as the last
                // stored capture.
                if (capturesSize >= captures.size() && (captures.size() <= 0 || currMove.captured.size() >= captures.get(captures.size() - 1).captured.size()))
                {
                    captures.add(Types.copyMove(currMove));
                }
            }
        }
    }

    /**
     * Explores a king's slides and captures along the four orthogonal lines from (x, y). direction
     * is the index of the line used by the capture that led here, or -1 at the start of a move.
     */
    private void queenMoves(byte x, byte y, int[][] grid, byte side2, List<Move> captures, List<Move> quietMoves, Move prevMove, byte direction)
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
            currMove.src = (byte) ((boardSize + 1) * (y - 2) + (x - 2));
        }
        boolean capturesOnly = false;
        if (captures.size() > 0 || (!Types.moveIsEmpty(prevMove) && Types.moveIsCapture(prevMove)))
        {
            //Если уже есть битые фигуры для текущей ветки приоритет только на дальнейшие взятия
            //if there are killed figures for current branch priority only to further captures
            // - в пределах текущей ветки(без смены направления)
            // move's not abandoned from current branch
            capturesOnly = true;
        }
        for (byte DIRECTION_NUM = 0; DIRECTION_NUM <= 3; DIRECTION_NUM++)
        {
            if (capturesOnly)
            {

                //reversing the previous direction is not allowed
                if ((DIRECTION_NUM == 0 && direction == 1) || (DIRECTION_NUM == 1 && direction == 0) || (DIRECTION_NUM == 2 && direction == 3) || (DIRECTION_NUM == 3 && direction == 2))
                {
                    continue;
                }
            }
            //Добавляем динамически направление движения и значение наперед имеющейся вспомогательной переменной

            byte DX = DX_DIRECTION[DIRECTION_NUM];
            byte DY = DY_DIRECTION[DIRECTION_NUM];
            byte offsetDirection = 1;
            // The slide stops at the first non-empty cell; quiet moves are added only outside
            // capturesOnly.
            while (grid[y + DY * offsetDirection][x + DX * offsetDirection] == 0)
            {
                if (!capturesOnly)
                {
                    currMove.dst = (byte) ((boardSize + 1) * (y - 2 + DY * offsetDirection) + (x - 2 + DX_DIRECTION[DIRECTION_NUM] * offsetDirection));
                    quietMoves.add(0, Types.copyMove(currMove));
                }
                ++offsetDirection;
            }
            // Capturable if the cell carries the opponent's bits and lacks bit 0x80.
            if ((grid[y + DY * offsetDirection][x + DX * offsetDirection] & side2) == side2)
            {
                if ((grid[y + DY * offsetDirection][x + DX * offsetDirection] & 0x80) == 0)
                {
                    Field capturedField = new Field();
                    capturedField.x = (byte) (x + DX * offsetDirection);
                    capturedField.y = (byte) (y + DY * offsetDirection);
                    capturedField.figure = (byte) grid[y + DY * offsetDirection][x + DX * offsetDirection];
                    capturedField.enable = false;
                    capturedField.numInList = 0;
                    // capturedOffset keeps the captured cell's distance, so the cell can be
                    // removed and restored while offsetDirection walks on through the landing
                    // cells.
                    byte capturedOffset = offsetDirection;
                    ++offsetDirection;
                    while (grid[y + DY * offsetDirection][x + DX * offsetDirection] == 0)//There's a place after killed figure
                    {
                        byte currDstColumn = (byte) (x + DX * offsetDirection);
                        byte currDstRow = (byte) (y + DY * offsetDirection);
                        currMove.dst = (byte) ((boardSize + 1) * (currDstRow - 2) + (currDstColumn - 2));
                        // Fresh lists for each landing keep branches apart; the earlier steps are
                        // copied in before this one.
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
                        //making capturing and looking for successive searching
                        int capturesSize = captures.size();
                        byte currGridSrc = (byte) grid[y][x];
                        grid[y][x] = 0;
                        byte currGridCaptured = (byte) grid[y + DY * capturedOffset][x + DX * capturedOffset];
                        // Both the source and the captured piece are emptied for the recursion.
                        // The recursion receives the line index used, so it will not reverse along
                        // it.
                        grid[y + DY * capturedOffset][x + DX * capturedOffset] = 0;
                        queenMoves(currDstColumn, currDstRow, grid, side2, captures, quietMoves, currMove, DIRECTION_NUM);
                        grid[y][x] = currGridSrc;
                        grid[y + DY * capturedOffset][x + DX * capturedOffset] = currGridCaptured;
                        // checking for better capturing(more captured figures)
                        if (capturesSize >= captures.size() && (captures.size() <= 0 || currMove.captured.size() >= captures.get(captures.size() - 1).captured.size()))
                        {
                            // Stored only when the recursion found no continuation and the
                            // sequence is at least as long as the last stored capture.
                            captures.add(Types.copyMove(currMove));
                        }

                        // Next landing cell behind the same captured piece.
                        ++offsetDirection;
                    }
                }
            }
        }
    }
}
