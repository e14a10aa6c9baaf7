/*
 * Checks the Spanish generator against small 8x8 diagrams from Positions.board, comparing the
 * sorted text that Positions.moves writes. Squares are numbered row*8+column, so the white man at
 * row 5, column 2 is 42, and its forward diagonal steps are 33 and 35. Each test calls generate
 * for side 1 (white, toward row 0) or side 2 (black, toward row 7) and covers one rule:
 * forward-only men, compulsory longest capture, preference for kings, flying kings, promotion, or
 * a side with no pieces.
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

public class SpanishCheckersGeneratorTest
{
    private final SpanishCheckersGenerator generator = new SpanishCheckersGenerator();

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
        assertEquals(Arrays.asList("42-33", "42-35"), moves(generator.generate(board, 1)));
        // The black man on 21 (row 2, column 5) steps down to 28 and 30.
        assertEquals(Arrays.asList("21-28", "21-30"), moves(generator.generate(board, 2)));
    }

    @Test
    public void menMoveAndCaptureForwardOnly()
    {
        Board board = board(
                "........",
                "........",
                "........",
                "........",
                "...w....",
                "..b.....",
                "........",
                "........");
        // The men sit diagonally behind each other, so neither can capture forward and only quiet
        // steps are listed: white goes from 35 to 26 and 28, black from 42 to 49 and 51.
        assertEquals(Arrays.asList("35-26", "35-28"), moves(generator.generate(board, 1)));
        assertEquals(Arrays.asList("42-49", "42-51"), moves(generator.generate(board, 2)));
    }

    @Test
    public void captureIsCompulsoryAndOnlyTheLongestIsKept()
    {
        Board board = board(
                "........",
                "........",
                "........",
                "....b...",
                "........",
                "..b...b.",
                ".w...w..",
                "w.......");
        List<Move> moves = generator.generate(board, 1);
        // From 49, white jumps row 5, column 2 to land on 35, then jumps row 3, column 4 to land
        // on 21. That takes two pieces, while 53x39 takes one, so only the longer capture survives
        // and no quiet move appears.
        assertEquals(Arrays.asList("49x21"), moves(moves));
        assertEquals(Arrays.asList("5,2", "3,4"), captured(moves.get(0)));
        // fields holds the landing square of each jump in order, matching the trace above.
        assertEquals(Arrays.asList((byte) 35, (byte) 21), moves.get(0).fields);
    }

    @Test
    public void amongEqualCapturesTheOneTakingMoreKingsWins()
    {
        Board board = board(
                "........",
                "........",
                "........",
                "........",
                "........",
                "..b...B.",
                ".w...w..",
                "........");
        // Both captures take one piece. 53 jumps the king at row 5, column 6 and wins; swapping
        // the pieces makes 49x35, which takes the king, the winner instead.
        assertEquals(Arrays.asList("53x39"), moves(generator.generate(board, 1)));
        Board reversed = board(
                "........",
                "........",
                "........",
                "........",
                "........",
                "..B...b.",
                ".w...w..",
                "........");
        assertEquals(Arrays.asList("49x35"), moves(generator.generate(reversed, 1)));
    }

    @Test
    public void flyingKingLandsOnEverySquareBeyondAndTurnsBetweenJumps()
    {
        Board single = board(
                "........",
                "........",
                "........",
                "........",
                "........",
                "..b.....",
                "........",
                "W.......");
        // The king on 56 passes empty 49, jumps row 5, column 2 and may stop on any empty square
        // beyond it on that diagonal: 35, 28, 21, 14 or 7.
        assertEquals(Arrays.asList("56x14", "56x21", "56x28", "56x35", "56x7"), moves(generator.generate(single, 1)));
        Board turning = board(
                "........",
                "........",
                "...b....",
                "........",
                "........",
                "..b.....",
                "........",
                "W.......");
        List<Move> moves = generator.generate(turning, 1);
        // The king lands on 28 after the first jump, then turns up-left over row 2, column 3 and
        // may stop on 10 or 1. The one-piece landings are dropped.
        assertEquals(Arrays.asList("56x1", "56x10"), moves(moves));
        // Both moves jump the same two pieces, so either can be element 0.
        assertEquals(Arrays.asList("5,2", "2,3"), captured(moves.get(0)));
    }

    @Test
    public void manPromotesOnTheLastRow()
    {
        Board quiet = board(
                "........",
                "..w.....",
                "........",
                "........",
                "........",
                "........",
                ".....b..",
                "........");
        // A step onto the far row promotes: white from 10 onto row 0, black from 53 onto row 7.
        assertEquals(Arrays.asList("10-1K", "10-3K"), moves(generator.generate(quiet, 1)));
        assertEquals(Arrays.asList("53-60K", "53-62K"), moves(generator.generate(quiet, 2)));
        Board capture = board(
                "........",
                "....b...",
                "...w....",
                "........",
                "........",
                "........",
                "........",
                "........");
        // White on 19 jumps row 1, column 4 and lands on 5, on row 0, so the capture is marked as
        // promoting.
        assertEquals(Arrays.asList("19x5K"), moves(generator.generate(capture, 1)));
    }

    @Test
    public void shorterPromotingCaptureIsDropped()
    {
        Board board = board(
                "........",
                "b.......",
                ".w......",
                "........",
                "...w....",
                "..b.....",
                ".w......",
                "........");
        // Black on 8 jumps 17 to land on 26, then jumps 35 to land on 44, taking two. Black on 42
        // would promote by jumping 49 onto 56, but that takes only one piece, so it is dropped.
        assertEquals(Arrays.asList("8x44"), moves(generator.generate(board, 2)));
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
        // Black has no pieces in the diagram, so the result list is empty rather than null.
        assertTrue(generator.generate(board, 2).isEmpty());
    }
}
