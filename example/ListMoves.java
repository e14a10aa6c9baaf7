/*
 * Builds two fixed positions as row-major arrays of cell values and hands each to its variant's
 * generator for one side. It then prints the moves that come back. main passes a Spanish 8x8
 * position for white (side 1) and a Turkish 6x6 position for black (side 2) to print. print writes
 * a count line, then one line per move giving its squares, the cells it captures and whether it
 * promotes.
 */
import com.veldavia.turkishcheckers.Board;
import com.veldavia.turkishcheckers.Field;
import com.veldavia.turkishcheckers.Move;
import com.veldavia.turkishcheckers.SpanishCheckersGenerator;
import com.veldavia.turkishcheckers.TurkishCheckersGenerator;

import java.util.List;

/** Lists the moves of one position for each variant. Run after the build, from the root. */
public class ListMoves
{
    public static void main(String[] args)
    {
        // 0 empty; white man 5, white king 9; black man 6, black king 10. White moves up.
        int[][] spanish = {
                {0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 6, 0, 6, 0, 0, 0},
                {0, 0, 0, 5, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 9, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0}};
        // Side 1 is white. The Board constructor wraps the 8x8 array in a two-cell border before
        // the generator reads it.
        print("Spanish, white", new SpanishCheckersGenerator().generate(new Board(spanish), 1));

        int[][] turkish = {
                {0, 0, 0, 0, 0, 0},
                {0, 5, 0, 0, 0, 0},
                {0, 6, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 10, 0},
                {0, 0, 0, 0, 0, 0}};
        // Side 2 is black. On a 6x6 board the move squares are numbered row*6+column, so row 2,
        // column 1 is 13.
        print("Turkish 6x6, black", new TurkishCheckersGenerator().generate(new Board(turkish), 2));
    }

    private static void print(String title, List<Move> moves)
    {
        System.out.println(title + ": " + moves.size() + " moves");
        for (Move move : moves)
        {
            // A null captured list marks a quiet move and selects the "-" separator; any capture
            // prints with "x".
            StringBuilder line = new StringBuilder("  " + move.src + (move.captured == null ? "-" : "x") + move.dst);
            if (move.captured != null)
            {
                line.append("  captures");
                for (Field field : move.captured)
                {
                    // Captured fields hold bordered-grid coordinates, so subtracting 2 gives the
                    // playing square: grid y 4 is row 2.
                    line.append(" (row ").append(field.y - 2).append(", col ").append(field.x - 2).append(')');
                }
            }
            if (move.transformation)
            {
                line.append("  promotes");
            }
            System.out.println(line);
        }
    }
}
