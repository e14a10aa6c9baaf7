package com.veldavia.turkishcheckers;

import java.util.List;

/**
 * Base of the move generators: each one lists the legal moves of side 1 (white) or 2 (black).
 */
public abstract class Generator
{
    protected NotationType notationType;

    public abstract List<Move> generate(Board board, int side);
}
