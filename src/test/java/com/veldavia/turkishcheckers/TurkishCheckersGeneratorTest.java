/*
 * Checks the Turkish generator, where men step forward or sideways and kings slide along rows and
 * columns. It uses the same diagram and text helpers as the Spanish tests. Squares are numbered
 * row*size+column, so the white man on 42 steps forward to 34 or sideways to 41 and 43. The tests
 * cover orthogonal men, the longest capture chain including a fifteen-piece king capture, king
 * slides, promotion on the last row, a 6x6 board, and a side with no pieces.
 */
package com.veldavia.turkishcheckers;

import static com.veldavia.turkishcheckers.Positions.board;
import static com.veldavia.turkishcheckers.Positions.captured;
import static com.veldavia.turkishcheckers.Positions.moves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TurkishCheckersGeneratorTest
{
    private final TurkishCheckersGenerator generator = new TurkishCheckersGenerator();

    @Test
    public void generateListsTheMovesOfEachSide()
    {
        Board board = board(
                "........",
                "........",
                ".....b..",
                "........",
                "........",
                "..w.....",
                "........",
                "........");
        assertEquals(Arrays.asList("42-34", "42-41", "42-43"), moves(generator.generate(board, 1)));
        // Black moves toward the last row, so its forward step from 21 is 29, and 20 and 22 are
        // its sideways steps.
        assertEquals(Arrays.asList("21-20", "21-22", "21-29"), moves(generator.generate(board, 2)));
    }

    @Test
    public void menStepAndCaptureForwardOrSidewaysOnly()
    {
        Board board = board(
                "........",
                "........",
                "........",
                "........",
                "...w....",
                "...b....",
                "........",
                "........");
        // The black man sits directly behind white on 43, and white cannot capture backward, so
        // only its three quiet steps remain.
        assertEquals(Arrays.asList("35-27", "35-34", "35-36"), moves(generator.generate(board, 1)));
        Board sideways = board(
                "........",
                "........",
                "........",
                "........",
                "..bw....",
                "........",
                "........",
                "........");
        // The black man beside white on 34 is jumped sideways, landing on 33. Since capture is
        // compulsory, the quiet steps vanish.
        assertEquals(Arrays.asList("35x33"), moves(generator.generate(sideways, 1)));
    }

    @Test
    public void captureChainKeepsTheLongest()
    {
        Board board = board(
                "........",
                "........",
                "..b.....",
                ".b......",
                "........",
                ".b......",
                ".w...wb.",
                "........");
        List<Move> moves = generator.generate(board, 1);
        // From 49, white jumps up over 41 to 33, up over 25 to 17, then right over 18 to 19,
        // taking three pieces. The one-piece 53x55 is dropped.
        assertEquals(Arrays.asList("49x19"), moves(moves));
        assertEquals(Arrays.asList("5,1", "3,1", "2,2"), captured(moves.get(0)));
        // The king's search records well over 127 shorter captures before it finds the one that
        // takes all fifteen pieces.
        Board many = board(
                ".....b..",
                "..Bb.B.b",
                ".b...b..",
                ".b.b....",
                "...WB...",
                "b....b..",
                ".....b.B",
                "..b.....");
        moves = generator.generate(many, 1);
        // Both kept captures start from the white king on 35 and end on row 6.
        assertEquals(Arrays.asList("35x54", "35x55"), moves(moves));
        // Fifteen is every black piece in the diagram, so the kept sequence clears the board.
        assertEquals(15, moves.get(0).captured.size());
    }

    @Test
    public void kingSlidesOrthogonallyAndNeverTurnsBack()
    {
        Board alone = board(
                "........",
                "........",
                "........",
                "...W....",
                "........",
                "........",
                "........",
                "........");
        List<Move> moves = generator.generate(alone, 1);
        // The king on 27 reaches the 7 other squares of row 3 and the 7 of column 3. Dividing by 8
        // and taking the remainder by 8 give each move's row and column.
        assertEquals(14, moves.size());
        for (Move move : moves)
        {
            assertTrue(move.dst / 8 == 3 || move.dst % 8 == 3);
        }
        Board capture = board(
                "........",
                "........",
                "......b.",
                "........",
                ".b.W.b..",
                "........",
                "........",
                "........");
        moves = generator.generate(capture, 1);
        // The king jumps right over 37, turns up column 6 over 22 and stops on 14 or 6. The
        // one-piece capture of 33 to the left is dropped.
        assertEquals(Arrays.asList("35x14", "35x6"), moves(moves));
        assertEquals(Arrays.asList("4,5", "2,6"), captured(moves.get(0)));
    }

    @Test
    public void manPromotesOnTheLastRowAlsoWhenTheCaptureGoesOnAlongIt()
    {
        Board quiet = board(
                "........",
                "......w.",
                "........",
                "........",
                "........",
                "........",
                "........",
                "........");
        // Only the forward step onto row 0 promotes; the sideways steps along row 1 do not.
        assertEquals(Arrays.asList("14-13", "14-15", "14-6K"), moves(generator.generate(quiet, 1)));
        Board capture = board(
                "..b.....",
                ".b......",
                ".w......",
                "........",
                "........",
                "........",
                "........",
                "........");
        // White jumps up over 9 to land on 1 on row 0, then sideways over 2 to 3. The move still
        // promotes.
        assertEquals(Arrays.asList("17x3K"), moves(generator.generate(capture, 1)));
    }

    @Test
    public void boardOfAnotherSize()
    {
        Board board = board(
                "......",
                "......",
                "......",
                "......",
                "..b...",
                "......");
        // On 6x6, row 4, column 2 is 4*6+2 = 26. Black's forward step reaches 32 on row 5, the
        // last row, and promotes.
        assertEquals(Arrays.asList("26-25", "26-27", "26-32K"), moves(generator.generate(board, 2)));
    }

    @Test
    public void sideWithNoPiecesHasNoMoves()
    {
        Board board = board(
                "........",
                "........",
                "........",
                "........",
                "........",
                "..w.....",
                "........",
                "........");
        // White alone on the board leaves black with no moves.
        assertTrue(generator.generate(board, 2).isEmpty());
    }
}
